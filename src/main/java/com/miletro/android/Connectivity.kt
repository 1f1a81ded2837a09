package com.miletro.android

import android.content.Context
import android.os.Build
import com.unity3d.player.UnityPlayer

/**
 *   WiFi
 *   GPRS ~
 *   EDGE ~
 *   CDMA ~
 *   UMTS +
 *   EVDO +
 */
internal object Connectivity {
    /**
     * Each public call casts UnityPlayer.currentActivity to Context, so it throws if there is no
     * current activity.
     */
    fun isConnected(): Boolean = isConnected(UnityPlayer.currentActivity as Context)

    fun isConnectedWifi(): Boolean = isConnectedWifi(UnityPlayer.currentActivity as Context)

    fun isConnectedMobile(): Boolean = isConnectedMobile(UnityPlayer.currentActivity as Context)

    fun isConnectedFast(): Boolean = isConnectedFast(UnityPlayer.currentActivity as Context)

    fun getConnectionType(): String = connectionType(UnityPlayer.currentActivity as Context).key

    /**
     * A missing ConnectivityManager reads as not connected.
     */
    private fun isConnected(context: Context): Boolean = context.getConnectivityManager()?.let {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityNewApi.isConnected(it)
        } else{
            ConnectivityOldApi.isConnected(it)
        }
    } ?: false

    private fun isConnectedWifi(context: Context): Boolean = context.getConnectivityManager()?.let {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityNewApi.isConnectedWifi(it)
        } else {
            ConnectivityOldApi.isConnectedWifi(it)
        }
    } ?: false

    private fun isConnectedMobile(context: Context) : Boolean = context.getConnectivityManager()?.let {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityNewApi.isConnectedMobile(it)
        } else {
            ConnectivityOldApi.isConnectedMobile(it)
        }
    } ?: false

    /**
     * Takes the context rather than the manager; a null result from either API counts as slow.
     * Splits at Android N, where the new API's data network type starts.
     */
    private fun isConnectedFast(context: Context): Boolean =
        (if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityNewApi.isConnectedFast(context)
        } else {
            ConnectivityOldApi.isConnectedFast(context)
        }) ?: false

    /**
     * Splits at Android N, as isConnectedFast does; the other checks split at M.
     */
    private fun connectionType(context: Context) = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        ConnectivityNewApi.connectionType(context)
    } else {
        ConnectivityOldApi.connectionType(context)
    }
}
