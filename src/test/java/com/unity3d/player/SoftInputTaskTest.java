/*
 * Runs SoftInputTask against a UnityPlayer built on the Robolectric application, and checks what
 * a() leaves in the player's inputString and softInputClosed fields.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftInputTaskTest {
    private final UnityPlayer player = new UnityPlayer(RuntimeEnvironment.getApplication());

    @Test
    public void inputStringReachesThePlayerAndKeyboardStaysOpen() {
        new SoftInputTask(player, false, "hello", 0).a();
        assertEquals("hello", player.inputString);
        assertFalse(player.softInputClosed);
    }

    @Test
    public void clearWinsOverInputAndClosedStateClosesTheKeyboard() {
        // Seeds an old string, so the empty result shows that the true flag cleared the input
        // instead of storing "ignored".
        player.nativeSetInputString("old");
        new SoftInputTask(player, true, "ignored", 1).a();
        assertEquals("", player.inputString);
        assertTrue(player.softInputClosed);
    }
}
