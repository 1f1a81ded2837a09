package com.miletro.android

import android.app.Activity
import android.os.Bundle

/**
 * Opened by a tapped notification: hands the notification's JSON to Unity and finishes.
 */
class NotificationHandlerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(Constants.KEY_NOTIFICATION)?.let { NotificationsApi.onNotificationOpened(it) }
        finish()
    }
}
