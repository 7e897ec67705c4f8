/*
 * Robolectric tests of the home screen against the API server that Api starts. They cover the
 * settings load, an unknown app id, an offline device, the links each icon opens, the extras the
 * TV and radio icons pass on, and leaving by a double back press. The expected texts and links are
 * the server's data for the default app id.
 */
package com.dravimex.sbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loadsTheSettingsAndShowsTheWebsite() throws Exception {
        MainActivity home = Api.home();
        assertEquals("sbi.example", ((TextView) home.findViewById(R.id.website)).getText().toString());
        assertEquals("America/New_York", home.appTimezone);
    }

    @Test
    public void unknownAppStaysUnloadedAndATapLoadsAgain() throws Exception {
        Api.point();
        // Set after point, which would otherwise reset it, and before launch, so that the first
        // load asks for an app the server does not know.
        Utils.APP_ID = "unknown";
        MainActivity home = Api.launch();
        // Uses settle rather than await, since the check is that loading never succeeds.
        Api.settle();
        assertFalse(home.appLoaded);
        // The real id is restored before the tap so that the reload it starts can succeed.
        Utils.APP_ID = System.getProperty("sbi.app.id", "sbi-demo");
        long dispatchers = volleyDispatchers();
        home.findViewById(R.id.tv).performClick();
        // With the settings missing, the TV tap is expected to warn and reload instead of opening
        // the TV screen.
        assertEquals("Internet Connection unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        Api.await(() -> home.appLoaded);
        // The reload goes through the screen's one request queue and starts no worker threads.
        assertTrue(volleyDispatchers() <= dispatchers);
    }

    private static long volleyDispatchers() {
        // Counts the live Volley NetworkDispatcher threads across the whole JVM, once before the
        // reload and once after it.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void offlineTapShowsTheMessageAndLoadsNothing() throws Exception {
        Api.point();
        // With no active network, the device looks offline from launch onward.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        MainActivity home = Api.launch();
        home.findViewById(R.id.website).performClick();
        assertEquals("Internet Connection unavailable", ShadowToast.getTextOfLatestToast());
        Api.settle();
        assertFalse(home.appLoaded);
    }

    @Test
    public void iconsAndWebsiteOpenTheirLinks() throws Exception {
        MainActivity home = Api.home();
        int[] views = {R.id.you, R.id.fb, R.id.adminbottom, R.id.website};
        String[] urls = {"https://youtube.sbi.example/channel/sbi", "https://facebook.sbi.example/sbi",
                "https://admin.sbi.example", "http://sbi.example"};
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
        }
        // A website that is already a full address opens as it is.
        home.app.setAppwebsite_name("https://sbi.example/live");
        home.findViewById(R.id.website).performClick();
        assertEquals("https://sbi.example/live", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void tvIconStartsTheTvScreenWithTheSettings() throws Exception {
        Intent tv = Api.tapOnHome(R.id.tv);
        assertEquals(TvChannel.class.getName(), tv.getComponent().getClassName());
        // The settings travel as JSON text in the app extra and again inside the bundal bundle,
        // with the time zone in tzone.
        assertTrue(tv.getStringExtra("app").contains("\"tv_url\":\"https://stream.sbi.example/tv/live.m3u8\""));
        assertEquals(tv.getStringExtra("app"), tv.getBundleExtra("bundal").getString("app"));
        assertEquals("America/New_York", tv.getStringExtra("tzone"));
    }

    @Test
    public void radioIconStartsTheRadioScreenWithItsLinks() throws Exception {
        Intent radio = Api.tapOnHome(R.id.radio);
        assertEquals(Radio.class.getName(), radio.getComponent().getClassName());
        assertEquals("https://stream.sbi.example/radio/live.m3u8", radio.getStringExtra("radiourl"));
        assertEquals("https://facebook.sbi.example/sbi", radio.getStringExtra("facebook"));
        assertEquals("https://youtube.sbi.example/channel/sbi", radio.getStringExtra("youtube"));
        assertEquals("sbi.example", radio.getStringExtra("website"));
    }

    @Test
    public void secondBackPressLeaves() throws Exception {
        MainActivity home = Api.home();
        home.onBackPressed();
        // The first press only warns, and the screen stays open.
        assertEquals("Again back press to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
