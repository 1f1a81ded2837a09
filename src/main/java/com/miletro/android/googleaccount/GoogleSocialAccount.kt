/*
 * Immutable copy of a Google sign-in account exposed as a SocialAccount. The secondary constructor
 * copies each field from a GoogleSignInAccount and converts the photo Uri to text.
 */
package com.miletro.android.googleaccount

import android.accounts.Account
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

data class GoogleSocialAccount(
    val id: String?,
    val idToken: String?,
    val givenName: String?,
    val familyName: String?,
    val displayName: String?,
    val email: String?,
    val photoUrl: String,
    val account: Account?
) : SocialAccount {
    constructor(googleAccount: GoogleSignInAccount) : this(
        id = googleAccount.id,
        idToken = googleAccount.idToken,
        givenName = googleAccount.givenName,
        familyName = googleAccount.familyName,
        displayName = googleAccount.displayName,
        email = googleAccount.email,
        photoUrl = googleAccount.photoUrl?.toString() ?: "",
        account = googleAccount.account
    )
}
