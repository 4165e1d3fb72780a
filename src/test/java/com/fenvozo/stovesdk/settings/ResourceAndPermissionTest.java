/*
 * Checks the game resource lookup (API 26) and the permission APIs: 12 checks a permission, 11
 * asks for it on the game's activity, and 13 opens StoveActivity to ask. Robolectric shadows stand
 * for the system side: the test reads the last permission request, grants permissions through the
 * shadow application, and delivers a denial by calling onRequestPermissionsResult itself. The
 * permission tests need the SDK initialized but no login.
 */
package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdkcore.data.Stove;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StoveServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceAndPermissionTest {

    @Test
    public void resourceValueOfTheGameReachesTheGame() throws Exception {
        // This test does not use Screens.loggedIn; a new account's login is enough for a resource
        // lookup.
        AppDriver driver = new AppDriver();
        driver.loginNewAccount();
        // The key is posted as JSON to /api/resource/game_id/WBB_IND, and the server's text comes
        // back in value.
        JSONObject resource = driver.invoke(26, "{\"key\":\"SHOP_NOTICE\"}");
        assertEquals(26, resource.getInt("api_id"));
        assertEquals(0, resource.getInt("return_code"));
        assertEquals("Items bought in the shop can't be refunded.", resource.getString("value"));
        assertEquals("SHOP_NOTICE", StoveServer.last("/api/resource/game_id/WBB_IND").json().getString("key"));

        // An unknown key returns -1, while a parameter object without key returns 39002.
        assertEquals(-1, driver.invoke(26, "{\"key\":\"NO_SUCH_KEY\"}").getInt("return_code"));
        assertEquals(39002, driver.invoke(26, "{}").getInt("return_code"));
    }

    @Test
    public void permissionIsCheckedThenRequestedFromTheGameActivity() throws Exception {
        AppDriver driver = new AppDriver();
        // The app is only started, and initialized through API 0 when Stove reports it is not yet
        // initialized; no account is logged in.
        driver.start();
        if (!Stove.isInitialize()) {
            driver.invoke(0, null);
        }
        JSONObject granted = driver.invoke(12, "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}");
        assertEquals(12, granted.getInt("api_id"));
        // -1 here means the camera permission is not granted yet.
        assertEquals(-1, granted.getInt("return_code"));

        // a denied permission is asked of the system; the answer goes to the game activity
        Screens.call(driver, 11, "{\"append_permissions\":[\"" + Manifest.permission.CAMERA + "\"],\"stove_permission_request_id\":5}");
        ShadowActivity.PermissionsRequest asked = shadowOf(UnityPlayer.currentActivity).getLastRequestedPermission();
        assertEquals(5, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once granted, API 11 returns 0 without asking again, and API 12 reports the permission
        // as granted.
        assertEquals(0, driver.invoke(11, "{\"append_permissions\":[\"" + Manifest.permission.CAMERA + "\"]}").getInt("return_code"));
        assertEquals(0, driver.invoke(12, "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}").getInt("return_code"));
    }

    @Test
    public void permissionScreenReportsWhatTheUserDenied() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start();
        if (!Stove.isInitialize()) {
            driver.invoke(0, null);
        }
        // invoke returns the request id that the screen's result will carry, which lets the denial
        // below be matched to this call.
        String requestId = StoveSDKPluginActivity.invoke(13, "{\"append_permissions\":[\"" + Manifest.permission.RECORD_AUDIO + "\"],\"disable_dialog\":true}");
        driver.settle();
        Activity screen = driver.top();
        assertTrue(screen instanceof StoveActivity);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // StoveActivity asks with its own code REQUEST_PERMISSION_CHECK rather than an id supplied
        // by the caller.
        assertEquals(StoveActivity.REQUEST_PERMISSION_CHECK, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // the system's answer: denied
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject denied = driver.nextResult();
        assertEquals(13, denied.getInt("api_id"));
        assertEquals(requestId, denied.getString("request_id"));
        assertEquals(-1, denied.getInt("return_code"));
        // The names of the refused permissions are listed in denied_permissions; here the list
        // holds only RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, denied.getJSONArray("denied_permissions").getString(0));
        driver.settle();
        // After the denial is reported, StoveActivity closes and control returns to the game.
        assertTrue(!(driver.top() instanceof StoveActivity));

        // once granted, the screen reports success at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission already granted, the screen sends a success result without a system
        // request.
        Screens.call(driver, 13, "{\"append_permissions\":[\"" + Manifest.permission.RECORD_AUDIO + "\"]}");
        JSONObject ok = driver.nextResult();
        assertEquals(13, ok.getInt("api_id"));
        assertEquals(0, ok.getInt("return_code"));
    }
}
