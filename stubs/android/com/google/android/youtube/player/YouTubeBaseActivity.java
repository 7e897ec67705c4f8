// Stand-in for the YouTube Android Player API, which plays through the YouTube app and which no
// registry here serves: the activity that hosts a YouTubePlayerView is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
