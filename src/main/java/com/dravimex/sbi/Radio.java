/*
 * Plays an audio stream whose address comes from the launching intent. URLs ending in .m3u8 use an
 * Android MediaPlayer and all others use a DemoPlayer, and isM3U8 records which one was built so
 * that later pause calls reach the right player. onCreate reads the extras, wires the back and
 * website views, and then starts playback. Back press and onDestroy release whatever players
 * exist; releasePlayer nulls the DemoPlayer so calling it twice is harmless.
 */
package com.dravimex.sbi;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.util.Util;

import java.io.IOException;

public class Radio extends AppCompatActivity {

    ImageView backButton;
    String radioUrl;
    String websiteUrl;
    ImageView centerImage;
    TextView websiteLink;
    MediaPlayer spareMediaPlayer;
    private DemoPlayer player;
    private TextView tvShowName;
    private TextView tvArtistName;
    /**
     * Read by playPauseRadio, which pauses only while this is true and then clears it.
     */
    private boolean isPlaying = false;
    private MediaPlayer mPlayer;       // Creating object of media player
    /**
     * Tells playPauseRadio which of mPlayer and player is live; every initMediaPlayer call
     * overwrites it.
     */
    private boolean isM3U8 = false;
    ImageView youtubeIcon, facebookIcon;

    /**
     * Accept the URL and depending on its type initialize the
     * mediaplayer if the URL is .m3u8 or ExoPlayer if its any
     * other format
     */
    private void initMediaPlayer(String url) {
        Log.d("Tag=====", url);
        // The suffix test is case-sensitive and covers the whole string, so a URL ending in .M3U8,
        // or with a query after .m3u8, takes the DemoPlayer path.
        if (url.endsWith(".m3u8")) {
            isM3U8 = true;
            initMediaPlayerM3U8(url);
        } else {
            isM3U8 = false;
            String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
            // The user agent and the parsed URI go into the renderer builder that the DemoPlayer
            // is built from.
            player = new DemoPlayer(new ExtractorRendererBuilder(this, userAgent, Uri.parse(url)));
            player.prepare();
            player.setPlayWhenReady(true);
            // Each transition into STATE_READY routes through playPauseRadio, which acts only when
            // isPlaying is set.
            player.addListener(new DemoPlayer.Listener() {

                @Override
                public void onStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == DemoPlayer.STATE_READY) {
                        playPauseRadio();
                    }
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

                }
            });

        }
    }

    /**
     * Initialize MediaPlayer for playing .m3u8 files
     */
    private void initMediaPlayerM3U8(String url) {

        mPlayer = new MediaPlayer();                       // Initializing MediaPlayer
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // If setDataSource throws, the method returns before the prepared listener and
        // prepareAsync are set up, so mPlayer stays allocated but never plays; argument, security
        // and state errors show a toast, while I/O errors are only logged.
        try {
            mPlayer.setDataSource(url);                  // Set data source for MediaPlayer
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Toast.makeText(this, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The listener is registered before prepareAsync so the prepared callback cannot be
        // missed; playback starts on that callback and then defers to playPauseRadio.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                playPauseRadio();
            }
        });

        // Preparation runs asynchronously, so playback begins only in onPrepared.
        mPlayer.prepareAsync();
    }

    /**
     * Pauses the radio if it is playing
     */
    private void playPauseRadio() {
        if (isPlaying) {
            // Only one of mPlayer and player was created by the last initMediaPlayer call, so the
            // flag picks the one to pause.
            if (isM3U8) {
                mPlayer.pause();
            } else {
                player.getPlayerControl().pause();
            }
            isPlaying = false;
        }
    }


    /**
     * Release the player
     */
    private void releasePlayer() {
        // Nulling player after release lets onBackPressed and onDestroy both call this without
        // releasing the same instance twice.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The loading dialog covers the stop and release calls and is dismissed before the
        // activity finishes.
        Utils.showLoadingDialog(Radio.this);
        centerImage.setAnimation(null);
        // Guarded so stop is skipped when mPlayer was never created or is not currently playing.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        releasePlayer();
        Utils.dismissLoadingDialog();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // onDestroy releases all three players; mPlayer is nulled so later checks see it as gone.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        spareMediaPlayer.release();
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        // radioUrl chooses the player type in initMediaPlayer; websiteUrl is read later by the
        // website view.
        radioUrl = getIntent().getStringExtra("radiourl");
        websiteUrl = getIntent().getStringExtra("website");
        spareMediaPlayer = new MediaPlayer();
        backButton = findViewById(R.id.back);

        centerImage = findViewById(R.id.centerimg);
        websiteLink = findViewById(R.id.website);
        youtubeIcon = findViewById(R.id.you);
        facebookIcon = findViewById(R.id.fb);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initMediaPlayer(radioUrl);
        websiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "";
                String web = websiteUrl;
                if (!URLUtil.isValidUrl(web)) {
                    url = "http://" + web;
                    Log.d("nomatches", "yes");

                } else if (!web.startsWith("www.") && !web.startsWith("http")) {
                    url = "http://www." + web + ".com";
                } else {
                    Log.d("nomatches", "no");
                    url = web;
                }
                // Only the MediaPlayer path is stopped before the external viewer opens.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }
}
