/*
 * Signs a user in through Google, Facebook or Naver from one Activity-bound presenter, then turns
 * the provider's account data into a server login through requestLogin inherited from
 * RegisterPresenter. Each loginBy method records the request id and listener, checks the network
 * and launches the provider's UI. Results come back through onActivityResult (Google sign-in, the
 * credential picker and Facebook's CallbackManager), the FacebookCallback methods, or a Naver
 * handler followed by a background task. Every success path fills mUserInfo and a user-info
 * Bundle, then calls requestLoginBySocial, which hands the server response to mListener or
 * processLogin. The host must forward onActivityResult and call destroy.
 */
package com.fenvozo.stovesdkcore.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthLoginState;
import com.safedk.android.internal.special.SpecialsBridge;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.AutoLoginResult;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.FbAccountInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.UserInfo;
import com.fenvozo.stovesdkcore.models.facebook.StoveFacebookAccessTokenManager;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 소셜 로그인에 대한 Presenter
 */
public class SocialLoginPresenter extends RegisterPresenter implements GoogleApiClient.OnConnectionFailedListener, FacebookCallback<LoginResult> {

	/**
	 * Rebuilt by each successful provider path before the server request, holding the provider's
	 * email and display name.
	 */
	protected UserInfo		mUserInfo	= null;
	/**
	 * Written only through setLogin within this class; nothing here reads it.
	 */
	protected boolean		isLogin		= false;

	private static final String TAG = "SocialLoginPresenter";

	/**
	 * Built once in the constructor; stays null if building throws IllegalStateException, and
	 * loginByGoogle then skips connecting.
	 */
	private GoogleApiClient		mGcLogin;
	/**
	 * Receives every activity result through onActivityResult so that Facebook login results reach
	 * onSuccess, onCancel or onError.
	 */
	private CallbackManager		mCmLogin;
	private LoginManager		mLmLogin;

	/**
	 * Request codes that onActivityResult switches on; onConnectionFailed also uses
	 * REQ_GOOGLE_LOGIN, so a resolution result lands in the Google sign-in branch.
	 */
	private static final int 	REQ_GOOGLE_LOGIN = 0; 
	private static final int 	REQ_GOOGLE_CREDENTIAL = 1; 
	/**
	 * Graph path queried first in onSuccess; each returned entry gives a Facebook id together with
	 * an app object.
	 */
	private final String GRAPH_API_BUSISNESS	= "me/ids_for_business";




	/**
	 * Chosen on each login call, falling back to mDefaultSocialLoginListener when the caller
	 * passes null; requestLoginBySocial delivers the raw server JSON to it.
	 */
	protected OnSocialLoginListener		mListener		= null;
	/**
	 * Default handler: removes the progress bar and parses the server JSON as AutoLoginResult for
	 * processLogin.
	 */
	protected OnSocialLoginListener 	mDefaultSocialLoginListener;

	/**
	 * Set by startAuthCrediential and called only with a non-empty id picked in the hint dialog.
	 */
	private OnCredentialListener 	mCredentialListener	= null;

	/**
	 * Guards against opening a second hint picker; cleared when the REQ_GOOGLE_CREDENTIAL result
	 * arrives.
	 */
	private boolean isShowCrediential = false;
	/**
	 * Compared with the GoogleSignInResult status code to tell a user cancel apart from other
	 * sign-in failures.
	 */
	private static final int 		SIGN_IN_CANCELLED = 12501;


	/**
	 * Sets up the default listener, the Facebook SDK and callback registration, then the Google
	 * client with the sign-in and credentials APIs.
	 */
	public SocialLoginPresenter(Activity activity) {
		super(activity);
		mDefaultSocialLoginListener = new OnSocialLoginListener() {
			@Override
			public void OnResult(JSONObject result) {
				StoveProgress.destroyProgressBar();
				// The JSONObject goes through its string form so Gson can map it onto
				// AutoLoginResult.
				processLogin(mContext, StoveGson.gson.fromJson(result.toString(), AutoLoginResult.class));
			}
		};

		// The Facebook SDK is initialized only if nothing in the process has done so already.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mContext.getApplicationContext());
		}

