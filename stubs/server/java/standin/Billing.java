// Part of the stand-in for the Stove servers: billing: items, orders and their confirmations, coupons, MyCard.
// The items and coupons come from billing.json, an item looked up by id from the market game the
// app names. An order is created by /billing/v2/order (or the MyCard order); a Google Play order is
// confirmed only when the Play Store stand-in holds a paid purchase of its item with that token and
// the order id as payload, a T store order when the T store library stand-in made a purchase of its
// item with that transaction id, receipt and payload; a MyCard order is confirmed when its pay page
// was paid. The market type /auth/v2/init answers is the system property
// standin.market (GOOGLE_PLAY when unset), the billing key the public half of the Play Store
// stand-in's license key (play-license-key.pub).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.tstore.TStoreIap;

public final class Billing {
    static final class Order {
        final String orderId;
        final long memberNo;
        final long nicknameNo;
        final JSONObject item;
        final String payload;
        final String store;
        String authCode;
        boolean paid;
        boolean confirmed;
        String marketOrderId;
        long receiverMemberNo = -1;
        long receiverNicknameNo = -1;

        Order(String orderId, long memberNo, long nicknameNo, JSONObject item, String payload, String store) {
            this.orderId = orderId;
            this.memberNo = memberNo;
            this.nicknameNo = nicknameNo;
            this.item = item;
            this.payload = payload;
            this.store = store;
        }
    }

    private static final AtomicLong nextOrder = new AtomicLong(70000001);
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Coupons used, as "coupon id/character no". */
    private static final Set<String> usedCoupons = ConcurrentHashMap.newKeySet();
    private static JSONObject data;

    /** The market type of the game's market, as /auth/v2/init answers it. */
    static String marketType() {
        return System.getProperty("standin.market", "GOOGLE_PLAY");
    }

    /** The app's in-app billing key (the Play license key's public half), as /auth/v2/init answers it. */
    static String billingKey() throws Exception {
        return Routes.data("play-license-key.pub").trim();
    }

    static synchronized JSONObject data() throws Exception {
        if (data == null) {
            data = new JSONObject(Routes.data("billing.json"));
        }
        return data;
    }

    /** Every item of every market, for the Play Store stand-in's listings. */
    static JSONArray allItems() throws Exception {
        JSONArray all = new JSONArray();
        JSONObject markets = data().getJSONObject("markets");
        for (String market : markets.keySet()) {
            JSONArray items = markets.getJSONArray(market);
            for (int i = 0; i < items.length(); i++) {
                all.put(items.getJSONObject(i));
            }
        }
        return all;
    }

    /** Whether the order with this id was confirmed (for whoever drives the server). */
    public static boolean isConfirmed(String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        return order != null && order.confirmed;
    }

