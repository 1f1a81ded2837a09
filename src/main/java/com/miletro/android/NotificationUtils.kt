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
    fun notificationData(userData: Map<String, String>?, channelId: String?, title: String?, text: String?, notificationProfile: String?, notificationId: Int): Data {

        val dataBuilder = Data.Builder()
                .putString("_CT_TITLE", title)
                .putString("_CT_TEXT", text)
                .putString("_CT_NOTIFICATION_PROFILE", notificationProfile)
                .putString("_CT_CHANNEL_ID", channelId)
                .putInt("_CT_ID", notificationId)

        // User entries are written after the _CT_ keys, so a user key with the same name overrides
        // them.
        userData?.let {
            for (entry in it.entries) {
                dataBuilder.putString(entry.key, entry.value)
            }
        }

        return dataBuilder.build()
    }

    fun buildNotification(context: Context, id: Int, notificationData: Data): android.app.Notification {
        val title = notificationData.getString("_CT_TITLE")
        val text = notificationData.getString("_CT_TEXT")
        val notificationProfile = notificationData.getString("_CT_NOTIFICATION_PROFILE")
        // An absent channel id becomes an empty string because the builder requires a non-null id.
        val channelId = notificationData.getString("_CT_CHANNEL_ID") ?: ""
        var notificationProfileLargeIcon = 0
        var notificationProfileSound = 0
        val resources = context.resources

        val notificationIcon = getNotificationIcon(context, notificationProfile)

        // The large icon and sound are only looked up when a profile name is given. Otherwise both
        // stay 0 and are skipped.
        if (!notificationProfile.isNullOrEmpty()) {
            val largeIconFileName = notificationProfile + "_large"
            notificationProfileLargeIcon = getResourceIdentifier(context, largeIconFileName)
            notificationProfileSound = resources.getIdentifier(notificationProfile, "raw", context.packageName)
        }

        val mainIndentIntent = Intent(context, getMainActivityClass(context))
        val notificationIntent = Intent(context, NotificationHandlerActivity::class.java)
        notificationIntent.putExtra("_CT_NOTIFICATION", buildNotificationJson(id, notificationData))

        // The notification id is the request code, so each notification keeps its own JSON. The
        // main activity comes first so it sits under the handler in the back stack.
        val notificationPendingIntent = PendingIntent.getActivities(context, id, arrayOf(mainIndentIntent, notificationIntent),
                getNotificationIntentFlags()
        )

        val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notificationIcon)
                .setContentTitle(title)
                .setDefaults(getDefaultNotificationOptions(notificationProfileSound))
                .setContentText(text)
                .setContentIntent(notificationPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))

        if (notificationProfileLargeIcon != 0) {
            val bm = BitmapFactoryInstrumentation.decodeResource(resources, notificationProfileLargeIcon)
            val height = resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
            val width = resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
            val scaledLargeIcon = Bitmap.createScaledBitmap(bm, width, height, false)
            builder.setLargeIcon(scaledLargeIcon)
        }

        if (notificationProfileSound != 0) {
            // This URI form names the same raw resource that getIdentifier found above.
            val path = Uri.parse("android.resource://" + context.packageName + "/raw/" + notificationProfile)
            builder.setSound(path)
        }

        notificationData.getString("_CT_BIG_PICTURE_URL")?.let { bigPictureUrl ->
            try {
                // This fetch blocks. Only IOException is caught. If the fetch fails or
                // decodeStream returns null, the BigTextStyle set above is kept.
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

    private fun getNotificationIntentFlags(): Int {
        // FLAG_IMMUTABLE is only added from API 23, the level where the flag exists.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    fun getMainActivityClass(context: Context): Class<*>? {
        val packageName = context.packageName
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        var mainActiviyClass: Class<*>? = null

        try {
            val componentName = launchIntent?.component
            if (componentName != null) {
                // If the launch intent or its component is missing, or the class cannot be loaded,
                // this returns null.
                mainActiviyClass = Class.forName(componentName.className)
            }
        } catch (e: Exception) {
            Log.e("TAG", "Unable to find Main Activity Class")
        }

        return mainActiviyClass
    }

    private fun getNotificationIcon(context: Context, notificationProfile: String?): Int {
        var notificationIcon = 0

        // The lookup order is profile_android5plus, then profile, then app_icon, each tried as
        // mipmap before drawable. The result stays 0 if none of them exist.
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

    private fun getResourceIdentifier(context: Context, name: String): Int {
        var identifier: Int = context.resources.getIdentifier(name, "mipmap", context.packageName)

        if (isInvalidResId(identifier)) {
            identifier = context.resources.getIdentifier(name, "drawable", context.packageName)
        }

        return identifier
    }

    /**
     * Returns null when the JSON cannot be built.
     */
    fun buildNotificationJson(id: Int, userData: Data): String? {
        return try {
            val notificationJson = JSONObject()
            notificationJson.put("id", id)
            notificationJson.put("notification_profile", userData.getString("_CT_NOTIFICATION_PROFILE"))
            notificationJson.put("channel_id", userData.getString("_CT_CHANNEL_ID"))

            notificationJson.put("user_data", buildUserDataJson(userData))
            JSONObjectInstrumentation.toString(notificationJson)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    private fun buildUserDataJson(userData: Data): JSONObject {
        // This is true only when itbl is present with a non-null value, which matches the routing
        // in buildNotificationDataFromReceivedPush.
        val userDataJson: JSONObject = if (userData.hasKeyWithValueOfType("itbl", Any::class.java)) {
            Log.d("CoreTech-Notifications", "building userData for ITERABLE")
            buildIterableUserData(userData)
        } else {
            Log.d("CoreTech-Notifications", "building userData for BEACON")
            buildBeaconUserData(userData)
        }
        Log.d("CoreTech-Notifications", "built UserDataJson - userDataJson: $userDataJson")
        return userDataJson
    }

    private fun buildIterableUserData(userData: Data): JSONObject {
        val userDataJson = JSONObject()

        val iterableData = userData.getString("itbl")
        if (iterableData != null && !iterableData.isEmpty()) {
            // Malformed itbl JSON throws JSONException here. buildNotificationJson catches it and
            // returns null.
            val iterableDataJson = JSONObject(iterableData)
            val keys: Iterator<String> = iterableDataJson.keys()
            while (keys.hasNext()) {
                val key: String = keys.next()
                // Only campaignId, messageId and templateId are copied from the itbl payload.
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

        // custom_data entries are added after the itbl keys, so a custom key with the same name
        // replaces the itbl value.
        val customData = userData.getString("custom_data")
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

    private fun isValidIterableKey(key: String): Boolean {
        return key == "campaignId" || key == "messageId" || key == "templateId"
    }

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
     * Title, text and profile are dropped because they are sent as top-level fields.
     * _CT_CHANNEL_ID, _CT_ID, _CT_BIG_PICTURE_URL and every other non-null entry are kept.
     */
    private fun isValidDataEntry(key: String, value: Any?): Boolean {
        return if (key == "_CT_TITLE" || key == "_CT_TEXT" || key == "_CT_NOTIFICATION_PROFILE"
                || value == null) {
            false
        } else {
            true
        }
    }

    fun buildPersistentNotificationJson(triggerInSeconds: Int, bundleData: CompatBundle): String? {
        try {
            val notificationJson = JSONObject()
            notificationJson.put("title", bundleData.getString("_CT_TITLE"))
            notificationJson.put("text", bundleData.getString("_CT_TEXT"))
            // Multiplying by 1000L keeps the math in Long. For example, 60 seconds gives now +
            // 60000 ms. In Int, values above 2147483 seconds would overflow.
            notificationJson.put("trigger_time", System.currentTimeMillis() + triggerInSeconds * 1000L)

            notificationJson.put("notification_profile", bundleData.getString("_CT_NOTIFICATION_PROFILE"))
            notificationJson.put("channel_id", bundleData.getString("_CT_CHANNEL_ID"))

            notificationJson.put("user_data", bundleData.toJson())
            return JSONObjectInstrumentation.toString(notificationJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    fun buildNotificationDataFromReceivedPush(receivedExtras: Data, channelId: String): Data? {
        return if (receivedExtras.getString("itbl") != null) {
            Log.d("CoreTech-Notifications", "building notification data for ITERABLE")
            buildIterableNotification(receivedExtras, channelId)
        } else {
            Log.d("CoreTech-Notifications", "building notification data for BEACON")
            buildBeaconNotification(receivedExtras, channelId)
        }
    }

    private fun buildBeaconNotification(receivedExtras: Data, channelId: String): Data? {
        val title = receivedExtras.getString("title")
        val text = receivedExtras.getString("text")
        // A push without title or text is treated as silent, and no notification data is produced.
        if (title == null || text == null) {
            Log.d("CoreTech-Notifications", "Silent push detected - aborting notification building")
            return null
        }

        val map = receivedExtras.keyValueMap.toMutableMap()
        // The as String? cast throws ClassCastException if the value is present but is not a
        // String.
        val notificationProfile: String? = if (map.containsKey("notification_profile")) map["notification_profile"] as String? else null
        var bigPictureUrl: String? = null
        if (map.containsKey("bigpic_url")) {
            bigPictureUrl = map["bigpic_url"] as String?
        }
        map.remove("title")
        map.remove("text")
        map.remove("notification_profile")
        map["_CT_TITLE"] = title
        map["_CT_TEXT"] = text
        map["_CT_CHANNEL_ID"] = channelId
        notificationProfile?.let    { map["_CT_NOTIFICATION_PROFILE"] = it }
        bigPictureUrl?.let          { map["_CT_BIG_PICTURE_URL"] = it }

        val dataBuilder = Data.Builder().putAll(map)
        return dataBuilder.build()
    }

    private fun buildIterableNotification(receivedExtras: Data, channelId: String): Data? {
        val title = receivedExtras.getString("title")
        val body = receivedExtras.getString("body")
        if (title == null || body == null) {
            Log.d("CoreTech-Notifications", "Silent push detected - aborting notification building")
            return null
        }

        // The "body" key is not removed, so it stays in the data next to _CT_TEXT.
        val map = receivedExtras.keyValueMap.toMutableMap()
        val notificationProfile: String? = if (map.containsKey("notification_profile")) map["notification_profile"] as String? else null
        map.remove("title")
        map.remove("text")
        map.remove("notification_profile")
        map["_CT_TITLE"] = title
        map["_CT_TEXT"] = body
        map["_CT_CHANNEL_ID"] = channelId
        notificationProfile?.let    { map["_CT_NOTIFICATION_PROFILE"] = it }

        receivedExtras.getString("itbl")?.let { itblPayload ->
            val itblObj = JSONObject(itblPayload)
            val attachmentUrl = itblObj.optString("attachment-url", null)
            attachmentUrl?.let  { map["_CT_BIG_PICTURE_URL"] = it }
        }

        val dataBuilder = Data.Builder().putAll(map)
        return dataBuilder.build()
    }

    private fun getDefaultNotificationOptions(notificationProfileSound: Int): Int {
        return when (notificationProfileSound) {
            0 -> Notification.DEFAULT_ALL
            else -> Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE
        }
    }

    /**
     * getIdentifier returns 0 for a missing resource, and 0 is never a valid id.
     */
    private fun isInvalidResId(resId: Int) = resId == 0
}
