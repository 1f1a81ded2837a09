/*
 * Resolves the notification icon. The name is cached in a static field and persisted in shared
 * preferences, with icon as the default. It is turned into a drawable id by reflection on the
 * app's R class.
 */
package com.miletro.beacon.utils;

import android.content.Context;

public class Resources {
	
	private static final String NOTIFICATION_ICON_KEY = "beaconIcon";
	private static final String DEFAULT_NOTIFICATION_ICON = "icon";
	private static final String DRAWABLE = "drawable";
	private static String notificationIconName;
	
	/**
	 * Updates the cache and writes the name with commit, which finishes writing to storage before
	 * returning.
	 */
	public static void setNotificationIconName(String name, Context context) {
		notificationIconName = name;
		Extension.getSharedPreferences(context)
			.edit()
			.putString(NOTIFICATION_ICON_KEY, notificationIconName)
			.commit();
	}
	
	public static String getNotificationIconName(Context context) {
		// Null and empty both count as unset. On a miss the stored value is read, and if it is
		// also unset the default icon name is cached.
		if (notificationIconName == null || "".equals(notificationIconName)) {
			try {
				notificationIconName = Extension.getSharedPreferences(context)
						.getString(NOTIFICATION_ICON_KEY, null);
			} catch (ClassCastException e) {
				Debug.log(e);
			}
			if (notificationIconName == null || "".equals(notificationIconName)) {
				notificationIconName = DEFAULT_NOTIFICATION_ICON;
			}
		}
		return notificationIconName;
	}
	
	public static int getNotificationIcon(Context context) {
		return getResourceIdByName(context.getPackageName(),
				DRAWABLE, getNotificationIconName(context));
	}

	/**
	 * Looks up packageName.R$className.name by reflection. For package com.app and name icon it
	 * reads the static int com.app.R$drawable.icon. Any failure, including a missing field, is
	 * logged and returns -1.
	 */
	private static int getResourceIdByName(String packageName, String className, String name) {
		int id = -1;
		try {
			Class<?> r = Class.forName(packageName + ".R");
			Class<?>[] classes = r.getClasses();
			for (Class<?> clazz : classes) {
				if (clazz != null && clazz.getName().split("\\$")[1].equals(className)) {
					id = clazz.getField(name).getInt(clazz);
					break;
				}
			}
		} catch (Exception e) {
			Debug.log(e);
		}
		return id;
	}

}
