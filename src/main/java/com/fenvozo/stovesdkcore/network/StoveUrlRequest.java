/*
 * Sends HTTP requests through HttpURLConnection connections instrumented by Firebase Performance,
 * and returns either the raw status and body or the body mapped by Gson to a caller class. The
 * request* methods prepare a JSON string, call a matching send* method, swallow any exception from
 * it, and hand a returned body to Gson. The send* methods open the connection, set headers, write
 * the body for POST and PUT, then read the reply. Headers are built from shared state read on
 * every call: the access token from Stove, the GDS info from StoveShare and the static world id.
 * No connection or response is kept between calls.
 */
package com.fenvozo.stovesdkcore.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Wraps HttpURLConnection calls for POST, GET, PUT and DELETE. Every request carries the shared
 * device headers (OS-Type, OS-Version, SDK-Version) plus GDS-Info and ServerID when those are
 * non-empty, and uses 5000 ms connect and read timeouts. The request* methods return the body
 * parsed by Gson as clazz, or null on any failure; the send* methods return the raw status and
 * body.
 */
public class StoveUrlRequest {

	/**
	 * Log tag used by every StoveLogger call in this class.
	 */
	private static final String TAG = "StoveUrlRequest";

	/**
	 * Uses the device default locale, so a default of Korean in Korea sends Accept-Language ko-KR;
	 * the body goes through sendJsonPost, which applies no extra header map.
	 */
	public <T> T requestPost(Context context, String path, Object obj, Class<T> clazz){
		Locale locale = Locale.getDefault();
		return requestPost(context, path, obj, clazz, locale.getLanguage(), locale.getCountry());
	}

	/**
	 * The object is serialized with Gson and re-parsed as a JSONObject, so it must serialize to a
	 * JSON object; an array or primitive throws here, is caught, and the method returns null.
	 */
	public <T> T requestPost(Context context, String path, HashMap<String, String> header, Object obj, Class<T> clazz){
		StoveLogger.i(TAG, "requestPost url : " + path);
		T rel = null;
		StoveHttpResponse response = null;

		Locale locale = Locale.getDefault();

		JSONObject jObj = null;
		try {
			jObj = new JSONObject(StoveGson.gson.toJson(obj));

			// The header-taking sendPost applies the map after its defaults, so an entry in header
			// can replace the application/json Content-Type passed here.
			response = sendPost(context, path, header, jObj.toString(), "application/json",
					locale.getLanguage(), locale.getCountry());
		}catch (Exception e) {
			// The failure is only printed; response stays null, the parse step is skipped and null
			// is returned.
			e.printStackTrace();
		}

		// Only a response carrying a message reaches Gson; the FileNotFoundException path in
		// sendPost leaves the message unset, so such a reply also yields null here.
		if(response != null && !StoveUtils.isNull(response.getReturnMessage())){
			try {
				rel = StoveGson.gson.fromJson(response.getReturnMessage(), clazz);
			} catch (Exception e) {
				rel = null;
			}
		}
		return rel;
	}

