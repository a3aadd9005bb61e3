// Stand-in for the YouTube Android Player API (its player runs in the YouTube app, which is not
// served): the activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
