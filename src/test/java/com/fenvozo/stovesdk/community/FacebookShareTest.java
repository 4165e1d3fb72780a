/*
 * Exercises the Facebook and share calls the game makes through StoveSDKPluginActivity.invoke:
 * friends, invite, login state and share. Each test logs in with a character and sets or clears
 * the Facebook AccessToken the SDK will read. It then starts a call and, where the SDK opens a
 * StoveActivity to reach an outside screen, feeds that activity a result through its Robolectric
 * shadow. Calls that answer at once are read from driver.invoke's return value, and the others
 * from driver.nextResult. Tests that set a token clear it again in finally, so the next test
 * starts signed out.
 */
package com.fenvozo.stovesdk.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caltabex.astove.wbb.AppDriver;
import com.facebook.AccessToken;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdkcore.models.facebook.StoveFacebookAccessTokenManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Community;

/** Facebook login state and sharing, driven as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Lets the screen that starts Facebook's come up. The Facebook stand-in starts its screen by
     * the class name com.facebook.FacebookActivity, another app's, which the driver leaves
     * outside; the test answers for it. Returns the screen that asked.
     */
    private Activity settleUntilFacebookScreen() throws Exception {
        driver.settle();
        // The message shows which activity was on top if the SDK did not open its own screen.
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof StoveActivity);
        return driver.top();
    }

    /** The Facebook account a test sets (null: nobody signed in), also forgetting one the SDK kept from a login. */
    private static void facebookAccount(AccessToken token) {
        // The SDK manager's kept token is cleared before the current token is set. Otherwise a
        // token kept from an earlier login could still be the one the SDK reads.
        StoveFacebookAccessTokenManager.getInstance().setAccessToken(null);
        AccessToken.setCurrentAccessToken(token);
    }

    private static Intent facebookScreen(Activity from) {
        // Only the component name is set. receiveResult pairs a result with an earlier
        // startActivityForResult by intent, so this must name the same component the SDK started.
        return new Intent().setClassName(from, "com.facebook.FacebookActivity");
    }

    @Test
    public void friendsNeedAFacebookLoginThatIsCanceledWithoutAnAccount() throws Exception {
        driver.loginWithCharacter();
        // With nobody signed in, the friends call has to go through Facebook's login screen before
        // it can list anyone.
        facebookAccount(null);
        StoveSDKPluginActivity.invoke(23, "{\"limit\":10}");
        Activity friends = settleUntilFacebookScreen();
        // nobody is signed in to Facebook: its login screen is left
        shadowOf(friends).receiveResult(facebookScreen(friends), Activity.RESULT_CANCELED, null);
        driver.settle();
        JSONObject canceled = driver.nextResult();
        assertEquals(23, canceled.getInt("api_id"));
        assertEquals(39003, canceled.getInt("return_code"));
        // After the cancel, the SDK's screen has closed and the game's activity is on top again.
        assertTrue(!(driver.top() instanceof StoveActivity));
    }

    @Test
    public void friendsOfTheFacebookAccountReachTheGamePageByPage() throws Exception {
        driver.loginWithCharacter();
        // nanoTime makes the token unique, so its Community.facebookFriends entry cannot be one
        // that an earlier test stored.
        String token = "fb-token-" + System.nanoTime();
        Community.facebookFriends.put(token, new JSONArray()
                .put(new JSONObject().put("id", "101").put("name", "Ann"))
                .put(new JSONObject().put("id", "102").put("name", "Bob"))
                .put(new JSONObject().put("id", "103").put("name", "Cid")));
        facebookAccount(new AccessToken(token, null));
        try {
            // With limit 2 and three friends, the first page is Ann and Bob and nextpath is "2".
            // Passing that back returns Cid with an empty nextpath, which ends the paging.
            StoveSDKPluginActivity.invoke(23, "{\"limit\":2}");
            driver.settle();
            JSONObject first = driver.nextResult();
            assertEquals(23, first.getInt("api_id"));
            assertEquals(0, first.getInt("return_code"));
            assertEquals(2, first.getJSONArray("friendList").length());
            assertEquals("Ann", first.getJSONArray("friendList").getJSONObject(0).getString("name"));
            assertEquals("2", first.getString("nextpath"));

            StoveSDKPluginActivity.invoke(23, "{\"limit\":2,\"nextpath\":\"2\"}");
            driver.settle();
            JSONObject last = driver.nextResult();
            assertEquals(0, last.getInt("return_code"));
            assertEquals("Cid", last.getJSONArray("friendList").getJSONObject(0).getString("name"));
            assertEquals("", last.getString("nextpath"));
        } finally {
            // Runs even when an assertion fails, so a signed-in token never leaks into later
            // tests.
            facebookAccount(null);
        }
    }

    @Test
    public void inviteReportsWhatTheFacebookDialogAnswered() throws Exception {
        driver.loginWithCharacter();
        StoveSDKPluginActivity.invoke(24, "{\"message\":\"Play with me\"}");
        Activity invite = settleUntilFacebookScreen();
        Intent request = facebookScreen(invite);
        // The dialog's answer carries a request id and the invited ids. With RESULT_OK, the game
        // gets return_code 0.
        Intent sent = new Intent().putExtra("request", "req-24")
                .putStringArrayListExtra("to", new java.util.ArrayList<>(java.util.Arrays.asList("101", "102")));
        shadowOf(invite).receiveResult(request, Activity.RESULT_OK, sent);
        driver.settle();
        JSONObject result = driver.nextResult();
        assertEquals(24, result.getInt("api_id"));
        assertEquals(0, result.getInt("return_code"));

        // closed without inviting anybody: the code's cancel
        StoveSDKPluginActivity.invoke(24, "{\"message\":\"Play with me\"}");
        invite = settleUntilFacebookScreen();
        // A canceled invite gives the same 39003 code as a canceled login in the friends test.
        shadowOf(invite).receiveResult(facebookScreen(invite), Activity.RESULT_CANCELED, null);
        driver.settle();
        JSONObject canceled = driver.nextResult();
        assertEquals(24, canceled.getInt("api_id"));
        assertEquals(39003, canceled.getInt("return_code"));
    }

    @Test
    public void loginStateFollowsTheFacebookAccountATestSets() throws Exception {
        driver.loginWithCharacter();
        facebookAccount(null);
        // driver.invoke returns the answer of a call that finishes without a screen. Signed out,
        // this gives 39006, isLogin "N" and a JSON null accessToken.
        JSONObject out = driver.invoke(25, null);
        assertEquals(25, out.getInt("api_id"));
        assertEquals(39006, out.getInt("return_code"));
        assertEquals("N", out.getString("isLogin"));
        assertTrue(out.isNull("accessToken"));

        facebookAccount(new AccessToken("fb-token-25", null));
        try {
            // With a token set, the same call returns 0, isLogin "Y" and that token string
            // unchanged.
            JSONObject in = driver.invoke(25, null);
            assertEquals(0, in.getInt("return_code"));
            assertEquals("Y", in.getString("isLogin"));
            assertEquals("fb-token-25", in.getString("accessToken"));
        } finally {
            facebookAccount(null);
        }
    }

    @Test
    public void shareIsRefusedForFacebookLinksAndReportsTheShareScreensAnswer() throws Exception {
        driver.loginWithCharacter();
        // A Facebook URL share is refused at once with 39114, so driver.invoke gets the answer
        // without any screen opening.
        JSONObject refused = driver.invoke(20, "{\"sns_type\":\"facebook\",\"share_type\":\"url\",\"content_url\":\"http://web.feed.example/home\"}");
        assertEquals(20, refused.getInt("api_id"));
        assertEquals(39114, refused.getInt("return_code"));

        // A Google share opens a StoveActivity, which waits for the outside share screen to
        // answer.
        StoveSDKPluginActivity.invoke(20, "{\"sns_type\":\"google\",\"share_type\":\"url\",\"content_description\":\"My score\",\"content_url\":\"http://web.feed.example/home\"}");
        driver.settle();
        Activity share = driver.top();
        assertTrue(share instanceof StoveActivity);
        // the Google+ share screen (outside the app) is closed without sharing
        Intent sent = new Intent(Intent.ACTION_SEND).setPackage("com.google.android.apps.plus").setType("text/plain");
        shadowOf(share).receiveResult(sent, Activity.RESULT_CANCELED, null);
        driver.settle();
        JSONObject canceled = driver.nextResult();
        assertEquals(20, canceled.getInt("api_id"));
        // Closing the share screen without sharing gives -1, not the 39003 cancel used by the
        // Facebook flows, and the SDK's screen closes.
        assertEquals(-1, canceled.getInt("return_code"));
        assertTrue(!(driver.top() instanceof StoveActivity));
    }
}
