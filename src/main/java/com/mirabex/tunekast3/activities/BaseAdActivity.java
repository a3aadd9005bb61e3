package com.mirabex.tunekast3.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.utils.ClosableEntity;
import com.mirabex.tunekast3.utils.HandlerWrapper;
import com.google.inject.Inject;

import java.util.ArrayList;

/**
 * A screen that shows ads. Ad requests run on the main looper while it is resumed and wait in a
 * queue while it is paused.
 */
public abstract class BaseAdActivity extends BaseActivity implements ClosableEntity {

	@Inject
	protected AudioServiceController audioServiceController;

	private final ArrayList<Runnable> adRequests = new ArrayList<Runnable>();

	private HandlerWrapper handlerWrapper;

	private boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handlerWrapper = new HandlerWrapper(this, new Handler(Looper.getMainLooper()), this);
	}

	@Override
	public boolean isClosed() {
		return isFinishing();
	}

	public void addAdRequest(Runnable runnable) {
		synchronized (this) {
			if (!paused) {
				handlerWrapper.post(runnable);
			} else {
				adRequests.add(runnable);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		synchronized (this) {
			for (Runnable runnable : adRequests) {
				handlerWrapper.post(runnable);
			}
			adRequests.clear();
			paused = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onDestroy() {
		adRequests.clear();
		super.onDestroy();
	}

	/** Whether neither the audio service nor this screen's own player is playing. */
	protected abstract boolean isPlayerStopped();
}
