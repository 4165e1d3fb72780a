// Stand-in for the T store (ONE store) in-app purchase library, which no registry serves. It holds
// the store's side itself: the purchases made through it and their receipts. A purchase request
// answers "user canceled" and nothing is paid, unless a test's own call (payNextPurchase) makes the
// next purchase paid. The history of a product holds only what was bought through it; a cancel acts
// on a held subscription. Each answer is a JSON text, handed to the callback on the main thread:
// "code" "0" for success ("1" user canceled, "2" nothing held), a purchase's "txid" and "receipt",
// and the history's "products": the product asked for, once bought, with its "status" ("PH00"
// held, "PH01" canceled).
package standin.tstore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class TStoreIap {
    /** Gets the library's answer to a request. */
    public interface Callback {
        void onAnswer(String answer);
    }

    /** A purchase the store made. */
    public static final class Purchase {
        public final String txid;
        public final String productId;
        public final boolean subscription;
        public final String payload;
        public final String receipt;
        public volatile boolean canceled;

        Purchase(String txid, String productId, boolean subscription, String payload, String receipt) {
            this.txid = txid;
            this.productId = productId;
            this.subscription = subscription;
            this.payload = payload;
            this.receipt = receipt;
        }
    }

    private static final AtomicLong nextTx = new AtomicLong(1);
    private static final Map<String, Purchase> purchases = new ConcurrentHashMap<>();
    private static volatile boolean payNext;

    private TStoreIap() {
    }

    /** The next purchase request pays. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /** The purchase with this transaction id, or null (what the store answers a receipt check). */
    public static Purchase purchase(String txid) {
        return txid == null ? null : purchases.get(txid);
    }

    /** Buys a product, with the app's payload; unpaid unless payNextPurchase was called. */
    public static void requestPurchase(String productId, boolean subscription, String payload, Callback callback) {
        boolean paid = payNext;
        payNext = false;
        JSONObject answer = result("1", "User canceled");
        if (paid) {
            Purchase purchase = new Purchase("TX" + nextTx.getAndIncrement(), productId, subscription, payload,
                    UUID.randomUUID().toString());
            purchases.put(purchase.txid, purchase);
            answer = result("0", "Paid");
            put(answer, "txid", purchase.txid);
            put(answer, "receipt", purchase.receipt);
        }
        answer(callback, answer);
    }

    /** The product as the player holds it: none, held ("PH00"), or canceled ("PH01"). */
    public static void requestHistory(String productId, Callback callback) {
        String status = null;
        for (Purchase purchase : purchases.values()) {
            if (purchase.productId.equals(productId) && !"PH00".equals(status)) {
                status = purchase.canceled ? "PH01" : "PH00";
            }
        }
        JSONArray products = new JSONArray();
        if (status != null) {
            JSONObject product = new JSONObject();
            put(product, "id", productId);
            put(product, "status", result(status, status.equals("PH00") ? "Held" : "Canceled"));
            products.put(product);
        }
        JSONObject answer = result("0", "Success");
        put(answer, "products", products);
        answer(callback, answer);
    }

    /** Cancels the held subscription to the product. */
    public static void requestCancel(String productId, Callback callback) {
        JSONObject answer = result("2", "No held subscription");
        for (Purchase purchase : purchases.values()) {
            if (purchase.productId.equals(productId) && purchase.subscription && !purchase.canceled) {
                purchase.canceled = true;
                answer = result("0", "Canceled");
            }
        }
        answer(callback, answer);
    }

    private static JSONObject result(String code, String message) {
        JSONObject result = new JSONObject();
        put(result, "code", code);
        put(result, "message", message);
        return result;
    }

    private static void put(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(final Callback callback, final JSONObject answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAnswer(answer.toString());
            }
        });
    }
}
