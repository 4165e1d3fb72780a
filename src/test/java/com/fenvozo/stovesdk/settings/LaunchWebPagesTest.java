package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.fragment.OfferWallFragment;
import com.fenvozo.stovesdk.fragment.WebViewFragment;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchWebPagesTest {

    @Test
    public void eachWebPageOpensItsUrlAndClosingReportsClosedUI() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Object[][] pages = {
                {1, StoveURL.STOVE_SERVER_URL_SDKWEB_EVENT, "https://sdkweb.sdkhub.example/event/list/market_game_id/WBB_IND_GOOGLE_PLAY/screen/"},
                {2, StoveURL.STOVE_SERVER_URL_SDKWEB_FAQ, "https://sdkweb.sdkhub.example/external/help/game_id/WBB_IND"},
                {3, StoveURL.STOVE_SERVER_URL_SDKWEB_GAMENEWS, "https://sdkweb.sdkhub.example/notice/game_id/WBB_IND"},
                {5, StoveURL.STOVE_SERVER_URL_SDKWEB_INQUIRY, "https://sdkweb.sdkhub.example/inquiry/game_id/WBB_IND"},
                {6, StoveURL.STOVE_SERVER_URL_SDKWEB_COUPON, "https://sdkweb.sdkhub.example/coupon/input/game_id/WBB_IND"},
                {12, StoveURL.STOVE_SERVER_URL_SDKWEB_FREECHARGE, "https://sdkweb.sdkhub.example/freecharge/view/game_id/WBB_IND/screen/"},
                {13, StoveURL.STOVE_SERVER_URL_SDKWEB_INVITE, "https://sdkweb.sdkhub.example/invite/page.html?gameId=WBB_IND"},
        };
        for (Object[] page : pages) {
            int ui = (Integer) page[0];
            Screens.call(driver, 4, "{\"ui_num\":" + ui + "}");
            assertTrue(driver.top() instanceof StoveActivity);
            assertTrue(driver.visibleFragment() instanceof WebViewFragment);
            String url = Screens.loadedUrl(driver);
            assertEquals(page[1], url);
            assertTrue(url, url.startsWith((String) page[2]));
            assertEquals(Stove.getAccessToken(RuntimeEnvironment.getApplication()),
                    shadowOf(Screens.webView(driver)).getLastAdditionalHttpHeaders().get("Authorization"));

            driver.tap("ib_close");
            assertFalse(driver.top() instanceof StoveActivity);
            JSONObject closed = driver.nextResult();
            assertEquals(4, closed.getInt("api_id"));
            assertEquals(0, closed.getInt("return_code"));
            assertEquals("Closed UI - " + ui, closed.getString("return_message"));
        }
    }

    @Test
    public void pageBridgeActionsReachTheirHandlers() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":1}");
        assertTrue(driver.visibleFragment() instanceof WebViewFragment);
        // the page moved on to one of its own pages; home goes back to the first page
        shadowOf(Screens.webView(driver)).performSuccessfulPageLoadClientCallbacks();
        Screens.webView(driver).loadUrl("https://sdkweb.sdkhub.example/event/view/9");
        driver.tap("ib_home");
        assertEquals(StoveURL.STOVE_SERVER_URL_SDKWEB_EVENT, Screens.loadedUrl(driver));

        Screens.js(driver, "sendingDataToClient", "{\"coupon\":\"ABC\"}");
        JSONObject sent = driver.nextResult();
        assertEquals(35, sent.getInt("api_id"));
        assertEquals("{\"coupon\":\"ABC\"}", sent.getString("received_data"));

        Screens.js(driver, "getAccessToken", "");
        assertTrue(Screens.lastScript(driver).contains(Stove.getAccessToken(RuntimeEnvironment.getApplication())));
        // a page of another host gets no token
        Screens.webView(driver).loadUrl("https://pages.other.example/event");
        driver.settle();
        Screens.webView(driver).evaluateJavascript("0", null);
        Screens.js(driver, "getAccessToken", "");
        assertEquals("0", Screens.lastScript(driver));
        Screens.js(driver, "getDeviceInfo", "");
        assertTrue(Screens.lastScript(driver).contains("WBB_IND_GOOGLE_PLAY"));

        // the service policy the app fetched (config GDS_URL) for the device's nation
        assertEquals("mobilesdk", Screens.query(StoveServer.last("/gds/v1/info").query, "policy_grp"));
        Screens.js(driver, "getGDSInfo", "");
        assertTrue(Screens.lastScript(driver), Screens.lastScript(driver).contains("\\\"nation\\\":\\\"US\\\""));

        Screens.js(driver, "closeWebview", "");
        assertFalse(driver.top() instanceof StoveActivity);
        JSONObject closed = driver.nextResult();
        assertEquals(4, closed.getInt("api_id"));
        assertEquals("Closed UI - 1", closed.getString("return_message"));
    }

    @Test
    public void offerWallOpensItsUrlAndClosingReportsClosedUI() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":23}");
        assertTrue(driver.visibleFragment() instanceof OfferWallFragment);
        assertEquals("http://m-prm.portalhub.example/", Screens.loadedUrl(driver));

        driver.tap("btnClose");
        assertFalse(driver.top() instanceof StoveActivity);
        JSONObject closed = driver.nextResult();
        assertEquals("Closed UI - 23", closed.getString("return_message"));
        assertEquals(23, closed.getInt("ui_num"));
    }
}
