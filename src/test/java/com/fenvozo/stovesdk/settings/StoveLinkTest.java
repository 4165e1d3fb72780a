/*
 * Checks how deep links opened on the phone are kept and reported to the game, then listed, run
 * and removed through invoke calls. Each step reads the list that the earlier steps built, so the
 * order of calls matters. The reported id of each link is the key that later queries, the run and
 * the removal use. The driver comes from Screens.loggedIn, so the whole flow runs with a member
 * logged in.
 */
package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.fragment.WebViewFragment;
import com.fenvozo.stovesdkcore.StoveURL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoveLinkTest {
    private static final String LINK = "com.caltabex.astoveeu.wbb://stovelink";

    @Test
    public void deepLinksAreKeptReportedListedRunAndRemoved() throws Exception {
        AppDriver driver = Screens.loggedIn();
        // This list call is made before any link arrives, and its answer is not checked.
        driver.invoke(305, null);

        // a link opened on the phone: kept and reported, no screen stays
        driver.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "/popup/event?campaign=spring")));
        // The link is taken in without leaving a StoveActivity on top, so the only sign that it
        // arrived is the message the game gets.
        assertFalse(driver.top() instanceof StoveActivity);
        JSONObject reported = driver.nextResult();
        // The report reaches the game on its own, under api 306, without the game asking for it.
        assertEquals(306, reported.getInt("api_id"));
        JSONObject link = reported.getJSONObject("stovelink");
        // The report gives only the last path segment as the type. Here "/popup/event" becomes
        // "event". The query string becomes the data object, so campaign=spring becomes
        // {"campaign":"spring"}.
        assertEquals("event", link.getString("type"));
        assertEquals("spring", link.getJSONObject("data").getString("campaign"));
        String first = link.getString("stovelink_id");
        // The pause keeps the two arrivals a few milliseconds apart, so the second link is
        // strictly the newest when the latest-link query picks one.
        Thread.sleep(5);
        driver.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "/popup/gamenews")));
        String second = driver.nextResult().getJSONObject("stovelink").getString("stovelink_id");

        JSONArray latest = driver.invoke(300, null).getJSONArray("stovelink");
        // Call 300 answers with only the newest link, while call 302 below answers with every kept
        // link, which is two here.
        assertEquals(1, latest.length());
        assertEquals(second, latest.getJSONObject(0).getString("stovelink_id"));
        assertEquals(2, driver.invoke(302, null).getJSONArray("stovelink").length());
        JSONObject one = driver.invoke(301, "{\"stovelink_id\":\"" + first + "\"}").getJSONArray("stovelink").getJSONObject(0);
        // A single link read back by id keeps the full path as its type, unlike the report. Its
        // execute count starts at 0.
        assertEquals("/popup/event", one.getString("type"));
        assertEquals(0, one.getInt("execute"));

        // running the event link opens the event page
        Screens.call(driver, 303, "{\"stovelink_id\":\"" + first + "\"}");
        JSONObject run = driver.nextResult();
        assertEquals(303, run.getInt("api_id"));
        // The run's answer names the link that was run. The event type leads to a WebViewFragment
        // that loads the event page URL.
        assertEquals(first, run.getString("stovelink_id"));
        assertTrue(driver.visibleFragment() instanceof WebViewFragment);
        assertEquals(StoveURL.STOVE_SERVER_URL_SDKWEB_EVENT, Screens.loadedUrl(driver));
        driver.tap("ib_close");
        // Closing the page sends the game a separate answer, read here as the next result.
        assertEquals("Closed UI - 1", driver.nextResult().getString("return_message"));
        // After one run the same link reads execute 1, so running it counts on the stored record.
        assertEquals(1, driver.invoke(301, "{\"stovelink_id\":\"" + first + "\"}").getJSONArray("stovelink").getJSONObject(0).getInt("execute"));

        JSONObject removed = driver.invoke(304, "{\"remove_keys\":[\"" + first + "\"]}");
        assertEquals(304, removed.getInt("api_id"));
        // Call 304 takes a list of ids under remove_keys and answers with the ids it removed.
        assertEquals(first, removed.getJSONArray("stovelink_ids").getString(0));
        JSONObject all = driver.invoke(305, null);
        // Only the second link is left in the id list once the first is removed.
        assertEquals(second, all.getJSONArray("stovelink_ids").getString(0));
        assertEquals(-1, driver.invoke(302, null).getInt("return_code"));
    }
}
