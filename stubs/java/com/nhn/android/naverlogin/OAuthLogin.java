// Stand-in for Naver Login's OAuthLogin. It signs nobody in by itself: startOauthLoginActivity
// reports a user cancel unless a test's own call to setLoginAccount gave the account's token,
// which the login then stores. requestApi sends the GET with that token, as the SDK does; where
// the host does not resolve (it is not in stubs/hosts) it answers null.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.data.OAuthLoginState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OAuthLogin {
    private static OAuthLogin instance;

    private boolean initialized;
    private String accountToken;
    private long accountExpiresAt;
    private String accountTokenType;
    private String accessToken;
    private long expiresAt;
    private String tokenType;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;

    public static synchronized OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    /** Stand-in only: the account the next login signs in (null token: the user cancels). */
    public synchronized void setLoginAccount(String accessToken, long expiresAt, String tokenType) {
        accountToken = accessToken;
        accountExpiresAt = expiresAt;
        accountTokenType = tokenType;
    }

    /**
     * Empty here, so nothing changes, where Naver Login's call switches its developer logging on
     * or off.
     */
    public void showDevelopersLog(boolean show) {
    }

    /**
     * Only marks the login initialized and ignores the client id, secret and name, unlike Naver
     * Login, which keeps them for its OAuth requests.
     */
    public synchronized void init(Context context, String clientId, String clientSecret, String clientName) {
        initialized = true;
    }

    public synchronized OAuthLoginState getState(Context context) {
        if (!initialized) {
            return OAuthLoginState.NEED_INIT;
        }
        return accessToken == null ? OAuthLoginState.NEED_LOGIN : OAuthLoginState.OK;
    }

    public synchronized void logout(Context context) {
        accessToken = null;
        expiresAt = 0;
        tokenType = null;
    }

    public synchronized void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        boolean success = accountToken != null;
        if (success) {
            accessToken = accountToken;
            expiresAt = accountExpiresAt;
            tokenType = accountTokenType;
            lastErrorCode = OAuthErrorCode.NONE;
        } else {
            lastErrorCode = OAuthErrorCode.CLIENT_USER_CANCEL;
        }
        handler.sendEmptyMessage(success ? 1 : 0);
    }

    public synchronized String getAccessToken(Context context) {
        return accessToken;
    }

    public synchronized long getExpiresAt(Context context) {
        return expiresAt;
    }

    public synchronized String getTokenType(Context context) {
        return tokenType;
    }

    public synchronized OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public synchronized String getLastErrorDesc(Context context) {
        return lastErrorCode == OAuthErrorCode.NONE ? "" : lastErrorCode.getCode();
    }

    public String requestApi(Context context, String accessToken, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
