/*
 * Answers connectivity questions for API 23 and above from the NetworkCapabilities of the active
 * network, and maps cellular data network types to ConnectionType values. Every boolean check goes
 * through checkConnection, which requires both the INTERNET and VALIDATED capabilities and then
 * applies an optional transport test. connectionType reports Wifi, or a cellular subtype read from
 * the TelephonyManager when a phone-state permission is granted. A missing ConnectivityManager or
 * active network gives Disconnected or false; isConnectedFast gives null when there is no
 * ConnectivityManager.
 */
package com.miletro.android

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.READ_BASIC_PHONE_STATE
import android.Manifest.permission.READ_PHONE_STATE
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_GSM
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import androidx.annotation.RequiresPermission
import com.miletro.android.ConnectionType.*

/**
 * An internal object to check network connectivity for API >= 23
 */
@TargetApi(Build.VERSION_CODES.M)
object ConnectivityNewApi {

    fun isConnected(connectivityManager: ConnectivityManager) = connectivityManager.checkConnection()
    fun isConnectedWifi(connectivityManager: ConnectivityManager) = connectivityManager.checkConnection { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }
    fun isConnectedMobile(connectivityManager: ConnectivityManager) = connectivityManager.checkConnection { it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }
    // The condition ignores the capabilities passed to it and recomputes connectionType from the
    // context. The result is true only for a validated internet network whose type has
    // isConnectionFast set.
    fun isConnectedFast(context: Context) = context.getConnectivityManager()?.checkConnection { context.isConnectionFast() }
    fun connectionType(context: Context): ConnectionType = context.getConnectivityManager()?.run {
        // If there is no active network, or it has no capabilities, the run block ends early with
        // Disconnected. Unlike checkConnection, this path does not require VALIDATED, so a network
        // that is up but not yet validated still reports its transport.
        val capabilities = getNetworkCapabilities(activeNetwork) ?: return@run Disconnected
        when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> Wifi
            // Wi-Fi is tested first, so a network that has both transports reports Wifi. A
            // cellular network without a phone-state permission or a TelephonyManager reports
            // Unknown("CELLULAR").
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> context.getMobileConnectionType() ?: Unknown("CELLULAR")
            else -> Unknown(capabilities.toString())
        }
    } ?: Disconnected

    // A null condition counts as true, so the no-argument form checks only isConnected. For
    // example, a validated Wi-Fi network passes isConnectedWifi and fails isConnectedMobile.
    private fun ConnectivityManager.checkConnection(condition: ((NetworkCapabilities) -> Boolean)? = null): Boolean = getNetworkCapabilities(activeNetwork)
        ?.run { isConnected && (condition?.invoke(this) ?: true) }
        ?: false

    // VALIDATED means the system has confirmed working internet access, so a network that only
    // advertises INTERNET still counts as not connected.
    private val NetworkCapabilities.isConnected: Boolean
        get() = hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    @RequiresPermission(ACCESS_NETWORK_STATE)
    internal fun Context.isConnectionFast() = connectionType(this).isConnectionFast

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresPermission("$ACCESS_NETWORK_STATE|$READ_PHONE_STATE|$READ_BASIC_PHONE_STATE")
    private fun Context.getMobileConnectionType(): ConnectionType? = if (
        checkSelfPermission(READ_PHONE_STATE) == PERMISSION_GRANTED ||
                checkSelfPermission(READ_BASIC_PHONE_STATE) == PERMISSION_GRANTED) getTelephonyManager()?.let {
        mobileConnectionType(it.dataNetworkType)
    } else null

    /**
     * Mobile connection subtypes
     */
    fun mobileConnectionType(dataNetworkType: Int) = when (dataNetworkType) {
        NETWORK_TYPE_GPRS -> Gprs
        NETWORK_TYPE_EDGE -> Edge
        NETWORK_TYPE_UMTS -> Umts
        NETWORK_TYPE_CDMA -> Cdma
        // All three EVDO revisions collapse into one Evdo value.
        NETWORK_TYPE_EVDO_0,
        NETWORK_TYPE_EVDO_A,
        NETWORK_TYPE_EVDO_B -> Evdo
        NETWORK_TYPE_1xRTT -> Rtt
        NETWORK_TYPE_HSDPA -> Hsdpa
        NETWORK_TYPE_HSUPA -> Hsupa
        NETWORK_TYPE_HSPA -> Hspa
        NETWORK_TYPE_IDEN -> Iden
        NETWORK_TYPE_LTE -> Lte
        NETWORK_TYPE_EHRPD -> Ehrpd
        NETWORK_TYPE_HSPAP -> Hspap
        NETWORK_TYPE_GSM -> Gsm
        NETWORK_TYPE_TD_SCDMA -> TdScdma
        NETWORK_TYPE_IWLAN -> Iwlan
        // Any value that is not listed, such as 999, falls to the branch below and becomes
        // Unknown("Unknown-[0:999]").
        NETWORK_TYPE_NR -> Nr // 5G
        else -> Unknown("Unknown-[0:$dataNetworkType]")
    }

}
