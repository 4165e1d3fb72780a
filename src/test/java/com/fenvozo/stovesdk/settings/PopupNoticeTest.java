package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.fragment.AdsPopupFragment;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.fragment.PopupNoticeAppFragment;
import com.fenvozo.stovesdk.fragment.PopupNoticeFragment;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class PopupNoticeTest {
    private static final String NOTICE = "https://sdkweb.sdkhub.example/notice/popup/view/";
    private static final String BANNER = "https://sdkweb.sdkhub.example/ads/banner/";

    @Test
    public void autoNoticesShowInOrderAndDontShowAgainIsKept() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":8}");
        assertTrue(StoveServer.last("/api/notice/popup/list/market_game_id/WBB_IND_GOOGLE_PLAY") != null);
        assertTrue(driver.visibleFragment() instanceof PopupNoticeFragment);
        assertEquals(NOTICE + "501", Screens.loadedUrl(driver));

        // "don't show again today" on the first, then the next one comes up
        driver.tap("bt_close");
        assertTrue(driver.visibleFragment() instanceof PopupNoticeFragment);
        assertEquals(NOTICE + "502", Screens.loadedUrl(driver));
        driver.tap("ib_close");
        assertFalse(driver.top() instanceof StoveActivity);
        JSONObject closed = driver.nextResult();
        assertEquals(4, closed.getInt("api_id"));
        assertEquals("Closed UI - 8", closed.getString("return_message"));
        assertEquals(8, closed.getInt("ui_num"));

        // the next time only the notice not refused comes up
        Screens.call(driver, 4, "{\"ui_num\":8}");
        assertEquals(NOTICE + "502", Screens.loadedUrl(driver));
        driver.tap("ib_close");
        assertEquals("Closed UI - 8", driver.nextResult().getString("return_message"));
    }

    @Test
    public void overlayNoticesShowOverTheGameAndClosingTheLastReportsIt() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":8,\"launch_type\":\"launch_overlay_type\"}");
        assertTrue(driver.top() == UnityPlayer.currentActivity);
        assertTrue(driver.top().getFragmentManager().findFragmentByTag("PopupNoticeAppFragment") instanceof PopupNoticeAppFragment);
        assertEquals(NOTICE + "501", Screens.loadedUrl(driver));

        // the notice's page gets the access token; a page of another host it moved to does not
        WebView web = Screens.webView(driver);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(NOTICE + "501?tab=2");
        driver.settle();
        Screens.js(driver, "getAccessToken", "");
        String token = Stove.getAccessToken(RuntimeEnvironment.getApplication());
        assertTrue(Screens.lastScript(driver).contains(token));
        web.loadUrl("https://pages.other.example/notice");
        driver.settle();
        web.evaluateJavascript("0", null);
        Screens.js(driver, "getAccessToken", "");
        assertEquals("0", Screens.lastScript(driver));

        driver.tap("bt_close");
        assertEquals(NOTICE + "502", Screens.loadedUrl(driver));
        driver.tap("ib_close");
        assertTrue(driver.top().findViewById(R.id.stove_content) == null);
        JSONObject closed = driver.nextResult();
        assertEquals("Closed UI - 8", closed.getString("return_message"));
        assertEquals(8, closed.getInt("ui_num"));
    }

    @Test
    public void serverEventOverAnOverlayNoticeWithoutTheSdkAlertClosesItAndReportsTheEvent() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":8,\"launch_type\":\"launch_overlay_type\"}");
        Stove.setUseStoveAlertDialog(false);
        StoveUtils.stoveEventAction(driver.top(), 11243, "Signed in on another device");
        driver.settle();
        assertTrue(driver.top().getFragmentManager().findFragmentByTag("PopupNoticeAppFragment") == null);
        JSONObject event = driver.nextResult();
        assertEquals(11243, event.getInt("return_code"));
        assertEquals("Signed in on another device", event.getString("return_message"));
    }

    @Test
    public void manualNoticeOfALocationShowsAndClosingReportsIt() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":9,\"popupnotice_param\":\"lobby\"}");
        assertTrue(StoveServer.last("/api/notice/popup/manual/game_id/WBB_IND/ui_location/lobby") != null);
        assertTrue(driver.visibleFragment() instanceof PopupNoticeFragment);
        assertEquals("https://sdkweb.sdkhub.example/notice/popup/manual/lobby", Screens.loadedUrl(driver));
        driver.tap("ib_close");
        assertFalse(driver.top() instanceof StoveActivity);
        JSONObject closed = driver.nextResult();
        assertEquals("Closed UI - 9", closed.getString("return_message"));
        assertEquals(9, closed.getInt("ui_num"));

        // no notice at this location: success without a screen
        Screens.call(driver, 4, "{\"ui_num\":9,\"popupnotice_param\":\"shop\"}");
        assertFalse(driver.top() instanceof StoveActivity);
        JSONObject none = driver.nextResult();
        assertEquals(0, none.getInt("return_code"));
        assertEquals(9, none.getInt("ui_num"));
    }

    @Test
    public void adsShowOneAfterAnotherAndDontShowAgainIsKept() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":24}");
        assertEquals("market_game_id=WBB_IND_GOOGLE_PLAY", StoveServer.last("/ads/v1/BannerUrlList").body);
        assertTrue(driver.visibleFragment() instanceof AdsPopupFragment);
        assertEquals(BANNER + "7001", Screens.loadedUrl(driver));

        driver.tap("bt_close");
        assertEquals(BANNER + "7002", Screens.loadedUrl(driver));
        driver.tap("ib_close");
        assertFalse(driver.top() instanceof StoveActivity);
        JSONObject closed = driver.nextResult();
        assertEquals(0, closed.getInt("return_code"));
        assertEquals("Closed UI - 24", closed.getString("return_message"));

        Screens.call(driver, 4, "{\"ui_num\":24}");
        assertEquals(BANNER + "7002", Screens.loadedUrl(driver));
        driver.tap("ib_close");
        assertEquals("Closed UI - 24", driver.nextResult().getString("return_message"));
    }

    @Test
    public void autoPopupWithAdsShowsTheAdsThenTheNotices() throws Exception {
        AppDriver driver = Screens.loggedIn();
        Screens.call(driver, 4, "{\"ui_num\":8,\"ads\":\"true\"}");
        assertTrue(driver.visibleFragment() instanceof AdsPopupFragment);
        // the ads first, then the notices in the order the server lists them
        for (String url : new String[]{BANNER + "7001", BANNER + "7002", NOTICE + "502", NOTICE + "501"}) {
            assertEquals(url, Screens.loadedUrl(driver));
            driver.tap("ib_close");
        }
        assertFalse(driver.top() instanceof StoveActivity);
        JSONObject closed = driver.nextResult();
        assertEquals(0, closed.getInt("return_code"));
        assertEquals("Closed UI - 8", closed.getString("return_message"));
        assertEquals(null, driver.nextResult());
    }
}
