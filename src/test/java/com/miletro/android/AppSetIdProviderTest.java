/*
 * Tests AppSetIdProvider with a Robolectric main activity set as UnityPlayer's current one.
 * Depending on the Play services version given to the Device helper, it either reports support and
 * hands each callback the same id with scope 1, or reports no support. Every callback outcome
 * lands in the calls list as text.
 */
package com.miletro.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.miletro.hovmobile.AppEntry;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdProviderTest {
    private final List<String> calls = new ArrayList<>();
    private final AppSetIdCallback callback = new AppSetIdCallback() {
        @Override
        public void onAppSetIdNotSupported() {
            calls.add("not supported");
        }

        @Override
        public void onAppSetIdRetrieved(String id, int scope) {
            calls.add(id + " " + scope);
        }
    };

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(AppEntry.class);
    }

    @Test
    public void withPlayServicesTheSameIdComesEachTimeWithTheAppScope() {
        Device.setUp(UnityPlayer.currentActivity, new String[] {"gms=9000"});
        assertTrue(AppSetIdProvider.isGooglePlaySupportingAppSetId());

        AppSetIdProvider.getAppSetId(callback);
        AppSetIdProvider.getAppSetId(callback);
        // The id answers arrive on the main looper, so nothing is in calls until it runs its
        // queued tasks.
        shadowOf(getMainLooper()).idle();

        assertEquals(2, calls.size());
        assertTrue(calls.get(0).endsWith(" 1"));
        assertEquals(calls.get(0), calls.get(1));
    }

    @Test
    public void anOldOrMissingPlayServicesDoesNotSupportIt() {
        // With no Device setup the answer comes at once, without idling the looper.
        AppSetIdProvider.getAppSetId(callback);
        assertEquals(List.of("not supported"), calls);

        // A version one below the 9000 that passes above is not enough.
        Device.setUp(UnityPlayer.currentActivity, new String[] {"gms=8999"});
        assertFalse(AppSetIdProvider.isGooglePlaySupportingAppSetId());
    }
}
