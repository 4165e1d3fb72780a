package com.fenvozo.stovesdkcore.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.LogoutLoader;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LogoutModel;
import com.fenvozo.stovesdkcore.models.LogoutResult;
import com.fenvozo.stovesdkcore.models.UnregisterModel;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveCore {

    private GoogleApiClient mGoogleApiClient;
    private LoginPresenter mPresenter;

    /**
     * Routes a login request by "account_type". Checks run in a fixed order: not initialized
     * (39005), guest start mode (-1), already logged in (39008), then null params (39002). Each
     * failure is reported once through StoveNotifier and returns, so no login flow starts.
     */
    private void autoLogin(Context context, String requestId, JSONObject paramJSONObject) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context,
                    "Login",
                    39005,
                    "No Initialized");
            StoveNotifier.notifyLogin(new LoginModel(requestId, 39005, "No Initialized"));
            return;
        }
        if (Stove.isGuestStartMode()) {
            StoveNotifier.notifyLogin(new LoginModel(requestId, -1, "Fail"));
            return;
        }
        if (Stove.getMemberNo() > 0) {
            StoveToast.showDevToast(context, "Login", 39008, "Already Logged in");
            StoveNotifier.notifyLogin(context, requestId, 39008, "Already Logged in");
            return;
        }
        if (paramJSONObject == null) {
            StoveToast.showDevToast(context, "Login", 39002, "Invalid Param");
            StoveNotifier.notifyLogin(new LoginModel(requestId, 39002, "Invalid Param"));
            return;
        }
        // These resets run before the branch on account type, so guest flag, update info and
        // character list are cleared even when a later parameter check rejects the request.
        StoveUtils.requestGdsInfo(context);
        Stove.setGuestLogin(false);
        Stove.setUpdateInfo(null);
        Stove.setCharacterInfoList(null);
        // A missing "account_type" becomes -1, which falls through to the final auto-login branch.
        // optInt alone would yield 0 and start the guest flow instead.
        final int accountType = paramJSONObject.has("account_type") ? paramJSONObject.optInt("account_type") : -1;
        if (accountType == 11) {
            String refreshToken = paramJSONObject.optString("refresh_token");
            if (TextUtils.isEmpty(refreshToken)) {
                StoveNotifier.notifyLogin(new LoginModel(requestId, 39002, "Invalid Param"));
                return;
            }
            // A refresh-token login turns the stored auto-login flag off, while the default branch
            // turns it on. If mPresenter is null, neither branch sends any login result.
            StoveShare.setAutoLogin(context, false);
            if (mPresenter != null) {
                mPresenter.setContext(context);
                mPresenter.requestRefreshTokenLogin(requestId, refreshToken, false);
            }
        } else if (accountType == 13) {
            displayPalmpleUI(context, requestId, "com.palmple.action.app.auth", paramJSONObject.toString());
        } else if (accountType == 1
                || accountType == 9
                || accountType == 2
                || accountType == 6
                || accountType == 10) {
            // These account types are handled by the login UI; "ui_num" selects the screen
            try {
                // The screen number is written into the caller's own JSONObject, so the caller's
                // params gain "ui_num" after this call.
                switch (accountType) {
                    case 1:
                        paramJSONObject.put("ui_num", 18);
                        break;
                    case 2:
                        paramJSONObject.put("ui_num", 19);
                        break;
                    case 9:
                        paramJSONObject.put("ui_num", 20);
                        break;
                    case 6:
                        paramJSONObject.put("ui_num", 21);
                        break;
                    case 10:
                        String email = paramJSONObject.optString("email");
                        String password = paramJSONObject.optString("password");
                        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                            StoveNotifier.notifyLogin(new LoginModel(requestId, 39002, "Invalid Param"));
                            return;
                        }
                        // The password length must be 6 to 64 characters inclusive. A 5- or
                        // 65-character password is rejected with 39016 and the localized prompt
                        // string.
                        if (password.length() < 6 || password.length() > 64) {
                            StoveNotifier.notifyLogin(new LoginModel(requestId, 39016, context.getString(com.fenvozo.stovesdk.R.string.login_ui_input_password)));
                            return;
                        }
                        paramJSONObject.put("ui_num", 22);
                        break;
                }
                // This runs for every type in this group, after the switch has added "ui_num". A
                // JSON error falls to the catch and is reported as -1 "Fail".
                displayPalmpleUI(context, requestId, "com.palmple.action.LAUNCHUI", paramJSONObject.toString());
            } catch (Exception e) {
                StoveLogger.e(StoveCore.class.getSimpleName(), "Login API Parameter Error...", e);
                StoveToast.showDevToast(context, "Login", -1, "Fail");
                StoveNotifier.notifyLogin(new LoginModel(requestId, -1, "Fail"));
            }
        } else if (accountType == 0) {
            requestGuestCheckFragment(context, requestId, false);
        } else if (accountType == 12) {
            try {
                // Join type 1 marks a join started from an explicit login request. The guest terms
                // flow below uses 0.
                paramJSONObject.put("stove_join_type", 1);
                displayPalmpleUI(context, requestId, "com.palmple.action.JOIN", paramJSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                StoveLogger.e(StoveCore.class.getSimpleName(), "Login API Parameter Error...", e);
                StoveToast.showDevToast(context, "Login", -1, "Fail");
                StoveNotifier.notifyLogin(new LoginModel(requestId, -1, "Fail"));
            }
        } else {
            StoveShare.setAutoLogin(context, true);
            if (mPresenter != null) {
                mPresenter.setContext(context);
                mPresenter.requestAutologin(requestId, false);
            }
        }
    }

    /**
     * The guest flag is set before the check flow starts, so the presenter sees guest mode during
     * the request. Guest start mode is not rejected here, unlike in autoLogin.
     */
    private void guestLogin(Context context, String requestId) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Login", 39005, "No Initialized");
            StoveNotifier.notifyLogin(new LoginModel(requestId, 39005, "No Initialized"));
            return;
        }
        if (Stove.getMemberNo() > 0) {
            StoveToast.showDevToast(context, "Login", 39008, "Already Logged in");
            StoveNotifier.notifyLogin(context, requestId, 39008, "Already Logged in");
            return;
        }
        StoveUtils.requestGdsInfo(context);
        Stove.setGuestLogin(true);
        requestGuestCheckFragment(context, requestId, true);
    }

    /**
     * The listener must be registered before requestGuestCheckFragment, so the presenter can ask
     * for the terms screen during the check. mPresenter is used without a null check here.
     */
    private void requestGuestCheckFragment(final Context context, final String requestId, boolean isGuestLogin) {
        mPresenter.setContext(context);
        mPresenter.setGuestLoginListener(new LoginPresenter.GuestLoginListener() {
            @Override
            public void onNeedAgreeTerms() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("stove_join_type", 0);
                    displayPalmpleUI(context, requestId, "com.palmple.action.JOIN", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    StoveLogger.e(StoveCore.class.getSimpleName(), "Login API Parameter Error...", e);
                    StoveToast.showDevToast(context, "Login", -1, "Fail");
                    StoveNotifier.notifyLogin(new LoginModel(requestId, -1, "Fail"));
                }
            }
        });
        mPresenter.requestGuestCheckFragment(requestId, isGuestLogin);
    }

    private void palmpleLogout(Context context, String requestId) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Logout", 39005, "No Initialized");
            StoveNotifier.notifyLogout(new LogoutModel(requestId, 39005, "No Initialized"));
            return;
        }
        // Only a negative member number counts as not logged in. A member number of 0 passes this
        // check and goes on to logout.
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "Logout", 39006, "No Logged in");
            StoveNotifier.notifyLogout(new LogoutModel(requestId, 39006, "No Logged in"));
            return;
        }
        logout(context, requestId);
    }

    private void palmpleUnregister(final Context context, final String requestId) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Unreigster", 39005, "No Initialized");
            StoveNotifier.notifyUnregister(new UnregisterModel(requestId, 39005, "No Initialized"));
            return;
        }
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "Unreigster", 39006, "No Login.");
            StoveNotifier.notifyUnregister(new UnregisterModel(requestId, 39006, "No Login."));
            return;
        }
        // With a stale access token, a refresh is tried first. Unregister proceeds only when the
        // refresh returns code 0 and a non-null token; otherwise 40000 is reported.
        if (Stove.isValidAccessToken(context)) {
            unregister(context, requestId);
        } else {
            refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int code, String message, String accessToken) {
                    if (code == 0 && !StoveUtils.isNull(accessToken)) {
                        unregister(context, requestId);
                    } else {
                        StoveToast.showDevToast(context, "Unreigster", 40000, "Session Error. Check Platform Server.");
                        StoveNotifier.notifyUnregister(new UnregisterModel(requestId, 40000, "Session Error. Check Platform Server."));
                    }
                }
            });
        }
    }

    private void logout(final Context context, final String requestId) {
        // The stored online-access-token time is reset to 0 before the logout request is sent, so
        // it is cleared whether or not the request succeeds.
        setInitReceivedOnlineAccessTokenTime(context);

        LoadManager.startLoad(new LogoutLoader(context, new LoadTask.OnLoadListener<LogoutResult>() {
            @Override
            public void onLoadSuccess(LogoutResult loadResult) {
                // With no account info, success returns early, so neither afterLogout nor any
                // logout notification happens.
                if (Stove.getAccountInfo() == null) {
                    return;
                }
                // Google accounts are also signed out of Google Sign-In
                if (Stove.getAccountType() == 9) {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    // The field is reassigned on each Google logout. The callbacks read the field,
                    // not a local variable, so a second logout before the first connects would
                    // make them act on the newer client.
                    mGoogleApiClient = new GoogleApiClient.Builder(context)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    StoveLogger.d(StoveCore.class.getSimpleName(), "onConnected");
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(@NonNull Status status) {
                                            mGoogleApiClient.disconnect();
                                        }
                                    });
                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                    // A suspended connection is only logged. The sign-out is not
                                    // retried here.
                                    StoveLogger.d(StoveCore.class.getSimpleName(), "onConnectionSuspended " + i);
                                }
                            }).build();
                    mGoogleApiClient.connect();
                }
                Stove.afterLogout(context);
                StoveNotifier.notifyLogout(new LogoutModel(requestId, 0, "Success"));
            }

            @Override
            public void onLoadFail(int code, String message) {
                StoveToast.showDevToast(context, "Logout", code, message);
                StoveNotifier.notifyLogout(new LogoutModel(requestId, code, message));
            }
        }));
    }

    /**
     * Writes through the asynchronous apply, so the reset may not be on disk yet when the logout
     * request starts.
     */
    private void setInitReceivedOnlineAccessTokenTime(Context context){
        SharedPreferences commnunityTokenSharedPreference = context.getSharedPreferences("COMMNUNITY_TOKEN_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor commnutiyTokenEditor = commnunityTokenSharedPreference.edit();
        commnutiyTokenEditor.putLong("RECEIVED_ONLINE_ACCESS_TOKEN_TIME", 0);
        commnutiyTokenEditor.apply();
    }
}
