/*
 * Runs a two-step sign-in through a separate companion app. requestTempCode checks that the
 * companion package is installed. It asks the server for a temporary code, sending device id,
 * package name, app version and signing-key hash, then opens the companion app through a
 * custom-scheme URI with startActivityForResult. onActivityResult takes the returned authcode to
 * requestAuthcodeLogin, which trades it for a refresh token and passes that to the inherited
 * refresh-token login. Failures go to notifyResult, or to a fallback login picked by the companion
 * app's return code. APP_PACKAGE is static and shared, so setAppPackage must run before
 * requestTempCode to check the right package.
 */
package com.fenvozo.stovesdkcore.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AutoLoginResult;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONObject;

public class AppAuthPresenter extends SocialLoginPresenter {
    private static final String TAG = AppAuthPresenter.class.getSimpleName();
    /**
     * Static and mutable, so setAppPackage changes it for every instance. requestTempCode checks
     * installation against whatever value it holds at call time.
     */
    public static String APP_PACKAGE = "com.fenvozo.mstove.google";
    /**
     * The JSON parameters are URL-encoded and appended right after this prefix, so they arrive as
     * the value of the authorization query parameter.
     */
    private static final String APP_SCHEME = "mstove://slogin?authorization=";
    /**
     * Matched in onActivityResult so that results from other launched activities are ignored here.
     */
    private static final int REQ_APP_AUTH = 900;

    /**
     * Stays null until setRequestId runs; it is copied into every BaseResult and passed to the
     * Facebook, Google and account-input fallbacks.
     */
    private String mRequestId;

    @Override
    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public AppAuthPresenter(Activity activity) {
        super(activity);
        // Starts with the inherited default listener; onActivityResult reassigns it before each
        // follow-up login so an earlier listener is not reused.
        mListener = mDefaultSocialLoginListener;
    }

