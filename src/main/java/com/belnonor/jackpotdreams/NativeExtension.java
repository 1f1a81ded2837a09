/*
 * Exposes one script-callable function, CallFunction, which passes a function name and a parameter
 * string to a native library and returns the string result. The class loads the native libraries
 * when it is first used. It keeps one context in a static field shared by all instances and builds
 * that context's function map on the first lookup. Native code can push events back through
 * sendEvent, which does nothing until a context exists.
 */
package com.belnonor.jackpotdreams;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * ANE that forwards calls to a native JNI function.
 */
public class NativeExtension implements FREExtension
{
    /**
     * Created once by createContext and never cleared, because dispose does nothing; sendEvent
     * reads it.
     */
    private static FREContext _context = null;
    private Map<String, FREFunction> _funcs = null;

    /*
     * Libraries the host extension depends on are loaded before it.
     */
    static {
        System.loadLibrary("fmodex");
        System.loadLibrary("crystax");
        System.loadLibrary("AndroidHostExtension");
    }

    @Override 
    public void initialize() { }

    public FREContext createContext(String ctxType) 
    {
        if (_context == null)
        {
            _context = new FREContext()
            {
                @Override
                public Map<String, FREFunction> getFunctions()
                {
                    if (_funcs == null)
                    {
                        _funcs = new HashMap<String, FREFunction>();
                        _funcs.put("CallFunction", functions());
                    }

                    return _funcs;
                }

                @Override
                public void dispose() {} /* Not used */
            };
        }

        return _context;
    }

    private FREFunction functions()
    {
        return new FREFunction()
        {
            @Override
            public FREObject call(FREContext context, FREObject[] args)
            {
                FREObject ret = null;

                try
                {
                    // Expects args[0] as the function name and args[1] as params. Too few
                    // arguments or a failing native call land in the catch, so the caller gets
                    // null.
                    ret = FREObject.newObject(callFunction(context, args[0].getAsString(), args[1].getAsString()));
                }
                catch (Exception e)
                {
                    Log.e("AndroidHostExtension", "Error calling function", e);
                }

                return ret;
            }
        };
    }

    @Override 
    public void dispose() { }

    private static native String callFunction(Object applicationContext, String functionName, String params);
    public static void sendEvent(String code, String message) { if (_context != null) _context.dispatchStatusEventAsync(code, message); }
}
