/*
 * Checks the device-id extension against an ANDROID_ID written into Robolectric's secure settings.
 * The first test expects a UUID-form id that a new context repeats, the stored Android id, and a
 * device info JSON of ten fields. The second shows that getSecondUniqueDeviceId is stable while
 * ANDROID_ID stays the same and changes when it changes.
 */
package com.miletro.uniquedeviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import com.adobe.fre.FREContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class UniqueDeviceIdExtensionTest {

    @Test
    public void answersTheIdsAndTheDeviceInfoFromTheDevice() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        FREContext context = Air.context(new UniqueDeviceIdExtension(), "");

        assertTrue(Air.call(context, "isSupported").getAsBool());
        String uniqueId = Air.call(context, "getUniqueDeviceId").getAsString();
        // Parsing with UUID.fromString and printing back must reproduce the text, so the id is in
        // lower-case canonical UUID form.
        assertEquals(uniqueId, UUID.fromString(uniqueId).toString());
        // A new extension and context give the same id, so the id is not made per context.
        assertEquals(uniqueId, Air.call(Air.context(new UniqueDeviceIdExtension(), ""), "getUniqueDeviceId").getAsString());
        assertEquals("a1b2c3", Air.call(context, "getAndroidId").getAsString());

        JSONObject info = new JSONObject(Air.call(context, "getDeviceInfo").getAsString());
        assertEquals(10, info.length());
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.MANUFACTURER, info.getString("manufacturer"));
        assertEquals("a1b2c3", info.getString("android_id"));
        // telephony_id is present but empty on this device.
        assertEquals("", info.getString("telephony_id"));
    }

    @Test
    public void theSecondIdFollowsTheAndroidId() throws Exception {
        FREContext context = Air.context(new UniqueDeviceIdExtension(), "");
        Settings.Secure.putString(context.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        String first = Air.call(context, "getSecondUniqueDeviceId").getAsString();
        assertEquals(first, Air.call(context, "getSecondUniqueDeviceId").getAsString());

        Settings.Secure.putString(context.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        assertNotEquals(first, Air.call(context, "getSecondUniqueDeviceId").getAsString());
    }
}
