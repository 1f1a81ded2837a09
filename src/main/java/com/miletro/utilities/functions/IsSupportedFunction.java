/*
 * Tells AIR the utilities extension works here by always answering true. If the value can't be
 * created, the error is logged and null is returned.
 */
package com.miletro.utilities.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.miletro.utilities.UtilitiesExtension;

public class IsSupportedFunction implements FREFunction
{
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject retVal = null;
        try
        {
            retVal = FREObject.newObject(true);
        }
        catch (Exception e)
        {
            Log.e(UtilitiesExtension.TAG, e.toString());
        }
        return retVal;
    }
}
