/*
 * Drives the push pipeline end to end through the host.Android helper: step sends a named event
 * with JSON extras, and settle is called where an answer comes later. Each test then reads the
 * notifications posted on the push channel or the messages sent to Unity. UnityPlayer.messages
 * holds each message as object name, method and JSON payload, and setUp clears it so every test
 * counts from zero. Covered are ADM registration, ADM and Firebase messages with their icons and
 * pictures, token hand-off, opening a notification, and the rules that turn a push into
 * notification data.
 */
package com.miletro.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.Data;

import com.amazon.device.messaging.ADM;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import host.Android;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    /**
     * Step names for an incoming ADM message and for a Firebase messaging event.
     */
    private static final String ADM_MESSAGE = "+com.amazon.device.messaging.intent.RECEIVE";
    private static final String FIREBASE_EVENT = "+com.miletro.firebase.MESSAGING_EVENT";
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Android android = new Android();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = android.mainActivity();
        UnityPlayer.messages.clear();
    }

    /** The notifications that the Unity plugin posted, on its push channel. */
    private List<Notification> posted() {
        // Filters on the push channel so notifications posted on other channels don't count.
        return shadowOf(android.mainActivity().getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> Constants.DEFAULT_PUSH_CHANNEL.equals(n.getChannelId())).collect(Collectors.toList());
    }

    private String iconName(int id) {
        return android.mainActivity().getResources().getResourceEntryName(id);
    }

    @Test
    public void admRegistrationAndUnregistrationReachUnity() throws Exception {
        new ADM(android.mainActivity()).startRegister();
        android.settle();
        // Unity's first message must be the registration, with ADM as provider and the same id
        // that ADM itself holds.
        String[] registered = UnityPlayer.messages.get(0);
        assertEquals("OnRegistered", registered[1]);
        JSONObject json = new JSONObject(registered[2]);
        assertEquals("ADM", json.getString("provider"));
        assertEquals(new ADM(android.mainActivity()).getRegistrationId(), json.getString("registration_id"));

        // Reporting that same id as unregistered reaches Unity as a failed registration, still
        // tagged with ADM.
        android.step("+com.amazon.device.messaging.intent.REGISTRATION", "{\"unregistered\":\"" + json.getString("registration_id") + "\"}");
        assertEquals("OnFailedToRegister", UnityPlayer.messages.get(1)[1]);
        assertEquals("ADM", new JSONObject(UnityPlayer.messages.get(1)[2]).getString("provider"));
    }

    @Test
    public void anAdmMessageIsPostedWithItsProfileIcons() throws Exception {
        android.step(ADM_MESSAGE, "{\"app_request_uid\":\"r-1\",\"title\":\"Coins\",\"text\":\"Collect\",\"notification_profile\":\"hov_coin\"}");
        Notification coin = posted().get(0);
        assertEquals("Coins", coin.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Collect", coin.extras.getString(Notification.EXTRA_TEXT));
        // The hov_coin profile picks its own small icon resource and adds a large icon.
        assertEquals("hov_coin_android5plus", iconName(coin.getSmallIcon().getResId()));
        assertNotNull(coin.getLargeIcon());

        android.step(ADM_MESSAGE, "{\"app_request_uid\":\"r-2\",\"title\":\"Plain\",\"text\":\"Hello\",\"notification_profile\":\"hov_none\"}");
        assertEquals(2, posted().size());
        // The hov_none profile falls back to app_icon with no large icon.
        assertTrue(posted().stream().anyMatch(n -> iconName(n.getSmallIcon().getResId()).equals("app_icon") && n.getLargeIcon() == null));

        // A message with no app_request_uid, or one with no title, posts nothing, so the count
        // stays at two.
        android.step(ADM_MESSAGE, "{\"title\":\"No request\",\"text\":\"Hello\"}");
        android.step(ADM_MESSAGE, "{\"app_request_uid\":\"r-3\",\"text\":\"No title\"}");
        assertEquals(2, posted().size());
    }

    @Test
    public void firebaseMessagesAndTokensAreHandedOn() throws Exception {
        File picture = temp.newFile("picture.bin");
        // The picture is a real PNG copied to a temporary file, so the attachment URL inside the
        // itbl string points at an image that can be read.
        Files.copy(new File("src/main/res/drawable-nodpi/app_icon.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // itbl is itself a JSON string, so its quotes are escaped twice: once for the Java literal
        // and once inside the outer JSON.
        android.step(FIREBASE_EVENT, "{\"com.miletro.firebase.EXTRA_MESSAGE\":{\"title\":\"Sale\",\"body\":\"Half price\","
                + "\"itbl\":\"{\\\"campaignId\\\":5,\\\"attachment-url\\\":\\\"" + picture.toURI() + "\\\"}\"}}");
        Notification sale = posted().get(0);
        assertEquals("Half price", sale.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(sale.extras.getParcelable(Notification.EXTRA_PICTURE));

        android.step(FIREBASE_EVENT, "{\"com.miletro.firebase.EXTRA_TOKEN\":\"fcm-token-1\"}");
        assertArrayEquals(new String[] {"NotificationsApi", "OnRegistered", "{\"provider\":\"GOOGLE_PLAY\",\"registration_id\":\"fcm-token-1\"}"},
                UnityPlayer.messages.get(0));

        // A token under any other event name is ignored, so Unity still has one message.
        android.step("+com.miletro.firebase.OTHER_EVENT", "{\"com.miletro.firebase.EXTRA_TOKEN\":\"fcm-token-2\"}");
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void anIterableMessageWithoutAPictureIsPostedAndOpens() throws Exception {
        android.step(FIREBASE_EVENT, "{\"com.miletro.firebase.EXTRA_MESSAGE\":{\"title\":\"Flash\",\"body\":\"Gems -30%\","
                + "\"itbl\":\"{\\\"campaignId\\\":9,\\\"messageId\\\":\\\"m9\\\"}\"}}");
        Notification flash = posted().get(0);
        assertEquals("Flash", flash.extras.getString(Notification.EXTRA_TITLE));
        assertNull(flash.extras.getParcelable(Notification.EXTRA_PICTURE));

        // A tap with no channel still opens the notification, and its user_data carries the
        // campaign and message ids from itbl.
        android.step("!tap", "[]");
        assertEquals("OnNotificationOpened", UnityPlayer.messages.get(0)[1]);
        JSONObject userData = new JSONObject(UnityPlayer.messages.get(0)[2]).getJSONObject("user_data");
        assertEquals(9, userData.getInt("campaignId"));
        assertEquals("m9", userData.getString("messageId"));
    }

    @Test
    public void openingANotificationHandsItsJsonToUnity() throws Exception {
        android.step(ADM_MESSAGE, "{\"app_request_uid\":\"r-1\",\"title\":\"Coins\",\"text\":\"Collect\",\"notification_profile\":\"hov_coin\",\"room\":\"7\"}");
        android.step("!tap", "[\"" + Constants.DEFAULT_PUSH_CHANNEL + "\"]");

        String[] opened = UnityPlayer.messages.get(0);
        assertEquals("OnNotificationOpened", opened[1]);
        JSONObject json = new JSONObject(opened[2]);
        // The opened JSON keeps the profile and the channel at the top level and has an id. Its
        // user_data keeps room but none of the _CT_ copies of title, text or profile.
        assertEquals("hov_coin", json.getString("notification_profile"));
        assertEquals(Constants.DEFAULT_PUSH_CHANNEL, json.getString("channel_id"));
        assertTrue(json.has("id"));
        JSONObject userData = json.getJSONObject("user_data");
        assertEquals("7", userData.getString("room"));
        assertFalse(userData.has("_CT_TITLE") || userData.has("_CT_TEXT") || userData.has("_CT_NOTIFICATION_PROFILE"));

        // A second post with other data comes before the first notification's own content intent
        // is fired.
        android.step(ADM_MESSAGE, "{\"app_request_uid\":\"r-2\",\"title\":\"Gems\",\"text\":\"Later\",\"room\":\"8\"}");
        posted().stream().filter(n -> "Coins".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get().contentIntent.send();
        android.settle();
        // The first notification still opens with room 7, so the later post didn't replace its
        // data.
        assertEquals("7", new JSONObject(UnityPlayer.messages.get(1)[2]).getJSONObject("user_data").getString("room"));
    }

    @Test
    public void payloadRules() throws Exception {
        // A plain message drops title, text and profile from user_data, and keeps its other fields
        // plus the channel under _CT_CHANNEL_ID.
        Data beacon = new Data.Builder().putAll(Map.<String, Object>of("title", "T", "text", "X", "room", "7", "notification_profile", "hov_sale")).build();
        JSONObject beaconJson = new JSONObject(NotificationUtils.INSTANCE.buildNotificationJson(1,
                NotificationUtils.INSTANCE.buildNotificationDataFromReceivedPush(beacon, "channel")));
        assertEquals("{\"_CT_CHANNEL_ID\":\"channel\",\"room\":\"7\"}", beaconJson.getJSONObject("user_data").toString());

        // An Iterable message takes its text from body and its picture from itbl's attachment-url.
        // Its user_data gets only campaignId from itbl plus the fields of custom_data, and not
        // room.
        Data iterable = new Data.Builder().putAll(Map.<String, Object>of("title", "T", "body", "B", "room", "7",
                "itbl", "{\"campaignId\":5,\"other\":1,\"attachment-url\":\"file:/x\"}", "custom_data", "{\"deeplink\":\"shop\"}")).build();
        Data iterableData = NotificationUtils.INSTANCE.buildNotificationDataFromReceivedPush(iterable, "channel");
        assertEquals("B", iterableData.getString(Constants.KEY_TEXT));
        assertEquals("file:/x", iterableData.getString(Constants.KEY_BIG_PICTURE_URL));
        JSONObject iterableJson = new JSONObject(NotificationUtils.INSTANCE.buildNotificationJson(2, iterableData));
        assertEquals("{\"campaignId\":5,\"deeplink\":\"shop\"}", iterableJson.getJSONObject("user_data").toString());

        // A message without a title, or one with a title but no body or text, gives null: nothing
        // to post.
        assertNull(NotificationUtils.INSTANCE.buildNotificationDataFromReceivedPush(
                new Data.Builder().putString("text", "silent").build(), "channel"));
        assertNull(NotificationUtils.INSTANCE.buildNotificationDataFromReceivedPush(
                new Data.Builder().putString("title", "T").putString("itbl", "{}").build(), "channel"));
    }
}
