package com.mirabex.tunekast3;

import android.app.Application;

import roboguice.RoboGuice;

public class TunekastApplication extends Application {
	static {
		// No annotation database is generated for this build; RoboGuice reflects instead.
		RoboGuice.setUseAnnotationDatabases(false);
	}
}
