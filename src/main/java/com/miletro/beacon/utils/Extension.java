/*
 * Finds the app's AppEntry class by package name and uses that class's simple name as the shared
 * preferences file name.
 */
package com.miletro.beacon.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Extension {
	
	/**
	 * For package com.app this loads com.app.AppEntry; a missing class is logged and yields null.
	 */
	public static Class<?> getMainActivity(Context context) {
		Class<?> clazz;
		try {
			clazz = Class.forName(context.getPackageName() + ".AppEntry");
		} catch (ClassNotFoundException e) {
			clazz = null;
			Debug.log(e);
		}
		return clazz;
	}
	
	public static SharedPreferences getSharedPreferences(Context context) {
		// Mode 0 is private mode, so package com.app reads the preferences file named AppEntry.
		return context.getSharedPreferences(getMainActivity(context).getSimpleName(), 0);
	}

}
