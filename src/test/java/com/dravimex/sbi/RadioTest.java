/*
 * Robolectric tests of the radio screen's players. Every MediaPlayer created during a test is
 * recorded through ShadowMediaPlayer's create listener. A test can then pick out the player given
 * a stream URL and follow its state through back, website and destroy. As the test names say, an
 * m3u8 stream plays through MediaPlayer and is expected to be left stopped on back. Other streams
 * play through DemoPlayer and are expected to be released.
 */
package com.dravimex.sbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Registered before each test so that players made while the screen starts are caught.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The radio screen as the home screen's radio icon starts it, playing the given stream. */
    private ActivityController<Radio> open(String streamUrl) throws Exception {
        Intent intent = Api.tapOnHome(R.id.radio);
        // Starts from the home tap's real extras and swaps only the stream.
        intent.putExtra("radiourl", streamUrl);
        // Registers the URL with a 60000 ms duration and no preparation delay, so the shadow can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(streamUrl), new MediaInfo(60000, 0));
        ActivityController<Radio> radio = Robolectric.buildActivity(Radio.class, intent).setup();
        // Gives the asynchronous preparation time to finish, so the player reaches STARTED.
        Api.settle();
        return radio;
    }

    private ShadowMediaPlayer playerOf(String streamUrl) {
        // Matched by data source; throws AssertionError if no player took that URL.
        return players.stream().filter(p -> DataSource.toDataSource(streamUrl).equals(p.getDataSource()))
                .findFirst().orElseThrow(AssertionError::new);
    }

    /** Plays the stream, then leaves by the back arrow, which leaves its player in the given state; the end releases it. */
    private void playsAndBackLeaves(String url, State afterBack) throws Exception {
        ActivityController<Radio> controller = open(url);
        Radio radio = controller.get();
        ShadowMediaPlayer player = playerOf(url);
        assertEquals(State.STARTED, player.getState());
        radio.findViewById(R.id.back).performClick();
        assertEquals(afterBack, player.getState());
        assertTrue(radio.isFinishing());
        // Ending the screen must release the player, whatever state back left it in.
        controller.pause().stop().destroy();
        assertEquals(State.END, player.getState());
    }

    @Test
    public void playsM3u8ThroughMediaPlayerAndBackStopsIt() throws Exception {
        playsAndBackLeaves("https://stream.sbi.example/radio/live.m3u8", State.STOPPED);
    }

    @Test
    public void playsOtherStreamsThroughDemoPlayerAndBackReleasesIt() throws Exception {
        playsAndBackLeaves("https://stream.sbi.example/radio/live.mp3", State.END);
    }

    @Test
    public void websiteOpensTheSiteAndStopsTheM3u8Player() throws Exception {
        String url = "https://stream.sbi.example/radio/live.m3u8";
        Radio radio = open(url).get();
        radio.findViewById(R.id.website).performClick();
        assertEquals("http://sbi.example", shadowOf(radio).getNextStartedActivity().getDataString());
        // Leaving for the website is expected to stop the m3u8 player, as back does.
        assertEquals(State.STOPPED, playerOf(url).getState());
        radio.websiteUrl = "https://sbi.example/live";
        radio.findViewById(R.id.website).performClick();
        assertEquals("https://sbi.example/live", shadowOf(radio).getNextStartedActivity().getDataString());
    }
}
