/*
 * Turns received push payloads into WorkManager Data, and turns that Data into a posted-ready
 * Android notification plus a JSON string for NotificationHandlerActivity.
 * buildNotificationDataFromReceivedPush chooses the Iterable or Beacon path by whether
 * ITERABLE_KEY is present, moves title, text and profile from their JSON_ keys to the KEY_ keys,
 * and adds the channel id. buildNotification later reads those same KEY_ keys back, so the key
 * names are the contract between the two steps. It also resolves icons and sound from resources
 * named after the profile and attaches a PendingIntent carrying the buildNotificationJson output.
 * notificationData and buildPersistentNotificationJson build the same shapes from explicit
 * arguments or a CompatBundle.
 */
package com.miletro.android

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.Data
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.miletro.android.compat.CompatBundle
import java.io.IOException
import java.io.InputStream
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

object NotificationUtils {
    /**
     * The standard keys are written before userData, so a userData entry that shares a key with
     * title, text, profile or channel id replaces the argument's value. build() throws if the
     * serialized result exceeds WorkManager's Data size limit.
     */
    fun notificationData(userData: Map<String, String>?, channelId: String?, title: String?, text: String?, notificationProfile: String?, notificationId: Int): Data {

        val dataBuilder = Data.Builder()
                .putString(Constants.KEY_TITLE, title)
                .putString(Constants.KEY_TEXT, text)
                .putString(Constants.KEY_NOTIFICATION_PROFILE, notificationProfile)
                .putString(Constants.KEY_CHANNEL_ID, channelId)
                .putInt(Constants.KEY_ID, notificationId)

        userData?.let {
            for (entry in it.entries) {
                dataBuilder.putString(entry.key, entry.value)
            }
        }

        return dataBuilder.build()
    }

