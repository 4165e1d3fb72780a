/*
 * Runs one in-app purchase inside a fragment. It reads the request from the host activity's
 * intent, fetches item info from the server, sets up IabHelper and queries inventory. An item the
 * user already owns is confirmed or consumed first. Otherwise it loads SKU details, fetches an
 * order id and launches the purchase flow with that order id as developer payload. The purchase
 * result is verified and confirmed with the server, retried up to three times, then consumed and
 * reported through StoveNotifier. The listeners hand state to each other through fields (mHelper,
 * mPurchase, subscribeYn, orderId, retryCount), so each step relies on the previous one having
 * run.
 */
package com.fenvozo.stovesdkcore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Inventory;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.iab.google.SkuDetails;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveBillingTestUtil;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIabFragment extends StoveCoreIabFragment {
	private final String TAG = "GoogleIabFragment";
	/**
	 * Request code given to launchPurchaseFlow; mHelper.handleActivityResult matches the returned
	 * activity result against it.
	 */
	private static final int RC_REQUEST = 10001;
	/**
	 * Filled from the item info response. Only "Y" selects the subscription flow; "N", the
	 * default, or null means a consumable inapp item that is consumed after confirmation.
	 */
	private String subscribeYn = "N";
	/**
	 * Counts confirm retries already issued, shared by every retry path. It is never reset in this
	 * class, so one fragment gets at most CONST_RETRY_COUNT retries in total.
	 */
	private int retryCount = 0;
	private final static int CONST_RETRY_COUNT = 3;
	/**
	 * Set either from the purchase flow result (possibly null on failure) or from an owned item in
	 * inventory. Confirm retries, consumption and sendStoveLog all read it.
	 */
	private Purchase mPurchase;
	
	/**
	 * Init queries inventory once setup finishes; Restore feeds a pending activity result into a
	 * freshly built helper.
	 */
	private enum GoogleBilingType {
		Init, Restore
	}

	/**
	 * Created in googleBilling and set to null on destroy or detach. Async callbacks check it for
	 * null because setup and queries can finish after disposal.
	 */
	private IabHelper mHelper;

	/**
	 * First server step, started from onCreate. It fills the market item fields and then starts
	 * billing setup.
	 */
	private LoadTask.OnLoadListener<ItemInfoResult> itemInfoListener = new LoadTask.OnLoadListener<ItemInfoResult>() {

		@Override
		public void onLoadSuccess(ItemInfoResult result) {
			if (result != null) {

				int return_code = result.getReturn_code();
				String return_message = result.getReturn_message();
				// Return code 0 is the only path that copies the item context and proceeds to
				// googleBillingInIt.
				if (return_code == 0) {
					subscribeYn = result.getContext().getSubscribe_yn();
					marketItemID = result.getContext().getMarketItemID();
					marketItemPrice = result.getContext().getPrice();
					marketItemType = result.getContext().getItemType();

					// Inventory, SKU and purchase lookups are all keyed by marketItemID, so a null
					// id stops the flow here with 31111.
					if (marketItemID == null) {
						StoveToast.showDevToast(getActivity(), "Purchase", 31111, "MarketItemId is null");
						StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 31111, "MarketItemId is null", payload));
						finish();
						return;
					}
					googleBillingInIt();
				}
				else if (return_code == 90001) {
					// On 90001 the access token is refreshed and the same request is repeated with
					// this listener. A failed refresh ends with 40000.
					StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
						@Override
						public void onComplete(int resultCode, String message, String accessToken) {

							if (resultCode == 0 && !StoveUtils.isNull(accessToken)) {
								getItemInfo(itemInfoListener);
							}
							else {
								StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
								StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", payload));
								finish();
							}
						}
					});
				}
				else {
					StoveToast.showDevToast(getActivity(), "Purchase", return_code, return_message);
					StoveNotifier.notifyPurchase(new PurchaseModel(requestId, return_code, return_message, payload));
					finish();
				}
			}
			else {
				// A null result is reported the same way as a failed session, with 40000.
				StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
				StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", payload));
				finish();
			}
		}

		@Override
		public void onLoadFail(int errorCode, String errorMessage) {
			StoveToast.showDevToast(getActivity(), "Purchase", errorCode, errorMessage);
			StoveNotifier.notifyPurchase(new PurchaseModel(requestId, errorCode, errorMessage, payload));
			finish();
		}
	};

	/**
	 * Receives the outcome of launchPurchaseFlow and decides between failure reporting and server
	 * confirmation.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(int code, IabResult result, Purchase purchase) {
			StoveLogger.d(TAG, "Purchase finished: " + result
					+ ", purchase: " 
					+ purchase);
			StoveLogger.d(TAG, "Purchase Response: " + result.getResponse() + "Purchase Message: " + result.getMessage());
			
			// Stored before the failure check, so mPurchase may become null here when the flow
			// fails.
			mPurchase = purchase;
	        
	        if ( Stove.getPurchaseExtraLog() ) {
	        	if ( purchase != null ) {
	        		sendPurchaseLog("purchase_transaction_state", StoveGson.gson.toJson(purchase), result);
	        	}
	        	else {
	        		
	        		// Without a purchase, the logged body is a PurchaseModel that already carries
	        		// the response and message, so no IabResult is passed for sendPurchaseLog to
	        		// merge in.
	        		sendPurchaseLog("purchase_transaction_state", StoveGson.gson.toJson(new PurchaseModel(requestId, result.getResponse(), result.getMessage(), orderId, payload)), null);
	        	}
	        }
			
			if (result.isFailure()) {
				StoveLogger.e(TAG, "GooglePlayBilling Error: " + result.getMessage());
				StoveToast.showToast(getActivity(), result.getMessage());
				int errorCode = 31002;
				
				// Maps the billing response to an SDK error code; any response not listed keeps
				// 31002. For example, response 4 becomes 31204, while both -1005 and 1 become
				// 31105.
				switch (result.getResponse()) {
				case -1008:
					errorCode = 31108;
					break;
				case -1007:
					errorCode = 31107;
					break;
				case -1006:
					errorCode = 31106;
					break;
				case -1005:
					errorCode = 31105;
					break;
				case -1004:
					errorCode = 31104;
					break;
				case -1003:
					errorCode = 31103;
					break;
				case -1002:
					errorCode = 31102;
					break;
				case -1001:
					errorCode = 31101;
					break;
				case 1:
					errorCode = 31105;
					break;
				case 2:
					errorCode = 31202;
					break;
				case 3:
					errorCode = 31203;
					break;
				case 4:
					errorCode = 31204;
					break;
				case 5:
					errorCode = 31205;
					break;
				case 6:
					errorCode = 31206;
					break;
				case 7:
					errorCode = 31207;
					break;
				case 8:
					errorCode = 31208;
					break;
				}

				StoveNotifier.notifyPurchaseFailed(new PurchaseModel(requestId, errorCode, result.getMessage(), orderId, payload), "purchase_result");
				// The saved restore entry for this orderId is dropped because the order did not
				// complete.
				StoveShare.removePurchaseRestoreInfo(getActivity(), orderId);
				
				// 7: item already owned
				if( code == 7 ) {
					// Branches on the callback's code parameter rather than result.getResponse().
					// The test flag routes history restore through StoveBillingTestUtil with item
					// and nickname data; otherwise StoveCore restores from purchase history.
					if (StoveConfig.STOVE_TEST_FLAG_BILLING_HISTORY_RESET) {
						new StoveBillingTestUtil().restorePurchaseFromHistoryForTest(getActivity().getApplicationContext(), itemId, marketItemID, nicknameNo);
					}
					else {
						StoveCore.restorePurchaseFromHistory(getActivity().getApplicationContext());						
					}
				}
				else {
					Stove.setRestoreBilling(true);
				}
				
				finish();
			} else {
				
				// Only a purchase whose SKU equals marketItemID goes on to server confirmation.
				if (purchase.getSku().equals(marketItemID)) {
				
					// Outside the "live" launching zone, purchase details are logged, and
					// subscription purchases are confirmed directly without the payload comparison
					// below.
					if(!OnlineSetting.getInstance().getLaunchingZone().equals("live")){
						StoveLogger.i(TAG, "developerPayLoad  : " + purchase.getDeveloperPayload());
						StoveLogger.i(TAG, "marketOrderId  : " + purchase.getOrderId());
						StoveLogger.i(TAG, "orderId  : " + orderId);
						StoveLogger.i(TAG, "originalJosn  : " + purchase.getOriginalJson());

						if(purchase.getItemType().equals("subs"))
						{
							confirmOrder(purchase.getOrderId(), purchase.getToken(), confirmOrderListener);
							return;
						}
					}
					// The developer payload was set to orderId in launchPurchaseFlow. A mismatch
					// reports 31113 and closes the activity without confirming, so the item is
					// neither confirmed nor consumed here.
					if (!purchase.getDeveloperPayload().equals(orderId)) {
						StoveShare.removePurchaseRestoreInfo(getActivity(), orderId);
						
						StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 31113, "Payload verification fail. check hack.", orderId, payload));
						
						if(getActivity() != null)
							getActivity().finish();
						return;
					}
					confirmOrder(purchase.getOrderId(), purchase.getToken(), confirmOrderListener);
				}
			}
		}
	};

	/**
	 * Handles the SKU detail query. It records price and product info, then requests an order id.
	 * Only the inventory and its details are checked; the IabResult is not inspected.
	 */
	IabHelper.QueryInventoryFinishedListener mGetSkuDetailsListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			
			if (inventory != null) {
				SkuDetails mSkuDetails = inventory.getSkuDetails(marketItemID);

				if (mSkuDetails != null) {
					// The price is built as currency code, a space, then the micros as a double.
					// For example, 1990000 micros in USD gives "USD 1990000.0".
					double price = mSkuDetails.getPriceAmountMicros();
					if (!TextUtils.isEmpty(mSkuDetails.getPriceCurrencyCode())) {
						marketItemPrice = mSkuDetails.getPriceCurrencyCode() + " " + price;
					}
					// Saved as JSON so sendStoveLog can parse it back into SkuDetails after
					// confirmation.
					productInfo = StoveGson.gson.toJson(mSkuDetails);
					getOrderId(onOrderLoadListener);							
				}
				else {
					StoveToast.showToast(getActivity(), "Failed to query inventory: Not exist skuDetails");
					StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 31111, "Failed to query : Not exist skuDetails", payload));
					finish();
				}
			}
			else {
				StoveToast.showToast(getActivity(), "Failed to query inventory: Not exist Inventory");
				StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 31111, "Failed to query : Not exist Inventory", payload));
				finish();
			}
		}
	};

	/**
	 * Runs after setup in Init mode. It clears any owned copy of the item before a new purchase
	 * begins.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			StoveLogger.d(TAG, "Query inventory finished.");
			// The helper may have been disposed in onDestroy or onDetach while the query was
			// pending.
			if( mHelper == null ) {
				
				StoveToast.showToast(getActivity(), "IabHelper Problem. IabHelper is null.");
				StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 20000, "IabHelper Problem. IabHelper is null.", payload));
				finish();
				return;
			}
			
			if (result.isFailure()) {
				StoveToast.showToast(getActivity(), "Failed to query inventory: " + result);
				StoveNotifier.notifyPurchase(new PurchaseModel(requestId, result.getResponse(), result.getMessage(), payload));
				finish();
				return;
			}

			StoveLogger.d(TAG, "Query inventory was successful.");

			StoveLogger.d(TAG, "inventory = " + inventory.hasPurchase(marketItemID));

			if (inventory.hasPurchase(marketItemID)) {
				mPurchase = inventory.getPurchase(marketItemID);
				productInfo = StoveGson.gson.toJson(inventory.getSkuDetails(marketItemID));

				// An owned inapp item is left over from an earlier purchase. Its developer payload
				// replaces orderId so the confirmation refers to that earlier order.
				if( mPurchase.getItemType().equals("inapp") ) {
					StoveLogger.d(TAG, "We have Item. Consuming it.");
					String developerPayload = inventory.getPurchase(marketItemID).getDeveloperPayload();
					if( !TextUtils.isEmpty(developerPayload) ) {
						orderId = developerPayload;
					}
					// With an order id and token present, the old purchase is confirmed, and
					// confirmOrderListener consumes it on success. Otherwise it is consumed
					// directly, and mConsumeAvalableCheckListener resumes the normal flow.
					if (!StoveUtils.isNull(mPurchase.getOrderId()) && !StoveUtils.isNull(mPurchase.getToken())) {
						confirmOrder(mPurchase.getOrderId(), mPurchase.getToken(), confirmOrderListener);
					}  else {
						try {
							mHelper.consumeAsync(inventory.getPurchase(marketItemID), mConsumeAvalableCheckListener);
						} catch (Exception ex) {
							ex.printStackTrace();
						}						
					}
				}
				else {
					// An owned subscription is not consumed; the flow continues to the SKU query
					// just as it does for an item that is not owned.
					StoveLogger.d(TAG, "We have Item(Subscribe)");
					mHelper.querySkuAsync(marketItemID, mGetSkuDetailsListener);
				}
			}
			else {
				mHelper.querySkuAsync(marketItemID, mGetSkuDetailsListener);
			}
		}
	};

	/**
	 * Handles the server's answer to confirmOrder, which comes from either the purchase flow or
	 * the owned-item path.
	 */
	LoadTask.OnLoadListener<ConfirmOrderResult> confirmOrderListener = new LoadTask.OnLoadListener<ConfirmOrderResult>() {

		@Override
		public void onLoadSuccess(ConfirmOrderResult confirmOrderResult) {

			if (confirmOrderResult != null) {
				int return_code = confirmOrderResult.getReturn_code();
				String return_message = confirmOrderResult.getReturn_message();
				
				if ( Stove.getPurchaseExtraLog() ) {
					sendPurchaseLogHasContext("purchase_confirm_response", StoveGson.gson.toJson((confirmOrderResult)));
				}

				if (return_code == 0) {
					
					// Only non-subscription purchases are consumed. Consumption runs
					// asynchronously while the success is reported below.
					if (StoveUtils.isNull(subscribeYn) || subscribeYn.equals("N")) {
						try {
							mHelper.consumeAsync(mPurchase, mConsumeFinishedListener);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					
					// Success steps run in a fixed order: restore flag, the purchase action log
					// (which reads mPurchase and productInfo), the notification, removal of the
					// restore entry for the confirmed order, and finally closing the activity.
					Stove.setRestoreBilling(true);
					
					sendStoveLog(confirmOrderResult.getContext().getOrderID(), confirmOrderResult.getContext().getPayload());
					PurchaseModel purchaseModel = new PurchaseModel(requestId, return_code, return_message, confirmOrderResult.getContext().getOrderID(), confirmOrderResult.getContext().getPayload());
					if ( Stove.getPurchaseExtraLog() ) {
						sendPurchaseLog("purchase_result", StoveGson.gson.toJson(purchaseModel), null);
					}					
					StoveNotifier.notifyPurchase(purchaseModel);
					
					StoveShare.removePurchaseRestoreInfo(getActivity(), confirmOrderResult.getContext().getOrderID());
					
					if(getActivity() != null)
						getActivity().finish();
				}
				else if (return_code == 90001) {
					// On 90001 the token is refreshed and the confirmation resent. A failed
					// refresh uses up a retry, and 40000 is reported only once retries are
					// exhausted.
					StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
						@Override
						public void onComplete(int resultCode, String message, String accessToken) {

							if (resultCode == 0 && !StoveUtils.isNull(accessToken))
								confirmOrder(mPurchase.getOrderId(), mPurchase.getToken(), confirmOrderListener);
							else {
								if( !retryOrderConfirm() ) {
									StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
									StoveNotifier.notifyPurchaseFailed(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", orderId, payload), "purchase_result");
								}								
							}
						}
					});
				}
				else if( return_code == 20025 ) {
					// On 20025 a consumable item is consumed, then a new order id is requested,
					// which relaunches the purchase flow through onOrderLoadListener.
					if (StoveUtils.isNull(subscribeYn) || subscribeYn.equals("N")) {
						try {
							mHelper.consumeAsync(mPurchase, mConsumeFinishedListener);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}					
					getOrderId(onOrderLoadListener);
				}
				else {
					// Any other code is retried; after CONST_RETRY_COUNT retries it goes to
					// confirmOrderFailed.
					if( !retryOrderConfirm() ) {
						confirmOrderFailed(return_code, return_message);
					}
				}
			}
			else {
				if( !retryOrderConfirm() ) {
					confirmOrderFailed(-1, "confirmOrderResult is null");
				}
			}
		}

		@Override
		public void onLoadFail(int errorCode, String errorMessage) {
			// Once retries are exhausted on a load failure, the purchase is consumed whatever
			// subscribeYn holds, then the failure is reported.
			if( !retryOrderConfirm() ) {
				try {
					mHelper.consumeAsync(mPurchase, mConsumeFinishedListener);
				} catch(Exception e) {
					e.printStackTrace();
				}
				confirmOrderFailed(errorCode, errorMessage);
			}
		}
	};

	/**
	 * Returns true when a retry slot was taken and false once all are used. Counts 0, 1 and 2
	 * become 1, 2 and 3 with true; at 3 it returns false. A slot is counted even when mPurchase is
	 * null and no request is sent.
	 */
	private boolean retryOrderConfirm() {
		StoveLogger.i(TAG, "retryOrderConfirm()");
		if( retryCount < CONST_RETRY_COUNT ) {
			retryCount++;
			if( mPurchase != null ) {
				confirmOrder(mPurchase.getOrderId(), mPurchase.getToken(), confirmOrderListener);
			}
		} 
		else {
			return false;
		}
		return true;
	}

	/**
	 * Handles the order id request and launches the purchase flow, using the order id as developer
	 * payload.
	 */
	private LoadTask.OnLoadListener<OrderResult> onOrderLoadListener = new LoadTask.OnLoadListener<OrderResult>() {
		@Override
		public void onLoadSuccess(OrderResult orderResult) {
			if (orderResult != null) {
				
				int return_code = orderResult.getReturn_code();
				String return_message = orderResult.getReturn_message();
				
				if ( Stove.getPurchaseExtraLog() ) {
					sendPurchaseLogHasContext("purchase_order_id", StoveGson.gson.toJson(orderResult));
				}

				if (return_code == 0) {
					
					// This value is later compared against the purchase's developer payload in
					// mPurchaseFinishedListener.
					orderId = orderResult.getContext().getOrderID();

					// Subscriptions launch with type "subs" and save no restore info. Consumable
					// items save restore info before launching. In both cases restore billing is
					// switched off while the flow is pending.
					if ( !StoveUtils.isNull(subscribeYn) && subscribeYn.equals("Y") ) {
						mHelper.launchPurchaseFlow(getActivity(), marketItemID, "subs", RC_REQUEST, mPurchaseFinishedListener, orderId);
						Stove.setRestoreBilling(false);
					}
					else {
						saveRestoreOrderInfo();
						mHelper.launchPurchaseFlow(getActivity(), marketItemID, RC_REQUEST, mPurchaseFinishedListener, orderId);
						Stove.setRestoreBilling(false);
					}
				}
				else if (return_code == 90001) {
					// On 90001 the token is refreshed and the order id requested again. A failed
					// refresh ends with 40000.
					StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
						@Override
						public void onComplete(int resultCode, String message, String accessToken) {

							if (resultCode == 0 && !StoveUtils.isNull(accessToken)) {
								getOrderId(onOrderLoadListener);
							}
							else {
								StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
								StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", orderId, payload));
								finish();
							}
						}
					});
				}
				else {
					StoveToast.showDevToast(getActivity(), "Purchase", return_code, return_message);
					StoveNotifier.notifyPurchase(new PurchaseModel(requestId, return_code, return_message, payload));
					finish();
				}
			}
			else {
				StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Network Error.");
				StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Network Error.", payload));
				finish();
			}
		}

		@Override
		public void onLoadFail(int errorCode, String errorMessage) {
			StoveToast.showDevToast(getActivity(), "Purchase", errorCode, errorMessage);
			StoveNotifier.notifyPurchase(new PurchaseModel(requestId, errorCode, errorMessage, payload));
			finish();
		}

	};

	/**
	 * Used after a confirmed purchase, when the result has already been reported. A consume
	 * failure only shows a toast and does not change that result.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			StoveLogger.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				StoveLogger.d(TAG, "Consumption successful. Provisioning.");
			}
			else {
				StoveToast.showToast(getActivity(), "Error while consuming: " + result);
			}

			StoveLogger.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Used when consuming a leftover owned item before a new purchase. Success continues to the
	 * SKU query; failure reports the billing response and ends the fragment.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeAvalableCheckListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			StoveLogger.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				StoveLogger.d(TAG, "Consumption successful. Provisioning.");
				mHelper.querySkuAsync(marketItemID, mGetSkuDetailsListener);
			}
			else 
			{
				StoveToast.showToast(getActivity(), "Error while consuming: " + result);
				StoveNotifier.notifyPurchase(new PurchaseModel(requestId, result.getResponse(), result.getMessage(), payload));
				finish();
			}

			StoveLogger.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Reads the request id, the JSON message and the payload from the host intent. The chain
	 * starts only when initPurchase accepts the message; with no intent, nothing starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActivity().getIntent() != null) {
			requestId = getStringExtraFromIntent(getActivity().getIntent(), "palmple_requestid");
			String mJsonStr = getStringExtraFromIntent(getActivity().getIntent(), "palmple_message");
			payload = getStringExtraFromIntent(getActivity().getIntent(), "payload");

			if ( initPurchase(mJsonStr) ) {
				getItemInfo(itemInfoListener);
			}
		}
	} 

	/**
	 * Entry point into billing after item info succeeds, with no activity result to replay.
	 */
	private void googleBillingInIt() {
		googleBilling(GoogleBilingType.Init, -1, -1, null);
	}

	/**
	 * Builds and sets up a new IabHelper, then continues according to eType. A missing billing key
	 * ends the purchase with 31109.
	 */
	private void googleBilling(final GoogleBilingType eType, final int requestCode, final int resultCode, final Intent data) {

		StoveLogger.d(TAG, "googleBilling() - " + String.valueOf(eType));

		String mInAppBillingKey = StoveShare.getInAppBillingKey(getActivity());
		if (!StoveUtils.isNull(mInAppBillingKey)) {
			
			StoveLogger.d(TAG, "mInAppBillingKey != null");

			// If the activity is gone or finishing, it returns without building a helper and
			// without any notification.
			if (getActivity() == null || getActivity().isFinishing() ) return;

			mHelper = new IabHelper(getActivity(), mInAppBillingKey);

			mHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {

					StoveLogger.d(TAG, "IabHelper Setup finished.");

					// A setup failure reports the billing response and ends the fragment in both
					// modes; Restore mode only adds a log line.
					if (result.isFailure()) {
						StoveToast.showToast(getActivity(), "IabHelper Problem setting up in-app billing(" + String.valueOf(eType) + "): " + result);
						StoveNotifier.notifyPurchase(new PurchaseModel(requestId, result.getResponse(), result.getMessage(), payload));
						if (eType == GoogleBilingType.Restore) {
							StoveLogger.d(TAG, "Restore - initHelper is fail");
						}
						finish();
						return;
					}

					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null) {
						StoveToast.showToast(getActivity(), "IabHelper Problem. IabHelper is null.");
						StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 20000, "IabHelper Problem. IabHelper is null.", payload));
						finish();
						return;
					}

					StoveLogger.d(TAG, "IabHelper Setup successful");

					switch (eType) {
					case Init:
						StoveLogger.d(TAG, "Querying inventory.");
						try {

							// An IllegalStateException from the query is swallowed, so no listener
							// runs and no result is reported.
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (IllegalStateException e) {

						}
						break;

					case Restore:
						StoveLogger.d(TAG, "Restore Mode - call mPurchaseFinishedListener");
						// Replays the stored activity result into the new helper. If the helper
						// does not claim it, the result goes through this fragment's
						// onActivityResult, where mHelper is now set.
						if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
							onActivityResult(requestCode, resultCode, data);
						}
						else {
							StoveLogger.d(TAG, "onActivityResult handled by IABUtil.");
						}
						break;
					}
				}
			});
		}
		else {

			StoveLogger.i(TAG, "mInAppBillingKey == null");
			StoveToast.showDevToast(getActivity(), "Purchase", 31109, "InappBillingKey is null");
			StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 31109, "InappBillingKey is null", payload));
			finish();			
		}
	}

	/**
	 * Lets the helper consume purchase results. If the helper has been disposed, googleBilling is
	 * rebuilt in Restore mode so a result still reaches mPurchaseFinishedListener.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		StoveLogger.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (mHelper != null) {
			StoveLogger.e(TAG, "mHelper is not null");
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
				StoveLogger.d(TAG, "onActivityResult requestCode,  resultCode, data = " + requestCode + "," + resultCode + "," + data);
			}
			else {
				StoveLogger.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}
		else {
			StoveLogger.e(TAG, "mHelper is null");
			googleBilling(GoogleBilingType.Restore, requestCode, resultCode, data);
		}
		// The superclass handler runs at the end of every branch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Disposing and nulling the helper lets pending async callbacks detect that the fragment is
	 * gone.
	 */
	@Override
	public void onDestroy() {

		if(mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}

		super.onDestroy();
	}
	 
    @Override
	public void onDetach() {
		if(mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		
		super.onDetach();
	}
	
	/**
	 * Sends a purchase action log after confirmation. It is skipped when the activity is gone or
	 * productInfo does not parse to SkuDetails.
	 */
	private void sendStoveLog(String orderId, String payload) {
		if(getActivity() != null)
		{
	        SkuDetails skuDetails = StoveGson.gson.fromJson(productInfo, SkuDetails.class);
			
	        if ( skuDetails != null ) {
	        	
		        JsonObject action = new JsonObject();
		        // Self purchases are logged as "buy"; every other form is logged as "gift".
		        action.addProperty("purchase_type", (purchaseForm.ordinal() == PurchaseForm.Self.ordinal()) ? "buy" : "gift");
		        action.addProperty("item_id", itemId);
		        action.addProperty("item_name", skuDetails.getTitle());
		        action.addProperty("cash_type", marketItemType);
		        action.addProperty("price", (skuDetails.getPriceAmountMicros()) + "");
		        action.addProperty("currency", skuDetails.getPriceCurrencyCode());
		        
		        // The extra block starts from the purchase's original JSON, so mPurchase must hold
		        // the confirmed purchase.
		        JsonObject action_detail = StoveGson.gson.fromJson(mPurchase.getOriginalJson(), JsonObject.class);
		        action_detail.addProperty("market", "google");
		        action_detail.addProperty("order_id", orderId);
		        action_detail.addProperty("payload", payload);
		        
		        // Receiver member and nickname numbers are sent only for Gift and GiftNick; all
		        // other forms send -1 for both.
		        if ( purchaseForm.ordinal() == PurchaseForm.Gift.ordinal() || purchaseForm.ordinal() == PurchaseForm.GiftNick.ordinal() ) {
		        	action_detail.addProperty("r_member_no", rMemberNo);
		        	action_detail.addProperty("r_nickname_no", rNicknameNo);		        	
		        }
		        else {
		        	action_detail.addProperty("r_member_no", -1);
			        action_detail.addProperty("r_nickname_no", -1);
		        }
		        
		        action.add("extra", action_detail);
		        
		        StoveLogBridge.getInstance(getActivity()).sendFixedAction(StoveLogBridge.ActionType.ACTION_PURCHASE, StoveGson.gson.toJson(action), null, -1);
	        }
		}
	}

	/**
	 * Wraps a JSON body in the custom action envelope. When an IabResult is given, its message and
	 * response are added, and an mOriginalJson string is replaced by the parsed object so it nests
	 * instead of being escaped. If a JSONException occurs, the partly built action is still sent.
	 */
	private void sendPurchaseLog(String actionType, String actionParam, Object mIabResult) {
		JSONObject action = new JSONObject();
		
		try {
			JSONObject param = new JSONObject(actionParam);
			
			if ( mIabResult != null ) {
				param.put("mMessage", ((IabResult)mIabResult).getMessage());
				param.put("mResponse", ((IabResult)mIabResult).getResponse());
				
				if ( param.has("mOriginalJson") ) {
					String mOriginalJson = param.getString("mOriginalJson");
					JSONObject json = new JSONObject(mOriginalJson);
					
					param.remove("mOriginalJson");
					
					param.put("mOriginalJson", json);
				}
			}
			
			action.put("action_type", actionType);
			action.put("action_category1", "");
			action.put("action_category2", "");
			action.put("action_param", param);
			action.put("action_simple_value", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String log = action.toString();
		
		StoveLogBridge.getInstance(getActivity()).sendCustomActionJson(log, null, -1);
	}

	/**
	 * Flattens the response's context object into top-level order_id and payload before sending.
	 * If either key is missing, a JSONException is caught and the partly built action is still
	 * sent.
	 */
	private void sendPurchaseLogHasContext(String actionType, String actionParam) {
		
		JSONObject action = new JSONObject();
		
		try {
			
			JSONObject param = new JSONObject(actionParam);
			
			if ( param.has("context") ) {
				JSONObject cjson = (JSONObject) param.get("context");
				
				cjson.get("order_id");
				cjson.get("payload");
				
				param.remove("context");
				
				param.put("order_id", cjson.get("order_id"));
				param.put("payload", cjson.get("payload"));
			}
			
			action.put("action_type", actionType);
			action.put("action_category1", "");
			action.put("action_category2", "");
			action.put("action_param", param);
			action.put("action_simple_value", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String log = action.toString();
		
		StoveLogBridge.getInstance(getActivity()).sendCustomActionJson(log, null, -1);
	}	

	/**
	 * Returns the named extra, which is null when it is absent. A null intent yields the object
	 * DexBridge.generateEmptyObject builds for the String type.
	 */
	public static String getStringExtraFromIntent(Intent intent, String name) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
		if (intent == null) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		return intent.getStringExtra(name);
	}
}
