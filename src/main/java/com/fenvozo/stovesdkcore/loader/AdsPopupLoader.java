/*
 * onTask runs getAdsPopup, which posts the game id and then returns one of two things. A 200
 * answer with return code 0 comes back with its filtered banner list. Any other outcome comes back
 * with an error code and sets extra_info. An exception anywhere in that path goes to loadFail with
 * 39001, and onTask returns null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.PopupAds;
import com.fenvozo.stovesdkcore.models.PopupAdsListInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ads popup banner list of the game and leaves out the banners the member chose not
 * to see again today. Failure details go into extra_info as a JSON array holding one JSON-encoded
 * string, as in ManualPopupLoader.
 */
public class AdsPopupLoader extends LoadTask<PopupAdsListInfo> {

	private static final String TAG = "AdsPopupLoader";
	private Context context;
	/**
	 * Stays empty before any fetch and after a success; after a failure it looks like
	 * ["{\"type\":\"ads\",\"error_code\":500,...}"].
	 */
	private String extra_info;

	public AdsPopupLoader(Context context, OnLoadListener<PopupAdsListInfo> listener) {
		super(listener);
		this.context = context;
		this.extra_info = "";
	}

	@Override
	public PopupAdsListInfo onTask() {
		try {
			return getAdsPopup();
		} catch (Exception e) {
			loadFail(39001, "Network Error.");
		}
		return null;
	}

	private PopupAdsListInfo getAdsPopup() throws Exception {
		StoveLogger.d(TAG, "getAdsPopup()");
		// Cleared first so that a failure from an earlier run does not outlive a later success.
		this.extra_info = "";
		Locale locale = Locale.getDefault();
		// The banner list address names no game, so the market game id goes in the form body.
		String requestData = "market_game_id=" + URLEncoder.encode(OnlineSetting.getInstance().getMarketGameId(), "UTF-8");
		StoveUrlRequest.StoveHttpResponseWithMessage response = new StoveUrlRequest().send(context,
				StoveURL.STOVE_SERVER_API_SDKWEB_POPUPNOTICE_ADS, null, requestData, null, locale.getLanguage(), locale.getCountry());
		PopupAdsListInfo ret;
		JSONObject extra_info_obj = new JSONObject();
		extra_info_obj.put("type", "ads");
		// For a non-200 status, a result with 39001 is made up here, and extra_info records the
		// HTTP status and its message.
		if (response.getResponseCode() != 200) {
			StoveLogger.d(TAG, "response.getResponseCode() : " + response.getResponseCode());
			ret = new PopupAdsListInfo();
			ret.setReturn_code(39001);
			ret.setReturn_message("Network Error");
			extra_info_obj.put("error_code", response.getResponseCode());
			extra_info_obj.put("error_message", response.getResponseMessage());
		} else {
			StoveLogger.d(TAG, "response.getResponseBody() : " + response.getResponseBody());
			ret = StoveGson.gson.fromJson(response.getResponseBody(), PopupAdsListInfo.class);
			if (ret.getReturn_code() == 0) {
				if (ret.getBanner_list() != null) {
					ArrayList<PopupAds> shown = new ArrayList<PopupAds>();
					for (PopupAds banner : ret.getBanner_list()) {
						// Keeps a banner only when checkPopupAdsList returns true for its event
						// number. The list is replaced with a new one even when nothing is
						// dropped, and a null list is left null.
						if (StoveShare.checkPopupAdsList(context, banner.getEvent_no())) {
							shown.add(banner);
						}
					}
					ret.setBanner_list(shown);
				}
				return ret;
			}
			// On a server-side failure only the server's return code goes in, with no
			// error_message, and the parsed result is returned as it is.
			extra_info_obj.put("error_code", ret.getReturn_code());
		}
		JSONArray extra_info_array = new JSONArray();
		extra_info_array.put(extra_info_obj.toString());
		this.extra_info = extra_info_array.toString();
		return ret;
	}

	public String getExtraInfo() {
		return this.extra_info;
	}
}
