/*
 * Expects invoke(1) with account type 13, from a logged-out start, to end at the not-installed
 * toast and back at MainActivity, with no request to the tempcode path, nothing sent to the game
 * and no member set.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvozo.stovesdkcore.data.Stove;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StoveServer;

/** invoke(1, {account_type:13}): login through the Stove member app (UI 101, AppAuthPresenter). */
@RunWith(RobolectricTestRunner.class)
public class AppLoginTest {
    @Test
    public void withoutTheMemberAppTheLoginScreenSaysSoAndCloses() throws Exception {
        AppDriver driver = SignIn.loggedOut();
        SignIn.call(driver, 1, "{\"account_type\":13}");
        assertEquals("Not installed StoveApp.", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof MainActivity);
        assertNull(StoveServer.last("/auth/v3/tempcode"));
        assertTrue(UnityPlayer.messages.isEmpty());
        assertEquals(-1, Stove.getMemberNo());
    }
}