    public void requestTempCode() {
        if (!StoveUtils.isInstalled(mContext, APP_PACKAGE)) {
            StoveToast.showToast(mContext, "Not installed StoveApp.");
            // Outside login-module mode only the toast is shown; in login-module mode the activity
            // is also closed, without any result being notified.
            if (isLoginModule && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
            return;
        }

        final String packageName = mContext.getPackageName();
        Bundle params = new Bundle();
        params.putString("device_id", StoveUtils.getDeviceId(mContext));
        params.putString("market_game_id", packageName);
        params.putString("game_version", StoveUtils.getAppVersion(mContext));
        // getHashKey yields an empty string if the signature cannot be read, and the request is
        // still sent with that value.
        params.putString("key_hash", getHashKey());

        // newStoveRequest can return null; then nothing is queued and no progress bar appears,
        // because of the check below.
        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, StoveURL.STOVE_SERVER_API_TEMPCODE, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();
                int result = response.optInt("return_code");
                // Only return code 0 leads to launching the companion app. Any other code falls
                // through to the message and notifyResult path below, as does an exception while
                // building or starting the intent.
                if (result == 0) {
                    String tempcode = response.optString("tempcode");
                    JSONObject param = new JSONObject();
                    try {
                        param.put("tempcode", tempcode);
                        param.put("device_id", StoveUtils.getDeviceId(mContext));
                        param.put("market_game_id", mContext.getPackageName());
                        param.put("game_id", OnlineSetting.getInstance().getGameId());
                        param.put("game_version", StoveUtils.getAppVersion(mContext));
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "");
                    }

                    try {
                        StoveLogger.i(TAG, "AppAuth Request Params : " + param.toString());
                        String appAuthUrl = APP_SCHEME + URLEncoder.encode(param.toString(), "UTF-8");
                        Uri uri = Uri.parse(appAuthUrl);
                        StoveLogger.i(TAG, "AppAuth Request Uri : " + uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        ((Activity) mContext).startActivityForResult(intent, REQ_APP_AUTH);
                        // Skips the error path; the flow resumes when the companion app returns to
                        // onActivityResult.
                        return;
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "", e);
                    }
                }
                // With a non-activity context the failure is dropped: no dialog and no
                // notification.
                if (!(mContext instanceof Activity)) {
                    return;
                }
                String return_msg = response.optString("return_message");
                if (TextUtils.isEmpty(return_msg)) {
                    return_msg = mContext.getString(com.fenvozo.stovesdk.R.string.common_ui_label_networkcontents);
                }
                notifyResult(result, return_msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoveProgress.destroyProgressBar();
                if (!(mContext instanceof Activity)) {
                    return;
                }

                // Any transport failure is reported with the fixed code 39001 and the generic
                // network message, whatever the server sent.
                notifyResult(39001, mContext.getString(com.fenvozo.stovesdk.R.string.common_ui_label_networkcontents));
            }
        });

        if (request != null) {
            // Shown only while the temp-code request runs; both callbacks remove it first.
            StoveProgress.createProgressBar(mContext, true);
            request.setTag(TAG);
            mQueue.add(request);
        }
    }

    // Base64 SHA hash of the app signature; with several signatures the last one is used.
    private String getHashKey() {
        String hashKey = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                // The loop recomputes the digest for each signature, so earlier values are
                // overwritten.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // Base64.DEFAULT inserts line breaks and a trailing newline, so they are stripped
                // to send the hash as one line.
                hashKey = hashKey.replaceAll("\\n", "");
            }
        } catch (Exception e) {
            StoveLogger.e(TAG, "Get Error Hashkey", e);
        }
        return hashKey;
    }

    public void requestAuthcodeLogin(String authcode, final int accountType) {
        Bundle params = new Bundle();
        params.putString("device_id", StoveUtils.getDeviceId(mContext));
        params.putString("authcode", authcode);
        params.putString("market_game_id", mContext.getPackageName());
        params.putString("game_version", StoveUtils.getAppVersion(mContext));
        params.putInt("login_type", accountType);

        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, StoveURL.STOVE_SERVER_API_AUTHCODE, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();
                int result = response.optInt("return_code");
                // Success needs both return code 0 and a non-empty refresh_token. Code 0 with an
                // empty token falls through and is notified with result 0 and the server message.
                if (result == 0) {
                    String refreshToken = response.optString("refresh_token");
                    if (!TextUtils.isEmpty(refreshToken)) {
                        // Saved before the refresh-token login starts, so it stays stored even if
                        // that login fails later.
                        StoveShare.setLoginType(mContext, accountType);
                        // The refresh-token response is parsed into AutoLoginResult and handed to
                        // processLogin, which finishes the login.
                        requestRefreshTokenLogin(refreshToken, false, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                StoveProgress.destroyProgressBar();
                                AutoLoginResult result = StoveGson.gson.fromJson(response.toString(), AutoLoginResult.class);
                                processLogin(mContext, result);
                            }
                        });
                        return;
                    }
                }

                if (!(mContext instanceof Activity)) {
                    return;
                }
                String return_msg = response.optString("return_message");
                if (TextUtils.isEmpty(return_msg)) {
                    return_msg = mContext.getString(com.fenvozo.stovesdk.R.string.common_ui_label_networkcontents);
                }
                notifyResult(result, return_msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoveProgress.destroyProgressBar();
                if (!(mContext instanceof Activity)) {
                    return;
                }

                notifyResult(39001, mContext.getString(com.fenvozo.stovesdk.R.string.common_ui_label_networkcontents));
            }
        });

        // No progress bar is created here, unlike requestTempCode, though the callbacks still call
        // destroyProgressBar.
        if (request != null) {
            request.setTag(TAG);
            mQueue.add(request);
        }
    }

    /**
     * Matching ignores case, and any other profile, such as "prod", selects the default package. A
     * null profile throws NullPointerException.
     */
    public static void setAppPackage(String profile) {
        if (profile.equalsIgnoreCase("dev")) {
            APP_PACKAGE = "com.fenvozo.mstove.google.dev";
        } else if (profile.equalsIgnoreCase("sandbox")) {
            APP_PACKAGE = "com.fenvozo.mstove.google.sandbox";
        } else if (profile.equalsIgnoreCase("qa2")) {
            APP_PACKAGE = "com.fenvozo.mstove.google.qa2";
        } else if (profile.equalsIgnoreCase("qa")) {
            APP_PACKAGE = "com.fenvozo.mstove.google.qa";
        } else {
            APP_PACKAGE = "com.fenvozo.mstove.google";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass gets every result first; only REQ_APP_AUTH results continue here.
        if (requestCode != REQ_APP_AUTH) {
            return;
        }

        // RESULT_OK with null data takes the failure branch, with code -1 and a null message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String authcode = data.getStringExtra("authcode");
            // A missing account_type becomes -1 and is sent as login_type without checks.
            int accountType = data.getIntExtra("account_type", -1);
            mListener = mDefaultSocialLoginListener;
            requestAuthcodeLogin(authcode, accountType);
        } else {
            int returncode = -1;
            String returnmsg = null;
            if (data != null) {
                returncode = data.getIntExtra("return_code", -1);
                returnmsg = data.getStringExtra("return_message");
            }
            StoveLogger.i(TAG, "onActivityResult return_code : " + returncode + "   return_message : " + returnmsg);
            // In login-module mode every failure, including a user cancel, is reported through
            // notifyResult, which then closes the activity.
            if (isLoginModule) {
                notifyResult(returncode, returnmsg);
            } else {
                StoveLogger.i(TAG, "onActivityResult return_code : " + returncode + "   return_message : " + returnmsg);
                // Outside login-module mode the code picks a fallback: 1002 starts Facebook login
                // and 1003 Google login. 1005 sets login API id 1 and opens the account-input
                // screen, and 1001 is only logged. Example: data null gives code -1, so an alert
                // reading "Fail" is shown.
                if (returncode == 1002) {
                    mListener = mDefaultSocialLoginListener;
                    loginByFacebook(mRequestId, mListener);
                } else if (returncode == 1003) {
                    mListener = mDefaultSocialLoginListener;
                    loginByGoogle(mRequestId, mListener);
                } else if (returncode == 1005) {
                    Stove.setLoginAPIID(1);
                    StoveCore.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.LOGIN_INPUT_ACCOUNT", null);
                } else if (returncode == 1001) {
                    StoveLogger.i(TAG, "requestCode(1001) User Canceled");
                } else {
                    String return_msg = TextUtils.isEmpty(returnmsg) ? "Fail" : returnmsg;
                    new AlertDialog.Builder(mContext).setMessage(return_msg).setPositiveButton(android.R.string.ok, null).show();
                }
            }
        }
    }

    /**
     * Reports a failure in one of two ways depending on isLoginModule: as a BaseResult to the
     * notifier, or as a dialog the user dismisses.
     */
    private void notifyResult(int return_code, String return_msg) {
        if (isLoginModule) {
            // The API id is read from Stove at call time, so a value set earlier, as in the 1005
            // branch, is what gets reported.
            BaseResult baseResult = new BaseResult(Stove.getLoginAPIId(), mRequestId, return_code, return_msg);
            StoveNotifier.notifyBaseModel(baseResult);
            // The activity is finished only after the notifier has been called, so the result is
            // delivered before the screen closes.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(return_msg);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }
}
