package com.miletro.beacon.notifications;

import android.content.Intent;
import android.os.Bundle;

import com.miletro.beacon.BeaconExtensionContext;
import com.miletro.beacon.utils.TypeConverter;

/**
 * Tells the ActionScript side of the notification that opened the app.
 */
public class IntentRegistrator {
	private static final String NOTIFICATION_EVENT = "NOTIFICATION_INVOKED";

	private final BeaconExtensionContext context;

	public IntentRegistrator(BeaconExtensionContext context) {
		this.context = context;
	}

	/**
	 * Dispatches the notification's data as JSON when the intent carries one, once; an ordinary
	 * launch dispatches nothing.
	 */
	public void register(Intent intent) {
		Bundle data = intent == null ? null : intent.getBundleExtra(NotificationBuilder.NOTIFICATION_DATA);
		if (data != null) {
			intent.removeExtra(NotificationBuilder.NOTIFICATION_DATA);
			context.dispatchStatusEventAsync(NOTIFICATION_EVENT, TypeConverter.toJSON(data).toString());
		}
	}
}
