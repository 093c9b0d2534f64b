/*
 * Shows a web page in a WebView at an address built from the advert configuration's custom URL,
 * plus query parameters that identify the user and this install and carry display details.
 * initView copies the custom fields from AdvertConfig.freeTimeModel, wires the back button and
 * progress bar, and loads the address through WebViewTool. A file chooser result comes back in
 * onActivityResult, which combines it with the static imageUri and answers the pending
 * mUploadCallbackAboveL.
 */
package com.privitor.sign.servertool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.privitor.sign.R;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.UserModel;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import java.util.UUID;

public class ServerH5Activity extends AppCompatActivity {

    public  static  Uri imageUri;
    /**
     * Not assigned in this class. onActivityResult answers it once and clears it.
     */
    public static ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * These are placeholders until initView replaces all three from AdvertConfig.freeTimeModel.
     * That model must be set before this activity starts, since it is dereferenced directly.
     */
    public int customId= -124;
    public String customNickname= "";
    public String customAvatar= "";
    private WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();

    }

    private void initView() {
        customId = AdvertConfig.freeTimeModel.getCustom_id();
        customNickname = AdvertConfig.freeTimeModel.getCustom_nickname();
        customAvatar = AdvertConfig.freeTimeModel.getCustom_avatar();


        // Lets the page draw beneath a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        ImageView ivSErverBreak = findViewById(R.id.ivSErverBreak);
        mWebView = findViewById(R.id.wvAgreement);
        ivSErverBreak.setOnClickListener(v -> {
            finish();
        });

        // 进度条
        ProgressBar progressBar = findViewById(R.id.pbNumber);
        new WebViewTool().setProgressBar(progressBar).setUrl(getContactUrl(), mWebView, "");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();

    }
    /**
     * 获取聊天地址
     */
    private String getContactUrl() {

        UserModel user = MyApplication.appContext.mUser;
        String userId;
        if (user != null) {
            userId = user.getUser_id();
        } else {
            userId = "0";
        }

        // The device id is generated once and stored, so every later visit sends the same id until
        // app data is cleared.
        String deviceID = PreferenceManager.getDefaultSharedPreferences(this).getString("my_device_id", null);
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = UUID.randomUUID().toString();
            // 保存
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("my_device_id", deviceID).apply();
        }
        // A logged-in user's id is stored as newUserId. A guest reuses that stored value, or gets
        // the current time in milliseconds, e.g. 1234567890123, which is saved for next time. So a
        // guest keeps one id across visits, and after a logout keeps sending the last logged-in
        // id.
        if (MyApplication.appContext.isLogin()) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("newUserId", userId).apply();
        } else {
            String newUserId = PreferenceManager.getDefaultSharedPreferences(this).getString("newUserId", null);
            if (TextUtils.isEmpty(newUserId)) {
                newUserId = System.currentTimeMillis() + "";
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("newUserId", newUserId).apply();
            userId = newUserId;
        }


        String url = AdvertConfig.freeTimeModel.getCustom_url();
        String avatar = "https://resource.chat.example/chat/imgs/ic_yonghu.png";
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            avatar = user.getAvatar();
        }



        String appName = getString(R.string.app_name);
        // Only the avatar, the nickname and the custom nickname and avatar pass through
        // Uri.encode. The custom URL, the ids, the app name and custom_img are inserted as they
        // are. The guest nickname 游客 is therefore sent percent-encoded as UTF-8.
        String resultUrl = url + "?user_id=" + userId + "&device_id=" + deviceID + "&avatar=" + Uri.encode(avatar);
        String nickname = "游客";
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            nickname = user.getNickname();
        }
        resultUrl += "&nickname=" + Uri.encode(nickname);
        resultUrl += "&package_name=cn.njchulitech.qianming&custom_id=" + customId
                + "&custom_nickname=" + Uri.encode(customNickname) + "&custom_avatar=" + Uri.encode(customAvatar) + "&app_name=" + appName + "&app_version=4.11.22&custom_img=" + AdvertConfig.freeTimeModel.getCustom_img()+ "&android_req_permission=" + 1;
        return resultUrl;


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (mUploadCallbackAboveL == null) {
                return;
            }

            // Request code 1 is the chooser. On success, UrlList turns the returned intent and
            // imageUri into the selected Uri array. Any other outcome passes null, which tells the
            // WebView that nothing was chosen.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {

                    mUploadCallbackAboveL.onReceiveValue(new UrlList().getList(data,imageUri));


                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
            // Cleared so a later result cannot answer the same chooser twice.
            mUploadCallbackAboveL = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    private int getLayoutId() {
        return R.layout.activity_service_h5;
    }

}
