/*
 * Tests the utilities functions through Air: logging switched by the context type, advertiser
 * details delivered as a status event, and the GetFacebookAttributionId answer. Advertiser tests
 * pass gms=250000 to Device.setUp, and the test without it expects the utilities error code with
 * the exception's class name.
 */
package com.miletro.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.adobe.fre.FREContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import host.Device;
import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesExtensionTest {

    @Test
    public void isSupportedAndTheDebugIdTurnsLoggingOn() throws Exception {
        FREContext context = Air.context(new UtilitiesExtension(), "debug");
        assertTrue(Air.call(context, "IsSupported").getAsBool());
        // The context type debug turns logging on, so first is logged exactly once under TAG.
        UtilitiesExtension.Log("first");

        // Creating a context of type release turns the static Log off again even though it is a
        // new extension instance, so second is never logged.
        new UtilitiesExtension().createContext("release");
        UtilitiesExtension.Log("second");

        assertEquals(1, ShadowLog.getLogsForTag(UtilitiesExtension.TAG).stream().filter(log -> log.msg.equals("first")).count());
        assertTrue(ShadowLog.getLogsForTag(UtilitiesExtension.TAG).stream().noneMatch(log -> log.msg.equals("second")));
    }

    @Test
    public void advertiserDetailsArriveAsAnEventWithTheSameIdEachTime() throws Exception {
        FREContext context = Air.context(new UtilitiesExtension(), "");
        Device.setUp(context.getActivity(), new String[] {"gms=250000"});

        // GetAdvertiserDetails returns null. The details arrive as the next event, with
        // ADVERTISER_TRACKING_CODE as code and JSON as level.
        assertNull(Air.call(context, "GetAdvertiserDetails"));
        String[] event = Air.nextEvent(context);
        assertEquals(Constants.ADVERTISER_TRACKING_CODE, event[0]);
        JSONObject details = new JSONObject(event[1]);
        assertTrue(details.getBoolean(Constants.ADVERTISER_ENABLED_KEY));

        Air.call(context, "GetAdvertiserDetails");
        // A second request must give the same advertiser id as the first.
        assertEquals(details.getString(Constants.ADVERTISER_ID_KEY),
                new JSONObject(Air.nextEvent(context)[1]).getString(Constants.ADVERTISER_ID_KEY));
    }

    @Test
    public void limitedAdTrackingIsSentAsTrackingNotEnabled() throws Exception {
        FREContext context = Air.context(new UtilitiesExtension(), "");
        Device.setUp(context.getActivity(), new String[] {"gms=250000"});
        // limit_ad_tracking set to 1 in secure settings shows up as ADVERTISER_ENABLED_KEY false.
        Settings.Secure.putInt(context.getActivity().getContentResolver(), "limit_ad_tracking", 1);

        Air.call(context, "GetAdvertiserDetails");

        assertFalse(new JSONObject(Air.nextEvent(context)[1]).getBoolean(Constants.ADVERTISER_ENABLED_KEY));
    }

    @Test
    public void withoutPlayServicesAdvertiserDetailsSendAnError() throws Exception {
        FREContext context = Air.context(new UtilitiesExtension(), "");

        Air.call(context, "GetAdvertiserDetails");

        assertArrayEquals(new String[] {Constants.UTILITIES_ERROR_CODE, "com.google.android.gms.common.GooglePlayServicesNotAvailableException"},
                Air.nextEvent(context));
    }

    @Test
    public void facebookAttributionIdComesFromTheFacebookAppOrIsEmpty() throws Exception {
        FREContext context = Air.context(new UtilitiesExtension(), "");
        assertEquals("", Air.call(context, "GetFacebookAttributionId").getAsString());

        // With no facebook entry the answer is an empty string; after facebook=fb-aid-42 it is
        // that id.
        Device.setUp(context.getActivity(), new String[] {"facebook=fb-aid-42"});
        assertEquals("fb-aid-42", Air.call(context, "GetFacebookAttributionId").getAsString());
    }
}
