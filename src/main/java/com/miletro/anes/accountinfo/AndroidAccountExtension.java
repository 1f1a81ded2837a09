/*
 * Extension entry point that hands out one cached account-info context and logs each lifecycle
 * step, using DEFAULT_EMAIL as the log tag.
 */
package com.miletro.anes.accountinfo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.miletro.anes.accountinfo.functions.AndroidAccountExtensionContext;

/**
 * ANE: Account Info
 */
public class AndroidAccountExtension implements FREExtension {

    /**
     * The context class also imports this as its log tag, so both classes log under one tag.
     */
    public static final String DEFAULT_EMAIL = "DEFAULT_EMAIL";
    private AndroidAccountExtensionContext context;

    @Override
    public FREContext createContext(String contextType) {

        Log.i(DEFAULT_EMAIL, "Creating context");

        // create the context if not already created.
        if (this.context == null) {
            this.context = new AndroidAccountExtensionContext();
        }

        return this.context;
    }

    @Override
    public void dispose() {
        // Clearing the cache makes the next createContext build a fresh context.
        this.context = null;
        Log.i(DEFAULT_EMAIL, "Disposing extension");
    }

    @Override
    public void initialize() {
        Log.i(DEFAULT_EMAIL, "Initialize extension");
    }
}
