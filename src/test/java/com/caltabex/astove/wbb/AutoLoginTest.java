/*
 * Covers invoke(1) auto login both ways: with a refresh token stored by loginNewAccount, and with
 * no token stored after a logged-out start.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void autoLoginFromTheStoredRefreshToken() throws Exception {
        JSONObject login = driver.loginNewAccount();
        assertEquals(1, login.getInt("api_id"));
        assertEquals(0, login.getInt("return_code"));
        JSONObject info = login.getJSONObject("login_info");
        assertTrue(info.getString("member_id").endsWith("@example.com"));
        assertEquals(Stove.getMemberNo(), info.getLong("member_no"));
        // The token the SDK kept and the one the server last received in the autologin body must
        // be the same string.
        assertEquals(StoveShare.getLoginRefreshToken(RuntimeEnvironment.getApplication()),
                StoveServer.last("/auth/v3/autologin").json().getString("refresh_token"));
    }

    @Test
    public void autoLoginWithNoStoredTokenGetsTheServersTokenError() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        // Without a stored token the request still reaches the server, but its body lacks
        // refresh_token and the game gets return_code 11235 with no login_info.
        JSONObject login = driver.invoke(1, null);
        assertEquals(1, login.getInt("api_id"));
        assertEquals(11235, login.getInt("return_code"));
        assertFalse(login.has("login_info"));
        assertFalse(StoveServer.last("/auth/v3/autologin").json().has("refresh_token"));
        assertEquals(-1, Stove.getMemberNo());
    }
}
