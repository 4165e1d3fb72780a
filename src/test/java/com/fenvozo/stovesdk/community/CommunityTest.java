package com.fenvozo.stovesdk.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.volley.NetworkDispatcher;
import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.feed.R;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdkcore.data.Stove;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import standin.Community;
import standin.StoveServer;

/** The community screens (launchUI 200-206) driven as the game and the page drive them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private final AppDriver driver = new AppDriver();

    /** The game's launchUI call; its result comes only when the screen closes. */
    private void launch(JSONObject params) throws Exception {
        UnityPlayer.messages.clear();
        StoveSDKPluginActivity.invoke(4, params.toString());
        driver.settle();
    }

    private WebView feedWebView() {
        return find(driver.top().getWindow().getDecorView(), R.id.webview_feed);
    }

    private static WebView find(View view, int id) {
        if (view.getId() == id && view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The live network threads of Volley's request queues. */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.write(new byte[2048]);
        }
        return file;
    }

    @Test
    public void communityOpensWithTokenCookiesAndHeadersRunsPageActionsAndReportsClose() throws Exception {
        driver.loginWithCharacter();
        Activity game = driver.top();
        launch(new JSONObject().put("ui_num", 200));

        WebView web = feedWebView();
        assertNotNull(web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://web.feed.example/home", url);
        assertEquals("A", shadowOf(web).getLastAdditionalHttpHeaders().get("OS-Type"));
        assertEquals(String.valueOf(Stove.getAccountType()), shadowOf(web).getLastAdditionalHttpHeaders().get("account_type"));
        assertEquals("world1", shadowOf(web).getLastAdditionalHttpHeaders().get("ServerID"));
        // the online token the screen got first is set as a cookie with the mobile token
        String onlineToken = CommunityAccessTokenManager.getOnlineAccessToken(game);
        assertEquals(Stove.getMemberNo(), Community.byOnlineToken(onlineToken).memberNo);
        String cookies = CookieManager.getInstance().getCookie("http://web.feed.example");
        assertTrue(cookies, cookies.contains("authorization=" + onlineToken));
        assertTrue(cookies, cookies.contains("authorizationm=" + Stove.getAccessToken(game)));
        assertTrue(cookies, cookies.contains("characterNo=" + Stove.getAccountInfo().getNicknameNo()));

        // the page's actions through the bridge object it sees
        StoveJSBridge.JSObject page = (StoveJSBridge.JSObject) shadowOf(web).getJavascriptInterface(StoveJSBridge.JS_OBJECT_NAME);
        page.invoke("sendingDataToClient", "{\"score\":5}");
        driver.settle();
        JSONObject data = driver.nextResult();
        assertEquals(35, data.getInt("api_id"));
        assertEquals("{\"score\":5}", data.getString("received_data"));

        long dispatchers = volleyDispatchers();
        page.invoke("requestAccessToken", null);
        driver.settle();
        // the refresh went through the queue already running: no new network threads
        assertEquals(dispatchers, volleyDispatchers());
        String newToken = CommunityAccessTokenManager.getOnlineAccessToken(game);
        assertTrue(!newToken.equals(onlineToken));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"requestAccessToken\"") && script.contains(newToken));

        page.invoke("closeCommunity", "{\"return_code\":0,\"return_message\":\"Closed by page\"}");
        driver.settle();
        JSONObject closed = driver.nextResult();
        assertEquals(4, closed.getInt("api_id"));
        assertEquals(200, closed.getInt("ui_num"));
        assertEquals(0, closed.getInt("return_code"));
        assertEquals("Closed by page", closed.getString("return_message"));
        assertNull(feedWebView());
    }

    @Test
    public void boardAndGuestBookOpenTheirPages() throws Exception {
        driver.loginWithCharacter();
        launch(new JSONObject().put("ui_num", 201).put("tagGroupKey", "board3")
                .put("extensionTag", new JSONObject().put("read", new JSONArray().put("a").put("b")).put("write", new JSONArray().put("c"))));
        assertEquals("http://web.feed.example/home?board_key=board3&r_tag=a,b&w_tag=c", shadowOf(feedWebView()).getLastLoadedUrl());
        driver.tap("btnClose");
        JSONObject board = driver.nextResult();
        assertEquals(201, board.getInt("ui_num"));
        assertEquals(0, board.getInt("return_code"));

        // the player's own guest book, then another player's
        launch(new JSONObject().put("ui_num", 206));
        assertEquals("http://web.feed.example/guestbook/" + Stove.getMemberNo() + "/" + Stove.getAccountInfo().getNicknameNo(),
                shadowOf(feedWebView()).getLastLoadedUrl());
        driver.tap("btnClose");
        assertEquals(206, driver.nextResult().getInt("ui_num"));
        launch(new JSONObject().put("ui_num", 206).put("member_no", "1234").put("nickname_no", "5678"));
        assertEquals("http://web.feed.example/guestbook/1234/5678", shadowOf(feedWebView()).getLastLoadedUrl());
        driver.tap("btnClose");
        JSONObject closed = driver.nextResult();
        assertEquals(206, closed.getInt("ui_num"));
        assertEquals(0, closed.getInt("return_code"));

        // the back key closes the feed, and the game's screen stays
        Activity game = driver.top();
        launch(new JSONObject().put("ui_num", 200));
        driver.back();
        assertEquals(200, driver.nextResult().getInt("ui_num"));
        assertNull(feedWebView());
        assertSame(game, driver.top());
        assertFalse(game.isFinishing());
    }

    @Test
    public void mediaIsCheckedCompressedUploadedAndOpensTheWritePage() throws Exception {
        driver.loginWithCharacter();
        Activity game = driver.top();

        // a file that is not there: the code's message, nothing asked of the server
        int before = StoveServer.requests.size();
        launch(new JSONObject().put("ui_num", 202).put("image", "/no/such/shot.jpg"));
        JSONObject missing = driver.nextResult();
        assertEquals(202, missing.getInt("ui_num"));
        assertEquals(39002, missing.getInt("return_code"));
        assertEquals(game.getString(R.string.community_alert_error_not_found_file), missing.getString("return_message"));
        for (StoveServer.Request request : StoveServer.requests.subList(before, StoveServer.requests.size())) {
            assertTrue(request.toString(), !request.path.startsWith("/feed/") && !request.path.equals("/auth/refresh"));
        }

        // over 10 MB
        File big = new File(game.getCacheDir(), "big.jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(10485761L);
        }
        launch(new JSONObject().put("ui_num", 204).put("media", new JSONArray().put(new JSONObject().put("type", "IMAGE").put("path", big.getPath()))));
        JSONObject tooBig = driver.nextResult();
        assertEquals(204, tooBig.getInt("ui_num"));
        assertEquals(-1, tooBig.getInt("return_code"));
        assertEquals("media size exceed.", tooBig.getString("return_message"));
        assertEquals(game.getString(R.string.too_big_image_file), ShadowToast.getTextOfLatestToast());

        // a screenshot: uploaded to CreateFeedMedia, then the write page opens with its card
        File shot = image("shot.jpg");
        launch(new JSONObject().put("ui_num", 202).put("image", shot.getPath()).put("tagGroupKey", "board7"));
        StoveServer.Request upload = StoveServer.last("/feed/v1/CreateFeedMedia");
        assertNotNull(upload);
        String card = null;
        for (java.util.Map.Entry<String, List<JSONObject>> entry : Community.cards.entrySet()) {
            if (entry.getValue().get(0).getLong("member_no") == Stove.getMemberNo()) {
                card = entry.getKey();
            }
        }
        assertNotNull(card);
        JSONObject media = Community.cards.get(card).get(0);
        assertEquals("IMAGE", media.getString("media_type"));
        assertEquals("board7", media.getString("board_key"));
        assertTrue(media.getJSONObject("file").getInt("size") > 0);
        // the compressed copy went up, not the shot itself
        assertTrue(media.getJSONObject("file").getString("filename"), media.getJSONObject("file").getString("filename").startsWith("qos_feed_upload_"));
        WebView web = feedWebView();
        assertEquals("http://web.feed.example/write?board_key=board7&temp_card_no=" + card, shadowOf(web).getLastLoadedUrl());

        StoveJSBridge.JSObject page = (StoveJSBridge.JSObject) shadowOf(web).getJavascriptInterface(StoveJSBridge.JS_OBJECT_NAME);
        page.invoke("requestTempCardNo", null);
        driver.settle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(card));

        driver.tap("btnClose");
        JSONObject closed = driver.nextResult();
        assertEquals(202, closed.getInt("ui_num"));
        assertEquals(0, closed.getInt("return_code"));
    }

    @Test
    public void profileImageIsUploadedAndItsAddressReachesTheGame() throws Exception {
        driver.loginWithCharacter();
        long characterNo = Stove.getAccountInfo().getNicknameNo();
        File picture = image("me.jpg");

        launch(new JSONObject().put("ui_num", 205).put("path", picture.getPath()));
        JSONObject result = driver.nextResult();
        assertEquals(205, result.getInt("ui_num"));
        assertEquals(0, result.getInt("return_code"));
        JSONObject context = new JSONObject(result.getString("context"));
        assertEquals(characterNo, context.getLong("nickname_no"));
        assertEquals(Community.characterImages.get(characterNo), context.getString("profile_img_url"));
        assertTrue(context.getString("profile_img_url").endsWith("/me.jpg"));
    }
}
