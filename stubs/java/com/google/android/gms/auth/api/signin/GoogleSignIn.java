// Stand-in for Google Sign-In (a sign-in service on the device). The sign-in screen that the
// client's signInIntent opens answers RESULT_OK with the picked account's address in
// EXTRA_ACCOUNT_EMAIL, or with a failure's status code in EXTRA_STATUS_CODE; a picked account
// becomes the last signed-in account, kept for the app until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Keeps the signed-in account in app-private preferences, set from the sign-in screen's result
 * intent.
 */
public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT_EMAIL = "com.google.android.gms.auth.api.signin.ACCOUNT_EMAIL";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.auth.api.signin.STATUS_CODE";
    private static final String EMAIL_KEY = "email";
    private static final String ID_TOKEN_KEY = "id_token";
    private static SharedPreferences storage;
    private static GoogleSignInOptions options;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions signInOptions) {
        storage(context);
        options = signInOptions;
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences preferences = storage(context);
        String email = preferences.getString(EMAIL_KEY, null);
        return email == null ? null : new GoogleSignInAccount(email, preferences.getString(ID_TOKEN_KEY, null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_EMAIL);
        if (email == null) {
            int statusCode = data == null ? CommonStatusCodes.INTERNAL_ERROR
                    : data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.INTERNAL_ERROR);
            return Tasks.forException(new ApiException(new Status(statusCode)));
        }
        // The id token here is just the client id and address joined by a colon, unlike Google
        // Sign-In, which returns a Google-signed JWT.
        String idToken = options == null ? null : options.idTokenFor(email);
        storage.edit().putString(EMAIL_KEY, email).putString(ID_TOKEN_KEY, idToken).commit();
        return Tasks.forResult(new GoogleSignInAccount(email, idToken));
    }

    static void signOut(Context context) {
        storage(context).edit().clear().commit();
    }

    private static SharedPreferences storage(Context context) {
        storage = context.getApplicationContext().getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
        return storage;
    }
}
