/*
 * Integer status codes attached to Google account exceptions, such as a sign-out failure.
 */
package com.miletro.android.googleaccount

internal enum class ExceptionStatusCode(val value: Int) {
    SIGN_OUT_FAILED(-2),
    UNKNOWN(-100);
}
