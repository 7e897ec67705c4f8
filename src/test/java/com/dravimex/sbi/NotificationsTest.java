/*
 * Robolectric tests of three ways that notifications and tokens reach the app: a show's alarm
 * broadcast to Notificationmassage, push messages started on the FirebaseMessanging service, and a
 * token refresh on FirebaseIDService. Each test builds the component from a hand-made intent, then
 * checks the posted notifications or the log through shadows. None of them uses the API server.
 */
package com.dravimex.sbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * A tap must open the home screen, so the PendingIntent's saved intent has to name
     * MainActivity.
     */
    private void assertOpensMainActivity(Notification notification) {
        PendingIntent tap = notification.contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    private void push(Intent intent) {
        // Creates the service and delivers the intent as one start command, with flags 0 and start
        // id 1.
        Robolectric.buildService(FirebaseMessanging.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void showStartBroadcastPostsItsNotification() throws Exception {
        Intent alarm = new Intent(app, Notificationmassage.class).putExtra("showName", "News").putExtra("id", 3);
        // The request code and the id extra are both 3, and the notification is expected under id
        // 3. send broadcasts the intent, and the idle below runs the receiver on the main looper.
        PendingIntent.getBroadcast(app, 3, alarm, PendingIntent.FLAG_UPDATE_CURRENT).send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notifications).getNotification(3);
        assertNotNull(notification);
        assertEquals("News is started. Click to Watch", shadowOf(notification).getContentText().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertOpensMainActivity(notification);
    }

    @Test
    public void pushWithVideoAndCategoryPostsNotificationZero() {
        // With both a video id and a category id present, the push is expected to post its
        // notification under id 0.
        push(new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, FirebaseMessanging.class)
                .putExtra("from", "/topics/all").putExtra("str_video_id", "v1").putExtra("str_cat_id", "c1"));
        Notification notification = shadowOf(notifications).getNotification(0);
        assertNotNull(notification);
        assertOpensMainActivity(notification);
    }

    @Test
    public void pushWithoutThemPostsNoneAndLogsTheBody() {
        push(new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, FirebaseMessanging.class)
                .putExtra("from", "/topics/all").putExtra("str_video_id", "v1")
                .putExtra("gcm.notification.body", "Hello"));
        // Without a category id nothing is posted, and the notification body only goes to the FCM
        // Service log.
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(ShadowLog.getLogsForTag("FCM Service").stream()
                .anyMatch(log -> log.msg.equals("Message Notification Body: Hello")));
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setClass(app, FirebaseIDService.class);
        Robolectric.buildService(FirebaseIDService.class, refresh).create().startCommand(0, 1);
        // Read after the refresh. The stub instance keeps a single token, so this is the same
        // value the service logged.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("FirebaseIDService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token:" + token)));
    }
}
