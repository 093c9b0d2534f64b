// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.helper.TTExpressAdvHelper): an
// express advert for a location; with no advert there it reports onSkip at once.
package com.thl.thl_advertlibrary.helper;

import android.app.Activity;

import com.thl.thl_advertlibrary.dialog.AppActiveAdvertDialog;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.utils.AdvertUtils;

public class TTExpressAdvHelper {
    public interface TTExpressAdvListener {
        void onSkip();

        void onNetworkError();
    }

    private final Activity activity;
    private final String location;

    public TTExpressAdvHelper(Activity activity, String location) {
        this.activity = activity;
        this.location = location;
    }

    public void showAdvert(TTExpressAdvListener listener) {
        AdvertModel advert = AdvertUtils.searchFirstAdvertByLocation(location);
        if (advert == null) {
            listener.onSkip();
        } else {
            AppActiveAdvertDialog dialog = new AppActiveAdvertDialog(activity, advert);
            dialog.setOnDismissListener(d -> listener.onSkip());
            dialog.show();
        }
    }
}
