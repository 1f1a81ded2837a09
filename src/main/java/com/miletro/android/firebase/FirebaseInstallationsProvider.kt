/*
 * Fetches and deletes the Firebase Installations ID asynchronously and reports each outcome to a
 * listener as strings instead of exceptions. Each public method adds a completion listener to the
 * Firebase task. That listener routes to a success helper or an error helper, and each helper logs
 * and then calls the caller's listener once. A failure passes an empty ID together with the
 * exception text, while a successful deletion passes an empty error string.
 */
package com.miletro.android.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.miletro.android.firebase.utils.Logger

internal class FirebaseInstallationsProvider(
    private val firebaseInstallations: FirebaseInstallations
) : InstallationsProvider {
    override fun getInstanceId(listener: OnInstanceIdReceivedListener) {
        firebaseInstallations.id.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                onGetInstanceIdSuccess(listener, task)
            } else {
                onGetInstanceIdError(listener, task.exception)
            }
        }
    }

    private fun onGetInstanceIdSuccess(listener: OnInstanceIdReceivedListener, task: Task<String?>) {
        // A null result becomes an empty string, so FirebaseResponse always receives a value,
        // along with the message to use for an empty ID.
        val response = FirebaseResponse(task.result ?: EMPTY_STRING, EMPTY_INSTANCE_ID_ERROR)
        // An invalid response is only logged; the listener below still receives whatever value and
        // error the response holds.
        if(!response.isValid) {
            Logger.w(TAG, "Got wrong response ${response.error}")
        }

        Logger.d(TAG, "getInstanceId succeed instanceId: ${response.value}")
        listener.onInstanceIdReceived(response.value, response.error)
    }

    private fun onGetInstanceIdError(listener: OnInstanceIdReceivedListener, exception: Exception?) {
        Logger.w(TAG, "getInstanceId failed with exception: $exception")
        // The exception can be null here, so its text is read through a property that accepts a
        // nullable receiver.
        listener.onInstanceIdReceived(EMPTY_STRING, exception.text)
    }

    override fun deleteInstanceId(listener: OnInstanceIdDeletedListener) {
        Logger.d(TAG, "deleteInstanceId called")

        firebaseInstallations.delete().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                onDeleteInstanceIdSuccess(listener)
            } else {
                onDeleteInstanceIdError(listener, task.exception)
            }
        }
    }

    private fun onDeleteInstanceIdSuccess(listener: OnInstanceIdDeletedListener) {
        Logger.d(TAG, "deleteInstanceId succeeded")
        // An empty error string signals a successful deletion.
        listener.onInstanceIdDeleted(EMPTY_STRING)
    }

    private fun onDeleteInstanceIdError(listener: OnInstanceIdDeletedListener, exception: Exception?) {
        Logger.w(TAG, "deleteInstanceId failed + $exception")
        listener.onInstanceIdDeleted(exception.text)
    }

    companion object {
        /**
         * Inside the companion, this refers to the companion object, so the tag is the companion's
         * simple name, not the outer class's name.
         */
        private val TAG = this::class.java.simpleName

        private const val EMPTY_STRING = ""
        private const val EMPTY_INSTANCE_ID_ERROR = "Received instanceId is empty"
    }
}
