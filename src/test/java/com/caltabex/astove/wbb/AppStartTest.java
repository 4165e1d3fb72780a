/*
 * Checks startup through AppDriver: the application class, the launcher MainActivity holding a
 * UnityPlayer, and a result reaching the game; then drives a second MainActivity's lifecycle
 * against the SDK's shared state.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdkcore.data.Stove;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh driver and an
     * empty stack.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void applicationThenLauncherComeUpAndResultsReachTheGame() throws Exception {
        Activity top = driver.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof StzApplication);
        assertTrue(top instanceof MainActivity);
        assertTrue(top.findViewById(R.id.unity_player) instanceof UnityPlayer);

        // any result the SDK notifies reaches the game's listener object
        JSONObject gds = driver.invoke(102, null);
        // nextResult parsed this from the listener-object message, and its api_id matches the
        // call.
        assertEquals(102, gds.getInt("api_id"));
    }

    @Test
    public void resumeReloadsPermissionSettingsAndDestroyEndsTheSdk() throws Exception {
        driver.start();
        // Cleared so that invoke(0) meets an uninitialized SDK and is expected to report
        // return_code 0.
        Stove.setInitialize(false);
        assertEquals(0, driver.invoke(0, null).getInt("return_code"));

        // a second activity of the game, driven through its own lifecycle
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        Stove.setPermCheckAction("finish");
        // The resume is expected to turn the preset finish action into recheck.
        game.pause().resume();
        driver.settle();
        assertEquals("recheck", Stove.getPermCheckAction());

        // Destroying this second activity is expected to leave the SDK uninitialized.
        game.pause().stop().destroy();
        driver.settle();
        assertFalse(Stove.isInitialize());
    }
}
