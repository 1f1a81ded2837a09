/*
 * Chooses the notification backend for the device: a manufacturer string containing "Amazon" gets
 * the ADM context, and any other gets the GCM context.
 */
package com.miletro.beacon;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.miletro.beacon.adm.ADMExtensionContext;
import com.miletro.beacon.gcm.GCMExtensionContext;

public class BeaconExtension implements FREExtension {

	private static final String AMAZON = "Amazon";
	private static FREContext context;

	@Override
	public FREContext createContext(String extensionID) {
		if (android.os.Build.MANUFACTURER.contains(AMAZON)) {
			context = new ADMExtensionContext();
		} else {
			context = new GCMExtensionContext();
		}
		return context;
	}

	@Override
	public void initialize() {}

	@Override
	public void dispose() {
		context = null;
	}

}
