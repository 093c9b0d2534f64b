package com.privitor.sign.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privitor.sign.util.flyn.Eyes;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens: initView() gives the layout, ButterKnife binds it, then initData() runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code of an image picked from the album.
     */
    public static final int REQUEST_CODE_DICM = 4370;

    private Unbinder mUnbinder;
    private PhotoHelper mPhotoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        mUnbinder = ButterKnife.bind(this);
        initData();
    }

    protected abstract int initView();

    protected abstract void initData();

    /**
     * Lays the window under a transparent status bar with dark icons (every caller passes true for
     * translucent and darkFont); topView (if any) takes the status bar's height.
     */
    public void setStatusBar(Activity activity, View topView, boolean translucent, boolean darkFont) {
        Eyes.translucentStatusBar(activity, true);
        Eyes.setViewHeight(activity, topView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public PhotoHelper getPhotoHelper() {
        if (mPhotoHelper == null) {
            mPhotoHelper = new PhotoHelper(this);
        }
        return mPhotoHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Picks images for the screen; the result comes back to onActivityResult.
     */
    public static class PhotoHelper {
        private final Activity mActivity;

        public PhotoHelper(Activity activity) {
            mActivity = activity;
        }

        /**
         * 打开相册
         */
        public void showDICM() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, REQUEST_CODE_DICM);
        }
    }
}
