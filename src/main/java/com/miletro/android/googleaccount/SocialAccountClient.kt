/*
 * SocialAccountClient connects a host app to a SocialAccountManager and reports every sign-in,
 * status and sign-out result to SocialAccountCallback as strings. Each result is either Gson JSON
 * or an empty string. Sign-in results from the manager come back through this class's Callback
 * methods. The shouldInvokeSignInComplete flag decides whether those results go to signInComplete
 * or to statusRequestComplete. requestStatus clears that flag and onSignInActivityResultSuccess
 * sets it, so the most recent of the two calls picks where the next result goes.
 */
package com.miletro.android.googleaccount

import android.content.Context
import android.content.Intent

import com.google.gson.GsonBuilder
import com.miletro.android.googleaccount.utils.Logger

class SocialAccountClient: SocialAccountManager.Callback {
    private val log = Logger(javaClass.simpleName)
    private val gson = GsonBuilder().create()
    private val socialAccountManager: SocialAccountManager
    private val callbacks: SocialAccountCallback
    private var shouldInvokeSignInComplete = false // otherwise invoke statusRequestComplete
    /**
     * Set by signIn and cleared by repeatSignIn, so a failure with the in-progress status code is
     * retried at most once per signIn call.
     */
    private var isFirstSignInAttempt = false

    /**
     * sharedInstance holds the most recently constructed client, because both constructors
     * overwrite it.
     */
    companion object {
        @JvmStatic
        var sharedInstance: SocialAccountClient? = null
    }

    /**
     * requireNotNull throws IllegalArgumentException with the given message when either argument
     * is null.
     */
    constructor(contextRef: Context?, callbacks: SocialAccountCallback?) {
        requireNotNull(contextRef) { "Context cannot be null" }
        requireNotNull(callbacks) { "Callbacks cannot be null" }
        this.socialAccountManager = GoogleSocialAccountManager(contextRef)
        this.callbacks = callbacks
        sharedInstance = this
    }

    /**
     * Accepts any SocialAccountManager implementation instead of building
     * GoogleSocialAccountManager from a Context.
     */
    constructor(callbacks: SocialAccountCallback, socialAccountManager: SocialAccountManager) {
        this.socialAccountManager = socialAccountManager
        this.callbacks = callbacks
        sharedInstance = this
    }

    fun init(clientId: String) {
        log.d("Initialising social account native plugin")
        socialAccountManager.init(clientId)
        log.i("Plugin initialised")
    }

    /**
     * With no last signed-in account this reports two empty strings at once and never calls the
     * manager. Otherwise the silent sign-in result reaches statusRequestComplete, because the flag
     * is cleared first.
     */
    fun requestStatus() {
        log.d("Requesting sign in status")
        val account = socialAccountManager.lastSignedInAccount
        if (account != null) {
            log.d("Attempting to silent sign-in")

            shouldInvokeSignInComplete = false
            socialAccountManager.silentSignIn(this)
        }

        else{
            callbacks.statusRequestComplete("", "")
        }
    }

    /**
     * Leaves shouldInvokeSignInComplete unchanged. It becomes true only when
     * onSignInActivityResultSuccess runs.
     */
    fun signIn() {
        log.d("Initiating sign in flow")

        // used for workaround for case with Unity activity is 'singleTask' and Google sign-in gets broken
        isFirstSignInAttempt = true
        socialAccountManager.signIn(this)
    }

    /**
     * When not signed in, this reports a SIGN_OUT_FAILED exception as JSON without calling the
     * manager. An empty string signals success.
     */
    fun signOut() {
        log.d("Signing out")

        if (!socialAccountManager.isSignedIn()) {
            val exception = SocialAccountException(
                ExceptionStatusCode.SIGN_OUT_FAILED.value,
                "Nothing to do, not signed in."
            )

            log.d(exception.message)
            callbacks.signOutComplete(gson.toJson(exception))
            return
        }

        socialAccountManager.signOut(
            onSuccess = {
                callbacks.signOutComplete("")
            },
            onFailure = { exception ->
                callbacks.signOutComplete(gson.toJson(exception))
            }
        )
    }

    /**
     * A value that fromUnityLevel cannot map leaves the current level unchanged and is only
     * logged.
     */
    fun setLogLevel(unityLevel: Int) {
        val level = Logger.Level.fromUnityLevel(unityLevel)

        if (level != null) {
            log.setLevel(level)
        } else {
            log.e("Wrong log level $unityLevel")
        }
    }

    /**
     * The flag must be set before the manager is called, so the callback it triggers is routed to
     * signInComplete.
     */
    fun onSignInActivityResultSuccess(signInData: Intent?) {
        shouldInvokeSignInComplete = true
        socialAccountManager.onSignInResultSuccess(signInData)
    }

    /**
     * Reports the error directly and leaves both flags as they are.
     */
    fun onSingInActivityResultError(exception: SocialAccountException) {
        callbacks.signInComplete("", gson.toJson(exception))
    }

    /**
     *  SocialAccountManager.Callback start
     */

    override fun onSignInSuccess(account: SocialAccount) {
        // Serialises the account once and routes it by the flag, for example to
        // statusRequestComplete after requestStatus.
        log.i("User is signed in")
        val accountJson = gson.toJson(account)
        log.d(accountJson)

        if (shouldInvokeSignInComplete) {
            callbacks.signInComplete(accountJson, "")
        } else {
            callbacks.statusRequestComplete(accountJson, "")
        }
    }

    /**
     * Example: after signIn and an activity result, a first failure whose code equals
     * statusCodeSignInInProgress triggers one retry, while a second such failure is reported.
     */
    override fun onSignInFailed(exception: SocialAccountException) {
        // workaround for case with Unity activity is 'singleTask' and Google sign-in gets broken
        if (shouldInvokeSignInComplete && isFirstSignInAttempt && exception.statusCode == socialAccountManager.statusCodeSignInInProgress) {
            log.i("Retrying, as Sign-in failed due to Unity Activity has 'singleTask' launchMode which puts Google Sign-in wrong state after relaunch")
            repeatSignIn()
        } else {
            // Failures are reported with an empty account string and the exception as JSON.
            val exceptionJson = gson.toJson(exception)
            log.w("Sign in failed with error: $exceptionJson")

            if (shouldInvokeSignInComplete) {
                callbacks.signInComplete("", exceptionJson)
            } else {
                callbacks.statusRequestComplete("", exceptionJson)
            }
        }
    }

    /**
     *  SocialAccountManager.Callback end
     */

    private fun repeatSignIn() {
        // Cleared before signing in again, so a repeated in-progress failure is reported instead
        // of looping.
        isFirstSignInAttempt = false
        socialAccountManager.signIn(this)
    }
}
