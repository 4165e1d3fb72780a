package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.fenvozo.stovesdk.fragment.LoginFragment;
import com.fenvozo.stovesdkcore.data.Stove;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    @Test
    public void loginScreenLogsInAJoinedAccountOnlyWithItsPassword() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        Accounts.Account account = SignIn.joined("secret12");

        SignIn.call(driver, 1, "{\"account_type\":1}");
        assertTrue(driver.visibleFragment() instanceof LoginFragment);

        // an empty password keeps the login button off
        driver.type("E-mail", account.memberId);
        assertFalse(driver.find("Log in").isEnabled());

        // a wrong password: the code's message, nobody logged in
        driver.type("Password", "wrong123");
        driver.tap("Log in");
        assertEquals("wrong123", StoveServer.last("/auth/v3/login").json().getString("password"));
        assertEquals("Please check your account and password.", SignIn.alertMessage());
        SignIn.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, Stove.getMemberNo());
        assertTrue(com.unity3d.player.UnityPlayer.messages.isEmpty());

        driver.type("Password", "secret12");
        driver.tap("Log in");
        JSONObject login = driver.nextResult();
        assertEquals(1, login.getInt("api_id"));
        assertEquals(0, login.getInt("return_code"));
        assertEquals(account.memberNo, login.getJSONObject("login_info").getLong("member_no"));
        assertEquals(account.memberId, login.getJSONObject("login_info").getString("member_id"));
    }
}
