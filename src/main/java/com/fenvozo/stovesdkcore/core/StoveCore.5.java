package com.fenvozo.stovesdkcore.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Inventory;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.iab.google.SkuDetails;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RefreshAccessTokenLoader;
import com.fenvozo.stovesdkcore.loader.RestoreConfirmOrderLoader;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.RefreshAccessTokenResult;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Entry points that open StoveActivity screens, refresh the access token and replay pending Google
 * Play orders against the server.
 */
public class StoveCore {

	private static boolean isLaunchUICalled = false;



	private static void displayPalmpleUI(Context context, String actionName, Bundle bundle) {

		StoveLogger.e("StoveCore", "Action Name : " + actionName);
		String isManualValue = bundle.getString("isManual");

		Intent intent = new Intent(context, StoveActivity.class);

		// Every action except PURCHASE starts the activity with CLEAR_TOP and NEW_TASK, so a
		// purchase screen opens on top of the caller's existing task.
		if(!"com.palmple.action.PURCHASE".equalsIgnoreCase(actionName)) {
			safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// TERMS_JOIN is the only branch whose extras and start are wrapped in a try block; any
		// exception there is printed and no screen opens.
		if (actionName.equalsIgnoreCase("com.palmple.action.TERMS_JOIN")) {

			try {
				safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(intent, bundle);
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 25);
				safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			// The caller's bundle is copied in first, so a "PalmpleUI_Number" set below overwrites
			// any value with that key in the bundle.
			safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(intent, bundle);

			if (actionName.equalsIgnoreCase("com.palmple.action.SLEEP")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 99);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.UNREGISTER_CANCEL")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 30);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.PERMISSION")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 98);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.TERMS")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 1);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.TERMS_GUEST")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 22);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.START")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 0);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.BAN")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 5);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.NOTICE")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 6);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.UPDATE")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 7);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.PURCHASE")) {
				// Any market type other than the three named ones falls back to the same screen
				// number as GOOGLE_PLAY.
				if (Stove.getMarketType().equalsIgnoreCase("GOOGLE_PLAY")) {
					safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 9);
				} else if (Stove.getMarketType().equalsIgnoreCase("SKT_T_STORE")) {
					safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 11);
				} else if (Stove.getMarketType().equalsIgnoreCase("MYCARD_STORE")) {

					// Only the MYCARD_STORE purchase path sets this flag; the other branches leave
					// its value unchanged.
					isLaunchUICalled = true;
					safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 12);
				} else {
					safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 9);
				}
			} else if (actionName.equalsIgnoreCase("com.palmple.action.SETTING")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 14);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.CHANGE_PASSWD")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 26);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.LAUNCHUI")) {
				// "adsOnly" takes precedence over "isManual": when both are present, the manual
				// notice extras are not copied.
				if (bundle.getString("adsOnly") != null) {
					if (bundle.getString("adsOnly")
							.equalsIgnoreCase("true")) {
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent,
								"adsOnly", "true");
						safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent,
								"UIID",
								24);

					} else {
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent,
								"adsOnly", "false");
						safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent,
								"UIID",
								8);
					}
				} else if (isManualValue != null) {

					if (isManualValue.equalsIgnoreCase("true")) {
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "isManual", "true");
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "noticeUrl", bundle.getString("noticeUrl"));
					} else {
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "isManual", "false");
						safedk_Intent_putParcelableArrayListExtra_096b34cc15d638d8e580903da2b252b9(intent, "notice_list", bundle.getParcelableArrayList("notice_list"));
					}
				}
				// LAUNCHUI always gets screen number 13, whatever the adsOnly or isManual values
				// were.
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 13);

			} else if (actionName.equalsIgnoreCase("com.palmple.action.SMS_AGREE")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 20);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.SMS_AGREE_GUEST")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 21);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.GETFBFRIENDS")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 123);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.INVITEFBFRIENDS")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 124);
			} else if ("com.palmple.action.PUSH".equals(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 301);
			} else if ("com.palmple.action.QURARE.LOGIN".equals(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 125);
			} else if ("com.palmple.action.JOIN".equals(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 25);
				safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(intent, "is_launch_ui", true);
			} else if ("com.palmple.action.LOGIN_INPUT_ACCOUNT".equalsIgnoreCase(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 23);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.DIALOG")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 100);
			} else if ("com.palmple.action.app.auth".equals(actionName)) {
				// An action that matches no branch still starts StoveActivity, with the bundle but
				// with no "PalmpleUI_Number" extra.
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 101);
			}

			safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
		}
	}

	/**
	 * Asks the server for a new access token. The callback gets the return code, message and
	 * token, or the HTTP status and message on failure.
	 */
	public static void refreshAccessToken(final Context context, final StoveCoreInterface.OnRefreshAccessTokenCallback callback) {
		LoadManager.startLoad(new RefreshAccessTokenLoader(context, new LoadTask.OnLoadListener<RefreshAccessTokenResult>() {

			@Override
			public void onLoadSuccess(RefreshAccessTokenResult model) {
				if(model != null) {
					int returnCode = model.getReturn_code();
					String returnMessage = model.getReturn_message();
					if (returnCode == 0) {
						Stove.setExpiresIn(model.getExpires_in());
						Stove.setExpire_time(context, Stove.getNewExpiresTime());

						// Nickname, world id and parent member number are saved before the account
						// info is replaced and written back afterwards. This keeps the values set
						// on the client across a refresh, and parent_member_no defaults to -1 when
						// there was no account.
						long nickNameNo = 0;
						String account_nickname = "";
						String world_id = "";
						long parent_member_no = -1;
						if(Stove.getAccountInfo() != null) {
							nickNameNo = Stove.getAccountInfo().getNicknameNo();
							account_nickname = Stove.getAccountInfo().getAccount_nickname();
							world_id = Stove.getWorld_id();
							parent_member_no = Stove.getParent_member_no();
						}

						Stove.setAccessToken(context, model.getAccess_token());
						Stove.setAccountInfo(model.getAccount_info());
						if(Stove.getAccountInfo() != null) {
							Stove.getAccountInfo().setNicknameNo(nickNameNo);
							Stove.getAccountInfo().setAccount_nickname(account_nickname);
							Stove.setWorld_id(world_id);
							Stove.setParent_member_no(parent_member_no);
						}

						callback.onComplete(returnCode, returnMessage, model.getAccess_token());
					} else if(returnCode == 11243 ||
							returnCode == 11244) {
						StoveUtils.stoveEventAction(context, returnCode, returnMessage);
					} else {
						callback.onComplete(returnCode, returnMessage, model.getAccess_token());
					}
				} else {
					// A null model shows a network toast, and the callback is not called in this
					// case either.
					StoveToast.showToast(context, com.fenvozo.stovesdk.R.string.common_ui_label_networkcontents);
				}
			}

			@Override
			public void onLoadFail(int httpStatusCode, String errMessage) {
				callback.onComplete(httpStatusCode, errMessage, null);
			}
		}));
	}

	/**
	 * Matches stored restore records against the owned Google Play items, confirms matching orders
	 * with the server and then consumes them. Nothing happens when no in-app billing key is
	 * stored.
	 */
	private static void restoreGoogleStore(final Context context, final ArrayList<OrderRestoreInfoEntity> restoreInfoList,
			final int apiNum, final String requestId, final JSONObject params) {

		String inAppBillingKey = StoveShare.getInAppBillingKey(context);
		if(!StoveUtils.isNull(inAppBillingKey)) {

			StoveLogger.d("StoveCore", "mInAppBillingKey != null");
			final IabHelper mHelper;

			mHelper = new IabHelper(context, inAppBillingKey);
			mHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					StoveLogger.d("StoveCore", "IabHelper Setup finished.");

					if (result.isFailure()) {
						mHelper.dispose();

						// Only apiNum 37 reports failures to the notifier; other callers see setup
						// and query errors only in the log.
						if (apiNum == 37) {
							StoveNotifier.notifyBaseModel(new BaseResult(apiNum, requestId, 31002, result.getMessage()));
						}
						return;
					}

					StoveLogger.d("StoveCore", "IabHelper Setup successful");

					mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(IabResult result,
								Inventory inventory) {
							StoveLogger.d("StoveCore", "Query inventory finished.");

							if (result.isFailure()) {
								if (apiNum == 37) {

									StoveNotifier.notifyBaseModel(new BaseResult(apiNum, requestId, 31002, result.getMessage()));
								}
								return;
							}

							// A member number of zero or less is treated as not logged in.
							if (Stove.getMemberNo() <= 0) {

								if (apiNum == 37) {
									StoveNotifier.notifyBaseModel(new BaseResult(apiNum, requestId, 39006, "No Logged in"));
								}
								return;
							}

							long currentTime = System.currentTimeMillis();

							int ownedProductsSize = 0;
							if(inventory != null) {
								if(inventory.getAllOwnedSkus() != null) {

									ownedProductsSize = inventory.getAllOwnedSkus()
											.size();
								}
							}

							if(restoreInfoList != null) {
								for (final OrderRestoreInfoEntity restoreInfo : restoreInfoList) {

									// recent purchases are left alone for three minutes
									if(apiNum != 37) {
										long ts = restoreInfo.getPurchaseTimestamp();
										// A timestamp of -1 means there is no timestamp, and such
										// a record is processed at once. For example, ts = 1000000
										// is skipped until currentTime reaches 1180000.
										if(ts > -1 && (currentTime < ts + (1000 * 60 * 3))) {
											continue;
										}
									}


									// When the market no longer owns the item, the stored record
									// is dropped and the loop moves on.
									if(inventory.getPurchase(restoreInfo.getMarketItemId()) != null) {
										final Purchase purchase = inventory.getPurchase(restoreInfo.getMarketItemId());
										final SkuDetails details = inventory.getSkuDetails(restoreInfo.getMarketItemId());

										if(purchase.getDeveloperPayload() != null) {
											// The developer payload has to equal the stored order
											// id. A mismatch removes the record and reports 31113
											// instead of confirming the order.
											if(purchase.getDeveloperPayload().equals(restoreInfo.getOrderId())) {
												new RestoreConfirmOrderLoader(context, restoreInfo.getOrderId(),
														inventory.getPurchase(restoreInfo.getMarketItemId()).getOrderId(),
														inventory.getPurchase(restoreInfo.getMarketItemId()).getToken(),
														restoreInfo.getNickNameNo(),
														restoreInfo.getReceiverMemberNo(),
														restoreInfo.getSenderNickNameNo(),
														restoreInfo.getReceiverNickNameNo(),
														restoreInfo.getPayload(),
														new LoadTask.OnLoadListener<ConfirmOrderResult>() {
															@Override
															public void onLoadSuccess(final ConfirmOrderResult model) {
																if(model != null) {
																	int returnCode = model.getReturn_code();
																	String returnMessage = model.getReturn_message();

																	if (returnCode == 0) {
																		// The record is removed by the order id that the
																		// server returns. When a non-zero code comes back
																		// with no context, the local order id is used
																		// instead.
																		StoveShare.removePurchaseRestoreInfo(context, model.getContext().getOrderID());

																		StoveNotifier.notifyPurchase(
																				new PurchaseModel(apiNum, restoreInfo.getRequestId(),
																						returnCode, returnMessage, model.getContext().getOrderID(),
																						model.getContext().getPayload()));
																		sendStoveLog(context, details, purchase, restoreInfo);



																	} else if(model.getContext() == null) {
																		StoveShare.removePurchaseRestoreInfo(context, restoreInfo.getOrderId());

																	}
																}

															}

															@Override
															public void onLoadFail(int httpStatusCode, String errMessage) {
																// NOOP
															}
														}
												).execute();

												// consumeAsync starts right after the confirm
												// request is queued and does not wait for the server
												// result.
												try {
													if (inventory.hasPurchase(restoreInfo.getMarketItemId())) {
														StoveLogger.d("StoveCore", "We have Item. Consuming it.");
														mHelper.consumeAsync(inventory.getPurchase(restoreInfo.getMarketItemId()),
																new IabHelper.OnConsumeFinishedListener() {
																	public void onConsumeFinished(Purchase purchase, IabResult result) {
																		StoveLogger.d("StoveCore", "Consumption finished. Purchase: " + purchase
																				+ ", result: " + result);
																		if (result.isSuccess()) {
																			StoveLogger.d("StoveCore", "Consumption successful. Provisioning.");
																		}

																		StoveLogger.d("StoveCore", "End consumption flow.");
																	}
																});
													}
												} catch (Exception e) {

													StoveLogger.e("StoveCore", "", e);
												}

												// For apiNum 37 the purchase is removed from the
												// inventory, so the internal restore below does not
												// handle this SKU again.
												if(apiNum == 37) {
													inventory.erasePurchase(purchase.getSku());


												}
											} else {
												StoveShare.removePurchaseRestoreInfo(context, restoreInfo.getOrderId());
												StoveNotifier.notifyPurchase(new PurchaseModel(apiNum,
														restoreInfo.getRequestId(),
														31113, "Payload verification fail. check hack.", restoreInfo.getOrderId(), restoreInfo.getPayload()));
											}
										} else {
											// A purchase with no developer payload is dropped from
											// the stored records without any notification.
											StoveShare.removePurchaseRestoreInfo(context, restoreInfo.getOrderId());
										}


									} else {

										StoveShare.removePurchaseRestoreInfo(context, restoreInfo.getOrderId());
										continue;
									}


									// For apiNum 37 the method returns after the first record that
									// matches an owned item, so the internal restore below never
									// runs in that case.
									if(apiNum == 37) {
										return;
									}
								}
							}

							// This path is reached for apiNum 37 only when no stored record
							// matched an owned item. Any SKUs that are still owned are passed to
							// the internal restore.
							if (Stove.isLogin() && apiNum == 37) {
								if (inventory.getAllOwnedSkus().size() > 0) {
									restoreGooglePurchaseInternal(context, apiNum, requestId, mHelper, inventory, params);
								} else if (ownedProductsSize == 0){

									StoveNotifier.notifyBaseModel(new BaseResult(apiNum, requestId, 39102, "does not exist data"));
								}
							}
						}
					});
				}
			});
		}
	}

}
