// Stand-in for Google Sign-In's options (see GoogleSignIn): the client id that id tokens are for,
// and whether the address is asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    private final String clientId;

    private GoogleSignInOptions(String clientId) {
        this.clientId = clientId;
    }

    String idTokenFor(String email) {
        return clientId == null ? null : clientId + ":" + email;
    }

    public static final class Builder {
        private String clientId;

        public Builder(GoogleSignInOptions options) {
            clientId = options.clientId;
        }

        public Builder requestIdToken(String serverClientId) {
            clientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(clientId);
        }
    }
}
