/*
 * Exercises the SDK's initialize call and the local-info calls that follow it, driving each
 * through AppDriver under Robolectric. Every test starts the driver and clears the initialized
 * flag, so each one begins uninitialized. API 0 initializes, and calls 6, 102, 103 and 104 run
 * only after it. Assertions read fields of the returned JSON and the init request body that
 * StoveServer recorded.
 */
package com.fenvozo.stovesdkcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void start() throws Exception {
        driver.start();
        // Without this reset, an earlier test's successful initialize would make this test's first
        // invoke(0) answer 39007 instead of 0.
        Stove.setInitialize(false);
    }

    @Test
    public void initializeLoadsTheConfigAndRefusesASecondTime() throws Exception {
        JSONObject result = driver.invoke(0, null);
        assertEquals(0, result.getInt("return_code"));
        assertEquals("WBB_IND", result.getString("stove_game_id"));
        assertEquals("https://apis.sdkhub.example/coupon/v1/use", result.getJSONObject("config_info").getString("COUPON_URL"));
        // The request body sends the market-specific game id, not the plain stove_game_id the
        // answer carries.
        StoveServer.Request init = StoveServer.last("/auth/v2/init");
        assertNotNull(init);
        assertEquals("WBB_IND_GOOGLE_PLAY", init.json().getString("market_game_id"));

        // The flag is still set from the call above, so a repeat initialize is refused with 39007.
        assertEquals(39007, driver.invoke(0, null).getInt("return_code"));
    }

    @Test
    public void aSuccessfulAnswerThatIsNotJsonIsNoResult() throws Exception {
        driver.invoke(0, null); // sets the server addresses
        // the stand-in's promotion image: status 200 with a PNG body
        assertNull(new StoveUrlRequest().requestPost(RuntimeEnvironment.getApplication(),
                "https://sdkweb.sdkhub.example/promotion/3001.png", new HashMap<String, String>(), new HashMap<String, String>(), BaseResult.class));
    }

    @Test
    public void withoutTheFacebookAppIdInitializeIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data entry is removed from the shadow package info before initialize, so
        // initialize reads the manifest without it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("com.facebook.sdk.ApplicationId");
        assertEquals(39010, driver.invoke(0, null).getInt("return_code"));
    }

    @Test
    public void localInfoReachesTheGame() throws Exception {
        driver.invoke(0, null);
        // Config info can be asked for only after initialize, which is why the test calls API 0
        // first.
        JSONObject config = driver.invoke(6, null);
        assertEquals(6, config.getInt("api_id"));
        assertEquals("Y", config.getJSONObject("config_info").getString("STOVE_DIALOG_YN"));
        assertEquals(102, driver.invoke(102, null).getInt("api_id"));
        JSONObject locale = driver.invoke(103, null);
        assertEquals("en-US", locale.getString("Locale"));
        assertEquals("en", locale.getString("GDS_language"));
        // nobody is logged in: the token is refused
        JSONObject token = driver.invoke(104, null);
        // The refused answer still echoes the api_id of the call.
        assertEquals(104, token.getInt("api_id"));
        assertEquals(39006, token.getInt("return_code"));
    }
}
