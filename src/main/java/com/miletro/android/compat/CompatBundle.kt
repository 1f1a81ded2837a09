/*
 * Holds a notification's values as strings. toJson copies each key through getString, and since
 * JSONObject.put with null removes the key, entries that are not strings are left out of the JSON.
 */
package com.miletro.android.compat

import android.os.Bundle
import org.json.JSONObject

/**
 * A notification's data as a bundle of strings.
 */
class CompatBundle(private val bundle: Bundle) {

    fun getString(key: String): String? = bundle.getString(key)

    fun toJson(): JSONObject {
        val json = JSONObject()
        for (key in bundle.keySet()) {
            json.put(key, bundle.getString(key))
        }
        return json
    }
}
