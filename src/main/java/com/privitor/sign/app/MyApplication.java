/*
 * Keeps the single application instance and the logged-in user, and sets up storage, crash
 * handling, package info, the WeChat API and SMS checks when the process starts. onCreate stores
 * the instance before anything else, then restoreLogin reloads the saved user from preferences.
 * saveLogin and setUserLogout write and clear the same three preference keys, so mUser and the
 * stored values stay in step. One progress dialog is shared by all screens, and showProgress
 * always closes the previous one before it opens another.
 */
package com.privitor.sign.app;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.privitor.sign.R;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.ui.activity.LoginActivity;
import com.privitor.sign.util.CrashHandler;
import com.privitor.sign.util.PackageUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.LitePal;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static MyApplication appContext;

    /**
     * The logged-in user, or null when logged out.
     */
    public UserModel mUser;

    /**
     * Holds at most one dialog at a time; it is null when no dialog is open.
     */
    private ProgressDialog mProgressDialog;

    public static MyApplication getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the setup steps below and any static helper that reads appContext
        // already see the instance.
        appContext = this;
        LitePal.initialize(this);
        CrashHandler.getInstance().init(this);
        PackageUtil.getInstance().init(this);
        //微信
        WXAPIFactory.createWXAPI(this, getString(R.string.WxAppId), true).registerApp(getString(R.string.WxAppId));
        //短信验证
        MobSDK.init(this);
        restoreLogin();
    }

    private void restoreLogin() {
        String json = PreferenceConfig.getKeyValue("user_of_login", String.class);
        // With no saved JSON, mUser stays null and isLogin returns false.
        if (!TextUtils.isEmpty(json)) {
            mUser = new Gson().fromJson(json, UserModel.class);
        }
    }

    public boolean isLogin() {
        return mUser != null;
    }

    /**
     * Keeps the user; its id and token go where the request interceptors read them.
     */
    public void saveLogin(UserModel user) {
        mUser = user;
        PreferenceConfig.setKeyValue("user_of_login", new Gson().toJson(user));
        // The user id is stored under "use_of_login", which is a different key from
        // "user_of_login", the key that holds the full JSON.
        PreferenceConfig.setKeyValue("use_of_login", user.getUser_id());
        PreferenceConfig.setKeyValue("token_of_login", user.getToken());
    }

    /**
     * Clears the login and opens the login screen (from the application when activity is null).
     */
    public void setUserLogout(Activity activity, boolean isNeedOpenMainActivity) {
        // The three keys that saveLogin writes are cleared in the same order.
        mUser = null;
        PreferenceConfig.setKeyValue("user_of_login", null);
        PreferenceConfig.setKeyValue("use_of_login", null);
        PreferenceConfig.setKeyValue("token_of_login", null);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isNeedOpenMainActivity", isNeedOpenMainActivity);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK; an
        // activity can start the screen in its own task.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public void showProgress(Activity activity, String msg, boolean cancelable) {
        // Any open dialog is closed first, even when activity is gone and no new dialog is shown.
        hideProgress();
        if (activity == null || activity.isFinishing()) return;
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset even when the dialog was not showing, so the next call starts with no dialog.
        mProgressDialog = null;
    }
}
