// Stand-in for the YouTube Android Player API. The real view binds to the YouTube app's player
// service; this one succeeds with a player that only records what it is told when the YouTube
// app's package is installed, and fails with SERVICE_MISSING when it is not.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
	public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

	private StandInPlayer player;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		try {
			getContext().getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
			return;
		}
		player = new StandInPlayer();
		listener.onInitializationSuccess(this, player, false);
	}

	/** The player handed out by the last successful initialize, or null. */
	public StandInPlayer getPlayer() {
		return player;
	}

	public static class StandInPlayer implements YouTubePlayer {
		private String videoId;
		private boolean playing;
		private boolean released;

		@Override
		public void loadVideo(String videoId) {
			this.videoId = videoId;
			playing = !released;
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		@Override
		public void pause() {
			playing = false;
		}

		@Override
		public void release() {
			released = true;
			playing = false;
		}

		public String getVideoId() {
			return videoId;
		}
	}
}
