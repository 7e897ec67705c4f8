/*
 * Drives one MediaPlayer through a small state machine. prepare has the builder set the data
 * source and then starts asynchronous preparation. MediaPlayer's prepared and error callbacks,
 * routed back here, move the state to ready or idle. Every change goes to all listeners together
 * with the current play-when-ready flag. setPlayWhenReady only records the wish until the player
 * is ready, and onPrepared then acts on it.
 */
package com.dravimex.sbi;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the stream that an ExtractorRendererBuilder gives it on android.media.MediaPlayer, and tells
 * its listeners the playback state and errors.
 */
public class DemoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final ExtractorRendererBuilder rendererBuilder;
    /**
     * Copy-on-write, so a listener may add listeners from inside a callback without breaking the
     * loop that is calling it.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * False at first, so prepared media stays paused until setPlayWhenReady(true) is called.
     */
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    public DemoPlayer(ExtractorRendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        // Set before any prepare, as MediaPlayer requires for the stream type to take effect.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare() {
        try {
            rendererBuilder.buildRenderers(mediaPlayer);
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            // An IOException from the data source, or an IllegalStateException from a player that
            // is not idle (as on a second prepare), reaches the listeners as an error and is not
            // thrown.
            reportError(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public MediaPlayer getPlayerControl() {
        return mediaPlayer;
    }

    public void release() {
        mediaPlayer.release();
        setState(STATE_IDLE);
        listeners.clear();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (playWhenReady) {
            mp.start();
        }
        setState(STATE_READY);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError(new IOException("MediaPlayer error " + what + ", " + extra));
        // True marks the error as handled, so MediaPlayer does not go on to call a completion
        // listener.
        return true;
    }

    private void reportError(Exception e) {
        // Idle is announced before the error, so listeners get onStateChanged first and then
        // onError.
        setState(STATE_IDLE);
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    private void setState(int state) {
        this.state = state;
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }
}
