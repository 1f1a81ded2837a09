// Stand-in for the New Relic Android agent's NewRelic (the served agent lacks the
// Crash.setCustomBuildId that the code calls): it keeps and logs what it is told, where a run can
// read it back, and sends nothing.
package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

import com.newrelic.agent.android.util.NetworkFailure;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewRelic {
    private static final String TAG = "NewRelic";
    /** The agent that start() started, and what the agent was told since. */
    public static NewRelic started;
    public static final Map<String, Object> attributes = new ConcurrentHashMap<>();
    public static final List<String> httpTransactions = new CopyOnWriteArrayList<>();
    public static final List<String> networkFailures = new CopyOnWriteArrayList<>();

    public final String token;
    public int logLevel = 3;
    public boolean loggingEnabled = true;
    public boolean ssl = true;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public NewRelic withLogLevel(int level) {
        logLevel = level;
        return this;
    }

    public NewRelic withLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    public NewRelic usingSsl(boolean useSsl) {
        ssl = useSsl;
        return this;
    }

    /**
     * Only records this agent and logs its settings; the real agent also begins collecting data
     * and sending it to New Relic.
     */
    public void start(Context context) {
        started = this;
        Log.i(TAG, "started for " + context.getPackageName() + " with token " + token + ", log level " + logLevel
                + ", logging " + loggingEnabled + ", SSL " + ssl);
    }

    public static void crashNow() {
        throw new RuntimeException("New Relic crash on request, to test crash reports");
    }

    public static boolean setAttribute(String name, float value) {
        return keep(name, value);
    }

    public static boolean setAttribute(String name, String value) {
        return keep(name, value);
    }

    /**
     * Rejects only a null or empty name or a null value; the real agent also refuses reserved
     * names and names or values that are too long.
     */
    private static boolean keep(String name, Object value) {
        if (name == null || name.isEmpty() || value == null) {
            return false;
        }
        attributes.put(name, value);
        Log.i(TAG, "attribute " + name + " = " + value);
        return true;
    }

    public static boolean removeAttribute(String name) {
        Log.i(TAG, "attribute " + name + " removed");
        return name != null && attributes.remove(name) != null;
    }

    public static void noticeHttpTransaction(String url, int statusCode, long startTime, long endTime,
                                             long bytesSent, long bytesReceived, String responseBody) {
        String transaction = url + " " + statusCode + " " + startTime + "-" + endTime + " sent " + bytesSent
                + " received " + bytesReceived + " " + responseBody;
        httpTransactions.add(transaction);
        Log.i(TAG, "HTTP transaction " + transaction);
    }

    public static void noticeNetworkFailure(String url, long startTime, long endTime, NetworkFailure failure) {
        String networkFailure = url + " " + startTime + "-" + endTime + " " + failure;
        networkFailures.add(networkFailure);
        Log.i(TAG, "network failure " + networkFailure);
    }
}
