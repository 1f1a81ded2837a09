/*
 * SocialAccountManager defines the sign-in backend the client drives. signIn and silentSignIn
 * report results through Callback, while signOut takes success and failure lambdas.
 * statusCodeSignInInProgress is the code the client compares against to decide on a retry.
 */
package com.miletro.android.googleaccount

import android.content.Intent

interface SocialAccountManager {
    interface Callback {
        fun onSignInSuccess(account: SocialAccount)
        fun onSignInFailed(exception: SocialAccountException)
    }

    val statusCodeSignInInProgress: Int
    val lastSignedInAccount: SocialAccount?

    fun init(clientId: String?)
    fun signIn(callback: Callback)
    fun onSignInResultSuccess(signInData: Intent?)
    fun silentSignIn(callback: Callback)
    fun signOut(onSuccess: () -> Unit, onFailure: (SocialAccountException) -> Unit)
    fun isSignedIn(): Boolean
}
