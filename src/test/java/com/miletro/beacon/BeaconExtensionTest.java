/*
 * Exercises the push and local-notification extension on a device shaped by Device.setUp, calling
 * its functions through Air and moving the device along with android.settle and android.step. The
 * helpers attach each context to the shared host's main activity, optionally run BeaconInitialize,
 * and read posted notifications from the NotificationManager shadow. Events are awaited with
 * Air.nextEvent given android::settle, so the host keeps running while the queue is polled, and
 * null means nothing came within the wait.
 */
package com.miletro.beacon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.miletro.beacon.gcm.GcmIntentService;
import com.miletro.beacon.utils.Extension;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.Android;
import host.Device;
import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class BeaconExtensionTest {
    /**
     * Each test instance has one host, and its main activity serves both as the activity of every
     * context and as the source of the NotificationManager read in assertions.
     */
    private final Android android = new Android();

    /**
     * The device strings, such as gms=250000 or network=none, are applied before the context is
     * created. setActivity is called by hand because Air.context is not used here.
     */
    private FREContext context(String... device) {
        Device.setUp(android.mainActivity(), device);
        FREContext context = new BeaconExtension().createContext("");
        context.setActivity(android.mainActivity());
        return context;
    }

    /**
     * Initializes with true, sender-1, true and settles once, so checks begin after initialization
     * has run. GCM registration ids are expected to start with sender-1:.
     */
    private FREContext initialized(String... device) throws Exception {
        FREContext context = context(device);
        Air.call(context, "BeaconInitialize", true, "sender-1", true);
        android.settle();
        return context;
    }

    private List<Notification> notifications() {
        return shadowOf(android.mainActivity().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String titleAndText(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void gcmRegistrationIsKeptAndReused() throws Exception {
        FREContext context = context("gms=250000");
        Air.call(context, "BeaconRegister");
        // Calling BeaconRegister before BeaconInitialize produces no event within 300 ms.
        assertNull(Air.nextEvent(context, 300, android::settle));

        Air.call(context, "BeaconInitialize", true, "sender-1", true);
        String[] registered = Air.nextEvent(context, 5000, android::settle);
        assertEquals("REGISTRATION_COMPLETE", registered[0]);
        assertTrue(registered[1].startsWith("sender-1:"));

        // The network is off for the second BeaconRegister, so receiving the identical event array
        // shows that the earlier registration is kept and reported again.
        Device.setUp(android.mainActivity(), new String[] {"network=none"});
        Air.call(context, "BeaconRegister");
        assertArrayEquals(registered, Air.nextEvent(context, 5000, android::settle));
    }

    @Test
    public void withoutPlayServicesNothingRegistersAndResumingChecksAgain() throws Exception {
        FREContext context = initialized();
        assertNull(Air.nextEvent(context, 300, android::settle));
        // The dialog count is taken after initializing without play services, so the assertion
        // below shows that a RESUMED state change opens at least one more dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();

        AndroidActivityWrapper.GetAndroidActivityWrapper().reportStateChange(AndroidActivityWrapper.ActivityState.RESUMED);
        assertTrue(ShadowDialog.getShownDialogs().size() > dialogs);
    }

    @Test
    public void anAmazonDeviceRegistersWithAdmAndReportsItsErrors() throws Exception {
        FREContext context = initialized("manufacturer=Amazon");
        String[] registered = Air.nextEvent(context, 5000, android::settle);
        assertEquals("REGISTRATION_COMPLETE", registered[0]);
        assertTrue(registered[1].startsWith("amzn1.adm-registration."));

        android.step("+com.amazon.device.messaging.intent.RECEIVE", "{\"title\":\"Hi\",\"text\":\"From ADM\"}");
        assertEquals("Hi: From ADM", titleAndText(notifications().get(0)));
    }

    @Test
    public void admRegistrationWithoutANetworkFails() throws Exception {
        FREContext context = initialized("manufacturer=Amazon", "network=none");
        assertArrayEquals(new String[] {"REGISTRATION_FAILED", "SERVICE_NOT_AVAILABLE"}, Air.nextEvent(context, 5000, android::settle));
    }

    @Test
    public void localNotificationsShowWhenTheirTimeComesUnlessCancelled() throws Exception {
        FREContext context = context();
        // Scheduling before BeaconInitialize returns a null string instead of an id.
        assertNull(Air.call(context, "BeaconScheduleLocalNotification", "early", "Nope", 5, "{}").getAsString());
        Air.call(context, "BeaconInitialize", true, "sender-1", true);

        // After initialization, ids are numbered from 1 in scheduling order: the notification with
        // delay 5 gets 1, and the one with delay 60 gets 2, which is then cancelled.
        assertEquals("1", Air.call(context, "BeaconScheduleLocalNotification", "Your bonus is ready", "Bonus", 5, "{}").getAsString());
        assertEquals("2", Air.call(context, "BeaconScheduleLocalNotification", "Second", "Two", 60, "{}").getAsString());
        Air.call(context, "BeaconCancelLocalNotification", "2");
        // A wait of 4 is short of the delay of 5, so nothing shows yet. Waiting 100 more passes
        // both delays, and only one notification appears because id 2 was cancelled.
        android.step("!wait", "[4]");
        assertTrue(notifications().isEmpty());
        android.step("!wait", "[100]");
        assertEquals(1, notifications().size());
        assertEquals("Bonus: Your bonus is ready", titleAndText(notifications().get(0)));

        Air.call(context, "BeaconScheduleLocalNotification", "Third", "Three", 5, "{}");
        Air.call(context, "BeaconCancelAllNotifications");
        android.step("!wait", "[10]");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aGcmMessagePostsANotificationAndOpeningItTellsTheApp() throws Exception {
        FREContext context = initialized("gms=250000");
        Air.nextEvent(context, 5000, android::settle);
        // The GCM service is started with an empty intent, and the loop waits until it stops
        // itself. No notification is posted for that empty message.
        ServiceController<GcmIntentService> service = Robolectric.buildService(GcmIntentService.class, new Intent()).create().startCommand(0, 1);
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            Thread.sleep(10);
        }
        assertTrue(notifications().isEmpty());
        Air.call(context, "BeaconOnInvoke");
        assertNull(Air.nextEvent(context, 300, android::settle));

        android.step("+com.google.android.c2dm.intent.RECEIVE", "{\"title\":\"Jackpot\",\"text\":\"Spin now\",\"room\":\"7\"}");
        assertEquals("Jackpot: Spin now", titleAndText(notifications().get(0)));
        // Once the notification is tapped, BeaconOnInvoke sends NOTIFICATION_INVOKED with the
        // message JSON as its level, so room comes back as 7.
        android.step("!tap", "[]");
        Air.call(context, "BeaconOnInvoke");

        String[] invoked = Air.nextEvent(context, 5000, android::settle);
        assertEquals("NOTIFICATION_INVOKED", invoked[0]);
        assertEquals("7", new JSONObject(invoked[1]).getString("room"));
    }

    @Test
    public void theIconNameIsKeptAndUsedByTheNextNotification() throws Exception {
        FREContext context = initialized();
        assertTrue(Air.call(context, "BeaconIsSupported").getAsBool());
        assertTrue(Air.call(context, "BeaconHasGrantedPermissions").getAsBool());

        Air.call(context, "BeaconSetNotificationIconName", "notification_star");
        Air.call(context, "BeaconScheduleLocalNotification", "text", "title", 1, "{}");
        android.step("!wait", "[2]");

        // The name is stored under beaconIcon in the extension's shared preferences, and the next
        // notification's small icon resolves to that resource name.
        assertEquals("notification_star", Extension.getSharedPreferences(context.getActivity()).getString("beaconIcon", null));
        assertEquals("notification_star", context.getActivity().getResources().getResourceEntryName(notifications().get(0).getSmallIcon().getResId()));
        Air.call(context, "BeaconSetNotificationIconName", "icon");
    }
}
