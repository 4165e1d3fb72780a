/*
 * Drives the online-token, friend, profile and stat API calls through AppDriver.invoke, the same
 * way the game calls them by number (100/101, 200/201, 500, 600). Each call's JSON reply is
 * checked, and so is what the server side saw. StoveServer.last returns the last recorded request
 * to a path, and Community.byOnlineToken maps an issued online token back to its member. Each test
 * logs in first, because every call here depends on the member and character that Stove currently
 * holds.
 */
package com.fenvozo.stovesdk.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdkcore.data.Stove;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Community;
import standin.StoveServer;

/** The online access token, game friends, player profiles and stats, driven as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSocialTest {
    /**
     * JUnit makes a new test-class instance for every test method, so each test starts with its
     * own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void onlineTokenIsIssuedStoredAndRefreshed() throws Exception {
        // A fresh account gives the token call a logged-in member and a mobile access token to
        // send.
        driver.loginNewAccount();
        long memberNo = Stove.getMemberNo();

        // API 100 takes no argument. Its reply echoes api_id, and return_code 0 is the success
        // case checked here.
        JSONObject issued = driver.invoke(100, null);
        assertEquals(100, issued.getInt("api_id"));
        assertEquals(0, issued.getInt("return_code"));
        String token = issued.getString("access_token");
        // The test expects exactly 3600 in expire_in.
        assertEquals(3600, issued.getLong("expire_in"));
        // the community API got the mobile token, and the token it gave is the one stored
        assertEquals(Stove.getAccessToken(RuntimeEnvironment.getApplication()),
                StoveServer.last("/feed/v1/GetOnlineAccessToken").json().getString("mobile_access_token"));
        // Whatever the call returns must match what CommunityAccessTokenManager stored, and the
        // server must resolve it to the logged-in member.
        assertEquals(token, CommunityAccessTokenManager.getOnlineAccessToken(RuntimeEnvironment.getApplication()));
        assertEquals(memberNo, Community.byOnlineToken(token).memberNo);
        // The stored refresh token is read before the refresh so it can be compared with what
        // /auth/refresh received.
        String refreshToken = CommunityAccessTokenManager.getOnlineRefreshToken(RuntimeEnvironment.getApplication());

        JSONObject refreshed = driver.invoke(101, null);
        assertEquals(101, refreshed.getInt("api_id"));
        assertEquals(0, refreshed.getInt("return_code"));
        assertEquals(refreshToken, StoveServer.last("/auth/refresh").json().getString("refresh_token"));
        // The refresh must give a different token and store it in place of the old one.
        assertNotEquals(token, refreshed.getString("access_token"));
        assertEquals(refreshed.getString("access_token"), CommunityAccessTokenManager.getOnlineAccessToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void gameFriendIsAddedThenListed() throws Exception {
        // The first login creates the future friend. Its numbers must be captured now, because the
        // next login replaces what Stove holds.
        driver.loginWithCharacter();
        long friendMemberNo = Stove.getMemberNo();
        long friendCharacterNo = Stove.getAccountInfo().getNicknameNo();
        // The second login becomes the player who adds the friend and lists friends.
        driver.loginWithCharacter();

        // The numbers go in as strings inside friends_info, with friend_add_type 0.
        JSONObject added = driver.invoke(200, new JSONObject().put("friend_add_type", 0).put("friends_info", new JSONArray()
                .put(new JSONObject().put("to_member_no", String.valueOf(friendMemberNo)).put("to_character_no", String.valueOf(friendCharacterNo)))).toString());
        assertEquals(200, added.getInt("api_id"));
        assertEquals(0, added.getInt("return_code"));
        // Each entry in "value" carries its own result, and 0 is checked for the single friend
        // sent.
        assertEquals(0, added.getJSONArray("value").getJSONObject(0).getInt("result"));
        // the friends host got the online token the Stove API issued for this player
        StoveServer.Request add = StoveServer.last("/graph/v1.0/" + com.fenvozo.stovesdkcore.models.online.OnlineSetting.getInstance().getGameId() + "/friend/add");
        // Only the first value of the Sg-Param-Access-Token header is checked, and it must resolve
        // to the adding player.
        assertEquals(Stove.getMemberNo(), Community.byOnlineToken(add.headers.get("Sg-Param-Access-Token").get(0)).memberNo);

        // Page and size are also sent as strings. With one friend added, page 1 holds it at index
        // 0 and the total is 1.
        JSONObject list = driver.invoke(201, "{\"page\":\"1\",\"size\":\"10\"}");
        assertEquals(201, list.getInt("api_id"));
        assertEquals(0, list.getInt("return_code"));
        JSONObject friend = list.getJSONArray("value").getJSONObject(0);
        assertEquals(friendMemberNo, friend.getLong("member_no"));
        assertEquals(friendCharacterNo, friend.getLong("character_seq"));
        assertEquals(1, list.getJSONObject("pagination").getInt("total"));
    }

    @Test
    public void profileAndStatsAreWrittenThenRead() throws Exception {
        driver.loginWithCharacter();
        // The character id is the nickname number turned into a string.
        String characterId = String.valueOf(Stove.getAccountInfo().getNicknameNo());

        // Type 2 writes the profile, which is passed as a JSON string rather than a nested object.
        JSONObject put = driver.invoke(500, new JSONObject().put("type", 2).put("character_id", characterId)
                .put("profile", "{\"level\":3,\"title\":\"Knight\"}").toString());
        assertEquals(500, put.getInt("api_id"));
        assertEquals(0, put.getInt("return_code"));
        // Type 6 with fields "level" reads back only that field, so the title written with it must
        // be absent.
        JSONObject read = driver.invoke(500, new JSONObject().put("type", 6).put("character_id", characterId).put("fields", "level").toString());
        assertEquals(0, read.getInt("return_code"));
        assertEquals(3, read.getJSONObject("result").getInt("level"));
        assertTrue(!read.getJSONObject("result").has("title"));
        // the online token the profile job used is handed back to the game
        assertEquals(Stove.getMemberNo(), Community.byOnlineToken(read.getString("oat")).memberNo);

        // Type 0 records a stat, again as a JSON string.
        JSONObject recorded = driver.invoke(600, new JSONObject().put("type", 0).put("character_id", characterId)
                .put("stats", "{\"statName\":\"score\",\"value\":120}").toString());
        assertEquals(600, recorded.getInt("api_id"));
        assertEquals(0, recorded.getInt("return_code"));
        // Type 2 reads the stat back by statName, and the result is nested under result.info.
        JSONObject stat = driver.invoke(600, new JSONObject().put("type", 2).put("character_id", characterId).put("statName", "score").toString());
        assertEquals(0, stat.getInt("return_code"));
        assertEquals("score", stat.getJSONObject("result").getJSONObject("info").getString("statName"));
        assertEquals(120, stat.getJSONObject("result").getJSONObject("info").getInt("value"));
    }
}
