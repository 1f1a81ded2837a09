/*
 * Tests the Connectivity singleton against Robolectric's connectivity and telephony shadows.
 * connect makes a network of one transport the active one. Each test then reads whether it is
 * connected, whether it is on WiFi or mobile, whether it is fast, and what type it is named.
 */
package com.miletro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.miletro.hovmobile.AppEntry;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    private ConnectivityManager manager;

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(AppEntry.class);
        manager = UnityPlayer.currentActivity.getSystemService(ConnectivityManager.class);
    }

    /**
     * Marks the capabilities as having internet and being validated, so only the transport differs
     * between tests.
     */
    private void connect(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Test
    public void answersFromTheActiveNetwork() {
        connect(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(Connectivity.INSTANCE.isConnected());
        assertTrue(Connectivity.INSTANCE.isConnectedWifi());
        assertFalse(Connectivity.INSTANCE.isConnectedMobile());
        assertTrue(Connectivity.INSTANCE.isConnectedFast());
        assertEquals("WiFi", Connectivity.INSTANCE.getConnectionType());

        // Removing the active network info is enough to make Connectivity report no connection,
        // though the capabilities set earlier stay in place.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Connectivity.INSTANCE.isConnected());
        assertFalse(Connectivity.INSTANCE.isConnectedFast());
        assertEquals("Disconnected", Connectivity.INSTANCE.getConnectionType());
    }

    @Test
    public void aMobileNetworkIsNamedOnlyWithPhoneStatePermission() {
        connect(NetworkCapabilities.TRANSPORT_CELLULAR);
        Application application = RuntimeEnvironment.getApplication();
        // EDGE is set before the permission is granted, so the first asserts show what
        // Connectivity answers when it may not read the network type.
        shadowOf(application.getSystemService(TelephonyManager.class)).setDataNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);

        assertTrue(Connectivity.INSTANCE.isConnectedMobile());
        // Without READ_PHONE_STATE the type falls back to a name built from the transport, and the
        // connection counts as not fast.
        assertEquals("Unknown-[CELLULAR]", Connectivity.INSTANCE.getConnectionType());
        assertFalse(Connectivity.INSTANCE.isConnectedFast());

        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission the EDGE type is read and named but is still not fast; switching to
        // LTE makes the same connection fast.
        assertEquals("EDGE", Connectivity.INSTANCE.getConnectionType());
        assertFalse(Connectivity.INSTANCE.isConnectedFast());
        shadowOf(application.getSystemService(TelephonyManager.class)).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(Connectivity.INSTANCE.isConnectedFast());
    }
}
