/*
 * Drives the New Relic extension through Air and checks what reaches the agent by reading static
 * state: NewRelic.started, attributes, the transaction and failure lists, Crash.customBuildId and
 * ApplicationStateMonitor. Because that state is static and shared across tests, tests that depend
 * on it being empty or null reset it first.
 */
package com.miletro.newRelicExtension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.harvest.crash.Crash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class NewRelicExtensionTest {
    private final FREContext context = Air.context(new NewRelicExtension(), "");

    @Test
    public void startWithApplicationTokenStartsTheAgentAndFollowsTheActivity() throws Exception {
        // started is reset so that the call with no arguments can be shown to leave it null.
        NewRelic.started = null;
        Air.call(context, "NewRelicStartWithApplicationToken");
        assertNull(NewRelic.started);

        Air.call(context, "NewRelicStartWithApplicationToken", "token-1", "Verbose", "build-7", true);
        assertEquals("token-1", NewRelic.started.token);
        // The level Verbose becomes 4, and the third argument, build-7, becomes
        // Crash.customBuildId.
        assertEquals(4, NewRelic.started.logLevel);
        assertTrue(NewRelic.started.ssl);
        assertEquals("build-7", Crash.customBuildId);

        // Activity states reported through the AIR activity wrapper reach the state monitor:
        // STARTED makes the app foregrounded and STOPPED undoes it.
        AndroidActivityWrapper.GetAndroidActivityWrapper().reportStateChange(AndroidActivityWrapper.ActivityState.STARTED);
        assertTrue(ApplicationStateMonitor.getInstance().isForegrounded());
        AndroidActivityWrapper.GetAndroidActivityWrapper().reportStateChange(AndroidActivityWrapper.ActivityState.STOPPED);
        assertFalse(ApplicationStateMonitor.getInstance().isForegrounded());
    }

    @Test
    public void anUnknownLevelKeepsTheLevelAndNoneTurnsLoggingOff() throws Exception {
        // With only a token and an unknown level name, the level stays 3 and logging stays on.
        // None turns logging off, and false as the fourth argument turns SSL off.
        Air.call(context, "NewRelicStartWithApplicationToken", "token-2", "Loud");
        assertEquals(3, NewRelic.started.logLevel);
        assertTrue(NewRelic.started.loggingEnabled);

        Air.call(context, "NewRelicStartWithApplicationToken", "token-3", "None", "build-8", false);
        assertFalse(NewRelic.started.loggingEnabled);
        assertFalse(NewRelic.started.ssl);
    }

    @Test
    public void attributesAreSetAndRemoved() throws Exception {
        assertTrue(Air.call(context, "NewRelicSetNumberAttribute", "level", 2.5).getAsBool());
        assertTrue(Air.call(context, "NewRelicSetStringAttribute", "room", "lobby").getAsBool());
        // The number 2.5, passed as a double, is stored as the float 2.5f.
        assertEquals(2.5f, NewRelic.attributes.get("level"));
        assertEquals("lobby", NewRelic.attributes.get("room"));

        assertTrue(Air.call(context, "NewRelicRemoveAttribute", "room").getAsBool());
        assertFalse(NewRelic.attributes.containsKey("room"));
    }

    @Test
    public void anHttpTransactionNeedsAllSixArgumentsAndSendsOneByte() throws Exception {
        // The list is cleared because it is static. A call with five arguments records nothing,
        // since all six are required.
        NewRelic.httpTransactions.clear();
        Air.call(context, "NewRelicNoticeHttpTransaction", "https://example.com/a", 200, 1000.0, 1500.0, 300.0);
        assertTrue(NewRelic.httpTransactions.isEmpty());

        Air.call(context, "NewRelicNoticeHttpTransaction", "https://example.com/a", 200, 1000.0, 1500.0, 300.0, "ok");
        // The line reads url, status, start-end, bytes sent, bytes received, then the last
        // argument. Sent is 1 although no count was passed, and 300.0 arrives as 300.
        assertEquals("https://example.com/a 200 1000-1500 sent 1 received 300 ok", NewRelic.httpTransactions.get(0));
    }

    @Test
    public void aNetworkFailureOfAnUnknownKindOrNoneIsUnknown() throws Exception {
        NewRelic.networkFailures.clear();
        Air.call(context, "NewRelicNoticeNetworkFailureFunction", "https://example.com/b", 1000.0, 1200.0, "BadURL");
        Air.call(context, "NewRelicNoticeNetworkFailureFunction", "https://example.com/b", 1000.0, 1200.0, "Timeout");
        // BadURL is kept as a known kind. Timeout and a call with no kind both come out as
        // Unknown.
        Air.call(context, "NewRelicNoticeNetworkFailureFunction", "https://example.com/b", 1000.0, 1200.0);

        assertEquals("https://example.com/b 1000-1200 BadURL", NewRelic.networkFailures.get(0));
        assertEquals("https://example.com/b 1000-1200 Unknown", NewRelic.networkFailures.get(1));
        assertEquals("https://example.com/b 1000-1200 Unknown", NewRelic.networkFailures.get(2));
    }

    @Test
    public void crashNowCrashesTheBackgroundTask() throws Exception {
        assertTrue(Air.call(context, "NewRelicIsSupported").getAsBool());
        BlockingQueue<Throwable> crashes = new ArrayBlockingQueue<>(1);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler captures the crash thrown on a background thread while
        // NewRelicCrashNow itself returns null. The message checked is that of the crash's cause,
        // and the finally block restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.offer(crash));
        try {
            assertNull(Air.call(context, "NewRelicCrashNow"));
            assertEquals("New Relic crash on request, to test crash reports", crashes.poll(5, TimeUnit.SECONDS).getCause().getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
