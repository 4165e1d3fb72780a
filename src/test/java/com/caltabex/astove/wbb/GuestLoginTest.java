/*
 * Checks guest login through api 16. With no kept guest refresh token, the terms screen appears,
 * and finishing it joins a guest account with account and join type 0 and stores a guest refresh
 * token. After a local logout, the same call logs the same member in again through autologin,
 * using that token with guest_flag 1, and sends no further join request.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    @Test
    public void guestStartsThroughTheTermsAndComesBackWithItsKeptToken() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        Application app = RuntimeEnvironment.getApplication();
        // Removing the kept guest token forces the terms-and-join path even if an earlier test in
        // the same run left one behind.
        StoveShare.removeGuestRefreshToken(app);

        // no guest token yet: the terms, then a guest account is joined
        SignIn.call(driver, 16, null);
        assertTrue(driver.visibleFragment() instanceof UserAgreeNewFragment);
        driver.tap("btn_finish");
        JSONObject first = driver.nextResult();
        assertEquals(16, first.getInt("api_id"));
        assertEquals(0, first.getInt("return_code"));
        assertEquals(0, first.getJSONObject("login_info").getInt("account_type"));
        assertEquals(0, StoveServer.last("/auth/v3/member").json().getInt("join_type"));
        long memberNo = first.getJSONObject("login_info").getLong("member_no");
        String guestToken = StoveShare.getGuestRefreshToken(app);
        assertTrue(!guestToken.isEmpty());

        // logged out, a second guest login uses the kept token
        Stove.logout(app);
        // The join count taken here must be unchanged after the second login, which shows that no
        // new guest member was made.
        int joins = StoveServer.count("/auth/v3/member");
        JSONObject second = driver.invoke(16, null);
        assertEquals(0, second.getInt("return_code"));
        assertEquals(memberNo, second.getJSONObject("login_info").getLong("member_no"));
        JSONObject autologin = StoveServer.last("/auth/v3/autologin").json();
        assertEquals(guestToken, autologin.getString("refresh_token"));
        assertEquals(1, autologin.getInt("guest_flag"));
        assertEquals(joins, StoveServer.count("/auth/v3/member"));
    }
}
