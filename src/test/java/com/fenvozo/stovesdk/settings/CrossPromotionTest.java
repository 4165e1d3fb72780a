/*
 * Checks the cross-promotion flow from start to end. Setting the character fetches the promotion
 * and caches it in StoveShare. Opening API 4 with ui_num 7 shows it alongside other games, and
 * tapping its button posts a join. Each way of leaving the screen reports api_id 4 with "Closed UI
 * - 7". After a join, the next fetch returns a joined promotion, and its button then only opens a
 * page without posting again.
 */
package com.fenvozo.stovesdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.control.slider.HorizontalListView;
import com.fenvozo.stovesdk.fragment.CrossPromotionFragment;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoveServer;

/**
 * A single test covers the whole flow, because each step depends on the server state the step
 * before it left.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    @Test
    public void promotionIsCachedAtLoginShownWithOtherGamesAndJoiningIsPosted() throws Exception {
        AppDriver driver = Screens.loggedIn();
        // The character JSON is built now so that API 7 can set the same character again later on.
        String character = new JSONObject().put("character_no", Stove.getAccountInfo().getNicknameNo())
                .put("character_name", Stove.getAccountInfo().getAccount_nickname()).put("world_id", Stove.getWorld_id()).toString();
        // setting the character fetched the promotion and cached it
        assertNotNull(StoveServer.last("/event/promotion/getExitInfo"));
        // The cached JSON must carry pm_master_seq 3001, the promotion fetched at login.
        assertEquals(3001, new JSONObject(StoveShare.getCrossPromotionResult(RuntimeEnvironment.getApplication()))
                .getJSONObject("promotion_info").getInt("pm_master_seq"));

        Screens.call(driver, 4, "{\"ui_num\":7}");
        assertTrue(driver.visibleFragment() instanceof CrossPromotionFragment);
        // the promotion's image, which the stand-in server answers with its placeholder
        assertEquals(96, ((BitmapDrawable) ((ImageView) driver.top().findViewById(R.id.staticView)).getDrawable()).getBitmap().getWidth());
        HorizontalListView others = driver.top().findViewById(R.id.imageslidelist);
        // The adapter holds two other games.
        assertEquals(2, others.getAdapter().getCount());
        // Position 1 is the second game, and its view is built without recycling.
        TextView name = others.getAdapter().getView(1, null, others).findViewById(R.id.gameName);
        assertEquals("Other Game Two", name.getText().toString());

        driver.tap("btnCrossPromotion");
        JSONObject join = StoveServer.last("/event/promotion/join").json();
        assertEquals(3001, join.getInt("pm_master_seq"));
        assertEquals(Stove.getAccountInfo().getNicknameNo(), join.getLong("nickname_no"));
        // Joining leaves StoveActivity.
        assertFalse(driver.top() instanceof StoveActivity);
        // The close is reported as a reply to API 4, naming ui_num 7.
        JSONObject closed = driver.nextResult();
        assertEquals(4, closed.getInt("api_id"));
        assertEquals("Closed UI - 7", closed.getString("return_message"));
        // the next time the character is set, the promotion fetched is a joined one
        assertEquals(0, driver.invoke(7, character).getInt("return_code"));
        driver.settle();
        // The joined promotion is cached with pm_master_seq -1.
        assertEquals(-1, new JSONObject(StoveShare.getCrossPromotionResult(RuntimeEnvironment.getApplication()))
                .getJSONObject("promotion_info").getInt("pm_master_seq"));

        // a joined promotion only opens its page; the exit button reports success
        int joins = StoveServer.count("/event/promotion/join");
        // hide_other_game is set here. The check that follows is on the join count.
        Screens.call(driver, 4, "{\"ui_num\":7,\"hide_other_game\":true}");
        driver.tap("btnCrossPromotion");
        // An unchanged count proves that no second join was posted.
        assertEquals(joins, StoveServer.count("/event/promotion/join"));
        assertEquals("Closed UI - 7", driver.nextResult().getString("return_message"));
        // another game picked from the list: its page opens and the screen closes
        Screens.call(driver, 4, "{\"ui_num\":7}");
        // This button shows the list of other games, and a click on item 0 opens that game's page.
        driver.tap("btnOtherGames");
        HorizontalListView list = driver.top().findViewById(R.id.imageslidelist);
        list.performItemClick(null, 0, 0);
        driver.settle();
        assertFalse(driver.top() instanceof StoveActivity);
        assertEquals("Closed UI - 7", driver.nextResult().getString("return_message"));
        Screens.call(driver, 4, "{\"ui_num\":7}");
        // The exit button also reports return_code 0 with the same close message.
        driver.tap("btnExit");
        JSONObject exit = driver.nextResult();
        assertEquals(0, exit.getInt("return_code"));
        assertEquals("Closed UI - 7", exit.getString("return_message"));
    }
}
