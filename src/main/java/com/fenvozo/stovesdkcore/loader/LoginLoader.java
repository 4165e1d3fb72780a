/*
 * Sends a login request to the auth login endpoint and delivers the parsed LoginResult through
 * LoadTask. login() builds a LoginEntity from the constructor arguments, the app version, the
 * market game id, device info and stored push and referrer data, then posts it. onTask turns any
 * exception into failure 39001 "Network Error.".
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.FbAccountInfo;
import com.fenvozo.stovesdkcore.models.LoginEntity;
import com.fenvozo.stovesdkcore.models.LoginResult;
import com.fenvozo.stovesdkcore.models.UserInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.List;

/**
 * To request server for auth
 */
public class LoginLoader  extends LoadTask<LoginResult> {

	private static final String TAG = "LoginLoader";
	private Context mContext;
	private int loginType;
	private String memberId;
	private String password;
	/**
	 * Copied into the entity as given, with no null or empty check.
	 */
	private List<FbAccountInfo> fbAccountList;
	
	/**
	 * LoginLoader Constructor
	 * @param context Context
	 * @param loginType login type
	 * @param memberId user member_id
	 * @param password user password
	 * @param fbAccountList List&lt;FbAccountInfo&gt;
	 * @param listener OnLoadListener&lt;LoginResult&gt;
	 */
	public LoginLoader(Context context, int loginType, String memberId, String password, List<FbAccountInfo> fbAccountList, OnLoadListener<LoginResult> listener) {
		super(listener);
		this.mContext = context;
		this.loginType = loginType;
		this.memberId = memberId;
		this.password = password;
		this.fbAccountList = fbAccountList;
	}

	@Override
	public
	LoginResult onTask() {
		// Every exception is caught here, including ones thrown while building the entity, so the
		// listener sees one failure path. The null returned afterwards is ignored because loadFail
		// has already set the message.
		try {
			return login(this.loginType, this.memberId, this.password);
		} catch (Exception e) {
			loadFail(39001, "Network Error.");
		}
		return null;
	}
	
	/**
	 * To request login to server
	 * @param loginType Integer login type
	 * @param memberId String user member_id field
	 * @param password String user password field
	 * @return LoginResult
	 */
	private LoginResult login(int loginType, String memberId, String password) {
		StoveLogger.d(TAG, "login()");
		LoginEntity entity = new LoginEntity();
		entity.setGame_version(StoveUtils.getAppVersion(mContext));
		entity.setMember_id(memberId);
		entity.setPassword(password);
		entity.setLogin_type(loginType);
		entity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
		entity.setDevice_info(StoveUtils.getDeviceInfo(mContext));
		entity.setFb_account_list(this.fbAccountList);
		// User info is attached only for login type 1 when the entity reports grant type
		// "password". Both UserInfo arguments receive the member id.
		if(1 == loginType && entity.getGrant_type() != null && entity.getGrant_type().equals("password")) {
			entity.setUser_info(new UserInfo(memberId, memberId));			
		}
		
		// A missing or empty push id is sent as "" instead of being left unset; push type below
		// follows the same rule.
		String pushId = StoveShare.getPushId(mContext);
		if(!StoveUtils.isNull(pushId)) {
			entity.setPush_id(pushId);
		} else {
			entity.setPush_id("");
		}
		String pushType = StoveShare.getPushType(mContext);
		if(!StoveUtils.isNull(pushType)) {
			entity.setPush_type(pushType);
		} else {
			entity.setPush_type("");
		}
		
		// Referrer Info
		entity.setReferrer(StoveShare.getReferrerInfo(mContext));
		
		StoveUrlRequest request = new StoveUrlRequest();
		// requestPost serialises the entity and maps the reply into LoginResult. Any exception it
		// throws is turned into failure 39001 by onTask.
		return request.requestPost(mContext, StoveURL.STOVE_SERVER_API_AUTH_LOGIN, entity, LoginResult.class);
	}
}
