/*
 * Holds the shared endpoints and app id used by the network code, a connectivity check, and one
 * loading dialog for the whole app. The dialog lives in a static field: showLoadingDialog replaces
 * it each time, dismissLoadingDialog closes whichever dialog was made last, and isshow reports on
 * it. Calls from different screens therefore share and overwrite the same reference.
 */
package com.dravimex.sbi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

public class Utils {
    /**
     * Sent as app_id with the schedule request in TvChannel.
     */
    public static String APP_ID = "YOUR_APP_ID";
    public static String GET_SHOW = "http://apps.broadcaster.example/api/get_show.php";
    public static String GET_APP = "http://apps.broadcaster.example/api/get_app.php";
    private static Dialog dialog;
    /**
     * Shared result of check, written by check itself and again later by the task it posts.
     */
    public static Boolean val = false;


    /**
     * Returns the connectivity state measured on the calling thread. It also starts a zero-delay
     * timer whose task posts a second check to the Handler, and that check later overwrites val.
     * The Handler binds to the caller's Looper, so the caller must run on a Looper thread such as
     * the main thread.
     */
    public static Boolean check(final Context context){
        final Handler handler = new Handler();
        final Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the timer thread after this single run.
                timer.cancel();
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            val = isInternetAvailable(context);

                        } catch (Exception e) {

                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0);
        val = isInternetAvailable(context);
        return val;
    }

    public static void dismissLoadingDialog() {
        // Does nothing when no dialog has been shown yet.
        if (dialog != null) {

            dialog.dismiss();
        }
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null; a network counts once connected
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;

    }
    public static Boolean isshow(Context context){
        Boolean checkshow=false;
        // dialog is dereferenced directly, so showLoadingDialog must have run before this is
        // called.
        if(dialog.isShowing()){
            Log.d("checkthat", "yes");
            checkshow=true;

        }
        else{
            Log.d("checkthat", "no");
            checkshow=false;
        }
        return checkshow;
    }
    public static void showLoadingDialog(Context context) {
            // Each call builds a new Dialog for the given context and replaces the reference held
            // in dialog.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loading);

            // The background is transparent so only the dialog_loading layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Not cancelable: back and outside touches leave it open, so only dismissLoadingDialog
            // closes it.
            dialog.setCancelable(false);

        dialog.show();
    }
}