    fun buildNotification(context: Context, id: Int, notificationData: Data): android.app.Notification {
        val title = notificationData.getString(Constants.KEY_TITLE)
        val text = notificationData.getString(Constants.KEY_TEXT)
        val notificationProfile = notificationData.getString(Constants.KEY_NOTIFICATION_PROFILE)
        // Falls back to an empty string when the Data has no channel id, because
        // NotificationCompat.Builder takes a channel id argument.
        val channelId = notificationData.getString(Constants.KEY_CHANNEL_ID) ?: ""
        // Zero means "no resource", matching what getIdentifier returns when a name is missing;
        // the branches below test for 0.
        var notificationProfileLargeIcon = 0
        var notificationProfileSound = 0
        val resources = context.resources

        val notificationIcon = getNotificationIcon(context, notificationProfile)

        // For profile "promo", the large icon is looked up as "promo_large" in mipmap and then
        // drawable, and the sound as "promo" in res/raw.
        if (!notificationProfile.isNullOrEmpty()) {
            val largeIconFileName = notificationProfile + "_large"
            notificationProfileLargeIcon = getResourceIdentifier(context, largeIconFileName)
            notificationProfileSound = resources.getIdentifier(notificationProfile, "raw", context.packageName)
        }

        val mainActivityIntent = Intent(context, getMainActivityClass(context))
        val notificationIntent = Intent(context, NotificationHandlerActivity::class.java)
        // The JSON holds the id, profile, channel and filtered user data, so the handler activity
        // can tell which notification was tapped.
        notificationIntent.putExtra(Constants.KEY_NOTIFICATION, buildNotificationJson(id, notificationData))

        // The notification id is the request code, so each notification keeps its own JSON. The
        // main activity comes first so it sits under the handler in the back stack.
        val notificationPendingIntent = PendingIntent.getActivities(context, id, arrayOf(mainActivityIntent, notificationIntent),
                getNotificationIntentFlags()
        )

        // BigTextStyle lets long text expand; it is replaced below by BigPictureStyle only if a
        // picture downloads and decodes.
        val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notificationIcon)
                .setContentTitle(title)
                .setDefaults(getDefaultNotificationOptions(notificationProfileSound))
                .setContentText(text)
                .setContentIntent(notificationPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))

        // The decoded resource is scaled to the platform's large-icon size; getDimension returns
        // pixels as a float, which toInt truncates.
        if (notificationProfileLargeIcon != 0) {
            val bm = BitmapFactoryInstrumentation.decodeResource(resources, notificationProfileLargeIcon)
            val height = resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
            val width = resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
            val scaledLargeIcon = Bitmap.createScaledBitmap(bm, width, height, false)
            builder.setLargeIcon(scaledLargeIcon)
        }

        if (notificationProfileSound != 0) {
            val path = Uri.parse("android.resource://" + context.packageName + "/raw/" + notificationProfile)
            builder.setSound(path)
        }

        // The download runs synchronously inside this call, so buildNotification blocks its thread
        // on the network. Only an IOException is caught, and a null decode result leaves the
        // BigTextStyle in place.
        notificationData.getString(Constants.KEY_BIG_PICTURE_URL)?.let { bigPictureUrl ->
            try {
                val inputStream = URL(bigPictureUrl).content as InputStream
                val bigPicture = inputStream.use { BitmapFactoryInstrumentation.decodeStream(it) }
                bigPicture?.let {
                    val bigPictureStyle = NotificationCompat.BigPictureStyle()
                    bigPictureStyle.bigPicture(it)
                    bigPictureStyle.setBigContentTitle(title)
                    bigPictureStyle.setSummaryText(text)
                    builder.setStyle(bigPictureStyle)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return builder.build()
    }

    /**
     * FLAG_IMMUTABLE exists from API 23. FLAG_UPDATE_CURRENT replaces the extras of an existing
     * PendingIntent with the same request code, so a reused id carries the newest JSON.
     */
    private fun getNotificationIntentFlags(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Resolves the launcher activity through the package manager's launch intent. Returns null
     * when there is no launch intent, no component, or the class cannot be loaded.
     */
    fun getMainActivityClass(context: Context): Class<*>? {
        val packageName = context.packageName
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        var mainActivityClass: Class<*>? = null

        try {
            val componentName = launchIntent?.component
            if (componentName != null) {
                mainActivityClass = Class.forName(componentName.className)
            }
        } catch (e: Exception) {
            Log.e("TAG", "Unable to find Main Activity Class")
        }

        return mainActivityClass
    }

    /**
     * For profile "promo" the order is promo_android5plus, then promo, then app_icon, each tried
     * as mipmap and then drawable. If all of them fail, 0 is returned.
     */
    private fun getNotificationIcon(context: Context, notificationProfile: String?): Int {
        var notificationIcon = 0

        if (!notificationProfile.isNullOrEmpty()) {
            notificationIcon = getResourceIdentifier(context, notificationProfile + "_android5plus")
            if (isInvalidResId(notificationIcon)) {
                notificationIcon = getResourceIdentifier(context, notificationProfile)
            }
        }

        if (isInvalidResId(notificationIcon)) {
            notificationIcon = getResourceIdentifier(context, "app_icon")
        }

        return notificationIcon
    }

    /**
     * A mipmap resource wins over a drawable with the same name.
     */
    private fun getResourceIdentifier(context: Context, name: String): Int {
        var identifier: Int = context.resources.getIdentifier(name, "mipmap", context.packageName)

        if (isInvalidResId(identifier)) {
            identifier = context.resources.getIdentifier(name, "drawable", context.packageName)
        }

        return identifier
    }

    /**
     * Returns null when a JSONException escapes, including one thrown while parsing a malformed
     * Iterable payload in buildIterableUserData.
     */
    fun buildNotificationJson(id: Int, userData: Data): String? {
        return try {
            val notificationJson = JSONObject()
            notificationJson.put(Constants.JSON_ID_KEY, id)
            notificationJson.put(Constants.JSON_NOTIFICATION_PROFILE_KEY, userData.getString(Constants.KEY_NOTIFICATION_PROFILE))
            notificationJson.put(Constants.JSON_CHANNELID_KEY, userData.getString(Constants.KEY_CHANNEL_ID))

            notificationJson.put(Constants.JSON_USER_DATA_KEY, buildUserDataJson(userData))
            JSONObjectInstrumentation.toString(notificationJson)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    private fun buildUserDataJson(userData: Data): JSONObject {
        // This is true when ITERABLE_KEY holds any non-null value; otherwise every remaining Data
        // entry is treated as Beacon user data.
        val userDataJson: JSONObject = if (userData.hasKeyWithValueOfType(Constants.ITERABLE_KEY, Any::class.java)) {
            Log.d("CoreTech-Notifications", "building userData for ITERABLE")
            buildIterableUserData(userData)
        } else {
            Log.d("CoreTech-Notifications", "building userData for BEACON")
            buildBeaconUserData(userData)
        }
        Log.d("CoreTech-Notifications", "built UserDataJson - userDataJson: $userDataJson")
        return userDataJson
    }

    /**
     * From the Iterable payload only the campaign, message and template keys are copied; every
     * custom-data key is copied afterwards. A custom key with the same name therefore overrides
     * the payload's value. JSONObject throws on malformed strings, and that exception is not
     * caught here.
     */
    private fun buildIterableUserData(userData: Data): JSONObject {
        val userDataJson = JSONObject()

        val iterableData = userData.getString(Constants.ITERABLE_KEY)
        if (iterableData != null && !iterableData.isEmpty()) {
            val iterableDataJson = JSONObject(iterableData)
            val keys: Iterator<String> = iterableDataJson.keys()
            while (keys.hasNext()) {
                val key: String = keys.next()
                if (isValidIterableKey(key)) {
                    val value: Any = iterableDataJson[key]
                    try {
                        userDataJson.put(key, value)
                    } catch (e: JSONException) {
                        Log.d("CoreTech-Notifications", "fail to put key: $key, value: $value to user data, exception: $e")
                    }
                }
            }
        }

        val customData = userData.getString(Constants.ITERABLE_CUSTOM_DATA)
        if (customData != null && !customData.isEmpty()) {
            val customDataJson = JSONObject(customData)
            val customKeys: Iterator<String> = customDataJson.keys()
            while (customKeys.hasNext()) {
                val key: String = customKeys.next()
                val value: Any = customDataJson[key]
                try {
                    userDataJson.put(key, value)
                } catch (e: JSONException) {
                    Log.d("CoreTech-Notifications", "fail to put key: $key, value: $value to user data, exception: $e")
                }
            }
        }
        Log.d("CoreTech-Notifications", "buildIterableUserData - userData: $userData")
        Log.d("CoreTech-Notifications", "buildIterableUserData - result: $userDataJson")
        return userDataJson
    }

    /**
     * This is the whitelist used for the Iterable payload; custom data bypasses it.
     */
    private fun isValidIterableKey(key: String): Boolean {
        return key == Constants.ITERABLE_CAMPAIGN_KEY || key == Constants.ITERABLE_MESSAGE_KEY || key == Constants.ITERABLE_TEMPLATE_KEY
    }

    /**
     * Copies every entry except title, text and profile, so channel id, id, the big picture URL
     * and any extra push keys reach the JSON.
     */
    private fun buildBeaconUserData(userData: Data): JSONObject {
        val userDataJson = JSONObject()
        for ((key, value) in userData.keyValueMap) {
            if (isValidDataEntry(key, value)) {
                try {
                    userDataJson.put(key, value)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return userDataJson
    }

    /**
     * Title, text and profile are left out because they are already shown in the notification or
     * stored at the top level of the JSON.
     */
    private fun isValidDataEntry(key: String, value: Any?): Boolean {
        return if (key == Constants.KEY_TITLE || key == Constants.KEY_TEXT || key == Constants.KEY_NOTIFICATION_PROFILE
                || value == null) {
            false
        } else {
            true
        }
    }

    /**
     * The 1000L keeps the multiplication in Long. For example, 3,000,000 seconds gives
     * 3,000,000,000 ms, which would overflow Int. For 60 seconds the trigger time is now + 60000
     * ms. User data is the whole bundle, title and text included.
     */
    fun buildPersistentNotificationJson(triggerInSeconds: Int, bundleData: CompatBundle): String? {
        try {
            val notificationJson = JSONObject()
            notificationJson.put(Constants.JSON_TITLE_KEY, bundleData.getString(Constants.KEY_TITLE))
            notificationJson.put(Constants.JSON_TEXT_KEY, bundleData.getString(Constants.KEY_TEXT))
            notificationJson.put(Constants.JSON_TRIGGER_TIME_KEY, System.currentTimeMillis() + triggerInSeconds * 1000L)

            notificationJson.put(Constants.JSON_NOTIFICATION_PROFILE_KEY, bundleData.getString(Constants.KEY_NOTIFICATION_PROFILE))
            notificationJson.put(Constants.JSON_CHANNELID_KEY, bundleData.getString(Constants.KEY_CHANNEL_ID))

            notificationJson.put(Constants.JSON_USER_DATA_KEY, bundleData.toJson())
            return JSONObjectInstrumentation.toString(notificationJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The Iterable path needs ITERABLE_KEY as a string; buildUserDataJson applies a looser
     * any-type check to the same key.
     */
    fun buildNotificationDataFromReceivedPush(receivedExtras: Data, channelId: String): Data? {
        return if (receivedExtras.getString(Constants.ITERABLE_KEY) != null) {
            Log.d("CoreTech-Notifications", "building notification data for ITERABLE")
            buildIterableNotification(receivedExtras, channelId)
        } else {
            Log.d("CoreTech-Notifications", "building notification data for BEACON")
            buildBeaconNotification(receivedExtras, channelId)
        }
    }

    /**
     * A push without both title and text returns null, which marks it as silent, so nothing is
     * built.
     */
    private fun buildBeaconNotification(receivedExtras: Data, channelId: String): Data? {
        val title = receivedExtras.getString(Constants.JSON_TITLE_KEY)
        val text = receivedExtras.getString(Constants.JSON_TEXT_KEY)
        if (title == null || text == null) {
            Log.d("CoreTech-Notifications", "Silent push detected - aborting notification building")
            return null
        }

        // All other received extras are kept, including JSON_BIGPIC_URL, which is copied rather
        // than moved.
        val map = receivedExtras.keyValueMap.toMutableMap()
        val notificationProfile: String? = if (map.containsKey(Constants.JSON_NOTIFICATION_PROFILE_KEY)) map[Constants.JSON_NOTIFICATION_PROFILE_KEY] as String? else null
        var bigPictureUrl: String? = null
        if (map.containsKey(Constants.JSON_BIGPIC_URL)) {
            bigPictureUrl = map[Constants.JSON_BIGPIC_URL] as String?
        }
        // The old keys are removed before the new ones are written, so a value still ends up
        // present even if a JSON_ key and a KEY_ key share a name.
        map.remove(Constants.JSON_TITLE_KEY)
        map.remove(Constants.JSON_TEXT_KEY)
        map.remove(Constants.JSON_NOTIFICATION_PROFILE_KEY)
        map[Constants.KEY_TITLE] = title
        map[Constants.KEY_TEXT] = text
        map[Constants.KEY_CHANNEL_ID] = channelId
        notificationProfile?.let    { map[Constants.KEY_NOTIFICATION_PROFILE] = it }
        bigPictureUrl?.let          { map[Constants.KEY_BIG_PICTURE_URL] = it }

        val dataBuilder = Data.Builder().putAll(map)
        return dataBuilder.build()
    }

    /**
     * The body comes from ITERABLE_BODY_KEY, which stays in the map; JSON_TEXT_KEY is still
     * removed if present.
     */
    private fun buildIterableNotification(receivedExtras: Data, channelId: String): Data? {
        val title = receivedExtras.getString(Constants.JSON_TITLE_KEY)
        val body = receivedExtras.getString(Constants.ITERABLE_BODY_KEY)
        if (title == null || body == null) {
            Log.d("CoreTech-Notifications", "Silent push detected - aborting notification building")
            return null
        }

        val map = receivedExtras.keyValueMap.toMutableMap()
        val notificationProfile: String? = if (map.containsKey(Constants.JSON_NOTIFICATION_PROFILE_KEY)) map[Constants.JSON_NOTIFICATION_PROFILE_KEY] as String? else null
        map.remove(Constants.JSON_TITLE_KEY)
        map.remove(Constants.JSON_TEXT_KEY)
        map.remove(Constants.JSON_NOTIFICATION_PROFILE_KEY)
        map[Constants.KEY_TITLE] = title
        map[Constants.KEY_TEXT] = body
        map[Constants.KEY_CHANNEL_ID] = channelId
        notificationProfile?.let    { map[Constants.KEY_NOTIFICATION_PROFILE] = it }

        // The attachment URL sits inside the nested Iterable JSON. optString with a null fallback
        // yields null when the key is absent, so no big picture key is added then.
        receivedExtras.getString(Constants.ITERABLE_KEY)?.let { itblPayload ->
            val itblObj = JSONObject(itblPayload)
            val attachmentUrl = itblObj.optString(Constants.ITERABLE_ATTACHMENT_URL_KEY, null)
            attachmentUrl?.let  { map[Constants.KEY_BIG_PICTURE_URL] = it }
        }

        val dataBuilder = Data.Builder().putAll(map)
        return dataBuilder.build()
    }

    /**
     * With no profile sound, DEFAULT_ALL includes the default sound. Otherwise only lights and
     * vibration are defaults, so the setSound URI above is used.
     */
    private fun getDefaultNotificationOptions(notificationProfileSound: Int): Int {
        return when (notificationProfileSound) {
            0 -> Notification.DEFAULT_ALL
            else -> Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE
        }
    }

    /**
     * getIdentifier returns 0 when no resource matches the name and type.
     */
    private fun isInvalidResId(resId: Int) = resId == 0
}
