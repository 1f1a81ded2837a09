// Stand-in for the New Relic Android agent's Crash: it keeps the custom build id that crash
// reports carry.
package com.newrelic.agent.android.harvest.crash;

import android.util.Log;

public class Crash {
    public static String customBuildId;

    public static void setCustomBuildId(String buildId) {
        customBuildId = buildId;
        Log.i("NewRelic", "custom build id " + buildId);
    }
}
