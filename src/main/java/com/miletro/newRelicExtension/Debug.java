/*
 * Holds the log tag used by this extension's Log.d calls.
 */
package com.miletro.newRelicExtension;

public class Debug
{
	public static String CHANNEL = "NewRelicExtension";
}
