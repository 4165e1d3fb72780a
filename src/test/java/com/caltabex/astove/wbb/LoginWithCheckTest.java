/*
 * Checks where api 29, the login with a kept refresh token, leads for each account state the
 * server reports. The account helper logs out, joins an account and stores its refresh token and
 * login type. Each test then sets one field on the Accounts record (notice, update, password
 * policy, first play, sleeping or withdrawal date) before calling api 29, so the server answers
 * with that state. The test completes the screen or alert that is shown. It then checks either the
 * 39004 result that ends the login, or a normal login through assertLoggedIn plus the change
 * recorded on the account.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.fenvozo.stovesdk.fragment.BanFragment;
import com.fenvozo.stovesdk.fragment.ChangePasswdFragment;
import com.fenvozo.stovesdk.fragment.NoticeFragment;
import com.fenvozo.stovesdk.fragment.UpdateFragment;
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment;
import com.fenvozo.stovesdkcore.data.Stove;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.StoveServer;

/** invoke(29): the stand-in's answer for the account's state leads where processLoginWithCheck sends it. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithCheckTest {
    /**
     * Assigned by account() or directly by a test, and read by text() to find views on the current
     * screen.
     */
    private AppDriver driver;

    /** A joined account, logged out, its login kept. */
    private Accounts.Account account() throws Exception {
        // loggedOut sets the login type to -1, so stored must come after it or the kept login type
        // would be overwritten.
        driver = SignIn.loggedOut();
        Accounts.Account account = SignIn.joined("secret1234");
        SignIn.stored(account);
        return account;
    }

    private String text(String id) {
        // The view found by id must be a TextView, or the cast throws.
        return ((TextView) driver.find(id)).getText().toString();
    }

    /**
     * A normal login must return api_id 29 with return code 0 and also leave the SDK's current
     * member number set to the account's.
     */
    private void assertLoggedIn(Accounts.Account account, JSONObject login) throws Exception {
        assertEquals(29, login.getInt("api_id"));
        assertEquals(0, login.getInt("return_code"));
        assertEquals(account.memberNo, login.getJSONObject("login_info").getLong("member_no"));
        assertEquals(account.memberNo, Stove.getMemberNo());
    }

    @Test
    public void noStoredLoginIs39015() throws Exception {
        driver = SignIn.loggedOut();
        // No login is stored here, so api 29 answers with 39015.
        JSONObject result = driver.invoke(29, null);
        assertEquals(29, result.getInt("api_id"));
        assertEquals(39015, result.getInt("return_code"));
    }

    @Test
    public void noticeAndBanShowTheServersTextAndEndTheLogin() throws Exception {
        Accounts.Account account = account();
        // With notice_code 1, the notice screen shows the server's title and message, and its
        // button ends the login with 39004.
        account.notice = new JSONObject().put("notice_code", 1).put("notice_title", "Maintenance")
                .put("notice_message", "Back at ten.").put("notice_url", "");
        SignIn.call(driver, 29, null);
        assertTrue(driver.visibleFragment() instanceof NoticeFragment);
        assertEquals("Maintenance", text("tv_notice_title"));
        assertEquals("Back at ten.", text("tv_notice_content"));
        driver.tap("bt_notice_notice");
        JSONObject notice = driver.nextResult();
        assertEquals(29, notice.getInt("api_id"));
        assertEquals(39004, notice.getInt("return_code"));

        // Changing the same account's notice to code 2 makes the next call show the ban screen
        // instead. It uses the same title and content view ids and ends with 39004 and the message
        // Check Ban.
        account.notice = new JSONObject().put("notice_code", 2).put("notice_title", "Suspended")
                .put("notice_message", "Cheating.");
        SignIn.call(driver, 29, null);
        assertTrue(driver.visibleFragment() instanceof BanFragment);
        assertEquals("Suspended", text("tv_notice_title"));
        assertEquals("Cheating.", text("tv_notice_content"));
        driver.tap("OK");
        JSONObject ban = driver.nextResult();
        assertEquals(39004, ban.getInt("return_code"));
        assertEquals("Check Ban", ban.getString("return_message"));
    }

    @Test
    public void optionalUpdateLaterGoesOnWithTheLogin() throws Exception {
        Accounts.Account account = account();
        // With update_code 1, the update screen shows the version as New version: 2.0.0.
        // Cancelling it lets the login go on to a normal result.
        account.update = new JSONObject().put("update_code", 1).put("update_version", "2.0.0")
                .put("update_url", "market://details?id=com.caltabex.astoveeu.wbb").put("package_name", "com.caltabex.astoveeu.wbb");
        SignIn.call(driver, 29, null);
        assertTrue(driver.visibleFragment() instanceof UpdateFragment);
        assertEquals("New version: 2.0.0", text("tv_update_version"));
        driver.tap("bt_update_cancel");
        assertLoggedIn(account, driver.nextResult());
    }

    @Test
    public void passwordPolicyAsksForANewPasswordThenLogsIn() throws Exception {
        Accounts.Account account = account();
        // With pwdPolicyYn N, the change password screen is shown. The new password ends up on the
        // Accounts record, as the last assertion shows.
        account.pwdPolicyYn = "N";
        SignIn.call(driver, 29, null);
        assertTrue(driver.visibleFragment() instanceof ChangePasswdFragment);
        driver.type("Enter your current password.", "secret1234");
        driver.type("New password", "better5678");
        driver.type("Retype new password", "better5678");
        driver.tap("Change password");
        assertLoggedIn(account, driver.nextResult());
        assertEquals("better5678", account.password);
    }

    @Test
    public void firstPlayAgreesToTheTermsThenLogsIn() throws Exception {
        Accounts.Account account = account();
        // With firstPlayYn Y, the terms are shown. Finishing them sends set_terms with agreement Y
        // and turns the flag to N before the login completes.
        account.firstPlayYn = "Y";
        SignIn.call(driver, 29, null);
        assertTrue(driver.visibleFragment() instanceof UserAgreeNewFragment);
        driver.tap("btn_finish");
        assertLoggedIn(account, driver.nextResult());
        assertEquals("Y", StoveServer.last("/member/v3/set_terms").json().getJSONArray("terms_list").getJSONObject(0).getString("agreement_yn"));
        assertEquals("N", account.firstPlayYn);
    }

    @Test
    public void sleepingAccountIsWokenThenLogsIn() throws Exception {
        Accounts.Account account = account();
        // A sleeping account brings up the reactivation alert. Its positive button clears the
        // sleeping flag and completes the login.
        account.sleeping = true;
        SignIn.call(driver, 29, null);
        assertEquals("This account has been dormant. Do you want to reactivate it?", SignIn.alertMessage());
        SignIn.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        assertLoggedIn(account, driver.nextResult());
        assertTrue(!account.sleeping);
    }

    @Test
    public void withdrawalPendingIsCancelledThenLogsIn() throws Exception {
        Accounts.Account account = account();
        // A withdrawal date brings up the cancel-deletion alert. Accepting it clears the date and
        // completes the login.
        account.withdrawalDt = "2026.12.31";
        SignIn.call(driver, 29, null);
        assertEquals("This account is waiting to be deleted. Do you want to cancel the deletion?", SignIn.alertMessage());
        SignIn.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        assertLoggedIn(account, driver.nextResult());
        assertEquals(null, account.withdrawalDt);
    }
}
