/*
 * Integer error codes for Facebook login outcomes, visible only within this module.
 */
package com.miletro.android.facebooklogin.login

internal object FacebookErrorCode {
    const val ERROR_CODE_USER_NOT_SIGNED_IN = 9999
    const val ERROR_CODE_USER_CANCELLED = 0
    const val INVALID_ERROR_CODE = -1
}
