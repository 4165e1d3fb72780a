/*
 * Walks the account screens as a user would: taps labels through AppDriver, types into the visible
 * StoveEditText fields, and reads AlertDialog messages. Results are then checked against the
 * account records in Accounts and the requests StoveServer recorded. openAccountPage reaches the
 * account page from settings, fields and collect gather the text fields of the current step, and
 * dialogMessage reads the latest dialog. The flows use "password1" as the correct current password
 * and other values as wrong ones. waitASecond is needed between confirm taps, because a repeat tap
 * within 600 ms is ignored.
 */
package com.fenvozo.stovesdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.AccountOps;
import standin.StoveServer;

/** The account screens: settings' account page, password change and reset, find password, verify email. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void accountPageChangesThePasswordAfterCheckingTheCurrentOne() throws Exception {
        driver.loginWithCharacter();
        // The test reads password and pwdPolicyYn from this record after the flow, so it expects
        // the change to show up on this same object.
        Accounts.Account account = Accounts.byMemberNo(Stove.getMemberNo());
        openAccountPage();
        assertTrue(driver.visibleFragment() instanceof AccountFragment);
        // The account page shows the member id as text.
        assertNotNull(driver.find(account.memberId));

        driver.tap(app.getString(R.string.accountsetting_ui_button_password));
        assertTrue(driver.visibleFragment() instanceof ResetPasswordFragment);
        // a wrong current password: the mismatch message, the same step
        fields().get(0).setText("password9");
        driver.tap(app.getString(R.string.accountpassword_ui_button_confirm));
        assertEquals(app.getString(R.string.passwordreset_alert_error_passwordmismatch), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Still one field after the error means the flow stayed on the current-password step.
        assertEquals(1, fields().size());

        fields().get(0).setText("password1");
        // Without the wait, this second confirm tap would fall inside the 600 ms window and be
        // ignored.
        waitASecond();
        driver.tap(app.getString(R.string.accountpassword_ui_button_confirm));
        // The next step shows two fields: the new password and its repeat.
        List<StoveEditText> next = fields();
        assertEquals(2, next.size());
        next.get(0).setText("newpass123");
        next.get(1).setText("newpass123");
        driver.settle();
        // Clears the messages the login queued, before the change is confirmed.
        UnityPlayer.messages.clear();
        driver.tap(app.getString(R.string.passwordreset_ui_button_confirm));
        assertEquals(app.getString(R.string.passwordreset_alert_notice_changepassword), dialogMessage());
        // The result is read only after the notice is accepted with its positive button. It
        // arrives as event 1001 with a fresh game access token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JSONObject result = driver.nextResult();
        assertEquals(1001, result.getInt("event_id"));
        assertEquals(0, result.getInt("return_code"));
        assertFalse(result.getString("game_access_token").isEmpty());
        // The change asks the server to end all sessions.
        assertEquals("ALL", StoveServer.last("/member/v1.0/password").json().getString("logout_type"));
        assertEquals("newpass123", account.password);
        // every other session ended; the one the SDK holds now is the new one
        assertEquals(account.memberNo, Accounts.byAccessToken(Stove.getAccessToken(app)).memberNo);
    }

    @Test
    public void passwordChangeTheServerDemandsCompletesTheLogin() throws Exception {
        driver.loginNewAccount();
        Accounts.Account account = Accounts.byMemberNo(Stove.getMemberNo());
        // "N" on the record is the server's demand for a password change. After the change it must
        // read "Y".
        account.pwdPolicyYn = "N";
        // the game starts again: the SDK's memory is gone, the stored refresh token stays
        Stove.setAccountInfo(null);
        // API 29 with no argument logs in from what is stored. With the policy flag at "N", it
        // must stop on ChangePasswdFragment.
        StoveSDKPluginActivity.invoke(29, null);
        driver.settle();
        assertTrue(driver.visibleFragment() instanceof ChangePasswdFragment);

        // This screen shows three fields: the current, new and repeated password.
        List<StoveEditText> fields = fields();
        fields.get(0).setText("password0");
        fields.get(1).setText("newpass456");
        fields.get(2).setText("newpass456");
        driver.settle();
        driver.tap(app.getString(R.string.passwordreset_ui_button_confirm));
        assertEquals(app.getString(R.string.passwordreset_alert_error_passwordmismatch), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The same list still refers to the same screen's fields, because the error kept the flow
        // on this step.
        fields.get(0).setText("password1");
        waitASecond();
        UnityPlayer.messages.clear();
        driver.tap(app.getString(R.string.passwordreset_ui_button_confirm));
        // Success is reported under api_id 29, the login call that was interrupted.
        JSONObject login = driver.nextResult();
        assertEquals(29, login.getInt("api_id"));
        assertEquals(0, login.getInt("return_code"));
        assertEquals("newpass456", account.password);
        assertEquals("Y", account.pwdPolicyYn);
    }

    @Test
    public void findPasswordForAnUnknownEmailShowsItsError() throws Exception {
        driver.loginWithCharacter();
        openAccountPage();
        driver.tap(app.getString(R.string.accountsetting_ui_button_password));
        driver.tap(app.getString(R.string.accountpassword_ui_button_passwordreset));
        assertTrue(driver.visibleFragment() instanceof FindPasswordFragment);

        // nanoTime makes the address differ on each run, so no account owns it.
        String unknown = "nobody" + System.nanoTime() + "@example.com";
        fields().get(0).setText(unknown);
        driver.settle();
        driver.tap(app.getString(R.string.findpassword_ui_button_emailsend));
        assertEquals(unknown, StoveServer.last("/auth/v2/member/password").json().getString("email"));
        assertEquals(app.getString(R.string.findpassword_alert_error_emailnotexist), dialogMessage());
        assertTrue(driver.visibleFragment() instanceof FindPasswordFragment);
        // No reset mail may be recorded for the unknown address.
        assertEquals(null, AccountOps.resetMails.get(unknown));
    }

    @Test
    public void verifyEmailSendsTheMailFromTheAccountPage() throws Exception {
        driver.loginWithCharacter();
        Accounts.Account account = Accounts.byMemberNo(Stove.getMemberNo());
        openAccountPage();
        // Tapping the member id text opens email verification.
        driver.tap(account.memberId);
        assertTrue(driver.visibleFragment() instanceof VerifyEmailFragment);

        String email = "mail" + System.nanoTime() + "@example.com";
        fields().get(0).setText(email);
        driver.settle();
        driver.tap(app.getString(R.string.accountemail_ui_button_send));
        assertEquals(email, StoveServer.last("/auth/v2/member/" + account.memberNo + "/email").json().getString("email"));
        assertEquals(app.getString(R.string.accountemail_alert_notice_emailsend), dialogMessage());

        // the account page now names the address the mail went to
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.settle();
        // After going back, openAccountPage reopens settings only if they are not already showing,
        // and then reads the address from the account page again.
        driver.back();
        openAccountPage();
        assertNotNull(driver.find(email));
    }

    // settings (launchUI ui_num 4), then its account row
    private void openAccountPage() throws Exception {
        // API 4 is called only when settings are not already visible, so a test already on
        // settings just taps the row.
        if (!(driver.visibleFragment() instanceof SettingFragment)) {
            StoveSDKPluginActivity.invoke(4, "{\"ui_num\":4}");
            driver.settle();
        }
        assertTrue(driver.visibleFragment() instanceof SettingFragment);
        View row = driver.find(app.getString(R.string.setting_ui_button_account));
        // The label may not be clickable itself, so the loop climbs to the nearest ancestor with a
        // click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        driver.settle();
    }

    // the person waits before tapping again (a second tap within 600 ms is ignored)
    private void waitASecond() throws Exception {
        // Moves the main looper clock forward one second, past the 600 ms window, and runs what
        // became due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        driver.settle();
    }

    // the shown text fields of the visible screen, top to bottom
    private List<StoveEditText> fields() {
        List<StoveEditText> fields = new ArrayList<>();
        // Collection starts from the visible fragment's root view, so fields from screens below it
        // are not counted.
        collect(driver.visibleFragment().getView(), fields);
        return fields;
    }

    private static void collect(View view, List<StoveEditText> into) {
        // isShown leaves out hidden fields. For example, the password page counts 1 field on its
        // first step and 2 on its next.
        if (view instanceof StoveEditText && view.isShown()) {
            into.add((StoveEditText) view);
        }
        // Depth-first and in child order, so the list follows the order of the layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The test fails here when no dialog has been shown at all.
        assertNotNull(dialog);
        // getMessage gives a CharSequence, and String.valueOf turns it into a String for
        // assertEquals.
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
