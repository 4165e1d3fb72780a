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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Facebook login state and sharing, driven as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void loginStateFollowsTheFacebookAccountATestSets() throws Exception {
        driver.loginWithCharacter();
        AccessToken.setCurrentAccessToken(null);
        JSONObject out = driver.invoke(25, null);
        assertEquals(25, out.getInt("api_id"));
        assertEquals(39006, out.getInt("return_code"));
        assertEquals("N", out.getString("isLogin"));
        assertTrue(out.isNull("accessToken"));

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-25", null));
        try {
            JSONObject in = driver.invoke(25, null);
            assertEquals(0, in.getInt("return_code"));
            assertEquals("Y", in.getString("isLogin"));
            assertEquals("fb-token-25", in.getString("accessToken"));
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void shareIsRefusedForFacebookLinksAndReportsTheShareScreensAnswer() throws Exception {
        driver.loginWithCharacter();
        JSONObject refused = driver.invoke(20, "{\"sns_type\":\"facebook\",\"share_type\":\"url\",\"content_url\":\"http://web.feed.example/home\"}");
        assertEquals(20, refused.getInt("api_id"));
        assertEquals(39114, refused.getInt("return_code"));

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
        assertEquals(-1, canceled.getInt("return_code"));
        assertTrue(!(driver.top() instanceof StoveActivity));
    }
}