	/**
	 * The body is already a string and is sent unchanged, so unlike the Object overload it need
	 * not be a JSON object; Content-Type is still declared as application/json.
	 */
	public <T> T requestPost(Context context, String path, HashMap<String, String> header, String jObj, Class<T> clazz){
		StoveLogger.i(TAG, "requestPost url : " + path);
		T rel = null;
		StoveHttpResponse response = null;

		Locale locale = Locale.getDefault();

		try {
			response = sendPost(context, path, header, jObj, "application/json",
					locale.getLanguage(), locale.getCountry());
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(response != null && !StoveUtils.isNull(response.getReturnMessage())){
			try {
				rel = StoveGson.gson.fromJson(response.getReturnMessage(), clazz);
			} catch (Exception e) {
				rel = null;
			}
		}
		return rel;
	}

	/**
	 * Caller-chosen language and country feed Accept-Language; the JSONObject goes through
	 * sendJsonPost, so no extra header map is applied.
	 */
	public <T> T requestPost(Context context, String path, Object obj, Class<T> clazz, String language, String country){
		StoveLogger.i(TAG, "requestPost url : " + path);
		T rel = null;
		StoveHttpResponse response = null;

		JSONObject jObj = null;
		try {
			jObj = new JSONObject(StoveGson.gson.toJson(obj));

			response = sendJsonPost(context, path, jObj, language, country);
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(response != null && !StoveUtils.isNull(response.getReturnMessage())){
			try {
				rel = StoveGson.gson.fromJson(response.getReturnMessage(), clazz);
			} catch (Exception e) {
				rel = null;
			}
		}
		return rel;
	}

	/**
	 * Posts a ready JSON string with the default locale and no extra headers; any IOException
	 * reaches the caller.
	 */
	public StoveHttpResponse sendJsonPost(Context context, String urlString, String json) throws IOException{
		Locale locale = Locale.getDefault();
		return sendPost(context, urlString, json, "application/json",
				locale.getLanguage(), locale.getCountry());
	}

	public StoveHttpResponse sendJsonPost(Context context, String urlString, JSONObject json, String language, String country) throws IOException{
		// json must be non-null, since toString is called on it before any connection is opened.
		return sendPost(context, urlString, json.toString(), "application/json", language, country);
	}


	/**
	 * http 통신 결과의 Stream을 StoveHttpResponse에 맞게 파싱
	 */

	public StoveHttpResponse sendPost(Context context, String urlString, String requestData, String contentType, String language, String country) throws IOException {
		URL url = null;
		HttpURLConnection httpURLConnection = null;
		OutputStream os = null;
		int responseCode = 0;
		StoveHttpResponse response = null;

		// 기본세팅
		url = new URL(urlString);
		// The cast assumes the URL opens an HttpURLConnection, as http and https URLs do; any
		// other scheme fails with a ClassCastException.
		httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setDoInput(true);
		httpURLConnection.setDoOutput(true);
		// Both timeouts are 5000 ms; a slow connect or a stalled read throws an IOException out of
		// this method.
		httpURLConnection.setReadTimeout(5000);
		httpURLConnection.setConnectTimeout(5000);
		httpURLConnection.setRequestProperty("User-Agent", "StoveUrlRequest");
		httpURLConnection.setRequestProperty("Accept",
				"text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

		// The auth-initialize endpoint gets no Authorization header even when a token is stored.
		// The match is exact string equality, so the same URL with an added query string is
		// treated as an ordinary endpoint and gets the token.
		if(!StoveURL.STOVE_SERVER_API_AUTH_INITIALIZE.equals(urlString)){
			if(!TextUtils.isEmpty(Stove.getAccessToken(context))){
				httpURLConnection.addRequestProperty("Authorization", Stove.getAccessToken(context));
			}
		}
		if(language != null && language.length() > 0){
			// Language and country are joined with a hyphen, so ko and KR give ko-KR; country is
			// used as given.
			httpURLConnection.addRequestProperty("Accept-Language", language + "-" + country);
		}

		httpURLConnection.addRequestProperty("OS-Type", "A");
		// SDK_INT is sent as a decimal string, so API level 30 becomes "30".
		httpURLConnection.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
		httpURLConnection.addRequestProperty("SDK-Version", "1.9.7.7");
		String gdsInfo = StoveShare.getGdsInfo(context);
		if(!TextUtils.isEmpty(gdsInfo)){
			httpURLConnection.addRequestProperty("GDS-Info", gdsInfo);
		}

		// setRequestProperty replaces any earlier value, so one Content-Type is set here; a null
		// contentType falls back to form encoding.
		if (contentType != null) {
			httpURLConnection.setRequestProperty("Content-Type", contentType);
		} else {
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		}

		if (!TextUtils.isEmpty(Stove.getWorld_id())) {
			httpURLConnection.addRequestProperty("ServerID", Stove.getWorld_id());
		}

		// request data 쓰기
		os = httpURLConnection.getOutputStream();
		os.write(requestData.getBytes("UTF-8"));
		os.flush();
		os.close();

		// The request is complete once the body stream is closed; getResponseCode waits for the
		// reply, and -1 means it was not valid HTTP, which returns null rather than a response
		// object.
		responseCode = httpURLConnection.getResponseCode();
		response = new StoveHttpResponse();

		if (responseCode != -1) {
			StoveLogger.d(TAG, "post responseCode : " + responseCode);

			String line = null;
			BufferedReader br = null;
			StringBuilder sb = null;

			try {
				response.setReturnCode(responseCode);
				// For error statuses getInputStream can throw FileNotFoundException, which the
				// catch turns into a response with only the code. readLine drops line breaks, so a
				// two-line body {"a":1} and {"b":2} is stored as {"a":1}{"b":2}.
				br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();

				response.setReturnMessage(sb.toString());
				StoveLogger.d(TAG, "Return value:" + response.getReturnMessage());
			} catch (FileNotFoundException e) {
				response.setReturnCode(responseCode);
				return response;
			}
		} else {
			return null;
		}

		// Reached only after the body was read; the URL and the full request data are logged at
		// debug level, joined by a question mark.
		StoveLogger.d(TAG, (urlString + "?" + requestData));

		return response;
	}

	/**
	 * Same steps as the other sendPost, except that after all default headers the entries of
	 * header are applied with setRequestProperty. Each entry replaces any value already set for
	 * that name, so a Content-Type entry of text/plain overrides contentType. A null or empty map
	 * adds nothing.
	 */
	public StoveHttpResponse sendPost(Context context, String urlString, HashMap<String, String> header, String requestData, String contentType, String language, String country) throws IOException {
		URL url = null;
		HttpURLConnection httpURLConnection = null;
		OutputStream os = null;
		int responseCode = 0;
		StoveHttpResponse response = null;

		// 기본세팅
		url = new URL(urlString);
		httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setDoInput(true);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setReadTimeout(5000);
		httpURLConnection.setConnectTimeout(5000);
		httpURLConnection.setRequestProperty("User-Agent", "StoveUrlRequest");
		httpURLConnection.setRequestProperty("Accept",
				"text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

		if(!StoveURL.STOVE_SERVER_API_AUTH_INITIALIZE.equals(urlString)){
			if(!TextUtils.isEmpty(Stove.getAccessToken(context))){
				httpURLConnection.addRequestProperty("Authorization", Stove.getAccessToken(context));
			}
		}
		if(language != null && language.length() > 0){
			httpURLConnection.addRequestProperty("Accept-Language", language + "-" + country);
		}

		httpURLConnection.addRequestProperty("OS-Type", "A");
		httpURLConnection.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
		httpURLConnection.addRequestProperty("SDK-Version", "1.9.7.7");
		String gdsInfo = StoveShare.getGdsInfo(context);
		if(!TextUtils.isEmpty(gdsInfo)){
			httpURLConnection.addRequestProperty("GDS-Info", gdsInfo);
		}

		if (contentType != null) {
			httpURLConnection.setRequestProperty("Content-Type", contentType);
		} else {
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		}

		if (!TextUtils.isEmpty(Stove.getWorld_id())) {
			httpURLConnection.addRequestProperty("ServerID", Stove.getWorld_id());
		}

		//Header 추가
		if (header != null && header.size() > 0) {
			// Keys come in HashMap order; since each is set on its own, the order does not change
			// the outcome for distinct names.
			Iterator<String> i = header.keySet().iterator();
			while (i.hasNext()) {
				String key = i.next();
				httpURLConnection.setRequestProperty(key, header.get(key));
			}
		}

		// request data 쓰기
		os = httpURLConnection.getOutputStream();
		os.write(requestData.getBytes("UTF-8"));
		os.flush();
		os.close();

		responseCode = httpURLConnection.getResponseCode();
		response = new StoveHttpResponse();

		if (responseCode != -1) {
			StoveLogger.d(TAG, "post responseCode : " + responseCode);

			String line = null;
			BufferedReader br = null;
			StringBuilder sb = null;

			try {
				response.setReturnCode(responseCode);
				br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();

				response.setReturnMessage(sb.toString());
				StoveLogger.d(TAG, "Return value:" + response.getReturnMessage());
			} catch (FileNotFoundException e) {
				response.setReturnCode(responseCode);
				return response;
			}
		} else {
			return null;
		}

		StoveLogger.d(TAG, (urlString + "?" + requestData));

		return response;
	}

	//get request
	public <T> T requestGet(Context context, String path, Class<T> clazz){
		// Default locale feeds Accept-Language, for example en and US giving en-US.
		Locale locale = Locale.getDefault();
		return requestGet(context, path, clazz, locale.getLanguage(), locale.getCountry());
	}

	/**
	 * Unlike most request* methods, a failure is logged through StoveLogger with only the
	 * exception message instead of a printed stack trace.
	 */
	public <T> T requestGet(Context context, String path, Class<T> clazz, String language, String country){
		StoveLogger.i(TAG, "requestGet url : " + path);
		T rel = null;
		StoveHttpResponse response = null;

		try {
			response = sendGet(context, path, language, country);
		}catch (Exception e) {
			StoveLogger.e(TAG, e.getMessage());
		}

		if(response != null && !StoveUtils.isNull(response.getReturnMessage())){
			try {
				rel = StoveGson.gson.fromJson(response.getReturnMessage(), clazz);
			} catch (Exception e) {
				rel = null;
			}
		}
		return rel;
	}

	/**
	 * Caller headers reach the header-taking sendGet, which applies them after the defaults;
	 * language and country come from the default locale.
	 */
	public <T> T requestGet(Context context, String path, HashMap<String, String> header, Class<T> clazz){
		StoveLogger.i(TAG, "requestGet url : " + path);
		T rel = null;
		StoveHttpResponse response = null;

		Locale locale = Locale.getDefault();

		try {
			response = sendGet(context, path, header, locale.getLanguage(), locale.getCountry());
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(response != null && !StoveUtils.isNull(response.getReturnMessage())){
			try {
				rel = StoveGson.gson.fromJson(response.getReturnMessage(), clazz);
			} catch (Exception e) {
				rel = null;
			}
		}
		return rel;
	}

	/**
	 * Default-locale shortcut; exceptions reach the caller.
	 */
	public StoveHttpResponse sendGet(Context context, String urlString) throws IOException{
		Locale locale = Locale.getDefault();
		return sendGet(context, urlString, locale.getLanguage(), locale.getCountry());
	}

	/**
	 * GET without a body: no User-Agent, Accept or Content-Type is set, and Authorization is added
	 * whenever a token is stored, with no endpoint exception. A FileNotFoundException falls
	 * through to return the response with only its code, and no request log line is written.
	 */
	public StoveHttpResponse sendGet(Context context, String urlString, String language, String country) throws IOException{
		StoveLogger.d(TAG, "sendGet url : " + urlString);

		URL url = null;
		HttpURLConnection httpURLConnection = null;
		int responseCode = 0;
		StoveHttpResponse response = null;

		// 기본세팅
		url = new URL(urlString);
		httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection.setDoInput(true);

		String accessToken = Stove.getAccessToken(context);
		if (!TextUtils.isEmpty(accessToken))
			httpURLConnection.addRequestProperty("Authorization", accessToken);

		if(language != null && language.length() > 0){
			httpURLConnection.addRequestProperty("Accept-Language", language + "-" + country);
		}
		httpURLConnection.setReadTimeout(5000);
		httpURLConnection.setConnectTimeout(5000);

		httpURLConnection.addRequestProperty("OS-Type", "A");
		httpURLConnection.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
		httpURLConnection.addRequestProperty("SDK-Version", "1.9.7.7");
		String gdsInfo = StoveShare.getGdsInfo(context);
		if (!TextUtils.isEmpty(gdsInfo)) {
			httpURLConnection.addRequestProperty("GDS-Info", gdsInfo);
		}
		//World ID 추가
		if (!TextUtils.isEmpty(Stove.getWorld_id())) {
			httpURLConnection.addRequestProperty("ServerID", Stove.getWorld_id());
		}

		// With no output stream, this call is what connects and sends the request.
		responseCode = httpURLConnection.getResponseCode();
		response = new StoveHttpResponse();

		if (responseCode != -1) {
			StoveLogger.d(TAG, "responseCode : " + responseCode);

			String line = null;
			BufferedReader br = null;
			StringBuilder sb = null;
			try {
				response.setReturnCode(responseCode);
				br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();

				response.setReturnMessage(sb.toString());
				StoveLogger.d(TAG, "Return value:" + response.getReturnMessage());
			} catch (FileNotFoundException e) {
				response.setReturnCode(responseCode);
			}
		} else {
			return null;
		}

		return response;
	}

	/**
	 * Same as the other sendGet, then the caller headers are applied last with setRequestProperty,
	 * replacing defaults of the same name. header is checked only for null; an empty map simply
	 * adds nothing.
	 */
	public StoveHttpResponse sendGet(Context context, String urlString, HashMap<String, String> header, String language, String country) throws IOException{
		StoveLogger.d(TAG, "sendGet url : " + urlString);

		URL url = null;
		HttpURLConnection httpURLConnection = null;
		int responseCode = 0;
		StoveHttpResponse response = null;

		// 기본세팅
		url = new URL(urlString);
		httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection.setDoInput(true);

		String accessToken = Stove.getAccessToken(context);
		if (!TextUtils.isEmpty(accessToken))
			httpURLConnection.addRequestProperty("Authorization", accessToken);

		if(language != null && language.length() > 0){
			httpURLConnection.addRequestProperty("Accept-Language", language + "-" + country);
		}
		httpURLConnection.setReadTimeout(5000);
		httpURLConnection.setConnectTimeout(5000);

		httpURLConnection.addRequestProperty("OS-Type", "A");
		httpURLConnection.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
		httpURLConnection.addRequestProperty("SDK-Version", "1.9.7.7");
		String gdsInfo = StoveShare.getGdsInfo(context);
		if (!TextUtils.isEmpty(gdsInfo)) {
			httpURLConnection.addRequestProperty("GDS-Info", gdsInfo);
		}
		//World ID 추가
		if (!TextUtils.isEmpty(Stove.getWorld_id())) {
			httpURLConnection.addRequestProperty("ServerID", Stove.getWorld_id());
		}

		//Header 추가
		if (header != null) {
			Iterator<String> i = header.keySet().iterator();
			while (i.hasNext()) {
				String key = i.next();
				httpURLConnection.setRequestProperty(key, header.get(key));
			}
		}

		responseCode = httpURLConnection.getResponseCode();
		response = new StoveHttpResponse();

		if (responseCode != -1) {
			StoveLogger.d(TAG, "responseCode : " + responseCode);

			String line = null;
			BufferedReader br = null;
			StringBuilder sb = null;
			try {
				response.setReturnCode(responseCode);
				br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();

				response.setReturnMessage(sb.toString());
				StoveLogger.d(TAG, "Return value:" + response.getReturnMessage());
			} catch (FileNotFoundException e) {
				response.setReturnCode(responseCode);
			}
		} else {
			return null;
		}

		return response;
	}

	//put request
	public StoveHttpResponse sendJsonPut(Context context, String urlString, JSONObject json, boolean isIncludeAccessToken) throws IOException{
		// Passes a null header map and no locale, since sendPut sends no Accept-Language.
		return sendPut(context, urlString, json.toString(), "application/json", null, isIncludeAccessToken);
	}

	/**
	 * Returns null if serialization or the call throws. Gson parse failures of the body are also
	 * swallowed to null here, as in POST, GET and DELETE.
	 */
	public <T> T requestPut(Context context, String path, Object obj, Class<T> clazz, boolean isIncludeAccessToken){
		StoveLogger.i(TAG, "requestPut url : " + path);
		T rel = null;
		StoveHttpResponse response = null;

		JSONObject jObj = null;
		try {
			jObj = new JSONObject(StoveGson.gson.toJson(obj));

			response = sendJsonPut(context, path, jObj, isIncludeAccessToken);
		}catch (Exception e) {
			e.printStackTrace();
			return rel;
		}

		if(response != null && !StoveUtils.isNull(response.getReturnMessage())){

			try {
				rel = StoveGson.gson.fromJson(response.getReturnMessage(), clazz);
			} catch (Exception e) {
				rel = null;
			}
		}
		return rel;
	}

	/**
	 * Passes false for the token flag, so no Authorization is sent unless header supplies one;
	 * jObj is sent unchanged.
	 */
	public <T> T requestPut(Context context, String path, HashMap<String, String> header, String jObj, Class<T> clazz){
		StoveLogger.i(TAG, "requestPut url : " + path);
		T rel = null;
		StoveHttpResponse response = null;

		try {
			response = sendPut(context, path, jObj, "application/json", header, false);
		}catch (Exception e) {
			e.printStackTrace();
			return rel;
		}

		if(response != null && !StoveUtils.isNull(response.getReturnMessage())){

			try {
				rel = StoveGson.gson.fromJson(response.getReturnMessage(), clazz);
			} catch (Exception e) {
				rel = null;
			}
		}
		return rel;
	}

	/**
	 * PUT counterpart of the header-taking sendPost, with different header rules: Authorization
	 * depends only on isIncludeAccessToken, there is no endpoint exception, and no Accept-Language
	 * is sent. Return values and exception rules match sendPost.
	 */
	public StoveHttpResponse sendPut(Context context, String urlString, String requestData, String contentType, HashMap<String, String> header, boolean isIncludeAccessToken) throws IOException {
		URL url = null;
		HttpURLConnection httpURLConnection = null;
		OutputStream os = null;
		int responseCode = 0;
		StoveHttpResponse response = null;

		// 기본세팅
		url = new URL(urlString);
		httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpURLConnection.setRequestMethod("PUT");
		httpURLConnection.setDoInput(true);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setReadTimeout(5000);
		httpURLConnection.setConnectTimeout(5000);
		httpURLConnection.setRequestProperty("User-Agent", "StoveUrlRequest");
		httpURLConnection.setRequestProperty("Accept",
				"text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");


		if(isIncludeAccessToken) {
			// Unlike the other methods, there is no emptiness check on the token here; the flag
			// alone decides.
			httpURLConnection.setRequestProperty("Authorization", Stove.getAccessToken(context));
			StoveLogger.d(TAG, "AccessToken in Header");
		}
		if (contentType != null) {
			httpURLConnection.setRequestProperty("Content-Type", contentType);
		} else {
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		}

		//World ID 추가
		if (!TextUtils.isEmpty(Stove.getWorld_id())) {
			httpURLConnection.addRequestProperty("ServerID", Stove.getWorld_id());
		}

		//GdsInfo 추가
		String gdsInfo = StoveShare.getGdsInfo(context);
		if (!TextUtils.isEmpty(gdsInfo)) {
			httpURLConnection.addRequestProperty("GDS-Info", gdsInfo);
		}

		// OS 추가
		httpURLConnection.addRequestProperty("OS-Type", "A");
		httpURLConnection.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
		httpURLConnection.addRequestProperty("SDK-Version", "1.9.7.7");

		//Header 추가
		if (header != null) {
			// Applied after the token and defaults, so an Authorization entry in the map replaces
			// the one set from the flag.
			Iterator<String> i = header.keySet().iterator();
			while (i.hasNext()) {
				String key = i.next();
				httpURLConnection.setRequestProperty(key, header.get(key));
			}
		}

		// request data 쓰기
		os = httpURLConnection.getOutputStream();
		os.write(requestData.getBytes("UTF-8"));
		os.flush();
		os.close();

		responseCode = httpURLConnection.getResponseCode();
		response = new StoveHttpResponse();

		if (responseCode != -1) {
			StoveLogger.d(TAG, "responseCode : " + responseCode);

			String line = null;
			BufferedReader br = null;
			StringBuilder sb = null;

			try {
				response.setReturnCode(responseCode);
				br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();

				response.setReturnMessage(sb.toString());
				StoveLogger.d(TAG, "Return value:" + response.getReturnMessage());
			} catch (FileNotFoundException e) {
				response.setReturnCode(responseCode);
				return response;
			}
		} else {
			return null;
		}

		// As in sendPost, the URL and body are logged only when the body read succeeded.
		StoveLogger.d(TAG, (urlString + "?" + requestData));

		return response;
	}

	//delete request
	public <T> T requestDelete(Context context, String path, HashMap<String, String> header, Class<T> clazz){
		// Default locale feeds Accept-Language; the call throws nothing out, and any failure ends
		// as null.
		StoveLogger.i(TAG, "requestDelete url : " + path);
		T rel = null;
		StoveHttpResponse response = null;

		Locale locale = Locale.getDefault();

		try {
			response = sendDelete(context, path, header, locale.getLanguage(), locale.getCountry());
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(response != null && !StoveUtils.isNull(response.getReturnMessage())){
			try {
				rel = StoveGson.gson.fromJson(response.getReturnMessage(), clazz);
			} catch (Exception e) {
				rel = null;
			}
		}
		return rel;
	}

	/**
	 * DELETE with no body; the token, locale and header-map rules and the return values match the
	 * header-taking sendGet.
	 */
	public StoveHttpResponse sendDelete(Context context, String urlString, HashMap<String, String> header, String language, String country) throws IOException{
		StoveLogger.d(TAG, "sendDelete url : " + urlString);

		URL url = null;
		HttpURLConnection httpURLConnection = null;
		int responseCode = 0;
		StoveHttpResponse response = null;

		// 기본세팅
		url = new URL(urlString);
		httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpURLConnection.setRequestMethod("DELETE");
		httpURLConnection.setDoInput(true);
		String accessToken = Stove.getAccessToken(context);
		if (!TextUtils.isEmpty(accessToken))
			httpURLConnection.addRequestProperty("Authorization", accessToken);

		if(language != null && language.length() > 0){
			httpURLConnection.addRequestProperty("Accept-Language", language + "-" + country);
		}
		httpURLConnection.setReadTimeout(5000);
		httpURLConnection.setConnectTimeout(5000);

		httpURLConnection.addRequestProperty("OS-Type", "A");
		httpURLConnection.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
		httpURLConnection.addRequestProperty("SDK-Version", "1.9.7.7");
		String gdsInfo = StoveShare.getGdsInfo(context);
		if (!TextUtils.isEmpty(gdsInfo)) {
			httpURLConnection.addRequestProperty("GDS-Info", gdsInfo);
		}

		//World ID 추가
		if (!TextUtils.isEmpty(Stove.getWorld_id())) {
			httpURLConnection.addRequestProperty("ServerID", Stove.getWorld_id());
		}

		//Header 추가
		if (header != null) {
			Iterator<String> i = header.keySet().iterator();
			while (i.hasNext()) {
				String key = i.next();
				httpURLConnection.setRequestProperty(key, header.get(key));
			}
		}

		responseCode = httpURLConnection.getResponseCode();
		response = new StoveHttpResponse();

		if (responseCode != -1) {
			StoveLogger.d(TAG, "responseCode : " + responseCode);

			String line = null;
			BufferedReader br = null;
			StringBuilder sb = null;

			try {
				response.setReturnCode(responseCode);
				br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();

				response.setReturnMessage(sb.toString());
				StoveLogger.d(TAG, "Return value:" + response.getReturnMessage());
			} catch (FileNotFoundException e) {
				response.setReturnCode(responseCode);
			}
		} else {
			return null;
		}

		return response;
	}

	/**
	 * GET like sendGet, but returns StoveHttpResponseWithMessage so the caller also sees the
	 * status reason text; null again means a response code of -1.
	 */
	public StoveHttpResponseWithMessage send(Context context, String urlString, String language, String country) throws IOException {
		StoveLogger.d(TAG, "sendGet url : " + urlString);

		URL url = null;
		HttpURLConnection httpURLConnection = null;
		int responseCode = 0;
		String responseMessage = null;
		StoveHttpResponseWithMessage response = null;

		// 기본세팅
		url = new URL(urlString);
		httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection.setDoInput(true);

		String accessToken = Stove.getAccessToken(context);
		if (!TextUtils.isEmpty(accessToken)) {
			httpURLConnection.addRequestProperty("Authorization", accessToken);
		}

		if(language != null && language.length() > 0){
			httpURLConnection.addRequestProperty("Accept-Language", language + "-" + country);
		}
		httpURLConnection.setReadTimeout(5000);
		httpURLConnection.setConnectTimeout(5000);

		httpURLConnection.addRequestProperty("OS-Type", "A");
		httpURLConnection.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
		httpURLConnection.addRequestProperty("SDK-Version", "1.9.7.7");
		String gdsInfo = StoveShare.getGdsInfo(context);
		if (!TextUtils.isEmpty(gdsInfo)) {
			httpURLConnection.addRequestProperty("GDS-Info", gdsInfo);
		}

		//World ID 추가
		if (!TextUtils.isEmpty(Stove.getWorld_id())) {
			httpURLConnection.addRequestProperty("ServerID", Stove.getWorld_id());
		}

		responseCode = httpURLConnection.getResponseCode();
		// getResponseMessage gives the reason phrase of the status line, such as OK for 200; it is
		// read before the body, so it is kept even when the body read fails.
		responseMessage = httpURLConnection.getResponseMessage();
		StoveLogger.d(TAG, "responseCode : " + responseCode);
		StoveLogger.d(TAG, "responseMessage : " + responseMessage);
		response = new StoveHttpResponseWithMessage();

		if (responseCode != -1) {
			response.setResponseCode(responseCode);
			response.setResponseMessage(responseMessage);

			String line = null;
			BufferedReader br = null;
			StringBuilder sb = null;
			try {
				br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();

				response.setResponseBody(sb.toString());
				StoveLogger.d(TAG, "Return value:" + response.getResponseBody());
			} catch (FileNotFoundException e) {
				// Code and message were already set above; only the body stays null.
				response.setResponseCode(responseCode);
				response.setResponseMessage(responseMessage);
			}
		} else {
			return null;
		}

		return response;
	}

	/**
	 * Non-static inner class, so each instance keeps a reference to the StoveUrlRequest that
	 * created it, and code outside needs an outer instance to build one. Fields stay 0 and null
	 * until a send method fills them.
	 */
	public class StoveHttpResponseWithMessage {
		private int responseCode;
		private String responseMessage;
		private String responseBody;

		public int getResponseCode() {
			return responseCode;
		}

		public void setResponseCode(int responseCode) {
			this.responseCode = responseCode;
		}


		public String getResponseMessage() {
			return responseMessage;
		}

		public void setResponseMessage(String responseMessage) {
			this.responseMessage = responseMessage;
		}

		public String getResponseBody() {
			return responseBody;
		}

		public void setResponseBody(String responseBody) {
			this.responseBody = responseBody;
		}

	}

	/**
	 * POST like the header-taking sendPost, with the same header order and the same
	 * auth-initialize exception, but it also returns the reason phrase. Returns null on code -1; a
	 * FileNotFoundException on the body returns code and message only.
	 */
	public StoveHttpResponseWithMessage send(Context context, String urlString, HashMap<String, String> header, String requestData, String contentType, String language, String country) throws IOException {
		URL url = null;
		HttpURLConnection httpURLConnection = null;
		OutputStream os = null;
		int responseCode = 0;
		String responseMessage = null;
		StoveHttpResponseWithMessage response = null;

		// 기본세팅
		url = new URL(urlString);
		httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setDoInput(true);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setReadTimeout(5000);
		httpURLConnection.setConnectTimeout(5000);
		httpURLConnection.setRequestProperty("User-Agent", "StoveUrlRequest");
		httpURLConnection.setRequestProperty("Accept",
				"text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

		if(!StoveURL.STOVE_SERVER_API_AUTH_INITIALIZE.equals(urlString)){
			if(!TextUtils.isEmpty(Stove.getAccessToken(context))){
				httpURLConnection.addRequestProperty("Authorization", Stove.getAccessToken(context));
			}
		}
		if(language != null && language.length() > 0){
			httpURLConnection.addRequestProperty("Accept-Language", language + "-" + country);
		}

		httpURLConnection.addRequestProperty("OS-Type", "A");
		httpURLConnection.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
		httpURLConnection.addRequestProperty("SDK-Version", "1.9.7.7");
		String gdsInfo = StoveShare.getGdsInfo(context);
		if(!TextUtils.isEmpty(gdsInfo)){
			httpURLConnection.addRequestProperty("GDS-Info", gdsInfo);
		}

		if (contentType != null) {
			httpURLConnection.setRequestProperty("Content-Type", contentType);
		} else {
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		}

		if (!TextUtils.isEmpty(Stove.getWorld_id())) {
			httpURLConnection.addRequestProperty("ServerID", Stove.getWorld_id());
		}

		//Header 추가
		if (header != null && header.size() > 0) {
			Iterator<String> i = header.keySet().iterator();
			while (i.hasNext()) {
				String key = i.next();
				httpURLConnection.setRequestProperty(key, header.get(key));
			}
		}

		// request data 쓰기
		os = httpURLConnection.getOutputStream();
		os.write(requestData.getBytes("UTF-8"));
		os.flush();
		os.close();

		// The code and reason phrase are read before the body, so both are available on the error
		// path below.
		responseCode = httpURLConnection.getResponseCode();
		responseMessage = httpURLConnection.getResponseMessage();
		StoveLogger.d(TAG, "responseCode : " + responseCode);
		StoveLogger.d(TAG, "responseMessage : " + responseMessage);
		response = new StoveHttpResponseWithMessage();

		if (responseCode != -1) {
			StoveLogger.d(TAG, "post responseCode : " + responseCode);

			String line = null;
			BufferedReader br = null;
			StringBuilder sb = null;

			try {
				response.setResponseCode(responseCode);
				response.setResponseMessage(responseMessage);
				br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();

				response.setResponseBody(sb.toString());
				StoveLogger.d(TAG, "Return value:" + response.getResponseBody());
			} catch (FileNotFoundException e) {
				response.setResponseCode(responseCode);
				response.setResponseMessage(responseMessage);
				return response;
			}
		} else {
			return null;
		}

		// Logged only after a body was read, as in sendPost.
		StoveLogger.d(TAG, (urlString + "?" + requestData));

		return response;
	}
}
