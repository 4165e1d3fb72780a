/*
 * Covers joining with an email through api 1 with account type 12. The terms screen is loaded from
 * the server, then the join form takes the email, the password twice and a birth date picked in
 * the date dialog, after which the new member is logged in. The join helper repeats these steps so
 * the test can run them twice with one email, the second time expecting the already-registered
 * alert and no member logged in.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.fenvozo.stovesdk.fragment.JoinFragment;
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment;
import com.fenvozo.stovesdkcore.data.Stove;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    /**
     * Leaves the form submitted without reading anything; the caller then takes either the login
     * result or the alert.
     */
    private void join(AppDriver driver, String email) throws Exception {
        SignIn.call(driver, 1, "{\"account_type\":12}");
        assertTrue(driver.visibleFragment() instanceof UserAgreeNewFragment);
        // the terms came from the server
        assertTrue(StoveServer.requests.stream().anyMatch(r -> r.path.startsWith("/member/v3/get_terms/1/")));
        driver.tap("btn_finish");
        assertTrue(driver.visibleFragment() instanceof JoinFragment);
        driver.type("E-mail", email);
        driver.type("Password (8 to 16 characters)", "secret1234");
        driver.type("Retype password", "secret1234");
        // the birth date, picked in the date dialog
        driver.tap("DD/MM/YYYY");
        ((DatePickerDialog) SignIn.alert()).updateDate(1990, 0, 31);
        SignIn.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        driver.tap("Confirm");
    }

    @Test
    public void termsThenJoinFormJoinsAndLogsInAndATakenEmailIsRefused() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        String email = SignIn.newEmail();
        join(driver, email);
        JSONObject login = driver.nextResult();
        assertEquals(1, login.getInt("api_id"));
        assertEquals(0, login.getInt("return_code"));
        assertEquals(email, login.getJSONObject("login_info").getString("member_id"));
        Accounts.Account account = Accounts.byMemberId(email);
        assertEquals(account.memberNo, Stove.getMemberNo());
        // the agreed terms went with the join
        assertEquals("Y", StoveServer.last("/auth/v3/member").json().getJSONArray("terms_list").getJSONObject(0).getString("agreement_yn"));

        // the same email again: the code's message, nobody new
        SignIn.loggedOut();
        join(driver, email);
        assertEquals("This e-mail address is already registered.", SignIn.alertMessage());
        assertEquals(-1, Stove.getMemberNo());
        assertEquals(email, StoveServer.last("/auth/v2/valid_account").json().getString("member_id"));
        // The birth value is read from the last join request recorded, carrying the date picked in
        // the dialog.
        assertEquals("19900131", StoveServer.last("/auth/v3/member").json().getString("birth"));
    }
}
