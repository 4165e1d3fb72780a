// Stand-in for the Google Play Store's in-app billing service (the service IabHelper binds to) and
// its purchase screen. Its store listings are the items of billing.json that carry a "play"
// listing. The purchase screen answers "user canceled" and nothing is paid, unless a test's own
// call (payNextPurchase, payNextPurchaseAnswerLost) makes the next purchase paid. A paid purchase
// is signed with the Play license key (play-license-key.pk8, whose public half the Stove server
// stand-in answers as the app's billing key) and stays owned until the app consumes it.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Binding works only after install, which also keeps the application used later for package names
 * and the purchase intent. getBuyIntent records the pending screen, and answer takes it once,
 * resetting the next outcome to unpaid. Purchases are keyed by token in static state that install
 * never clears, so they outlast one test. Consumed purchases stay in that map, so purchase(token)
 * and history still find them.
 */
public final class PlayStore {
    /** A purchase the Play Store made: what the app gets as INAPP_PURCHASE_DATA and its signature. */
    public static final class Bought {
        public final String sku;
        public final String itemType;
        public final String orderId;
        public final String payload;
        public final String token;
        public final String json;
        public final String signature;
        public volatile boolean consumed;

        Bought(String sku, String itemType, String orderId, String payload, String token, String json, String signature) {
            this.sku = sku;
            this.itemType = itemType;
            this.orderId = orderId;
            this.payload = payload;
            this.token = token;
            this.json = json;
            this.signature = signature;
        }
    }

    private enum Answer { UNPAID, PAID, PAID_ANSWER_LOST }

    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final AtomicLong nextOrder = new AtomicLong(1000);
    private static final Map<String, Bought> purchases = new ConcurrentHashMap<>();
    private static volatile Answer next = Answer.UNPAID;
    private static Application app;
    private static String[] pending;   // sku, item type, developer payload of the shown purchase screen
    private static ShadowActivity.IntentSenderRequest answered;

    private PlayStore() {
    }

    /** The next purchase screen pays, and answers the app with the signed purchase. */
    public static void payNextPurchase() {
        next = Answer.PAID;
    }

    /** The next purchase screen pays, but its answer never reaches the app (it sees a cancel). */
    public static void payNextPurchaseAnswerLost() {
        next = Answer.PAID_ANSWER_LOST;
    }

    /** The purchases the store holds that the app has not consumed. */
    public static List<Bought> owned() {
        List<Bought> owned = new ArrayList<>();
        for (Bought bought : purchases.values()) {
            if (!bought.consumed) {
                owned.add(bought);
            }
        }
        return owned;
    }

    /** The purchase with this token, consumed or not, or null (what Google answers a receipt check). */
    static Bought purchase(String token) {
        return token == null ? null : purchases.get(token);
    }

    /** Puts the billing service on the phone: binding IabHelper's intent reaches it. */
    public static void install(Application application) {
        app = application;
        next = Answer.UNPAID;
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), SERVICE);
    }

    /**
     * Answers the purchase screen the activity started (startIntentSenderForResult), once.
     * Returns whether there was one to answer.
     */
    public static synchronized boolean answer(Activity activity) {
        ShadowActivity.IntentSenderRequest request = activity == null ? null : shadowOf(activity).getLastIntentSenderRequest();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        String[] screen = pending;
        pending = null;
        Answer answer = next;
        next = Answer.UNPAID;
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        data.putExtra("RESPONSE_CODE", 1);   // user canceled
        if (screen != null && answer != Answer.UNPAID) {
            Bought bought = buy(screen[0], screen[1], screen[2]);
            if (answer == Answer.PAID) {
                resultCode = Activity.RESULT_OK;
                data.putExtra("RESPONSE_CODE", 0);
                data.putExtra("INAPP_PURCHASE_DATA", bought.json);
                data.putExtra("INAPP_DATA_SIGNATURE", bought.signature);
            }
        }
        shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, data);
        return true;
    }

    private static Bought buy(String sku, String itemType, String payload) {
        try {
            String orderId = "GPA.3301-" + nextOrder.getAndIncrement();
            String token = UUID.randomUUID().toString();
            // For a subscription this JSON has no autoRenewing field, which the Play service
            // includes in subscription purchase data.
            String json = new JSONObject().put("orderId", orderId).put("packageName", app.getPackageName())
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", payload).put("purchaseToken", token).toString();
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(Routes.data("play-license-key.pk8").trim())));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(json.getBytes(StandardCharsets.UTF_8));
            Bought bought = new Bought(sku, itemType, orderId, payload, token, json,
                    Base64.getEncoder().encodeToString(signature.sign()));
            purchases.put(token, bought);
            return bought;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // The store listing of a sku: the "play" listing of its item in billing.json, or null.
    private static JSONObject listing(String sku, String itemType) throws Exception {
        JSONArray items = Billing.allItems();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject play = item.optJSONObject("play");
            String type = "Y".equals(item.optString("subscribe_yn")) ? "subs" : "inapp";
            if (play != null && item.getString("market_item_id").equals(sku) && type.equals(itemType)) {
                return new JSONObject(play.toString()).put("productId", sku).put("type", type)
                        .put("title", item.getString("name")).put("description", item.getString("name"));
            }
        }
        return null;
    }

    private static Bundle purchasesOf(String itemType, boolean history) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Bought bought : purchases.values()) {
            if (bought.itemType.equals(itemType) && (history || !bought.consumed)) {
                skus.add(bought.sku);
                data.add(bought.json);
                signatures.add(bought.signature);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private static final IInAppBillingService.Stub SERVICE = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle bundle = new Bundle();
            ArrayList<String> details = new ArrayList<>();
            try {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    JSONObject listing = listing(sku, type);
                    if (listing != null) {
                        details.add(listing.toString());
                    }
                }
            } catch (Exception e) {
                bundle.putInt("RESPONSE_CODE", 6);
                return bundle;
            }
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            try {
                if (listing(sku, type) == null) {
                    bundle.putInt("RESPONSE_CODE", 4);   // item unavailable
                    return bundle;
                }
            } catch (Exception e) {
                bundle.putInt("RESPONSE_CODE", 6);
                return bundle;
            }
            for (Bought bought : owned()) {
                if (bought.sku.equals(sku)) {
                    bundle.putInt("RESPONSE_CODE", 7);   // item already owned
                    return bundle;
                }
            }
            synchronized (PlayStore.class) {
                pending = new String[]{sku, type, developerPayload == null ? "" : developerPayload};
            }
            Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, screen, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            return purchasesOf(type, false);
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            Bought bought = purchases.get(purchaseToken);
            if (bought == null || bought.consumed) {
                return 8;   // item not owned
            }
            bought.consumed = true;
            return 0;
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
            return purchasesOf(type, true);
        }
    };
}
