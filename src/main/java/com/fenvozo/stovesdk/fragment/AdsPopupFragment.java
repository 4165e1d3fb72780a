/*
 * Shows a queue of popup pages one at a time, each in a newly created WebView: ad banners always,
 * and auto notices unless the intent marks the launch as ads-only. onCreateView reads the intent
 * extras and registers one PopupState per API in mPopupStateMap. It then calls requestApi, which
 * starts the loaders. Each loader callback queues its results in mPopupList through sortData and
 * calls notifyData, which holds off while the ads request is pending and otherwise lets one caller
 * start nextUrl. The close buttons advance the queue, and once it is empty with every request DONE
 * or ERROR, close reports a combined result through StoveNotifier and finishes.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.AdsPopupLoader;
import com.fenvozo.stovesdkcore.loader.AutoPopupLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupAds;
import com.fenvozo.stovesdkcore.models.PopupAdsListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupState;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsPopupFragment extends BaseWebFragment {
	private final String TAG = "AdsPopupFragment";

	/**
	 * Set only when the "adsOnly" extra equals "true", ignoring case; then no AUTO state is
	 * registered, so only ads are requested.
	 */
	private boolean mAdsOnly;
	/**
	 * True for PopupAds and false for notices; hiddenMenu applies it at the end of nextUrl.
	 */
	private boolean mIsMenuHidden;
	/**
	 * The model currently on screen; the bt_close button stores a popup time keyed by its
	 * notice_seq or event_no before advancing.
	 */
	private Object mTargetModel;
	/**
	 * Keyed by API_TYPE name. Which keys are present decides which requests run, and their states
	 * drive needWait, isApiFinished and close.
	 */
	private HashMap<String, PopupState> mPopupStateMap = new HashMap<>();
	private AdsPopupLoader mAdsPopupLoader;
	private AutoPopupLoader mAutoPopupLoader;
	/**
	 * Mixed queue of PopupAds and NoticeListInfo; sortData, doWait and nextUrl synchronize on it
	 * because both loader callbacks feed it.
	 */
	private ArrayList<Object> mPopupList = new ArrayList<>();
	/**
	 * Lets exactly one notifyData call start the display, so two responses arriving together
	 * cannot both call nextUrl.
	 */
	private AtomicBoolean mIsShowing = new AtomicBoolean(false);
	private ImageButton mIbClose;
	private ImageButton mIbBack;
	private ImageButton mIbForward;
	private ImageButton mIbRefresh;
	private ImageButton mIbHome;
	private Button mCloseWithDisallowed;
	private View mPopupNavigationContainer;
	private LinearLayout mAdsPopupWebViewContainer;
	/**
	 * Read from the "palmple_requestid" extra and passed back in every LaunchUIModel sent by
	 * close.
	 */
	private String requestId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getActivity().getIntent() != null) {
			requestId = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getActivity().getIntent(), "palmple_requestid");

			setUIID(safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(getActivity().getIntent(), "UIID", -1));

			String adsOnly = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getActivity().getIntent(), "adsOnly");
			// Without an "adsOnly" extra no layout is inflated and no request starts; the fragment
			// has no view.
			if (adsOnly == null) {
				return null;
			}
			if (adsOnly.equalsIgnoreCase("true")) {
				mAdsOnly = true;
			}
		}

		View view = inflater.inflate(R.layout.fragment_popupnotice, container, false);

		layoutInit(view);

		// Cleared before rebuilding so a recreated view does not keep states from an earlier run.
		mPopupStateMap.clear();

		// Example: adsOnly "TRUE" leaves only ADS in the map; any other value registers AUTO and
		// ADS, so close later sees totalCount 2.
		if (!mAdsOnly) {
			PopupState autoState = new PopupState();
			autoState.setState(PopupState.API_STATE.READY);
			autoState.setApi(PopupState.API_TYPE.AUTO);
			mPopupStateMap.put(PopupState.API_TYPE.AUTO.name(), autoState);
		}

		PopupState adsState = new PopupState();
		adsState.setState(PopupState.API_STATE.READY);
		adsState.setApi(PopupState.API_TYPE.ADS);
		mPopupStateMap.put(PopupState.API_TYPE.ADS.name(), adsState);

		// Runs last because the loader callbacks need the views bound by layoutInit and the states
		// just put in the map.
		requestApi();

		return view;
	}

	@Override
	public void invalidateNavigation(boolean enableHome, boolean enableBack, boolean enableForward) {
		// Buttons change only once a content WebView exists.
		if (mWvContent != null) {
			mIbHome.setEnabled(enableHome);
			mIbBack.setEnabled(enableBack);
			mIbForward.setEnabled(enableForward);
		}
	}

	private void layoutInit(View rootView) {
		// The WebView from the layout stays hidden; showPopup later replaces mWvContent with a new
		// WebView placed in mAdsPopupWebViewContainer.
		mWvContent = (WebView) rootView.findViewById(R.id.activity_popupnotice_webview);
		rootView.findViewById(R.id.activity_popupnotice_webview).setVisibility(View.GONE);
		mAdsPopupWebViewContainer = (LinearLayout) rootView.findViewById(R.id.adsPopupWebViewContainer);
		mAdsPopupWebViewContainer.setVisibility(View.GONE);
		mPopupNavigationContainer = rootView.findViewById(R.id.popupNavigationContainer);
		mPopupNavigationContainer.setVisibility(View.GONE);

		mIbClose = (ImageButton) rootView.findViewById(R.id.ib_close);
		if (mIbClose != null) {
			mIbClose.setOnClickListener(onClickListener);
		}
		mIbBack = (ImageButton) rootView.findViewById(R.id.ib_back);
		if (mIbBack != null) {
			mIbBack.setOnClickListener(onClickListener);
		}
		mIbForward = (ImageButton) rootView.findViewById(R.id.ib_forward);
		if (mIbForward != null) {
			mIbForward.setOnClickListener(onClickListener);
		}
		mIbRefresh = (ImageButton) rootView.findViewById(R.id.ib_refresh);
		if (mIbRefresh != null) {
			mIbRefresh.setOnClickListener(onClickListener);
		}
		mIbHome = (ImageButton) rootView.findViewById(R.id.ib_home);
		if (mIbHome != null) {
			mIbHome.setOnClickListener(onClickListener);
		}
		mCloseWithDisallowed = (Button) rootView.findViewById(R.id.bt_close);
		if (mCloseWithDisallowed != null) {
			mCloseWithDisallowed.setOnClickListener(onClickListener);
		}

		// Navigation starts disabled until invalidateNavigation enables it for the loaded page.
		mIbHome.setEnabled(false);
		mIbBack.setEnabled(false);
		mIbForward.setEnabled(false);
	}

	private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// ib_close only advances the queue; bt_close first records a time for the shown model,
			// then advances.
			if (v == mIbClose) {
				nextUrl();
			} else if (mCloseWithDisallowed == v) {
				if (mTargetModel != null) {
					if (mTargetModel instanceof NoticeListInfo) {
						StoveShare.setPopupNoticeTime(getActivity(), ((NoticeListInfo) mTargetModel).getNotice_seq());
					} else if (mTargetModel instanceof PopupAds) {
						StoveShare.setPopupAdsTime(getActivity(), ((PopupAds) mTargetModel).getEvent_no());
					}
				}
				nextUrl();
			} else if (mIbBack == v) {
				if (mWvContent.canGoBack()) {
					mWvContent.goBack();
				}
			} else if (mIbForward == v) {
				if (mWvContent.canGoForward()) {
					mWvContent.goForward();
				}
			} else if (mIbRefresh == v) {
				mWvContent.reload();
			} else if (mIbHome == v) {
				// Home returns to mFirstUrl rather than the previous page.
				loadUrl(mFirstUrl);
			}
		}
	};

	private void hiddenMenu(boolean hidden) {
		if (hidden) {
			// INVISIBLE keeps each button's space in the layout, unlike GONE.
			mIbBack.setVisibility(View.INVISIBLE);
			mIbForward.setVisibility(View.INVISIBLE);
			mIbRefresh.setVisibility(View.INVISIBLE);
			mIbHome.setVisibility(View.INVISIBLE);
		} else {
			mIbBack.setVisibility(View.VISIBLE);
			mIbForward.setVisibility(View.VISIBLE);
			mIbRefresh.setVisibility(View.VISIBLE);
			mIbHome.setVisibility(View.VISIBLE);
		}
	}

	private PopupState getAdsPopupState() {
		return mPopupStateMap.get(PopupState.API_TYPE.ADS.name());
	}

	private PopupState getAutoPopupState() {
		return mPopupStateMap.get(PopupState.API_TYPE.AUTO.name());
	}

	private void requestApi() {
		// Each run resets mIsShowing and empties the queue, then starts ADS before AUTO; the
		// loading indicator stays up until a popup is shown.
		showLoading();

		mIsShowing.set(false);
		mPopupList.clear();

		if (mPopupStateMap.containsKey(PopupState.API_TYPE.ADS.name())) {
			requestAds();
		}

		if (mPopupStateMap.containsKey(PopupState.API_TYPE.AUTO.name())) {
			requestAuto();
		}

	}

	private void requestAds() {
		final PopupState stateInfo = getAdsPopupState();

		if (stateInfo == null) {
			return;
		}

		// Marked ONGOING before loading so needWait and isApiFinished treat ads as pending until a
		// callback settles it.
		stateInfo.setState(PopupState.API_STATE.ONGOING);

		mAdsPopupLoader = new AdsPopupLoader(getActivity(), new LoadTask.OnLoadListener<PopupAdsListInfo>() {
			@Override
			public void onLoadSuccess(PopupAdsListInfo result) {
				// The progress bar goes away on any response, even an error code; doWait shows it
				// again if still waiting.
				StoveProgress.destroyProgressBar();

				if (result != null) {
					StoveLogger.d(TAG, "[AdsPopupLoader], returnCode : " + result.getReturn_code() + ", returnMessage : " + result.getReturn_message());
					StoveLogger.d(TAG, "[AdsPopupLoader], result.getBanner_list().size() : " + (result.getBanner_list() == null ? "null" : result.getBanner_list().size()));
					stateInfo.setReturnCode(result.getReturn_code());
					stateInfo.setErrorMessage(result.getReturn_message());

					// Code 0 queues the banners and marks DONE; any other code marks ERROR and
					// keeps the loader's extra info for close to parse.
					if (result.getReturn_code() == 0) {
						ArrayList<PopupAds> bannerList = result.getBanner_list();

						StoveLogger.d(TAG, "[AdsPopupLoader], bannerList : " + bannerList);

						sortData(bannerList, PopupState.API_TYPE.ADS);

						stateInfo.setState(PopupState.API_STATE.DONE);
						stateInfo.setExtraInfo(null);

						notifyData();
					} else {
						stateInfo.setState(PopupState.API_STATE.ERROR);
						stateInfo.setExtraInfo(mAdsPopupLoader.getExtraInfo());
						error(PopupState.API_TYPE.ADS, stateInfo.getReturnCode(), stateInfo.getErrorMessage());
					}
				} else {
					// A null result is recorded as code 39001, "Network Error".
					stateInfo.setReturnCode(39001);
					stateInfo.setErrorMessage("Network Error");
					stateInfo.setState(PopupState.API_STATE.ERROR);
					stateInfo.setExtraInfo(null);
					error(PopupState.API_TYPE.ADS, 39001, "Network Error");
				}
			}

			@Override
			public void onLoadFail(int returnCode, String returnMessage) {
				StoveLogger.w(TAG, "[AdsPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);
				// The state always holds 39001 and "Network Error" here, whatever code arrived;
				// error itself only uses the API type.
				stateInfo.setReturnCode(39001);
				stateInfo.setErrorMessage("Network Error");
				stateInfo.setState(PopupState.API_STATE.ERROR);
				stateInfo.setExtraInfo(null);
				error(PopupState.API_TYPE.ADS, returnCode, returnMessage);
			}
		});
		LoadManager.startLoad(mAdsPopupLoader);
	}

	private void requestAuto() {
		// Mirrors requestAds for the notice list, under the AUTO state.
		final PopupState stateInfo = getAutoPopupState();

		if (stateInfo == null) {
			return;
		}

		stateInfo.setState(PopupState.API_STATE.ONGOING);

		mAutoPopupLoader = new AutoPopupLoader(getActivity(), new LoadTask.OnLoadListener<PopupNoticeListInfo>() {
			@Override
			public void onLoadSuccess(PopupNoticeListInfo result) {
				StoveProgress.destroyProgressBar();

				if (result != null) {
					StoveLogger.d(TAG, "[AutoPopupLoader], returnCode : " + result.getReturn_code() + ", returnMessage : " + result.getReturn_message());
					StoveLogger.d(TAG, "[AutoPopupLoader], result.getNotice_list().size() : " + (result.getNotice_list() == null ? "null" : result.getNotice_list().size()));
					stateInfo.setReturnCode(result.getReturn_code());
					stateInfo.setErrorMessage(result.getReturn_message());

					if (result.getReturn_code() == 0) {
						ArrayList<NoticeListInfo> noticeList = result.getNotice_list();

						StoveLogger.d(TAG, "[AutoPopupLoader], noticeList : " + noticeList);

						sortData(noticeList, PopupState.API_TYPE.AUTO);

						stateInfo.setState(PopupState.API_STATE.DONE);
						stateInfo.setExtraInfo(null);

						notifyData();
					} else {
						stateInfo.setState(PopupState.API_STATE.ERROR);
						stateInfo.setExtraInfo(mAutoPopupLoader.getExtraInfo());
						error(PopupState.API_TYPE.AUTO, stateInfo.getReturnCode(), stateInfo.getErrorMessage());
					}
				} else {
					stateInfo.setReturnCode(39001);
					stateInfo.setErrorMessage("Network Error");
					stateInfo.setState(PopupState.API_STATE.ERROR);
					stateInfo.setExtraInfo(null);
					error(PopupState.API_TYPE.AUTO, 39001, "Network Error");
				}
			}

			@Override
			public void onLoadFail(int returnCode, String returnMessage) {
				StoveLogger.w(TAG, "[AutoPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);
				stateInfo.setReturnCode(39001);
				stateInfo.setErrorMessage("Network Error");
				stateInfo.setState(PopupState.API_STATE.ERROR);
				stateInfo.setExtraInfo(null);
				error(PopupState.API_TYPE.AUTO, returnCode, returnMessage);
			}
		});
		LoadManager.startLoad(mAutoPopupLoader);
	}

	// Ads are placed ahead of any notices already queued.
	private void sortData(ArrayList<?> list, PopupState.API_TYPE api) {
		// Null or empty lists change nothing. Example: notices [N1, N2] queued first, then ads
		// [A1] gives [A1, N1, N2]; ads first then notices gives the same order.
		if (list != null && list.size() > 0) {
			synchronized (mPopupList) {
				if (api == PopupState.API_TYPE.ADS) {
					if (!mPopupList.isEmpty()) {
						mPopupList.addAll(0, list);
					} else {
						mPopupList.addAll(list);
					}
				} else {
					mPopupList.addAll(list);
				}
			}
		}
	}

	private void notifyData() {
		StoveLogger.d(TAG, "notifyData()");
		// Runs after every response, success or error. Example: AUTO returns while ADS is ONGOING,
		// so needWait is true and doWait runs; when ADS returns, needWait is false and the
		// compareAndSet shows the ads first.
		if (needWait()) {
			doWait();
		} else {
			// Later callers leave their items queued for nextUrl to reach.
			if (mIsShowing.compareAndSet(false, true)) {
				StoveLogger.d(TAG, "compareAndSet!");
				nextUrl();
			}
		}
	}

	private void doWait() {
		StoveLogger.d(TAG, "doWait()");

		// Resetting the flag lets a later notifyData start the display once ads settle.
		mIsShowing.set(false);
		showLoading();

		// With every request finished and items waiting, show now; with an empty queue nothing
		// more happens here.
		if (isApiFinished()) {
			synchronized (mPopupList) {
				if (!mPopupList.isEmpty()) {
					mIsShowing.set(true);
					nextUrl();
				}
			}
		}
	}

	private void error(PopupState.API_TYPE api, int returnCode, String returnMessage) {
		// returnCode and returnMessage are not used here; close reads them from the PopupState
		// instead.
		StoveLogger.d(TAG, "error(), api : " + api.name());
		notifyData();
	}

	private void close() {
		String errorMessage = "Closed UI - " + mUIID;
		int errorCode = 0;
		JSONArray extraInfoList = new JSONArray();

		Set<String> keys = mPopupStateMap.keySet();
		if (keys != null) {
			int totalCount = keys.size();
			int errorCount = 0;
			// Counts ERROR states and collects each one's extra info for the report.
			for (String key : keys) {
				PopupState apiInfo = mPopupStateMap.get(key);
				if (apiInfo.getState() == PopupState.API_STATE.ERROR) {
					try {
						// Extra info is read as a JSON array whose first element is a JSON object
						// string; a parse failure is printed and skipped, but the error is still
						// counted.
						JSONArray jA = new JSONArray(apiInfo.getExtraInfo());
						JSONObject jObj = new JSONObject(jA.getString(0));
						if (jObj.length() > 0) {
							extraInfoList.put(jObj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// With several errors the last one iterated sets code and message, though
					// totalCount above 1 replaces them below.
					errorCode = apiInfo.getReturnCode();
					errorMessage = apiInfo.getErrorMessage();

					errorCount++;
				}
			}

			// Example: AUTO DONE, ADS ERROR gives -2 "Partial Fail"; both ERROR gives 39001
			// "Network Error"; with ADS alone its own code and message stand; no errors leaves 0
			// and "Closed UI - " plus mUIID.
			if (totalCount > 1) {
				if (errorCount > 0) {
					if (totalCount == errorCount) {
						errorCode = 39001;
						errorMessage = "Network Error";
					} else {
						errorCode = -2;
						errorMessage = "Partial Fail";
					}
				}
			}
		}

		// Extra info goes into the dev toast and the LaunchUIModel only when at least one entry
		// parsed.
		if (extraInfoList.length() > 0) {
			StoveToast.showDevToast(getActivity(), "LaunchUI", errorCode, "Closed UI : " + mUIID + " (" + extraInfoList.toString() + ")");
			StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, errorCode, errorMessage, mUIID, extraInfoList.toString()));
		} else {
			StoveToast.showDevToast(getActivity(), "LaunchUI", errorCode, "Closed UI : " + mUIID);
			StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, errorCode, errorMessage, mUIID));
		}

		// Finishes only after the result has been sent.
		finish();
	}

	public void nextUrl() {
		StoveLogger.d(TAG, "nextUrl()");
		Object obj = null;
		// Takes the head under the lock; the branch below runs outside it.
		synchronized (mPopupList) {
			if (mPopupList.size() > 0) {
				obj = mPopupList.get(0);
				mPopupList.remove(0);
			} else {
				obj = null;
			}
		}

		if (obj == null) {
			StoveLogger.d(TAG, "nextUrl(), obj is null");
			// Empty queue: close when every request is settled, otherwise wait for the rest.
			if (isApiFinished()) {
				close();
			} else {
				doWait();
			}
			return;
		}

		String nextUrl = "";
		if (obj instanceof NoticeListInfo) {
			NoticeListInfo info = (NoticeListInfo) obj;
			mIsMenuHidden = false;
			nextUrl = info.getNotice_url();
		} else if (obj instanceof PopupAds) {
			PopupAds info = (PopupAds) obj;
			mIsMenuHidden = true;
			nextUrl = info.getUrl();
		}

		// An item whose URL StoveUtils.isNull rejects is skipped by recursing, and mTargetModel
		// keeps the last shown item.
		if (!StoveUtils.isNull(nextUrl)) {
			mTargetModel = obj;
			showPopup(nextUrl);
		} else {
			nextUrl();
		}

		// Runs after any recursion, so the menu matches the last item reached.
		hiddenMenu(mIsMenuHidden);
	}

	private boolean isApiFinished() {
		Set<String> keys = mPopupStateMap.keySet();
		if (keys != null) {
			for (String key : keys) {
				PopupState apiInfo = mPopupStateMap.get(key);
				// True only when no state is READY or ONGOING, meaning each is DONE or ERROR.
				if (apiInfo.getState() == PopupState.API_STATE.READY || apiInfo.getState() == PopupState.API_STATE.ONGOING) {
					StoveLogger.d(TAG, "isApiFinished(), return false");
					return false;
				}
			}
		}

		StoveLogger.d(TAG, "isApiFinished(), return true");
		return true;
	}

	private boolean needWait() {
		StoveLogger.d(TAG, "needWait(), mPopupStateMap.size() : " + mPopupStateMap.size());

		// Only ADS blocks display; a pending AUTO request does not, so notices can show while ads
		// may still be prepended by sortData.
		PopupState adsStateInfo = getAdsPopupState();
		if (adsStateInfo != null) {
			StoveLogger.d(TAG, "needWait(), has ADS, state -> " + getAdsPopupState().getState().name());

			if (adsStateInfo.getState() != PopupState.API_STATE.DONE
				&& adsStateInfo.getState() != PopupState.API_STATE.ERROR) {
				return true;
			}
		}

		return false;
	}

	private void showPopup(String url) {
		StoveLogger.d(TAG, "showPopup(), url : " + url);
		dismissLoading();
		// A new WebView for each popup; the container is emptied so only the current one stays
		// attached.
		WebView wv = new WebView(getActivity());
		setWebView(wv);
		mAdsPopupWebViewContainer.removeAllViews();
		if (mWvContent != null) {
			mAdsPopupWebViewContainer.addView(mWvContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		mAdsPopupWebViewContainer.setVisibility(View.VISIBLE);
		loadUrl(url);
	}

	/**
	 * The close button is hidden so the user cannot advance while waiting.
	 */
	private void showLoading() {
		StoveProgress.createProgressBar(getActivity(), false);
		mPopupNavigationContainer.setVisibility(View.GONE);
		mIbClose.setVisibility(View.GONE);
	}

	private void dismissLoading() {
		StoveProgress.destroyProgressBar();
		mPopupNavigationContainer.setVisibility(View.VISIBLE);
		mIbClose.setVisibility(View.VISIBLE);
	}

	/**
	 * A null intent yields 0 rather than the default p2; otherwise Intent.getIntExtra, which
	 * returns p2 when the extra is missing.
	 */
	public static int safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(Intent p0, String p1, int p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
		if (p0 == null) {
			return 0;
		}
		return p0.getIntExtra(p1, p2);
	}

	/**
	 * A null intent yields DexBridge.generateEmptyObject's value; otherwise Intent.getStringExtra,
	 * which returns null for a missing extra.
	 */
	public static String safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(Intent p0, String p1) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
		if (p0 == null) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		return p0.getStringExtra(p1);
	}
}
