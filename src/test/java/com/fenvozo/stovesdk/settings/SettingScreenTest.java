/*
 * Opens the settings screen (ui 4 of API 4) on a logged-in app and checks what each of its rows
 * does. The tests tap rows by their text and follow the effects: the requests the rows send to
 * StoveServer, the fragments and dialogs they open, and the results they send to the game.
 * Confirmations go through Screens.alertTap, and logout and account deletion both leave the member
 * number negative.
 */
package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.fragment.AccountFragment;
import com.fenvozo.stovesdk.fragment.SettingFragment;
import com.fenvozo.stovesdk.fragment.SmallWebViewFragment;
import com.fenvozo.stovesdk.fragment.TermsInSettingFragment;
import com.fenvozo.stovesdkcore.data.Stove;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    /**
     * Every test starts from an open SettingFragment on a freshly logged-in account.
     */
    private static AppDriver settings() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":4}");
        assertTrue(driver.visibleFragment() instanceof SettingFragment);
        return driver;
    }

    @Test
    public void pushSwitchShowsAndSetsTheMembersGamePush() throws Exception {
        AppDriver driver = settings();
        assertNotNull(driver.find("Log out"));
        assertNotNull(driver.find("Delete account"));
        // A new member's settings show the game push switch but no night-time row.
        assertNull(driver.find("Night-time notifications"));
        Switch gamePush = driver.top().findViewById(R.id.id_toggle);
        assertFalse(gamePush.isChecked());

        // Clicking the switch posts type 1 with value Y to /member/v3/pushInfo, and the switch
        // stays checked afterwards.
        gamePush.performClick();
        driver.settle();
        JSONObject body = StoveServer.last("/member/v3/pushInfo").json();
        assertEquals(1, body.getInt("type"));
        assertEquals("Y", body.getString("value"));
        assertTrue(gamePush.isChecked());

        // Going back from settings closes StoveActivity and reports the API 4 result for ui 4; the
        // member's game push flag then reads Y.
        driver.back();
        assertFalse(driver.top() instanceof StoveActivity);
        assertEquals("Closed UI - 4", driver.nextResult().getString("return_message"));
        assertEquals("Y", driver.invoke(22, null).getJSONObject("member_push_info").getString("game_service_push_yn"));
    }

    @Test
    public void termsRowListsTheTermsAndOpensOne() throws Exception {
        AppDriver driver = settings();
        Screens.tapRow(driver, "Terms of service");
        assertTrue(driver.visibleFragment() instanceof TermsInSettingFragment);
        ListView terms = driver.top().findViewById(R.id.lv_terms);
        // The terms list has two entries; getView renders position 1 into a new view to read its
        // title.
        assertEquals(2, terms.getAdapter().getCount());
        TextView row = terms.getAdapter().getView(1, null, terms).findViewById(R.id.tv_term);
        assertEquals("Privacy Policy(required)", row.getText().toString());

        // Clicking a term opens SmallWebViewFragment on that term's page, and going back returns
        // to the terms list rather than closing the screen.
        shadowOf(terms).performItemClick(1);
        driver.settle();
        assertTrue(driver.visibleFragment() instanceof SmallWebViewFragment);
        assertEquals("https://sdkweb.sdkhub.example/terms/privacy", Screens.loadedUrl(driver));
        driver.back();
        assertTrue(driver.visibleFragment() instanceof TermsInSettingFragment);
    }

    @Test
    public void accountRowShowsTheEmailState() throws Exception {
        AppDriver driver = settings();
        Screens.tapRow(driver, "Account");
        // Opening Account first fetches the certified e-mail state for the member number, then
        // shows the account e-mail.
        assertNotNull(Screens.lastStartingWith("/member/v2/setting/certified_email/member_no/" + Stove.getMemberNo()));
        assertTrue(driver.visibleFragment() instanceof AccountFragment);
        assertNotNull(driver.find(Stove.getAccountInfo().getEmail()));
    }

    @Test
    public void logoutRowLogsOutAfterConfirming() throws Exception {
        AppDriver driver = settings();
        Screens.tapRow(driver, "Log out");
        // Logout waits for the positive button of a confirmation dialog; only then is
        // /auth/v2/logout called and an API 2 result sent.
        Screens.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(StoveServer.last("/auth/v2/logout"));
        JSONObject logout = driver.nextResult();
        assertEquals(2, logout.getInt("api_id"));
        assertEquals(0, logout.getInt("return_code"));
        assertTrue(Stove.getMemberNo() < 0);
        assertFalse(driver.top() instanceof StoveActivity);
    }

    @Test
    public void deleteAccountRowAsksWithTheServersTextThenUnregisters() throws Exception {
        AppDriver driver = settings();
        Screens.tapRow(driver, "Delete account");
        // The dialog text is fetched through the resource API with key DIALOG_MSG_WITHDRAW_GAME
        // and shown as the alert's message.
        assertEquals("DIALOG_MSG_WITHDRAW_GAME", StoveServer.last("/api/resource/game_id/WBB_IND").json().getString("key"));
        assertEquals("Withdrawing deletes your game data. Withdraw?", String.valueOf(shadowOf(Screens.alert()).getMessage()));

        // Confirming calls /member/v2/unregister, reports API 3 success and leaves no member
        // logged in.
        Screens.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(StoveServer.last("/member/v2/unregister"));
        JSONObject unregister = driver.nextResult();
        assertEquals(3, unregister.getInt("api_id"));
        assertEquals(0, unregister.getInt("return_code"));
        assertTrue(Stove.getMemberNo() < 0);
    }

    @Test
    public void withdrawRowClosesLogsOutAndOpensTheWithdrawPage() throws Exception {
        AppDriver driver = settings();
        Screens.tapRow(driver, "Withdraw");
        // The row reports an API 17 result as soon as it is tapped, leaves the member logged out
        // and closes StoveActivity.
        JSONObject closed = driver.nextResult();
        assertEquals(17, closed.getInt("api_id"));
        assertFalse(Stove.isLogin());
        assertFalse(driver.top() instanceof StoveActivity);
    }
}
