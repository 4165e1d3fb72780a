// Stand-in for Play services' Auth: the sign-in and credentials APIs. The sign-in and hint picker
// Intents start no real screen; the result a test returns for them decides the outcome (see
// getSignInResultFromIntent), so nobody is signed in unless a test returns an account.
package com.google.android.gms.auth.api;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final Api<Void> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // Bound to the app's own package, so only the app's own activity can answer; the Play
            // services Intent opens Play services' sign-in screen.
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                    .setPackage(client.getContext().getPackageName());
        }

        // As Play services reads it: the account under "googleSignInAccount" means success, else
        // the Status under "googleSignInStatus" (a cancel is 12501), else an internal error.
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            }
            GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
            if (account != null) {
                return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
            }
            Status status = data.getParcelableExtra("googleSignInStatus");
            return new GoogleSignInResult(null, status != null ? status : Status.RESULT_INTERNAL_ERROR);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    };

    public static final CredentialsApi CredentialsApi = new CredentialsApi() {
        @Override
        public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
            // The request is ignored and the Intent stays in the app's package, unlike Play
            // services, whose picker shows the requested hints.
            Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER")
                    .setPackage(client.getContext().getPackageName());
            return PendingIntent.getActivity(client.getContext(), 2000, intent, PendingIntent.FLAG_IMMUTABLE);
        }
    };

    private Auth() {
    }
}
