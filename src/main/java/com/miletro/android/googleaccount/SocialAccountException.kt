/*
 * SocialAccountException carries a status code and messages as plain data for Gson serialisation.
 * The ApiException extension keeps that exception's own status code, while the general extension
 * uses an ExceptionStatusCode value, UNKNOWN by default. Both extensions turn null messages into
 * empty strings.
 */
package com.miletro.android.googleaccount

import com.google.android.gms.common.api.ApiException

/**
 * localizedMessage falls back to message when it is not given.
 */
data class SocialAccountException(
    val statusCode: Int,
    val message: String = "",
    val localizedMessage: String = message,
    val stackTrace: List<StackTraceElement>? = null,
    val cause: Throwable? = null
)

fun ApiException.toSocialAccountException() = SocialAccountException(
    statusCode = this.statusCode,
    message = this.message ?: "",
    localizedMessage = this.localizedMessage ?: "",
    stackTrace = this.stackTrace.toList(),
    cause = this.cause
)

internal fun Exception.toSocialAccountException(statusCode: ExceptionStatusCode = ExceptionStatusCode.UNKNOWN) = SocialAccountException(
    statusCode = statusCode.value,
    message = this.message ?: "",
    localizedMessage = this.localizedMessage ?: "",
    stackTrace = this.stackTrace.toList(),
    cause = this.cause
)
