// Stand-in for the New Relic Android agent's ApplicationStateMonitor: the app is in the
// foreground while one of its activities is started.
package com.newrelic.agent.android.background;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor instance = new ApplicationStateMonitor();
    private final AtomicInteger startedActivities = new AtomicInteger();

    public static ApplicationStateMonitor getInstance() {
        return instance;
    }

    public void activityStarted() {
        startedActivities.incrementAndGet();
        Log.i("NewRelic", "activity started, in the foreground: " + isForegrounded());
    }

    public void activityStopped() {
        startedActivities.updateAndGet(count -> Math.max(0, count - 1));
        Log.i("NewRelic", "activity stopped, in the foreground: " + isForegrounded());
    }

    public boolean isForegrounded() {
        return startedActivities.get() > 0;
    }
}
