// Stand-in for the YouTube Android Player API: the player that YouTubePlayerView hands out.
package com.google.android.youtube.player;

public interface YouTubePlayer {
	void loadVideo(String videoId);

	boolean isPlaying();

	void pause();

	void release();

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}
}
