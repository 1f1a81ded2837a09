/*
 * Returns a readable device name built from the build manufacturer and model, or null if building
 * it throws.
 */
package com.miletro.anes.accountinfo.functions;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetDeviceNameFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject deviceName = null;

        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            // The check is case-sensitive. Manufacturer "maker" with model "X1" gives "Maker X1",
            // while model "maker X1" is kept alone and becomes "Maker X1".
            if (model.startsWith(manufacturer)) {
                model = capitalize(model);
            } else {
                model = capitalize(manufacturer) + " " + model;
            }

            deviceName = FREObject.newObject(model);
        } catch (Exception e) {
            Log.w("Get Device Name", e);
        }
        return deviceName;
    }

    private String capitalize(String s) {
        // Null or empty input yields an empty string; only the first character is ever changed.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
