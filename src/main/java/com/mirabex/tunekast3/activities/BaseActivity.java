package com.mirabex.tunekast3.activities;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

import roboguice.activity.RoboActivity;

/**
 * Base of the app's screens. It keeps the counts of live activities and of resumed ones, which
 * activities that cannot extend it update themselves.
 */
public abstract class BaseActivity extends RoboActivity {

	private static final AtomicInteger appActivityInstancesCounter = new AtomicInteger();

	public static final AtomicInteger appActivityResumePauseCounter = new AtomicInteger();

	public static AtomicInteger getAppActivityInstancesCounter() {
		return appActivityInstancesCounter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appActivityInstancesCounter.incrementAndGet();
	}

	@Override
	protected void onResume() {
		super.onResume();
		appActivityResumePauseCounter.incrementAndGet();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing() || isChangingConfigurations()) {
			appActivityInstancesCounter.decrementAndGet();
		}
		appActivityResumePauseCounter.decrementAndGet();
	}

	protected abstract String getMyName();
}
