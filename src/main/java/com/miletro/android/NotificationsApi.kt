/*
 * Builds small JSON payloads and sends them to Unity through UnitySendMessage, addressed to the
 * NotificationsApi game object. Received pushes become notifications on the default push channel,
 * and each one gets a fresh id from a shared counter.
 */
package com.miletro.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Data
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * Tells Unity of push registrations and opened notifications, and posts received pushes.
 */
object NotificationsApi {
    const val UNITY_GAME_OBJECT = "NotificationsApi"
    /**
     * Seeded from the low 24 bits of the wall clock, so the first id falls between 1 and 16777216
     * and depends on the start time; a seed of 1000 gives ids 1001, 1002 and so on. AtomicInteger
     * keeps the ids distinct across threads.
     */
    private val nextNotificationId = AtomicInteger((System.currentTimeMillis() and 0xFFFFFF).toInt())

    fun onRegistered(provider: PushNotificationsProvider, registrationId: String) {
        val json = JSONObject()
            .put(Constants.JSON_PROVIDER_KEY, provider.name)
            .put(Constants.JSON_REGISTRATION_ID_KEY, registrationId)
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnRegistered", json.toString())
    }

    fun onFailedToRegister(provider: PushNotificationsProvider, message: String) {
        val json = JSONObject()
            .put(Constants.JSON_PROVIDER_KEY, provider.name)
            .put("error", message)
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnFailedToRegister", json.toString())
    }

    fun onNotificationOpened(notificationJson: String) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnNotificationOpened", notificationJson)
    }

    /**
     * A push without what a notification needs is silent and posts nothing.
     */
    fun postPushNotification(context: Context, data: Data) {
        val notificationData = NotificationUtils.buildNotificationDataFromReceivedPush(data, Constants.DEFAULT_PUSH_CHANNEL) ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26 (O), and before that notify needs no
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(Constants.DEFAULT_PUSH_CHANNEL, Constants.DEFAULT_PUSH_CHANNEL, NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // The same id goes into buildNotification and into notify.
        val id = nextNotificationId.incrementAndGet()
        manager.notify(id, NotificationUtils.buildNotification(context, id, notificationData))
    }
}
