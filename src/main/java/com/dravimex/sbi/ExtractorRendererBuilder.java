/*
 * Sets the player's data source and nothing more, leaving preparing and starting to DemoPlayer.
 */
package com.dravimex.sbi;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/**
 * Holds what a stream needs to play: the context, the user agent and the URI. It hands the stream
 * to the player with that user agent as its request header.
 */
public class ExtractorRendererBuilder {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    void buildRenderers(MediaPlayer mediaPlayer) throws IOException {
        // Needs a player still in its idle state. An IOException passes up to DemoPlayer.prepare,
        // which reports it to the listeners.
        mediaPlayer.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }
}
