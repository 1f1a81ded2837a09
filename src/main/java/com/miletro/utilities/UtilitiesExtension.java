/*
 * Turns debug logging on when a context is created with the id DEBUG, compared case-insensitively,
 * and offers Log for gated debug output.
 */
package com.miletro.utilities;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class UtilitiesExtension implements FREExtension {

    public static final String TAG = "PM_UTILITIES";
    private static final String DEBUG_ID = "DEBUG";

    /**
     * Static, so the flag from the latest createContext call governs every Log call.
     */
    private static boolean IS_DEBUG = false;

    public FREContext createContext(String extensionId) {
        IS_DEBUG = DEBUG_ID.equalsIgnoreCase(extensionId);
        Log.d(TAG, "Is Debug Enabled: " + IS_DEBUG);
        return new UtilitiesExtensionContext();
    }

    public void initialize() {
    }

    public void dispose() {
    }

    public static void Log(String message) {
        if (IS_DEBUG == true)
            Log.d(TAG, message);
    }
}
