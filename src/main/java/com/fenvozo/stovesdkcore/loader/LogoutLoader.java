/*
 * Posts a LogoutEntity to the auth logout endpoint and delivers the parsed LogoutResult. Any
 * exception becomes failure 39001 "Network Error.".
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.LogoutEntity;
import com.fenvozo.stovesdkcore.models.LogoutResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class LogoutLoader extends LoadTask<LogoutResult> {
	private static final String TAG = "LogoutLoader";
	private Context context;
	
	public LogoutLoader(Context context, OnLoadListener<LogoutResult> listener) {
		super(listener);
		this.context = context;
	}

	@Override
	public LogoutResult onTask() {
		try {
			// If logout() returns null without throwing, the listener receives
			// onLoadSuccess(null), because only loadFail marks a failure.
			return logout();
		} catch (Exception e) {
			loadFail(39001, "Network Error.");
		}
		return null;
	}
	
	private LogoutResult logout() {
		StoveLogger.d(TAG, "logout()");
		StoveUrlRequest request = new StoveUrlRequest();
		LogoutEntity entity = new LogoutEntity();
		return request.requestPost(context, StoveURL.STOVE_SERVER_API_AUTH_LOGOUT, entity, LogoutResult.class);
	}
}
