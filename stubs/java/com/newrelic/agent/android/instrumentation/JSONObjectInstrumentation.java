// Stand-in for the New Relic Android agent's JSONObjectInstrumentation: it hands the call on to
// JSONObject.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public class JSONObjectInstrumentation {
    public static String toString(JSONObject json) {
        return json.toString();
    }
}
