/*
 * Checks that an email join which asks for the full terms screen lets a person open one term's
 * page and come back to the list. It switches the shared Accounts.termsViewType to "N" for the
 * whole test. It always puts back "S" in the finally block, so later tests in the same run see the
 * default short form.
 */
package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.caltabex.astove.wbb.AppDriver;
import com.caltabex.astove.wbb.SignIn;
import com.fenvozo.stovesdk.fragment.TermsDetailFragment;
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class TermsDetailTest {

    @Test
    public void joinTermsListDetailOpensTheTermPageAndItsBackReturns() throws Exception {
        // the server asks for the full terms screen (a list with a detail button per term)
        Accounts.termsViewType = "N";
        // Everything that follows runs inside try, so the terms view type is put back even when an
        // assertion fails halfway.
        try {
            AppDriver driver = SignIn.loggedOut();

            // the email join: its terms screen
            StoveSDKPluginActivity.invoke(1, "{\"account_type\":12}");
            driver.settle();
            // building the list from the answer can outlast settle's quiet time: its rows come at the next frames
            driver.settle();
            assertTrue(driver.visibleFragment() instanceof UserAgreeNewFragment);

            // the first term's "View"
            driver.tap("bt_detail");
            assertTrue(driver.visibleFragment() instanceof TermsDetailFragment);
            // The detail fragment shows the term's title, and its WebView loads that term's own
            // page URL.
            assertNotNull(driver.find("Terms of Service"));
            assertEquals("https://sdkweb.sdkhub.example/terms/service", Screens.loadedUrl(driver));

            // its back button, a while after the last tap
            Button back = Screens.find(driver.visibleFragment().getView(), Button.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            back.performClick();
            driver.settle();
            // Back pops only the detail, so the list fragment is visible again with its detail
            // buttons still in place.
            assertTrue(driver.visibleFragment() instanceof UserAgreeNewFragment);
            assertNotNull(driver.find("bt_detail"));
        } finally {
            Accounts.termsViewType = "S";
        }
    }
}
