/*
 * Adapts the Graph request callback to a two-string lambda, passing the result JSON and error JSON
 * straight through to onComplete.
 */
package com.miletro.android.facebooklogin.login

import com.miletro.android.facebooklogin.accessToken.AccessTokenService
import com.miletro.android.facebooklogin.user.GraphRequestCallback

class UserDetailsCallback(
    private val onComplete: (String, String) -> Unit,
    service: AccessTokenService
) : GraphRequestCallback(service) {
    override fun onUserResult(resultJson: String, errorJson: String) = onComplete(resultJson, errorJson)
}
