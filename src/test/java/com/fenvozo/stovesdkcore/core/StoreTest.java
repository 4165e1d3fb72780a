package com.fenvozo.stovesdkcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.fragment.MyCardIabFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Billing;
import standin.PlayStore;
import standin.StoveServer;
import standin.tstore.TStoreIap;

/** The store jobs: item list, purchases (Google Play, MyCard, T store), restore, subscriptions, coupon. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * GEM_100 is the Play Store product id of the wbb_gem_100 item. The Play order is expected to
     * carry this id, not the game's item id.
     */
    private static final String GEM_100 = "com.caltabex.wbb.gem100";

    private final AppDriver driver = new AppDriver();

    @After
    public void backToGooglePlay() throws Exception {
        // The market property is set only by the MyCard and T store tests. Only then does the
        // static initialized state hold a non-default market that has to be replaced.
        if (System.getProperty("standin.market") != null) {
            System.clearProperty("standin.market");
            driver.settle();
            com.unity3d.player.UnityPlayer.messages.clear();
            Stove.setInitialize(false);
            // Initializing again with the property cleared puts back the Google Play config for
            // tests that run later in the same process.
            driver.invoke(0, null);
        }
    }

    /** Started, initialized against the given market, logged in with a character set. */
    private void startInMarket(String market) throws Exception {
        if (market != null) {
            // The property has to be set before start and initialize, which read it to pick the
            // market. A null market leaves the Google Play default.
            System.setProperty("standin.market", market);
        }
        driver.start();
        Stove.setInitialize(false);
        assertEquals(0, driver.invoke(0, null).getInt("return_code"));
        assertEquals(0, driver.loginWithCharacter().getInt("return_code"));
        assertTrue(Stove.isLogin());
        // Clearing the messages from initialize and login leaves the next result read to be the
        // answer to the test's own call.
        com.unity3d.player.UnityPlayer.messages.clear();
    }

    @Test
    public void itemListCarriesGooglePlayPrices() throws Exception {
        startInMarket(null);
        JSONObject list = driver.invoke(15, null);
        assertEquals(15, list.getInt("api_id"));
        assertEquals(0, list.getInt("return_code"));
        // The item request sends a currency query parameter along with the market game id in the
        // path.
        assertTrue(StoveServer.last("/billing/v2/item/market_game_id/WBB_IND_GOOGLE_PLAY/item_type/CASH_ITEM").query.contains("currency="));
        JSONArray items = list.getJSONObject("context").getJSONArray("item_info");
        // Three items come back. Only two are looked up by id and checked below.
        assertEquals(3, items.length());
        JSONObject gems = null;
        JSONObject pass = null;
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("item_id").equals("wbb_gem_100")) {
                gems = items.getJSONObject(i);
            } else if (items.getJSONObject(i).getString("item_id").equals("wbb_monthly_pass")) {
                pass = items.getJSONObject(i);
            }
        }
        // priced from the Play Store's listing; the subscription has none and keeps the server's price
        assertEquals("USD", gems.getString("currency"));
        // A price synced from the listing is marked with isSyncIAB. The value 990000 is what the
        // listing gives, with no conversion applied.
        assertEquals(990000, gems.getDouble("price"), 0);
        assertTrue(gems.getBoolean("isSyncIAB"));
        assertEquals("KRW", pass.getString("currency"));
        assertFalse(pass.getBoolean("isSyncIAB"));
    }

    @Test
    public void googlePlayPurchaseIsCanceledUnlessPaidThenConfirmedAndConsumed() throws Exception {
        startInMarket(null);

        // the Play purchase screen answers unpaid: the code's cancel, the order stays unconfirmed
        JSONObject canceled = purchase("{\"item_id\":\"wbb_gem_100\",\"payload\":\"p-1\"}");
        assertEquals(5, canceled.getInt("api_id"));
        assertEquals(31105, canceled.getInt("return_code"));
        String unpaidOrder = canceled.getString("order_id");
        assertEquals(GEM_100, StoveServer.last("/billing/v2/order").json().getString("market_item_id"));
        // A canceled purchase never reaches confirm, so Billing still holds it unconfirmed.
        assertFalse(Billing.isConfirmed(unpaidOrder));

        // paid by the test's own call: confirmed with the order id, consumed
        PlayStore.payNextPurchase();
        JSONObject paid = purchase("{\"item_id\":\"wbb_gem_100\",\"payload\":\"p-2\"}");
        // A second settle lets the consume that follows the confirm finish before the held
        // purchases are read.
        driver.settle();
        assertEquals(0, paid.getInt("return_code"));
        assertEquals("p-2", paid.getString("payload"));
        String order = paid.getString("order_id");
        assertEquals(order, StoveServer.last("/billing/v2/order/confirm/iap").json().getString("order_id"));
        assertTrue(Billing.isConfirmed(order));
        for (PlayStore.Bought bought : PlayStore.owned()) {
            // Each Play purchase keeps the order id as its payload. No held purchase with this
            // order's id means it was consumed.
            assertFalse(bought.payload.equals(order));
        }

        // a gift to another member confirms through /gift
        PlayStore.payNextPurchase();
        long receiver = standin.Accounts.join("friend" + System.nanoTime() + "@example.com", "password1", 1).memberNo;
        JSONObject gift = purchase("{\"item_id\":\"wbb_gem_100\",\"payload\":\"g-1\",\"r_member_no\":" + receiver + "}");
        assertEquals(0, gift.getInt("return_code"));
        JSONObject confirm = StoveServer.last("/billing/v2/order/confirm/gift").json();
        assertEquals(gift.getString("order_id"), confirm.getString("order_id"));
        assertEquals(receiver, confirm.getLong("r_member_no"));
    }

    @Test
    public void restoreConfirmsAndConsumesWhatTheStoreHolds() throws Exception {
        startInMarket(null);
        // Restore is switched on first. The answer's return_value is true once it is on.
        JSONObject set = driver.invoke(39, "{\"enable_restore\":true}");
        assertEquals(39, set.getInt("api_id"));
        assertTrue(set.getBoolean("return_value"));

        // nothing held: the code's own answers
        assertFalse(driver.invoke(38, null).getBoolean("return_value"));
        JSONObject none = driver.invoke(37, null);
        assertEquals(37, none.getInt("api_id"));
        assertEquals(39102, none.getInt("return_code"));

        // paid, but the answer never reached the app: the store holds it unconsumed
        PlayStore.payNextPurchaseAnswerLost();
        JSONObject lost = purchase("{\"item_id\":\"wbb_gem_100\",\"payload\":\"r-1\"}");
        // The game sees a cancel even though the purchase was paid, because the answer was lost on
        // the way back.
        assertEquals(31105, lost.getInt("return_code"));
        String order = lost.getString("order_id");

        JSONObject check = driver.invoke(38, null);
        assertEquals(38, check.getInt("api_id"));
        assertTrue(check.getBoolean("return_value"));
        // Call 38 sends the held purchases to the validate endpoint as a JSON array. The lost
        // order is its first entry.
        assertEquals(order, new JSONArray(StoveServer.last("/billing/v2/order/validate").body).getJSONObject(0).getString("order_id"));

        JSONObject restored = driver.invoke(37, null);
        // Settling again lets the restore's confirm and consume finish before Billing and the Play
        // Store are checked.
        driver.settle();
        assertEquals(37, restored.getInt("api_id"));
        assertEquals(0, restored.getInt("return_code"));
        assertEquals(order, restored.getString("order_id"));
        assertTrue(Billing.isConfirmed(order));
        for (PlayStore.Bought bought : PlayStore.owned()) {
            assertFalse(bought.payload.equals(order));
        }
    }

    @Test
    public void couponIsUsedOnceAndAnUnknownOneIsRefused() throws Exception {
        startInMarket(null);
        JSONObject used = driver.invoke(107, "{\"coupon_id\":\"WBBWELCOME\"}");
        assertEquals(107, used.getInt("api_id"));
        assertEquals(0, used.getInt("return_code"));
        StoveServer.Request request = StoveServer.last("/coupon/v1/use");
        assertEquals("WBBWELCOME", request.json().getString("coupon_id"));
        // The coupon request carries the character number as the characterno header.
        assertEquals(String.valueOf(Stove.getAccountInfo().getNicknameNo()), request.headers.get("characterno").get(0));

        // Using the same coupon again gives 41002. An unknown coupon gives 41001.
        assertEquals(41002, driver.invoke(107, "{\"coupon_id\":\"WBBWELCOME\"}").getInt("return_code"));
        assertEquals(41001, driver.invoke(107, "{\"coupon_id\":\"NOSUCHCOUPON\"}").getInt("return_code"));
    }

    @Test
    public void myCardPurchaseIsCanceledUnlessThePayPageIsPaid() throws Exception {
        startInMarket("MYCARD_STORE");

        // the pay page is shown; the player leaves it unpaid
        StoveSDKPluginActivity.invoke(5, "{\"item_id\":\"wbb_gem_100\",\"payload\":\"m-1\"}");
        driver.settle();
        assertTrue(driver.visibleFragment() instanceof MyCardIabFragment);
        // The MyCard order request sends the nation TW.
        assertEquals("TW", StoveServer.last("/billing/v2/mycard/order").json().getString("nation"));
        WebView page = (WebView) driver.find("wvMyCard");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://www.mycard520.com.tw/MyCardPay/?authCode="));
        // Going back from the pay page without paying gives the game the cancel code 31105.
        driver.back();
        JSONObject canceled = driver.nextResult();
        assertEquals(31105, canceled.getInt("return_code"));
        assertNull(StoveServer.last("/MyCardPay/Pay"));

        // the test pays on the pay page; its answer comes through the JS bridge
        StoveSDKPluginActivity.invoke(5, "{\"item_id\":\"wbb_gem_100\",\"payload\":\"m-2\"}");
        driver.settle();
        page = (WebView) driver.find("wvMyCard");
        String payUrl = shadowOf(page).getLastLoadedUrl();
        // A GET of the loaded pay URL shows the item being bought.
        assertTrue(fetch(payUrl, null).contains("100 Gems"));
        // The auth code is everything after "authCode=", nine characters skipped past the index.
        // For example "...?authCode=abc" gives "abc". It is posted as a form, as the page's pay
        // button would post it.
        String paid = fetch("https://www.mycard520.com.tw/MyCardPay/Pay", "authCode=" + payUrl.substring(payUrl.indexOf("authCode=") + 9));
        // The pay answer redirects with a script call to location.replace. The pattern captures
        // the quoted path inside that call.
        Matcher redirect = Pattern.compile("location.replace\\(\"([^\"]+)\"\\)").matcher(paid);
        assertTrue(redirect.find());
        // The captured path is relative, so the pay site's host is put in front of it.
        String returnUrl = "https://www.mycard520.com.tw" + redirect.group(1);
        // The return URL is passed to the WebView's client as a request the page would load, so
        // the client gets to act on it.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, returnUrl);
        // The return page calls StoveJSBridge.invoke with a method name and a JSON.stringify
        // argument. The two groups capture that name and the argument text.
        Matcher call = Pattern.compile("StoveJSBridge.invoke\\(\"(\\w+)\", JSON.stringify\\((.*)\\)\\);").matcher(fetch(returnUrl, null));
        assertTrue(call.find());
        Object bridge = shadowOf(page).getJavascriptInterface("StoveJSBridge");
        // The bridge object is the one the page uses, found by its JS name. It is called through
        // reflection with the same two strings, as a page script would call it.
        bridge.getClass().getMethod("invoke", String.class, String.class).invoke(bridge, call.group(1), call.group(2));
        driver.settle();
        JSONObject result = driver.nextResult();
        assertEquals(0, result.getInt("return_code"));
        assertEquals(5, result.getInt("api_id"));
        assertTrue(Billing.isConfirmed(result.getString("order_id")));
    }

    @Test
    public void tStorePurchaseIsCanceledUnlessPaidThenConfirmed() throws Exception {
        startInMarket("SKT_T_STORE");

        // the T store answers unpaid: the user-cancel code, the order stays unconfirmed
        JSONObject canceled = purchase("{\"item_id\":\"wbb_gem_100\",\"payload\":\"t-1\"}");
        assertEquals(5, canceled.getInt("api_id"));
        assertEquals(31105, canceled.getInt("return_code"));
        // For the T store the order names the game's own item id as the market item id, unlike the
        // Play product id.
        assertEquals("wbb_gem_100", StoveServer.last("/billing/v2/order").json().getString("market_item_id"));
        assertFalse(Billing.isConfirmed(canceled.getString("order_id")));

        // paid by the test's own call: confirmed with the T store's transaction and receipt
        TStoreIap.payNextPurchase();
        JSONObject paid = purchase("{\"item_id\":\"wbb_gem_100\",\"payload\":\"t-2\"}");
        assertEquals(0, paid.getInt("return_code"));
        assertEquals("t-2", paid.getString("payload"));
        JSONObject confirm = StoveServer.last("/billing/v2/order/confirm/iap").json();
        assertEquals(paid.getString("order_id"), confirm.getString("order_id"));
        // The T store purchase found by the confirm's market order id carries the order id as its
        // payload, which links the two.
        assertEquals(paid.getString("order_id"), TStoreIap.purchase(confirm.getString("market_order_id")).payload);
        assertTrue(Billing.isConfirmed(paid.getString("order_id")));
    }

    @Test
    public void tStoreSubscriptionHistoryAnswersWhatTheStoreHolds() throws Exception {
        startInMarket("SKT_T_STORE");
        // Before any purchase, the history finds no monthly pass and answers -1.
        assertEquals(-1, monthlyPass(8882));
        TStoreIap.payNextPurchase();
        assertEquals(0, purchase("{\"item_id\":\"wbb_monthly_pass\"}").getInt("return_code"));
        assertEquals(0, monthlyPass(8882));
    }

    @Test
    public void tStoreSubscriptionCancelActsOnAHeldOne() throws Exception {
        startInMarket("SKT_T_STORE");
        assertEquals(-1, monthlyPass(8881));
        TStoreIap.payNextPurchase();
        assertEquals(0, purchase("{\"item_id\":\"wbb_monthly_pass\"}").getInt("return_code"));
        assertEquals(0, monthlyPass(8881));
        // canceled: no longer held, and a second cancel finds nothing to cancel
        assertEquals(-1, monthlyPass(8882));
        assertEquals(-1, monthlyPass(8881));
    }

    /** The game's subscription call for the monthly pass (8881 cancel, 8882 history): its return code. */
    private int monthlyPass(int api) throws Exception {
        // The subscription calls take the item id only. Both the cancel and the history answer
        // under their own api id with a return code.
        JSONObject result = driver.invoke(api, "{\"item_id\":\"wbb_monthly_pass\"}");
        assertEquals(api, result.getInt("api_id"));
        return result.getInt("return_code");
    }

    /** The game's purchase call: the purchase screen comes up and does its work, then its result. */
    private JSONObject purchase(String json) throws Exception {
        StoveSDKPluginActivity.invoke(5, json);
        // One settle lets the purchase screen open, do its work and answer before the result is
        // read.
        driver.settle();
        return driver.nextResult();
    }

    // What the WebView would load: GET, or POST of a form body.
    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A form body turns the request into a form-encoded POST. Without one it stays a GET.
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any answer other than 200 fails the test here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole body is read into memory and decoded as UTF-8.
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
