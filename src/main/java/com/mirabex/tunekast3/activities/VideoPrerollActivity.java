/*
 * Full-screen activity that plays one video ad from the uri extra and reports the outcome by
 * broadcast. onCreate sets up the window and sends VIDEO_START_ACTION. It then hands startVideo to
 * addAdRequest, which BaseAdActivity declares. startVideo makes this class the VideoView's
 * prepared and completion listener. onPrepared hides the progress views and starts playback, and
 * onCompletion reports the result and finishes. onDestroy reports failure if completion never
 * happened. The flags hasNoErrors and played, set by the listeners, decide the success and
 * displayed extras.
 */
package com.mirabex.tunekast3.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.parsers.ParserFactory;
import com.axhive.logging.LogFactory;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class VideoPrerollActivity extends BaseAdActivity implements
	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	public final static String PREROLL_VIDEO_PARAMETERS = "PREROLL_VIDEO_PARAMETERS";
	public final static String PREROLL_VIDEO_RESET_TIMEOUT = "PREROLL_VIDEO_RESET_TIMEOUT";
	public final static String PREROLL_VIDEO_TYPE = "PREROLL_VIDEO_TYPE";

	public final static String VIDEO_START_ACTION = "com.mirabex.KTCXFM.VideoActivity.StartAction";
	public final static String VIDEO_STOP_ACTION = "com.mirabex.KTCXFM.VideoActivity.StopAction";
	public final static String URI_PARAMETER = "uri";
	public final static String FINISH_ON_COMPLETION_PARAMETER = "finish_on_completion";
	@InjectView(R.id.video_view)
	private VideoView videoView;
	@InjectView(R.id.video_progressbar)
	private View progressBar;
	@InjectView(R.id.video_textview)
	private TextView progressTextView;
	private boolean isStarted;
	private boolean finishOnCompletion;
	private Uri mUri;
	/**
	 * Cleared by the error listener; it stays true unless playback reports an error, and it feeds
	 * both result extras.
	 */
	private boolean hasNoErrors = true;
	/**
	 * Set only in onCompletion; onDestroy reads it to decide whether a failure broadcast is still
	 * owed.
	 */
	private boolean played = false;
	public static final String VIDEO_ACTIVITY_PRE_ROLL_VIDEO_TAG = "VideoActivityPreRollVideo";
	@Inject
	private ParserFactory parserFactory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Window window = getWindow();
		// Window features must be requested before setContentView adds content, so these calls
		// stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		window.setFormat(PixelFormat.TRANSLUCENT);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_preroll_activity);
		isStarted = false;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(VIDEO_START_ACTION));
		progressBar.setVisibility(View.VISIBLE);

		LogFactory.get().i(VideoPrerollActivity.class, "show ad video");
		// Playback does not start here; startVideo is queued through addAdRequest and runs when
		// that request is executed.
		addAdRequest(new Runnable() {
			@Override
			public void run() {
				startVideo();
			}
		});
	}

	private void startVideo() {
		isStarted = true;
		String url = "";
		if (getIntent().getExtras() != null) {
			url = getIntent().getExtras().getString(URI_PARAMETER);
			finishOnCompletion = getIntent().getExtras().getBoolean(
					FINISH_ON_COMPLETION_PARAMETER, false);
		}
		// A null or empty url finishes at once. Because played is still false, onDestroy then
		// broadcasts success and displayed as false.
		if (TextUtils.isEmpty(url)) {
			LogFactory.get().i(VideoPrerollActivity.class, "video url is empty - finish");
			finish();
		} else {
			LogFactory.get().i(VideoPrerollActivity.class, "video url=" + url);

			videoView.setKeepScreenOn(true);
			progressBar.setKeepScreenOn(true);
			mUri = Uri.parse(url);

			videoView.setOnCompletionListener(this);
			videoView.setOnPreparedListener(this);
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					hasNoErrors = false;
					// Returning false leaves the error to VideoView's own handling once the flag
					// is cleared.
					return false;
				}
			});
			videoView.setVideoURI(mUri);
			videoView.requestFocus();
		}
	}
	
	@Override
	protected boolean isPlayerStopped() {
		int state = audioServiceController.getRawAudioServiceState();
		boolean serviceStopped = state == AudioServiceController.STATE_STOPPED
				|| state == AudioServiceController.STATE_PAUSED;
		boolean videoStopped = !videoView.isPlaying();
		return serviceStopped && videoStopped;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped on every pause, but the local stop broadcast goes out only when the
		// activity is finishing.
		videoView.stopPlayback();
		if (isFinishing()) {
			videoView.stopPlayback();
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent(VIDEO_STOP_ACTION));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.resume();
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogFactory.get().i(VideoPrerollActivity.class, "Error");
		hasNoErrors = false;
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		played = true;
		setResult(RESULT_OK);
			Intent intent = new Intent();
			intent.setAction(VIDEO_STOP_ACTION);
			// Example: a clean run gives success=true and displayed=true, and an earlier error
			// makes both false. This result uses the context's global sendBroadcast, while the
			// start and stop signals in onCreate and onPause use LocalBroadcastManager.
			intent.putExtra("success", hasNoErrors && played);
			intent.putExtra("displayed", hasNoErrors);
			sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Any exit before onCompletion, such as an empty url or an interrupted video, sends a
		// result with both extras false.
		if (!played) {
			Intent intent = new Intent();
			intent.setAction(VIDEO_STOP_ACTION);
			intent.putExtra("success", false);
			intent.putExtra("displayed", false);
			sendBroadcast(intent);
		}
		super.onDestroy();
	}

	private MediaPlayer mediaPlayer;

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogFactory.get().i(VideoPrerollActivity.class, "Prepared");
		mediaPlayer = mp;
			progressTextView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			mp.start();
	}

	/**
	 * With an empty body, the Back key neither finishes the activity nor stops the video.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	public void onConfigurationChanged(final Configuration config) {

		super.onConfigurationChanged(config);

		// Re-set the fullscreen flag.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	protected String getMyName() {
		return "VideoPrerollActivity";
	}

}
