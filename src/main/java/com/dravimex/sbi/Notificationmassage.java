/*
 * Posts a notification when its broadcast arrives, reading the show name and notification id from
 * the intent's extras. The text is the name followed by " is started. Click to Watch", and tapping
 * it opens MainActivity. The intent must carry extras, and a missing id reads as 0.
 */
package com.dravimex.sbi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public class Notificationmassage extends BroadcastReceiver {
    int count = 0;

    private void showNotification(Context context,String msg,int id){
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because the activity is started from a receiver's context, not from
        // an activity.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // All notifications share request code 0 with FLAG_CANCEL_CURRENT, so each new one cancels
        // the tap action of earlier ones still shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,resultIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg+" is started. Click to Watch")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(sound);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("execute",String.valueOf(id));
        // Reusing an id replaces that notification, while different ids stack.
        manager.notify(id,builder.build());
        Log.d("execute","no");


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, intent.getExtras().getString("showName"),intent.getExtras().getInt("id"));

    }
}
