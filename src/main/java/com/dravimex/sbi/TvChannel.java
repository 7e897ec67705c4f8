/*
 * Plays a TV feed for the app configuration passed as JSON in the intent: a direct stream in a
 * VideoView when the play option is "1", otherwise the YouTube player view. The station's show
 * schedule is listed below it. onCreate binds views and overlay buttons, measures the screen,
 * sizes the video frame, starts the video and posts the schedule request. The response fills the
 * list and schedules one wake-up alarm per show per day in the given time zone. Orientation
 * changes resize the frame between a 16:9 strip and full screen, using screen sizes kept in
 * portrait order.
 */
package com.dravimex.sbi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvChannel extends YouTubeBaseActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener {

    /**
     * Request code passed to the YouTube recovery dialog in onInitializationFailure.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    ListView scheduleList;
    /**
     * Measured once by getScreenSize; onConfigurationChanged may swap these so that width holds
     * the portrait width.
     */
    int screenWidth;
    int screenHeight;
    ImageView backButton;
    YouTubePlayerView youtubeView;
    FrameLayout videoFrame;
    YouTubePlayer youTubePlayer;
    App app;
    ArrayList<Show> shows;
    Adapter adapter;
    /**
     * The raw show_list array from the last schedule response, read again by createNotifications.
     */
    JSONArray showList;
    Button pauseButton;
    /**
     * Time zone ID from the tzone extra, used both to parse show dates and to build alarm times.
     */
    String timeZone;
    /**
     * Configuration orientation captured in onResume and checked by onBackPressed.
     */
    int orientation;
    MediaController mediaController;
    Button fullButton;
    VideoView videoView;
    RelativeLayout relativeLayout;
    private boolean isFullScreen = false;
    /**
     * Tracks the VideoView state for pauseButton; loadVideo sets it true.
     */
    private boolean isPlaying = true;
    private String videoPlayOption = "";

    /**
     * Set by onResume when the activity resumes in landscape, so the next configuration change
     * swaps the landscape-measured sizes exactly once.
     */
    boolean swapSizes = false;

    /**
     * Guards createNotifications so alarms are scheduled at most once per activity instance.
     */
    Boolean notificationsCreated = false;
    int notificationCount = 0;      // Number of notifications for updating requestcode

    boolean manualPause = false;
    boolean touched = false;    //to find the user touched on it or not
    /**
     * Restarted by setFullScreen, which cancels it first so the three-second countdown starts
     * over.
     */
    private CountDownTimer mTimer = new CountDownTimer(3000, 3000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Started by setFullScreen; 2.5 seconds after an orientation is forced, it requests
     * SCREEN_ORIENTATION_UNSPECIFIED so rotation is no longer locked.
     */
    private CountDownTimer mTimerFullscreen = new CountDownTimer(2500, 2500) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_channel);
        // Keeps the screen on during playback and hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView = findViewById(R.id.videoView1);
        relativeLayout = findViewById(R.id.relative);
        pauseButton = findViewById(R.id.pausebutton);
        fullButton = findViewById(R.id.full);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        // Hides the overlay buttons 4 seconds after start. TimerTask runs on the timer's own
        // thread, so the view changes are posted with runOnUiThread, and cancelling inside the
        // task ends that thread after its single run.
        final java.util.Timer t = new java.util.Timer();
        t.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                t.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pauseButton.setVisibility(View.GONE);
                        fullButton.setVisibility(View.GONE);
                    }
                });
            }
        }, 4000);

        // Each touch toggles the overlay, and showing it schedules a hide 10 seconds later;
        // returning false leaves the touch event unconsumed.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touched = true;
                if (pauseButton.getVisibility() == View.VISIBLE) {
                    pauseButton.setVisibility(View.GONE);
                    fullButton.setVisibility(View.GONE);
                } else {
                    pauseButton.setVisibility(View.VISIBLE);
                    fullButton.setVisibility(View.VISIBLE);
                    final java.util.Timer c = new java.util.Timer();
                    c.schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            c.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pauseButton.setVisibility(View.GONE);
                                    fullButton.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 10000);
                }
                return false;
            }
        });
        // isPlaying chooses pause or start and is flipped afterwards, so it describes the state
        // the click just produced. Resuming also schedules the overlay to hide after 10 seconds,
        // while pausing leaves it visible.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manualPause = true;

                if (isPlaying) {
                    videoView.pause();
                    pauseButton.setBackgroundResource(R.drawable.playbtn);
                } else {
                    videoView.start();
                    pauseButton.setBackgroundResource(R.drawable.pausebutton);
                    final java.util.Timer c = new java.util.Timer();
                    c.schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            c.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pauseButton.setVisibility(View.GONE);
                                    fullButton.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 10000);
                }

                isPlaying = !isPlaying;

            }
        });
        // Requests the orientation opposite to the current configuration; an orientation that is
        // neither portrait nor landscape matches no branch, and nothing changes.
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manualPause = false;

                int rotation = TvChannel.this.getResources().getConfiguration().orientation;
                if (rotation == Configuration.ORIENTATION_PORTRAIT) {
                    TvChannel.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                    TvChannel.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });

        // On API levels above KITKAT the status bar is tinted with colorPrimaryDark, which
        // setStatusBarColor shows only with system bar backgrounds drawn and translucency cleared.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        }
        shows = new ArrayList<>();
        // Gson turns the app extra into an App; its play option, stream URL, YouTube key and video
        // id drive loadVideo and the YouTube callbacks.
        app = new Gson().fromJson(getIntent().getStringExtra("app"), App.class);
        videoPlayOption = app.getPlay_option();
        Log.d("playoption",app.getTv_url());
        timeZone = getIntent().getExtras().getString("tzone");
        // Order matters: getScreenSize fills screenWidth before init sizes the frame, and init
        // binds youtubeView and scheduleList before loadVideo and the schedule response use them.
        getScreenSize();
        init();
        loadVideo();
        getSchedule();

    }


    /**
     * Turns the first length entries of showList into daily alarms. date_from and date_to are
     * parsed as MM/dd/yyyy in timeZone, the inclusive day range is expanded with getDates, and
     * each day gets the hour and minute from show_time. Each alarm is an RTC_WAKEUP broadcast to
     * Notificationmassage carrying the show name and a running id, and a JSON or date parse
     * failure skips only the rest of that show.
     */
    private void createNotifications(int length) {
        Log.d("Lengthof", String.valueOf(length));
        // The flag is set after the loop even when showList is null, so any later call does
        // nothing.
        if (!notificationsCreated) {
            if (showList != null) {
                for (int i = 0; i < length; i++) {

                    try {
                        // A new format is made for each show, and its zone is set before parsing,
                        // so each date is read as midnight in the station zone.
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                        JSONObject ob = showList.getJSONObject(i);
                        String dateFrom = ob.getString("date_from");
                        String dateTo = ob.getString("date_to");
                        String time = ob.getString("show_time");

                        // TimeZone.getTimeZone falls back to GMT for an unknown ID, and getID then
                        // returns that fallback, so every later zone lookup agrees.
                        String myTimeZone = TimeZone.getTimeZone(timeZone).getID();

                        System.out.println(myTimeZone);


                        format.setTimeZone(TimeZone.getTimeZone(myTimeZone));


                        // show_time is split at the colon; "20:30" gives hour 20 and minute 30,
                        // which are applied to every date below.
                        String[] separated = time.split(":");


                        Date firstDate = format.parse(dateFrom);
                        Date lastDate = format.parse(dateTo);


                        // The day count is only logged; two dates three days apart give
                        // 259,200,000 ms / 86,400,000 = 3.
                        long difference = lastDate.getTime() - firstDate.getTime();
                        int days = (int) (difference / (1000 * 60 * 60 * 24));
                        Log.d("totaldays", String.valueOf(days));

                        List<Date> dates = getDates(firstDate, lastDate);

                        for (int j = 0; j < dates.size(); j++) {

                            Log.d("mydates", dates.get(j).toString());

                        }
                        for (int k = 0; k < dates.size(); k++) {
                            // Incremented before use, so ids start at 1 and each alarm gets a
                            // distinct PendingIntent request code rather than replacing an earlier
                            // one.
                            ++notificationCount;
                            Calendar current_time = Calendar.getInstance();
                            current_time.setTimeZone(TimeZone.getTimeZone(myTimeZone));
                            Calendar show_time = Calendar.getInstance();
                            show_time.setTimeZone(TimeZone.getTimeZone(myTimeZone));
                            Date show_date = dates.get(k);

                            // Starts from the parsed day and overwrites hour, minute and second in
                            // the station zone; milliseconds stay at zero from the parse.
                            show_time.setTime(show_date);
                            show_time.set(Calendar.HOUR_OF_DAY, Integer.valueOf(separated[0]));
                            show_time.set(Calendar.MINUTE, Integer.valueOf(separated[1]));
                            show_time.set(Calendar.SECOND, 0);

                            // Broadcast that shows the show notification when the alarm fires
                            Intent intent2Call = new Intent(TvChannel.this, Notificationmassage.class);
                            intent2Call.putExtra("showName", ob.getString("show_name"));

                            intent2Call.putExtra("id", notificationCount);

                            PendingIntent pendingIntent = PendingIntent.getBroadcast(TvChannel.this,
                                    notificationCount, intent2Call, PendingIntent.FLAG_UPDATE_CURRENT);
                            //Get the Alarm Service
                            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                            Log.d("current", current_time.getTime().toString());
                            Log.d("current1", show_time.getTime().toString());

                            // This is the difference in whole seconds between show time and now.
                            // For a show at 20:30:00 with now at 20:00:00.400 it gives 1800, and
                            // the alarm is set for now plus 1,800,000 ms, that is 20:30:00.400.
                            Long secondsToAlarm = show_time.getTimeInMillis() / 1000L - current_time.getTimeInMillis() / 1000L;

                            Log.d("timezone", show_time.getTimeZone().toString());
                            Log.d("minutes", String.valueOf(secondsToAlarm / 60));

                            // Only times more than one second ahead are scheduled, so earlier days
                            // in the range are skipped.
                            if (secondsToAlarm > 1) {
                                Log.d("minutes1", String.valueOf(secondsToAlarm / 60));
                                alarmManager.set(AlarmManager.RTC_WAKEUP, current_time.getTimeInMillis() + secondsToAlarm * 1000, pendingIntent);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            notificationsCreated = true;
        }

    }

    /**
     * Returns every day from dateFrom to dateTo inclusive, stepping one calendar day in the
     * default zone. Equal dates give one entry, and an end before the start gives an empty list.
     */
    private static List<Date> getDates(Date dateFrom, Date dateTo) {
        List<Date> dates = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateFrom);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(dateTo);

        while (!calendar.after(endCalendar)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }

        return dates;
    }

    /**
     * Pixel size of the default display in whatever orientation is current when called; onCreate
     * calls it once.
     */
    private void getScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Posts app_id to GET_SHOW and expects a JSON object whose show_list entries carry show_name,
     * show_image, show_time, date_from and date_to. The queue is made per call and stopped in both
     * callbacks after its single request.
     */
    private void getSchedule() {

        final RequestQueue req = Volley.newRequestQueue(TvChannel.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.GET_SHOW, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                req.stop();
                try {
                    JSONObject obj = new JSONObject(response);
                    showList = obj.getJSONArray("show_list");
                    Log.d("getdata1", showList.toString());
                    // shows is rebuilt from scratch, and alarms are created before the adapter is
                    // set. A missing key aborts the whole update, so no new adapter is set.
                    shows = new ArrayList<>();
                    for (int i = 0; i < showList.length(); i++) {
                        JSONObject ob = showList.getJSONObject(i);
                        Log.d("itens", ob.toString());
                        Show sh = new Show(ob.getString("show_name"), ob.getString("show_image"), ob.getString("show_time"),
                                ob.getString("date_from"), ob.getString("date_to"));
                        shows.add(sh);

                    }
                    createNotifications(showList.length());

                    // The Utils loading dialog is dismissed on success, on parse failure and on
                    // network error alike.
                    Utils.dismissLoadingDialog();
                    adapter = new Adapter(getBaseContext(), shows);
                    scheduleList.setAdapter(adapter);

                } catch (JSONException e) {
                    Utils.dismissLoadingDialog();
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                req.stop();
                Utils.dismissLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("app_id", Utils.APP_ID);

                return param;
            }
        };
        req.add(stringRequest);

    }

    private void init() {
        scheduleList = findViewById(R.id.lstSchedule);
        videoFrame = findViewById(R.id.flVideo);
        youtubeView = findViewById(R.id.youtube_view);
        backButton = findViewById(R.id.tv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The frame is full width with a 16:9 height; a 1080-pixel width gives 1080 * 9 / 16 = 607
        // after integer division.
        videoFrame.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 9 / 16));

    }

    private void loadVideo() {
        // Any other option shows the YouTube view, whose initialization reports back through
        // onInitializationSuccess or onInitializationFailure.
        if (app.getPlay_option().equals("1")) {
            videoView.setVideoURI(Uri.parse(app.getTv_url()));
            videoView.start();
        } else {
            youtubeView.setVisibility(View.VISIBLE);
            youtubeView.initialize(app.getYoutubeAPIKey(), this);
        }
        // pauseButton reads this to choose its first action.
        isPlaying = true;
    }



    @Override
    public void onBackPressed() {
        // If the last resume was in landscape, portrait is requested before the activity finishes.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Example: after resuming in landscape at 1920x1080, the first change to portrait swaps
        // the sizes to 1080 wide and 1920 high, and the portrait branch then gives a 1080 x 607
        // frame.
        if (swapSizes) {
            /*
             * Need to swap width and height since onConfigurationChanged is
             * triggered after
             */
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
            /*
             * Prevent size swapping from occurring if the orientation reverts
             * back and forth for each screen update.
             */
            swapSizes = false;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("orientation", "land");
            isFullScreen = true;
            // Width and height are crossed because the stored sizes are in portrait order;
            // 1080x1920 gives a 1920x1080 frame.
            LinearLayout.LayoutParams s = new LinearLayout.LayoutParams(screenHeight, screenWidth);
            videoFrame.setLayoutParams(s);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("orientation", "portarait");
            LinearLayout.LayoutParams s = new LinearLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
            videoFrame.setLayoutParams(s);
            isFullScreen = false;
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, "ERROR", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its earlier video, so loading and styling happen only on a fresh
        // initialization.
        if (!wasRestored) {
            this.youTubePlayer = player;
            youTubePlayer.loadVideo(app.getYoutubeurl());
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is refreshed here; the local String of the same name only labels the log line.
        orientation = this.getResources().getConfiguration().orientation;

        String orientation = "";
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "end";
            LinearLayout.LayoutParams s = new LinearLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
            videoFrame.setLayoutParams(s);
            isFullScreen = false;

        } else {
            orientation = "start";
            isFullScreen = true;
            // The sizes were measured in landscape, so the frame fills them as measured, and the
            // next orientation change swaps them once.
            swapSizes = true;
            LinearLayout.LayoutParams s = new LinearLayout.LayoutParams(screenWidth, screenHeight);
            videoFrame.setLayoutParams(s);
        }

        Log.d("orientation", orientation);
    }

    /**
     * Toggles between portrait and landscape and restarts the fullscreen timers.
     */
    public void setFullScreen() {

        // The requested orientation is the opposite of isFullScreen; mTimerFullscreen later
        // releases the lock.
        setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mTimerFullscreen.start();
        mTimer.cancel();
        mTimer.start();

    }


}
