/*
 * Obtains a GCM registration ID for the device and passes it on through registerDevice. register
 * requires Google Play Services first. It reuses an ID cached in shared preferences when that ID
 * was stored under the current app version code. Otherwise it starts a background task that calls
 * GCM, caches the new ID with the version and then registers it. Failures in the background call
 * go to registrationFailed.
 */
package com.miletro.beacon.gcm;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.adobe.fre.FREContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miletro.beacon.remote.RemoteNotificationsRegistrator;
import com.miletro.beacon.utils.Debug;
import com.miletro.beacon.utils.Extension;

public class GCMNotificationsRegistrator extends RemoteNotificationsRegistrator{

	private static final String REMOTE_NOTIFICATION_REG_ID_KEY = "REMOTE_NOTIFICATION_REGISTRATION_ID";
	private static final String APP_VERSION_KEY = "APP_VERSION_KEY";
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_REQUEST = 9000;
	
	private String senderId;	
	
	public GCMNotificationsRegistrator(String senderId, FREContext context) {
		super(context);
		this.senderId = senderId;
	}
	
	@Override
	public void register(){
		if(checkPlayServices()){
			String registrationID = getRegistrationID();
			if(registrationID == null || "".equals(registrationID)){
				registerInBackground(new RegisterInBackgroundTask());
			}
			else{
				registerDevice(registrationID);
			}	
		}
	}
	
	/**
	 * Returns true only for SUCCESS. Missing, disabled or outdated services also show a dialog
	 * when the error is resolvable, and every other result code returns false.
	 */
	public Boolean checkPlayServices(){
		Boolean checked;
		int googlePlayServicesCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		switch (googlePlayServicesCheck) {
		case ConnectionResult.SUCCESS:
			checked = true;
			break;
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
		case ConnectionResult.SERVICE_MISSING:
		case ConnectionResult.SERVICE_DISABLED:
			// Only errors the user can resolve get the Play Services dialog
			if (GooglePlayServicesUtil.isUserRecoverableError(googlePlayServicesCheck)) {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						googlePlayServicesCheck, activity,
						PLAY_SERVICES_REQUEST);
				if (dialog != null) {
					dialog.show();
				}
			}
			checked = false;
			break;
		default:
			checked = false;
		}
		return checked;
	}
	
	/**
	 * Runs the blocking gcm.register call off the main thread. Any exception's message goes to
	 * registrationFailed, and storeRegistrationID is then not reached.
	 */
	private class RegisterInBackgroundTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Void doInBackground(Object... params) {
			try {
				GoogleCloudMessaging gcm = GoogleCloudMessaging
						.getInstance(activity
								.getApplicationContext());
				storeRegistrationID(gcm.register(senderId));
			} catch (Exception exc) {
				registrationFailed(exc.getMessage());
			}
			return null;
		}
	}
	
	private String getRegistrationID() {
		SharedPreferences sharedPreferences = Extension
				.getSharedPreferences(activity);
		String registrationID = null;
		try {
			// A value stored under this key with another type throws ClassCastException, which is
			// logged and treated as no ID.
			registrationID = sharedPreferences.getString(REMOTE_NOTIFICATION_REG_ID_KEY, null);
		} catch (ClassCastException exc) {
			Debug.log(exc);
		}
		if (registrationID == null || "".equals(registrationID)) {
			return null;
		} else {
			// Integer.MIN_VALUE is the default when no version was stored. For example, a stored
			// version of 3 with a current version of 4 makes the cached ID stale, and returning
			// null forces a new registration.
			int storedVersion = Integer.MIN_VALUE;
			try {
				storedVersion = sharedPreferences.getInt(APP_VERSION_KEY, Integer.MIN_VALUE);
			} catch (ClassCastException exc) {
				Debug.log(exc);
			}
			int currentVersion = getAppVersion();
			if (storedVersion != currentVersion) {
				return null;
			}
		}
		return registrationID;
	}
	
	private int getAppVersion() {
		// Stays 0 if the package lookup fails, so storing and comparing then use 0.
		int appVersion = 0;
		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			appVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException exc) {
			Debug.log(exc);
		} catch (IllegalStateException exc) {
			Debug.log(exc);
		}
		return appVersion;
	}
	
	private void storeRegistrationID(String registrationID) {
		int appVersion = getAppVersion();
		SharedPreferences sharedPreferences = Extension
				.getSharedPreferences(activity);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(REMOTE_NOTIFICATION_REG_ID_KEY, registrationID);
		editor.putInt(APP_VERSION_KEY, appVersion);
		// commit writes synchronously, which suits this method because it is called only from the
		// background task. registerDevice runs only after the ID and version are saved.
		editor.commit();
		registerDevice(registrationID);
	}

}
