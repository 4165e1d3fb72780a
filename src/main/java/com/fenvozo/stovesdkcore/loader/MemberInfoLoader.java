/*
 * Looks up member information. It reads a search type and a list of values from the JSON
 * parameters passed to the constructor, posts them as a MemberInfoEntity to the member info
 * endpoint and delivers the parsed MemberInfoResult.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.MemberInfoEntity;
import com.fenvozo.stovesdkcore.models.MemberInfoResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoLoader extends LoadTask<MemberInfoResult> {

	private static final String TAG = "MemberInfoLoader";
	private Context mContext;
	private JSONObject mParmas;
	
	public MemberInfoLoader(Context context, JSONObject parmas, OnLoadListener<MemberInfoResult> listener) {
		super(listener);
		this.mContext = context;
		this.mParmas = parmas;
	}

	@Override
	public
	MemberInfoResult onTask() {
		try {
			return getMemberInfo();
		} catch (JSONException e) {
			loadFail(39002, "Invalid Param");
		} catch (Exception e) {
			loadFail(39001, "Network Error.");
		}
		return null;
	}
	
	private MemberInfoResult getMemberInfo() throws JSONException {
		StoveLogger.d(TAG, "getMemberInfo()");
		MemberInfoEntity entity = new MemberInfoEntity();
		ArrayList<String> values = new ArrayList<String>();
		// A missing or non-array "values" entry leaves the list empty. Each element is stored
		// through toString, so [7,"abc"] becomes ["7","abc"].
		JSONArray obj = this.mParmas.optJSONArray("values");
		if(obj != null) {
			int length = obj.length();
			for(int i = 0; i < length; i++) {
				values.add(obj.get(i).toString());
			}
		}
		// optString returns "" when search_type is absent, so the request is still sent.
		entity.setType(this.mParmas.optString("search_type"));
		entity.setValue(values);
		StoveUrlRequest request	= new StoveUrlRequest();
		return request.requestPost(mContext, StoveURL.STOVE_SERVER_API_MEMBER_INFO, entity, MemberInfoResult.class);
	}
}
