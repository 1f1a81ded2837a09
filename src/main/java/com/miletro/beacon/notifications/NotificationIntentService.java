package com.miletro.beacon.notifications;

import android.app.IntentService;
import android.content.Intent;

/**
 * Base of the services that turn an incoming message into a notification.
 */
public abstract class NotificationIntentService extends IntentService {

	public NotificationIntentService(String name) {
		super(name);
	}

	/**
	 * A message's data travels as the intent's extras; an intent without any carries no message.
	 */
	protected boolean intentHasExtras(Intent intent) {
		return intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty();
	}
}
