/*
 * Exercises the transfer page that API 30 opens in QurareLoginWebFragment, driving it through the
 * page's StoveJSBridge calls as the page script would. The page can show its close button and can
 * store, read and delete an old-platform login ticket. It can also hand over a login made on the
 * transfer server. finishedTransfer turns that hand-over into the app's own login, with a new
 * access token and an API 30 success result. The test ends by comparing the two ways of closing
 * the page, which report different codes.
 */
package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.fragment.QurareLoginWebFragment;
import com.fenvozo.stovesdkcore.data.Stove;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class QurareTransferTest {

    @Test
    public void transferPageActionsKeepTheTicketAndFinishTheLogin() throws Exception {
        AppDriver driver = Screens.loggedIn();
        // API 30 takes no parameters and opens the transfer page straight away.
        Screens.call(driver, 30, null);
        assertTrue(driver.visibleFragment() instanceof QurareLoginWebFragment);
        assertEquals("https://sdkweb.sdkhub.example/transfer/palmple", Screens.loadedUrl(driver));

        // closeButtonVisibility lets the page show btnClose; the check reads the visibility of
        // that view on the top activity.
        Screens.js(driver, "closeButtonVisibility", "{\"visible\":true}");
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.btnClose).getVisibility());

        // no old-platform ticket yet; the page stores one, then reads it back
        Screens.js(driver, "deletePalmpleLoginInfo", "");
        Screens.js(driver, "getPalmpleTicket", "");
        assertTrue(Screens.lastScript(driver).contains("empty"));
        // palmpleLoginInfo stores the given login_info, and its transfer_token is what
        // getPalmpleTicket returns afterwards, here ticket-77.
        Screens.js(driver, "palmpleLoginInfo", "{\"transfer_yn\":\"N\",\"login_info\":"
                + "{\"login_type\":1,\"transfer_token\":\"ticket-77\",\"member_no\":77,\"nickname\":\"OldHero\"}}");
        Screens.js(driver, "getPalmpleTicket", "");
        assertTrue(Screens.lastScript(driver).contains("ticket-77"));

        // the transfer server made the account; the page hands its login over
        Accounts.Account account = Accounts.join("transfer" + System.nanoTime() + "@example.com", "password1", 1);
        String accessToken = Accounts.issueAccessToken(account);
        // The payload has the shape of a login: account_info with a refresh token, the access
        // token with its expiry, and p_ fields for the old member, which reappear in the result's
        // login_info.
        JSONObject transfer = new JSONObject()
                .put("account_info", new JSONObject().put("account_type", 1).put("member_no", account.memberNo)
                        .put("member_id", account.memberId).put("account_nickname", account.memberId)
                        .put("refresh_token", Accounts.issueRefreshToken(account)))
                .put("access_token", accessToken).put("expires_in", 3600)
                .put("p_member_no", "77").put("p_member_id", "old@example.com").put("p_nickname", "OldHero");
        // finishedTransfer logs in with the payload, stores its access token, closes the screen
        // and reports API 30 success.
        Screens.js(driver, "finishedTransfer", transfer.toString());
        JSONObject login = driver.nextResult();
        assertEquals(30, login.getInt("api_id"));
        assertEquals(0, login.getInt("return_code"));
        assertEquals(account.memberNo, login.getJSONObject("login_info").getLong("member_no"));
        assertEquals("77", login.getJSONObject("login_info").getString("p_member_no"));
        assertEquals(accessToken, Stove.getAccessToken(RuntimeEnvironment.getApplication()));
        assertFalse(driver.top() instanceof StoveActivity);

        // the page's close action, then the close button
        Screens.call(driver, 30, null);
        // Closing from the page script reports success (0), whereas tapping btnClose below reports
        // 39003; both leave StoveActivity.
        Screens.js(driver, "closeWebview", "");
        JSONObject closed = driver.nextResult();
        assertEquals(30, closed.getInt("api_id"));
        assertEquals(0, closed.getInt("return_code"));
        Screens.call(driver, 30, null);
        driver.tap("btnClose");
        assertEquals(39003, driver.nextResult().getInt("return_code"));
        assertFalse(driver.top() instanceof StoveActivity);
    }
}
