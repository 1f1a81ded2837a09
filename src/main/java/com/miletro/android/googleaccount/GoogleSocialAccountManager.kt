/*
 * Runs Google Sign-In through the Play Services client and reports results to a stored callback.
 * init must run first to build the client; until then silentSignIn and signOut do nothing, and
 * signIn starts SocialAccountActivity with a null inner intent. signIn and silentSignIn both store
 * the caller's callback in one shared field. The activity-result path and the silent path both end
 * in handleSignInResult, which turns the task into a success or failure call on that callback.
 * Sign-out reports through its own lambdas instead.
 */
package com.miletro.android.googleaccount

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.miletro.android.googleaccount.utils.Logger

class GoogleSocialAccountManager(
    private val context: Context
) : SocialAccountManager {
    // Status code reported when a sign-in is already in progress
    override val statusCodeSignInInProgress = 12502
    private val log = Logger(javaClass.simpleName)
    private var client: GoogleSignInClient? = null
    /**
     * Only the latest callback is kept, so a result still pending from an earlier sign-in is
     * delivered to whichever callback was stored last.
     */
    private var callback: SocialAccountManager.Callback? = null

    override fun init(clientId: String?) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(clientId)
            .requestEmail()
            .build()

        client = GoogleSignIn.getClient(context, options)
    }

    override val lastSignedInAccount: GoogleSocialAccount?
        get() = GoogleSignIn.getLastSignedInAccount(context)?.let {
            GoogleSocialAccount(it)
        }

    override fun isSignedIn() = lastSignedInAccount != null

    override fun onSignInResultSuccess(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInResult(task)
    }

    override fun silentSignIn(callback: SocialAccountManager.Callback) {
        this.callback = callback
        client?.silentSignIn()?.addOnCompleteListener { task ->
            log.d("Silent sign-in completed")
            handleSignInResult(task)
        }
    }

    override fun signOut(onSuccess: () -> Unit, onFailure: (SocialAccountException) -> Unit) {
        log.d("Signing out")
        // Success and failure use separate listeners, and a failure is tagged with SIGN_OUT_FAILED
        // before it reaches onFailure.
        client?.signOut()?.addOnSuccessListener {
            log.d("Sign out completed")
            onSuccess()
        }?.addOnFailureListener { exception ->
            onFailure(exception.toSocialAccountException(ExceptionStatusCode.SIGN_OUT_FAILED))
        }
    }

    private fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        log.d("Handling sign in result")
        try {
            // getResult rethrows a task failure as ApiException, which becomes a
            // SocialAccountException; other exception types are not caught here.
            val account = task.getResult(ApiException::class.java)
            callback?.onSignInSuccess(GoogleSocialAccount(account))
        } catch (exception: ApiException) {
            val socialException = exception.toSocialAccountException()
            callback?.onSignInFailed(socialException)
        }
    }

    override fun signIn(callback: SocialAccountManager.Callback) {
        this.callback = callback
        val intent = Intent(context, SocialAccountActivity::class.java)
        // The client's sign-in intent is passed to SocialAccountActivity under EXTRA_INTENT; it is
        // null if init has not run.
        intent.putExtra(Intent.EXTRA_INTENT, client?.signInIntent)
        context.startActivity(intent)
    }
}
