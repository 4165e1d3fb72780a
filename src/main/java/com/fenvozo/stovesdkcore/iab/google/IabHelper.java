/*
 * Setup binds through a ServiceConnection whose callback fills mService and sets mSetupDone, and
 * every later operation checks that flag first. A purchase spans two calls: launchPurchaseFlow
 * records the request code, item type and listener, and handleActivityResult, fed from the
 * activity's result, reads them back once and clears the listener. Queries and consumption capture
 * mService and the subscription flag before starting their worker thread. queryAsync combines
 * purchase, history and listing reads into one Inventory, which it hands out only on success.
 */
package com.fenvozo.stovesdkcore.iab.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * The SDK's link to Google Play in-app billing (billing service API 3): binds to the Play Store's
 * billing service, queries purchases and store listings, runs the purchase flow and consumes
 * purchases. Purchases are accepted only when their signature checks out against the app's
 * public key. Queries and consumption run on a worker thread; every listener is called on the main
 * thread. Calling an operation before setup has finished throws IllegalStateException.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Used for purchases, listings and consumption; the history query uses version 6 instead.
     */
    private static final int API_VERSION = 3;
    private static final int HISTORY_API_VERSION = 6;

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * The helper's own result codes are negative, which keeps them apart from the non-negative
     * codes the billing service returns.
     */
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;
    private static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String DETAILS_LIST = "DETAILS_LIST";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * code is the response the billing service gave for the purchase (for example 7 when the item
     * is already owned); result carries the helper's reading of it.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(int code, IabResult result, Purchase purchase);
    }

    /**
     * Kept as the application context, so the helper never holds on to an activity.
     */
    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Carries listener calls from the worker threads over to the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * Set only after the in-app billing check succeeds in onServiceConnected; dispose clears it.
     */
    private boolean mSetupDone = false;
    /**
     * Read at query time, so subscription purchases and listings are skipped on devices without
     * support.
     */
    private boolean mSubscriptionsSupported = false;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    /**
     * These three fields are written by launchPurchaseFlow and read once by handleActivityResult;
     * a second launch overwrites them, so only one flow can be pending at a time.
     */
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * @param base64PublicKey the app's Play license key (base64 X.509), used to check purchase
     *                        signatures
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds to the billing service and checks that in-app billing (and subscriptions) are
     * supported. Without a billing service the listener gets response 3 (billing unavailable).
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // The listener is called from this connection's callback, so setup finishes after
        // startSetup has returned, except when binding fails at once.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // A disconnect only drops the service reference; mSetupDone keeps its value.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                String packageName = mContext.getPackageName();
                try {
                    // In-app billing support is required; a non-zero answer is passed to the
                    // listener unchanged as the setup result.
                    int response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // Subscriptions are optional: a non-OK answer only leaves
                    // mSubscriptionsSupported false, and setup still succeeds.
                    mSubscriptionsSupported = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS)
                            == BILLING_RESPONSE_RESULT_OK;
                    mSetupDone = true;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // Reached only after mSetupDone is set, so the listener can start operations right
                // away.
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        // Setting the package explicitly targets the Play Store app's billing service; bindService
        // returns false when that service cannot be bound.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Cleared so that dispose does not try to unbind a connection that never bound.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Unbinds from the billing service; the helper cannot be used afterwards.
     */
    public void dispose() {
        logDebug("Disposing.");
        mSetupDone = false;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        // With the listener dropped, a later handleActivityResult returns false.
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // This form buys a managed in-app item.
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    /**
     * Starts the Play purchase screen for sku; extraData is sent as the developer payload. The
     * answer comes through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        IabResult result;
        // Example: a "subs" purchase on a device where the subscription check failed is answered
        // with -1009 at once, without contacting the service.
        if (itemType.equals(ITEM_TYPE_SUBS) && !mSubscriptionsSupported) {
            result = new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
            listener.onIabPurchaseFinished(result.getResponse(), result, null);
            return;
        }
        try {
            logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            // A missing response code counts as OK.
            int response = buyIntentBundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Unable to buy item");
                listener.onIabPurchaseFinished(response, result, null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // Recorded before the screen starts, so handleActivityResult can match the request
            // code and knows the item type.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = itemType;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so that a later activity result cannot reach a listener that has already
            // been told about the failure.
            mPurchaseListener = null;
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            listener.onIabPurchaseFinished(result.getResponse(), result, null);
        } catch (RemoteException e) {
            mPurchaseListener = null;
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            listener.onIabPurchaseFinished(result.getResponse(), result, null);
        }
    }

    /**
     * Hands the purchase screen's answer to the purchase listener. Returns false when the result
     * is not the one of a purchase flow started by this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a result with another request code, or one that arrives after dispose or after
        // an earlier result, returns false and is left to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is taken and cleared first, so each purchase flow gets exactly one answer.
        mPurchaseListener = null;
        IabResult result;

        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            listener.onIabPurchaseFinished(result.getResponse(), result, null);
            return true;
        }

        // A missing RESPONSE_CODE extra counts as OK here too.
        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);
        logDebug("Purchase result: " + resultCode + ", response: " + responseCode);

        // Only RESULT_OK together with response 0 produces a purchase. The purchase is parsed
        // before verification, so a failed check can still report its sku.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature");
                listener.onIabPurchaseFinished(responseCode, result, null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(mPurchasingItemType, purchaseData);
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                listener.onIabPurchaseFinished(responseCode, result, null);
                return true;
            }
            if (!verifyPurchase(purchaseData, dataSignature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
                // The unverified purchase is passed along with the -1003 result, so listeners must
                // check the result before relying on it.
                listener.onIabPurchaseFinished(responseCode, result, purchase);
                return true;
            }
            listener.onIabPurchaseFinished(responseCode, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            // The billing service's own code is passed on as the result code.
            result = new IabResult(responseCode, "Problem purchasing item.");
            listener.onIabPurchaseFinished(responseCode, result, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel is reported as -1005, while the code argument still carries the response
            // extra.
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            listener.onIabPurchaseFinished(responseCode, result, null);
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            listener.onIabPurchaseFinished(responseCode, result, null);
        }
        return true;
    }

    /**
     * Owned purchases and their store listings.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Reads owned in-app and subscription purchases and their listings, with no extra skus.
        queryAsync(false, true, true, true, null, null, listener);
    }

    /**
     * @param queryPurchases   also read the owned purchases
     * @param querySkuDetails  read the store listings of the owned skus and of moreSkus
     * @param moreSkus         skus to read listings for besides the owned ones, or null
     */
    public void queryInventoryAsync(boolean queryPurchases, boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        // queryPurchases also controls subscription purchases, so both purchase types are read or
        // skipped together.
        queryAsync(false, queryPurchases, queryPurchases, querySkuDetails, moreSkus, moreSkus, listener);
    }

    /**
     * Owned purchases, with their store listings when querySkuDetails is set; subscriptions are
     * read only when querySubscriptions is set.
     */
    public void queryPurchaseAsync(boolean querySkuDetails, boolean querySubscriptions,
                                   QueryInventoryFinishedListener listener) {
        queryAsync(false, true, querySubscriptions, querySkuDetails, null, null, listener);
    }

    /**
     * The store listing of one sku.
     */
    public void querySkuAsync(String sku, QueryInventoryFinishedListener listener) {
        // Only listings are read, and the same one-sku list is used for both the in-app and the
        // subscription lookup, so a subscription sku is found as well.
        List<String> skus = Collections.singletonList(sku);
        queryAsync(false, false, false, true, skus, skus, listener);
    }

    /**
     * The purchase history (the latest purchase of each sku, consumed or not) with the store
     * listings of those skus and of the given ones (either list may be null).
     */
    public void queryPurchaseHistoryAsync(List<String> moreItemSkus, List<String> moreSubsSkus,
                                          QueryInventoryFinishedListener listener) {
        queryAsync(true, true, true, true, moreItemSkus, moreSubsSkus, listener);
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        // The service and the package name are captured on the calling thread, so the worker
        // always calls the service that was current when it started.
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        final String token = purchase.getToken();
        final String sku = purchase.getSku();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                // A missing token fails with -1007 without calling the service.
                if (TextUtils.isEmpty(token)) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + sku);
                } else {
                    try {
                        logDebug("Consuming sku: " + sku);
                        int response = service.consumePurchase(API_VERSION, packageName, token);
                        result = response == BILLING_RESPONSE_RESULT_OK
                                ? new IabResult(response, "Successful consume of sku " + sku)
                                : new IabResult(response, "Error consuming sku " + sku);
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + sku);
                    }
                }
                final IabResult consumeResult = result;
                // Posted to the main thread whether consumption succeeded or not.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, consumeResult);
                    }
                });
            }
        }, "iab-consume").start();
    }

    private void queryAsync(final boolean history, final boolean queryPurchases, final boolean querySubsPurchases,
                            final boolean querySkuDetails, final List<String> moreItemSkus,
                            final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        final IInAppBillingService service = mService;
        final boolean subsSupported = mSubscriptionsSupported;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    // r holds the first failing code, and each later step runs only while r is
                    // still OK, so one failure skips the remaining steps.
                    int r = BILLING_RESPONSE_RESULT_OK;
                    if (queryPurchases) {
                        r = queryPurchases(service, history, inv, ITEM_TYPE_INAPP);
                        if (r == BILLING_RESPONSE_RESULT_OK && querySubsPurchases && subsSupported) {
                            r = queryPurchases(service, history, inv, ITEM_TYPE_SUBS);
                        }
                    }
                    if (r == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                        // Listings are read after purchases, so the skus already owned in inv are
                        // included in the lookup.
                        r = querySkuDetails(service, inv, ITEM_TYPE_INAPP, moreItemSkus);
                        // Subscription listings depend only on device support, not on
                        // querySubsPurchases.
                        if (r == BILLING_RESPONSE_RESULT_OK && subsSupported) {
                            r = querySkuDetails(service, inv, ITEM_TYPE_SUBS, moreSubsSkus);
                        }
                    }
                    if (r != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(r, "Error refreshing inventory (querying owned items or listings).");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult queryResult = result;
                // On failure the listener gets a null inventory, even when earlier steps had
                // already filled part of it.
                final Inventory queryInv = result.isSuccess() ? inv : null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(queryResult, queryInv);
                    }
                });
            }
        }, "iab-query").start();
    }

    private int queryPurchases(IInAppBillingService service, boolean history, Inventory inv, String itemType)
            throws RemoteException, JSONException {
        String packageName = mContext.getPackageName();
        String continueToken = null;
        // Purchases arrive in pages: each page's continuation token requests the next one, and an
        // empty or missing token ends the loop.
        do {
            // The history query uses API version 6 with an empty extra-parameters bundle.
            Bundle owned = history
                    ? service.getPurchaseHistory(HISTORY_API_VERSION, packageName, itemType, continueToken, new Bundle())
                    : service.getPurchases(API_VERSION, packageName, itemType, continueToken);
            int response = owned.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            if (purchaseDataList == null || signatureList == null) {
                return IABHELPER_BAD_RESPONSE;
            }
            // The data and signature lists are matched by index. A purchase whose signature fails
            // is left out instead of failing the whole query.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                if (verifyPurchase(purchaseData, signatureList.get(i))) {
                    inv.addPurchase(new Purchase(itemType, purchaseData));
                } else {
                    logDebug("Purchase signature verification failed, not adding item.");
                }
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(IInAppBillingService service, Inventory inv, String itemType, List<String> moreSkus)
            throws RemoteException, JSONException {
        // Starts from the skus already owned for this type and adds moreSkus without duplicates;
        // for example, owned [a] with moreSkus [a, b] gives [a, b].
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        // With no skus there is no service call, and the result is success.
        if (skuList.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(ITEM_ID_LIST, skuList);
        Bundle skuDetails = service.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, querySkus);
        int response = skuDetails.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> detailsList = skuDetails.getStringArrayList(DETAILS_LIST);
        if (detailsList == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        for (String json : detailsList) {
            // Each listing is stored under the item type it was requested for.
            inv.addSkuDetails(new SkuDetails(itemType, json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * True when signature is the app key's SHA1withRSA signature of signedData.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // Missing data, a missing signature or a missing key all count as unverified.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(mSignatureBase64)) {
            return false;
        }
        try {
            // The key is decoded and parsed again on every call.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logDebug("Signature check failed: " + e);
            return false;
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            // Thrown on the caller's thread before any work starts, including after dispose.
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            StoveLogger.d(TAG, msg);
        }
    }
}
