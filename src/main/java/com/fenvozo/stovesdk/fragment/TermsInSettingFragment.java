/*
 * Lists terms documents in a settings screen and opens a tapped entry's URL in a
 * SmallWebViewFragment. onCreateView gets the request queue, creates an empty adapter, builds the
 * layout and then starts the fetch; the response adds one Bundle per JSON entry to the adapter.
 * mContext is set in onAttach and cleared in onDestroy, which also cancels requests matching TAG.
 * setSimpleUserAgree must be called before the view is built for it to hide the close button. The
 * queue add and cancel calls go through static wrappers that log, skip the call when the library
 * is reported disabled, and time it.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.JSONUtil;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TermsInSettingFragment extends StoveCoreFragment {
	private final String TAG = TermsInSettingFragment.class.getSimpleName();
	/**
	 * Held from onAttach until onDestroy; the adapter, its inflater and the request URL all read
	 * it, so they have to run between those two calls.
	 */
	private Context mContext;
	
	private ImageButton mIbBack;
	private ImageButton mIbClose;
	
	private RequestQueue mQueue;
	private ListView mLvTerms;
	private BundleAdapter mAdapter;
	/**
	 * Read only in drawLayout, so changing it after the view is built has no effect on the close
	 * button.
	 */
	private boolean isSimpleUserAgree = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StoveLogger.d(TAG, "TermsInSettingFragment onCreate()");
		FrameLayout view = new FrameLayout(mContext);
		// The queue comes from RequestManager.getInstance and is held outside this fragment, so
		// onDestroy cancels by TAG and does not stop the queue.
		mQueue = RequestManager.getInstance(mContext).getRequestQueue();
		mAdapter = new BundleAdapter();
		layoutInit(view);

		// The ListView is already bound to mAdapter when the request starts, so rows appear as
		// soon as the response fills the adapter.
		requestTerms();
		
		return view;
	}
	
	private RelativeLayout drawLayout() {
		RelativeLayout mainView = new RelativeLayout(mContext);
		setHomeLayoutSize(mainView);
		mainView.setBackgroundColor(Color.WHITE);

		// With a null parent, the layout_ attributes on the XML root are ignored, and the view is
		// added to mainView with default params.
		ScalableLayout baseView = (ScalableLayout) LayoutInflater.from(mContext).inflate(R.layout.fragment_settings_terms, null);

		mIbBack = (ImageButton) baseView.findViewById(R.id.ib_back);
		mIbBack.setOnClickListener(onClickListener);

		mIbClose = (ImageButton) baseView.findViewById(R.id.ib_close);
		mIbClose.setOnClickListener(onClickListener);

		// Only the close button is hidden; back stays available.
		if(isSimpleUserAgree){
			mIbClose.setVisibility(View.GONE);
		}

		mLvTerms = (ListView) baseView.findViewById(R.id.lv_terms);
		mLvTerms.setAdapter(mAdapter);
		mLvTerms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				Bundle item = mAdapter.getItem(pos);

				// A missing term_url falls back to an empty string, so tapping that row does
				// nothing.
				String termUrl = item.getString("term_url", "");

				if(!TextUtils.isEmpty(termUrl)) {
					SmallWebViewFragment smallWebViewFragment = new SmallWebViewFragment();
					smallWebViewFragment.setTitleWithUrl(item.getString("title"), termUrl);
					replaceFragment(R.id.palmple_container, smallWebViewFragment, TermsInSettingFragment.class.getName());
				}
			}
		});
		if( baseView == null ) {
			return mainView;
		}
		mainView.addView(baseView);

		return mainView;
	}

	
	private void layoutInit(FrameLayout container) {
		RelativeLayout layout = drawLayout();
		
		if (layout == null) {
			return;
		}
		
		container.addView(layout);
	}
	
	@Override
	public void onDestroy() {
		mContext = null;
		safedk_RequestQueue_cancelAll_52cf9317a065ab3c02fcf6ebc4762ac3(mQueue, TAG);
		super.onDestroy();
	}
	
	private class BundleAdapter extends ArrayAdapter<Bundle> {
		private final LayoutInflater mInflater;

		public BundleAdapter() {
			// Passing -1 as the resource only works because getView is overridden and never uses
			// ArrayAdapter's default view creation.
			super(mContext, -1);
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused, and a new cell is inflated only when there is none
			// to reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_settings_terms, null);
			}

			Bundle item = getItem(position);

			String title = item.getString("title");
			String titleSub = item.getString("title_sub");

			// The title is coloured black and the optional title_sub is appended right after it in
			// red; a 5-char title with a 4-char title_sub gives black over 0 to 5 and red over 5
			// to 9. Each entry needs a title, since title.length() is called on it.
			SpannableStringBuilder text = new SpannableStringBuilder();
			text.append(title);
			text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(!TextUtils.isEmpty(titleSub)) {
				text.append(titleSub);
				text.setSpan(new ForegroundColorSpan(Color.RED), title.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			TextView tv_term = (TextView) convertView.findViewById(R.id.tv_term);
			tv_term.setText(text);

			return convertView;
		}
	};
	
	private void requestTerms(){
		// Builds base/1/appVersion/language?market_game_id=...&term_type=0, where the language
		// comes from the current locale in lower case; a ko_KR locale gives ko.
		Locale locale = StoveUtils.getCurrentLocale(mContext);
		
		StringBuilder sb = new StringBuilder();
		sb.append(StoveURL.STOVE_SERVER_URL_MEMBER_GET_TERMS)
		  .append("/").append("1")
		  .append("/").append(StoveUtils.getAppVersion(mContext))
		  .append("/").append(locale.getLanguage().toLowerCase())
		  .append("?").append("market_game_id=").append(OnlineSetting.getInstance().getMarketGameId())
		  .append("&").append("term_type=0");
		
		// Both listeners destroy this progress bar, so it is removed on success and on a network
		// error.
		StoveProgress.createProgressBar(mContext, false);
		JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, 
				Request.Method.GET,
				sb.toString(),
				null, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						StoveProgress.destroyProgressBar();
						StoveLogger.d(TAG, response.toString());
						
						// optInt returns 0 when return_code is absent, so a response without it is
						// handled like a success.
						if(response.optInt("return_code") == 0) {
							JSONArray jsonArray = response.optJSONArray("terms_info_list");
							
							if(jsonArray != null && jsonArray.length() > 0) {
								for(int i=0; i<jsonArray.length(); i++) {
									// An entry that fails to convert is printed and skipped, and
									// the remaining entries still load.
									try {
										mAdapter.add(JSONUtil.getJsonToBundle(jsonArray.optJSONObject(i)));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						
						// Notify adapter.
						mAdapter.notifyDataSetChanged();
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the error is only logged and the list stays empty.
						StoveProgress.destroyProgressBar();
						StoveLogger.e(TAG, "", error);
					}
				});
		
		safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, request);
	}

	public boolean isSimpleUserAgree() {
		return isSimpleUserAgree;
	}

	public void setSimpleUserAgree(boolean simpleUserAgree) {
		this.isSimpleUserAgree = simpleUserAgree;
	}

	/**
	 * Returns null without queueing anything when DexBridge reports the library disabled;
	 * otherwise it measures p0.add between start and stop and returns its result.
	 */
	public static Request safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(RequestQueue p0, Request p1) {
		Logger.d("Volley|SafeDK: Call> Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
		// Skipped entirely when the Volley SDK is disabled.
		if (!DexBridge.isSDKEnabled("com.android.volley")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.android.volley",
				"Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
		Request request = p0.add(p1);
		instance.stopMeasure("Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
		return request;
	}

	/**
	 * When the library is reported disabled nothing is cancelled; otherwise the cancelAll call is
	 * timed the same way as add.
	 */
	public static void safedk_RequestQueue_cancelAll_52cf9317a065ab3c02fcf6ebc4762ac3(RequestQueue p0, Object p1) {
		Logger.d("Volley|SafeDK: Call> Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
		// Skipped entirely when the Volley SDK is disabled.
		if (!DexBridge.isSDKEnabled("com.android.volley")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.android.volley", "Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
		p0.cancelAll(p1);
		instance.stopMeasure("Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
	}
	
	/**
	 * Button click event processing.
	 */
	private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			// The two buttons share one listener and are told apart by reference: back defers to
			// the activity, while close calls finish.
			if(view == mIbBack){
				getActivity().onBackPressed();
			}else if(view == mIbClose){
				finish();
			}
		}
	};
	
}
