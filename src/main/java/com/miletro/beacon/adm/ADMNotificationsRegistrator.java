/*
 * Gets an ADM registration id for the device, reusing a stored one or starting registration in the
 * background.
 */
package com.miletro.beacon.adm;

import android.os.AsyncTask;

import com.amazon.device.messaging.ADM;
import com.miletro.beacon.remote.RemoteNotificationsRegistrator;
import com.miletro.beacon.utils.Debug;

public class ADMNotificationsRegistrator extends RemoteNotificationsRegistrator {

	private ADM adm;

	public ADMNotificationsRegistrator(ADMExtensionContext context) {
		super(context);

		try {
			// Built from the activity held by the base; a failure is only logged.
			adm = new ADM(activity);
		} catch (Exception e) {
			Debug.log(e);
		}
	}

	@Override
	public void register() {
		if (adm.getRegistrationId() == null)
			registerInBackground(new RegisterInBackgroundTask());
		else
			registerDevice(adm.getRegistrationId());
	}

	private class RegisterInBackgroundTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Void doInBackground(Object... objects) {
			// Checks the id again because one may have appeared since register ran.
			if (adm.isSupported() && adm.getRegistrationId() == null) {
				adm.startRegister();
			}
			return null;
		}

	}

}
