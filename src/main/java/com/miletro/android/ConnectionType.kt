/*
 * Names each network kind with the key string that Connectivity.getConnectionType returns and a
 * flag for whether the link counts as fast. WiFi, the 3G kinds, LTE, IWLAN and NR are fast; the 2G
 * kinds, Disconnected and Unknown are slow.
 */
package com.miletro.android

/**
 *   WiFi
 *   GPRS ~
 *   EDGE ~
 *   CDMA ~
 *   UMTS +
 *   EVDO +
 */
sealed class ConnectionType(val key: String, val isConnectionFast: Boolean) {
    //CONNECTION SOURCE
    object Wifi : ConnectionType(key = "WiFi", isConnectionFast = true)

    //2G NETWORK TYPES
    object Gprs : ConnectionType(key = "GPRS", isConnectionFast = false)
    object Edge : ConnectionType(key = "EDGE", isConnectionFast = false)
    object Cdma : ConnectionType(key = "CDMA", isConnectionFast = false)
    /**
     * RTT, IDEN and GSM are 2G kinds and are marked slow, like GPRS and EDGE.
     */
    object Rtt : ConnectionType(key = "RTT", isConnectionFast = false)
    object Iden : ConnectionType(key = "IDEN", isConnectionFast = false)
    object Gsm : ConnectionType(key = "GSM", isConnectionFast = false)

    //3G NETWORK TYPES
    object Umts : ConnectionType(key = "UMTS", isConnectionFast = true)
    object Evdo : ConnectionType(key = "EVDO", isConnectionFast = true)
    object Hsdpa : ConnectionType(key = "HSDPA", isConnectionFast = true)
    object Hsupa : ConnectionType(key = "HSUPA", isConnectionFast = true)
    object Hspa : ConnectionType(key = "HSPA", isConnectionFast = true)
    object Ehrpd : ConnectionType(key = "EHRPD", isConnectionFast = true)
    object Hspap : ConnectionType(key = "HSPAP", isConnectionFast = true)
    /**
     * The key is spelled TD_SCDMA, with an underscore, unlike the object name.
     */
    object TdScdma : ConnectionType(key = "TD_SCDMA", isConnectionFast = true)

    //4G NETWORK TYPE
    object Lte : ConnectionType(key = "LTE", isConnectionFast = true)

    //IWLAN AND 5G NETWORK TYPES
    object Iwlan : ConnectionType(key = "IWLAN", isConnectionFast = true)
    object Nr : ConnectionType(key = "NR", isConnectionFast = true)

    object Disconnected : ConnectionType(key = "Disconnected", isConnectionFast = false)
    /**
     * Unknown is a class rather than an object, so each instance carries its own key; Unknown("x")
     * has key Unknown-[x] and is always slow.
     */
    class Unknown(details: String) : ConnectionType(key = "Unknown-[$details]", isConnectionFast = false)
}
