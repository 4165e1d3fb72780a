// Stand-in for the Facebook SDK's AccessToken. The current token is null until the code or a
// test sets one (a login succeeds only with a token a test returned; see LoginManager).
package com.facebook;

import java.io.Serializable;
import java.util.Date;

public final class AccessToken implements Serializable {
    private static AccessToken currentAccessToken;

    private final String token;
    private final Date expires;

    /** @param expires when the token stops being valid; null: it never expires. */
    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
