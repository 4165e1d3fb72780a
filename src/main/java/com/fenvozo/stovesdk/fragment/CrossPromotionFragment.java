/*
 * Shows a full-screen promotion panel with an "other games" panel stacked below it, and switches
 * between them by animating the stage's top margin. layoutInit inflates both panels, takes the
 * CrossPromotionResult from the StoveShare cache or loads it, and stores it in
 * crossPromotionResult, which handlePromotion, handleOtherGames and the click handler all read.
 * The promotion panel shows either a static image fetched through Volley's ImageLoader or a
 * WebView with a StoveJSBridge attached. Page calls over that bridge come back through invoke and
 * are answered with mStoveJSBridge.callback. onCreateView must set inflater, headerMap and mLoader
 * before layoutInit runs, and every way out sends a LaunchUIModel through StoveNotifier and
 * finishes the host activity.
 */
package com.fenvozo.stovesdk.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.control.slider.CrossPromotionAdapter;
import com.fenvozo.stovesdk.control.slider.HorizontalListView;
import com.fenvozo.stovesdk.control.slider.LoaderInfo;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridgeInterface;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.loader.CrossPromotionJoinLoader;
import com.fenvozo.stovesdkcore.loader.CrossPromotionLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CrossPromotionResult;
import com.fenvozo.stovesdkcore.models.InitializeEntity;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromotionFragment extends StoveCoreFragment implements StoveJSBridgeInterface {

	private final String TAG = "CrossPromotionFragment";
	/**
	 * Read from the "request_id" argument in onCreateView and echoed in every LaunchUIModel sent
	 * when the UI closes.
	 */
	private String requestId = null;
	/**
	 * Set in onAttach; getPixels reads display metrics from it, so it must not run before
	 * attachment.
	 */
	private Context mContext = null;
	/**
	 * Kept from onCreateView so layoutInit can inflate again after a configuration change.
	 */
	private LayoutInflater inflater = null;

	private LinearLayout stage = null;
	private Button btnExit = null;
	private Button btnCrossPromotion = null;
	private ImageButton btnClose = null;
    private Button btnOtherGames = null;
	private Button btnPrevious = null;
	private WebView browser = null;
	private ImageView staticView = null;
	private HorizontalListView imageSlider;

	/**
	 * One list instance shared with sliderAdapter. handleOtherGames clears and refills it, and
	 * slider click positions index straight into it.
	 */
	private List<LoaderInfo> loadData = null;
	/**
	 * Created only on the first handleOtherGames call; later rebuilds reuse it, still bound to the
	 * same loadData list.
	 */
	private CrossPromotionAdapter<LoaderInfo> sliderAdapter = null;
	private ImageLoader mLoader = null;
	/**
	 * Shared by all handlers; stays null until a cached or loaded result with return_code 0 is
	 * available, and every handler returns early while it is null.
	 */
	private CrossPromotionResult crossPromotionResult = null;
	/**
	 * Extra HTTP headers sent only with the WebView's first loadUrl request; filled in
	 * onCreateView on a best-effort basis.
	 */
	private HashMap<String, String> headerMap = new HashMap<String, String>();
	private StoveJSBridge mStoveJSBridge;
    /**
     * Remembers which panel is showing, so a rebuild after rotation can place the stage on the
     * lower panel again.
     */
    private boolean isShowOtherGames = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * Builds both panels into layout. It is called from onCreateView and again from
	 * populateViewForOrientation after the old children were removed, so it reassigns every view
	 * field each time.
	 */
	private void layoutInit(FrameLayout layout) {

		View root = inflater.inflate(R.layout.fragment_cross_promotion, null, false);
		if(root != null) {
			layout.addView(root);
		}

		btnClose = (ImageButton)root.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(onClickListener);

        stage = (LinearLayout)root.findViewById(R.id.stage);

        int panelWidth;
        int panelHeight;
        // Each panel takes the full size of the default display in pixels; both orientation
        // branches read width and height the same way.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        if(isNowLandscape()) {
            panelWidth = outMetrics.widthPixels ;
            panelHeight = outMetrics.heightPixels;
        } else {
            panelWidth = outMetrics.widthPixels;
            panelHeight = outMetrics.heightPixels;
        }

        // The stage is two panels tall, promotion on top and other games below. With a 1920 px
        // display it is 3840 px high with bottomMargin -1920, and topMargin 0 shows the upper
        // panel, while topMargin -1920 shows the lower one.
        RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(panelWidth, panelHeight * 2);
        rparam.topMargin = 0;
        rparam.bottomMargin = -panelHeight;
        stage.setLayoutParams(rparam);
        stage.requestLayout();

        // Declared final so the asynchronous load callback below can fill these panels after
        // layoutInit has returned.
        final View cpLayout = inflater.inflate(R.layout.layout_cross_promotion, null, false);
        final View ogLayout = inflater.inflate(R.layout.layout_other_games, null, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(panelWidth, panelHeight);
        if(cpLayout != null) {
            stage.addView(cpLayout, layoutParams);
        }

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(panelWidth, panelHeight);
        if(ogLayout != null) {
            stage.addView(ogLayout, layoutParams2);
        }

		btnExit = (Button)cpLayout.findViewById(R.id.btnExit);
		btnExit.setOnClickListener(onClickListener);

        // A non-empty cached JSON string skips the network; a null or empty cache starts a
        // CrossPromotionLoader and the panels are filled when it answers.
        String result = StoveShare.getCrossPromotionResult(getActivity());
        if(result == null || result.length() == 0) {
            LoadManager.startLoad(
                    new CrossPromotionLoader(
                            getActivity(),
                            new LoadTask.OnLoadListener<CrossPromotionResult>() {
                                @Override
                                public void onLoadSuccess(CrossPromotionResult result) {
                                    // Only a result with return_code 0 is cached and used; any
                                    // other code leaves both panels unfilled.
                                    if (result != null && result.getReturn_code() == 0) {
                                        StoveShare.setCrossPromotionResult(getActivity(), result.toString());
                                        crossPromotionResult = result;

                                        handlePromotion(cpLayout);
                                        handleOtherGames(ogLayout);
                                    }
                                }

                                @Override
                                public void onLoadFail(int stateCode, String response) {
                                    // The handlers run on failure too, but they return at once
                                    // while crossPromotionResult is still null.
                                    handlePromotion(cpLayout);
                                    handleOtherGames(ogLayout);
                                }
                            })
            );
        } else {
            // Parses back the string the success path stored from result.toString().
            crossPromotionResult = StoveGson.gson.fromJson(result, CrossPromotionResult.class);;
            handlePromotion(cpLayout);
            handleOtherGames(ogLayout);
        }

	}

    /**
     * Fills the promotion panel: the banner, the main button's label and whether the other-games
     * button is shown.
     */
    private void handlePromotion(View layout){
        if(crossPromotionResult == null){
            return;
        }

        CrossPromotionResult.PromotionInfo promotionInfo = crossPromotionResult.getPromotion_info();

        // The media type is chosen from the lowercased URL's ending, so ".../banner.PNG" becomes
        // an ImageView, while a page URL such as ".../event.html" loads in the WebView.
        String str = promotionInfo.getImg_url().toLowerCase();
        if(str.endsWith("jpg") || str.endsWith("png") || str.endsWith("jpeg")) {
            staticView = (ImageView) layout.findViewById(R.id.staticView);
            // Volley may call onResponse first with a null bitmap while the image is still loading
            // and again when it arrives, hence the null check. Errors leave the view empty.
            mLoader.get(promotionInfo.getImg_url(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        staticView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            // Made visible at once, before the bitmap arrives.
            staticView.setVisibility(View.VISIBLE);

        } else {
            browser = (WebView)layout.findViewById(R.id.browser);
            setWebView(browser);

            // The Authorization and characterno headers go out with this first request only; the
            // page's own follow-up requests do not carry them.
            browser.loadUrl(promotionInfo.getImg_url(), headerMap);
            browser.setVisibility(View.VISIBLE);

            // A new bridge is created on every rebuild and replaces the earlier one in
            // mStoveJSBridge; it forwards page calls to invoke on this fragment.
            mStoveJSBridge = new StoveJSBridge();
            mStoveJSBridge.addBridgeTo(browser);
            mStoveJSBridge.setBridgeInterface(this);

        }

        btnCrossPromotion = (Button)layout.findViewById(R.id.btnCrossPromotion);
        btnCrossPromotion.setOnClickListener(onClickListener);

        // A null label falls back to the string resource; an empty string is shown as is.
        if(promotionInfo.getButton_txt() != null) {
            btnCrossPromotion.setText(promotionInfo.getButton_txt());
        } else {
            btnCrossPromotion.setText(R.string.label_view_community);
        }

        btnOtherGames = (Button)layout.findViewById(R.id.btnOtherGames);
        btnOtherGames.setOnClickListener(onClickListener);

        // The button is hidden when the game list is null or empty, or when the "hide_other_game"
        // argument is true; the argument is read from getArguments(), which must be non-null.
        if(crossPromotionResult.getGamemore_info() == null
                || crossPromotionResult.getGamemore_info().size() == 0
                || getArguments().getBoolean("hide_other_game", false)) {
            btnOtherGames.setVisibility(View.GONE);
        } else {
            btnOtherGames.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the horizontal slider on the lower panel from gamemore_info and wires item clicks to
     * open each game's link.
     */
    private void handleOtherGames(View layout) {
        if(crossPromotionResult == null)
            return;

        // Each OtherGamesInfo is turned into a JsonObject by parsing its toString() output,
        // wrapped in a LoaderInfo, and given its thumbnail as the image to load.
        JsonParser parser = new JsonParser();
        List<CrossPromotionResult.OtherGamesInfo> list = crossPromotionResult.getGamemore_info();
        if(list == null)
            return;

        if(loadData == null) {
            loadData = new ArrayList<LoaderInfo>();
        }
        // Cleared so a rebuild after rotation does not append the same games twice.
        loadData.clear();

        for(CrossPromotionResult.OtherGamesInfo otherGamesInfo : list) {
            JsonObject jsonObject = parser.parse(otherGamesInfo.toString()).getAsJsonObject();
            LoaderInfo loaderInfo = new LoaderInfo(jsonObject);
            loaderInfo.setTargetUrl(otherGamesInfo.getThumbnail_img());

            loadData.add(loaderInfo);
        }

        if(sliderAdapter == null){
            sliderAdapter = new CrossPromotionAdapter<LoaderInfo>(getActivity(), R.layout.item_cross_promotion, loadData);
        }

        imageSlider = (HorizontalListView)layout.findViewById(R.id.imageslidelist);
        imageSlider.setAdapter(sliderAdapter);
        // A 20 dp gap between items, turned into pixels for the current density.
        imageSlider.setDividerWidth(getPixels(20));

        imageSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                LoaderInfo loaderInfo = loadData.get(position);
                // The link comes from the adapter's extras under the item's load key plus
                // "#gotoUrl"; with no such entry the tap does nothing.
                String url = (String)sliderAdapter.getExtra(loaderInfo.getLoadKey() + "#gotoUrl");
                if (url == null) {
                    return;
                }
                if (url.startsWith("palmpleweb") || url.startsWith("stoveweb")) {
                    url = url.replace("palmpleweb", "http").replace("stoveweb", "http");
                }
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }

                // The UI closes after the attempt whether or not the page could be opened; a
                // failure is only logged.
                if(url != null && url.length() > 0 ) {
                    try {
                        StoveUtils.openNewWebPage(getActivity(), url);
                    } catch (Exception e) {
                        StoveLogger.d(TAG, "Not treated url : " + url);
                    }

                    close();
                }
            }
        });

        btnPrevious = (Button)layout.findViewById(R.id.btnPrevious);
        btnPrevious.setOnClickListener(onClickListener);

        // After a rebuild while the lower panel was showing, the stage jumps there without
        // animation: height 3840 gives panelHeight 1920, topMargin -1920 and bottomMargin
        // round(-1920 + 1920) * -1 = 0.
        if(isShowOtherGames){
            RelativeLayout.LayoutParams rparam = (RelativeLayout.LayoutParams)stage.getLayoutParams();
            float panelHeight = rparam.height / 2f;
            rparam.topMargin = Math.round(panelHeight * -1f);
            rparam.bottomMargin = Math.round(rparam.topMargin + panelHeight) * -1;

            stage.setLayoutParams(rparam);
            btnOtherGames.setOnClickListener(onClickListener);
        }
    }

	/**
	 * Converts dp to whole pixels with the current display density, e.g. 20 dp at density 3.0
	 * gives 60 px.
	 */
	private int getPixels(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics()));
	}

	/**
	 * True only when the URL's host equals the promotion image URL's host, ignoring case. It is
	 * false when there is no promotion info or either host is null, which makes the web client
	 * open such links outside the WebView.
	 */
	private boolean isPromotionHost(String url) {
		if(crossPromotionResult == null || crossPromotionResult.getPromotion_info() == null) {
			return false;
		}
		String host = Uri.parse(crossPromotionResult.getPromotion_info().getImg_url()).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

    private void showPromotion() {
        isShowOtherGames = false;

        // These are the stage's own params object, mutated in place on every frame; half its
        // height is one panel.
        final RelativeLayout.LayoutParams rparam = (RelativeLayout.LayoutParams)stage.getLayoutParams();
        final float panelHeight = rparam.height / 2f;

        // topMargin = panelHeight * value and bottomMargin = -(topMargin + panelHeight). With
        // panelHeight 1920, halfway (-0.5) gives -960 and -960. The overshoot briefly pushes the
        // value past 0 before it settles.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-1f, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 넘어오는 파라메터는 현재의 애니메이션 값(float)입니다. -1 --> 0
                rparam.topMargin = Math.round(panelHeight * (Float)valueAnimator.getAnimatedValue());
                rparam.bottomMargin = Math.round(rparam.topMargin + panelHeight) * -1;
                stage.setLayoutParams(rparam);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Detached during the slide so repeated taps cannot start another animation;
                // reattached when it ends.
                btnOtherGames.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                btnOtherGames.setOnClickListener(onClickListener);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // A 600 ms slide.
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.start();
    }

    /**
     * Mirror of showPromotion: the value runs 0 to -1, moving the stage up one panel height, and
     * btnPrevious is detached while it runs.
     */
    private void showOtherGames() {
        isShowOtherGames = true;

        final RelativeLayout.LayoutParams rparam = (RelativeLayout.LayoutParams)stage.getLayoutParams();
        final float panelHeight = rparam.height / 2f;

        // Same margin formula as showPromotion, so at the end topMargin is -panelHeight and
        // bottomMargin is 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 넘어오는 파라메터는 현재의 애니메이션 값(float)입니다. 0 --> -1
                rparam.topMargin = Math.round(panelHeight * (Float)valueAnimator.getAnimatedValue());
                rparam.bottomMargin = Math.round(rparam.topMargin + panelHeight) * -1;
                stage.setLayoutParams(rparam);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                btnPrevious.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                btnPrevious.setOnClickListener(onClickListener);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.start();
	}

	/**
	 * Must set inflater, the headers and mLoader before layoutInit, because layoutInit and its
	 * load callbacks use all three.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		StoveLogger.d(TAG, "CrossPromotionFragment onCreate()");
		this.inflater = inflater;

        // Best effort: if the token or account lookup throws, the exception is swallowed and
        // headerMap keeps only what was put before the throw.
        try {
            headerMap.put("Authorization", Stove.getAccessToken(getActivity()));
            headerMap.put("characterno", "" + Stove.getAccountInfo().getNicknameNo());
        } catch (Exception e) {

        }

		requestId = getArguments().getString("request_id");
		mLoader = RequestManager.getInstance(getActivity()).getImageLoader();

		// A plain FrameLayout root, so a configuration change can clear it and rebuild its
		// children in place.
		FrameLayout rootLayout = new FrameLayout(getActivity());
		layoutInit(rootLayout);

		return rootLayout;
	}

	/**
	 * Reports result code -1 with UI number 7 to LaunchUI listeners, then finishes the host
	 * activity; the exit button reports 0 instead.
	 */
	public void close() {

		StoveToast.showDevToast(getActivity(), "LaunchUI", -1, "Closed UI - 7");
		StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, -1, "Closed UI - 7", 7));
		getActivity().finish();
	}

	/**
	 * JavaScript and DOM storage are on because the promotion page talks to the app through
	 * StoveJSBridge; the two clients below handle navigation, alerts and the progress bar.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(WebView browser) {
		WebSettings ws = browser.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setBuiltInZoomControls(false);
		ws.setUseWideViewPort(true);
		browser.setWebViewClient(new ExitWebViewClient());
		browser.setWebChromeClient(new ExitWebChormeClient());
		browser.setVerticalScrollBarEnabled(false);
		browser.setHorizontalScrollBarEnabled(false);
	}

	@Override
	public void invoke(String action, String data) throws Throwable {
		StoveLogger.i(TAG, "invoke action : " + action);

		if ("openCommunity".equals(action)) {
			// The feed window is a view, so it is opened on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(data);
						// Copies the "landing" value into "commnunity_url" (the key is spelled
						// this way) and adds ui_num 200 before passing the JSON on. Bad JSON is
						// only logged, and the feed's close and back callbacks do nothing.
						String gameUrl = jsonObject.optString("landing");
						jsonObject.put("ui_num", 200);
						jsonObject.put("commnunity_url", gameUrl);

						FeedBridge.getInstance().openFeedMainWindow(getActivity(), jsonObject.toString(), new FeedViewCloseListener() {
							@Override
							public void onClose(View feedView) {

							}

							@Override
							public void onBack(View feedView) {

							}
						});
					} catch(Exception e) {
						StoveLogger.e(TAG, "Parameter Put Error", e);
					}
				}
			});
		} else if ("getAccessToken".equals(action)) {
			this.requestMobileAccessToken();
		} else if ("getDeviceInfo".equals(action)) {
			// Replies with the market game id, app version, device info and push id and type
			// serialized by Gson; a push value that StoveUtils.isNull rejects is sent as an empty
			// string.
			InitializeEntity entity = new InitializeEntity();
			entity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
			entity.setGame_version(StoveUtils.getAppVersion(getActivity()));
			entity.setDevice_info(StoveUtils.getDeviceInfo(getActivity()));
			String pushId = StoveShare.getPushId(getActivity());
			if (!StoveUtils.isNull(pushId)) {
				entity.setPush_id(pushId);
			} else {
                entity.setPush_id("");
            }

			String pushType = StoveShare.getPushType(getActivity());
			if (!StoveUtils.isNull(pushType)) {
				entity.setPush_type(pushType);
			} else {
                entity.setPush_type("");
            }

			String result = new Gson().toJson(entity);
			mStoveJSBridge.callback("getDeviceInfo", null, result);
		} else if ("getGDSInfo".equals(action)) {
			// An empty or missing GDS string is answered with the same error object in both the
			// error and data slots.
			String result = StoveShare.getGdsInfo(getContext());
			if (!TextUtils.isEmpty(result)) {
				mStoveJSBridge.callback("getGDSInfo", null, result);
			} else {
				mStoveJSBridge.callback("getGDSInfo", StoveJSBridge.buildError("error", "empty"), StoveJSBridge.buildError("error", "empty"));
			}
		}
	}

	@Override
	public Object invokeSync(String event, String data) throws Throwable {
		return null;
	}

	/**
	 * Replies to the page's getAccessToken request, at once when the stored token is valid,
	 * otherwise only after a refresh completes.
	 */
	private void requestMobileAccessToken() {
		if (Stove.isValidAccessToken(getActivity())) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accessToken", Stove.getAccessToken(getContext()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mStoveJSBridge.callback("getAccessToken", null, jsonObject.toString());
		} else {
			// The reply is sent whatever code the refresh reports, with whatever token is stored
			// at that point.
			StoveCore.refreshAccessToken(getContext(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
				@Override
				public void onComplete(int code, String message, String resultData) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("accessToken", Stove.getAccessToken(getContext()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mStoveJSBridge.callback("getAccessToken", null, jsonObject.toString());
				}
			});
		}
	}

	@Override
	public void onDestroy() {

		// Releases the WebView and clears the field so the page stops running with the fragment.
		if(browser != null) {
			browser.destroyDrawingCache();
			browser.destroy();
			browser = null;
		}

		// Removes any progress bar that onPageStarted left open when the page did not finish
		// loading.
		StoveProgress.destroyProgressBar();
		super.onDestroy();
	}

	/**
	 * Shows the page's alert text in an AlertDialog whose only button just dismisses it.
	 */
	private class ExitWebChormeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());

			dlg.setPositiveButton(R.string.common_ui_button_officiallinkoff, null);
			dlg.setMessage(message);
			dlg.show();
			return super.onJsAlert(view, url, message, result);
		}
	}

	private class ExitWebViewClient extends WebViewClient {
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

			// Newer platforms call this overload; it hands the URL to the String overload so both
			// follow the same routing rules.
			return shouldOverrideUrlLoading(view, request.getUrl().toString());
		}

        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The scheme is the text before the first colon. It is matched case-sensitively,
			// except for http and https.
			String scheme = url.substring(0, url.indexOf(":"));

			if(scheme.equals("palmpleweb")) {
				String redirectUrl = url.replace("palmpleweb", "http");
				StoveUtils.openNewWebPage(getActivity(), redirectUrl);
				return true;
			} else if(scheme.equals("palmplewebs")) {
				String redirectUrl = url.replace("palmplewebs", "https");
				StoveUtils.openNewWebPage(getActivity(), redirectUrl);
				return true;
			} else if(scheme.equals("stoveweb")) {
				String redirectUrl = url.replace("stoveweb", "http");
				StoveUtils.openNewWebPage(getActivity(), redirectUrl);
				return true;
			} else if(scheme.equals("stovewebs")) {
				String redirectUrl = url.replace("stovewebs", "https");
				StoveUtils.openNewWebPage(getActivity(), redirectUrl);
				return true;
			} else if(scheme.equals("market")) {
				StoveUtils.openNewWebPage(getActivity(), url);
				return true;
			} else if(scheme.equals("tel")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				return true;
			} else if((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) && !isPromotionHost(url)) {
				StoveUtils.openNewWebPage(getActivity(), url);
				return true;
			} else if(url.toLowerCase().startsWith(getContext().getPackageName())) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent();
				intent.setData(uri);
				StoveNotifier.notifyScheme(intent);
				finish();

				return true;
			}

			// Everything else, such as a same-host page, falls back to the default WebViewClient
			// handling.
			return super.shouldOverrideUrlLoading(view, url);
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Shows a progress bar for every page start; onPageFinished and onDestroy remove it.
            StoveProgress.createProgressBar(getActivity(), false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            StoveProgress.destroyProgressBar();
        }
	}

	/**
	 * Called only when the host activity handles configuration changes itself; the whole layout is
	 * then rebuilt for the new screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		populateViewForOrientation((FrameLayout)getView());
	}

	private void populateViewForOrientation(FrameLayout layout) {
		// Drops the old panels, then layoutInit builds fresh ones and reassigns the view fields,
		// with isShowOtherGames keeping the visible panel.
		layout.removeAllViewsInLayout();
		layoutInit(layout);
	}

	/**
	 * One single-click listener serves every button. It matches by identity against the current
	 * view fields, which layoutInit replaces on each rebuild.
	 */
	private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
		@Override
		public void onSingleClick(View view) {

			if(view == btnExit) {
				StoveToast.showDevToast(getActivity(), "LaunchUI", 0, "Closed UI - 7");
				StoveNotifier.notifyLaunchUI(new LaunchUIModel(
						requestId,
						0,
						"Closed UI - 7",
						7)
				);
				getActivity().finish();
				
			} else if (view == btnCrossPromotion) {

				if(crossPromotionResult == null){
				    return;
				}

				final CrossPromotionResult.PromotionInfo promotionInfo = crossPromotionResult.getPromotion_info();

				// Store links in priority order, starting with the direct link_url.
				String[] urls = new String[] {
                        promotionInfo.getLink_url(),
                        promotionInfo.getPlaystore_url(),
                        promotionInfo.getOnestore_url(),
                        promotionInfo.getNstore_url(),
                        promotionInfo.getAmazon_url()
				};

                // E.g. with link_url null, playstore_url "" and onestore_url set, count goes to 1
                // then 2 and onestore_url is used; if all five are empty, url ends as the last
                // entry.
                String url = urls[0];

				// Use the first non-empty url in order of priority
				int count = 0;
				while((url == null || url.length() == 0) && urls.length > ++count) {
					url = urls[count];
				}

				if(url != null && (url.startsWith("palmpleweb") || url.startsWith("stoveweb"))) {
					url = url.replace("palmpleweb", "http").replace("stoveweb", "http");
				}

                // A pm_master_seq of -1 means no join request: the link opens directly and the UI
                // closes even when the link is empty.
                if (promotionInfo.getPm_master_seq() == -1) {
                    if (url != null && url.length() > 0) {
                        try {
                            StoveUtils.openNewWebPage(getActivity(), url);
                        } catch (Exception e) {
                            StoveLogger.d(TAG, "Not treated url : " + url);
                        }
                    }

                    close();
                } else {
                    // Otherwise a join request is sent for the user's nickname number and this
                    // pm_master_seq, and the link opens only after it succeeds.
                    final String navigateTo = url;
                    LoadManager.startLoad(
                            new CrossPromotionJoinLoader(
                                    getActivity(),
                                    Stove.getAccountInfo().getNicknameNo(),
                                    promotionInfo.getPm_master_seq(),
                                    new LoadTask.OnLoadListener<BaseResult>() {
                                        @Override
                                        public void onLoadSuccess(BaseResult result) {
                                            int resultCode = result.getReturn_code();
                                            if (resultCode == 0) {
                                                // After a successful join the cached result is
                                                // reloaded in the background; the link opens and the
                                                // UI closes without waiting for that reload.
                                                LoadManager.startLoad(
                                                        new CrossPromotionLoader(getActivity(),
                                                                new LoadTask.OnLoadListener<CrossPromotionResult>() {
                                                                    @Override
                                                                    public void onLoadSuccess(CrossPromotionResult result) {
                                                                        if (result != null && result.getReturn_code() == 0) {
                                                                            StoveShare.setCrossPromotionResult(getActivity(), result.toString());
                                                                            crossPromotionResult = result;
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onLoadFail(int i, String s) {

                                                                    }
                                                                }
                                                        )
                                                );

                                                if (navigateTo != null && navigateTo.length() > 0) {
                                                    // This path opens the link with an ACTION_VIEW
                                                    // intent, not through StoveUtils.openNewWebPage.
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigateTo));
                                                    startActivity(intent);
                                                }

                                                close();
                                            } else {
                                                // A join that returns a non-zero code only shows a
                                                // dev toast and leaves the panel open.
                                                String message = result.getReturn_message();
                                                StoveToast.showDevToast(getActivity(), "JoinCrossPromotion", resultCode, message);
                                            }
                                        }

                                        @Override
                                        public void onLoadFail(int stateCode, String response) {
                                            StoveToast.showDevToast(getActivity(), "JoinCrossPromotion", stateCode, response);
                                        }
                                    }
                            )
                    );
                }
            } else if(view == btnOtherGames) {

                showOtherGames();
            } else if(view == btnPrevious) {

                showPromotion();
            } else if(view == btnClose) {

                close();
            }
		}
	};
}
