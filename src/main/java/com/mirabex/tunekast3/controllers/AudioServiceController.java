package com.mirabex.tunekast3.controllers;

import com.google.inject.Singleton;

/**
 * The app's view of its audio playback: the playback reports its raw state here, and screens read
 * and pause it.
 */
@Singleton
public class AudioServiceController {
	public static final int STATE_STOPPED = 0;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSED = 3;

	private int rawState = STATE_STOPPED;
	private boolean episode;

	/** Called by the audio playback whenever its state changes. */
	public synchronized void onAudioServiceStateChanged(int rawState, boolean episode) {
		this.rawState = rawState;
		this.episode = episode;
	}

	public synchronized int getRawAudioServiceState() {
		return rawState;
	}

	private boolean isPlaying() {
		return rawState != STATE_STOPPED && rawState != STATE_PAUSED;
	}

	public synchronized boolean isRadioPlaying() {
		return isPlaying() && !episode;
	}

	public synchronized boolean isEpisodePlaying() {
		return isPlaying() && episode;
	}

	public synchronized void pauseRadio() {
		if (isRadioPlaying()) {
			rawState = STATE_PAUSED;
		}
	}

	public synchronized void pauseEpisode() {
		if (isEpisodePlaying()) {
			rawState = STATE_PAUSED;
		}
	}
}
