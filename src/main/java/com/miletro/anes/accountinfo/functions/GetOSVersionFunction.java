/*
 * Returns the platform release string from the build version as a script object, or null when
 * creating it throws.
 */
package com.miletro.anes.accountinfo.functions;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetOSVersionFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject osVersionObject = null;

        try {
            String osVersion = android.os.Build.VERSION.RELEASE; // e.g. "1.6"
            osVersionObject = FREObject.newObject(osVersion);
        } catch (Exception e) {
            Log.w("Get OS Version", e);
        }
        // Stays null if newObject threw, so callers must handle a null result.
        return osVersionObject;
    }
}
