// Stand-in for the Adobe AIR runtime's FREContext. The host hands in the activity; status events
// are recorded, from any thread, for the host to read.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class FREContext {
    private Activity activity;
    /** Each dispatched status event as {code, level}, in the order dispatched. */
    public final BlockingQueue<String[]> statusEvents = new LinkedBlockingQueue<>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** Called by the host: the activity that getActivity answers. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        statusEvents.add(new String[] {code, level});
    }
}
