// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.dialog.InteractionAdvertDialog):
// the interstitial advert dialog for the "interaction" location; shows only when that location has an
// advert, which in this stand-in it never has.
package com.thl.thl_advertlibrary.dialog;

import android.app.Activity;

import com.thl.thl_advertlibrary.utils.AdvertUtils;

public class InteractionAdvertDialog extends AppActiveAdvertDialog {
    public InteractionAdvertDialog(Activity activity) {
        super(activity, AdvertUtils.searchFirstAdvertByLocation("interaction"));
    }
}
