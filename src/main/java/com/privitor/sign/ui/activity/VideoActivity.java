/*
 * Reads the video and cover urls from the intent, sets up the player with a cover image built in
 * code, hides the title and starts playback at once; leaving the screen releases all players.
 */
package com.privitor.sign.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.util.BitmapUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Full-screen player for the "tag_video_url" extra. The cover is the "tag_image_url" extra, or
 * the video's first frame when none is given; the player's back button closes the screen.
 */
public class VideoActivity extends BaseActivity {
    @BindView(R.id.videoplayer)
    StandardGSYVideoPlayer videoplayer;

    @Override
    protected int initView() {
        return R.layout.activity_video;
    }

    @Override
    protected void initData() {
        String videoUrl = getIntent().getStringExtra("tag_video_url");
        String imageUrl = getIntent().getStringExtra("tag_image_url");
        // The title argument is empty, and the title view is hidden below anyway.
        videoplayer.setUp(videoUrl, true, "");
        // The cover view is created here rather than taken from the layout, then handed to the
        // player as its thumbnail.
        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (TextUtils.isEmpty(imageUrl)) {
            BitmapUtil.loadVideoScreenshot(this, videoUrl, cover, 0L);
        } else {
            Glide.with(this).load(imageUrl).into(cover);
        }
        videoplayer.setThumbImageView(cover);
        videoplayer.getTitleTextView().setVisibility(View.GONE);
        videoplayer.getBackButton().setOnClickListener(v -> finish());
        videoplayer.startPlayLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy so that no player keeps running once the screen is gone.
        GSYVideoManager.releaseAllVideos();
    }
}
