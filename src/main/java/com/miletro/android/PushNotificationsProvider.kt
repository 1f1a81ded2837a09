package com.miletro.android

/**
 * The services that deliver push notifications, named as Unity receives them.
 */
enum class PushNotificationsProvider {
    ADM,
    GOOGLE_PLAY
}
