/*
 * Exposes the utilities functions to the ActionScript side: getFunctions builds the
 * name-to-function table with new function objects on each call, and dispose only logs, since the
 * context holds no state of its own.
 */
package com.miletro.utilities;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.miletro.utilities.functions.GetAdvertiserDetailsFunction;
import com.miletro.utilities.functions.GetFacebookAttributionIdFunction;
import com.miletro.utilities.functions.IsSupportedFunction;

import java.util.HashMap;
import java.util.Map;

public class UtilitiesExtensionContext extends FREContext {

    @Override
    public void dispose() {
        UtilitiesExtension.Log("UtilitiesExtensionContext.dispose()");
    }

    /**
     * Keys are the function names the ActionScript side calls by.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map each time, so no caller shares or changes another's table.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("IsSupported", new IsSupportedFunction());
        functions.put("GetAdvertiserDetails", new GetAdvertiserDetailsFunction());
        functions.put("GetFacebookAttributionId", new GetFacebookAttributionIdFunction());
        return functions;
    }
}
