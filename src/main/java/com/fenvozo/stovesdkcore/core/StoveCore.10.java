package com.fenvozo.stovesdkcore.core;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.loader.CertifiedEmailLoader;
import com.fenvozo.stovesdkcore.loader.CheckPasswordLoader;
import com.fenvozo.stovesdkcore.loader.FindPasswordLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.MemberInfoLoader;
import com.fenvozo.stovesdkcore.loader.RequestCouponLoader;
import com.fenvozo.stovesdkcore.loader.VerifyEmailLoader;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CertifiedEmailResult;
import com.fenvozo.stovesdkcore.models.MemberInfoResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveCore  {


    /**
     * 補助メソッド <br>
     * ローカルに保存したIDリスト返す
     *
     * @param request_id
     */
    private void getStoveLoginHistory(String request_id) {

        JSONObject result = new JSONObject();
        try {
            result.put("return_code", 0);
            result.put("return_message", "Success");
            result.put("request_id", request_id);
            result.put("api_id", 31);
            // The address list comes from locally stored login records, not from the server, so
            // this needs neither initialization nor login.
            result.put("email_list", StoveLoginInfoManager.getFileLoginInfoArray());
        } catch (JSONException e) {
            // Only the JSON building can fail here; the failure is still sent as api id 31 with
            // code -1 so the caller always gets one answer.
            BaseResult model = new BaseResult(31, request_id, -1, "Fail");
            // failをコントローラーに送る
            StoveNotifier.notifyLoginHistory(StoveGson.gson.toJson(model));
            return;
        }
        StoveNotifier.notifyLoginHistory(result.toString());
    }

    /**
     * ログイン中のアクセストークンを返す。
     *
     * @param context
     * @param request_id
     */
    private void getMobileAccessToken(final Context context, String request_id) {
        // Initialization is checked before login in every entry point, so an uninitialized SDK
        // always reports 39005 rather than 39006.
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "getMobileAccessToken", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(104, request_id, 39005, "No Initialized"));
            return;
        }
        // A negative member number means no one is logged in; every member-only operation below
        // uses the same check and reports 39006.
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "getMobileAccessToken", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(104, request_id, 39006, "No Logged in"));
            return;
        }

        JSONObject result = new JSONObject();

        try {
            result.put("return_code", 0);
            result.put("return_message", "Success");
            result.put("request_id", request_id);
            result.put("api_id", 104);
            // The token is read at call time from context, so the value returned reflects the
            // current login state.
            result.put("access_token", Stove.getAccessToken(context));
        } catch (JSONException e) {
            BaseResult model = new BaseResult(104, request_id, -1, "Fail");
            StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
            // failをコントローラーに送る
            return;
        }

        StoveNotifier.notifyResult(result.toString());
    }

    /**
     * 現在のパスワードを確認してから、新しいパスワードに変更する。
     *
     * @param context
     * @param request_id
     * @param params
     */
    private void changePassword(final Context context, final String request_id, final JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "changePassword", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(33, request_id, 39005, "No Initialized"));
            return;
        }
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "changePassword", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(33, request_id, 39006, "No Logged in"));
            return;
        }

        // optString returns "" for a missing key, so absent and empty passwords are both rejected
        // here as 39002 before any network call.
        if (params == null || TextUtils.isEmpty(params.optString("current_password"))
                || TextUtils.isEmpty(params.optString("new_password"))) {
            StoveNotifier.notifyBaseModel(new BaseResult(33, request_id, 39002, "Invalid Param"));
            return;
        }

        String new_password = params.optString("new_password");

        // The new password's format is checked locally first; a failure is reported as 39016 with
        // the password-rule text and no request is sent.
        if (StoveUtils.isValidPassword(new_password)) {
            LoadManager.startLoad(new CheckPasswordLoader(context, params.optString("current_password"),
                    new LoadTask.OnLoadListener<BaseResult>() {
                        @Override
                        public void onLoadSuccess(BaseResult model) {
                            // A null model only shows a developer toast and sends no notification,
                            // so the caller gets no result for this request_id on this path.
                            if (model == null) {
                                StoveToast.showDevToast(context, "changePassword", 39001, "Network Error");
                                return;
                            }
                            if (model.getReturn_code() == 0) {
                                try {
                                    JSONObject json_request = new JSONObject();
                                    json_request.put("member_no", Stove.getMemberNo());
                                    json_request.put("password", params.optString("new_password"));
                                    // Only the exact value "Y" asks the server to log out every
                                    // game session; any other value, or a missing key (optString
                                    // gives ""), leaves logout_type out of the request.
                                    final String logout_type = params.optString("logout_of_all_game");
                                    if (logout_type != null && logout_type.equals("Y")) {
                                        json_request.put("logout_type", "ALL");
                                    }
                                    // The request is only queued once the current password has
                                    // been confirmed by CheckPasswordLoader, so the server never
                                    // receives a new password without that check succeeding first.
                                    JsonObjectRequest run_request = StoveUtils.newStoveRequest(context, 2,
                                            StoveURL.STOVE_SERVER_URL_MEMBER_SET_PASSWORD, json_request,
                                            new Response.Listener<JSONObject>() {
                                                @Override
                                                public void onResponse(JSONObject response) {
                                                    // The progress bar is closed on both the response
                                                    // and the error path, so each completed request
                                                    // takes it down exactly once.
                                                    StoveProgress.destroyProgressBar();
                                                    if (response == null) {
                                                        StoveToast.showDevToast(context, "changePassword", 39001,
                                                                "Network Error");

                                                        BaseResult model = new BaseResult(33, request_id, 39001, "Network Error");
                                                        StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                                                        return;
                                                    }
                                                    int return_code = StoveUtils.getResultCode(response);
                                                    String return_message = StoveUtils.getResultMessage(response);
                                                    if (return_code == 0) {
                                                        JSONObject jobj = response.optJSONObject("value");
                                                        // The saved login entry is dropped on any successful
                                                        // change, before the logout branch, so the stored
                                                        // credentials are cleared even when 39200 is
                                                        // reported afterwards.
                                                        StoveLoginInfoManager.removeRecentLoginInfo(context, Stove.getAccountInfo(), true);
                                                        if (logout_type != null && logout_type.equals("Y")) {
                                                            if (jobj == null || StoveUtils.isExistResponseValue(context, jobj)) {
                                                                String desc = context.getString(com.fenvozo.stovesdk.R.string.common_ui_label_networkcontents);
                                                                BaseResult model = new BaseResult(33, request_id, 39200,
                                                                        desc + "\n" + "[Code :" + 39200 + "]");
                                                                // A missing "value" object, or one that
                                                                // isExistResponseValue flags, is reported as code
                                                                // 39200 even though the server returned 0, because
                                                                // the all-game logout path needs the new
                                                                // game_access_token.
                                                                StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                                                                return;
                                                            } else {
                                                                String game_access_token = jobj.optString("game_access_token");
                                                                StoveNotifier.notifyPasswordChanged(33, request_id, return_code,
                                                                        return_message, game_access_token);
                                                            }
                                                        } else {
                                                            BaseResult model = new BaseResult(33, request_id, return_code,
                                                                    return_message);
                                                            StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                                                        }
                                                    } else {
                                                        StoveLogger.e("StoveCore", "modifyPassword : " + return_code + " " + return_message);
                                                        BaseResult model = new BaseResult(33, request_id, return_code,
                                                                return_message);
                                                        StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                                                    }
                                                }

                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            StoveProgress.destroyProgressBar();
                                            // Without an HTTP response (timeout, no connection)
                                            // the error is mapped to 39001; with one, the HTTP
                                            // status code itself becomes return_code.
                                            NetworkResponse response = error.networkResponse;
                                            if (response != null) {
                                                StoveLogger.e("StoveCore", "Error : " + response.statusCode + " " + error.toString());
                                                BaseResult model = new BaseResult(33, request_id, response.statusCode,
                                                        error.toString());
                                                StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                                            } else {
                                                BaseResult model = new BaseResult(33, request_id, 39001, "Network Error");
                                                StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                                            }
                                        }
                                    });
                                    // Any exception while building or queueing the request is
                                    // swallowed, so neither a result nor a toast follows for this
                                    // request_id.
                                    RequestManager.getInstance(context).addToRequestQueue(run_request);
                                } catch (Exception e) {

                                }

                            } else {

                                // A failed current-password check is passed through with the
                                // server's own code and message under api id 33.
                                BaseResult _model = new BaseResult(33, request_id, model.getReturn_code(),
                                        model.getReturn_message());
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(_model));
                            }
                        }

                        @Override
                        public void onLoadFail(int code, String msg) {

                            BaseResult model = new BaseResult(33, request_id, 39001, "Network Error");
                            StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                        }
                    }));

        } else {
            BaseResult model = new BaseResult(33, request_id, 39016,
                    context.getString(com.fenvozo.stovesdk.R.string.passwordreset_ui_label_desc));
            StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
        }

    }

    /**
     * 入力されたメールアドレスでパスワード検索を要求する。
     *
     * @param context
     * @param request_id
     * @param params
     */
    private void findPassword(final Context context, final String request_id, final JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "findPassword", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(34, request_id, 39005, "No Initialized"));
            return;
        }

        if (params == null || TextUtils.isEmpty(params.optString("email"))) {
            StoveNotifier.notifyBaseModel(new BaseResult(34, request_id, 39002, "Invalid Param"));
            return;
        }

        String find_email = params.optString("email");

        // Only the email length is checked locally; an address failing it is reported as 39017
        // with the email-input text.
        if (StoveUtils.findPasswordEmailLengthCheck(find_email)) {

            LoadManager.startLoad(new FindPasswordLoader(context, find_email, new LoadTask.OnLoadListener<BaseResult>() {
                @Override
                public void onLoadSuccess(BaseResult model) {
                    // The loader's code and message are passed through unchanged, only re-tagged
                    // with api id 34 and this request_id.
                    BaseResult _model = new BaseResult(34, request_id, model.getReturn_code(),
                            model.getReturn_message());
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(_model));
                }

                @Override
                public void onLoadFail(int code, String msg) {
                    BaseResult model = new BaseResult(34, request_id, 39001, "Network Error");
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                }
            }));
        } else {
            BaseResult model = new BaseResult(34, request_id, 39017,
                    context.getString(com.fenvozo.stovesdk.R.string.login_ui_input_email));
            StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
        }
    }

    /**
     * JSONParameter
     * <p>
     * 2.1 API id : 105
     * <ul>
     * <li> email : email String ( Not Null )</li>
     * </ul>
     * </p>
     *
     * @param context
     * @param request_id
     * @param params
     */
    private void sendEmailCertification(final Context context, final String request_id, final JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "sendEmailCertification", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(105, request_id, 39005, "No Initialized"));
            return;
        }
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "sendEmailCertification", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(105, request_id, 39006, "No Logged in"));
            return;
        }

        // params is not null-checked here, unlike the other entry points, so the email check
        // relies on params being supplied.
        if (StoveUtils.sendingEmailCheck(params.optString("email"))) {
            LoadManager.startLoad(new VerifyEmailLoader(context, params.optString("email"), new LoadTask.OnLoadListener<BaseResult>() {
                @Override
                public void onLoadSuccess(BaseResult model) {
                    if (model != null) {
                        BaseResult _model = new BaseResult(105, request_id, model.getReturn_code(),
                                model.getReturn_message());
                        StoveNotifier.notifyResult(StoveGson.gson.toJson(_model));
                    } else {
                        StoveToast.showDevToast(context, "VerifyEmail", 39001, "Network Error");
                        BaseResult _model = new BaseResult(105, request_id, 39001, "Network Error");
                        StoveNotifier.notifyResult(StoveGson.gson.toJson(_model));
                    }
                }

                @Override
                public void onLoadFail(int returnCode, String returnMessage) {
                    StoveToast.showDevToast(context, "VerifyEmail", returnCode, returnMessage);
                    // The loader's own code is shown in the developer toast, but the caller always
                    // receives 39001.
                    BaseResult model = new BaseResult(105, request_id, 39001, "Network Error");
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                }

            }));
        } else
        {
            BaseResult model = new BaseResult(105, request_id, 39017,
                    context.getString(com.fenvozo.stovesdk.R.string.login_ui_input_email));
            StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
        }
    }

    /**
     * メール認証情報を取得して通知する。
     *
     * @param context
     * @param request_id
     * @param params
     */
    private void getEmailCertificationInfo(final Context context, final String request_id, JSONObject params) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "emailCertification", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(106, request_id, 39005, "No Initialized"));
            return;
        }
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "emailCertification", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(106, request_id, 39006, "No Logged in"));
            return;
        }

        LoadManager.startLoad(new CertifiedEmailLoader(context, params, new LoadTask.OnLoadListener<CertifiedEmailResult>() {
            @Override
            public void onLoadSuccess(CertifiedEmailResult model) {

                if (model != null) {
                    if (model.getReturn_code() == 0) {
                        // The server result is reused as the notification after stamping
                        // request_id and api id 106, so its other fields reach the caller
                        // unchanged.
                        model.setRequest_id(request_id);
                        model.setOb_type(106);
                        StoveNotifier.notifyEmailCertification(model);
                    } else {
                        StoveNotifier.notifyBaseModel(new BaseResult(106, request_id, model.getReturn_code(),
                                model.getReturn_message()));
                    }
                } else {
                    // A null result shows a user-visible toast, not only a developer toast, before
                    // 39001 is reported.
                    StoveToast.showToast(context, "Error. Certified Email Server API");
                    BaseResult _model = new BaseResult(106, request_id, 39001, "Network Error");
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(_model));
                }
            }

            @Override
            public void onLoadFail(int returnCode, String returnMessage) {
                StoveLogger.e("StoveCore", "returnCode : " + returnCode + " returnMessage : " + returnMessage);
                BaseResult model = new BaseResult(106, request_id, 39001, "Network Error");
                StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
            }
        }));

    }

    /**
     * オンライン設定のCOUPON_URLにクーポンを要求する。
     *
     * @param context
     * @param request_id
     * @param params
     */
    private static void requestCoupon(final Context context, final String request_id, JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "requestCoupon", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(107, request_id, 39005, "No Initialized"));
            return;
        }
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "requestCoupon", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(107, request_id, 39006, "No Logged in"));
            return;
        }

        // A nickname number of 0 means no character is set; it is reported with the same 39006
        // code as not being logged in, told apart only by the message.
        if (Stove.getAccountInfo().getNicknameNo() == 0) {
            StoveToast.showDevToast(context, "requestCoupon", 39006, "No SetCharcter");
            StoveNotifier.notifyBaseModel(new BaseResult(107, request_id, 39006, "No SetCharcter"));
            return;
        }
        if (params == null || TextUtils.isEmpty(params.optString("coupon_id"))) {
            StoveToast.showDevToast(context, "requestCoupon", 39002, "Invalid Param");
            StoveNotifier.notifyBaseModel(new BaseResult(107, request_id, 39002, "Invalid Param"));
            return;
        }

        // The coupon endpoint comes from the online settings rather than StoveURL, so a missing
        // COUPON_URL entry fails with -1 before any request.
        Map config = OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO();
        if (config.get("COUPON_URL") == null) {
            StoveToast.showDevToast(context, "requestCoupon", -1, "Not Found COUPON Url");
            StoveNotifier.notifyBaseModel(new BaseResult(107, request_id, -1, "Not Found COUPON Url"));
            return;
        }

        // The raw params object, including coupon_id, is handed to the loader; this method checks
        // only that coupon_id is non-empty.
        LoadManager.startLoad(new RequestCouponLoader(context, (String) config.get("COUPON_URL"), params,
                new LoadTask.OnLoadListener<BaseResult>() {
                    @Override
                    public void onLoadSuccess(BaseResult model) {
                        // Success and server-side rejection both arrive here; the server code is
                        // passed through under api id 107.
                        BaseResult _model = new BaseResult(107, request_id, model.getReturn_code(),
                                model.getReturn_message());
                        StoveNotifier.notifyResult(StoveGson.gson.toJson(_model));
                    }

                    @Override
                    public void onLoadFail(int returnCode, String returnMessage) {
                        StoveLogger.e("StoveCore", "returnCode : " + returnCode + " returnMessage : " + returnMessage);
                        BaseResult model = new BaseResult(107, request_id, 39001, "Network Error");
                        StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                    }
                }));

    }

    /**
     * search_type : String<br>
     * values : JSONArray<br>
     *
     * @param context
     * @param request_id
     * @param params
     */
    private static void searchMemberInfo(final Context context, final String request_id, JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "searchMemberInfo", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(108, request_id, 39005, "No Initialized"));
            return;
        }
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "searchMemberInfo", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(108, request_id, 39006, "No Logged in"));
            return;
        }

        if (Stove.getAccountInfo().getNicknameNo() == 0) {
            StoveToast.showDevToast(context, "searchMemberInfo", 39006, "No SetCharcter");
            StoveNotifier.notifyBaseModel(new BaseResult(108, request_id, 39006, "No SetCharcter"));
            return;
        }

        // values must be a non-empty JSON array; a missing key, a non-array value or an empty
        // array are all reported as 39002.
        if (params == null || TextUtils.isEmpty(params.optString("search_type"))
                || params.optJSONArray("values") == null
                || params.optJSONArray("values").length() == 0) {
            StoveToast.showDevToast(context, "searchMemberInfo", 39002, "Invalid Param");
            StoveNotifier.notifyBaseModel(new BaseResult(108, request_id, 39002, "Invalid Param"));
            return;
        }

        LoadManager.startLoad(new MemberInfoLoader(context, params, new LoadTask.OnLoadListener<MemberInfoResult>() {
            @Override
            public void onLoadSuccess(MemberInfoResult model) {

                if (model != null) {
                    int return_code = model.getReturn_code();
                    String return_message = model.getReturn_message();

                    if (return_code == 0) {
                        StoveToast.showDevToast(context, "searchMemberInfo", return_code, return_message);
                        // Success is sent as a MemberInfoResult carrying the account list, while
                        // every failure is sent as a plain BaseResult with api id 108.
                        StoveNotifier.notifyMemberInfo(new MemberInfoResult(request_id, return_code, return_message,
                                model.getAccount_infos()));
                    } else {
                        BaseResult _model = new BaseResult(108, request_id, model.getReturn_code(),
                                model.getReturn_message());
                        StoveNotifier.notifyResult(StoveGson.gson.toJson(_model));
                    }
                } else {
                    StoveToast.showToast(context, "Error. Member Info Search Server API");
                    BaseResult _model = new BaseResult(108, request_id, 39001, "Network Error");
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(_model));
                }
            }

            @Override
            public void onLoadFail(int returnCode, String returnMessage) {
                // Loader failures are logged with their own code, but the caller always receives
                // 39001.
                StoveLogger.e("StoveCore", "returnCode : " + returnCode + " returnMessage : " + returnMessage);
                BaseResult model = new BaseResult(108, request_id, 39001, "Network Error");
                StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
            }
        }));

    }
}
