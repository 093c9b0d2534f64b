// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.dialog.AppActiveAdvertDialog):
// the dialog of one advert. This stand-in serves no adverts (see AdvertUtils), so it never shows.
package com.thl.thl_advertlibrary.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

public class AppActiveAdvertDialog extends Dialog {
    public AppActiveAdvertDialog(Activity activity, AdvertModel advert) {
        super(activity);
    }

    @Override
    public void show() {
    }
}
