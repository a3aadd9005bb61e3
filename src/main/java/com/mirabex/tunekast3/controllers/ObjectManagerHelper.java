/*
 * Keeps the station profile as one shared instance and loads it through a Builder whose flags
 * decide when storage is read. Callers create the Builder with flags, set the StorageDAO, then
 * call prepareAll.
 */
package com.mirabex.tunekast3.controllers;

import android.content.Context;

import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.utils.StorageDAO;
import com.google.inject.Singleton;

/**
 * Holds the objects the screens share, such as the station profile.
 */
@Singleton
public class ObjectManagerHelper {

	private StationProfile stationProfile;

	public StationProfile getStationProfile() {
		return stationProfile;
	}

	public static class Builder {
		/** Re-read the objects from storage first. */
		public static final int RELOAD = 1;
		/** Prepare the objects that are not in memory yet. */
		public static final int PREPARE = 2;

		private final Context context;
		private final ObjectManagerHelper objectManager;
		private final int flags;
		private StorageDAO storageDAO;

		private Builder(Context context, ObjectManagerHelper objectManager, int flags) {
			this.context = context;
			this.objectManager = objectManager;
			this.flags = flags;
		}

		public static Builder create(Context context, ObjectManagerHelper objectManager, int flags) {
			return new Builder(context, objectManager, flags);
		}

		public Builder setStorageDAO(StorageDAO storageDAO) {
			this.storageDAO = storageDAO;
			return this;
		}

		/**
		 * RELOAD reads storage every time, PREPARE reads it only while no profile is held, and
		 * with neither flag nothing happens. E.g. RELOAD|PREPARE (3) always reloads, while PREPARE
		 * (2) after a restore keeps the profile already in memory. Any read needs setStorageDAO to
		 * have been called first.
		 */
		public void prepareAll() {
			if ((flags & RELOAD) != 0
					|| ((flags & PREPARE) != 0 && objectManager.stationProfile == null)) {
				// Writes the helper's private field directly, which a nested class may do; the
				// previous profile is replaced, not merged.
				objectManager.stationProfile = storageDAO.loadStationProfile(context);
			}
		}
	}
}
