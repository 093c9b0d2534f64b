// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a plain
// player over android.widget.VideoView with a cover (thumb) view, a title bar with back button and
// a centre play / pause button.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Unlike the library's StandardGSYVideoPlayer, this player has no seek bar, time labels,
 * full-screen button or loading indicator; it shows only the cover, the title bar and a play /
 * pause button.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView startButton;
    private String url;
    private boolean prepared;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (videoView.isPlaying()) onVideoPause();
            else if (prepared) onVideoResume();
            else startPlayLogic();
        });
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnCompletionListener(mp -> {
            startButton.setImageResource(android.R.drawable.ic_media_play);
            thumbContainer.setVisibility(View.VISIBLE);
            prepared = false;
        });
    }

    /** cacheWithPlay is accepted for the caller's sake; VideoView streams without a cache. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        prepared = false;
        titleTextView.setText(title);
        return url != null;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public void startPlayLogic() {
        if (url == null) return;
        GSYVideoManager.instance().setCurrentPlayer(this);
        thumbContainer.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        prepared = true;
        startButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    private void onVideoPause() {
        videoView.pause();
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void onVideoResume() {
        videoView.start();
        startButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void release() {
        videoView.stopPlayback();
        prepared = false;
        thumbContainer.setVisibility(View.VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** Leaving the window frees the platform MediaPlayer. */
    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
