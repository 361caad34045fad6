// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth), which no registry here
// serves: only the constructor that app.auth.GoogleSignInAccountCreator calls.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public class GoogleSignInAccount {
    public GoogleSignInAccount(int versionCode, String id, String idToken, String email,
                               String displayName, Uri photoUrl, String serverAuthCode,
                               long expirationTimeSecs, String obfuscatedIdentifier,
                               List<Scope> grantedScopes, String givenName, String familyName) {
    }
}
