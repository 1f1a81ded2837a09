/*
 * Forwards Firebase events to NotificationsApi: message data become WorkManager Data for posting,
 * and a new token is reported as a GOOGLE_PLAY registration.
 */
package com.miletro.android

import android.content.Context
import androidx.work.Data
import com.google.firebase.messaging.RemoteMessage

/**
 * Hands what Firebase Cloud Messaging delivers on to NotificationsApi.
 */
object GooglePlayProvider {

    fun postPushNotification(context: Context, remoteMessage: RemoteMessage) {
        // Copies the data map into a HashMap<String, Any>, the map type putAll takes.
        val data = Data.Builder().putAll(HashMap<String, Any>(remoteMessage.data)).build()
        NotificationsApi.postPushNotification(context, data)
    }

    fun registerNewToken(context: Context, token: String) {
        NotificationsApi.onRegistered(PushNotificationsProvider.GOOGLE_PLAY, token)
    }
}
