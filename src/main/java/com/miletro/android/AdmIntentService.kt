/*
 * Receives Amazon Device Messaging callbacks and forwards them to NotificationsApi tagged with the
 * ADM provider. A new registration ID is passed on, unregistration is reported as a failed
 * registration, and registration errors are only logged. Message extras are copied into
 * WorkManager Data and posted only when they carry the app request UID.
 */
package com.miletro.android

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.work.Data
import com.amazon.device.messaging.ADMMessageHandlerBase
import com.amazon.device.messaging.ADMMessageReceiver
import com.miletro.android.PushNotificationsProvider.ADM

class AdmIntentService : ADMMessageHandlerBase(TAG) {

    companion object {
        private const val TAG = "AdmIntentService"
    }

    /**
     * Routes ADM broadcasts to this service.
     */
    class Receiver : ADMMessageReceiver(AdmIntentService::class.java)

    override fun onRegistered(newRegistrationId: String) = NotificationsApi.onRegistered(ADM, newRegistrationId)

    /**
     * The registration ID is ignored, and NotificationsApi gets only a fixed reason.
     */
    override fun onUnregistered(registrationId: String) =
        NotificationsApi.onFailedToRegister(ADM, "ADM has unregistered the app")

    override fun onRegistrationError(errorId: String) {
        Log.e(TAG, "Unable to register ADM ID: error $errorId")
    }

    override fun onMessage(intent: Intent) {
        intent.extras?.let { bundle ->
            val data = bundle.toData()
            data?.let { notificationContent ->
                if (notificationContent.keyValueMap.isNotEmpty() && notificationContent.getString(Constants.JSON_APP_REQUEST_UID_KEY) != null) {
                    NotificationsApi.postPushNotification(applicationContext, data)
                }

            }
        }
    }

    private fun Bundle.toData(): Data {
        val builder = Data.Builder()
        keySet().forEach {
            builder.putString(it, getString(it))
        }
        return builder.build()
    }
}
