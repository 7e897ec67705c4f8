// Stand-in for the YouTube Android Player API (see YouTubeBaseActivity): a view that, once
// initialized with a developer key, is its own player and shows which video it plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {

    private String videoId;
    private PlayerStyle style = PlayerStyle.DEFAULT;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    @Override
    public void initialize(String developerKey, OnInitializedListener listener) {
        // Answers at once and checks only for an empty key. The real view connects to the YouTube
        // service and answers later.
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, this, false);
        }
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        show();
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
        show();
    }

    private void show() {
        setText("YouTube " + style + ": " + videoId);
    }
}
