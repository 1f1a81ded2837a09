/*
 * Gates logging with a static flag that starts false, so log calls write to the Beacon tag only
 * after setDebug(true).
 */
package com.miletro.beacon.utils;

import android.util.Log;

public class Debug {
	
	public static final String CHANNEL = "Beacon";
	private static boolean isDebugging;
	
	public static void setDebug(boolean debug) {
		isDebugging = debug;
	}
	
	public static void log(String message) {
		if (isDebugging) Log.d(CHANNEL, message);
	}
	
	public static void log(Throwable thr) {
		if (isDebugging) Log.d(CHANNEL, thr.toString());
	}
}
