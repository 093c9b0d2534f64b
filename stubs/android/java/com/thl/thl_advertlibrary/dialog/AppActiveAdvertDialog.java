// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.dialog.AppActiveAdvertDialog):
// shows one advert (its title; a tap opens its page). With no advert it never shows.
package com.thl.thl_advertlibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

public class AppActiveAdvertDialog extends Dialog {
    private final AdvertModel advert;

    public AppActiveAdvertDialog(Activity activity, AdvertModel advert) {
        super(activity);
        this.advert = advert;
        if (advert != null) {
            TextView content = new TextView(activity);
            int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            content.setGravity(Gravity.CENTER);
            content.setText(advert.advert_title);
            content.setOnClickListener(v -> {
                dismiss();
                Fhad_WebPageActivity.openActivity(activity, advert.advert_url, advert.advert_title);
            });
            setContentView(content);
        }
    }

    @Override
    public void show() {
        if (advert != null) super.show();
    }
}
