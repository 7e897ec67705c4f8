/*
 * Handles messages pushed through Firebase Cloud Messaging. Every data entry is logged. When the
 * data payload contains both str_video_id and str_cat_id, a notification with a fixed title and
 * text is posted that opens MainActivity when tapped. The body of a notification payload is only
 * logged.
 */
package com.dravimex.sbi;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessanging extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    public FirebaseMessanging() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        Log.d(TAG, "From: " + remoteMessage.getFrom());

        Map<String, String> map = remoteMessage.getData();
        for (Map.Entry<String,String> entry : map.entrySet()) {

            Log.d(TAG,"key, "+entry.getKey()+" value "+entry.getValue());

        }


        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> params;
            params = remoteMessage.getData();


            JSONObject object = new JSONObject(params);
            try {


                // getString throws JSONException for an absent key, and that is what makes both
                // keys mandatory here.
                String videoId=object.getString("str_video_id");
                String categoryId = object.getString("str_cat_id");

                Intent it = new Intent(this,MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and clears the
                // activities above it, instead of stacking a new copy.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for
                // the same target before creating this one.
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0,it,PendingIntent.FLAG_CANCEL_CURRENT);
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Bitmap icon = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);

                // The vibrate pattern alternates wait and vibrate times in milliseconds, starting
                // with a wait: 500 off, 500 on, 500 off, 500 on, 500 off.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logohome)
                        .setContentTitle("hel")
                        .setLargeIcon(icon)
                        .setContentText("o")
                        .setAutoCancel(true)
                        .setVibrate(new long[]{500, 500, 500, 500, 500})
                        .setLights(Color.BLUE, 1, 1)
                        .setSound(uri)
                        .setContentIntent(pendingIntent);

                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 0 makes each new message replace the previous notification instead
                // of adding another.
                nm.notify(0,builder.build());

                Log.d("iscall","yes");
            } catch (JSONException e) {
                // payload without the expected keys: no notification is shown
            }


        }


        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


    }
}
