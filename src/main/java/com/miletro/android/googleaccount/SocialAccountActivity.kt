/*
 * onCreate launches the wrapped sign-in intent once, and onActivityResult passes success data, or
 * an error carrying the result code, to the shared client if there is one, then finishes.
 */
package com.miletro.android.googleaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Runs the sign-in intent that GoogleSocialAccountManager.signIn hands over as Intent.EXTRA_INTENT
 * and gives its result to the shared SocialAccountClient.
 */
class SocialAccountActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation savedInstanceState is non-null, so the sign-in screen is not launched
        // a second time while its result is pending.
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            startActivityForResult(intent.getParcelableExtra(Intent.EXTRA_INTENT), SIGN_IN_REQUEST)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, RESULT_CANCELED included, becomes an UNKNOWN-status
        // exception. With no shared client, the result is dropped.
        if (resultCode == RESULT_OK) {
            SocialAccountClient.sharedInstance?.onSignInActivityResultSuccess(data)
        } else {
            SocialAccountClient.sharedInstance?.onSingInActivityResultError(
                SocialAccountException(ExceptionStatusCode.UNKNOWN.value, "Sign-in ended with result $resultCode")
            )
        }
        finish()
    }

    private companion object {
        const val SIGN_IN_REQUEST = 1
    }
}
