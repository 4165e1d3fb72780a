/*
 * onTask runs getAutoPopup, which sends the request with the default locale's language and
 * country. A 200 answer with return code 0 comes back with its notice list filtered. Any other
 * outcome comes back with an error code and sets extra_info, whose type is "auto". An exception is
 * reported through loadFail with 39001, and onTask then returns null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListInfo;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the auto popup notice list of the game and leaves out the notices the member chose not
 * to see again today. Failure details go into extra_info as a JSON array holding one JSON-encoded
 * string, as in ManualPopupLoader.
 */
public class AutoPopupLoader extends LoadTask<PopupNoticeListInfo> {

	private static final String TAG = "AutoPopupLoader";
	private Context context;
	private String extra_info;

	public AutoPopupLoader(Context context, OnLoadListener<PopupNoticeListInfo> listener) {
		super(listener);
		this.context = context;
		this.extra_info = "";
	}

	@Override
	public PopupNoticeListInfo onTask() {
		try {
			return getAutoPopup();
		} catch (Exception e) {
			loadFail(39001, "Network Error.");
		}
		return null;
	}

	private PopupNoticeListInfo getAutoPopup() throws Exception {
		StoveLogger.d(TAG, "getAutoPopup()");
		// Cleared first so that a failure from an earlier run does not outlive a later success.
		this.extra_info = "";
		Locale locale = Locale.getDefault();
		StoveUrlRequest.StoveHttpResponseWithMessage response = new StoveUrlRequest().send(context,
				StoveURL.STOVE_SERVER_API_SDKWEB_POPUPNOTICE_AUTO, locale.getLanguage(), locale.getCountry());
		PopupNoticeListInfo ret;
		JSONObject extra_info_obj = new JSONObject();
		extra_info_obj.put("type", "auto");
		// For example, HTTP 503 gives return code 39001 and extra_info
		// ["{\"type\":\"auto\",\"error_code\":503,...}"].
		if (response.getResponseCode() != 200) {
			StoveLogger.d(TAG, "response.getResponseCode() : " + response.getResponseCode());
			ret = new PopupNoticeListInfo();
			ret.setReturn_code(39001);
			ret.setReturn_message("Network Error");
			extra_info_obj.put("error_code", response.getResponseCode());
			extra_info_obj.put("error_message", response.getResponseMessage());
		} else {
			StoveLogger.d(TAG, "response.getResponseBody() : " + response.getResponseBody());
			// An empty body parses to null, and the return code read then throws into onTask's
			// catch.
			ret = StoveGson.gson.fromJson(response.getResponseBody(), PopupNoticeListInfo.class);
			if (ret.getReturn_code() == 0) {
				if (ret.getNotice_list() != null) {
					ArrayList<NoticeListInfo> shown = new ArrayList<NoticeListInfo>();
					for (NoticeListInfo notice : ret.getNotice_list()) {
						// A notice stays only when checkPopupNoticeList is true for its
						// notice_seq; a null list is left null.
						if (StoveShare.checkPopupNoticeList(context, notice.getNotice_seq())) {
							shown.add(notice);
						}
					}
					ret.setNotice_list(shown);
				}
				return ret;
			}
			// For a nonzero return code, extra_info gets that code but no message, and the parsed
			// result is returned unchanged.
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
