package com.fenvozo.stovesdkcore.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.fragment.PopupNoticeAppFragment;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.data.qurare.QurareFile;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.AutoLoginResult;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.JoinResult;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.models.facebook.FBLoginStateResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.service.HeartbeatService;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveCore {
	private LoginPresenter mPresenter = null;

	/**
	 * A non-empty community_load_url is used directly. Otherwise a non-empty community_type_key
	 * asks the server for the URL, and COMMUNITY_HOME_URL from the online config is the fallback.
	 * The key "commnunity_url" is spelled this way on every path and is passed to the feed window
	 * as is.
	 */
	private void openCommunity(final Context context, final String requestId, final JSONObject parameter){

		try {

            // data refers to the same object as parameter, so these puts change the caller's JSON.
            JSONObject data = parameter;

            if(!data.optString("community_load_url").isEmpty()){
                data.put("commnunity_url",data.optString("community_load_url"));
                startCommunity(context,data);
                return;
            }else if(data.optString("community_type_key") != null
                    &&  !data.optString("community_type_key").isEmpty()) {

                final String community_type_key = data.optString("community_type_key");

                JsonObjectRequest request = StoveUtils.newStoveRequest(context, 0,
                        String.format(StoveURL.STOVE_SERVER_URL_SDKWEB_COMMUNITY_URL,
                                OnlineSetting.getInstance().getGameId(), community_type_key), null, new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                int return_code = response.optInt("return_code");
                                String return_message = response.optString("return_message");
                                if (return_code == 0) {
                                    try {

                                        // requestId is added to the payload only on the
                                        // server-lookup path.
                                        parameter.put("requestId", requestId);

                                        parameter.put("commnunity_url", response.optString("value"));

                                        startCommunity(context, parameter);

                                    } catch (Exception e) {
                                        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002,
                                                "Invalid Param", 200));
                                    }
                                } else {


                                    // When the server returns a non-zero code, COMMUNITY_HOME_URL
                                    // is tried before the error is reported. An empty server
                                    // message is replaced with a hint naming both settings.
                                    if (OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_HOME_URL") != null && !OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_HOME_URL").isEmpty()) {
                                        try {
                                            parameter.put("commnunity_url", OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_HOME_URL"));
                                            startCommunity(context, parameter);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002,
                                                    "Invalid Param", 200));
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(return_message)) {
                                            return_message = "Need LAUNCHUI_KEY_COMMUNITY_TYPE_KEY or COMMUNITY_HOME_URL !";
                                        }

                                        StoveToast.showDevToast(context, "LaunchUI", -1, return_message);
                                        LaunchUIModel model = new LaunchUIModel(requestId, -1, return_message, 200);

                                        StoveNotifier.notifyLaunchUI(model);
                                    }
                                }

                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                StoveLogger.e("StoveCore", "Response Error", error);
                                StoveToast.showDevToast(context, "LaunchUI", 39001, "Network Error");
                                LaunchUIModel model = new LaunchUIModel(requestId, 39001, "Network Error", 200 );
                                StoveNotifier.notifyLaunchUI(model);
                            }
                        });
                RequestManager.getInstance(context).addToRequestQueue(request);
            }else{
                if (OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_HOME_URL") != null && !OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_HOME_URL").isEmpty()) {
                	data.put("commnunity_url", OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_HOME_URL"));
                    startCommunity(context, data);
                } else {
                    StoveToast.showDevToast(context, "LaunchUI", -1, "Need LAUNCHUI_KEY_COMMUNITY_TYPE_KEY or COMMUNITY_HOME_URL !");
                    LaunchUIModel model = new LaunchUIModel(requestId, -1, "Need LAUNCHUI_KEY_COMMUNITY_TYPE_KEY or COMMUNITY_HOME_URL !", 200);
                    StoveNotifier.notifyLaunchUI(model);
                }
			}

		}catch (JSONException e){
			e.printStackTrace();
			StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002, "Invalid Param", 200));
		}
	 }

    /**
     * The media flow only uses COMMUNITY_WRITE_URL. When it is missing, the failure is reported
     * with 204 instead of 200 as the last LaunchUIModel argument.
     */
    private void openCommunityMedia(final Context context, final String requestId, final JSONObject parameter){

        try {

            JSONObject data = parameter;

            if(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_WRITE_URL") != null
                && !OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_WRITE_URL").isEmpty()) {

                data.put("commnunity_url", OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_WRITE_URL"));
                startCommunity(context,data);
                return;
            }else{
                StoveToast.showDevToast(context, "LaunchUI", -1, "Need COMMUNITY_WRITE_URL  !");
                LaunchUIModel model = new LaunchUIModel(requestId, -1, "Need COMMUNITY_WRITE_URL  !", 204);
                StoveNotifier.notifyLaunchUI(model);
            }

        }catch (JSONException e){
            e.printStackTrace();
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002, "Invalid Param", 200));
        }
    }

	/**
	 * Back and close from the feed window are ignored, so the caller gets no callback when the
	 * window closes.
	 */
	private void startCommunity(final Context context, final JSONObject data) {
    	FeedBridge.getInstance().openFeedMainWindow(context, data.toString(), new FeedViewCloseListener() {
			@Override
			public void onBack(View currentFeedWebView) {
			}

			@Override
			public void onClose(View currentFeedWebView) {
			}
		});
    }
    
    /**
     * Only JoinResult and AutoLoginResult carry notice info; any other type or null gives null.
     */
    private NoticeInfo parseNoticeInfo(BaseResult baseResult) {
        if (baseResult == null) {
            return null;
        }
        
        if (baseResult instanceof JoinResult) {
        	JoinResult result = (JoinResult) baseResult;
            return result.getNotice_info();
        } else if (baseResult instanceof AutoLoginResult) {
        	AutoLoginResult result = (AutoLoginResult) baseResult;
            return result.getNotice_info();
        }
        
        return null;
    }

	private void getResource(final Context context, final String requestId, JSONObject parameter) {

		if (!Stove.isInitialize()) {
			StoveToast.showDevToast(context, "getResource", 39005, "No Initialized");
			StoveNotifier.notifyBaseModel(new BaseResult(26, requestId, 39005, "No Initialized"));
			return;
		}

		// A member number below 0 counts as logged out here, while autoLoginWithCheck treats a
		// number above 0 as logged in, so 0 passes both checks.
		if (Stove.getMemberNo() < 0) {
			StoveToast.showDevToast(context, "getResource", 39006, "No Logged in");
			StoveNotifier.notifyBaseModel(new BaseResult(26, requestId, 39006, "No Logged in"));
			return;
		}

		String key = parameter.optString("key");

		if (TextUtils.isEmpty(key)) {
			StoveToast.showDevToast(context, "getResource", 39002, "Invalid Param");
			StoveNotifier.notifyBaseModel(new BaseResult(26, requestId, 39002, "Invalid Param"));
			return;
		}

		// mPresenter is used without a null check, unlike in autoLoginWithCheck.
		mPresenter.setContext(context);
		mPresenter.requestGetResource(requestId, key);
	}

	private void getFacebookFriends(final Context context, final String requestId, JSONObject parameter) {

		if (!Stove.isInitialize()) {
			StoveToast.showDevToast(context, "getFacebookFriends", 39005, "No Initialized");
			StoveNotifier.notifyBaseModel(new BaseResult(23, requestId, 39005, "No Initialized"));
			return;
		}

		if (!Stove.isLogin()) {
			StoveToast.showDevToast(context, "getFacebookFriends", 39006, "No Logged in");
			StoveNotifier.notifyBaseModel(new BaseResult(23, requestId, 39006, "No Logged in"));
			return;
		}

		// When the token is no longer valid, it is refreshed first and the friends UI opens only
		// if the refresh returns code 0 and a non-null token. Otherwise the caller gets 40000.
		if (!Stove.isValidAccessToken(context)) { // 토큰갱신이 필요한 경우

			refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
				@Override
				public void onComplete(int return_code, String return_message, String accessToken) {
					if (return_code == 0 && !StoveUtils.isNull(accessToken)) {
						StoveCore.displayPalmpleUI(context, requestId,  "com.palmple.action.GETFBFRIENDS", parameter.toString());
					} else {
						StoveToast.showDevToast(context, "getFacebookFriends", 40000, "Session Error. Check Platform Server.");
						StoveNotifier.notifyBaseModel(new BaseResult(23, requestId, 40000, "Session Error. Check Platform Server."));
					}
				}
			});

		} else {
			displayPalmpleUI(context, requestId, "com.palmple.action.GETFBFRIENDS", parameter.toString());
		}
	}

	private void showFBInviteUI(Context context, String requestId, JSONObject parameter) {

		if (!Stove.isInitialize()) {
			StoveToast.showDevToast(context, "showFBInviteUI", 39005, "No Initialized");
			StoveNotifier.notifyBaseModel(new BaseResult(24, requestId, 39005, "No Initialized"));
			return;
		}

		if (!Stove.isLogin()) {
			StoveToast.showDevToast(context, "showFBInviteUI", 39006, "No Logged in");
			StoveNotifier.notifyBaseModel(new BaseResult(24, requestId, 39006, "No Logged in"));
			return;
		}

		displayPalmpleUI(context, requestId, "com.palmple.action.INVITEFBFRIENDS", parameter.toString());
	}

	@SuppressLint("StaticFieldLeak")
	private void getFacebookLoginState(final Context context, final String requestId) {

		// The Facebook SDK must be initialized before AccessToken can be read.
		if(!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(context);
		}

		new AsyncTask<Void, Void, AccessToken>() {
			@Override
			protected AccessToken doInBackground(Void... voids) {
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				return accessToken;
			}

			@Override
			protected void onPostExecute(AccessToken accessToken){
				// The result starts with code 0. Only the logged-out branch replaces it with
				// 39006, so an expired token or an empty token string also reports "N".
				FBLoginStateResult baseResult = new FBLoginStateResult(requestId, 0, "");
				if(accessToken == null || accessToken.isExpired() || TextUtils.isEmpty(accessToken.getToken())) {
					baseResult.setIsLogin("N");
					baseResult.setReturn_code(39006);
					baseResult.setReturn_message("No Logged in");
				} else {
					baseResult.setIsLogin("Y");
					baseResult.setAccessToken(accessToken.getToken());
					baseResult.setReturn_message("Success");
				}

				// serializeNulls keeps the accessToken key in the JSON even when it is not set in
				// the logged-out case.
				Gson gsonBuilder = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
				String json = gsonBuilder.toJson(baseResult);

				StoveNotifier.notifyFacebook(json);

			}
		}.execute();
	}

	/**
	 * Only acts on an Activity with a non-empty back stack. A notice popup closes itself; any
	 * other fragment in stove_content is removed and the back stack is popped.
	 */
	public void popBackStack(Context context) {
		if (context instanceof Activity) {
			FragmentManager stoveFragmentManager =  ((Activity)context).getFragmentManager();
			if (stoveFragmentManager.getBackStackEntryCount() > 0) {
				Fragment fragment = stoveFragmentManager.findFragmentById(com.fenvozo.stovesdk.R.id.stove_content);
				if(fragment != null) {
					if (fragment instanceof PopupNoticeAppFragment) {
						PopupNoticeAppFragment popupNoticeAppFragment = (PopupNoticeAppFragment) fragment;
						if(popupNoticeAppFragment != null)
							popupNoticeAppFragment.close(true);
					} else {
						safedk_FragmentTransaction_remove_c838f3415a4b70d4fcb5afa6df3561e3(stoveFragmentManager.beginTransaction(), fragment).commit();
						stoveFragmentManager.popBackStack();
					}
				}

			}
		}
	}

	/**
	 * Auto-login is refused when not initialized, in guest-start mode, when a member number above
	 * 0 is already set, or when no refresh token is stored. Each refusal reports through its own
	 * notifier.
	 */
	private void autoLoginWithCheck(final Context context, final String requestId) {

		if (!Stove.isInitialize()) {
			StoveToast.showDevToast(context, "autoLoginCheck", 39005, "No Initialized");
			StoveNotifier.notifyLogin(new LoginModel(requestId, 39005, "No Initialized"));
			return;
		}

		if(Stove.isGuestStartMode()){
			StoveNotifier.notifyLogin(new LoginModel(requestId, -1, "Fail" ));
			return;
		}

		if (Stove.getMemberNo() > 0) {
			StoveToast.showDevToast(context, "autoLoginCheck", 39008, "Already Logged in");
			StoveNotifier.notifyLogin(context, requestId,  39008, "Already Logged in");
			return;
		}

		// 자동로그인 체크
		String autoLoginId = StoveShare.getLoginRefreshToken(context) ;
		if (StoveUtils.isNull(autoLoginId)) {
			StoveToast.showDevToast(context,  "autoLoginCheck", 39015,  "no auto login");
			StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, 39015, "no auto login"));
			return;
		}

		// Guest state, the auto-login flag and the character list are reset before the request is
		// sent, so a stale character list cannot survive a failed auto-login. If mPresenter is
		// null, no request is sent and no callback fires.
		StoveUtils.requestGdsInfo(context); // gds 콜

		Stove.setGuestLogin(false);
		StoveShare.setAutoLogin(context, true);
		Stove.setCharacterInfoList(null);

		if (mPresenter != null) {
			mPresenter.setContext(context);
			mPresenter.requestAutologin(context, false,
					new com.android.volley.Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {

							// The progress bar is removed on both success and error before the
							// result is handled.
							StoveProgress.destroyProgressBar();

							AutoLoginResult result = StoveGson.gson.fromJson(response.toString(), AutoLoginResult.class);

							processLoginWithCheck(context, requestId, result);
						}

					}, new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							StoveProgress.destroyProgressBar();

							StoveLogger.e("StoveCore", "Valid Register Error...", error);
							notifyLogin(context, requestId, 39001, "Network Error",null, null);
						}
					}
			);
		}

	}

	/**
	 * Routes a login or auto-login result. A null result reports 40000. On return_code 0, notice
	 * info is handled first and ends the flow, then a blocking update, then account setup. Only
	 * AutoLoginResult carries a character list and parent number; a JoinResult leaves the
	 * character list null.
	 */
	private void processLoginWithCheck(Context context, final String requestId, BaseResult baseResult) {

        if (baseResult == null) {
            notifyLogin(context, requestId, 40000, "Session Error. Check Platform Server.", null, null);
            return;
        }

        int return_code = baseResult.getReturn_code();
        String return_message = baseResult.getReturn_message();
        AccountInfo accountInfo = null;

        if (return_code == 0) {
        	NoticeInfo noticeInfo = null;
        	UpdateInfo updateInfo = null;
        	String accessToken = null;
        	int expiresIn = 0;
        	ArrayList<CharacterInfoList> characterList = null;

        	if (baseResult instanceof JoinResult) {
        		JoinResult result = (JoinResult)baseResult;
        		accountInfo = result.getAccount_info();
        		noticeInfo = result.getNotice_info();
        		updateInfo = result.getUpdate_info();
        		accessToken = result.getAccess_token();
        		expiresIn = result.getExpires_in();
        	} else if (baseResult instanceof AutoLoginResult) {
        		AutoLoginResult result = (AutoLoginResult)baseResult;
        		accountInfo = result.getAccount_info();
        		noticeInfo = result.getNotice_info();
        		updateInfo = result.getUpdate_info();
        		accessToken = result.getAccess_token();
        		// getExpires_in() on AutoLoginResult is parsed with Integer.valueOf, so a
        		// non-numeric value throws NumberFormatException here.
        		expiresIn = Integer.valueOf(result.getExpires_in());
        		characterList = result.getCharacter_info_list();
        		Stove.setParent_member_no(result.getParent_no());
        	}

            // Any notice ends the login flow. Code 1 opens the NOTICE UI; every other code is
            // treated as a ban, clearing the Palmple directory and opening BAN. notifyLogin is not
            // called on either path.
            if (noticeInfo != null) {
                StoveLogger.d("StoveCore", "NoticeMessage!!");

                if (noticeInfo.getNotice_code() == 1) {
                    displayPalmpleUI(context, requestId, "com.palmple.action.NOTICE", StoveGson.gson.toJson(noticeInfo));
                } else {
                	QurareFile.clearPalmpleDir(context);
					displayPalmpleUI(context, requestId, "com.palmple.action.BAN", StoveGson.gson.toJson(noticeInfo));
                }
                return;
            }

            // 업데이트 사항 있을 시.
            if (updateInfo != null) {
                StoveLogger.d("StoveCore", "UpdateMessage!!");
                // Update code 2 always blocks login. Code 1 blocks only while the user has not
                // cancelled the update, so after a cancel the same response continues into login.
                if (updateInfo.getUpdate_code() == 2 || (updateInfo.getUpdate_code() == 1 && !Stove.getUpdateCancelState())) {
                    displayPalmpleUI(context, requestId, "com.palmple.action.UPDATE", StoveGson.gson.toJson(updateInfo));
                    return;
                }
            }

            // With return_code 0 but no account info, the caller gets the same "no auto login"
            // result (api 29, 39015) as a missing refresh token.
            if (accountInfo == null) {
                StoveToast.showDevToast(context, "autoLoginCheck", 39015, "no auto login");
                StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, 39015, "no auto login"));
            } else {
                Stove.setAccountInfo(accountInfo);

                // The expire time is reset only after the access token and expiresIn are stored,
                // because getNewExpiresTime() is computed from the new values.
                Stove.setAccessToken(context, accessToken);
                Stove.setExpiresIn(expiresIn);
                Stove.setExpire_time(context, Stove.getNewExpiresTime()); // 만료시간 초기화

                Stove.setCharacterInfoList(characterList);

                // Unless the heartbeat time is fixed by config, it becomes half of expiresIn, so
                // the heartbeat runs before the token expires. For example, expiresIn 3600 gives a
                // heartbeat time of 1800. Integer division applies, so expiresIn 1 gives 0.
                if (!StoveConfig.STOVE_FLAG_FIX_HEARTBEAT_TIME)
                    HeartbeatService.HEART_BEAT_TIME = expiresIn / 2; // 하트비트 시간을 expires_in / 2 로 설정

                boolean isGuest = (accountInfo.getAccount_type() == 0);
                if(isGuest) {
					// For a guest, the fragment-complete request is sent only when the flag is not
					// set yet and the saved guest refresh token matches the current one
					// (case-insensitive). Any other case just sets the flag.
					String saveRefreshToken = StoveFile.getGuestRefreshToken();
					if (!StoveShare.isGuestFragmentOk(context) && !TextUtils.isEmpty(saveRefreshToken) && saveRefreshToken.equalsIgnoreCase(Stove.getRefreshToken())) {
						mPresenter.setContext(context);
						mPresenter.requestGuestFragmentComplete();
					} else {
						StoveShare.setGuestFragmentOk(context, true);
					}
				}

                // A password-policy "N" or a first play in this game opens a UI instead of
                // completing the login. notifyLogin is reached only when neither applies.
                if ("N".equals(accountInfo.getPwd_policy_yn())) {
                    // 패스워드 변경
                    displayPalmpleUI(context, requestId,  "com.palmple.action.CHANGE_PASSWD", null);
                } else if ("Y".equals(accountInfo.getGame_first_play_yn())) {
                    displayPalmpleUI(context, requestId, "com.palmple.action.TERMS", null);
                } else {
                    notifyLogin(context, requestId, return_code, return_message, accountInfo, characterList);
                }
            }

        } else {

            // For 11239, whatever account info and token came back are stored before the SLEEP UI
            // opens. A missing token does not overwrite the stored one.
            if (return_code == 11239) { // 휴면 회원
                String accessToken;
                if (baseResult instanceof JoinResult) {
                    JoinResult result = (JoinResult) baseResult;
                    accountInfo = result.getAccount_info();
                    accessToken = result.getAccess_token();
                } else if (baseResult instanceof AutoLoginResult) {
                    AutoLoginResult result = (AutoLoginResult) baseResult;
                    accountInfo = result.getAccount_info();
                    accessToken = result.getAccess_token();
                } else {
                    accessToken = null;
                }

                if (accountInfo != null) {
                    Stove.setAccountInfo(accountInfo);
                }

                if (!TextUtils.isEmpty(accessToken)) {
                    Stove.setAccessToken(context, accessToken);
                }

                displayPalmpleUI(context, requestId, "com.palmple.action.SLEEP", "");

            } else if (baseResult instanceof AutoLoginResult && return_code == 10172) { //회원탈퇴신청 상태
                AutoLoginResult result = (AutoLoginResult) baseResult;
                Stove.setAccessToken(context, result.getAccess_token());
                JSONObject data = new JSONObject();
                try {
                    data.put("withdraw_dt", result.getWithdrawal_dt());
                } catch (Exception e) {
                }
                displayPalmpleUI(context, requestId, "com.palmple.action.UNREGISTER_CANCEL", data.toString());
            } else if (return_code == 10122) { //정지상태
            	QurareFile.clearPalmpleDir(context);
				// parseNoticeInfo may return null here, so the BAN UI can receive the JSON of a
				// null notice.
				displayPalmpleUI(context, requestId, "com.palmple.action.BAN", StoveGson.gson.toJson(parseNoticeInfo(baseResult)));
			} else if (return_code == 11235 || return_code == 10181) {
                StoveToast.showDevToast(context, "autoLoginCheck", 39015, "no auto login");
                StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, 39015, "no auto login"));
            } else if (return_code == 11243 || return_code == 11244 ) {
                Stove.logout(context);

                StoveToast.showDevToast(context, "autoLoginCheck", 39015, "no auto login");
                StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, return_code, return_message));
            } else { // 그외 에러
                StoveToast.showDevToast(context, "autoLoginCheck", 39015, "no auto login");
                StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, 39015, "no auto login"));
            }
        }

	}

	private void openQurareTransferWebView(Context context, final String requestId) {
		if (!Stove.isInitialize()) {
			StoveToast.showDevToast(context, "openQurareTransferWebView",
					39005, "No Initialized");
			StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
					39005, "No Initialized", 30));
			return;
		}
		displayPalmpleUI(context, requestId, "com.palmple.action.QURARE.LOGIN", null);
	}

	private void getLocaleInfo(String requestId) {
		String locale = StoveUtils.getLanguage() + "-" + StoveUtils.getNation();
		String language = StoveUtils.getLanguage();

		// The GDS language is only the language code, except for Chinese, which adds the nation to
		// separate its variants. For example, "zh" with nation "TW" gives "zh-TW".
		String GDS_language = (!"zh".equalsIgnoreCase(language)) ? language : StoveUtils.getLanguage() + "-" + StoveUtils.getNation();

		JSONObject data = new JSONObject();

		try {
			data.put("return_code", 0);
			data.put("return_message", "Success");
			data.put("request_id", requestId);
			data.put("api_id", 103);
			data.put("Locale", locale);
			data.put("GDS_language", GDS_language);
			data.put("GDS_nation", StoveUtils.getNation());
		} catch (JSONException e) {
			// If building the JSON fails, api 103 still reports back, with -1, so the caller
			// always gets a response.
			BaseResult model = new BaseResult(103, requestId, -1, "Fail");
			StoveNotifier.notifyLocaleInfo(StoveGson.gson.toJson(model));
			return;
		}

		StoveNotifier.notifyLocaleInfo(data.toString());
	}
}
