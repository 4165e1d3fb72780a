/*
 * Fetches a manual popup URL and returns a PopupNoticeListManualInfo holding a return code and a
 * URL. getManualPopup sends the request with the device's default language and country. It maps
 * HTTP and server errors to a code with a null URL and records the error details in extra_info as
 * a JSON array string. Callers read that string through getExtraInfo after the task ends.
 * Exceptions inside the fetch are logged and produce a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.models.PopupNoticeListManualInfo;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManualPopupLoader extends LoadTask<PopupNoticeListManualInfo> {

	private static final String TAG = "ManualPopupLoader";
	private Context context;
	private String url;
	/**
	 * Stays "" on success and when an exception occurs. Otherwise it holds a one-element JSON
	 * array whose element is the error object serialised as a string.
	 */
	private String extra_info;
	
	public ManualPopupLoader(Context context, String url, OnLoadListener<PopupNoticeListManualInfo> listener) {
		super(listener);
		this.context = context;
		this.url = url;
		this.extra_info = "";
	}

	@Override
	public PopupNoticeListManualInfo onTask() {
		try {
			return getManualPopup();
		} catch (Exception e) {
			loadFail(39001, "Network Error.");
		}
		return null;
	}
	
	private PopupNoticeListManualInfo getManualPopup() {
		StoveLogger.d(TAG, "getManualPopup()");
		PopupNoticeListManualInfo ret = new PopupNoticeListManualInfo();
		JSONArray extra_info_array;
		JSONObject extra_info_obj;
		StoveUrlRequest request = new StoveUrlRequest();
		// Reset on every run, so an error from an earlier run is not read after a later one.
		this.extra_info = "";
		try {
			Locale locale = Locale.getDefault();
			StoveUrlRequest.StoveHttpResponseWithMessage response = request.send(context, url, locale.getLanguage(), locale.getCountry());
			// Any status other than 200, including other 2xx codes, is treated as failure and gets
			// code 39001.
			if(response.getResponseCode() != 200) {
				StoveLogger.d(TAG, "response.getReturnCode() : " + response.getResponseCode());
				ret.setReturn_code(39001);
				ret.setReturn_url(null);
				extra_info_obj = new JSONObject();
				extra_info_obj.put("type", "manual");
				extra_info_obj.put("error_code", response.getResponseCode());
				extra_info_obj.put("error_message", response.getResponseMessage());
				extra_info_array = new JSONArray();
				// The object is added in its string form. A 404 therefore yields an array holding
				// one escaped string such as "{\"type\":\"manual\",\"error_code\":404,...}", not a
				// nested object.
				extra_info_array.put(extra_info_obj.toString());
				this.extra_info = extra_info_array.toString();
				return ret;
			} else {
				StoveLogger.d(TAG, "response.getResponseBody() : " + response.getResponseBody());
				JSONObject resultJson = new JSONObject(response.getResponseBody());
				StoveLogger.d(TAG, "resultJson : " + ((resultJson == null) ? "null" : resultJson.toString()));
				// optInt returns 0 when return_code is absent or not numeric, so a body without
				// that field is treated as success.
				ret.setReturn_code(resultJson.optInt("return_code"));
				ret.setReturn_url(resultJson.optString("return_url"));
				// On a server-side error the URL is cleared, and the extra info carries only the
				// type and the code, with no message.
				if(ret.getReturn_code() != 0) {
					ret.setReturn_url(null);
					extra_info_obj = new JSONObject();
					extra_info_obj.put("type", "manual");
					extra_info_obj.put("error_code", ret.getReturn_code());
					extra_info_array = new JSONArray();
					extra_info_array.put(extra_info_obj.toString());
					this.extra_info = extra_info_array.toString();
					return ret;
				}
				// An empty URL is turned into null, so callers check a single value.
				if(StoveUtils.isNull(ret.getReturn_url())) {
					ret.setReturn_url(null);
					return ret;
				}
				return ret;
			}
		} catch (IllegalStateException ise) {
			StoveLogger.e(TAG, ise.toString());
		} catch (IOException ioe) {
			StoveLogger.e(TAG, ioe.toString());
		} catch (Exception e) {
			StoveLogger.e(TAG, e.toString());
		}
		return null;
	}
	
	/**
	 * Returns "" until a run reaches one of the error branches, so it is only meaningful once the
	 * task has finished.
	 */
	public String getExtraInfo() {
		return this.extra_info;
	}
}
