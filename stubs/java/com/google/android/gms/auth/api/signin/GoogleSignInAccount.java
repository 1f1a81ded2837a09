// Stand-in for Google Sign-In's account (see GoogleSignIn): its id and names come from its address,
// "ann.lee@example.com" being Ann Lee.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;
    private final String[] names;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
        String[] parts = email.split("@")[0].split("\\.", 2);
        names = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            names[i] = parts[i].isEmpty() ? parts[i] : Character.toUpperCase(parts[i].charAt(0)) + parts[i].substring(1);
        }
    }

    /**
     * The id is the lower-cased address's hash code read as an unsigned 32-bit number, not the
     * account id that Google assigns.
     */
    public String getId() {
        return Long.toString(email.toLowerCase().hashCode() & 0xffffffffL);
    }

    public String getIdToken() {
        return idToken;
    }

    public String getGivenName() {
        return names[0];
    }

    public String getFamilyName() {
        return names.length > 1 ? names[1] : null;
    }

    public String getDisplayName() {
        return String.join(" ", names);
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
