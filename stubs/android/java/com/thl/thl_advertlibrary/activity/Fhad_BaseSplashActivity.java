// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity),
// showing no splash advert: onCreate calls initView(); if showAgreement() it shows the agreement
// dialog (text: the app's string "seeagreement" formatted with its app_name twice, styled by
// initSpannableString) whose buttons call confirm() / negative(); otherwise it runs updateAdvert().
// confirm() and updateAdvert() (which loads the advert settings) go on to skip(), once.
package com.thl.thl_advertlibrary.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.network.Fhad_HttpMethodUtils;

public abstract class Fhad_BaseSplashActivity extends AppCompatActivity {
    /** Where a splash advert would show (none in this stand-in). */
    protected RelativeLayout rl_content;
    /** The "skip" button over the splash: goes on at once. */
    protected Button bt_confirm;
    protected String device_id;
    private boolean skipped;

    public abstract void initView();

    public abstract boolean showAgreement();

    public abstract void skip();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdvertConfig.appName == null) AdvertConfig.appName = appString("app_name");
        initView();
        if (bt_confirm != null) bt_confirm.setOnClickListener(v -> goOn());
        if (showAgreement()) {
            showAgreementDialog();
        } else {
            updateAdvert();
        }
    }

    private String appString(String name, Object... args) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()), args);
    }

    private void showAgreementDialog() {
        String appName = AdvertConfig.appName;
        TextView textView = new TextView(this);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        textView.setLineSpacing(0, 1.2f);
        initSpannableString(textView, appString("seeagreement", appName, appName));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(textView);
        new AlertDialog.Builder(this)
                .setTitle("用户协议和隐私政策")
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> confirm())
                .setNegativeButton("不同意", (d, w) -> negative())
                .show();
    }

    /** Puts the agreement text into the dialog's text view; subclasses add the links. */
    public void initSpannableString(TextView tv, String info) {
        tv.setText(info);
    }

    /** The agreement was accepted. */
    public void confirm() {
        goOn();
    }

    /** The agreement was declined (the dialog is closed). */
    public void negative() {
    }

    /** Loads the advert settings; with no splash advert to wait for, goes on to skip(). */
    public void updateAdvert() {
        Fhad_HttpMethodUtils.updateAdvert(this);
        goOn();
    }

    private void goOn() {
        if (skipped || isFinishing()) return;
        skipped = true;
        skip();
    }
}