    static String answer(StoveServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/MyCardPay")) {
            return myCardPage(request);
        }
        if (!path.startsWith("/billing/v2/") && !path.equals("/coupon/v1/use")) {
            return null;
        }
        Accounts.Account account = Accounts.byAccessToken(header(request, "Authorization"));
        if (account == null) {
            return Routes.result(90001, "Invalid access token.").toString();
        }
        if (path.startsWith("/billing/v2/item/market_game_id/")) {
            String market = path.substring("/billing/v2/item/market_game_id/".length()).split("/")[0];
            JSONArray items = data().getJSONObject("markets").optJSONArray(market);
            return Routes.ok().put("context", new JSONObject().put("item_info", items == null ? new JSONArray() : items)).toString();
        }
        if (path.startsWith("/billing/v2/item/item_id/")) {
            JSONObject item = item(path.substring("/billing/v2/item/item_id/".length()), param(request.query, "market_game_id"));
            if (item == null) {
                return Routes.result(31001, "Item does not exist.").toString();
            }
            return Routes.ok().put("context", item).toString();
        }
        switch (path) {
            case "/billing/v2/order":
                return order(account, request.json(), marketType().equals("SKT_T_STORE") ? "tstore" : "google");
            case "/billing/v2/mycard/order":
                return order(account, request.json(), "mycard");
            case "/billing/v2/order/confirm/iap":
                return confirm(account, request.json(), false);
            case "/billing/v2/order/confirm/gift":
                return confirm(account, request.json(), true);
            case "/billing/v2/order/validate":
                return validate(account, new JSONArray(request.body));
            case "/coupon/v1/use":
                return coupon(account, header(request, "characterno"), request.json());
            default:
                return null;
        }
    }

    private static String header(StoveServer.Request request, String name) {
        return request.headers == null || request.headers.get(name) == null ? null : request.headers.get(name).get(0);
    }

    private static JSONObject item(String itemId, String marketGameId) throws Exception {
        JSONArray all = data().getJSONObject("markets").optJSONArray(marketGameId == null ? "" : marketGameId);
        all = all == null ? allItems() : all;
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("item_id").equals(itemId)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject itemByMarketId(String marketItemId) throws Exception {
        JSONArray all = allItems();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("market_item_id").equals(marketItemId)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static String order(Accounts.Account account, JSONObject body, String store) throws Exception {
        if (body.optLong("member_no", -1) != account.memberNo) {
            return Routes.result(31003, "Member does not match.").toString();
        }
        JSONObject item = itemByMarketId(body.optString("market_item_id"));
        if (item == null) {
            return Routes.result(31001, "Item does not exist.").toString();
        }
        Order order = new Order(String.valueOf(nextOrder.getAndIncrement()), account.memberNo,
                body.optLong("nickname_no", -1), item, body.optString("payload", ""), store);
        order.receiverMemberNo = body.optLong("r_member_no", -1);
        order.receiverNicknameNo = body.optLong("r_nickname_no", -1);
        JSONObject context = new JSONObject().put("order_id", order.orderId).put("payload", order.payload);
        if (store.equals("mycard")) {
            order.authCode = UUID.randomUUID().toString().replace("-", "");
            context.put("AuthCode", order.authCode);
        }
        orders.put(order.orderId, order);
        return Routes.ok().put("context", context).toString();
    }

    private static String confirm(Accounts.Account account, JSONObject body, boolean gift) throws Exception {
        Order order = orders.get(body.optString("order_id"));
        if (order == null || order.memberNo != account.memberNo || body.optLong("member_no", -1) != account.memberNo) {
            return Routes.result(31002, "Order does not exist.").toString();
        }
        if (order.confirmed) {
            return Routes.result(31005, "Order already confirmed.").toString();
        }
        long receiverMemberNo = body.optLong("r_member_no", -1);
        long receiverNicknameNo = body.optLong("r_nickname_no", -1);
        if (gift != (receiverMemberNo > 0 || receiverNicknameNo > 0)) {
            return Routes.result(31006, gift ? "No receiver for the gift." : "A gift is confirmed through /gift.").toString();
        }
        if (receiverMemberNo > 0 && Accounts.byNo.get(receiverMemberNo) == null) {
            return Routes.result(31007, "The receiver does not exist.").toString();
        }
        String marketItemId = order.item.getString("market_item_id");
        PlayStore.Bought bought = PlayStore.purchase(body.optString("market_token_id"));
        TStoreIap.Purchase tPurchase = TStoreIap.purchase(body.optString("market_order_id"));
        boolean verified = order.store.equals("google") ? bought != null && bought.sku.equals(marketItemId)
                && bought.payload.equals(order.orderId) && bought.orderId.equals(body.optString("market_order_id"))
                : order.store.equals("tstore") && tPurchase != null && tPurchase.productId.equals(marketItemId)
                && tPurchase.payload.equals(order.orderId) && tPurchase.receipt.equals(body.optString("market_token_id"));
        if (!verified) {
            return Routes.result(31004, "Receipt verification failed.").toString();
        }
        order.confirmed = true;
        order.marketOrderId = body.optString("market_order_id");
        if (gift) {
            order.receiverMemberNo = receiverMemberNo;
            order.receiverNicknameNo = receiverNicknameNo;
        }
        return Routes.ok().put("context", new JSONObject().put("order_id", order.orderId).put("payload", order.payload)).toString();
    }

    // An order can be restored when it is the member's and not confirmed yet.
    private static String validate(Accounts.Account account, JSONArray body) throws Exception {
        JSONObject context = new JSONObject();
        for (int i = 0; i < body.length(); i++) {
            JSONObject entry = body.getJSONObject(i);
            Order order = orders.get(entry.optString("order_id"));
            context.put(entry.optString("order_id"), order != null && order.memberNo == account.memberNo
                    && entry.optLong("member_no", -1) == account.memberNo && !order.confirmed);
        }
        return Routes.ok().put("context", context).toString();
    }

    private static String coupon(Accounts.Account account, String characterNo, JSONObject body) throws Exception {
        String couponId = body.optString("coupon_id");
        boolean known = false;
        JSONArray coupons = data().getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            known |= coupons.getString(i).equals(couponId);
        }
        if (!known) {
            return Routes.result(41001, "Coupon does not exist.").toString();
        }
        if (!usedCoupons.add(couponId + "/" + account.memberNo + "/" + characterNo)) {
            return Routes.result(41002, "Coupon already used.").toString();
        }
        return Routes.ok().toString();
    }

    // MyCard's pay page (www.mycard520.com.tw): /MyCardPay/?authCode= shows the order; paying posts
    // to /MyCardPay/Pay, which confirms the order and goes on to /MyCardPay/Return, whose script
    // hands the result to the app's JS bridge.
    private static String myCardPage(StoveServer.Request request) throws Exception {
        String authCode = request.method.equals("POST") ? param(request.body, "authCode") : param(request.query, "authCode");
        Order order = null;
        for (Order o : orders.values()) {
            if (o.authCode != null && o.authCode.equals(authCode)) {
                order = o;
            }
        }
        if (order == null) {
            return null;
        }
        switch (request.path) {
            case "/MyCardPay":
            case "/MyCardPay/":
                return "<html><body><h1>MyCard</h1><p>" + order.item.getString("name") + "</p>"
                        + "<form method=\"post\" action=\"/MyCardPay/Pay\"><input type=\"hidden\" name=\"authCode\" value=\""
                        + authCode + "\"><button type=\"submit\">Pay</button></form></body></html>";
            case "/MyCardPay/Pay":
                if (!request.method.equals("POST")) {
                    return null;
                }
                order.paid = true;
                order.confirmed = true;
                return "<html><body><script>location.replace(\"/MyCardPay/Return?authCode=" + authCode + "\");</script></body></html>";
            case "/MyCardPay/Return":
                JSONObject result = order.paid
                        ? new JSONObject().put("return_code", "0").put("return_message", "Success")
                        : new JSONObject().put("return_code", "31002").put("return_message", "Not paid.");
                return "<html><body><script>StoveJSBridge.invoke(\"closeCommunity\", JSON.stringify("
                        + JSONObject.quote(result.toString()) + "));</script></body></html>";
            default:
                return null;
        }
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
