package com.miletro.beacon.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.miletro.beacon.utils.Extension;
import com.miletro.beacon.utils.Resources;

/**
 * Posts a notification from a message's extras: its "title" and "text", the icon that Resources
 * names, and a content intent that opens the main activity with the message's data under
 * NOTIFICATION_DATA.
 */
public class NotificationBuilder {
	public static final String TITLE = "title";
	public static final String TEXT = "text";
	public static final String NOTIFICATION_ID = "notificationId";
	public static final String NOTIFICATION_DATA = "beaconNotificationData";
	private static final String CHANNEL_ID = "Beacon";

	private final Context context;
	private Intent intent;

	public NotificationBuilder(Context context) {
		this.context = context;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void build() {
		Bundle data = intent.getExtras();
		if (data == null) {
			return;
		}
		// A local notification brings its own id; each pushed message gets a new one.
		int id = data.getInt(NOTIFICATION_ID, (int) System.currentTimeMillis());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent open = new Intent(context, Extension.getMainActivity(context)).putExtra(NOTIFICATION_DATA, data);
		builder.setSmallIcon(Resources.getNotificationIcon(context))
				.setContentTitle(data.getString(TITLE))
				.setContentText(data.getString(TEXT))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.notify(id, builder.build());
	}
}
