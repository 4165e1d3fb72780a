/*
 * Checks that opening StoveActivity with PalmpleUI_Number 0 shows StartFragment with the account,
 * password and login views. The driver is started first so that driver.top() has an activity to
 * build the intent from. The intent is then launched through the driver, and the new top screen is
 * inspected.
 */
package com.fenvozo.stovesdk.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.fragment.StartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoveActivityTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void startScreenShowsEmailPasswordAndLogin() throws Exception {
        driver.start();
        // as StoveCore opens the start screen, with no saved login
        Intent intent = new Intent(driver.top(), StoveActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("PalmpleUI_Number", 0);
        driver.startActivity(intent);

        // This fails first if the intent did not bring StoveActivity to the top, before any
        // fragment or view lookup runs.
        assertTrue(driver.top() instanceof StoveActivity);
        assertTrue(driver.visibleFragment() instanceof StartFragment);
        assertTrue(driver.find("stove_login_etAccount").isShown());
        assertTrue(driver.find("stove_login_etPassword").isShown());
        assertTrue(driver.find("stove_login_btnLogin").isShown());
    }
}
