/*
 * Wraps a FacebookException in an unchecked exception that reuses its message and keeps it as the
 * cause.
 */
package com.miletro.android.facebooklogin.login

import com.facebook.FacebookException

class FacebookLoginException(facebookException: FacebookException) : RuntimeException(facebookException.message, facebookException)
