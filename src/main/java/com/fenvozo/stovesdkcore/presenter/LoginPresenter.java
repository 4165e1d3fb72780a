/*
 * Runs the account sign-in flows against the platform server: credential or social login, guest
 * join, and refresh-token auto-login. Each request is built as a parameter Bundle and queued as a
 * Volley JSON request tagged with TAG on this presenter's own queue. Successful responses are
 * parsed with Gson into JoinResult, LoginResult or AutoLoginResult, and every path meets in
 * processLogin. That method stores the session, then finishes the host Activity, opens a follow-up
 * screen through displayPalmpleUI, or reports through StoveNotifier, depending on the return code.
 * The fields mRequestId, mMemberId, mPasswd, mLoginType and mRefreshToken keep the last attempt,
 * so the sleep and withdrawal dialogs can replay it.
 */
package com.fenvozo.stovesdkcore.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdk.fragment.EasyLoginFragment;
import com.fenvozo.stovesdk.fragment.LoadAccountFragment;
import com.fenvozo.stovesdk.fragment.StartFragment;
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.AutoLoginResult;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.FbAccountInfo;
import com.fenvozo.stovesdkcore.models.JoinResult;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LoginResult;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.models.RegisterModel;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.service.HeartbeatService;
import com.fenvozo.stovesdkcore.utils.JSONUtil;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses reuse processLogin as-is; the transfer branch in it tests this instanceof
 * RegisterPresenter and hands control to that subclass, so any subclass that needs transfer
 * handling must be, or extend, RegisterPresenter.
 */
public class LoginPresenter {
    /**
     * Serves both as the log tag and as the Volley request tag. Because it is private static,
     * subclasses log and tag with the same simple name, so destroy cancels their requests as well.
     */
    private static final String TAG = LoginPresenter.class.getSimpleName();

    /**
     * Echoed back in every notification and opened screen so the caller can match results; it
     * stays empty until a request method or setRequestId sets it.
     */
    protected String mRequestId = "";
    /**
     * Login type of the last attempt; refresh-token logins set it to -1. processLogin reads it on
     * code 10102 to decide whether types 2, 9 or 6 go to the join-terms screen.
     */
    protected int mLoginType;
    protected String mMemberId;
    protected String mPasswd;
    protected String mAge;
    /**
     * A non-empty value means the last attempt was a refresh-token login. Credential login and
     * join reset it to "", and the sleep and withdrawal replays use this to choose which request
     * to resend.
     */
    protected String mRefreshToken;
    /**
     * Extra profile data supplied by subclasses through setUserInfo. requestLogin sends it for
     * login types 2, 9 and 6 and may add "age" to it in place. saveLoginInfo stores it with file
     * login info, the 10102 branch forwards it to the terms screen, and destroy clears it.
     */
    protected Bundle mUserInfo;

    /**
     * Read only by the credential requestLogin; the join, resource, guest and refresh-token
     * requests decide about the progress bar on their own.
     */
    protected boolean mUseProgressBar = true;
    /**
     * When true and the context is an Activity, errors are shown as dialogs and the Activity is
     * finished when a flow ends. When false, results go to StoveNotifier or to a separate screen
     * opened through displayPalmpleUI.
     */
    protected boolean mUseUI = false;
    /**
     * Marks that this presenter runs inside the SDK's own login Activity. Many branches then
     * notify and finish that Activity instead of showing a dialog that the user must dismiss.
     */
    protected boolean isLoginModule = false;
    /**
     * Lets code 10102 for social login types open the join-terms screen; when false, the same code
     * is reported as an ordinary failure.
     */
    protected boolean isAutoJoin = true;

    /**
     * In transfer mode, processLogin leaves the stored login token and type alone and, for
     * RegisterPresenter, saves the result as transfer data instead of as the live session.
     */
    protected boolean isTransfer = false;

    /**
     * Chooses the follow-up step after a transfer login (CONNECT or CONNECT_CHARACTER) and is
     * passed on to the terms fragment when a transfer needs a join.
     */
    protected LoadAccountFragment.LoadType mLoadType = LoadAccountFragment.LoadType.LOAD;

    /**
     * Enables the easy-login handling in processLogin for codes 11235, 11243 and 11244, which is
     * checked before their general branches.
     */
    protected boolean isEasyLogin = false;
    /**
     * Replaced on every credential login, so it may become null. It is forwarded to the terms
     * screen on 10102 and resent when a sleep or withdrawal dialog replays the login.
     */
    protected List<FbAccountInfo> mFbAccList = new ArrayList<>();
    /**
     * Several branches cast this to Activity, and two cast it to FragmentActivity. Screen-driven
     * flows therefore need an Activity context, while a plain Context limits the class to
     * notifications.
     */
    protected Context mContext;

    /**
     * Created once in the constructor with the first context. Later setContext calls do not
     * rebuild it, so all requests from this presenter share it and destroy can cancel them
     * together.
     */
    protected final RequestQueue mQueue;

    protected boolean mTransferModuleUseUI = false;

    public boolean isTransferModuleUseUI() {
        return mTransferModuleUseUI;
    }

    public void setTransferModuleUseUI(boolean transferModuleUseUI) {
        mTransferModuleUseUI = transferModuleUseUI;
    }

    /**
     * Called by requestGuestLogin when neither a login token nor a guest token is stored. It
     * replaces the default immediate guest join, so the host can collect term consent and then
     * call requestGuestJoin with the term list.
     */
    public interface GuestLoginListener {
        void onNeedAgreeTerms();
    }

    private GuestLoginListener mGuestLoginListener;

    public void setGuestLoginListener(GuestLoginListener listener) {
        mGuestLoginListener = listener;
    }

    /////////////////////
    // Construct
    /////////////////////

    public LoginPresenter(Context context) {
        mContext = context;
        // Volley.newRequestQueue starts the queue's worker threads at once, so each presenter owns
        // running threads until the queue is cancelled and released with it.
        mQueue = Volley.newRequestQueue(mContext);
    }

    public void destroy() {
        // Cancels every request on this queue carrying TAG, and all requests queued here set TAG,
        // so their listeners do not get a result after cancellation. A progress bar already shown
        // is not closed here.
        mQueue.cancelAll(TAG);
        // Drops the profile bundle so a reused presenter does not send or save stale user data on
        // its next login.
        mUserInfo = null;
    }

    /////////////////////
    // Setter
    /////////////////////

    public String getmAge() {
        return mAge;
    }

    /**
     * The age set here is added to user_info by requestLogin for types 1, 2, 9 and 6, and only
     * when non-empty.
     */
    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public void setTransfer(boolean isTransfer) {
        this.isTransfer = isTransfer;
    }

    public void setLoadType(LoadAccountFragment.LoadType loadType) {
        this.mLoadType = loadType;
    }

    public void setAutoJoin(boolean b) {
        this.isAutoJoin = b;
    }