		mCmLogin = CallbackManager.Factory.create();
		mLmLogin = LoginManager.getInstance();
		// Registers this presenter as the Facebook callback; it fires only when the host forwards
		// activity results into mCmLogin.
		mLmLogin.registerCallback(mCmLogin, this);

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();

		// An IllegalStateException while building leaves mGcLogin null; the error is only logged
		// and construction continues.
		try {
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);

			// The Google sign-in API with email scope is added through SpecialsBridge, which
			// returns the builder used for the remaining chain.
			builder = SpecialsBridge.googleApiClientBuilder_addApi(builder, Auth.GOOGLE_SIGN_IN_API, gso);

			mGcLogin = builder
					.addApi(Auth.CREDENTIALS_API)
					.build();
			mGcLogin.registerConnectionFailedListener(this);

		}catch (IllegalStateException e) {
			StoveLogger.e(TAG, "", e);
		}
	}


	public interface OnCredentialListener {
		public void OnResult(String id);
	}


	/**
	 * Forwards every result to the Facebook CallbackManager first, then handles the two Google
	 * request codes; the host Activity must call this from its own onActivityResult.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mCmLogin) {
			mCmLogin.onActivityResult(requestCode, resultCode, data);
		}

		switch (requestCode) {
		case REQ_GOOGLE_CREDENTIAL:
			// Cleared whatever the outcome so the hint picker can be opened again.
			isShowCrediential = false;

			if(null != data && Activity.RESULT_OK == resultCode) {
				Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");

				String id = credential.getId();
				// A picked credential with an empty id is ignored and the listener is not called.
				if (mCredentialListener != null && !TextUtils.isEmpty(id)) {
					mCredentialListener.OnResult(id);
				}
			}

			break;
		case REQ_GOOGLE_LOGIN:
			// Treated as a plain dismissal only when the result is not OK and there is no data; a
			// non-OK result that carries data falls through so its status can be inspected.
			if (Activity.RESULT_OK != resultCode && null == data) {
				if(isLoginModule) {
					if(mContext instanceof Activity) {
						((Activity)mContext).finish();
					}
				}

				break;
			}

			// Every branch below removes this progress bar, either directly or in the
			// requestLoginBySocial callbacks.
			StoveProgress.createProgressBar(mContext, true);

			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

			// On a user cancel with isLoginModule set and an Activity context, code 39003 is
			// reported and the Activity closes; otherwise only the progress bar is removed.
			if (result.getStatus().getStatusCode() == SIGN_IN_CANCELLED) {
				StoveProgress.destroyProgressBar();
				if(isLoginModule) {
					if(mContext instanceof Activity) {
						StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39003, "Task canceled"));
						((Activity)mContext).finish();
					}

				}
			} else {
				// An unsuccessful result passes null, which handleSignInResult treats as a
				// failure.
				handleSignInResult(result != null && result.isSuccess() ? result.getSignInAccount() : null);
			}

			break;
		}
	}


	public void setLogin(boolean login) {
		isLogin = login;
	}	// setLogin



	/**
	 * Credential Api 활용하여 ID정보 불러오기
	 * @param listener
	 */
	public void startAuthCrediential(OnCredentialListener listener) {
		// Returns at once while a picker launched earlier is still open.
		if(isShowCrediential ) {
			return;
		}

		CredentialPickerConfig pickerConfig = new CredentialPickerConfig.Builder()
				.setShowCancelButton(true)
				.setPrompt(3)
				.build();

		HintRequest hintRequest = new HintRequest.Builder()
				.setHintPickerConfig(pickerConfig)
				.setEmailAddressIdentifierSupported(true)
				.build();

		try {			
			// The listener is stored before the launch, so it is replaced even if the launch then
			// throws.
			mCredentialListener = listener;

			PendingIntent mIntent = Auth.CredentialsApi.getHintPickerIntent(mGcLogin, hintRequest);

			// The picker is launched only on API level 16 or higher.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				((Activity)mContext).startIntentSenderForResult(mIntent.getIntentSender(),REQ_GOOGLE_CREDENTIAL, null, 0, 0,0, null );
			}

			// Set only after the launch returns, so an exception leaves the flag false and allows
			// a retry.
			isShowCrediential = true;
		} catch (Exception e) {
			StoveLogger.e(TAG, "Error GMS Auth.Credentials...", e);
		}
	}



	/**
	 * Google 로그인
	 */
	public void loginByGoogle(String requestId, OnSocialLoginListener l) {
		mRequestId = requestId;

		if (null == l) {
			mListener = mDefaultSocialLoginListener;
		} else {
			mListener = l;
		}

		// With no network: shows a dialog when not in the login module and UI is enabled, or
		// reports 39001 and finishes the Activity in the login module; otherwise it returns
		// silently.
		if (!StoveUtils.isAvailableNetwork(mContext)) {
			if(!isLoginModule && mUseUI) {
					AlertDialog.Builder alert = new AlertDialog.Builder(mContext);  
					alert.setTitle(R.string.common_ui_label_networktitle);
					alert.setMessage(R.string.common_ui_label_networkcontents);
					alert.setCancelable(false);
					alert.setPositiveButton(R.string.register_ui_button_confirm, null);  
					alert.show();
			} else if(isLoginModule && mContext instanceof Activity){
				StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39001, "Network Error"));
				((Activity)mContext).finish();
			}

			return;
		}

		// A disconnected client is connected first; once connected, signOut clears the previously
		// chosen account so the account picker appears again before the sign-in intent starts.
		if (mGcLogin != null && false == mGcLogin.isConnected()) {
			mGcLogin.connect();
			mGcLogin.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

				@Override
				public void onConnected(@Nullable Bundle bundle) {
					Auth.GoogleSignInApi.signOut(mGcLogin).setResultCallback(new ResultCallback<Status>() {

						@Override
						public void onResult(@NonNull Status arg) {
							if (mContext instanceof Activity) {
								Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGcLogin);
								((Activity) mContext).startActivityForResult(intent, REQ_GOOGLE_LOGIN);
							} else {
								StoveToast.showToast(mContext, "No Activity..");
							}
						}
					});
				}

				@Override
				public void onConnectionSuspended(int i) {
				}
			});
		} else {

			// Already connected, or no client was built, so the sign-in intent starts directly.
			if (mContext instanceof Activity) {
				Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGcLogin);
				((Activity)mContext).startActivityForResult(intent, REQ_GOOGLE_LOGIN);
			} else {
				StoveToast.showToast(mContext, "No Activity..");
			}
		}
	}	//loginByGoogle



	/**
	 * Facebook 로그인
	 * @param l
	 */
	public void loginByFacebook(String requestId, OnSocialLoginListener l) {
		// Logs out any current Facebook session so each call begins a fresh login.
		if (null != mLmLogin) { 
			mLmLogin.logOut();
		}

		if (!StoveUtils.isAvailableNetwork(mContext)) {
			if(!isLoginModule && mUseUI) {
					AlertDialog.Builder alert = new AlertDialog.Builder(mContext);  
					alert.setTitle(R.string.common_ui_label_networktitle);
					alert.setMessage(R.string.common_ui_label_networkcontents);
					alert.setCancelable(false);
					alert.setPositiveButton(R.string.register_ui_button_confirm, null);  
					alert.show();
			} else if(isLoginModule && mContext instanceof Activity){
				StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39001, "Network Error"));
				((Activity)mContext).finish();
			}

			return;
		}

		// These two permissions are always requested; server configuration can only add to them.
		ArrayList<String> permissions = new ArrayList<String>();

		permissions.add("public_profile");
		permissions.add("email");

		// FACEBOOK_PERMISSIONS is URL-decoded and parsed as a JSON array of strings; for example
		// "%5B%22user_friends%22%5D" decodes to ["user_friends"] and adds one permission. A parse
		// error is only printed, leaving the base list.
		Map<String, String> configMap = OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO();

		if (null != configMap.get("FACEBOOK_PERMISSIONS")) {
			String fbPermissions = URLDecoder.decode(configMap.get("FACEBOOK_PERMISSIONS"));
			try {
				JSONArray jsonPermissions = new JSONArray(fbPermissions);
				for (int i = 0; i < jsonPermissions.length(); i++) {
					permissions.add((String)jsonPermissions.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}

		// Request id and listener are updated only when an Activity is available to host the
		// Facebook login.
		if (mContext instanceof Activity) {
			mRequestId = requestId;

			if (null == l) {
				mListener = mDefaultSocialLoginListener;
			} else {
				mListener = l;
			}

			// Removed later in onSuccess's failure and empty-list paths, onCancel, onError or the
			// server callbacks.
			StoveProgress.createProgressBar(mContext, false);

			mLmLogin.logInWithReadPermissions((Activity) mContext, permissions);
		} else {
			StoveToast.showToast(mContext, "No Activity..");
		}
	}	// loginByFacebook()



	/**
	 * Google 로그인 예외처리시 Listener
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// When Play services offers a resolution, it is started with REQ_GOOGLE_LOGIN so its
		// result goes through the Google sign-in branch.
		StoveProgress.destroyProgressBar();
		if (null != connectionResult && connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult((Activity) mContext, REQ_GOOGLE_LOGIN);
			} catch (IntentSender.SendIntentException e) {
				StoveLogger.e(TAG, "", e);
			}
		}
	}	//onConnectionFailed



	/**
	 * Facebook Sign in 성공시 Listener
	 */
	@Override
	public void onSuccess(LoginResult loginResult) {
		// Runs two chained Graph requests: business ids first, building mFbAccList, then the
		// user's id, name and email, which lead to requestLoginBySocial with the access token.
		Bundle params = new Bundle();
		params.putString("fields", "id, app");

		// The current token is handed to StoveFacebookAccessTokenManager before any Graph call
		// uses it.
		StoveFacebookAccessTokenManager.getInstance().setAccessToken(AccessToken.getCurrentAccessToken());
		GraphRequest graphMeRequest = new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				GRAPH_API_BUSISNESS,
				params,
				HttpMethod.GET,
				new GraphRequest.Callback() {

					@Override
					public void onCompleted(GraphResponse response) {
						// Cleared or created so that entries from an earlier login are never sent
						// with this one.
						if (null != mFbAccList) {
							mFbAccList.clear();
						} else {
							mFbAccList = new ArrayList<FbAccountInfo>();
						}

						if (null != response) {
							JSONObject json = response.getJSONObject();

							if (null != json) {
								JSONArray data = json.optJSONArray("data");

								if (null != data && data.length() > 0) {

									for (int i = 0; i < data.length(); i++) {
										JSONObject datum = data.optJSONObject(i);

										if (null != datum) {
											try {
												FbAccountInfo fbAccountInfo = new FbAccountInfo();
												fbAccountInfo.setFbId(datum.optString("id"));
												// An entry without an app object throws here; the
												// exception is logged and that entry skipped, so
												// only complete id and app pairs are kept.
												fbAccountInfo.setAppId(datum.optJSONObject("app").optString("id"));
												mFbAccList.add(fbAccountInfo);
											} catch (Exception ex) {
												StoveLogger.e(TAG, "Facebook Graph API Business ids Error...", ex);
											}
										}
									}
								}
							}
						}

						// No business ids counts as a failed login: a transfer in the login module
						// reports a BaseResult, the login module alone reports a LoginModel, and
						// otherwise an alert is shown.
						if (0 == mFbAccList.size()) {
							StoveProgress.destroyProgressBar();
							if(isTransfer && isLoginModule) {
								StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39110, "Facebook Login fail"));
								if(mContext instanceof Activity) {
									((Activity)mContext).finish();
								}
							} else if(isLoginModule) { 
								if(mContext instanceof Activity) {
									StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39110, "Facebook Login fail"));
									((Activity)mContext).finish();
								}
							} else {
								StoveUtils.showAlert(mContext, "", "Facebook Login fail");
							}
							return;
						}

						GraphRequest batchRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {

									@Override
									public void onCompleted(JSONObject me, GraphResponse response) {
										// Without profile data an alert is shown and no server
										// request is made.
										if (null == me) {
											StoveLogger.e(TAG, "Facebook Me Info Error...");
											StoveUtils.showAlert(mContext, R.string.check_account_or_password,
													R.string.common_ui_label_networkcontents);
											return;
										}

										// Facebook ID 추출
										String fbId = me.optString("id");
										// The Facebook access token becomes the passwd argument of
										// requestLoginBySocial.
										String accessToken = AccessToken.getCurrentAccessToken().getToken();

										// User Information 셋팅
										mUserInfo = new UserInfo();
										mUserInfo.setEmail(me.optString("email"));
										mUserInfo.setAccount_id(me.optString("name"));

										Bundle userInfo = new Bundle();
										// Missing email or name values are stored as empty strings
										// so both Bundle keys are always present.
										if (!TextUtils.isEmpty(me.optString("email"))) {
											userInfo.putString("email", me.optString("email"));
										} else {
											userInfo.putString("email", "");
										}
										if (!TextUtils.isEmpty(me.optString("name"))) {
											userInfo.putString("account_id", me.optString("name"));
										} else {
											userInfo.putString("account_id", "");
										}
										setUserInfo(userInfo);

										// 회원 유형 2: Facebook
										requestLoginBySocial(fbId, accessToken, 2, isTransfer ? 1 : 0, mFbAccList);
									}
								});

						// Fields are set after the request is built and before executeAsync sends
						// it.
						Bundle meParams = new Bundle();
						meParams.putString("fields", "id,name,email");
						batchRequest.setParameters(meParams);
						batchRequest.executeAsync();
					}
				});

		graphMeRequest.executeAsync();

	}	// onSuccess



	/**
	 * FACEBOOK SIGN IN 취소시 Listener
	 */
	@Override
	public void onCancel() {
		// A toast is always shown; the notification and finish happen only in the login module,
		// with transfers reported as BaseResult.
		StoveProgress.destroyProgressBar();
		StoveToast.showToast(mContext, "Facebook login canceled.");
		if(isTransfer && isLoginModule) {
			StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39003, "Task canceled"));
			if(mContext instanceof Activity) {
				((Activity)mContext).finish();
			}
		} else if(isLoginModule) {
			if(mContext instanceof Activity) {
				StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39003, "Task canceled"));
				((Activity)mContext).finish();
			}
			
		}
	}	//onCancel



	/**
	 * FACEBOOK SIGN IN 오류시 Listener
	 */
	@Override
	public void onError(FacebookException exception) {
		StoveProgress.destroyProgressBar();
		// Logs out only when a token exists, clearing a partial session before the retry message.
		if (null != AccessToken.getCurrentAccessToken()) {
			mLmLogin.logOut();
		}
		// The notification and finish below happen only in the login module with an Activity
		// context; code -1 marks the failure.
		StoveToast.showToast(mContext, "Facebook UserInfo is Null. Retry facebook login");
		if(isLoginModule) {
			if(mContext instanceof Activity) {
				StoveNotifier.notifyLogin(new LoginModel(mRequestId, -1, "Fail"));
				((Activity)mContext).finish();
			}
			
		}
	}	// onError



	/**
	 * Reads the client id from the app's manifest meta-data; returns an empty string only when the
	 * package lookup fails.
	 */
	private String getNaverClientId() {
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData.getString("com.fenvozo.naver.ClientId");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}	//getNaverClientId



	/**
	 * Same lookup as getNaverClientId, for the client secret key.
	 */
	private String getNaverClientSecret() {
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData.getString("com.fenvozo.naver.ClientSecret");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}	//getNaverClientSecret



	/**
	 * Same lookup as getNaverClientId, for the client name key.
	 */
	private String getNaverClientName() {
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData.getString("com.fenvozo.naver.ClientName");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}	//getNaverClientName



	/**
	 * NAVER 로그인
	 * @param l 		CallbackListner
	 */
	public void loginByNaver(String requestId, OnSocialLoginListener l) {
		// Request id and listener are set before anything else, so a network failure below reports
		// under this request id.
		mRequestId = requestId;

		if (null == l) {
			mListener = mDefaultSocialLoginListener;
		} else {
			mListener = l;
		}

		// 네이버 로그인 환경설정
		String clientId = getNaverClientId();
		String clientSecret = getNaverClientSecret();
		String clientName = getNaverClientName();

		// Naver SDK developer logging follows the StoveConfig log flag.
		OAuthLogin.getInstance().showDevelopersLog(StoveConfig.STOVE_FLAG_SHOW_LOG); // 네이버 로그인 디버깅 Log
		OAuthLogin.getInstance().init(mContext, clientId, clientSecret, clientName);

		// An existing valid Naver session is logged out so the user goes through login again.
		if (OAuthLoginState.OK.equals(OAuthLogin.getInstance().getState(mContext))) {
			OAuthLogin.getInstance().logout(mContext);
		}

		if (!StoveUtils.isAvailableNetwork(mContext)) {
			if(!isLoginModule && mUseUI) {
					AlertDialog.Builder alert = new AlertDialog.Builder(mContext);  
					alert.setTitle(R.string.common_ui_label_networktitle);
					alert.setMessage(R.string.common_ui_label_networkcontents);
					alert.setCancelable(false);
					alert.setPositiveButton(R.string.register_ui_button_confirm, null);  
					alert.show();
			} else if(isLoginModule && mContext instanceof Activity){
				StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39001, "Network Error"));
				((Activity)mContext).finish();
			}

			return;
		}

		if (mContext instanceof Activity) {
			OAuthLogin.getInstance().startOauthLoginActivity((Activity) mContext, new OAuthLoginHandler() {

				@Override
				public void run(boolean success) {
					// On success, expiry and token type are only logged; the profile is then
					// fetched in RequestNaverMeInfoApiTask.
					if (success) {
						long expiresAt = OAuthLogin.getInstance().getExpiresAt(mContext);
						String tokenType = OAuthLogin.getInstance().getTokenType(mContext);

						StoveLogger.i(TAG, "Naver expiresAt : " + expiresAt);
						StoveLogger.i(TAG, "Naver tokenType : " + tokenType);

						new RequestNaverMeInfoApiTask().execute();
					} else {
						String errorCode = OAuthLogin.getInstance().getLastErrorCode(mContext).getCode();
						String errorDesc = OAuthLogin.getInstance().getLastErrorDesc(mContext);

						StoveLogger.i(TAG, "errorCode : " + errorCode + "  errorDesc : " + errorDesc);

						// "user_cancel" maps to 39003 and any other error to -1; the notification
						// is sent in every mode, but the Activity closes only in the login module.
						if (errorCode.equals("user_cancel")) {
							StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39003, "User canceled"));
						} else {
							StoveNotifier.notifyLogin(new LoginModel(mRequestId, -1, "Fail"));
						}
						if(isLoginModule && mContext instanceof Activity) {
							((Activity)mContext).finish();
						}
					}
				}
			});
		} else {
			StoveToast.showToast(mContext, "No Activity..");
		}

	}	// loginByNaver



	/**
	 * NAVER ID 정보 불러오기
	 *
	 */
	private class RequestNaverMeInfoApiTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
		}



		/**
		 * Calls the Naver profile endpoint with the stored access token off the main thread and
		 * returns the raw response body.
		 */
		@Override
		protected String doInBackground(Void... params) {
			String url = "https://openapi.naver.com/v1/nid/me";
			String accessToken = OAuthLogin.getInstance().getAccessToken(mContext);
			return OAuthLogin.getInstance().requestApi(mContext, accessToken, url);
		}



		@Override
		protected void onPostExecute(String content) {
			JSONObject result = null;

			try {
				result = new JSONObject(content);
				StoveLogger.i(TAG, "content : " + result.toString());

				String resultCode = result.optString("resultcode");

				if (resultCode.equals("00")) {
					JSONObject response = result.getJSONObject("response");
					String naverId = response.optString("id");
					String account_id = response.optString("name");
					String email = response.optString("email");
					// The Naver id serves as both member id and token argument for
					// requestLoginBySocial.
					String transaction_token = naverId;

					mUserInfo = new UserInfo();
					mUserInfo.setEmail(email);
					mUserInfo.setAccount_id(account_id);

					// Emptied so no Facebook account entries go with a Naver login.
					mFbAccList.clear();
					Bundle userInfo = new Bundle();
					userInfo.putString("email", email);
					userInfo.putString("account_id", account_id);
					setUserInfo(userInfo);

					// 회원 유형 6: Naver
					requestLoginBySocial(naverId, transaction_token, 6, isTransfer ? 1 : 0, mFbAccList);
				} else {
					StoveNotifier.notifyLogin(new LoginModel(mRequestId, -1, result.optString("message")));
					if(isLoginModule && mContext instanceof Activity) {
						((Activity)mContext).finish();
					}
				}
			} catch (JSONException e) {
				// Malformed content reports -1 with "Fail" and closes the Activity only in the
				// login module.
				e.printStackTrace();
				StoveNotifier.notifyLogin(new LoginModel(mRequestId, -1, "Fail"));
				if(isLoginModule && mContext instanceof Activity) {
					((Activity)mContext).finish();
				}
			}
		}

	}	// RequestNaverMeInfoApiTask



	/**
	 * 소셜 정보로 로그인 요청
	 * @param memberId 			회원 ID (Facebook ID, PP Login ID)
	 * @param passwd 			패스워드 (Facebook Transaction Token, PP Login Password)
	 * @param loginType 		회원 유형 (Google, Naver, Facebook)
	 */
	protected void requestLoginBySocial(String memberId, String passwd, int loginType, int fbGuestTransfer, List<FbAccountInfo> fbAccList) {
		mMemberId = memberId;
		mPasswd = passwd;
		mLoginType = loginType;
		mFbAccList = fbAccList;
		mRefreshToken = "";

		// API 요청
		requestLogin(memberId, memberId, loginType, fbGuestTransfer, mFbAccList, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				StoveProgress.destroyProgressBar();
				// With no listener, the response is parsed as the models LoginResult rather than
				// Facebook's LoginResult.
				if (null != mListener) {
					mListener.OnResult(result);
				} else {
					processLogin(mContext, StoveGson.gson.fromJson(result.toString(), com.fenvozo.stovesdkcore.models.LoginResult.class));
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StoveProgress.destroyProgressBar();
				// In the login module the error is reported as 39001 and the Activity closes;
				// otherwise a dismissable network dialog is shown.
				if(isLoginModule) {
					if(mContext instanceof Activity) {
						StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39001, "Network Error"));
						((Activity)mContext).finish();
					}
					
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
					alert.setMessage(R.string.common_ui_label_networkcontents);
					alert.setCancelable(false);
					alert.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
						}
					});
					alert.show();
				}
			}
		});
	}




	/**
	 * 구글에서 가져온 Account 정보로 로그인 요청
	 *
	 * @param account Google Signed Account 계정
	 */
	private void handleSignInResult(GoogleSignInAccount account) {
		if (null != account) {
			String guid = account.getEmail();
			String displayName = (account.getDisplayName() == null) ? ""
					: account.getDisplayName();

			String transaction_token = guid;

			mUserInfo = new UserInfo();
			mUserInfo.setEmail(guid);
			mUserInfo.setAccount_id(displayName);

			// Created when absent and emptied so no Facebook accounts go with a Google login.
			if(null == mFbAccList ) {
				mFbAccList = new ArrayList<FbAccountInfo>();
			}
			mFbAccList.clear();

			Bundle userInfo = new Bundle();
			if (!TextUtils.isEmpty(guid)) {
				userInfo.putString("email", guid);
			} else {
				userInfo.putString("email", "");
			}
			if (!TextUtils.isEmpty(displayName)) {
				userInfo.putString("account_id", displayName);
			} else {
				userInfo.putString("account_id", "");
			}

			setUserInfo(userInfo);
			// 회원 유형 9: Google
			requestLoginBySocial(guid, transaction_token, 9, isTransfer ? 1 : 0, mFbAccList);
		} else {
			// A null account ends the attempt; in the login module with an Activity it reports -1
			// and finishes.
			StoveProgress.destroyProgressBar();
			if(isLoginModule && mContext instanceof Activity) {
				StoveLogger.e(TAG, "Google Auth Error GoogleSignInAccount is null...");
				StoveNotifier.notifyLogin(new LoginModel(mRequestId, -1, "Fail"));
				((Activity)mContext).finish();
			}
		}
	}	//handleSignInResult



	@Override
	public void destroy() {
		if(null != mGcLogin) {
			mGcLogin.disconnect();
		}
		super.destroy();
	}	//destroy



	/**
	 * Receives the raw JSON returned by the server login request.
	 */
	public interface OnSocialLoginListener {
		public void OnResult(JSONObject result);
	}


}
