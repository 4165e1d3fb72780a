/*
 * Shows a terms-of-agreement screen, fetches the current term list from the server, lets the user
 * agree to it, and then continues the login or join flow chosen by mUIID. onCreateView calls
 * requestTerms, which calls requestMemberGetTerms (a Volley GET). The response chooses between an
 * inflated simple layout and a full layout built in code inside a FrameLayout for the current
 * orientation. In the full layout a single term is shown as a toggle plus a WebView, and several
 * terms are shown as a TermsAdapter-backed ListView. The start button is enabled only while every
 * required term is agreed; pressing it runs btnClickStartGame, which saves the agreements and
 * notifies the result, or passes per-term bundles on to a join, register or guest-join step.
 * mTermList is the shared state: null until the first request, then reused so later rebuilds make
 * no network call.
 */
package com.fenvozo.stovesdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.adapter.TermsAdapter;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.FbAccountInfo;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.RegisterModel;
import com.fenvozo.stovesdkcore.models.TermModel;
import com.fenvozo.stovesdkcore.models.UserInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreeNewFragment extends StoveCoreFragment implements View.OnClickListener {
	/**
	 * Null until requestTerms first runs, then an empty list while the fetch is in flight, then
	 * the server's filtered and sorted list. The toggles, checkTermsAgree and btnClickStartGame
	 * all read and mutate the same TermModel objects, so agree flags survive view rebuilds.
	 */
	private ArrayList<TermModel> mTermList = null;
	/**
	 * Read from the "uiID" argument and defaults to 20. btnClickStartGame branches on it (20 or 1,
	 * 25, 22), and the simple screen shows its back button only for 22 or 25.
	 */
	private int mUIID = 20;
	/**
	 * Read from "stove_term_type". requestMemberGetTerms maps 1 to path type 1 (or 5 for join type
	 * 0) and any other value to 2.
	 */
	private int termFlag = 1;
	private RelativeLayout layoutBody;
	/**
	 * Number of terms with use_yn "Y" in the last response. It is forced to 0 when the list is
	 * empty or the guest push popup is used; 0 makes btnClickStartGame notify success without
	 * saving agreements.
	 */
	private int mTermCount = 0;
	private boolean isTransfer = false;
	/**
	 * Chosen through setLoadType. requestTransfer calls the transfer check for CONNECT and the
	 * overwrite check for CONNECT_CHARACTER; any other value only shows the progress bar.
	 */
	private LoadAccountFragment.LoadType mLoadType = LoadAccountFragment.LoadType.CONNECT;

	/**
	 * When both this and isTransfer are true, results go through notifyRegisterModel instead of
	 * StoveNotifier.notifyLogin. In simple mode it also makes back always finish.
	 */
	private boolean isModule = false;

	/**
	 * Taken from the activity intent extra "palmple_requestid" and sent with every login
	 * notification and result model.
	 */
	private String mRequestId;

	private ScalableLayout mSlParent;
	private Button btGameStart;
	private TextView tvTermAgreeAlert;
	private TermsAdapter mAdapter;
	private SocialLoginPresenter mPresenter;

	/**
	 * Mirrors guest_push_popup_use_yn from the last fetch, so a cached replay in
	 * requestMemberGetTerms reports the same choice without a network call.
	 */
	private boolean mUseGuestPushPopup = false;

	private boolean mTransferModuleUseUI = false;
	/**
	 * Forwarded to JoinFragment only when non-empty.
	 */
	private String mAge;

	public void setAge(String age) {
		this.mAge = age;
	}

	public void setLoadType(LoadAccountFragment.LoadType _loadType) {
		mLoadType = _loadType;
	}

	// Simple UI 처리
	private boolean isSimpleUserAgree = false;

	/**
	 * Built in onCreate from a resource pattern; showTermAgreeAlert uses it, so the alert must not
	 * run before onCreate.
	 */
	private SimpleDateFormat mDateFormat;
	/**
	 * Stays empty until a simple-type response supplies term_privacy_policy; while empty, the
	 * privacy link in the simple subtitle does nothing.
	 */
	private String mTermPrivacyPolicyUrl = "";

	private Button mBtBack;
	private Button mBtFinish;
	private TextView mTvTitle;
	private TextView mTvSubText;
	/**
	 * Created only in full mode in onCreateView; it remains null when the simple layout is
	 * inflated.
	 */
	private FrameLayout flBaseLayout; // populate 기준 View

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The presenter is created before the arguments are read, so setTransfer and
		// setLoginModule are called only when arguments exist and otherwise keep the presenter's
		// own defaults.
		mPresenter = new SocialLoginPresenter(getActivity());
		mPresenter.setUseUI(true);

		mDateFormat = new SimpleDateFormat(getString(R.string.useragree_date_format));

		// Each key is read only if present, so missing keys keep the field defaults above (mUIID
		// 20, termFlag 1, all flags false).
		if (getArguments() != null) {
			if (getArguments().containsKey("uiID")){
				mUIID = getArguments().getInt("uiID");
			}

			if (getArguments().containsKey("stove_term_type")) {
				termFlag = getArguments().getInt("stove_term_type");
			}

			if (getArguments().containsKey("stove_transfer")){
				isTransfer = getArguments().getBoolean("stove_transfer");
			}

			if (getArguments().containsKey("stove_is_module_menu")) {
				isModule = getArguments().getBoolean("stove_is_module_menu", false);
			}

			if (getArguments().containsKey("stove_module_ui_transfer")) {
				mTransferModuleUseUI = getArguments().getBoolean("stove_module_ui_transfer");
			}

			mPresenter.setTransfer(isTransfer);
			mPresenter.setLoginModule(isModule);
		}

		// The adapter is created once and kept across rebuilds; onResume and
		// onConfigurationChanged call into it without a null check, so this must run first.
		if(mAdapter == null){
			mAdapter = new TermsAdapter(getActivity(), getContext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The request id is re-read every time the view is created, including the reattach that
		// switches to the simple layout.
		if (getActivity().getIntent() != null) {
			mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
			mPresenter.setRequestId(mRequestId);
		}

		// isSimpleUserAgree becomes true only from a fetched response, so this branch is reached
		// after the detach and attach in requestTerms. By then mTermList is loaded, and
		// requestTerms does nothing more in simple mode.
		if (isSimpleUserAgree){
			requestTerms();

			return inflater.inflate(R.layout.fragment_simple_useragree, container, false);
		} else {
			// In full mode an empty FrameLayout is returned at once. Its content is added later by
			// layoutInit when the terms response arrives.
			flBaseLayout = new FrameLayout(getActivity());

			requestTerms();

			return flBaseLayout;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only the inflated simple layout needs its views looked up; the full layout wires its
		// views while it draws them.
		if (isSimpleUserAgree)
			onInitView(view);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Redraws the full layout for the new orientation. requestTerms then sees a loaded
		// mTermList and rebuilds the term views from it without a network call, keeping the agree
		// flags in the models. The getView cast holds because full mode returns flBaseLayout.
		if (!isSimpleUserAgree){
			populateViewForOrientation((FrameLayout) getView());
			requestTerms();
			mAdapter.checkTermsAgree();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// 약관 보기에서 돌아왔을 때 동의 상태 다시 확인
		if (!isSimpleUserAgree)
			mAdapter.checkTermsAgree();
	}

	@Override
	public void onDestroy() {
		// Releases the presenter before the superclass teardown.
		mPresenter.destroy();
		super.onDestroy();
	}


	@Override
	protected boolean isNowLandscape() {
		// Compares the live display size rather than the configuration orientation, so a square
		// display counts as portrait.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		return metrics.widthPixels > metrics.heightPixels;
	}

	private void populateViewForOrientation(FrameLayout layout) {
		// Drops every child without an immediate layout pass. layoutInit then recreates mSlParent,
		// layoutBody, btGameStart and tvTermAgreeAlert, and older references to them become stale.
		layout.removeAllViewsInLayout();
		layoutInit(layout);
	}

	private void layoutInit(FrameLayout flParent) {
		// Both draw methods assign layoutBody and btGameStart, so this must run before any term
		// view is created.
		if (isNowLandscape()) {
			drawLandscapeLayout(flParent);
		} else {
			drawPortraitLayout(flParent);
		}
	}

	/* Simple 화면에 대한 View Init 처리
	 *
	 * */
	private void onInitView(View view){
		// These ids come from the simple layout, so this runs only after that layout is inflated.
		mBtBack         = view.findViewById(R.id.btn_close);
		mBtFinish       = view.findViewById(R.id.btn_finish);
		mTvTitle        = view.findViewById(R.id.tv_title);
		mTvSubText      = view.findViewById(R.id.tv_subtext);

		mBtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		mBtFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The simple screen has no per-term checkboxes, so Finish marks every term agreed,
				// optional ones included, before saving or forwarding them.
				if (mTermList != null && mTermList.size() > 0){
					// Simple 약관 확인 화면에서는 전체 동의 처리된 것으로 처리
					for (int i = 0; i < mTermList.size(); i++){
						TermModel termModel = mTermList.get(i);
						termModel.setAgree(true);
					}
				}
				btnClickStartGame(mTermList);
			}
		});

		mTvTitle.setText(getString(R.string.useragree_simple_title));

		// Make linked text view. Stove 이용 약관 제목 + 개인정보 수집 및 이용 제목
		String subTitle = getString(R.string.useragree_simple_sub_title);
		SpannableString subSpannableString = new SpannableString(subTitle);
		String useragreeTitle = getString(R.string.useragree_simple_terms_title);
		// The terms title must appear inside the subtitle string. If it does not, indexOf returns
		// -1 and setSpan rejects the negative start. For example, the subtitle "Agree to Terms and
		// Privacy" with the title "Terms" gives spans 9 to 14.
		int useragreeTitleStartIdx = subTitle.indexOf(useragreeTitle);
		int useragreeTitleEndIdx = useragreeTitleStartIdx + useragreeTitle.length();

		subSpannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Opens the term list in simple mode in place of this screen.
				TermsInSettingFragment termsInSettingFragment = new TermsInSettingFragment();
				termsInSettingFragment.setSimpleUserAgree(true);

				replaceFragment(R.id.palmple_container, termsInSettingFragment, SettingFragment.class.getName());
			}
		}, useragreeTitleStartIdx, useragreeTitleEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		subSpannableString.setSpan(new UnderlineSpan(), useragreeTitleStartIdx,
				useragreeTitleEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		subSpannableString.setSpan(new ForegroundColorSpan(StoveUtils.getColor(getContext(), R.color.C_222222)),
				useragreeTitleStartIdx, useragreeTitleEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String privacyTitle = getString(R.string.useragree_simple_privacy_title);
		int privacyTitleStartIdx = subTitle.indexOf(privacyTitle);
		int privacyTitleEndIdx = privacyTitleStartIdx + privacyTitle.length();

		subSpannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The privacy link opens a small WebView only once the response has supplied a
				// URL.
				if (!TextUtils.isEmpty(mTermPrivacyPolicyUrl)) {
					SmallWebViewFragment webViewFragment = new SmallWebViewFragment();
					webViewFragment.setTitleWithUrl(getString(R.string.useragree_simple_privacy_title), mTermPrivacyPolicyUrl);

					replaceFragment(R.id.palmple_container, webViewFragment, TermsInSettingFragment.class.getName());
				}
			}
		}, privacyTitleStartIdx, privacyTitleEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		subSpannableString.setSpan(new UnderlineSpan(), privacyTitleStartIdx,
				privacyTitleEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		subSpannableString.setSpan(new ForegroundColorSpan(StoveUtils.getColor(getContext(), R.color.C_222222)),
				privacyTitleStartIdx, privacyTitleEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod is needed for the ClickableSpans to receive taps.
		mTvSubText.setText(subSpannableString);
		mTvSubText.setClickable(true);
		mTvSubText.setMovementMethod(LinkMovementMethod.getInstance());

		// 회원가입 약관 화면에서만 back key 활성화
		if (mUIID == 22 || mUIID == 25) {
			mBtBack.setVisibility(View.VISIBLE);
		} else {
			mBtBack.setVisibility(View.GONE);
		}
	}

	private void drawLandscapeLayout(final FrameLayout flParent) {
		// A full-display translucent backdrop centres the card; setLayoutSize gives it FrameLayout
		// params because flParent is its parent.
		RelativeLayout _parent = new RelativeLayout(getActivity());

		setLayoutSize(_parent, true);

		_parent.setBackgroundColor(Color.parseColor("#33000000"));
		_parent.setGravity(Gravity.CENTER);

		// Children are placed in a 640x360 design space and scaled to the real size. The card
		// spans y 20 to 340, the body y 67 to 281 (67 + 214), and the button y 291 to 334, inside
		// the card.
		mSlParent = new ScalableLayout(getContext(), 640, 360);

		FrameLayout flCard = new FrameLayout(getContext());
		flCard.setBackgroundResource(R.drawable.bg_card);
		mSlParent.addView(flCard, 55, 20, 530, 320);

		TextView tvTitle = new TextView(getContext());
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText(R.string.useragree_ui_text_agree);
		tvTitle.setTextColor(Color.parseColor("#333333"));
		mSlParent.addView(tvTitle, 55, 20, 530, 45);
		mSlParent.setScale_TextSize(tvTitle, 17);

		View vDivider = new View(getContext());
		vDivider.setBackgroundColor(Color.parseColor("#ECECEC"));
		mSlParent.addView(vDivider, 55, 65, 530, 2);

		layoutBody = new RelativeLayout(getContext());
		mSlParent.addView(layoutBody, 55, 67, 530, 214);

		btGameStart = new Button(getContext());
		btGameStart.setTextColor(Color.WHITE);
		btGameStart.setBackgroundResource(R.drawable.selector_btn_game_start);
		btGameStart.setOnClickListener(this);
		// The button starts disabled; checkTermsAgree, the adapter's all-agree callback or
		// requestTerms enables it.
		btGameStart.setEnabled(false);
		btGameStart.setText(R.string.useragree_ui_button_agree);
		mSlParent.addView(btGameStart, 200, 291, 240, 43);
		mSlParent.setScale_TextSize(btGameStart, 16);

		// The push-consent banner has its own full-width scalable layer. It is hidden until
		// showTermAgreeAnimation slides it in.
		ScalableLayout alertLayout = new ScalableLayout(getContext(), 640, 360);
		//Notification
		tvTermAgreeAlert = new TextView(getContext());
		tvTermAgreeAlert.setGravity(Gravity.CENTER);
		tvTermAgreeAlert.setTextColor(Color.WHITE);
		tvTermAgreeAlert.setBackgroundColor(Color.parseColor("#23252c"));
		tvTermAgreeAlert.setAlpha(0.90f);
		tvTermAgreeAlert.setVisibility(View.GONE);
		alertLayout.addView(tvTermAgreeAlert, 0, 0, 640, 50);
		alertLayout.setScale_TextSize(tvTermAgreeAlert, 13);

		if (mSlParent != null) {
			_parent.addView(mSlParent);
		}

		if(_parent != null) {
			flParent.addView(_parent);
		}

		if (alertLayout == null) {
			return;
		}

		// The banner layer is added after the backdrop, so in landscape it draws above the card.
		flParent.addView(alertLayout);
	}

	private void drawPortraitLayout(final FrameLayout flParent) {
		RelativeLayout _parent = new RelativeLayout(getActivity());

		setLayoutSize(_parent, false);

		_parent.setBackgroundColor(Color.parseColor("#33000000"));
		_parent.setGravity(Gravity.CENTER);

		// Portrait uses a 400x640 design space. The card spans y 80 to 560, the body y 127 to 501
		// (127 + 374), and the button y 511 to 554.
		mSlParent = new ScalableLayout(getContext(), 400, 640);

		FrameLayout flCard = new FrameLayout(getContext());
		flCard.setBackgroundResource(R.drawable.bg_card);

		mSlParent.addView(flCard, 20, 80, 360, 480);

		TextView tvTitle = new TextView(getContext());
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText(R.string.useragree_ui_text_agree);
		tvTitle.setTextColor(Color.parseColor("#333333"));
		mSlParent.addView(tvTitle, 20, 80, 360, 45);
		mSlParent.setScale_TextSize(tvTitle, 17);

		View vDivider = new View(getContext());
		vDivider.setBackgroundColor(Color.parseColor("#ECECEC"));
		mSlParent.addView(vDivider, 20, 125, 360, 2);

		layoutBody = new RelativeLayout(getContext());
		mSlParent.addView(layoutBody, 20, 127, 360, 374);

		btGameStart = new Button(getContext());
		btGameStart.setTextColor(Color.WHITE);
		btGameStart.setBackgroundResource(R.drawable.selector_btn_game_start);
		btGameStart.setOnClickListener(this);
		btGameStart.setEnabled(false);
		btGameStart.setText(R.string.useragree_ui_button_agree);
		mSlParent.addView(btGameStart, 48, 511, 304, 43);
		mSlParent.setScale_TextSize(btGameStart, 16);

		ScalableLayout alertLayout = new ScalableLayout(getContext(), 400, 640);
		//Notification
		tvTermAgreeAlert = new TextView(getContext());
		tvTermAgreeAlert.setGravity(Gravity.CENTER);
		tvTermAgreeAlert.setTextColor(Color.WHITE);
		tvTermAgreeAlert.setBackgroundColor(Color.parseColor("#23252c"));
		tvTermAgreeAlert.setAlpha(0.90f);
		tvTermAgreeAlert.setVisibility(View.GONE);
		alertLayout.addView(tvTermAgreeAlert, 0, 0, 400, 80);
		alertLayout.setScale_TextSize(tvTermAgreeAlert, 12);

		// In portrait the banner layer is wrapped in a transparent, centred RelativeLayout.
		RelativeLayout layoutSafe = new RelativeLayout(getActivity());

		layoutSafe.setBackgroundColor(Color.TRANSPARENT);
		layoutSafe.setGravity(Gravity.CENTER);


		if (alertLayout != null) {
			layoutSafe.addView(alertLayout);
		}

		if (mSlParent != null) {
			_parent.addView(mSlParent);
		}

		if (layoutSafe == null) {
			flParent.addView(_parent);

			return;
		}

		// Here the banner wrapper is added before the backdrop, so in drawing order it sits
		// beneath it, unlike in landscape.
		flParent.addView(layoutSafe);

		if (_parent == null) {
			return;
		}

		flParent.addView(_parent);
	}


	private void setLayoutSize(ViewGroup _parent, boolean isLandscape) {
		// Sizes the backdrop to the full current display in pixels, centred in flParent.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int width;
		int height;

		if (isLandscape) {
			height = metrics.heightPixels;
			width = metrics.widthPixels;
		} else {
			height = metrics.heightPixels;
			width = metrics.widthPixels;
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		_parent.setLayoutParams(params);
	}

	@Override
	public void onClick(View view) {
		// Only the start button registers this fragment as its click listener.
		if (view.equals(btGameStart)) {
			btnClickStartGame(mTermList);
		}
	}

	/**
	 * Serves both the fetch and the save. result is true for return_code 0; the list is null on
	 * failure and after a save.
	 */
	private interface OnAgreementListener{
		void onAgreement(boolean result, boolean isShowServiceAgree, ArrayList<TermModel> termModelList);
	}

	private void requestMemberGetTerms(final OnAgreementListener listener) {
		// registType becomes 1, or 5 when the "stove_join_type" argument is present and 0. Any
		// termFlag other than 1 becomes 2. For example, termFlag 1 with join type 0 gives 5.
		int registType = termFlag;
		int joinType = 0;

		if (registType == 1){
			if (getArguments() != null && getArguments().getInt("stove_join_type", -1) != -1) {
				joinType = getArguments().getInt("stove_join_type");

				if (joinType == 0)
					registType = 5;
			}
		}else {
			registType = 2;
		}

		String url = StoveURL.STOVE_SERVER_URL_MEMBER_GET_TERMS;

		// Builds base/registType/appVersion/language?market_game_id=id&term_type=0. Locale.ENGLISH
		// keeps the %d digits ASCII whatever the device locale.
		url = String.format(Locale.ENGLISH, "%s/%d/%s/%s?market_game_id=%s&term_type=%d",
				url, registType, StoveUtils.getAppVersion(getContext()),
				Locale.getDefault().getLanguage(), OnlineSetting.getInstance().getMarketGameId(), 0);

		// Once the adapter reports loaded terms, the cached list and push-popup flag are replayed
		// synchronously and no request is sent.
		if(mAdapter != null && mAdapter.isLoad()) {
			listener.onAgreement(true, mUseGuestPushPopup, mTermList);

			return;
		}

		// The progress bar is removed in both the success and the error callback.
		StoveProgress.createProgressBar(getActivity(), true);
		StringRequest request = StoveUtils.newStoveRequest(getContext(), url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				StoveProgress.destroyProgressBar();

				if (listener != null) {
					try {
						JSONObject _info = new JSONObject(response);
						// getInt and getJSONArray throw when the key is missing, which lands in
						// the catch and reports failure.
						int result = _info.getInt("return_code");

						ArrayList<TermModel> _list = new ArrayList<>();
						JSONArray _innerList = _info.getJSONArray("terms_info_list");

						for (int i = 0; i < _innerList.length(); i++) {
							TermModel _model = StoveGson.gson.fromJson(_innerList.get(i).toString(), TermModel.class);
							// Every term starts unagreed whatever the server holds, and only
							// entries whose use_yn is exactly "Y" are kept.
							_model.setAgree(false);

							if ("Y".equals(_model.getUse_yn())) {
								_list.add(_model);
							}
						}

						// Sorts ascending by the sort field using comparisons rather than
						// subtraction, so large long values cannot overflow an int. Sort values 3,
						// 1, 2 become 1, 2, 3; Collections.sort is stable, so equal values keep
						// server order.
						Collections.sort(_list, new Comparator<TermModel>() {
							@Override
							public int compare(TermModel o1, TermModel o2) {
								long sort1 = o1.getSort();

								long sort2 = o2.getSort();

								if (sort1 > sort2) {
									return 1;
								}
								if (sort1 < sort2) {
									return -1;
								}

								return 0;
							}
						});

						// Counts only the kept terms, after the use_yn filter.
						mTermCount = _list.size();

						// terms_view_type 이 "S" 이면 Simple UI 사용
						if ("S".equals(_info.optString("terms_view_type"))) {
							isSimpleUserAgree = true;
							// optString returns an empty string when the key is absent, which
							// leaves the privacy link inactive.
							mTermPrivacyPolicyUrl = _info.optString("term_privacy_policy");
						}

						// An absent flag defaults to "N". The result code and the filtered list
						// are reported either way.
						if("Y".equals(_info.optString("guest_push_popup_use_yn", "N"))) {
							mUseGuestPushPopup = true;
							listener.onAgreement(result == 0, true, _list);
						} else {
							mUseGuestPushPopup = false;
							listener.onAgreement(result == 0, false,_list);
						}
					} catch (JSONException e) {
						e.printStackTrace();

						listener.onAgreement(false, false, null);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StoveProgress.destroyProgressBar();

				error.printStackTrace();

				if (getActivity() != null) {
					AlertDialog.Builder _builder = new AlertDialog.Builder(getActivity());
					_builder.setTitle(R.string.common_ui_label_pagetitle);
					_builder.setMessage(R.string.profilesetting_ui_alert_error_networkerror);
					_builder.setCancelable(false);
					_builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestMemberGetTerms(listener);
						}
					});
					_builder.show();
				}
			}
		});

		// Each request gets a new Volley queue.
		RequestQueue requestQueue = Volley.newRequestQueue(getContext());
		requestQueue.add(request);
	}

	private void createTermsLandscapeOne(final RelativeLayout layoutBody, final ArrayList<TermModel> _list) {
		// One-term layout in a 530x212 design space filling layoutBody: a toggle, a title row and
		// a WebView showing the term page.
		RelativeLayout.LayoutParams _itemBodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.MATCH_PARENT);
		final ScalableLayout slSingleParent = new ScalableLayout(getContext(), 530, 212);
		slSingleParent.setLayoutParams(_itemBodyParams);

		if (slSingleParent != null) {
			layoutBody.addView(slSingleParent);
		}

		// Only the first element is used; requestTerms calls this only for a one-element list.
		final TermModel _model = _list.get(0);

		ToggleButton btnCheck = new ToggleButton(getContext());
		btnCheck.setTextOff("");
		btnCheck.setTextOn("");
		// The checked state comes from the model, so a rebuild shows the earlier choice. The
		// background is set by hand because the toggle's text is blanked.
		btnCheck.setChecked(_model.isAgree());

		if (_model.isAgree()) {
			btnCheck.setBackgroundResource(R.drawable.btn_check_on);
		} else {
			btnCheck.setBackgroundResource(R.drawable.btn_check_off);
		}

		btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					buttonView.setBackgroundResource(R.drawable.btn_check_on);
				} else {
					buttonView.setBackgroundResource(R.drawable.btn_check_off);
				}

				// The model is updated before checkTermsAgree so the start button reflects the new
				// state.
				_model.setAgree(isChecked);

				// 야간 문자/Push 수신 안내
				if (_model.getTerm_type() == 4L) {
					// Term type 4 with both push flags shows one toast with both messages; with a
					// single flag it shows the banner for that flag. Types 6 and 7 show the
					// banner, using the night variant for 7.
					if ("Y".equals(_model.getInclude_push_term_yn()) && "Y".equals(_model.getInclude_night_push_term_yn())) {
						termsAllPushAgreeToast(isChecked);
					} else if ("Y".equals(_model.getInclude_push_term_yn())) {
						showTermAgreeAlert(isChecked, false);
					} else if ("Y".equals(_model.getInclude_night_push_term_yn())) {
						showTermAgreeAlert(isChecked, true);
					}
				} else if (_model.getTerm_type() == 6L || _model.getTerm_type() == 7L) {
					showTermAgreeAlert(isChecked, (_model.getTerm_type() == 7L) ? true : false);
				}

				checkTermsAgree();
			}
		});

		if (btnCheck != null) {
			slSingleParent.addView(btnCheck, 20, 15, 24, 24);
		}

		RelativeLayout layoutInner = new RelativeLayout(getContext());

		if (layoutInner != null) {
			slSingleParent.addView(layoutInner, 51, 15, 490, 24);
		}

		// getScale gives this layout's scale factor, and the cast truncates it; for example, 2.6
		// becomes 2, so the title text is 30 px and the sub-title 24 px.
		int navigationBarHeight = (int) slSingleParent.getScale(getActivity());

		RelativeLayout.LayoutParams _warningParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		_warningParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView txtWarning = new TextView(getContext());
		txtWarning.setGravity(Gravity.CENTER_VERTICAL);
		txtWarning.setEllipsize(TextUtils.TruncateAt.END);
		txtWarning.setSingleLine(true);
		txtWarning.setPaintFlags(txtWarning.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		txtWarning.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * navigationBarHeight);
		txtWarning.setTextColor(Color.parseColor("#333333"));
		txtWarning.setText(_model.getTitle());

		if (txtWarning != null) {
			layoutInner.addView(txtWarning, _warningParams);
		}

		RelativeLayout.LayoutParams _subWarningParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		_subWarningParams.addRule(RelativeLayout.RIGHT_OF, txtWarning.getId());
		_subWarningParams.leftMargin = 10;

		TextView txtSubWarning = new TextView(getContext());
		txtSubWarning.setGravity(Gravity.CENTER_VERTICAL);
		txtSubWarning.setEllipsize(TextUtils.TruncateAt.END);
		txtSubWarning.setSingleLine(true);
		txtSubWarning.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * navigationBarHeight);
		txtSubWarning.setTextColor(Color.RED);
		txtSubWarning.setText(_model.getTitle_sub());

		if (txtSubWarning != null) {
			layoutInner.addView(txtSubWarning, _subWarningParams);
		}

		String _termUrl = _model.getTerm_url();
		WebView webTerm = new WebView(getContext());
		setWebviewSetting(webTerm);
		// term_url is used as a format pattern filled with the game id. A pattern without a
		// specifier loads unchanged because extra arguments are ignored.
		webTerm.loadUrl(String.format(_termUrl, OnlineSetting.getInstance().getGameId()));

		// Sets the initial button state; an optional or already-agreed single term enables it at
		// once.
		checkTermsAgree();

		if (webTerm != null) {
			slSingleParent.addView(webTerm, 20, 49, 490, 159);
		}
	}

	private void createTermsPortrateOne(final RelativeLayout layoutBody, final ArrayList<TermModel> _list) {
		RelativeLayout.LayoutParams _itemBodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Same structure as the landscape version, in a 320x376 design space with narrower
		// positions.
		final ScalableLayout slSingleParent = new ScalableLayout(getContext(), 320, 376);
		slSingleParent.setLayoutParams(_itemBodyParams);

		if (slSingleParent != null) {
			layoutBody.addView(slSingleParent);
		}

		final TermModel _model = _list.get(0);

		ToggleButton btnCheck = new ToggleButton(getContext());
		btnCheck.setTextOff("");
		btnCheck.setTextOn("");
		btnCheck.setChecked(_list.get(0).isAgree());

		if (_model.isAgree()) {
			btnCheck.setBackgroundResource(R.drawable.btn_check_on);
		} else {
			btnCheck.setBackgroundResource(R.drawable.btn_check_off);
		}

		btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					buttonView.setBackgroundResource(R.drawable.btn_check_on);
				} else {
					buttonView.setBackgroundResource(R.drawable.btn_check_off);
				}

				_model.setAgree(isChecked);

				// 야간 문자/Push 수신 안내
				if (_model.getTerm_type() == 4L) {
					if ("Y".equals(_model.getInclude_push_term_yn()) && "Y".equals(_model.getInclude_night_push_term_yn())) {
						termsAllPushAgreeToast(isChecked);
					} else if ("Y".equals(_model.getInclude_push_term_yn())) {
						showTermAgreeAlert(isChecked, false);
					} else if ("Y".equals(_model.getInclude_night_push_term_yn())) {
						showTermAgreeAlert(isChecked, true);
					}
				} else if (_model.getTerm_type() == 6L || _model.getTerm_type() == 7L) {
					showTermAgreeAlert(isChecked, (_model.getTerm_type() == 7L) ? true : false);
				}

				checkTermsAgree();
			}
		});

		if (btnCheck != null) {
			// The toggle sits at (15,12) and the title row beside it at x 46, both 24 units high.
			slSingleParent.addView(btnCheck, 15, 12, 24, 24);
		}

		RelativeLayout layoutInner = new RelativeLayout(getContext());

		if (layoutInner != null) {
			slSingleParent.addView(layoutInner, 46, 12, 250, 24);
		}

		int navigationBarHeight = (int) slSingleParent.getScale(getActivity());

		RelativeLayout.LayoutParams _warningParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		_warningParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView txtWarning = new TextView(getContext());
		txtWarning.setGravity(Gravity.CENTER_VERTICAL);
		txtWarning.setEllipsize(TextUtils.TruncateAt.END);
		txtWarning.setSingleLine(true);
		txtWarning.setPaintFlags(txtWarning.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		txtWarning.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * navigationBarHeight);
		txtWarning.setTextColor(Color.parseColor("#333333"));
		txtWarning.setText(_model.getTitle());

		if (txtWarning != null) {
			layoutInner.addView(txtWarning, _warningParams);
		}

		RelativeLayout.LayoutParams _subWarningParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		_subWarningParams.addRule(RelativeLayout.RIGHT_OF, txtWarning.getId());
		_subWarningParams.leftMargin = 10;

		TextView txtSubWarning = new TextView(getContext());
		txtSubWarning.setGravity(Gravity.CENTER_VERTICAL);
		txtSubWarning.setEllipsize(TextUtils.TruncateAt.END);
		txtSubWarning.setSingleLine(true);
		txtSubWarning.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * navigationBarHeight);
		txtSubWarning.setTextColor(Color.RED);
		txtSubWarning.setText(_model.getTitle_sub());

		if (txtSubWarning != null) {
			layoutInner.addView(txtSubWarning, _subWarningParams);
		}

		String _termUrl = _model.getTerm_url();
		WebView webTerm = new WebView(getContext());
		setWebviewSetting(webTerm);
		webTerm.loadUrl(String.format(_termUrl, OnlineSetting.getInstance().getGameId()));

		checkTermsAgree();

		if (webTerm != null) {
			// The WebView fills the rest of the space, from y 46 to 375.
			slSingleParent.addView(webTerm, 15, 46, 290, 329);
		}
	}

	private void checkTermsAgree() {
		// The button is enabled only when every term whose require_yn is exactly "Y" is agreed; an
		// empty list enables it. For example, a required term that is agreed plus an optional term
		// that is not gives enabled. mTermList and btGameStart must both be set.
		boolean isCheck = true;

		for (TermModel _model : mTermList) {
			if ("Y".equals(_model.getRequire_yn())) {
				if (!_model.isAgree()) {
					isCheck = false;
					break;
				}
			}
		}

		if (isCheck)
			btGameStart.setEnabled(true);
		else
			btGameStart.setEnabled(false);

	}

	private void createTermsLayoutOther(RelativeLayout layoutBody, final ArrayList<TermModel> _list) {
		// The adapter is kept across rebuilds; each call gives it the list, the current
		// orientation and a new listener.
		if(mAdapter == null) {
			mAdapter = new TermsAdapter(getActivity(), getContext());
		}

		mAdapter.setTermList(_list);
		mAdapter.setLandscape(isNowLandscape());
		mAdapter.setOnServiceTermAgreeListener(new TermsAdapter.OnServiceTermAgreeListener() {
			@Override
			public void onPushAgree(boolean isChecked, boolean includePush, boolean includenightPush) {
				// The banner is shown only when the term includes push; the list is refreshed
				// either way so the rows redraw.
				if (includePush) {
					showTermAgreeAlert(isChecked, includenightPush);
				}

				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onTermDetail(TermModel model) {
				if (model == null) {
					return;
				}

				showTermDetail(model);
			}

			@Override
			public void onAllAgreement(boolean isAllAgreed) {
				// For several terms, the adapter's all-agree result alone drives the start button.
				if (isAllAgreed) {
					btGameStart.setEnabled(true);
				} else {
					btGameStart.setEnabled(false);
				}
			}
		});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.MATCH_PARENT);

		ListView lvTerms = new ListView(getContext());
		lvTerms.setLayoutParams(params);
		lvTerms.setAdapter(mAdapter);
		// The divider is 2 px.
		lvTerms.setDividerHeight(2);

		if (lvTerms != null) {
			layoutBody.addView(lvTerms);
		}
	}

	private void requestTerms() {
		// mTermList is set to an empty list before the request, so a rebuild while the fetch is in
		// flight takes the else branch, builds from the empty list and hides the card.
		if (mTermList == null) {
			mTermList = new ArrayList<>();

			requestMemberGetTerms(new OnAgreementListener() {
				@Override
				public void onAgreement(boolean result, boolean isShowServiceAgree, ArrayList<TermModel> _list) {
					if (result && _list != null) {
						mTermList = _list;

						boolean isAllAgree = true;

						// The initial button state is enabled only when no term is required. This
						// check ignores case, while checkTermsAgree matches "Y" exactly.
						for (TermModel termModel : mTermList) {
							if ("Y".equalsIgnoreCase(termModel.getRequire_yn())) {
								isAllAgree = false;
								break;
							}
						}

						// Simple UI 는 view 초기화 이후 화면을 구성해야 하므로 별도 처리
						if (isSimpleUserAgree){
							// A simple-type response with no terms starts the next step at once,
							// without ever showing the simple layout.
							if (_list.size() == 0 ) {
								mTermCount = 0;
								btnClickStartGame(mTermList);
							}else{
								// 약관이 있으면 fragment 를 다시 attach 하여 Simple UI 로 refresh
								// (androidx fragment 1.3+ skips a detach and attach made in one transaction)
								getFragmentManager()
										.beginTransaction()
										.detach(UserAgreeNewFragment.this)
										.commitNow();
								// The reattach recreates the view, and onCreateView then inflates
								// the simple layout because isSimpleUserAgree is now true.
								getFragmentManager()
										.beginTransaction()
										.attach(UserAgreeNewFragment.this)
										.commit();
							}
						} else {
							// The card must exist before its visibility is set or term views are
							// added, so layoutInit runs first.
							layoutInit(flBaseLayout);

							mSlParent.setVisibility(mTermCount == 0 ? View.INVISIBLE : View.VISIBLE);

							if (isShowServiceAgree) { // 게스트 푸시 동의 팝업 사용 시
								// The guest push dialog replaces the terms UI. mTermCount is
								// zeroed and the card hidden, and the dialog's choice is applied
								// to every term.
								mTermCount = 0;
								mSlParent.setVisibility(View.INVISIBLE);
								dialogPushAgree(mTermList);
							} else {
								btGameStart.setEnabled(isAllAgree);
								btGameStart.setText(R.string.useragree_ui_button_agree);

								mSlParent.setVisibility(View.VISIBLE);

								// An empty list hides the card and starts the next step
								// immediately; with mUIID 20 or 1 that notifies success without
								// saving anything.
								if (_list.size() == 0) {
									mTermCount = 0;
									mSlParent.setVisibility(View.INVISIBLE);
									btnClickStartGame(mTermList);
								} else if (_list.size() == 1) {
									if (isNowLandscape()) {
										createTermsLandscapeOne(layoutBody, _list);
									} else {
										createTermsPortrateOne(layoutBody, _list);
									}
								} else {
									createTermsLayoutOther(layoutBody, _list);
								}
							}
						}
					} else {
						// A failed or unparsable fetch reports login failure (-1, "Fail") and
						// closes the screen.
						StoveNotifier.notifyLogin(getContext(), mRequestId, -1, "Fail");

						finish();
					}
				}
			});
		} else {
			// The cached path re-renders from mTermList without a request. An empty cached list
			// hides the card and does not start the next step again.
			if (!isSimpleUserAgree){
				layoutInit(flBaseLayout);

				if (mTermList.size() == 0) {
					mTermCount = 0;
					mSlParent.setVisibility(View.INVISIBLE);
				} else if (mTermList.size() == 1) {
					if (isNowLandscape()) {
						createTermsLandscapeOne(layoutBody, mTermList);
					} else {
						createTermsPortrateOne(layoutBody, mTermList);
					}
				} else {
					createTermsLayoutOther(layoutBody, mTermList);
				}
			}
		}
	}

	// 모든 푸시 on/off Toast 울림
	public void termsAllPushAgreeToast(boolean isCheck) {
		// Builds its own formatter from the same resource pattern and stamps the current time into
		// both the day and the night message.
		SimpleDateFormat _format = new SimpleDateFormat(getString(R.string.useragree_date_format));
		String _date = _format.format(new Date());

		if (isCheck) {
			String _messageOn = getString(R.string.useragree_alert_push_pushagree_on, _date) + "\n\n" + getString(R.string.useragree_alert_push_nightpushagree_on, _date);
			Toast.makeText(getActivity(), _messageOn, Toast.LENGTH_SHORT).show();
		} else {
			String _messageOff = getString(R.string.useragree_alert_push_pushagree_off, _date) + "\n\n" + getString(R.string.useragree_alert_push_nightpushagree_off, _date);
			Toast.makeText(getActivity(), _messageOff, Toast.LENGTH_SHORT).show();
		}
	}

	private void requestTransfer() {
		// The progress bar here cannot be cancelled.
		StoveProgress.createProgressBar(getActivity(), false);

		if (mLoadType == LoadAccountFragment.LoadType.CONNECT){//계정연동 - 덮어씌우기
			mPresenter.requestTransferCheck();
		}else if(mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER){//캐릭터이전 - 덮어씌우기 확인
			mPresenter.requestCharacterOverwriteCheck();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebviewSetting(WebView webView) {
		// Padding is in pixels; the light grey background shows behind the term page while it
		// loads.
		webView.setPadding(15, 12, 15, 12);
		webView.setBackgroundColor(Color.parseColor("#f2f2f2"));
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);

		WebSettings _setting = webView.getSettings();
		_setting.setJavaScriptEnabled(true);
		_setting.setBuiltInZoomControls(false);
		_setting.setUseWideViewPort(true);
		// LOAD_NO_CACHE fetches the term page from the network each time, so the text shown is the
		// server's current version.
		_setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 로그 플래그가 켜져 있으면 웹뷰 디버깅 허용
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// setWebContentsDebuggingEnabled exists from API 19 and applies to every WebView in
			// the process, only while a log flag is on.
			if (StoveConfig.STOVE_FLAG_SHOW_LOG || StoveConfig.STOVE_FLAG_HELP_LOG) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}
	}

	private void requestSetMemberAgreement(final ArrayList<TermModel> _termModelList, final OnAgreementListener listener) {
		// 필수 약관이 1개인 경우 동의 처리
		if (_termModelList.size() == 1 && "Y".equals(_termModelList.get(0).getRequire_yn())){
			_termModelList.get(0).setAgree(true);
		}

		// The body holds re_agreement_yn "N" and terms_list, with one object per term giving
		// term_type, term_seq and agreement_yn. For example, two terms with only the first agreed
		// give agreement_yn "Y" then "N".
		JSONObject _requestJSON = new JSONObject();

		try {
			JSONArray array = new JSONArray();
			_requestJSON.put("re_agreement_yn", "N");

			if (_termModelList != null) {
				for (int i = 0; i < _termModelList.size(); i++) {
					TermModel _termModel = _termModelList.get(i);

					JSONObject _model = new JSONObject();
					_model.put("term_type", _termModel.getTerm_type());
					_model.put("term_seq", _termModel.getTerm_seq());

					if (_termModel.isAgree()) {
						_model.put("agreement_yn", "Y");
					} else {
						_model.put("agreement_yn", "N");
					}

					array.put(_model);
				}
			}

			_requestJSON.put("terms_list", array);

			StoveProgress.createProgressBar(getActivity(), true);
			JsonObjectRequest request = StoveUtils.newStoveRequest(getContext(), StoveURL.STOVE_SERVER_URL_MEMBER_SET_TERMS, _requestJSON, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					StoveProgress.destroyProgressBar();

					if (listener != null) {
						int result = response.optInt("return_code");

						// optInt returns 0 for a missing return_code, which counts as success
						// here.
						listener.onAgreement(result == 0, false,null);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					StoveProgress.destroyProgressBar();

					error.printStackTrace();

					// A network error reports failure, and the caller still finishes the screen.
					if (listener != null) {
						listener.onAgreement(false, false, null);
					}
				}
			});
			RequestQueue requestQueue = Volley.newRequestQueue(getContext());
			requestQueue.add(request);
		} catch (JSONException e) {
			// If building the body fails, no request is sent and the listener is never called.
			e.printStackTrace();
		}
	}

	private void btnClickStartGame(final ArrayList<TermModel> _termModelList) {
		if (mUIID == 20 || mUIID == 1) {
			// With no terms shown there is nothing to save, so success is reported directly.
			if (mTermCount == 0) {
				if (isModule && isTransfer) {
					notifyRegisterModel(0, "Success");
				} else {
					StoveNotifier.notifyLogin(getContext(), mRequestId, 0, "Success");
				}

				finish();
			} else {
				// The agreements are saved first; the caller is notified of success or failure and
				// the screen closes in both cases.
				requestSetMemberAgreement(_termModelList, new OnAgreementListener() {
					@Override
					public void onAgreement(boolean result, boolean isShowServiceAgree, ArrayList<TermModel> termModelList) {
						if (isModule && isTransfer) {
							if (result) {
								notifyRegisterModel(0, "Success");
							} else {
								notifyRegisterModel(-1, "Fail");
							}
						} else {
							if (result) {
								StoveNotifier.notifyLogin(getContext(), mRequestId, 0, "Success");
							} else {
								StoveNotifier.notifyLogin(getContext(), mRequestId, -1, "Fail");
							}
						}

						finish();
					}
				});
			}
		} else if (mUIID == 25) {
			// This branch reads its registration data from the arguments, so they must be present.
			final String requestId = getArguments().getString("stove_request_id");
			final String memberId = getArguments().getString("stove_member_id");
			final String passwd = getArguments().getString("stove_password");
			final int joinType = getArguments().getInt("stove_join_type");
			final String isEmailVerify = getArguments().getString("stove_email_verify", "N");
			ArrayList<Bundle> termsList = new ArrayList<>();
			ArrayList<TermModel> _list = mTermList;

			// Each term becomes a bundle of term_type, term_seq and agreement_yn "Y" or "N", the
			// same shape the save request uses.
			for (int i = 0; i < _list.size(); i++) {
				TermModel _model = _list.get(i);
				Bundle _termBundle = new Bundle();

				_termBundle.putLong("term_type", _model.getTerm_type());
				_termBundle.putLong("term_seq", _model.getTerm_seq());
				_termBundle.putString("agreement_yn", _model.isAgree() ? "Y" : "N");

				termsList.add(_termBundle);
			}

			String accessToken = "";
			String accountId = "";
			String age = "";

			// stove_user_info may be a UserInfo or a Bundle. Only the Bundle supplies age, and in
			// both cases the email is stored in accessToken and then passed on as emailParam.
			if (getArguments().containsKey("stove_user_info")) {
				Object userInfoObject = getArguments().get("stove_user_info");

				if (userInfoObject instanceof UserInfo) {
					UserInfo userInfo = (UserInfo) userInfoObject;
					accessToken = userInfo.getEmail();
					accountId = userInfo.getAccount_id();
				} else if (userInfoObject instanceof Bundle) {
					Bundle userInfo = (Bundle) userInfoObject;
					accessToken = userInfo.getString("email");
					accountId = userInfo.getString("account_id");
					age = userInfo.getString("age");
				}
			}

			final String emailParam = accessToken;
			// Join type 1 opens JoinFragment with the term bundles. From the launch UI it plainly
			// replaces this screen; otherwise it replaces it and pops back to this fragment's
			// back-stack name.
			if (joinType == 1) {
				Bundle _joinBundle = new Bundle();
				_joinBundle.putBoolean("enable_auth_credentials", true);

				JoinFragment joinFragment = new JoinFragment();
				joinFragment.setArguments(_joinBundle);
				joinFragment.setTermsList(termsList);
				joinFragment.setIsMainLaunch(getArguments().getBoolean("is_launch_ui", false));

				if (!TextUtils.isEmpty(mAge)) {
					joinFragment.setmAge(mAge);
				}

				if (getArguments().getBoolean("is_launch_ui", false)) {
					replaceFragment(R.id.palmple_container, joinFragment);
				} else {
					replaceFragmentWithPopBackStack(R.id.palmple_container, joinFragment, UserAgreeNewFragment.class.getName());
				}
			} else if (joinType == 0) {
				// Join type 0 sends the term bundles with a guest join through the presenter.
				mPresenter.setUseUI(true);
				mPresenter.requestGuestJoin(termsList);
			} else {
				ArrayList<FbAccountInfo> accountInfoList = getArguments().getParcelableArrayList("stove_fb_account_info");

				// Any other join type registers directly, passing the transfer flag as 1 or 0
				// along with the term bundles.
				mPresenter.requestJoin(memberId, passwd, joinType,
						emailParam, accountId, age, isTransfer ? 1 : 0, isEmailVerify, termsList, accountInfoList, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								StoveProgress.destroyProgressBar();

								String retMsg = response.optString("return_message");
								int retCode = response.optInt("return_code");
								AccountInfo _info = null;

								// On code 0 the account is parsed and either transfer info or
								// login info is saved. Long.parseLong throws when expires_in is
								// missing, because optString then returns an empty string.
								if (retCode == 0) {
									JSONObject infoObject = response.optJSONObject("account_info");

									if (infoObject != null) {
										_info = StoveGson.gson.fromJson(infoObject.toString(), AccountInfo.class);

										if (isTransfer) {
											mPresenter.saveTransferInfo(response);
										} else {
											mPresenter.saveLoginInfo(_info, Long.parseLong(response.optString("expires_in")), response.optString("access_token"), response.optString("refresh_token"));
										}
									}

									// When checkNotice returns true the notice takes over the
									// flow; otherwise the transfer check or the login notification
									// follows.
									if (!checkNotice(retMsg, response)) {
										if (isTransfer) {
											requestTransfer();
										} else {
											notifyLogin(getActivity(), requestId, retCode, retMsg, _info);
										}
									}
								} else if (retCode == 10124) {
									// For code 10124 the positive button retries as a login with
									// the same credentials and arguments; the negative button only
									// dismisses.
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setMessage(R.string.register_alert_error_emailexist);
									builder.setCancelable(false);
									builder.setPositiveButton(R.string.register_alert_error_emailexist_button_login, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											ArrayList<FbAccountInfo> infoList = getArguments().getParcelableArrayList("stove_fb_account_info");

											mPresenter.requestLogin(requestId, memberId, passwd, joinType, infoList);
											dialog.dismiss();
										}
									}).setNegativeButton(R.string.register_alert_error_emailexist_button_anotheremail, null);
									builder.show();
								} else {
									// Any other code shows the server's return_message with a
									// single confirm button.
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setMessage(retMsg);
									builder.setCancelable(false);
									builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.show();
								}
							}
						});
			}
		} else if (mUIID == 22) {
			final String requestId = getArguments().getString("stove_request_id");
			// This local shadows the field and is read again from the arguments, defaulting to
			// false.
			boolean isTransfer = getArguments().getBoolean("stove_transfer", false);
			ArrayList<Bundle> termsList = new ArrayList<>();
			ArrayList<TermModel> _list = mTermList;

			for (int i = 0; i < _list.size(); i++) {
				TermModel _model = _list.get(i);
				Bundle _termBundle = new Bundle();

				_termBundle.putLong("term_type", _model.getTerm_type());
				_termBundle.putLong("term_seq", _model.getTerm_seq());
				_termBundle.putString("agreement_yn", _model.isAgree() ? "Y" : "N");

				termsList.add(_termBundle);
			}

			RegisterFragment registerFragment = new RegisterFragment();
			registerFragment.setRequestId(requestId);
			registerFragment.setTermsList(termsList);
			registerFragment.setTransferModuleUseUI(mTransferModuleUseUI);

			// Transfer registration uses CONNECT; otherwise LOAD is used.
			if (isTransfer) {
				registerFragment.setLoadType(LoadAccountFragment.LoadType.CONNECT);
			} else {
				registerFragment.setLoadType(LoadAccountFragment.LoadType.LOAD);
			}

			replaceFragmentWithPopBackStack(R.id.palmple_container, registerFragment, UserAgreeNewFragment.class.getName());
		}
	}

	private void notifyRegisterModel(int retCode, String retMsg) {
		// Success needs both a stored account and retCode 0; anything else sends a failure
		// BaseResult with code 36.
		AccountInfo accountInfo = Stove.getAccountInfo();

		if (accountInfo != null && retCode == 0) { // Login/Guest Success
			StoveShare.setLoginRefreshToken(getActivity(), accountInfo.getRefresh_token());
			StoveShare.setLoginType(getActivity(), accountInfo.getAccount_type());

			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setAccountType(accountInfo.getAccount_type());

			// Account types 1, 10, 2, 9 and 6 are added to the recent-login list, and type 0 keeps
			// its guest refresh token; any other type gets neither.
			switch (accountInfo.getAccount_type()) {
				case 1:
				case 10:
				case 2:
				case 9:
				case 6:
					StoveLoginInfoManager.addRecentLoginInfo(getActivity(), accountInfo, true);
					break;
				case 0:
					StoveShare.setGuestRefreshToken(getActivity(), accountInfo.getRefresh_token());
					break;
			}

			loginInfo.setMemberId(accountInfo.getMemberId());
			loginInfo.setMemberNo(accountInfo.getMember_no());
			loginInfo.setNickname(accountInfo.getAccount_nickname());
			loginInfo.setProfileImgUrl(accountInfo.getProfile_img_url());
			loginInfo.setGame_access_token(accountInfo.getGame_access_token());
			loginInfo.setEmail(accountInfo.getEmail());
			loginInfo.setEmail_verify_yn(accountInfo.getEmail_verify_yn());

			RegisterModel registerModel = new RegisterModel(36, mRequestId, 0, "Success", loginInfo);

			try {
				String registerStr = StoveGson.gson.toJson(registerModel);
				JSONObject registerObj = new JSONObject(registerStr);

				// ui_num is stripped from the serialized model when it has a non-empty value,
				// before the JSON is passed on.
				if (!registerObj.optString("ui_num", "").equalsIgnoreCase("")) {
					registerObj.remove("ui_num");
				}

				StoveNotifier.notifyResult(registerObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();

				// If the model cannot be re-read as JSON, a failure result is sent instead.
				BaseResult baseResult = new BaseResult(36, mRequestId, -1, "Fail");
				StoveNotifier.notifyBaseModel(baseResult);
			}
		} else {// Login/Guest Failed
			StoveToast.showDevToast(getActivity(), "notifyRegisterModel", retCode, retMsg);

			BaseResult baseResult = new BaseResult(36, mRequestId, -1, "Fail");
			StoveNotifier.notifyBaseModel(baseResult);
		}
	}

	private void dialogPushAgree(final ArrayList<TermModel> termList) {
		// One listener serves both buttons: positive sets every term to "Y" and negative sets
		// every term to "N". Because the dialog cannot be cancelled, one of them always runs the
		// guest join.
		DialogInterface.OnClickListener _listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean isPushAgree = (which == DialogInterface.BUTTON_POSITIVE);

				ArrayList<Bundle> termsList = new ArrayList<>();

				for (int i = 0; i < termList.size(); i++) {
					Bundle _termBundle = new Bundle();

					_termBundle.putLong("term_type", termList.get(i).getTerm_type());
					_termBundle.putLong("term_seq", termList.get(i).getTerm_seq());
					_termBundle.putString("agreement_yn", isPushAgree ? "Y" : "N");

					termsList.add(_termBundle);
				}

				mPresenter.setUseUI(true);
				mPresenter.requestGuestJoin(termsList);
			}
		};

		AlertDialog.Builder _builder = new AlertDialog.Builder(getActivity());
		_builder.setMessage(getString(R.string.login_autoguest_pushagree, StoveUtils.getAppLabel(getActivity())));
		_builder.setPositiveButton(R.string.login_autoguest_pushagree_button_yes, _listener);
		_builder.setNegativeButton(R.string.login_autoguest_pushagree_button_no, _listener);
		_builder.setCancelable(false);
		_builder.show();
	}

	private void showTermAgreeAlert(boolean isAgree, boolean isNightPush) {
		// Picks one of four messages from agree or withdraw and night or day, each stamped with
		// the current time.
		String date = mDateFormat.format(new Date());
		String message = "";

		if (isAgree) {
			if (isNightPush) {
				message = getString(R.string.useragree_alert_push_nightpushagree_on, date);
			} else {
				message = getString(R.string.useragree_alert_push_pushagree_on, date);
			}
		} else {
			if (isNightPush) {
				message = getString(R.string.useragree_alert_push_nightpushagree_off, date);
			} else {
				message = getString(R.string.useragree_alert_push_pushagree_off, date);
			}
		}

		showTermAgreeAnimation(message);
	}

	private void showTermDetail(TermModel model) {
		if (model == null) {
			return;
		}

		String url = model.getTerm_url();
		TermsDetailFragment fragment = new TermsDetailFragment();
		// The URL is filled with the game id as in the single-term WebView; the third argument is
		// false.
		fragment.setTitleWithUrl(model.getTitle(), String.format(url, OnlineSetting.getInstance().getGameId()), false);

		// Uses this fragment's class name as the back-stack name, so returning resumes this screen
		// and re-checks agreement.
		replaceFragment(R.id.palmple_container, fragment, UserAgreeNewFragment.class.getName());
	}

	/**
	 * 푸시수신 동의 안내 애니메이션 화면
	 */
	private void showTermAgreeAnimation(String message) {
		final Animation animationDown = AnimationUtils.loadAnimation(getContext(),R.anim.slide_down);
		final Animation animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);

		if (tvTermAgreeAlert != null) {
			// The text is cleared before the message is appended, so each alert shows only the
			// newest message.
			tvTermAgreeAlert.setText("");
			tvTermAgreeAlert.append(message);
			tvTermAgreeAlert.startAnimation(animationDown);
			tvTermAgreeAlert.setVisibility(View.VISIBLE);
		}

		// The listeners chain slide down, slide up, then hide. They are attached after
		// startAnimation, which still works because the animation begins on the next frame; when
		// the banner is null nothing starts and neither listener fires.
		animationDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tvTermAgreeAlert.startAnimation(animationUp);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		animationUp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tvTermAgreeAlert.setVisibility(View.GONE);
				tvTermAgreeAlert.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}


	/**
	 * Not an override, so a host must forward back presses here. Only simple mode reacts; the full
	 * layout ignores back.
	 */
	public void onBackPressed() {
		// Simple UI 에서 back 버튼이 보일 때만 처리
		if (isSimpleUserAgree) {
			// The back button is visible only for mUIID 22 or 25, so other screens swallow back.
			if (!mBtBack.isShown()){
				return;
			}

			if (isModule) {
				finish();
			}else{
				// Outside a module, back pops the previous screen when one exists and otherwise
				// closes.
				if (getFragmentManager().getBackStackEntryCount() > 0){
					getFragmentManager().popBackStack();
				} else {
					finish();
				}
			}
		}
	}
}
