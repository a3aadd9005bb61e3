package com.mirabex.tunekast3.modules;

import android.app.Activity;
import android.os.Bundle;

import com.axhive.logging.LogFactory;
import com.google.inject.Singleton;

/**
 * Logs the lifecycle checkpoints that screens pass (100 create, 101 resume, 103 pause, 104 close,
 * 105 destroy), so a test run can follow them.
 */
@Singleton
public class TestingHelper {

	public void test(int code, Activity activity) {
		test(code, activity, null);
	}

	public void test(int code, Activity activity, Bundle bundle) {
		LogFactory.get().i(TestingHelper.class, "checkpoint " + code + " at "
				+ activity.getClass().getSimpleName() + (bundle != null ? " (restored)" : ""));
	}
}
