/*
 * Converts Facebook SDK errors into FacebookLoginError. A FacebookException becomes only a wrapped
 * cause. A FacebookRequestError copies its codes, error type, category name and messages, and
 * wraps its exception only when one is present.
 */
package com.miletro.android.facebooklogin.login

import com.facebook.FacebookException
import com.facebook.FacebookRequestError

fun FacebookException.toLoginError(): FacebookLoginError {
    return FacebookLoginError(exception = FacebookLoginException(this))
}

fun FacebookRequestError.toLoginError(): FacebookLoginError {
    return FacebookLoginError(
        this.errorCode,
        this.subErrorCode,
        this.errorType,
        this.category.name,
        this.errorMessage,
        this.errorRecoveryMessage,
        this.errorUserMessage,
        this.errorUserTitle,
        if (this.exception != null) FacebookLoginException(this.exception) else null
    )
}
