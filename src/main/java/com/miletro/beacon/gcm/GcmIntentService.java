/*
 * Handles incoming GCM intents. Only intents that carry extras and have the regular message type
 * become a notification through NotificationBuilder. Every intent, whatever its content, then goes
 * to completeWakefulIntent, which frees the wake lock taken when the intent was delivered.
 */
package com.miletro.beacon.gcm;

import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miletro.beacon.notifications.NotificationBuilder;
import com.miletro.beacon.notifications.NotificationIntentService;

public class GcmIntentService extends NotificationIntentService {

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intentHasExtras(intent)){
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)){
				NotificationBuilder notifBuilder = new NotificationBuilder(
						this);
				notifBuilder.setIntent(intent);
				notifBuilder.build();
			}	
		}
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