    /**
     * Retargets dialogs, notifications and finish calls to the new context. The request queue made
     * in the constructor stays as it was.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public void setEasyLogin(boolean easy) {
        this.isEasyLogin = easy;
    }

    public void setLoginModule(boolean loginModule) {
        isLoginModule = loginModule;
        // Turning the login module on also turns UI mode on; a later setUseUI can still change UI
        // mode on its own.
        mUseUI = loginModule;
    }

    public void setRequestId(String id) {
        this.mRequestId = id;
    }


    /////////////////////
    // Player API Request
    /////////////////////

    public void requestJoin(String memberId, String passwd, int loginType, String email, String accountId,
                            String age, int registFlag, String emailVerifyYn, List<Bundle> termsList,
                            List<FbAccountInfo> fbAccList, Response.Listener<JSONObject> listener) {
        // Chains to the error-listener overload with null, which then installs the default dialog
        // error handler.
        requestJoin(memberId, passwd, loginType, email, accountId, age, registFlag, emailVerifyYn,
                termsList, fbAccList, listener, null);
    }

    public void requestJoin(String memberId, String passwd, int loginType, String email, String accountId,
                            String age, int registFlag, String emailVerifyYn, List<Bundle> termsList,
                            List<FbAccountInfo> fbAccList,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Passes null as birth, so no "birth" parameter is sent.
        requestJoin(memberId, passwd, loginType, email, accountId, null, age, registFlag, emailVerifyYn,
                termsList, fbAccList, listener, errorListener);

    }

    public void requestJoin(String memberId, String passwd, int loginType, String email, String accountId,
                            int registFlag, String emailVerifyYn, List<Bundle> termsList,
                            List<FbAccountInfo> fbAccList, Response.Listener<JSONObject> listener) {
        // Feeds "" into the age slot of the twelve-argument overload, which then passes null
        // birth; both values are omitted from the request.
        requestJoin(memberId, passwd, loginType, email, accountId, "", registFlag, emailVerifyYn, termsList,
                fbAccList, listener, null);
    }

    public void requestJoin(String memberId, String passwd, int loginType, String email, String accountId,
                            String birth, String age, int registFlag, String emailVerifyYn, List<Bundle> termsList,
                            List<FbAccountInfo> fbAccList, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        // Keeps the credentials and clears mRefreshToken, so a later sleep or withdrawal replay
        // takes the credential-login path rather than the refresh-token path.
        mMemberId = memberId;
        mPasswd = passwd;
        mLoginType = loginType;
        mRefreshToken = "";

        Bundle params = new Bundle();
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        params.putString("game_version", StoveUtils.getAppVersion(mContext));
        params.putBundle("device_info", StoveUtils.getBundleDeviceInfo(mContext));
        params.putString("referrer", StoveShare.getReferrerInfo(mContext));
        // email_verify_yn is sent only when given; requestGuestJoin always passes "N".
        if (!TextUtils.isEmpty(emailVerifyYn)) params.putString("email_verify_yn", emailVerifyYn);
        // push_id is omitted when empty, while push_type below is always present, as "" when
        // nothing is stored.
        String pushId = StoveShare.getPushId(mContext);
        if (!TextUtils.isEmpty(pushId)) {
            params.putString("push_id", pushId);
        }

        String push_type = StoveShare.getPushType(mContext);
        if (!TextUtils.isEmpty(push_type)) {
            params.putString("push_type", push_type);
        } else {
            params.putString("push_type", "");
        }

        // Type 0 marks a guest join, so the server gets guest_flag 1; other types send no guest
        // flag at all.
        if (loginType == 0) {
            params.putInt("guest_flag", 1);
        }

        // Birth is sent only when non-empty, so null and "" both leave the key out.
        if (!TextUtils.isEmpty(birth)) {
            params.putString("birth", birth);
        }
        // user_info is added only when at least one of email, accountId or age is non-empty. email
        // and account_id are then always present, as "" if missing, and age only when set. For
        // example, email "a@b" with the rest empty gives {email:"a@b", account_id:""}.
        if (!TextUtils.isEmpty(email) || !TextUtils.isEmpty(accountId) || !TextUtils.isEmpty(age)) {
            Bundle userInfo = new Bundle();
            if (!TextUtils.isEmpty(email)) {
                userInfo.putString("email", email);
            } else {
                userInfo.putString("email", "");
            }
            if (!TextUtils.isEmpty(accountId)) {
                userInfo.putString("account_id", accountId);
            } else {
                userInfo.putString("account_id", "");
            }

            if (!TextUtils.isEmpty(age)) {
                userInfo.putString("age", age);
            }
            params.putBundle("user_info", userInfo);
        }

        // Only the value 1 is sent; 0 or any other value leaves regist_flag out.
        if (registFlag == 1) {
            params.putInt("regist_flag", registFlag);
        }

        // terms_list is always sent, as an empty list when null. A non-null list must be an
        // ArrayList because of the cast.
        if (termsList != null) {
            params.putParcelableArrayList("terms_list", (ArrayList) termsList);
        } else {
            params.putParcelableArrayList("terms_list", new ArrayList<Bundle>());
        }


        // fbAccList is cast to ArrayList, so it must be an ArrayList or null; null is stored as a
        // null entry.
        params.putParcelableArrayList("fb_account_list", (ArrayList) fbAccList);
        params.putString("member_id", memberId);
        params.putString("password", passwd);
        params.putInt("join_type", loginType);

        // Default error handling when the caller passes none: close the progress bar, log, and
        // show the network-error dialog only when the context is an Activity. Nothing is reported
        // to StoveNotifier.
        Response.ErrorListener resError = null;
        if (errorListener == null) {
            resError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StoveProgress.destroyProgressBar();

                    StoveLogger.e(TAG, "Valid Register Error...", error);

                    if (mContext instanceof Activity) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.common_ui_label_networkcontents);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    }
                }
            };
        } else {
            resError = errorListener;
        }

        // newStoveRequest can return null. In that case nothing is queued, no progress bar
        // appears, and neither listener is ever called, so callers get no result for this attempt.
        JsonObjectRequest req = StoveUtils.newStoveRequest(
                mContext, Request.Method.POST,
                StoveURL.STOVE_SERVER_API_AUTH_JOIN, params, listener, resError);

        if (req != null) {
            // The progress bar is shown only once a request really exists; every listener that
            // follows is expected to close it with destroyProgressBar.
            StoveProgress.createProgressBar(mContext, false);
            req.setTag(TAG);
            mQueue.add(req);
        }
    }


    /**
     * Convenience entry that records the caller's request id and handles the response itself,
     * parsing it as LoginResult and handing it to processLogin.
     */
    public void requestLogin(String requestId, String memberId, String passwd, int loginType, int registFlag,
                             List<FbAccountInfo> fbAccList) {
        mRequestId = requestId;
        mMemberId = memberId;
        mPasswd = passwd;
        mLoginType = loginType;
        mRefreshToken = "";
        requestLogin(memberId, passwd, loginType, registFlag, fbAccList, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();
                processLogin(mContext, StoveGson.gson.fromJson(response.toString(), LoginResult.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A login-module Activity reports 39001 and closes; otherwise the user gets a
                // non-cancellable network dialog and the screen stays open.
                if (isLoginModule) {
                    if (mContext instanceof Activity) {
                        StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39001, "Network Error"));
                        ((Activity) mContext).finish();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.common_ui_label_networkcontents);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.register_ui_button_confirm, null);
                    builder.show();
                }
            }
        });
    }

    public void requestLogin(String requestId, String memberId, String passwd,
                             int loginType, List<FbAccountInfo> fbAccList) {
        // registFlag 0 means regist_flag is left out of the request.
        requestLogin(requestId, memberId, passwd, loginType, 0, fbAccList);
    }

    public void requestLogin(String requestId, String memberId, String passwd, int loginType) {
        // No social account list, so fb_account_list is sent as a null entry.
        requestLogin(requestId, memberId, passwd, loginType, null);
    }


    /**
     * Core credential login. It overwrites the remembered credentials and mFbAccList and clears
     * mRefreshToken before building the request.
     */
    public void requestLogin(String memberId, String passwd, int loginType, int registFlag, List<FbAccountInfo> fbAccList,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        mMemberId = memberId;
        mPasswd = passwd;
        mLoginType = loginType;
        mFbAccList = fbAccList;
        mRefreshToken = "";

        Bundle params = new Bundle();
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        params.putString("game_version", StoveUtils.getAppVersion(mContext));
        params.putBundle("device_info", StoveUtils.getBundleDeviceInfo(mContext));
        // grant_type "password" together with the client id and secret marks a credential grant;
        // the refresh-token path sends "refresh_token" with the same client pair.
        params.putString("grant_type", "password");
        params.putString("client_id", StoveConfig.STOVE_CLIENT_ID);
        params.putString("client_secret", StoveConfig.STOVE_CLIENT_SECRET);
        params.putString("member_id", mMemberId);
        params.putString("password", mPasswd);
        params.putInt("login_type", mLoginType);

        // Types 2, 9 and 6 send the subclass-supplied mUserInfo, with mAge written into that same
        // bundle. The age therefore stays in mUserInfo for later saving and for the terms screen.
        // When mUserInfo is null, no user_info is sent.
        if (loginType == 2 || loginType == 9 || loginType == 6) {
            if (mUserInfo != null) {
                if (!TextUtils.isEmpty(mAge))
                    mUserInfo.putString("age", mAge);

                params.putBundle("user_info", mUserInfo);
            }

        } else if (loginType == 1) {
            // Type 1 builds user_info from memberId, which fills both email and account_id. For
            // example, memberId "u@x" gives {email:"u@x", account_id:"u@x"} plus age when set.
            Bundle userInfo = new Bundle();

            if (!TextUtils.isEmpty(memberId)) {
                userInfo.putString("email", memberId);
            } else {
                userInfo.putString("email", "");
            }

            if (!TextUtils.isEmpty(memberId)) {
                userInfo.putString("account_id", memberId);
            } else {
                userInfo.putString("account_id", "");
            }

            if (!TextUtils.isEmpty(mAge))
                userInfo.putString("age", mAge);

            params.putBundle("user_info", userInfo);
        }

        // fbAccList must be an ArrayList or null because of the cast; it is also kept in
        // mFbAccList for replays.
        params.putParcelableArrayList("fb_account_list", (ArrayList) fbAccList);

        // regist_flag is sent only for 1. Replays from the sleep and withdrawal dialogs pass 1
        // exactly when in transfer mode.
        if (registFlag == 1) {
            params.putInt("regist_flag", registFlag);
        }

        // push_id is left out when empty, while push_type is always sent, possibly as "".
        String pushId = StoveShare.getPushId(mContext);
        if (!TextUtils.isEmpty(pushId)) {
            params.putString("push_id", pushId);
        }

        String push_type = StoveShare.getPushType(mContext);
        if (!TextUtils.isEmpty(push_type)) {
            params.putString("push_type", push_type);
        } else {
            params.putString("push_type", "");
        }

        // Same default error handler as requestJoin, used only when the caller passes null.
        Response.ErrorListener resError = null;
        if (errorListener == null) {
            resError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StoveProgress.destroyProgressBar();

                    StoveLogger.e(TAG, "Valid Register Error...", error);

                    if (mContext instanceof Activity) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.common_ui_label_networkcontents);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    }
                }
            };
        } else {
            resError = errorListener;
        }

        JsonObjectRequest req = StoveUtils.newStoveRequest(
                mContext, StoveURL.STOVE_SERVER_API_AUTH_LOGIN, params,
                listener, resError);

        if (req != null) {
            // The only request that respects setUseProgressBar; with it off, no progress bar
            // appears, and the listeners' destroyProgressBar calls have nothing to close.
            if (mUseProgressBar) StoveProgress.createProgressBar(mContext, false);
            req.setTag(TAG);
            mQueue.add(req);
        }
    }


    /**
     * Fetches a server resource by key and reports under api id 26. Success is sent through
     * notifyHelpMessage as a JSON object carrying "value". A server failure gives a BaseResult
     * with code -1, and a network failure gives 39001 plus a developer toast.
     */
    public void requestGetResource(String requestId, String key) {
        mRequestId = requestId;

        Bundle params = new Bundle();
        params.putString("key", key);

        JsonObjectRequest req = StoveUtils.newStoveRequest(
                mContext, StoveURL.STOVE_SERVER_URL_SDKWEB_RESOURCE, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        StoveProgress.destroyProgressBar();

                        // optInt returns 0 when return_code is absent, so a response without that
                        // field counts as success and forwards whatever optString("value") gives,
                        // "" if missing.
                        int errorId = response.optInt("return_code");
                        if (errorId == 0) {
                            JSONObject resultJson = new JSONObject();
                            try {
                                resultJson.put("api_id", 26);
                                resultJson.put("request_id", mRequestId);
                                resultJson.put("return_code", 0);
                                resultJson.put("return_message", "Success");
                                resultJson.put("value", response.optString("value"));
                            } catch (Exception e) {
                                StoveLogger.e(TAG, "", e);
                            }

                            StoveNotifier.notifyHelpMessage(resultJson);
                        } else {
                            // An empty server message is replaced by "Fail" so the notification
                            // always carries text.
                            String errorMsg = response.optString("return_message");
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "Fail";
                            }

                            StoveNotifier.notifyBaseModel(new BaseResult(26, mRequestId, -1, errorMsg));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StoveLogger.e(TAG, "", error);
                        StoveProgress.destroyProgressBar();

                        StoveToast.showDevToast(mContext, "getResource", 39001, "Network Error");

                        StoveNotifier.notifyBaseModel(new BaseResult(26, mRequestId, 39001, "Network Error"));
                    }
                });

        if (req != null) {
            StoveProgress.createProgressBar(mContext, false);
            req.setTag(TAG);
            mQueue.add(req);
        }
    }


    /**
     * Entry point that records the request id and token and clears the credential fields. A token
     * that matches the stored guest token, ignoring case, is always sent as a guest login.
     * refreshToken must not be null because equalsIgnoreCase is called on it.
     */
    public void requestRefreshTokenLogin(String requestId, String refreshToken, boolean isGuest) {
        mRequestId = requestId;
        mRefreshToken = refreshToken;
        mMemberId = "";
        mPasswd = "";
        mLoginType = -1;

        if (refreshToken.equalsIgnoreCase(StoveShare.getGuestRefreshToken(mContext))) {
            isGuest = true;
        }

        requestRefreshTokenLogin(refreshToken, isGuest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();
                processLogin(mContext, StoveGson.gson.fromJson(response.toString(), AutoLoginResult.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With UI mode and an Activity, the user sees the network dialog. Otherwise the
                // caller gets LoginModel 39001; the progress bar is created only in UI mode, so
                // that branch does not close one.
                if (mUseUI && (mContext instanceof Activity)) {
                    StoveProgress.destroyProgressBar();

                    if (mContext instanceof Activity) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.common_ui_label_networkcontents);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    }
                } else {
                    StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39001, "Network Error"));
                }
            }
        });
    }

    public void requestRefreshTokenLogin(String refreshToken, boolean isGuest, Response.Listener<JSONObject> listener) {
        requestRefreshTokenLogin(refreshToken, isGuest, listener, null);
    }

    /**
     * Core refresh-token login. It clears the credential fields and sets mLoginType to -1, so a
     * later sleep or withdrawal replay resends this token rather than a password.
     */
    public void requestRefreshTokenLogin(String refreshToken, boolean isGuest, Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {

        mRefreshToken = refreshToken;
        mMemberId = "";
        mPasswd = "";
        mLoginType = -1;

        Bundle params = new Bundle();
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        params.putString("game_version", StoveUtils.getAppVersion(mContext));
        params.putBundle("device_info", StoveUtils.getBundleDeviceInfo(mContext));

        // With an empty token, neither refresh_token nor login_type is sent, but the request is
        // still queued.
        if (!TextUtils.isEmpty(mRefreshToken)) {
            params.putString("refresh_token", mRefreshToken);
            // A guest login always sends login_type 0; otherwise the type comes from the last
            // login stored in StoveShare, not from mLoginType, which is -1 here.
            if (isGuest) {
                params.putInt("login_type", 0);
            } else {
                params.putInt("login_type", StoveShare.getLoginType(mContext));
            }
        }

        // Unlike the join and credential requests, push_id is always present here, as "" when
        // nothing is stored.
        String pushId = StoveShare.getPushId(mContext);
        if (!TextUtils.isEmpty(pushId)) {
            params.putString("push_id", pushId);
        } else {
            params.putString("push_id", "");
        }

        String push_type = StoveShare.getPushType(mContext);
        if (!TextUtils.isEmpty(push_type)) {
            params.putString("push_type", push_type);
        } else {
            params.putString("push_type", "");
        }

        // guest_flag is added only for guests; non-guest refresh logins send no flag.
        if (isGuest) {
            params.putInt("guest_flag", 1);
        }

        params.putString("grant_type", "refresh_token");
        params.putString("client_id", StoveConfig.STOVE_CLIENT_ID);
        params.putString("client_secret", StoveConfig.STOVE_CLIENT_SECRET);
        params.putString("referrer", StoveShare.getReferrerInfo(mContext));

        Response.ErrorListener resError = null;
        if (errorListener == null) {
            resError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StoveProgress.destroyProgressBar();

                    StoveLogger.e(TAG, "Valid Register Error...", error);

                    if (mContext instanceof Activity) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.common_ui_label_networkcontents);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    }
                }
            };
        } else {
            resError = errorListener;
        }

        JsonObjectRequest req = StoveUtils.newStoveRequest(
                mContext, StoveURL.STOVE_SERVER_API_AUTH_AUTO_LOGIN, params, listener, resError);

        if (req != null) {
            // The progress bar follows mUseUI, not mUseProgressBar, so background auto-logins run
            // without a spinner.
            if (mUseUI) {
                StoveProgress.createProgressBar(mContext, false);
            }
            req.setTag(TAG);
            mQueue.add(req);
        }
    }

    /**
     * Tells the server that the guest session using the current refresh token has completed. On
     * success it marks the guest fragment flag, so processLogin and requestGuestCheckFragment stop
     * taking this path. On failure it only logs, and the flag stays false, so the next matching
     * guest login tries again.
     */
    public void requestGuestFragmentComplete() {
        Bundle params = new Bundle();
        // Uses the live session's refresh token, which processLogin has just saved; calling this
        // before a guest session exists would send whatever token Stove currently holds.
        params.putString("refresh_token", Stove.getRefreshToken());
        params.putInt("account_type", 0);
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());

        JsonObjectRequest req = StoveUtils.newStoveRequest(
                mContext, StoveURL.STOVE_SERVER_API_AUTH_FRAGMENT_COMPLETE, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        StoveProgress.destroyProgressBar();

                        int errorId = response.optInt("return_code");
                        if (errorId == 0) {
                            StoveShare.setGuestFragmentOk(mContext, true);

                            // optJSONObject returns null when "context" is missing, and then the
                            // guest token file is kept.
                            JSONObject context = response.optJSONObject("context");
                            if (context != null) {
                                String refreshTokenDeleteYn = context.optString("refresh_token_delete_yn");
                                // Only an exact "Y" removes the file-stored guest token; any other
                                // value, including absence, keeps it.
                                if ("Y".equals(refreshTokenDeleteYn)) {
                                    StoveFile.removeGuestRefreshToken();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StoveProgress.destroyProgressBar();

                        StoveLogger.e(TAG, "Fragment Complete Error...", error);
                    }
                });

        if (req != null) {
            StoveProgress.createProgressBar(mContext, false);
            req.setTag(TAG);
            mQueue.add(req);
        }
    }


    /**
     * Guest login entry. When no guest info file exists or the fragment check already succeeded,
     * it goes straight to requestGuestLogin. Otherwise it first asks the server, through
     * requestCheckUseGame, whether the file's guest token belongs to this game.
     */
    public void requestGuestCheckFragment(String requestId, final boolean isAutoLogin) {
        mRequestId = requestId;

        if (!StoveFile.existGuestInfo() || StoveShare.isGuestFragmentOk(mContext)) {
            requestGuestLogin(isAutoLogin);
        } else {
            requestCheckUseGame(isAutoLogin);
        }
    }

    /**
     * Checks the file-stored guest token with the server. A success code always continues to
     * requestGuestLogin; on "Y" the file token is first copied into the shared guest token slot,
     * so the next step can find it. A failure code shows a dialog in UI mode or notifies -1 with
     * the message.
     */
    private void requestCheckUseGame(final boolean isAutoLogin) {
        Bundle params = new Bundle();
        params.putString("refresh_token", StoveFile.getGuestRefreshToken());
        params.putInt("account_type", 0);
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());

        JsonObjectRequest req = StoveUtils.newStoveRequest(
                mContext, StoveURL.STOVE_SERVER_API_AUTH_CHECK_USE_GAME, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        StoveProgress.destroyProgressBar();

                        int errorId = response.optInt("return_code");
                        String errorMsg = response.optString("return_message");
                        if (errorId == 0) {
                            JSONObject context = response.optJSONObject("context");

                            if (mContext != null) {
                                String gameUseYn = context.optString("game_use_yn");
                                // Only an exact "Y" adopts the file token; otherwise guest login
                                // goes on with whatever guest token StoveShare already holds,
                                // possibly none.
                                if ("Y".equals(gameUseYn)) {
                                    StoveShare.setGuestRefreshToken(mContext, StoveFile.getGuestRefreshToken());
                                }
                            }

                            requestGuestLogin(isAutoLogin);
                        } else {
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "Fail";
                            }

                            if (mUseUI) {
                                if (mContext instanceof Activity) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setMessage(errorMsg);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                // Non-UI callers get the server message, or "Fail" when it is
                                // empty, with code -1.
                                StoveNotifier.notifyLogin(mContext, mRequestId, -1, errorMsg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StoveProgress.destroyProgressBar();

                        StoveLogger.e(TAG, "Check Use Game Error...", error);

                        if (mUseUI) {
                            if (mContext instanceof Activity) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage(R.string.common_ui_label_networkcontents);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            // A network failure does not go on to guest login; the caller gets
                            // 39001 and must retry.
                            StoveNotifier.notifyLogin(mContext, mRequestId, 39001, "Network Error");
                        }
                    }
                });

        if (req != null) {
            StoveProgress.createProgressBar(mContext, false);
            req.setTag(TAG);
            mQueue.add(req);
        }
    }

    /**
     * Picks the token to resend: the last login token for auto-login, or the guest token
     * otherwise, falling back to the guest token when the chosen one is empty. For example, with
     * isAutoLogin true, a login token of "" and a guest token "g1", it sends "g1". When both
     * tokens are empty, the GuestLoginListener runs if set; otherwise a guest join starts with
     * null terms.
     */
    private void requestGuestLogin(final boolean isAutoLogin) {
        String refreshToken;
        if (isAutoLogin) {
            refreshToken = StoveShare.getLoginRefreshToken(mContext);
        } else {
            refreshToken = StoveShare.getGuestRefreshToken(mContext);
        }

        if (TextUtils.isEmpty(refreshToken) && TextUtils.isEmpty(StoveShare.getGuestRefreshToken(mContext))) {
            if (mGuestLoginListener != null) {
                mGuestLoginListener.onNeedAgreeTerms();
            } else {
                requestGuestJoin(null);
            }
        } else {
            if (TextUtils.isEmpty(refreshToken)) {
                refreshToken = StoveShare.getGuestRefreshToken(mContext);
            }

            // Auto-login is enabled before the request runs, so it stays set even when this login
            // later fails.
            StoveShare.setAutoLogin(mContext, true);
            // Always sent as a guest, so login_type 0 and guest_flag 1 go out whichever token was
            // chosen.
            requestRefreshTokenLogin(refreshToken, true, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            StoveProgress.destroyProgressBar();
                            processLogin(mContext, StoveGson.gson.fromJson(response.toString(), AutoLoginResult.class));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            StoveProgress.destroyProgressBar();

                            StoveLogger.e(TAG, "Valid Register Error...", error);
                            if (mUseUI) {
                                if (mContext instanceof Activity) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setMessage(R.string.common_ui_label_networkcontents);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                StoveNotifier.notifyLogin(mContext, mRequestId, 39001, "Network Error");
                            }
                        }
                    });
        }
    }

    /**
     * Auto-login with the caller's request id. A non-guest request is switched to guest when the
     * stored login type is 0 or when the login token equals the guest token, ignoring case, so
     * guest sessions are resumed with the guest flags.
     */
    public void requestAutologin(String requestId, boolean isGuest) {
        mRequestId = requestId;

        String refreshToken;
        if (isGuest) {
            refreshToken = StoveShare.getGuestRefreshToken(mContext);
        } else {
            refreshToken = StoveShare.getLoginRefreshToken(mContext);

            // The stored guest token must not be null, because equalsIgnoreCase is called on it.
            if (StoveShare.getLoginType(mContext) == 0 || StoveShare.getGuestRefreshToken(mContext).equalsIgnoreCase(refreshToken)) {
                isGuest = true;
            }
        }

        requestRefreshTokenLogin(refreshToken, isGuest, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        StoveProgress.destroyProgressBar();
                        processLogin(mContext, StoveGson.gson.fromJson(response.toString(), AutoLoginResult.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StoveProgress.destroyProgressBar();

                        StoveLogger.e(TAG, "Valid Register Error...", error);
                        if (mUseUI) {
                            if (mContext instanceof Activity) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage(R.string.common_ui_label_networkcontents);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            // Non-UI callers get LoginModel 39001; in UI mode without an Activity,
                            // nothing is reported.
                            StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39001, "Network Error"));
                        }
                    }
                });
    }

    /**
     * Caller-supplied listeners, with no request id update. Tokens are read through mContext, but
     * the stored login type comes from the given context, and only login type 0 switches to guest,
     * not a token match.
     */
    public void requestAutologin(Context context, boolean isGuest, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        String refreshToken;
        if (isGuest) {
            refreshToken = StoveShare.getGuestRefreshToken(mContext);
        } else {
            refreshToken = StoveShare.getLoginRefreshToken(mContext);
            if (StoveShare.getLoginType(context) == 0) {
                isGuest = true;
            }
        }
        requestRefreshTokenLogin(refreshToken, isGuest, listener, errorListener);
    }


    /**
     * Same token choice as above but with no switch to guest. Errors are handled like the
     * credential convenience login: a login-module Activity reports 39001 and closes, and other
     * cases show a dismissible network dialog.
     */
    public void requestAutologin(boolean isGuest) {
        String refreshToken;
        if (isGuest) {
            refreshToken = StoveShare.getGuestRefreshToken(mContext);
        } else {
            refreshToken = StoveShare.getLoginRefreshToken(mContext);
        }

        requestRefreshTokenLogin(refreshToken, isGuest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();
                processLogin(mContext, StoveGson.gson.fromJson(response.toString(), AutoLoginResult.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoginModule) {
                    if (mContext instanceof Activity) {
                        StoveNotifier.notifyLogin(new LoginModel(mRequestId, 39001, "Network Error"));
                        ((Activity) mContext).finish();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.common_ui_label_networkcontents);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Thinnest auto-login: the caller's success listener plus the default dialog error handler
     * from requestRefreshTokenLogin.
     */
    public void requestAutologin(boolean isGuest, Response.Listener<JSONObject> listener) {
        String refreshToken;
        if (isGuest) {
            refreshToken = StoveShare.getGuestRefreshToken(mContext);
        } else {
            refreshToken = StoveShare.getLoginRefreshToken(mContext);
        }
        requestRefreshTokenLogin(refreshToken, isGuest, listener);
    }


    /**
     * Creates a new guest account. It passes login type 0 for the guest flag, "" age, registFlag 0
     * and email_verify_yn "N", and sends the terms list, or an empty list when null. The response
     * is logged through StoveLogBridge and then processed as a JoinResult.
     */
    public void requestGuestJoin(List<Bundle> termsList) {
        requestJoin(null, null, 0, null, null,
                "", 0, "N", termsList, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        StoveProgress.destroyProgressBar();

                        // The raw response goes to the log bridge before processLogin runs, so it
                        // is recorded even when processing later finishes the Activity or opens
                        // another screen.
                        StoveLogBridge.getInstance(mContext).sendJoin(response.toString());

                        processLogin(mContext, StoveGson.gson.fromJson(response.toString(), JoinResult.class));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StoveProgress.destroyProgressBar();

                        StoveLogger.e(TAG, "Valid Register Error...", error);
                        // Network failures are logged as a RegisterModel with 39001, so the join
                        // log also has an entry when no response arrives.
                        StoveLogBridge.getInstance(mContext).sendJoin(StoveGson.gson.toJson(new RegisterModel(mRequestId,
                                39001, "Network Error")));

                        if (mUseUI) {
                            if (mContext instanceof Activity) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage(R.string.common_ui_label_networkcontents);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            StoveNotifier.notifyLogin(mContext, mRequestId, 39001, "Network Error");
                        }
                    }
                });
    }


    /////////////////////
    // Process
    /////////////////////
    public LoginInfo saveLoginInfo(AccountInfo account, ArrayList<CharacterInfoList> list,
                                   long expiresIn, String accessToken, String refreshToken) {
        // Writes the session into Stove and StoveShare, and may update the heartbeat interval and
        // the saved account lists. It returns a LoginInfo copied from the account, or an empty
        // LoginInfo when account is null, in which case no token or type is stored.
        StoveLogger.d("FixingPollution", "Save Login Info --------------");

        // The account, token, expiry and character list are set before any notification, so
        // listeners that read Stove after notifyLogin see the new session.
        Stove.setAccountInfo(account);
        Stove.setAccessToken(mContext, accessToken);
        Stove.setExpiresIn(expiresIn);
        Stove.setExpire_time(mContext, Stove.getNewExpiresTime());
        Stove.setCharacterInfoList(list);

        if (!StoveConfig.STOVE_FLAG_FIX_HEARTBEAT_TIME) {
            // Unless the interval is fixed by config, the heartbeat runs at half the token
            // lifetime, using integer division first. For example, expiresIn 3600 gives 1800, and
            // 3601 also gives 1800.
            HeartbeatService.HEART_BEAT_TIME = Math.round(expiresIn / 2L);

            StoveLogger.i(TAG, "HEART_BEAT_TIME is changed -> " + HeartbeatService.HEART_BEAT_TIME);
        }

        LoginInfo loginInfo = new LoginInfo();
        if (account != null) {
            // The stored refresh token and login type come from account itself, and this runs even
            // in transfer mode when a caller invokes this method directly.
            StoveShare.setLoginRefreshToken(mContext, account.getRefresh_token());
            StoveShare.setLoginType(mContext, account.getAccount_type());

            // Only types 1, 10, 2, 9 and 6 join the recent-login list used by easy login; guest
            // type 0 and any other type are left out.
            switch (account.getAccount_type()) {
                case 1:
                case 10:
                case 2:
                case 9:
                case 6:
                    StoveLoginInfoManager.addRecentLoginInfo(mContext, account, true);
                    break;
            }

            // Types 1 and 10 are also kept in the login info file together with mUserInfo, which
            // may be null.
            if (account.getAccount_type() != 0) {
                if (1 == account.getAccount_type() ||
                        10 == account.getAccount_type()) {
                    StoveLoginInfoManager.addFileLoginInfo(mContext, account, mUserInfo);
                }
            }

            // These fields mirror the LoginInfo that processLogin builds by hand in the
            // optional-update path; a new field must be added in both places.
            loginInfo.setAccountType(account.getAccount_type());
            loginInfo.setMemberId(account.getMemberId());
            loginInfo.setMemberNo(account.getMember_no());
            loginInfo.setNickname(account.getAccount_nickname());
            loginInfo.setProfileImgUrl(account.getProfile_img_url());
            loginInfo.setGame_access_token(account.getGame_access_token());
            loginInfo.setEmail(account.getEmail());
            loginInfo.setEmail_verify_yn(account.getEmail_verify_yn());
        }

        StoveLogger.d("FixingPollution", "-------------- Save Login Info");
        return loginInfo;
    }

    /**
     * Overload for callers without characters; the saved character list becomes null.
     */
    public LoginInfo saveLoginInfo(AccountInfo account, long expiresIn, String accessToken, String refreshToken) {
        return saveLoginInfo(account, null, expiresIn, accessToken, refreshToken);
    }

    public void setUseProgressBar(boolean b) {
        mUseProgressBar = b;
    }

    public void setUseUI(boolean b) {
        mUseUI = b;
    }

    /**
     * Protected so that subclasses can supply the bundle that requestLogin sends for types 2, 9
     * and 6; the same bundle is later changed in place with the age.
     */
    protected void setUserInfo(Bundle userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Dispatches on the parsed result. Code 0 saves the session or shows notice, update, start,
     * password or terms screens. Specific non-zero codes lead to easy-login, join-terms, sleep,
     * withdrawal, ban, token-reset or logout flows, and any other code reaches a generic notify or
     * dialog.
     */
    protected void processLogin(Context context, BaseResult result) {
        // A null result is reported as 40000, and in UI mode the Activity is closed, since there
        // is nothing to show.
        if (result == null) {
            StoveNotifier.notifyLogin(new LoginModel(mRequestId, 40000, "Session Error. Check Platform Server."));

            if (mUseUI) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }

            return;
        }

        int errorId = result.getReturn_code();
        String errorMsg = result.getReturn_message();

        if (errorId == 0) {
            AccountInfo accountInfo = null;
            NoticeInfo noticeInfo = null;
            UpdateInfo updateInfo = null;
            String accessToken = null;
            // Stays 0 and the other values stay null for a result type not listed below, so
            // saveLoginInfo then receives an empty session.
            int expiresIn = 0;
            ArrayList<CharacterInfoList> characterList = null;
            String refreshToken = null;

            // Only a JoinResult leaves the character list null and does not update the parent
            // member number.
            if (result instanceof JoinResult) {
                JoinResult _result = (JoinResult) result;
                accountInfo = _result.getAccount_info();
                noticeInfo = _result.getNotice_info();
                updateInfo = _result.getUpdate_info();
                accessToken = _result.getAccess_token();
                expiresIn = _result.getExpires_in();

                if (accountInfo != null) {
                    refreshToken = accountInfo.getRefresh_token();
                }

                characterList = null;
            } else if (result instanceof AutoLoginResult) {
                AutoLoginResult _result = (AutoLoginResult) result;
                accountInfo = _result.getAccount_info();
                noticeInfo = _result.getNotice_info();
                updateInfo = _result.getUpdate_info();
                accessToken = _result.getAccess_token();
                // expires_in arrives as text here and is parsed with Integer.valueOf, so it must
                // hold a decimal integer or a NumberFormatException escapes the listener.
                expiresIn = Integer.valueOf(_result.getExpires_in());
                characterList = _result.getCharacter_info_list();

                if (accountInfo != null) {
                    refreshToken = accountInfo.getRefresh_token();
                }

                Stove.setParent_member_no(_result.getParent_no());
            } else if (result instanceof LoginResult) {
                LoginResult _result = (LoginResult) result;
                accountInfo = _result.getAccount_info();
                noticeInfo = _result.getNotice_info();
                updateInfo = _result.getUpdate_info();
                accessToken = _result.getAccess_token();
                expiresIn = _result.getExpires_in();
                characterList = _result.getCharacter_info_list();

                if (accountInfo != null) {
                    refreshToken = accountInfo.getRefresh_token();
                }

                Stove.setParent_member_no(_result.getParent_no());
            }

            // Transfer logins keep the token of the session already stored. In non-transfer mode
            // this write is repeated by saveLoginInfo below, but it also runs when a notice or
            // update screen ends processing early.
            if (!isTransfer && accountInfo != null && !TextUtils.isEmpty(accountInfo.getRefresh_token())) {
                StoveShare.setLoginRefreshToken(context, accountInfo.getRefresh_token());
                StoveShare.setLoginType(context, accountInfo.getAccount_type());
            }

            // A notice wins over an update and stops here without saving the session or notifying
            // login. Notice code 1 opens the NOTICE screen, and any other code opens the BAN
            // screen.
            if (noticeInfo != null) {
                StoveLogger.d(TAG, "NoticeMessage!!");
                if (noticeInfo.getNotice_code() == 1) {
                    StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.NOTICE",
                            StoveGson.gson.toJson(noticeInfo));
                } else {
                    StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.BAN",
                            StoveGson.gson.toJson(noticeInfo));
                }
                return;
            } else if (updateInfo != null) {
                StoveLogger.d(TAG, "UpdateMessage!!");

                // 2: forced update, 1: optional update unless the user already cancelled it
                if (updateInfo.getUpdate_code() == 2
                        || (updateInfo.getUpdate_code() == 1
                        && !Stove.getUpdateCancelState())) {
                    // When isReturnNotice is false, the UPDATE screen takes over. When it is true,
                    // a forced update reaches the caller as notifyCustom 39004 with the update
                    // JSON, and an optional update saves the session and sends a normal login
                    // result with updateInfo attached.
                    if (!Stove.isReturnNotice()) {
                        StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.UPDATE",
                                StoveGson.gson.toJson(updateInfo));
                    } else {
                        if (updateInfo.getUpdate_code() == 2) {
                            // Gson serialises the update info, and the text is read back as a
                            // JSONObject because notifyCustom takes org.json data.
                            Gson gson = new Gson();
                            String updateStr = gson.toJson(updateInfo);
                            try {
                                JSONObject jsonObject = new JSONObject(updateStr);
                                StoveNotifier.notifyCustom(mRequestId, Stove.getLoginAPIId(),
                                        39004, "Check Notice",
                                        "update_info", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // loginInfo stays null when the account is missing, and then the
                            // session is not saved.
                            LoginInfo loginInfo = null;
                            if (accountInfo != null) {
                                loginInfo = new LoginInfo();
                                loginInfo.setAccountType(accountInfo.getAccount_type());
                                loginInfo.setMemberId(accountInfo.getMemberId());
                                loginInfo.setMemberNo(accountInfo.getMember_no());
                                loginInfo.setNickname(accountInfo.getAccount_nickname());
                                loginInfo.setProfileImgUrl(accountInfo.getProfile_img_url());
                                loginInfo.setGame_access_token(accountInfo.getGame_access_token());
                                loginInfo.setEmail(accountInfo.getEmail());
                                loginInfo.setEmail_verify_yn(accountInfo.getEmail_verify_yn());

                                saveLoginInfo(accountInfo, characterList, expiresIn, accessToken, refreshToken);
                            }

                            StoveNotifier.notifyLogin(new LoginModel(Stove.getLoginAPIId(),
                                    mRequestId, errorId, errorMsg, loginInfo, updateInfo, characterList));
                        }

                        // The Activity is closed after either caller-facing result, but not after
                        // opening the UPDATE screen, which runs in its own flow.
                        if (mUseUI || isLoginModule) {
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).finish();
                            }
                        }
                    }
                    // Only an update that was shown or reported ends here. For example, update
                    // code 1 after the user cancelled it, or any code other than 1 or 2, falls
                    // through to the normal login below.
                    return;
                }
            }

            // A transfer in a RegisterPresenter is stored as transfer data instead of as the
            // session. CONNECT then checks the transfer, CONNECT_CHARACTER checks character
            // overwrite, and any other load type stops here. A transfer in a plain LoginPresenter
            // falls into the normal path.
            if (isTransfer && (this instanceof RegisterPresenter)) {
                RegisterPresenter registerPresenter = ((RegisterPresenter) this);
                registerPresenter.saveTransferInfo(accountInfo, characterList, accessToken, Long.valueOf(expiresIn));
                if (mLoadType == LoadAccountFragment.LoadType.CONNECT) {
                    registerPresenter.requestTransferCheck();
                } else if (mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER) {
                    registerPresenter.requestCharacterOverwriteCheck();
                }
            } else {
                if (accountInfo == null) {
                    // No account in a successful response sends the user to the START screen
                    // instead of saving anything.
                    StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.START", null);
                } else {
                    saveLoginInfo(accountInfo, characterList, expiresIn, accessToken, refreshToken);

                    // Account type 0 is the guest account here, as in the requests that send
                    // guest_flag for type 0.
                    boolean isGuest = accountInfo.getAccount_type() == 0;
                    if (isGuest) {
                        // When the live session uses the file-stored guest token and the fragment
                        // check has not succeeded, the server is told through
                        // requestGuestFragmentComplete. Otherwise the flag is set locally, so
                        // requestGuestCheckFragment skips the server check next time.
                        String guestToken = StoveFile.getGuestRefreshToken();
                        if (!StoveShare.isGuestFragmentOk(context) && !TextUtils.isEmpty(guestToken) &&
                                guestToken.equalsIgnoreCase(Stove.getRefreshToken())) {
                            requestGuestFragmentComplete();
                        } else {
                            StoveShare.setGuestFragmentOk(context, true);
                        }
                    }

                    // The password-policy check comes first, so an account with pwd_policy_yn "N"
                    // that is also a first play sees only the password screen. Success is reported
                    // only when neither screen is needed.
                    if ("N".equals(accountInfo.getPwd_policy_yn())) {
                        StoveSdk.displayPalmpleUI(context, mRequestId,
                                "com.palmple.action.CHANGE_PASSWD", null);
                    } else if ("Y".equals(accountInfo.getGame_first_play_yn())) {
                        StoveSdk.displayPalmpleUI(context, mRequestId,
                                "com.palmple.action.TERMS", null);
                    } else {
                        StoveNotifier.notifyLogin(mContext, mRequestId, 0, "Success");
                        if (mUseUI || isLoginModule) {
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).finish();
                            }
                        }
                    }
                }
            }
        } else if (isEasyLogin && (errorId == 11235 ||
                errorId == 11243 ||
                errorId == 11244)) {

            // Reached only in easy-login mode, before the general handlers for these codes below.
            // 11244 uses the remote-logout message, while 11235 and 11243 use the token-error
            // message.
            String msg = "";
            if (errorId == 11244) {
                msg = mContext.getString(R.string.quicklogin_remote_logout);
            } else {
                msg = mContext.getString(R.string.simplelogin_alert_notice_tokenerror);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.register_ui_button_confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, the easy-login account is removed from the recent list.
                            // StartFragment replaces the container when the list is now empty, and
                            // otherwise EasyLoginFragment is shown with the remaining accounts.
                            // The context must be a FragmentActivity.
                            StoveLoginInfoManager.removeRecentLoginInfo(mContext, Stove.getEasyLoginAccInfo(), true);
                            FragmentManager manager = ((FragmentActivity) mContext).getSupportFragmentManager();
                            if (StoveLoginInfoManager.getRecentLoginInfo(mContext, true).size() == 0) {
                                StartFragment startFragment = new StartFragment();
                                manager.beginTransaction()
                                        .replace(R.id.palmple_container, startFragment).commit();
                            } else {
                                EasyLoginFragment loginFragment = new EasyLoginFragment();
                                loginFragment.setRecentLoginList(
                                        StoveLoginInfoManager.getRecentLoginInfo(mContext, true));
                                manager.beginTransaction()
                                        .replace(R.id.palmple_container, loginFragment).commit();
                            }

                        }
                    });
            builder.show();
        } else if (errorId == 10102) {
            // With auto join on, code 10102 for types 2, 9 and 6 leads to the join-terms flow with
            // the remembered credentials. Any other type, or auto join off, is treated as a failed
            // credential check.
            if (isAutoJoin && (mLoginType == 2
                    || mLoginType == 9 || mLoginType == 6)) {
                // The keys below carry the attempt to the terms fragment or to the TERMS_JOIN
                // screen, so the join can reuse the request id, type and transfer state.
                Bundle data = new Bundle();
                data.putString("stove_request_id", mRequestId);
                data.putString("stove_member_id", mMemberId);
                data.putString("stove_password", mMemberId);
                data.putInt("stove_join_type", mLoginType);
                data.putBoolean("stove_transfer", isTransfer);
                data.putBoolean("stove_is_module_menu", isLoginModule);

                if (mUserInfo != null) {
                    data.putParcelable("stove_user_info", mUserInfo);
                }

                if (mFbAccList != null) {
                    // Copied into a fresh ArrayList because putParcelableArrayList needs that type
                    // and mFbAccList may be another List.
                    data.putParcelableArrayList("stove_fb_account_info", new ArrayList<>(mFbAccList));
                }

                try {
                    // An Activity gets the terms fragment in the container, added to the back
                    // stack so back returns to the previous screen. Any other context opens
                    // TERMS_JOIN with the bundle as JSON. Any exception, including a failed
                    // FragmentActivity cast, is only printed, and nothing is shown.
                    if (mContext != null && mContext instanceof Activity) {
                        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                        UserAgreeNewFragment termsFragment = new UserAgreeNewFragment();
                        data.putInt("uiID", 25);
                        data.putInt("stove_term_type", 1);

                        if (isTransfer) {
                            termsFragment.setLoadType(mLoadType);
                        }
                        termsFragment.setArguments(data);

                        fragmentManager.beginTransaction()
                                .replace(R.id.palmple_container, termsFragment)
                                .addToBackStack(mContext.getClass().getName())
                                .commit();
                    } else {
                        StoveSdk.displayPalmpleUI(context, mRequestId,
                                "com.palmple.action.TERMS_JOIN", JSONUtil.getBundleToJson(data).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A plain UI screen shows the account-or-password dialog and stays open. A login
                // module closes, and every non-dialog case notifies the caller with the server
                // code and message.
                if (mUseUI && !isLoginModule) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.check_account_or_password);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.register_ui_button_confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    if (isLoginModule) {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }

                    StoveNotifier.notifyLogin(new LoginModel(mRequestId, errorId, errorMsg));
                }
            }
        } else if (errorId == 11239) {
            // Sleeping-account flow; join results carry no token here, so showSleepUser receives
            // null values and returns without doing anything.
            AccountInfo accountInfo = null;
            String accessToken = null;

            if (result instanceof AutoLoginResult) {
                AutoLoginResult _result = (AutoLoginResult) result;
                accountInfo = _result.getAccount_info();
                accessToken = _result.getAccess_token();
            } else if (result instanceof LoginResult) {
                LoginResult _result = (LoginResult) result;
                accountInfo = _result.getAccount_info();
                accessToken = _result.getAccess_token();
            }

            showSleepUser(accessToken, accountInfo);
        } else if (errorId == 10172) {
            String withdrawDt = "";
            long memberNo = -1;

            AccountInfo accountInfo = null;

            if (result instanceof AutoLoginResult) {
                AutoLoginResult _result = (AutoLoginResult) result;
                Stove.setAccessToken(context, _result.getAccess_token());

                accountInfo = _result.getAccount_info();
                withdrawDt = _result.getWithdrawal_dt();
            } else if (result instanceof LoginResult) {
                LoginResult _result = (LoginResult) result;
                Stove.setAccessToken(context, _result.getAccess_token());

                accountInfo = _result.getAccount_info();
                withdrawDt = _result.getWithdrawal_dt();
            }

            if (accountInfo != null) {
                memberNo = accountInfo.getMember_no();
            }

            showUnregisterUser(withdrawDt, null, memberNo);
        } else if (errorId == 10122) {
            // In transfer mode a login module reports api id 36 and closes, while other screens
            // show the punishment alert. Outside transfer, the BAN screen opens with the notice
            // from the result; Gson writes "null" when there is none.
            if (isTransfer) {
                if (isLoginModule) {
                    if (mContext instanceof Activity) {
                        StoveNotifier.notifyBaseModel(new BaseResult(36,
                                mRequestId, errorId, errorMsg));
                        ((Activity) mContext).finish();
                    }
                } else {
                    StoveUtils.showAlert(mContext, "", R.string.stoveload_alert_error_punish, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isLoginModule) {
                                if (mContext instanceof Activity) {
                                    ((Activity) mContext).finish();
                                }
                            }
                        }
                    });
                }
            } else {
                StoveSdk.displayPalmpleUI(context, mRequestId, "com.palmple.action.BAN",
                        StoveGson.gson.toJson(parseNoticeInfo(result)));
            }
        } else if (errorId == 11235 || errorId == 10181) {
            // Resetting the guest token needs three things: guest start mode or stored type 0, a
            // non-empty stored login token, and that token matching the guest token, ignoring
            // case. For example, when both stored tokens are "g1" and the type is 0, the guest
            // flow restarts.
            String refreshToken = StoveShare.getLoginRefreshToken(context);

            // A stale guest token restarts the guest join flow; any other token is dropped
            if ((Stove.isGuestStartMode() || StoveShare.getLoginType(mContext) == 0)
                    && !TextUtils.isEmpty(refreshToken) &&
                    refreshToken.equalsIgnoreCase(StoveShare.getGuestRefreshToken(context))) {
                // Both the guest token and the online token are cleared before TERMS_JOIN with
                // join type 0 opens, so the new guest join cannot resume the old guest session.
                StoveShare.removeGuestRefreshToken(context);
                FeedBridge feedBridge = FeedBridge.getInstance();
                feedBridge.removeOnlineToken(context);
                try {
                    Bundle data = new Bundle();
                    data.putString("stove_request_id", mRequestId);
                    data.putBoolean("stove_transfer", isTransfer);
                    data.putBoolean("stove_is_module_menu", isLoginModule);
                    data.putInt("stove_term_type", 1);
                    data.putInt("stove_join_type", 0);

                    StoveSdk.displayPalmpleUI(mContext, mRequestId,
                            "com.palmple.action.TERMS_JOIN", JSONUtil.getBundleToJson(data).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The stored login token is dropped, so the next auto-login finds no login token;
                // guest login then falls back to the guest token.
                StoveShare.removeLoginRefreshToken(context);

                // A UI Activity shows the server message and stays open. Otherwise the caller is
                // notified, and UI mode closes the Activity when it is one.
                if (mUseUI && (mContext instanceof Activity)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(errorMsg);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    StoveNotifier.notifyLogin(new LoginModel(mRequestId, errorId, errorMsg));

                    if (mUseUI) {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                }
            }
        } else if (errorId == 11243 || errorId == 11244) {
            // Reached for 11243 and 11244 outside easy-login mode: the session is fully logged out
            // before the caller is told the code.
            Stove.logout(context);
            StoveNotifier.notifyLogin(new LoginModel(mRequestId, errorId, errorMsg));

            if (mUseUI) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        } else {
            // The caller is notified when running as a module, without UI, or without an Activity,
            // and only the module also closes. A plain UI Activity instead shows the message, or
            // the network text when it is empty, and closes when the user taps OK.
            if (isLoginModule || !mUseUI || !(mContext instanceof Activity)) {
                StoveNotifier.notifyLogin(new LoginModel(mRequestId, errorId, errorMsg));
                if (isLoginModule) {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            } else {
                String _errorMsg = errorMsg;
                if (TextUtils.isEmpty(errorMsg)) {
                    _errorMsg = mContext.getString(R.string.common_ui_label_networkcontents);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(_errorMsg);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((Activity) mContext).finish();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Extracts the notice block from any of the three result types; it returns null for a null
     * result or any other type.
     */
    private NoticeInfo parseNoticeInfo(BaseResult result) {
        NoticeInfo noticeInfo = null;

        if (result == null) {
            return noticeInfo;
        }

        if (result instanceof JoinResult) {
            JoinResult _result = (JoinResult) result;
            noticeInfo = _result.getNotice_info();
        } else if (result instanceof AutoLoginResult) {
            AutoLoginResult _result = (AutoLoginResult) result;
            noticeInfo = _result.getNotice_info();
        } else if (result instanceof LoginResult) {
            LoginResult _result = (LoginResult) result;
            noticeInfo = _result.getNotice_info();
        }

        return noticeInfo;
    }

    /**
     * Without an access token or account, nothing is done. In UI mode, an Activity shows the
     * sleep-account alert, and a non-Activity context gets nothing. Without UI, the SLEEP screen
     * opens with the last credentials so that screen can replay the login.
     */
    private void showSleepUser(String accessToken, AccountInfo account) {
        if (accessToken == null || account == null) {
            return;
        }

        if (mUseUI) {
            if (mContext instanceof Activity) {
                long memberNo = account.getMember_no();

                StoveUtils.showSleepAccountAlert((Activity) mContext, memberNo, accessToken, false,
                        mRequestId, new StoveUtils.OnSleepAccountListener() {
                            @Override
                            public void onAwake(int result, String resultMsg) {
                                // Result 0 means the account was woken, so the same login is sent
                                // again. After a refresh-token login mResLoginType holds that
                                // path; after a credential login or join mRefreshToken is "", so
                                // the password is resent, with regist flag 1 in transfer mode.
                                if (result == 0) {
                                    if (!TextUtils.isEmpty(mRefreshToken)) {
                                        requestRefreshTokenLogin(mRequestId, mRefreshToken, false);
                                    } else {
                                        requestLogin(mRequestId, mMemberId, mPasswd, mLoginType,
                                                isTransfer ? 1 : 0, mFbAccList);
                                    }
                                } else {
                                    // On any other result, the session is logged out unless in
                                    // transfer mode. A login module then closes, signs out of
                                    // Facebook and reports the result under the login api id.
                                    // Other screens show the message unless it is "Task canceled".
                                    if (!isTransfer) {
                                        Stove.logout(mContext);
                                    }

                                    if (isLoginModule) {
                                        if (mContext instanceof Activity) {
                                            ((Activity) mContext).finish();
                                        }

                                        Stove.logout(mContext);

                                        // The Facebook SDK is initialised first because
                                        // LoginManager needs it before logOut can run.
                                        if (!FacebookSdk.isInitialized()) {
                                            FacebookSdk.sdkInitialize(mContext);
                                        }

                                        LoginManager loginManager = LoginManager.getInstance();
                                        if (loginManager != null) {
                                            loginManager.logOut();
                                        }

                                        StoveNotifier.notifyBaseModel(new BaseResult(Stove.getLoginAPIId(), mRequestId, result, resultMsg));
                                    } else {
                                        if (!"Task canceled".equals(resultMsg)) {
                                            StoveUtils.showAlert(mContext, "", resultMsg,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (!FacebookSdk.isInitialized()) {
                                                                FacebookSdk.sdkInitialize(mContext);
                                                            }

                                                            LoginManager loginManager = LoginManager.getInstance();
                                                            if (loginManager != null) {
                                                                loginManager.logOut();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        });
            }
        } else {
            // The replay data mirrors the fields that the sleep screen needs to repeat either the
            // refresh-token login or the credential login.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("member_id", mMemberId);
                jsonObject.put("passwd", mPasswd);
                jsonObject.put("login_type", mLoginType);
                jsonObject.put("refresh_token", mRefreshToken);
                jsonObject.put("is_login_module", isLoginModule);
            } catch (Exception e) {
            }

            StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.SLEEP", jsonObject.toString());
        }
    }

    /**
     * UI mode with an Activity shows the withdrawal-cancel alert, and a non-Activity context gets
     * nothing. Without UI, the UNREGISTER_CANCEL screen opens with the withdrawal time and the
     * last credentials.
     */
    private void showUnregisterUser(String withdrawDt, String accessToken, long memberNo) {
        if (mUseUI) {
            if (mContext instanceof Activity) {
                StoveUtils.showUnregisterAccountAlert(((Activity) mContext), memberNo, accessToken,
                        mRequestId, withdrawDt, new StoveUtils.OnUnregistAccountListener() {
                            @Override
                            public void onUnregistCancel(int result, String resultMsg) {
                                // Result 0 means the withdrawal was cancelled, so the last login
                                // is replayed exactly as in the sleep-account flow; any other
                                // result closes a login module and reports, or shows the message
                                // as an alert.
                                if (result == 0) {
                                    if (!TextUtils.isEmpty(mRefreshToken)) {
                                        requestRefreshTokenLogin(mRequestId, mRefreshToken, false);
                                    } else {
                                        requestLogin(mRequestId, mMemberId, mPasswd, mLoginType,
                                                isTransfer ? 1 : 0, mFbAccList);
                                    }
                                } else {
                                    if (isLoginModule) {
                                        if (mContext instanceof Activity) {
                                            ((Activity) mContext).finish();
                                        }

                                        StoveNotifier.notifyBaseModel(new BaseResult(Stove.getLoginAPIId(),
                                                mRequestId, result, resultMsg));
                                    } else {
                                        StoveUtils.showAlert(mContext, "", resultMsg);
                                    }
                                }
                            }

                            @Override
                            public void onUnregistManualLogin() {
                                // Choosing manual login signs out of Facebook, so the next social
                                // login starts fresh. A login module is closed and reports 39003
                                // "Task canceled", while other screens are left open.
                                if (!FacebookSdk.isInitialized()) {
                                    FacebookSdk.sdkInitialize(mContext);
                                }

                                LoginManager loginManager = LoginManager.getInstance();
                                if (loginManager != null) {
                                    loginManager.logOut();
                                }

                                if (isLoginModule) {
                                    if (mContext instanceof Activity) {
                                        ((Activity) mContext).finish();
                                    }
                                    StoveNotifier.notifyBaseModel(new BaseResult(Stove.getLoginAPIId(),
                                            mRequestId, 39003, "Task canceled"));
                                }
                            }
                        });
            }
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("withdraw_dt", withdrawDt);
                // use_ui is always false here, since this branch runs only when mUseUI is false.
                jsonObject.put("use_ui", mUseUI);
                jsonObject.put("member_id", mMemberId);
                jsonObject.put("passwd", mPasswd);
                jsonObject.put("login_type", mLoginType);
                jsonObject.put("refresh_token", mRefreshToken);
                jsonObject.put("is_login_module", isLoginModule);
            } catch (Exception e) {
            }
            StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.UNREGISTER_CANCEL", jsonObject.toString());
        }
    }
}
