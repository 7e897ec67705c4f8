/*
 * Test helpers in two layers. point starts the API server process from stubs/api once per JVM and
 * aims Utils' endpoints and app id at it. launch, home and tapOnHome build on that to drive
 * MainActivity through Robolectric. Network answers arrive on other threads, so await and settle
 * alternate short sleeps with running the main looper's queued work. The static base is the only
 * shared state, and point must run before any launch so that the first settings load reaches the
 * server.
 */
package com.dravimex.sbi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the broadcaster API stand-in (stubs/api) once per test JVM on the host that the setting
 * sbi.api.host names, and points Utils at it with the app id of the setting sbi.app.id.
 */
final class Api {

    private static String base;

    private Api() {
    }

    /**
     * Synchronized so that concurrent callers start only one server. The endpoints and app id are
     * set on every call, which undoes any APP_ID that an earlier test changed.
     */
    static synchronized void point() throws Exception {
        if (base == null) {
            String stubs = System.getProperty("sbi.stubs", "stubs");
            Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dsbi.stubs=" + stubs, stubs + "/api/ApiServer.java", "0", System.getProperty("sbi.api.host", "127.0.0.1"))
                    .redirectErrorStream(true).start();
            // Kills the server process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            base = line.substring(line.indexOf("http"));
        }
        Utils.GET_APP = base + "get_app.php";
        Utils.GET_SHOW = base + "get_show.php";
        Utils.APP_ID = System.getProperty("sbi.app.id", "sbi-demo");
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of at least 20 ms each make up the ten seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Gives the stand-in's answers a second to arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app as Android does, through the manifest's launcher. */
    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Launches the home screen and waits until its settings have loaded. */
    static MainActivity home() throws Exception {
        point();
        MainActivity activity = launch();
        await(() -> activity.appLoaded);
        return activity;
    }

    /** Taps the home screen's icon and gives the intent of the screen that it starts. */
    static Intent tapOnHome(int iconId) throws Exception {
        MainActivity activity = home();
        activity.findViewById(iconId).performClick();
        // Gives null when the tap started no screen.
        return shadowOf(activity).getNextStartedActivity();
    }
}
