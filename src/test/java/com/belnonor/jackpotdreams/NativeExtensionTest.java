/*
 * Checks the CallFunction bridge through the testing.Air helper. A call with a function name and a
 * JSON argument returns a string built from both and raises one event. A call with only one
 * argument returns null and logs an error.
 */
package com.belnonor.jackpotdreams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.adobe.fre.FREContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class NativeExtensionTest {

    @Test
    public void callFunctionReturnsTheNativeAnswerAndTheNativeSideSendsAnEvent() throws Exception {
        FREContext context = Air.context(new NativeExtension(), "");

        assertEquals("getBalance({\"user\":7})", Air.call(context, "CallFunction", "getBalance", "{\"user\":7}").getAsString());
        // The event carries the function name, then the answer the call returned.
        assertArrayEquals(new String[] {"getBalance", "getBalance({\"user\":7})"}, Air.nextEvent(context));
    }

    @Test
    public void aCallWithOneArgumentGivesNullAndLogsTheError() throws Exception {
        FREContext context = Air.context(new NativeExtension(), "");

        assertNull(Air.call(context, "CallFunction", "getBalance"));
        assertEquals("Error calling function", ShadowLog.getLogsForTag("AndroidHostExtension").get(0).msg);
        // createContext gives back the very context already made, whatever type string it is
        // handed.
        assertSame(context, new NativeExtension().createContext("other"));
    }
}
