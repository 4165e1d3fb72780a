/*
 * Checks social login through api 1 for Facebook (type 2), Google (type 9) and Naver (type 6).
 * Each test first cancels the provider's login and expects 39003. It then registers the user and a
 * joined account with Accounts, completes the provider's login, and expects a logged-in result.
 * For Facebook and Google, the screen the SDK started is answered through SignIn.answer with an
 * intent carrying a token or an account. Naver instead reads the login account set on OAuthLogin.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.nhn.android.naverlogin.OAuthLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.StoveServer;

/** invoke(1) with a social account type: the login module starts the provider's login. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    /**
     * Checks the result and also the last login request sent, whose login_type must equal the
     * account type and whose member_id must be the provider's id.
     */
    private static void assertLoggedIn(JSONObject login, String memberId, int accountType) throws Exception {
        assertEquals(1, login.getInt("api_id"));
        assertEquals(0, login.getInt("return_code"));
        assertEquals(memberId, login.getJSONObject("login_info").getString("member_id"));
        assertEquals(accountType, login.getJSONObject("login_info").getInt("account_type"));
        JSONObject sent = StoveServer.last("/auth/v3/login").json();
        assertEquals(accountType, sent.getInt("login_type"));
        assertEquals(memberId, sent.getString("member_id"));
    }

    @Test
    public void facebookCancelledThenSignedIn() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        SignIn.call(driver, 1, "{\"account_type\":2}");
        // A cancelled result with no data is enough to end the login with 39003.
        SignIn.answer(driver, Activity.RESULT_CANCELED, null);
        assertEquals(39003, driver.nextResult().getInt("return_code"));

        String id = "fb" + System.nanoTime();
        // The token passed back in the answer below must match the one registered here, and the
        // account is joined under the same id with type 2.
        Accounts.socialUser("fb-token-" + id, id, "Ann", id + "@example.com");
        Accounts.join(id, id, 2);
        SignIn.call(driver, 1, "{\"account_type\":2}");
        SignIn.answer(driver, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, new AccessToken("fb-token-" + id, null)));
        assertLoggedIn(driver.nextResult(), id, 2);
    }

    @Test
    public void googleCancelledThenSignedIn() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        SignIn.call(driver, 1, "{\"account_type\":9}");
        // The cancel answer carries a Status under the googleSignInStatus extra and ends with
        // 39003.
        SignIn.answer(driver, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertEquals(39003, driver.nextResult().getInt("return_code"));

        String email = "g" + System.nanoTime() + "@example.com";
        // The Google account is joined under the email, used as both id and password, matching the
        // account passed back below.
        Accounts.join(email, email, 9);
        SignIn.call(driver, 1, "{\"account_type\":9}");
        SignIn.answer(driver, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(email, "Bo")));
        assertLoggedIn(driver.nextResult(), email, 9);
    }

    @Test
    public void naverCancelledThenSignedIn() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        // With the Naver login account cleared, the call ends with 39003 on its own, with no
        // screen to answer.
        OAuthLogin.getInstance().setLoginAccount(null, 0, null);
        SignIn.call(driver, 1, "{\"account_type\":6}");
        assertEquals(39003, driver.nextResult().getInt("return_code"));

        String id = "nv" + System.nanoTime();
        Accounts.socialUser("nv-token-" + id, id, "Cy", id + "@example.com");
        Accounts.join(id, id, 6);
        // The expiry is in seconds: now divided by 1000, plus 3600, so the token is still valid an
        // hour from now.
        OAuthLogin.getInstance().setLoginAccount("nv-token-" + id, System.currentTimeMillis() / 1000 + 3600, "bearer");
        SignIn.call(driver, 1, "{\"account_type\":6}");
        assertLoggedIn(driver.nextResult(), id, 6);
        // Cleared again so the Naver state set here does not carry into other tests.
        OAuthLogin.getInstance().setLoginAccount(null, 0, null);
    }
}
