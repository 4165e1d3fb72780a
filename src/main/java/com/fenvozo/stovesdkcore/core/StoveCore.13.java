package com.fenvozo.stovesdkcore.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.fragment.PopupNoticeAppFragment;
import com.fenvozo.stovesdkcore.loader.AutoPopupLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.ManualPopupLoader;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListManualInfo;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;

public class StoveCore {

	private FragmentManager.OnBackStackChangedListener mBackStackListener = null;

	/**
	 * This and the wrappers below log the call and guard against a null receiver. The Intent
	 * wrappers return DexBridge's empty Intent instead of throwing; the Task wrapper returns null.
	 */
	public static Intent safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(Intent p0, int p1) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.addFlags(p1);
	}

	public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent p0, String p1, String p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putExtra(p1, p2);
	}

	public static Intent safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(Intent p0, String p1, boolean p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Z)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putExtra(p1, p2);
	}

	public static Intent safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(Intent p0, String p1, int p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;I)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putExtra(p1, p2);
	}

	public static Intent safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(Intent p0, Bundle p1) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putExtras(p1);
	}

	public static Intent safedk_Intent_putParcelableArrayListExtra_096b34cc15d638d8e580903da2b252b9(Intent p0,
			String p1, ArrayList p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putParcelableArrayListExtra(Ljava/lang/String;Ljava/util/ArrayList;)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putParcelableArrayListExtra(p1, p2);
	}

	public static Task safedk_Task_addOnSuccessListener_299aa2f4b3f514b05899c5de520be644(Task p0, Activity p1,
			OnSuccessListener p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/Task;->addOnSuccessListener(Landroid/app/Activity;Lcom/google/android/gms/tasks/OnSuccessListener;)Lcom/google/android/gms/tasks/Task;");
		if (p0 == null) {
			return null;
		}
		return p0.addOnSuccessListener(p1, p2);
	}

	/**
	 * Loads the automatic popup notice list and shows it either as an in-Activity overlay or
	 * through displayPalmpleUI. Every outcome reports a LaunchUIModel of type 8 with this
	 * requestId.
	 */
	private class AutoPopupUtil {
		private Context				context			= null;
		private String				requestId		= null;
		private JSONObject			params			= null;
		private AutoPopupLoader		autoPopupLoader	= null;

		public AutoPopupUtil(Context context, String requestId, JSONObject params) {
			this.context = context;
			this.requestId = requestId;
			this.params = params;
		}

		public void load() {
			autoPopupLoader = new AutoPopupLoader(context, new LoadTask.OnLoadListener<PopupNoticeListInfo>() {
				@Override
				public void onLoadSuccess(PopupNoticeListInfo result) {
					// debug dump
					if (result != null) {
						StoveLogger.d("StoveCore", "[AutoPopupLoader], returnCode : " + result.getReturn_code() + ", returnMessage : " + result.getReturn_message());
						StoveLogger.d("StoveCore", "[AutoPopupLoader], result.getNotice_list().size() : " + (result.getNotice_list() == null ? "null" : result.getNotice_list().size()));
					}

					if (result != null && result.getReturn_code() == 0) {
						if (result.getNotice_list() != null && result.getNotice_list().size() > 0) {
							// Collects every notice_ord and sorts it ascending, so the popup list
							// is shown in ord order whatever order the server sent.
							int[] sortId = new int[result.getNotice_list().size()];
							for (int i = 0; i < result.getNotice_list().size(); i++) {
								sortId[i] = ((NoticeListInfo) result.getNotice_list().get(i)).getNotice_ord();
							}
							Arrays.sort(sortId);

							ArrayList<NoticeListInfo> sortedNotice_list = new ArrayList<NoticeListInfo>();
							// For each sorted ord, the first notice with that ord is taken. If two
							// notices share an ord, the same notice is added twice and the other
							// is dropped. The list still ends up the same size as the input, e.g.
							// ords [3,1,3] become A(1), B(3), B(3).
							for (int i = 0; i < sortId.length; i++) {
								for (int j = 0; j < result.getNotice_list().size(); j++) {
									if (sortId[i] == ((NoticeListInfo) result.getNotice_list().get(j)).getNotice_ord()) {
										// add(i, ...) appends here, since exactly one item is
										// added per pass of i.
										sortedNotice_list.add(i, (NoticeListInfo) result.getNotice_list().get(j));
										break;
									}
								}
							}
							Bundle bundle = new Bundle();
							bundle.putString("palmple_requestid", requestId);
							bundle.putParcelableArrayList("notice_list", sortedNotice_list);
							bundle.putString("isManual", "false");

							// Only launch_type "launch_overlay_type" (case-insensitive) draws the
							// popup inside the calling Activity. Any other value, including a
							// missing key that optString turns into "", hands the bundle to
							// displayPalmpleUI instead.
							String launchType = params.optString("launch_type");
							if ("launch_overlay_type".equalsIgnoreCase(launchType)) {
								if (context instanceof Activity) {
									Activity activity = (Activity) context;
									// The overlay container is created only once per Activity. A
									// second popup reuses the existing stove_content view rather
									// than stacking another full-screen layer.
									if (activity.findViewById(R.id.stove_content) == null) {
										View stoveContent = new FrameLayout(context);
										stoveContent.setId(R.id.stove_content);
										// Clickable and full size so that touches are caught by
										// the overlay and do not reach the game views underneath
										// it.
										stoveContent.setClickable(true);
										stoveContent.setBackgroundResource(android.R.color.transparent);
										ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
										// This local params shadows the JSONObject field; inside
										// this block, params means the layout parameters.
										FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
										if (stoveContent != null) {
											rootView.addView(stoveContent, params);
										}
									}

									FragmentManager manager = activity.getFragmentManager();
									PopupNoticeAppFragment popupNoticeAppFragment = new PopupNoticeAppFragment();
									if (popupNoticeAppFragment != null) {
										popupNoticeAppFragment.setArguments(bundle);
									}
									FragmentTransaction transaction = manager.beginTransaction();
									// replace with addToBackStack means Back pops the popup.
									// commitAllowingStateLoss lets the commit go through even if
									// the Activity has already saved its state.
									transaction.replace(R.id.stove_content, popupNoticeAppFragment, popupNoticeAppFragment.getClass().getSimpleName()).addToBackStack(null).commitAllowingStateLoss();

									// Only one back-stack listener is registered at a time, shared
									// by the auto and manual paths through the outer
									// mBackStackListener field. If a listener is already set, it
									// keeps the requestId of the popup that registered it.
									if (mBackStackListener == null) {
										mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
											@Override
											public void onBackStackChanged() {
												FragmentManager manager = activity.getFragmentManager();
												// When the last entry is popped, the overlay view is
												// removed and a close (type 8) is reported. The
												// listener then unregisters itself and clears the
												// field so the next popup can register a fresh one.
												if (manager.getBackStackEntryCount() < 1) {
													ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
													View stoveContent = activity.findViewById(R.id.stove_content);
													rootView.removeView(stoveContent);
													StoveToast.showDevToast(activity, "LaunchUI", 0, "Closed UI : 8");
													StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - 8",
															8));
													manager.removeOnBackStackChangedListener(this);
													mBackStackListener = null;
												}
											}
										};
										manager.addOnBackStackChangedListener(mBackStackListener);
									}
								}
								else {
									StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
									// Reported with code -1 even though the toast says Success;
									// overlay mode needs an Activity context.
									StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, -1, "context is not activity",
											8));
								}
							}
							else {
								displayPalmpleUI(context, "com.palmple.action.LAUNCHUI", bundle);
							}
						}
						else {
							StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Success",
									8));
						}
					}
					else if (result != null && result.getReturn_code() == -1) {
						StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
						StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Success",
								8));
					}
					else {
						// If result is null, this falls back to 39001 / "Network Error", the same
						// pair onLoadFail reports.
						int returnCode = (result != null) ? result.getReturn_code() : 39001;
						String returnMessage = (result != null) ? result.getReturn_message() : "Network Error";
						String extraInfo = autoPopupLoader.getExtraInfo();
						// extraInfo from the loader is attached to the toast and the notification
						// only when it is present.
						if (StoveUtils.isNull(extraInfo)) {
							StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage);
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 8));
						}
						else {
							StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage + "(" + extraInfo + ")");
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 8, extraInfo));
						}
					}
				}

				@Override
				public void onLoadFail(int returnCode, String returnMessage) {
					StoveLogger.w("StoveCore", "[AutoPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);
					StoveToast.showDevToast(context, "LaunchUI", 39001, "Network Error");
					StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39001, "Network Error",
							8));
				}
			});
			LoadManager.startLoad(autoPopupLoader);
		}
	}

	/**
	 * Manual counterpart of AutoPopupUtil. It loads a single notice URL from requestUrl and
	 * reports LaunchUIModel type 9.
	 */
	private class ManualPopupUtil {
		private Context				context				= null;
		private String				requestId			= null;
		private JSONObject			params				= null;
		private ManualPopupLoader	manualPopupLoader	= null;

		public ManualPopupUtil(Context context, String requestId, JSONObject params) {
			this.context = context;
			this.requestId = requestId;
			this.params = params;
		}

		public void load(String requestUrl) {
			manualPopupLoader = new ManualPopupLoader(context, requestUrl, new LoadTask.OnLoadListener<PopupNoticeListManualInfo>() {
				@Override
				public void onLoadSuccess(PopupNoticeListManualInfo result) {
					// debug dump
					if (result != null) {
						StoveLogger.d("StoveCore", "[ManualPopupLoader], returnCode : " + result.getReturn_code());
						StoveLogger.d("StoveCore", "[ManualPopupLoader], result.getReturn_url() : " + result.getReturn_url());
					}

					if (result != null && result.getReturn_code() == 0) {
						Bundle bundle = new Bundle();
						bundle.putString("palmple_requestid", requestId);
						bundle.putString("noticeUrl", result.getReturn_url());
						// isManual is stored as the string "true"/"false", not a boolean, so
						// readers of the bundle must compare strings.
						bundle.putString("isManual", "true");

						// Same overlay rules as the auto path: the container is created once, Back
						// pops the popup, and the shared listener is registered at most once.
						if ("launch_overlay_type".equalsIgnoreCase(params.optString("launch_type"))) {
							if (context instanceof Activity) {
								Activity activity = (Activity) context;
								if (activity.findViewById(R.id.stove_content) == null) {
									View stoveContent = new FrameLayout(context);
									stoveContent.setId(R.id.stove_content);
									stoveContent.setClickable(true);
									stoveContent.setBackgroundResource(android.R.color.transparent);
									ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
									FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
									if (stoveContent != null) {
										rootView.addView(stoveContent, params);
									}
								}

								FragmentManager manager = activity.getFragmentManager();
								PopupNoticeAppFragment popupNoticeAppFragment = new PopupNoticeAppFragment();
								if (popupNoticeAppFragment != null) {
									popupNoticeAppFragment.setArguments(bundle);
								}
								FragmentTransaction transaction = manager.beginTransaction();
								transaction.replace(R.id.stove_content, popupNoticeAppFragment, popupNoticeAppFragment.getClass().getSimpleName()).addToBackStack(null).commitAllowingStateLoss();

								if (mBackStackListener == null) {
									mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
										@Override
										public void onBackStackChanged() {
											FragmentManager manager = activity.getFragmentManager();
											// Closing the last back-stack entry removes the
											// overlay and reports type 9 once, then drops the
											// listener.
											if (manager.getBackStackEntryCount() < 1) {
												ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
												View stoveContent = activity.findViewById(R.id.stove_content);
												rootView.removeView(stoveContent);
												StoveToast.showDevToast(activity, "LaunchUI", 0, "Closed UI : 9");
												StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - 9",
														9));
												manager.removeOnBackStackChangedListener(this);
												mBackStackListener = null;
											}
										}
									};
									manager.addOnBackStackChangedListener(mBackStackListener);
								}
							}
							else {
								StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
								StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, -1, "context is not activity",
										9));
							}
						}
						else {
							displayPalmpleUI(context, "com.palmple.action.LAUNCHUI", bundle);
						}
					}
					else if (result != null && result.getReturn_code() == -1) {
						StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
						StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Success",
								9));
					}
					else {
						int returnCode = (result != null) ? result.getReturn_code() : 39001;
						// The message is always "Network Error" here, even when result carries a
						// server return code.
						String returnMessage = "Network Error";
						String extraInfo = manualPopupLoader.getExtraInfo();
						if (StoveUtils.isNull(extraInfo)) {
							StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage);
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 9));
						}
						else {
							StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage + "(" + extraInfo + ")");
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 9, extraInfo));
						}
					}
				}

				@Override
				public void onLoadFail(int returnCode, String returnMessage) {
					StoveLogger.w("StoveCore", "[ManualPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);
					StoveToast.showDevToast(context, "LaunchUI", 39001, "Network Error");
					StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39001, "Network Error",
							9));
				}
			});
			LoadManager.startLoad(manualPopupLoader);
		}
	}

	public String getVersionFacebook() {
		return "4.37.0";
	}

	public String getVersionSDKOrigin() {
		return "1.9.7.7";
	}

}
