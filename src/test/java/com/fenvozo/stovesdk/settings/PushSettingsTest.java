/*
 * Checks the push settings APIs: API 8 and API 9 read and set the general push flag, and API 22
 * and API 21 read and set the member's game and night-time push flags. Each setter is checked
 * three ways: by its own result, by the request it sent to StoveServer, and by reading the value
 * back. The last test starts StoveActivity directly on screen 301, the push agreement dialog.
 * Agreeing there both sends the answer and completes a pending login result.
 */
package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdkcore.data.Stove;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    @Test
    public void pushStateIsReadAndSet() throws Exception {
        AppDriver driver = Screens.loggedIn();
        JSONObject state = driver.invoke(8, null);
        assertEquals(8, state.getInt("api_id"));
        assertEquals(0, state.getInt("return_code"));
        // A freshly logged-in account starts with push inactive.
        assertFalse(state.getBoolean("is_active"));

        JSONObject set = driver.invoke(9, "{\"is_active\":true}");
        assertEquals(9, set.getInt("api_id"));
        assertEquals(0, set.getInt("return_code"));
        // The new state travels in the request path as member number, market game id and active
        // flag, ending e.g. in .../active/true; lastStartingWith finds that request by prefix
        // alone.
        assertTrue(Screens.lastStartingWith("/member/v2/setting/service/push/").path.endsWith("/member_no/" + Stove.getMemberNo() + "/market_game_id/WBB_IND_GOOGLE_PLAY/active/true"));
        assertTrue(driver.invoke(8, null).getBoolean("is_active"));

        // A parameter object without is_active is answered with 39002, the code these tests get
        // whenever a required parameter is missing.
        assertEquals(39002, driver.invoke(9, "{\"other\":1}").getInt("return_code"));
    }

    @Test
    public void gameAndNightPushAreReadAndSet() throws Exception {
        AppDriver driver = Screens.loggedIn();
        JSONObject got = driver.invoke(22, null);
        assertEquals(22, got.getInt("api_id"));
        assertEquals(0, got.getInt("return_code"));
        assertEquals("N", got.getJSONObject("member_push_info").getString("game_service_push_yn"));

        // type 2 sets the night-time flag game_service_push_night_yn, and the result echoes the
        // whole member_push_info after the change.
        JSONObject set = driver.invoke(21, "{\"type\":2,\"value\":\"Y\"}");
        assertEquals(21, set.getInt("api_id"));
        assertEquals(0, set.getInt("return_code"));
        assertEquals("Y", set.getJSONObject("member_push_info").getString("game_service_push_night_yn"));
        // The setter posts type and value as a JSON body to /member/v3/pushInfo.
        JSONObject body = StoveServer.last("/member/v3/pushInfo").json();
        assertEquals(2, body.getInt("type"));
        assertEquals("Y", body.getString("value"));

        assertEquals("Y", driver.invoke(22, null).getJSONObject("member_push_info").getString("game_service_push_night_yn"));
        assertEquals(39002, driver.invoke(21, "{\"type\":1}").getInt("return_code"));
    }

    @Test
    public void pushAgreeDialogSendsTheAnswerAndCompletesTheLogin() throws Exception {
        AppDriver driver = Screens.loggedIn();
        // Opens StoveActivity directly with UI number 301 and a request id in the extras; that
        // request id comes back in the result.
        driver.startActivity(new Intent(driver.top(), StoveActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("PalmpleUI_Number", 301)
                .putExtra("palmple_requestid", "push-agree-1"));
        assertTrue(driver.top() instanceof StoveActivity);
        assertNotNull(Screens.alert());

        // Agreeing calls game_first/active/1 and then completes the login, reporting member_no
        // under login_info together with the intent's request id.
        Screens.alertTap(driver, DialogInterface.BUTTON_POSITIVE);
        assertTrue(StoveServer.last("/member/v3/push/game_first/active/1") != null);
        JSONObject login = driver.nextResult();
        assertEquals("push-agree-1", login.getString("request_id"));
        assertEquals(0, login.getInt("return_code"));
        assertEquals(Stove.getMemberNo(), login.getJSONObject("login_info").getLong("member_no"));

        // The agreement also turns on the member's game push, as read back through API 22.
        assertEquals("Y", driver.invoke(22, null).getJSONObject("member_push_info").getString("game_service_push_yn"));
    }
}
