/*
 * Shared string constants: field names used to read push payloads, keys for a nested data block,
 * keys prefixed with "_CT_" for notification data, and the name of the fallback push channel. The
 * values are exact key spellings, so changing one breaks any lookup that uses the old text.
 */
package com.miletro.android

object Constants {
    /**
     * JSON Keys
     */
    const val JSON_ID_KEY = "id"
    const val JSON_TITLE_KEY = "title"
    const val JSON_TEXT_KEY = "text"
    const val JSON_PROVIDER_KEY = "provider"
    const val JSON_NOTIFICATION_PROFILE_KEY = "notification_profile"

    const val JSON_CHANNELID_KEY = "channel_id"
    const val JSON_TRIGGER_TIME_KEY = "trigger_time"
    const val JSON_APP_REQUEST_UID_KEY = "app_request_uid"

    const val JSON_USER_DATA_KEY = "user_data"
    const val JSON_REGISTRATION_ID_KEY = "registration_id"
    const val JSON_BIGPIC_URL = "bigpic_url"

    /**
     * Iterable
     */
    const val ITERABLE_KEY = "itbl"
    const val ITERABLE_CUSTOM_DATA = "custom_data"
    const val ITERABLE_BODY_KEY = "body"
    const val ITERABLE_TEMPLATE_KEY = "templateId"
    const val ITERABLE_MESSAGE_KEY = "messageId"
    const val ITERABLE_CAMPAIGN_KEY = "campaignId"
    /**
     * This key uses a hyphen, unlike its neighbours, so lookups must match that spelling exactly.
     */
    const val ITERABLE_ATTACHMENT_URL_KEY = "attachment-url"
    const val ITERABLE_PROMOTE_CODE_KEY = "promotion_code"

    /**
     * Notification keys
     */
    const val KEY_NOTIFICATION = "_CT_NOTIFICATION"
    const val KEY_NOTIFICATION_PROFILE = "_CT_NOTIFICATION_PROFILE"
    const val KEY_TITLE = "_CT_TITLE"
    const val KEY_TEXT = "_CT_TEXT"
    const val KEY_ID = "_CT_ID"
    const val KEY_CHANNEL_ID = "_CT_CHANNEL_ID"
    const val KEY_BIG_PICTURE_URL = "_CT_BIG_PICTURE_URL"
    const val KEY_USER_DATA = "_CT_USER_DATA"

    /**
     * Default
     */
    const val DEFAULT_PUSH_CHANNEL = "DefaultPushChannel"

}
