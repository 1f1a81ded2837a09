package com.miletro.android.googleaccount

/**
 * What SocialAccountClient reports to Unity, which hands in the implementation. Each argument is
 * JSON, or an empty string for "no account" or "no error".
 */
interface SocialAccountCallback {
    fun statusRequestComplete(accountJson: String, errorJson: String)
    fun signInComplete(accountJson: String, errorJson: String)
    fun signOutComplete(errorJson: String)
}
