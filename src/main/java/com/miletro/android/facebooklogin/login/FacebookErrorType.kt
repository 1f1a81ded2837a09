/*
 * Error type label for native plugin exceptions, visible only within this module.
 */
package com.miletro.android.facebooklogin.login

internal object FacebookErrorType {
    const val ERROR_TYPE_NATIVE_PLUGIN = "NativePluginException"
}
