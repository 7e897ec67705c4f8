/*
 * Robolectric tests of the TV screen, each started from the intent that the home screen's TV icon
 * builds. They cover the choice between the video view and the YouTube view, the schedule rows,
 * the alarms set for upcoming shows in the app's time zone, and the pause, full-screen and back
 * controls. Expected values are the API server's data for the default app id.
 */
package com.dravimex.sbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class TvChannelTest {

    /** The TV screen as the home screen's TV icon starts it, its settings changed by the given ones. */
    private static ActivityController<TvChannel> open(String playOption, String youtubeApiKey) throws Exception {
        Intent intent = Api.tapOnHome(R.id.tv);
        // A null option keeps the server's settings. Otherwise the JSON in the app extra is parsed
        // into App, its play option and key are replaced, and it is written back. The bundal
        // bundle keeps the server's copy.
        if (playOption != null) {
            App app = new Gson().fromJson(intent.getStringExtra("app"), App.class);
            app.setPlay_option(playOption);
            app.setYoutubeAPIKey(youtubeApiKey);
            intent.putExtra("app", new Gson().toJson(app));
        }
        return Robolectric.buildActivity(TvChannel.class, intent).setup();
    }

    @Test
    public void optionOnePlaysTheStreamInTheVideoView() throws Exception {
        TvChannel tv = open(null, null).get();
        ShadowVideoView video = shadowOf((VideoView) tv.findViewById(R.id.videoView1));
        // The server's own play option puts the stream into the video view and starts it, with the
        // YouTube view hidden.
        assertEquals("https://stream.sbi.example/tv/live.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, tv.findViewById(R.id.youtube_view).getVisibility());
    }

    @Test
    public void otherOptionsPlayYoutubeAndAnEmptyKeyFails() throws Exception {
        TvChannel tv = open("2", "sbi-demo-key").get();
        TextView player = tv.findViewById(R.id.youtube_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The YouTubePlayerView stub writes its style and video id as text, so this shows that
        // both the MINIMAL style and the video id were set.
        assertEquals("YouTube MINIMAL: sbiLive0001", player.getText().toString());

        // An empty key makes the stub's initialize fail with DEVELOPER_KEY_INVALID, which the
        // screen is expected to report as an ERROR toast.
        open("2", "");
        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheSchedule() throws Exception {
        TvChannel tv = open(null, null).get();
        ListView list = tv.findViewById(R.id.lstSchedule);
        // The adapter appears once the schedule has arrived over the network.
        Api.await(() -> list.getAdapter() != null);
        // Noon is PM, midnight is 12 AM, and a date that does not parse is shown as given.
        tv.shows.add(new Show("Noon", tv.shows.get(0).getImage(), "12:00", "06/01/2099", "2099-06-03"));
        tv.shows.add(new Show("Midnight", tv.shows.get(0).getImage(), "0:15", "06/01/2099", "06/01/2099"));
        String[][] rows = {{"Morning News", "Mon-Fri", "7:30 AM"}, {"Evening Talk", "Mon-Wed", "03:30 PM"},
                {"Sunday Special", "Sun", "10:05 PM"}, {"Noon", "Mon-2099-06-03", "12:00 PM"}, {"Midnight", "Mon", "12:15 AM"}};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.day)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.time)).getText().toString());
            ImageView image = row.findViewById(R.id.image);
            // Each row's image loads in the background, so the test waits for each one.
            Api.await(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void setsAnAlarmForEachShowDayAhead() throws Exception {
        TvChannel tv = open(null, null).get();
        ShadowAlarmManager alarms = shadowOf(tv.getSystemService(AlarmManager.class));
        // Waits until the screen reports that its alarms are set.
        Api.await(() -> tv.notificationsCreated);
        List<String> shows = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(Notificationmassage.class.getName(), broadcast.getComponent().getClassName());
            shows.add(broadcast.getStringExtra("showName"));
            times.add(alarm.getTriggerAtMs());
        }
        // Four alarms in all: Evening Talk on each of its three days, Sunday Special once, and
        // none for Morning News.
        assertEquals(4, shows.size());
        assertEquals(3, shows.stream().filter("Evening Talk"::equals).count());
        assertEquals(1, shows.stream().filter("Sunday Special"::equals).count());
        Calendar first = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        first.clear();
        // 15:30 matches Evening Talk's 03:30 PM row in the app's America/New_York zone; clear has
        // already zeroed the seconds and milliseconds.
        first.set(2099, Calendar.JUNE, 1, 15, 30);
        // The alarm goes off within the second of the show's start in the app's time zone.
        assertTrue(times.stream().anyMatch(t -> t - first.getTimeInMillis() >= 0 && t - first.getTimeInMillis() < 1000));
    }

    @Test
    public void playerButtonsPauseAndTurnTheScreen() throws Exception {
        ActivityController<TvChannel> controller = open(null, null);
        TvChannel tv = controller.get();
        VideoView videoView = tv.findViewById(R.id.videoView1);
        View pause = tv.findViewById(R.id.pausebutton);
        View full = tv.findViewById(R.id.full);

        int shown = pause.getVisibility();
        long now = SystemClock.uptimeMillis();
        videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The touch toggles the controls whichever way they started, and both buttons must end up
        // with the same visibility.
        assertTrue(pause.getVisibility() != shown && full.getVisibility() == pause.getVisibility());

        pause.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(videoView).getCurrentVideoState());
        // The button shows the play image while paused and goes back to the pause image on resume.
        assertEquals(R.drawable.playbtn, shadowOf(pause.getBackground()).getCreatedFromResId());
        pause.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        assertEquals(R.drawable.pausebutton, shadowOf(pause.getBackground()).getCreatedFromResId());

        full.performClick();
        // Full screen asks for landscape. Robolectric does not rotate by itself, so the test
        // changes the qualifiers and delivers the new configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tv.getRequestedOrientation());
        // Read while still in portrait, to compare with the frame width after turning.
        int portraitHeight = tv.screenHeight;
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = tv.getResources().getConfiguration();
        // The same tv object is used afterwards, so the screen is expected to take the change
        // without being recreated.
        controller.configurationChange(landscape);
        assertNotNull(tv.videoFrame.getLayoutParams());
        // In landscape the video frame is expected to be as wide as the portrait height was.
        assertEquals(portraitHeight, tv.videoFrame.getLayoutParams().width);

        tv.findViewById(R.id.tv_back).performClick();
        assertTrue(tv.isFinishing());
    }
}
