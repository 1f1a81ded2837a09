/*
 * Receives a broadcast that carries Firebase messaging data and forwards it to GooglePlayProvider.
 * A RemoteMessage extra is posted as a push notification, and a token extra is registered as a new
 * token. Broadcasts with any other action are logged and ignored.
 */
package com.miletro.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingEventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A null action does not match either, so it is also logged and dropped.
        if (!intent.action.contentEquals("com.miletro.firebase.MESSAGING_EVENT")) {
            Log.w("GooglePlayProvider","This Receiver is not supposed to be called for this action ${intent.action}")
            return
        }
        handleIntent(intent, context)
    }

    private fun handleIntent(intent: Intent, context: Context) {
        val remoteMessage =
            intent.getParcelableExtra<RemoteMessage>("com.miletro.firebase.EXTRA_MESSAGE")

        if (remoteMessage != null) {
            // Redirect the RemoteMessage object to where it is needed
            GooglePlayProvider.postPushNotification(context, remoteMessage)
        }

        // The token is checked separately from the message, so an intent that carries both extras
        // triggers both calls, with the message handled first.
        val token = intent.getStringExtra("com.miletro.firebase.EXTRA_TOKEN")
        if (token != null) {
            // Redirect the new token to where it is needed
            GooglePlayProvider.registerNewToken(context, token)
        }
    }
}
