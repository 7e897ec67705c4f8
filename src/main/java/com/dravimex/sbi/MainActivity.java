/*
 * Shows the home screen of icons and a website link, fetches the app's settings from the server,
 * and sends each tap to an external link or to the TV or radio screen. getAppDetails posts app_id
 * to Utils.GET_APP. On success it stores an App plus the time zone and admin website, shows the
 * site name and sets appLoaded. onClick acts only while appLoaded is true, and otherwise warns and
 * starts another load. onResume clears appLoaded and reloads after a pause, and the Utils loading
 * dialog closes when a load ends, whether it succeeded or failed.
 */
package com.dravimex.sbi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements View.OnClickListener  {

    ImageView youImage, fbImage, radioImage, tvImage, adminImage;
    TextView websiteText;
    App app;
    String appTimezone;
    String adminWebsite;
    /**
     * backPressed stays true once set, since nothing resets it. appLoaded gates onClick and is
     * true only between a successful response and the next onResume.
     */
    Boolean backPressed = false, appLoaded = false;
    List<Show> shows;
    int counter = 0;
    /**
     * active is true from onCreate until the first onPause and is never set back to true, so every
     * onResume after a pause reloads.
     */
    Boolean active, flag = false;
    /**
     * Created on first use in getAppDetails and kept for the activity's lifetime, so repeated
     * loads share one queue.
     */
    RequestQueue requestQueue;

    private void getAppDetails() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.GET_APP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject object = jsonObject.getJSONObject("app_details");
                    Log.d("getdata", object.toString());
                    // Arguments follow App's constructor order, not its field order:
                    // socialMedia4url fills instagramurl and admin_website fills AppWebSite. A
                    // missing key throws JSONException, which leaves appLoaded false and only
                    // closes the dialog.
                    app = new App(object.getString("socialMedia4url"), object.getString("YoutubePageUrl"), object.getString("SnapchatPageUrl"), object.getString("FacebookPageUrl"),
                            object.getString("AppWebSite"), object.getString("PlayOption"), object.getString("RadioIUrl"), object.getString("YoutubeUrl"), object.getString("AndroidTVUrl")
                            , object.getString("youtubeAPIKey"), object.getString("admin_website"), object.getString("app_timezone"));
                    appTimezone = object.getString("app_timezone");

                    adminWebsite = object.getString("admin_website");

                    Log.i("tzone", object.getString("app_timezone"));

                    // Volley delivers this callback on the main thread, so the view can be updated
                    // here directly.
                    websiteText.setText(app.getAppwebsite_name());
                    appLoaded = true;
                    Utils.dismissLoadingDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.dismissLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dismissLoadingDialog();
            }
        }) {
            // Volley sends these as form-encoded fields in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("app_id", Utils.APP_ID);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    void checkInternetAndLoad() {
        // A Handler created here is bound to the main thread's looper, so the check runs on the
        // main thread after the current work finishes, not immediately.
        Handler handler = new Handler();
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isInternetAvailable(MainActivity.this)) {
                            Log.d("runningis", "yes");
                            getAppDetails();
                        } else {
                            // When offline, the dialog just closes, and nothing retries until the
                            // next tap or resume.
                            Utils.dismissLoadingDialog();
                            Log.d("runningis", "no");
                        }

                    }
                }
        );
    }


    /**
     * Finds the icons and the website text. Every one of them sends its taps to onClick.
     */
    public void findViews() {
        youImage = findViewById(R.id.you);
        websiteText = findViewById(R.id.website);
        fbImage = findViewById(R.id.fb);
        radioImage = findViewById(R.id.radio);
        tvImage = findViewById(R.id.tv);
        adminImage = findViewById(R.id.adminbottom);
        fbImage.setOnClickListener(this);
        websiteText.setOnClickListener(this);
        youImage.setOnClickListener(this);
        tvImage.setOnClickListener(this);
        radioImage.setOnClickListener(this);
        adminImage.setOnClickListener(this);

    }


    @Override
    public void onBackPressed() {
        // The first press only warns and sets the flag; the second press, however much later,
        // exits.
        if (backPressed) {
            super.onBackPressed();
        } else {
            backPressed = true;
            Toast.makeText(MainActivity.this, "Again back press to exit", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent it;
        String url;

        Log.d("cheked", appLoaded.toString());
        Utils.showLoadingDialog(MainActivity.this);

        if (appLoaded) {
            switch (v.getId()) {
                case R.id.you:
                    url = app.getYou_url();
                    it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url));
                    startActivity(it);
                    break;
                case R.id.fb:
                    url = app.getFb_url();
                    it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url));
                    startActivity(it);
                    break;
                case R.id.adminbottom:
                    url = adminWebsite;
                    Log.d("AppWebSite", url);
                    it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url));
                    startActivity(it);
                    break;
                case R.id.website:
                    url = app.getAppwebsite_name();


                    if (!URLUtil.isValidUrl(url)) {
                        url = "http://" + app.getAppwebsite_name();
                        Log.d("nomatches", "yes");

                    } else if (url.startsWith("www.") || url.startsWith("http")) {
                        url = app.getAppwebsite_name();
                        Log.d("nomatches", "no");

                    } else {
                        url = "http://www." + app.getAppwebsite_name() + ".com";

                    }
                    it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url));
                    startActivity(it);
                    break;
                case R.id.tv:
                    Log.d("timerstop", "yes");
                    Intent intent = new Intent(MainActivity.this, TvChannel.class);
                    // The App goes along as Gson JSON, both as the "app" extra and inside the
                    // "bundal" bundle, with the time zone as "tzone" and shows under "show", so
                    // TvChannel must read these keys.
                    String appJson = new Gson().toJson(app);
                    intent.putExtra("app", appJson);
                    Bundle b = new Bundle();
                    b.putSerializable("show", (Serializable) shows);
                    b.putString("app", appJson);
                    intent.putExtra("tzone", appTimezone);
                    intent.putExtra("bundal", b);
                    startActivity(intent);
                    break;

                case R.id.radio:
                    Intent in = new Intent(MainActivity.this, Radio.class);
                    // Radio gets single strings instead of the whole App; its website extra
                    // carries the site name, not the admin website.
                    in.putExtra("radiourl", app.getRadiourl());
                    in.putExtra("facebook", app.getFb_url());
                    in.putExtra("snap", app.getSnap_url());
                    in.putExtra("youtube", app.getYou_url());
                    in.putExtra("website", app.getAppwebsite_name());
                    startActivity(in);
                    break;

                default:
                    return;
            }
            Utils.dismissLoadingDialog();
        } else {
            Utils.dismissLoadingDialog();
            Toast.makeText(this, "Internet Connection unavailable", Toast.LENGTH_SHORT).show();
            Utils.showLoadingDialog(this);
            checkInternetAndLoad();

        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        active = true;

        // Subscribing to the "all" topic lets messages sent to that topic reach
        // FirebaseMessanging.
        FirebaseMessaging.getInstance().subscribeToTopic("all");


        findViews();

        // When online, getAppDetails runs here and again from checkInternetAndLoad below, so two
        // requests are queued and the later response sets the fields last.
        if (Utils.isInternetAvailable(this)) {
            Log.d("runningis", "yes");
            getAppDetails();
        } else {
            Log.d("runningis", "no");
        }

        checkInternetAndLoad();

        // The current time is only formatted and logged.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(c);
        Log.d("currenttime", formattedDate);


    }

    @Override
    protected void onPause() {
        super.onPause();

        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing appLoaded here sends taps after any return to this screen through the reload
        // path until a response arrives.
        appLoaded = false;


        if (!active) {
            Utils.showLoadingDialog(this);
            checkInternetAndLoad();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so pending requests no longer run after
            // the activity is gone.
            requestQueue.stop();
        }
    }
}
