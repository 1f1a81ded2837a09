/*
 * Context that publishes the account-info functions to the script side under fixed names and logs
 * its creation and disposal.
 */
package com.miletro.anes.accountinfo.functions;

import static com.miletro.anes.accountinfo.AndroidAccountExtension.DEFAULT_EMAIL;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AndroidAccountExtensionContext extends FREContext {

    public AndroidAccountExtensionContext() {
        Log.i(DEFAULT_EMAIL, "Creating context");
    }

    @Override
    public void dispose() {
        Log.i(DEFAULT_EMAIL, "Dispose context");
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Each call builds a new map with new function objects. The keys are the exact names
        // callers use, so renaming one breaks the script binding.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("getDefaulEmail", new GetUserEmailFunction()); // Get default Google user email
        functionMap.put("getUserName", new GetUserAccountNameFunction()); // Get default Google username
        functionMap.put("getOSVersion", new GetOSVersionFunction()); // Get OS version
        functionMap.put("getDeviceName", new GetDeviceNameFunction()); // Get device name
        return functionMap;
    }
}
