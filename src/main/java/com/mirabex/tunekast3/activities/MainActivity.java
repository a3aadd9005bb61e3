/*
 * Launch screen that makes sure the station profile is loaded into the shared ObjectManagerHelper,
 * then inflates its layout and has BlockFactory fill the vertical_ui_blocks container. The
 * vertical UI later reads the profile and the audio controller back through this activity's
 * getters.
 */
package com.mirabex.tunekast3.activities;

import android.os.Bundle;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.controllers.ObjectManagerHelper;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.utils.StorageDAO;
import com.mirabex.tunekast3.verticalui.BlockFactory;
import com.mirabex.tunekast3.verticalui.VerticalUiController;
import com.google.inject.Inject;

/**
 * The launcher: prepares the station profile and shows the vertical UI built from it.
 */
public class MainActivity extends BaseActivity {

	@Inject
	private ObjectManagerHelper objectManager;
	@Inject
	private StorageDAO storageDAO;
	@Inject
	private AudioServiceController audioServiceController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start reloads the objects; a restore prepares only the missing ones.
		ObjectManagerHelper.Builder.create(this, objectManager, savedInstanceState == null
				? ObjectManagerHelper.Builder.RELOAD | ObjectManagerHelper.Builder.PREPARE
				: ObjectManagerHelper.Builder.PREPARE)
				.setStorageDAO(storageDAO).prepareAll();
		// The layout must be set before findViewById, and the profile must already be loaded,
		// since VerticalUiController reads it in its constructor and BlockFactory.build reads it
		// again.
		setContentView(R.layout.main_activity);
		new BlockFactory(new VerticalUiController(this))
				.build(findViewById(R.id.vertical_ui_blocks));
	}

	/**
	 * Delegates to the injected singleton helper, so every screen sees the same profile instance.
	 */
	public StationProfile getStationProfile() {
		return objectManager.getStationProfile();
	}

	public AudioServiceController getAudioServiceController() {
		return audioServiceController;
	}

	@Override
	protected String getMyName() {
		return "MainActivity";
	}
}
