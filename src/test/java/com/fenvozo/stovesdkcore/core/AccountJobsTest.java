package com.fenvozo.stovesdkcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.fragment.NoticeFragment;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.service.HeartbeatService;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.Accounts;
import standin.AccountOps;
import standin.StoveServer;

/**
 * The account jobs after a login, driven through invoke as the game does: character, heartbeat,
 * tokens, history, logout, unregister, passwords, email, member info.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A new driver and the Robolectric application come with each test instance. The Stove state
     * these tests read is static and is not reset here.
     */
    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setCharacterLogsInAfterRefusingJobsThatNeedIt() throws Exception {
        driver.loginNewAccount();
        // An account login alone does not count as Stove.isLogin. Only setting a character makes
        // it true.
        assertFalse(Stove.isLogin());
        // the push state needs a login with a character
        assertEquals(39006, driver.invoke(8, null).getInt("return_code"));
        // a character the member does not have is refused by the server
        JSONObject unknown = driver.invoke(7, "{\"character_no\":12,\"character_name\":\"Nobody\",\"world_id\":\"world1\"}");
        assertEquals(7, unknown.getInt("api_id"));
        // The server's refusal code 11001 is passed to the game as is, and the SDK stays logged
        // out.
        assertEquals(11001, unknown.getInt("return_code"));
        assertFalse(Stove.isLogin());

        JSONObject set = driver.loginWithCharacter();
        assertEquals(7, set.getInt("api_id"));
        assertEquals(0, set.getInt("return_code"));
        long characterNo = set.getLong("character_no");
        assertEquals("Hero" + characterNo, set.getString("character_name"));
        // The character number the game got back is the one sent in the valid_character request
        // body.
        assertEquals(characterNo, StoveServer.last("/auth/v2/valid_character").json().getLong("character_no"));
        assertTrue(Stove.isLogin());
        assertEquals(characterNo, Stove.getNickNameNo());
        // Setting the character fills Stove's nickname number and world id, which later jobs such
        // as the coupon header read.
        assertEquals("world1", Stove.getWorld_id());
    }

    @Test
    public void heartbeatAfterSetCharacterShowsTheNoticeItCarries() throws Exception {
        // a heartbeat service bound in an earlier test belongs to an application that is gone
        StoveServiceUtil.getInstance().destroyHeartbeatService(app);
        driver.loginWithCharacter();
        Accounts.Account account = Accounts.byMemberNo(Stove.getMemberNo());
        account.notice = new JSONObject().put("notice_code", 1).put("notice_title", "Maintenance")
                .put("notice_message", "Back at noon").put("notice_url", "");
        int before = StoveServer.count("/auth/v3/heartbeat");

        // Moving the main looper ahead by exactly one HEART_BEAT_TIME lets the heartbeat service
        // send one request. The check below expects exactly one more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartbeatService.HEART_BEAT_TIME));
        driver.settle();

        assertEquals(before + 1, StoveServer.count("/auth/v3/heartbeat"));
        // The heartbeat sends the bare access token as its Authorization header, with no scheme
        // word before it.
        assertEquals(Stove.getAccessToken(app), StoveServer.last("/auth/v3/heartbeat").headers.get("Authorization").get(0));
        assertTrue(driver.top() instanceof StoveActivity);
        assertTrue(driver.visibleFragment() instanceof NoticeFragment);
        assertNotNull(driver.find("Maintenance"));
        assertNotNull(driver.find("Back at noon"));
        // the person confirms: the session ends and the game hears of a logout
        com.unity3d.player.UnityPlayer.messages.clear();
        driver.tap("bt_notice_notice");
        JSONObject logout = driver.nextResult();
        assertEquals(2, logout.getInt("api_id"));
        assertEquals(0, logout.getInt("return_code"));
        // A member number of -1 is how Stove shows that nobody is logged in.
        assertEquals(-1, Stove.getMemberNo());
    }

    @Test
    public void gameAccessTokenAfterTheAccessTokenExpiredIsFetchedWithARefreshedOne() throws Exception {
        driver.loginWithCharacter();
        JSONObject first = driver.invoke(10, null);
        assertEquals(10, first.getInt("api_id"));
        assertEquals(0, first.getInt("return_code"));
        assertFalse(first.getString("game_access_token").isEmpty());

        // the server lets the access token expire: 90001, a refresh, and the job again
        String old = Stove.getAccessToken(app);
        Accounts.expireAccessToken(old);
        int refreshes = StoveServer.count("/auth/v2/refresh_accesstoken");
        JSONObject second = driver.invoke(10, null);
        assertEquals(0, second.getInt("return_code"));
        assertNotEquals(first.getString("game_access_token"), second.getString("game_access_token"));
        // Exactly one refresh is made, and it sends the refresh token stored in StoveShare.
        assertEquals(refreshes + 1, StoveServer.count("/auth/v2/refresh_accesstoken"));
        assertEquals(StoveShare.getLoginRefreshToken(app),
                StoveServer.last("/auth/v2/refresh_accesstoken").json().getString("refresh_token"));
        String fresh = Stove.getAccessToken(app);
        assertNotEquals(old, fresh);
        // The repeated game_access_token request carries the new token, so the retry reads the
        // refreshed token and not a cached copy.
        assertEquals(fresh, StoveServer.last("/auth/v2/game_access_token").headers.get("Authorization").get(0));
    }

    @Test
    public void loginHistoryListsTheEmailLoggedIn() throws Exception {
        // the person holding the phone let the game write to the storage
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject login = driver.loginNewAccount();
        // For an email login the member_id in login_info is the email address, which the history
        // must list.
        String email = login.getJSONObject("login_info").getString("member_id");
        JSONObject history = driver.invoke(31, null);
        assertEquals(31, history.getInt("api_id"));
        JSONArray list = history.getJSONArray("email_list");
        assertEquals(email, list.getJSONObject(0).getString("email"));
        // The stored history entry has type 1.
        assertEquals(1, list.getJSONObject(0).getInt("type"));
    }

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() throws Exception {
        driver.loginWithCharacter();
        String token = Stove.getAccessToken(app);
        assertNotNull(Accounts.byAccessToken(token));

        JSONObject logout = driver.invoke(2, null);
        assertEquals(2, logout.getInt("api_id"));
        assertEquals(0, logout.getInt("return_code"));
        // The logout request carries the token that was current before logout, read here before
        // the SDK clears it.
        assertEquals(token, StoveServer.last("/auth/v2/logout").headers.get("Authorization").get(0));
        assertNull(Accounts.byAccessToken(token));
        assertEquals(-1, Stove.getMemberNo());
        assertFalse(Stove.isLogin());
        // The stored refresh token may end up null or empty after logout, and either counts as
        // cleared.
        assertTrue(StoveShare.getLoginRefreshToken(app) == null || StoveShare.getLoginRefreshToken(app).isEmpty());
        // Jobs that need a login answer 39006 after logout, the same code as before any character
        // was set.
        assertEquals(39006, driver.invoke(10, null).getInt("return_code"));
    }

    @Test
    public void unregisterRemovesTheAccount() throws Exception {
        driver.loginWithCharacter();
        long memberNo = Stove.getMemberNo();

        JSONObject unregister = driver.invoke(3, null);
        assertEquals(3, unregister.getInt("api_id"));
        assertEquals(0, unregister.getInt("return_code"));
        assertEquals(memberNo, StoveServer.last("/member/v2/unregister").json().getLong("member_no"));
        assertNull(Accounts.byMemberNo(memberNo));
        assertEquals(-1, Stove.getMemberNo());
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndTheNewOneIsCurrent() throws Exception {
        driver.loginWithCharacter();
        Accounts.Account account = Accounts.byMemberNo(Stove.getMemberNo());

        JSONObject wrong = driver.invoke(33, "{\"current_password\":\"password9\",\"new_password\":\"newpass123\"}");
        assertEquals(33, wrong.getInt("api_id"));
        assertEquals(10101, wrong.getInt("return_code"));
        assertEquals("password1", account.password);

        JSONObject changed = driver.invoke(33, "{\"current_password\":\"password1\",\"new_password\":\"newpass123\"}");
        assertEquals(33, changed.getInt("api_id"));
        assertEquals(0, changed.getInt("return_code"));
        // The server request carries only the new password, under the key "password".
        assertEquals("newpass123", StoveServer.last("/member/v1.0/password").json().getString("password"));
        // the old password is refused from now on, the new one is the current one
        assertEquals(10101, driver.invoke(33, "{\"current_password\":\"password1\",\"new_password\":\"other12345\"}").getInt("return_code"));
        assertEquals(0, driver.invoke(33, "{\"current_password\":\"newpass123\",\"new_password\":\"other12345\"}").getInt("return_code"));
        assertEquals("other12345", account.password);
        // a hyphen is one of the allowed symbols
        assertEquals(0, driver.invoke(33, "{\"current_password\":\"other12345\",\"new_password\":\"other-1234\"}").getInt("return_code"));
    }

    @Test
    public void findPasswordSendsAMailToAMembersAddressOnly() throws Exception {
        JSONObject login = driver.loginNewAccount();
        String email = login.getJSONObject("login_info").getString("member_id");

        // The nanoTime suffix makes an address that no account can have, so the answer is the
        // unknown-member code 10102.
        JSONObject unknown = driver.invoke(34, "{\"email\":\"nobody" + System.nanoTime() + "@example.com\"}");
        assertEquals(34, unknown.getInt("api_id"));
        assertEquals(10102, unknown.getInt("return_code"));

        JSONObject sent = driver.invoke(34, "{\"email\":\"" + email + "\"}");
        assertEquals(0, sent.getInt("return_code"));
        assertEquals(Integer.valueOf(1), AccountOps.resetMails.get(email.toLowerCase()));
    }

    @Test
    public void emailCertificationIsSentAndItsStateRead() throws Exception {
        driver.loginWithCharacter();
        // A fresh address each run keeps this test apart from any address stored by other tests.
        String email = "mail" + System.nanoTime() + "@example.com";

        JSONObject sent = driver.invoke(105, "{\"email\":\"" + email + "\"}");
        assertEquals(105, sent.getInt("api_id"));
        assertEquals(0, sent.getInt("return_code"));
        // The request path carries the member number, and the body carries the address.
        assertEquals(email, StoveServer.last("/auth/v2/member/" + Stove.getMemberNo() + "/email").json().getString("email"));

        JSONObject info = driver.invoke(106, null);
        assertEquals(106, info.getInt("api_id"));
        assertEquals(0, info.getInt("return_code"));
        assertEquals(email, info.getString("email"));
        // A newly sent address reads back as not yet certified, with valid_date true.
        assertFalse(info.getBoolean("certified_email"));
        assertTrue(info.getBoolean("valid_date"));
    }

    @Test
    public void memberInfoFindsMembersByNumber() throws Exception {
        JSONObject set = driver.loginWithCharacter();
        long memberNo = Stove.getMemberNo();

        // The search values are strings even for member numbers.
        JSONObject info = driver.invoke(108, "{\"search_type\":\"member_no\",\"values\":[\"" + memberNo + "\"]}");
        assertEquals(108, info.getInt("api_id"));
        assertEquals(0, info.getInt("return_code"));
        JSONObject found = info.getJSONArray("account_infos").getJSONObject(0);
        assertEquals(memberNo, found.getLong("member_no"));
        // The member info reports the character set at login as nickname_no and nickname.
        assertEquals(set.getLong("character_no"), found.getLong("nickname_no"));
        assertEquals(set.getString("character_name"), found.getString("nickname"));
    }
}
