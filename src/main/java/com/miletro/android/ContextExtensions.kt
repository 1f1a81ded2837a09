/*
 * Fetches the connectivity and telephony system services as nullable types, so callers can use
 * safe calls.
 */
package com.miletro.android

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

fun Context.getConnectivityManager() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    fun Context.getTelephonyManager() = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
