package com.miletro.beacon.local;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.adobe.fre.FREContext;
import com.miletro.beacon.notifications.NotificationBuilder;
import com.miletro.beacon.utils.Extension;

import java.util.HashSet;
import java.util.Set;

/**
 * Schedules local notifications as alarms whose receiver posts them through NotificationBuilder.
 * The pending ids are kept in the preferences, so they can be cancelled after a restart.
 */
public class LocalNotificationsScheduler {
	private static final String LAST_ID_KEY = "beaconLastLocalNotificationId";
	private static final String PENDING_IDS_KEY = "beaconPendingLocalNotifications";
	private static final String USER_DATA = "userData";

	private final Context context;
	private final boolean enabled;

	/**
	 * The flag is the one that BeaconInitialize takes as enable-local-notifications: without it,
	 * nothing is scheduled.
	 */
	public LocalNotificationsScheduler(FREContext context, boolean autoBadge) {
		this.context = context.getActivity().getApplicationContext();
		this.enabled = autoBadge;
	}

	/**
	 * Returns the notification's id, or null when local notifications are off.
	 */
	public String schedule(String text, String title, int fireAfterSeconds, String userData) {
		if (!enabled) {
			return null;
		}
		SharedPreferences preferences = Extension.getSharedPreferences(context);
		int id = preferences.getInt(LAST_ID_KEY, 0) + 1;
		preferences.edit().putInt(LAST_ID_KEY, id).commit();
		setPending(context, String.valueOf(id), true);

		Intent intent = new Intent(context, AlarmReceiver.class)
				.putExtra(NotificationBuilder.NOTIFICATION_ID, id)
				.putExtra(NotificationBuilder.TITLE, title)
				.putExtra(NotificationBuilder.TEXT, text)
				.putExtra(USER_DATA, userData);
		alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + fireAfterSeconds * 1000L,
				alarm(id, intent));
		return String.valueOf(id);
	}

	public void cancelLocalNotification(String id) {
		if (setPending(context, id, false)) {
			alarmManager().cancel(alarm(Integer.parseInt(id), new Intent(context, AlarmReceiver.class)));
		}
	}

	/**
	 * Cancels every pending local notification and clears the shown ones.
	 */
	public void cancelAllNotifications() {
		Set<String> pending = Extension.getSharedPreferences(context).getStringSet(PENDING_IDS_KEY, new HashSet<String>());
		for (String id : new HashSet<String>(pending)) {
			cancelLocalNotification(id);
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * Adds the id to the pending ones or removes it; true when that changed them.
	 */
	private static boolean setPending(Context context, String id, boolean pending) {
		SharedPreferences preferences = Extension.getSharedPreferences(context);
		Set<String> ids = new HashSet<String>(preferences.getStringSet(PENDING_IDS_KEY, new HashSet<String>()));
		boolean changed = pending ? ids.add(id) : ids.remove(id);
		preferences.edit().putStringSet(PENDING_IDS_KEY, ids).commit();
		return changed;
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent alarm(int id, Intent intent) {
		return PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * The alarm's target: posts the notification, which is then no longer pending.
	 */
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			setPending(context, String.valueOf(intent.getIntExtra(NotificationBuilder.NOTIFICATION_ID, 0)), false);
			NotificationBuilder builder = new NotificationBuilder(context);
			builder.setIntent(intent);
			builder.build();
		}
	}
}
