/*
 * Drives the recent-accounts screen: two accounts logged in one after the other are both recorded,
 * one is removed through its row's button and a confirmation, and the other is picked to log in
 * again. saved reads StoveLoginInfoManager's recent list directly, so the test checks storage as
 * well as what the screen shows.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvozo.stovesdk.fragment.EasyLoginFragment;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.models.AccountInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class EasyLoginTest {
    private static boolean saved(String memberId) {
        for (AccountInfo info : StoveLoginInfoManager.getRecentLoginInfo(RuntimeEnvironment.getApplication(), true)) {
            if (memberId.equals(info.getMemberId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recentAccountsCanBeRemovedOrPickedToLogIn() throws Exception {
        AppDriver driver = new AppDriver();
        String picked = driver.loginNewAccount().getJSONObject("login_info").getString("member_id");
        // The second loginNewAccount logs the first account out locally before joining, so both
        // member ids end up saved.
        String removed = driver.loginNewAccount().getJSONObject("login_info").getString("member_id");
        assertTrue(saved(picked) && saved(removed));

        // an account waiting for deletion: "log in with another account" shows the saved ones
        SignIn.loggedOut();
        Accounts.Account leaving = SignIn.joined("secret1234");
        // With a withdrawal date set, api 29 is expected to show an alert whose negative button
        // opens EasyLoginFragment.
        leaving.withdrawalDt = "2026.12.31";
        SignIn.stored(leaving);
        SignIn.call(driver, 29, null);
        SignIn.alertTap(driver, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(driver.visibleFragment() instanceof EasyLoginFragment);

        // the x on a row removes that account
        ViewGroup row = (ViewGroup) driver.find(removed).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Button) {
                // performClick is called directly, without tap's one-second idle, and the
                // confirmation alert's positive button follows.
                row.getChildAt(i).performClick();
            }
        }
        SignIn.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        assertFalse(saved(removed));
        assertNull(driver.find(removed));

        // picking a row logs that account in
        driver.tap(picked);
        // tap has already settled, so the login result should be waiting in UnityPlayer.messages.
        JSONObject login = driver.nextResult();
        assertEquals(0, login.getInt("return_code"));
        assertEquals(picked, login.getJSONObject("login_info").getString("member_id"));
        assertEquals(Accounts.byMemberId(picked).memberNo, Stove.getMemberNo());
    }
}
