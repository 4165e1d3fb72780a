/*
 * Shows an app-update prompt built from an UpdateInfo, which comes from setUpdateInfo or from a
 * JSON message in the host activity's intent, the intent taking precedence. When
 * Stove.isReturnNotice() is set, no prompt is shown: the fragment marks the update as cancelled,
 * sends the cancel request at once and returns an empty view. Otherwise layoutInit binds the views
 * and the shared click listener, then setUpdate fills them. This runs at creation and again on
 * each configuration change, after the layout is re-inflated into the existing root. Cancel
 * requests cancellation; update opens the update URL directly on Wi-Fi and shows a confirmation
 * panel on other networks.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class UpdateFragment extends StoveCoreFragment {

	private final String TAG = "UpdateFragment";

	/**
	 * Must be non-null by the time layoutInit runs, since setUpdate and updateMarket read it
	 * without a check; a parsed intent message replaces any value given through setUpdateInfo.
	 */
	private UpdateInfo updateInfo;
	private String mRequestId;

	private LinearLayout llWiFi;
	private LinearLayout llUpdate;
	private LinearLayout llUpdateTwo;
	private TextView tvUpdateVersion;
	private TextView tvUpdateContent;
	private Button btCancel;
	private Button btUpdate;
	private Button btDelete;
	private Button btWifiCancel;
	private Button btWifiUpdate;

	public void setUpdateInfo(UpdateInfo info) {
		updateInfo = info;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// In this mode the layout is never inflated, so none of the view fields are bound and the
		// bare View returned below is what onConfigurationChanged later sees.
		if (Stove.isReturnNotice()) {
			Stove.setUpdateCancel(true);
			// The request id is read from the intent extras here so the cancel request carries it.
			if (getActivity().getIntent() != null) {
				mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
			}
			requestUpdateCancel(getActivity(), mRequestId);
			return new View(getContext());
		}

		View view = inflater.inflate(R.layout.fragment_update, container, false);

		if (getActivity().getIntent() != null) {
			try {
				mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
				String message = getActivity().getIntent().getStringExtra("palmple_message");
				// A missing message keeps whatever setUpdateInfo supplied.
				if(message != null){
					updateInfo = StoveGson.gson.fromJson(message, UpdateInfo.class);
				}
			} catch (Exception e) {
				StoveLogger.e(TAG, "UpdateInfo Parsing Error.");
				// finish() does not stop this method, so it returns here before layoutInit and
				// setUpdate read updateInfo, which may be null.
				finish();
				return view;
			}
		}

		layoutInit(view);

		return view;
	}

	private void layoutInit(View view) {

		llWiFi = (LinearLayout) view.findViewById(R.id.ll_wifi);
		llUpdate = (LinearLayout) view.findViewById(R.id.ll_update);
		llUpdateTwo = (LinearLayout) view.findViewById(R.id.ll_update_two);
		tvUpdateVersion = (TextView) view.findViewById(R.id.tv_update_version);
		tvUpdateContent = (TextView) view.findViewById(R.id.tv_update_content);
		btCancel = (Button) view.findViewById(R.id.bt_update_cancel);
		btUpdate = (Button) view.findViewById(R.id.bt_update_update);
		btDelete = (Button) view.findViewById(R.id.bt_update_delete);
		btWifiCancel = (Button) view.findViewById(R.id.bt_wifi_cancel);
		btWifiUpdate = (Button) view.findViewById(R.id.bt_wifi_update);

		btCancel.setOnClickListener(clickListener);
		btUpdate.setOnClickListener(clickListener);
		btDelete.setOnClickListener(clickListener);
		btWifiCancel.setOnClickListener(clickListener);
		btWifiUpdate.setOnClickListener(clickListener);

		setUpdate();

	}

	private void setUpdate() {

		/* Update Version */
		if (updateInfo.getUpdate_version() != null && updateInfo.getUpdate_version().length() > 0) {
			tvUpdateVersion.setVisibility(View.VISIBLE);
			tvUpdateVersion.setText(getString(R.string.common_ui_label_updateversion, updateInfo.getUpdate_version()));
		} else {
			tvUpdateVersion.setVisibility(View.GONE);
			tvUpdateVersion.setText("");
		}

		/* Update Code */
		if (updateInfo.getUpdate_code() == 1) {
			llUpdateTwo.setVisibility(View.VISIBLE);
			btDelete.setVisibility(View.GONE);
		} else if (updateInfo.getUpdate_code() == 2) {
			llUpdateTwo.setVisibility(View.GONE);
			btDelete.setVisibility(View.VISIBLE);
			btDelete.setText(R.string.common_ui_button_update);
		}

		tvUpdateContent.setText(getString(R.string.common_ui_label_updatecontents, StoveUtils.getAppLabel(getActivity())));
	}

	private StoveSingleClickListener clickListener = new StoveSingleClickListener() {

		@Override
		public void onSingleClick(View v) {

			if (v == btCancel) {
				Stove.setUpdateCancel(true);
				requestUpdateCancel(getActivity(), mRequestId);
			} else if (v == btDelete || v == btUpdate) {

				// The result is matched against ConnectivityManager type constants, with -1
				// meaning the network info could not be read.
				int acitiveNetworkNumber = StoveUtils.getAcitiveNetworkInfo(getActivity());
				switch (acitiveNetworkNumber) {
					case -1: /* Network info load fail */
						StoveToast.showToast(getActivity(), R.string.common_ui_label_networkcontents);
						break;
					case ConnectivityManager.TYPE_WIFI: /* Wi-Fi Connecting */
						updateMarket();
						break;
					// Any other connection type swaps the update panel for the Wi-Fi warning
					// panel; its cancel button swaps back and its update button proceeds anyway.
					default: /* Mobile Connecting */
						llUpdate.setVisibility(View.GONE);
						llWiFi.setVisibility(View.VISIBLE);
						break;
				}

			} else if (v == btWifiCancel) {
				llUpdate.setVisibility(View.VISIBLE);
				llWiFi.setVisibility(View.GONE);
			} else if (v == btWifiUpdate) {
				updateMarket();
			}
		}
	};

	private void updateMarket() {
		// A null or empty URL only shows a toast; a parse or launch failure, such as no app able
		// to open the URL, is logged rather than thrown.
		if(StoveUtils.isNull(updateInfo.getUpdate_url())){
			StoveToast.showToast(getActivity(), "UpdateUrl not exist!!");
		}else{
			try {
				Uri updateUrl = Uri.parse(updateInfo.getUpdate_url());
				Intent intent = new Intent(Intent.ACTION_VIEW, updateUrl);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				StoveLogger.e(TAG, e.toString());
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Skips the plain View returned in return-notice mode, and a null view, since neither can
		// hold a re-inflated layout.
		if (!(getView() instanceof ViewGroup)) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ViewGroup container = (ViewGroup) getView();

		populateViewForOrientation(inflater, container);
	}

	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup cont) {
		// The new layout is inflated into the old root, so layoutInit rebinds every field to the
		// new children. Panel visibility returns to the layout default, so an open Wi-Fi warning
		// panel is closed.
		cont.removeAllViewsInLayout();
		inflater.inflate(R.layout.fragment_update, cont);
		layoutInit(cont);
	}
}
