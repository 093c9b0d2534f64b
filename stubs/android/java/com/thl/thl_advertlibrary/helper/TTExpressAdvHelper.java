// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.helper.TTExpressAdvHelper): an
// express advert for a location. This stand-in serves no adverts, so it reports onSkip at once.
package com.thl.thl_advertlibrary.helper;

import android.app.Activity;

public class TTExpressAdvHelper {
    public interface TTExpressAdvListener {
        void onSkip();

        void onNetworkError();
    }

    public TTExpressAdvHelper(Activity activity, String location) {
    }

    public void showAdvert(TTExpressAdvListener listener) {
        listener.onSkip();
    }
}
