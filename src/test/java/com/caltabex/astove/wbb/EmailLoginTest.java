/*
 * Drives the email login paths end to end under Robolectric: the login screen opened by api 1 with
 * account type 1, the same login called directly with type 10, the login screen of launch UI 17,
 * and the start screen reached after declining an account waiting for deletion. Each test starts
 * from SignIn.loggedOut and joins a fresh account with a known password. Where a wrong password is
 * tried, it comes before the right one. Outcomes are read from the result the driver hands back
 * and from the last request StoveServer recorded for a path. A member number of -1 from
 * Stove.getMemberNo means nobody is logged in.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.fenvozo.stovesdk.fragment.EasyLoginFragment;
import com.fenvozo.stovesdk.fragment.LoginFragment;
import com.fenvozo.stovesdk.fragment.StartFragment;
import com.fenvozo.stovesdk.fragment.StoveLoginFragment;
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

        // SignIn.call settles the app before returning, so the fragment check that follows sees
        // the screen api 1 opened.
        SignIn.call(driver, 1, "{\"account_type\":1}");
        assertTrue(driver.visibleFragment() instanceof LoginFragment);

        // an empty password keeps the login button off
        driver.type("E-mail", account.memberId);
        // Only the email is typed at this point, so the disabled button shows that the empty
        // password field alone keeps it off.
        assertFalse(driver.find("Log in").isEnabled());

        // a wrong password: the code's message, nobody logged in
        driver.type("Password", "wrong123");
        driver.tap("Log in");
        // The typed password goes to the server unchanged, read back from the JSON body of the
        // last login request.
        assertEquals("wrong123", StoveServer.last("/auth/v3/login").json().getString("password"));
        assertEquals("Please check your account and password.", SignIn.alertMessage());
        SignIn.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        // The refused login leaves no member set and sends nothing to the Unity side.
        assertEquals(-1, Stove.getMemberNo());
        assertTrue(com.unity3d.player.UnityPlayer.messages.isEmpty());

        driver.type("Password", "secret12");
        driver.tap("Log in");
        JSONObject login = driver.nextResult();
        // The result carries the api id the game called with, 1, and the joined account's number
        // and id.
        assertEquals(1, login.getInt("api_id"));
        assertEquals(0, login.getInt("return_code"));
        assertEquals(account.memberNo, login.getJSONObject("login_info").getLong("member_no"));
        assertEquals(account.memberId, login.getJSONObject("login_info").getString("member_id"));
    }

    @Test
    public void loginModuleTakesTheGamesEmailAndPassword() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        Accounts.Account account = SignIn.joined("secret12");

        // Type 10 takes the email and password from the JSON itself. Empty fields are answered
        // with 39002, and a three-character password with 39016, whose message names the Password
        // field.
        assertEquals(39002, driver.invoke(1, "{\"account_type\":10,\"email\":\"\",\"password\":\"\"}").getInt("return_code"));
        JSONObject shortPassword = driver.invoke(1, "{\"account_type\":10,\"email\":\"" + account.memberId + "\",\"password\":\"abc\"}");
        assertEquals(39016, shortPassword.getInt("return_code"));
        assertEquals("Password", shortPassword.getString("return_message"));

        // A well-formed but wrong password comes back as 10102 and leaves member number -1.
        SignIn.call(driver, 1, "{\"account_type\":10,\"email\":\"" + account.memberId + "\",\"password\":\"wrong123\"}");
        assertEquals(10102, driver.nextResult().getInt("return_code"));
        assertEquals(-1, Stove.getMemberNo());

        SignIn.call(driver, 1, "{\"account_type\":10,\"email\":\"" + account.memberId + "\",\"password\":\"secret12\"}");
        JSONObject login = driver.nextResult();
        assertEquals(0, login.getInt("return_code"));
        assertEquals(account.memberNo, login.getJSONObject("login_info").getLong("member_no"));
    }

    @Test
    public void stoveLoginScreenOfLaunchUI17LogsOutAndInAnotherAccount() throws Exception {
        AppDriver driver = new AppDriver();
        // A member is logged in first, so the later check that the numbers differ shows the screen
        // switched accounts rather than keeping the old one.
        long before = driver.loginNewAccount().getJSONObject("login_info").getLong("member_no");
        Accounts.Account account = SignIn.joined("secret12");
        // Api 4 with ui_num 17 opens StoveLoginFragment and has already logged the current member
        // out when it shows.
        SignIn.call(driver, 4, "{\"ui_num\":17}");
        assertTrue(driver.visibleFragment() instanceof StoveLoginFragment);
        assertEquals(-1, Stove.getMemberNo());
        driver.type("E-mail", account.memberId);
        driver.type("Password", "secret12");
        driver.tap("OK");
        JSONObject login = driver.nextResult();
        assertEquals(0, login.getInt("return_code"));
        assertTrue(before != account.memberNo);
        assertEquals(account.memberNo, login.getJSONObject("login_info").getLong("member_no"));
    }

    @Test
    public void startScreenAfterAnAccountLeftForAnotherLogsIn() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        Accounts.Account account = SignIn.joined("secret12");
        // an account waiting for deletion, and "log in with another account" instead
        Accounts.Account leaving = SignIn.joined("secret12");
        leaving.withdrawalDt = "2026.12.31";
        SignIn.stored(leaving);
        SignIn.call(driver, 29, null);
        // The negative button declines the cancellation. An easy-login screen may come up first,
        // in which case its other-account button leads on to StartFragment.
        SignIn.alertTap(driver, DialogInterface.BUTTON_NEGATIVE);
        if (driver.visibleFragment() instanceof EasyLoginFragment) {
            driver.tap("Log in with another account");
        }
        assertTrue(driver.visibleFragment() instanceof StartFragment);
        // The start screen's fields are found by their view id names, not by their hints.
        driver.type("stove_login_etAccount", account.memberId);
        driver.type("stove_login_etPassword", "secret12");
        driver.tap("stove_login_btnLogin");
        JSONObject login = driver.nextResult();
        assertEquals(0, login.getInt("return_code"));
        assertEquals(account.memberNo, login.getJSONObject("login_info").getLong("member_no"));
    }
}
