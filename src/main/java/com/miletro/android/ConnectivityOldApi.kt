/*
 * Answers the same connectivity questions for API 22 and below from the deprecated NetworkInfo of
 * the active network. checkConnection requires NetworkInfo.isConnected and then an optional test
 * on that network, and connectionType maps the type and subtype pair to a ConnectionType without
 * any phone-state permission. When there is no active network the checks return false and
 * connectionType returns Disconnected.
 */
package com.miletro.android

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import com.miletro.android.ConnectionType.*

/**
 * An internal object to check network connectivity for API <= 22
 */
@Suppress("DEPRECATION")
object ConnectivityOldApi {

    fun isConnected(connectivityManager: ConnectivityManager) = connectivityManager.checkConnection()
    fun isConnectedWifi(connectivityManager: ConnectivityManager) = connectivityManager.checkConnection { it.type == ConnectivityManager.TYPE_WIFI }
    fun isConnectedMobile(connectivityManager: ConnectivityManager) = connectivityManager.checkConnection { it.type == ConnectivityManager.TYPE_MOBILE }
    // Here the condition uses the checked network's own type and subtype, so speed is judged on
    // the same network that passed isConnected.
    fun isConnectedFast(context: Context) = context.getConnectivityManager()?.checkConnection { isConnectionFast(it.type, it.subtype) }
    fun connectionType(context: Context): ConnectionType = context.getConnectivityManager()
        ?.activeNetworkInfo?.let { connectionType(it.type, it.subtype) } ?: Disconnected

    // The condition runs only when the network is connected, because && short-circuits.
    private fun ConnectivityManager.checkConnection(condition: ((NetworkInfo) -> Boolean)? = null): Boolean = activeNetworkInfo
        ?.run { isConnected && (condition?.invoke(this) ?: true) }
        ?: false

    // Wi-Fi maps to Wifi whatever its subtype. A mobile subtype that is not listed, such as 999,
    // gives Unknown("0:999"). Any other type, for example type 42 with subtype 3, gives
    // Unknown("42:3").
    private fun connectionType(type: Int, subType: Int): ConnectionType = when (type) {
        TYPE_WIFI -> Wifi
        TYPE_MOBILE -> when (subType) {
            TelephonyManager.NETWORK_TYPE_GPRS -> Gprs
            TelephonyManager.NETWORK_TYPE_EDGE -> Edge
            TelephonyManager.NETWORK_TYPE_UMTS -> Umts
            TelephonyManager.NETWORK_TYPE_CDMA -> Cdma
            // The three EVDO revisions share one Evdo value.
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B -> Evdo
            TelephonyManager.NETWORK_TYPE_1xRTT -> Rtt
            TelephonyManager.NETWORK_TYPE_HSDPA -> Hsdpa
            TelephonyManager.NETWORK_TYPE_HSUPA -> Hsupa
            TelephonyManager.NETWORK_TYPE_HSPA -> Hspa
            TelephonyManager.NETWORK_TYPE_IDEN -> Iden
            TelephonyManager.NETWORK_TYPE_LTE -> Lte
            TelephonyManager.NETWORK_TYPE_EHRPD -> Ehrpd
            TelephonyManager.NETWORK_TYPE_HSPAP -> Hspap
            TelephonyManager.NETWORK_TYPE_GSM -> Gsm
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> TdScdma
            TelephonyManager.NETWORK_TYPE_IWLAN -> Iwlan
            TelephonyManager.NETWORK_TYPE_NR -> Nr // 5G
            else -> Unknown("0:$subType")
        }
        else -> Unknown("$type:$subType")
    }

    @RequiresPermission(ACCESS_NETWORK_STATE)
    internal fun isConnectionFast(type: Int, subType: Int) = connectionType(type, subType).isConnectionFast

}
