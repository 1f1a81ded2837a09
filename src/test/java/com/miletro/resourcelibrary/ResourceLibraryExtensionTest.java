/*
 * Through Air, expects IsSupported to be true and GetResource to return notification_star for
 * SMALL_NOTIFICATION_ICON, a null string for an unknown id such as LARGE_ICON, and null itself
 * when called with no argument.
 */
package com.miletro.resourcelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class ResourceLibraryExtensionTest {

    @Test
    public void answersTheResourceNameForAKnownIdAndNullOtherwise() throws Exception {
        FREContext context = Air.context(new ResourceLibraryExtension(), "");

        assertTrue(Air.call(context, "IsSupported").getAsBool());
        assertEquals("notification_star", Air.call(context, "GetResource", "SMALL_NOTIFICATION_ICON").getAsString());
        assertNull(Air.call(context, "GetResource", "LARGE_ICON").getAsString());
        assertNull(Air.call(context, "GetResource"));
    }
}
