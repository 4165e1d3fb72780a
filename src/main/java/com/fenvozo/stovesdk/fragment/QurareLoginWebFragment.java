/*
 * Loads a web page that turns a stored Qurare login ticket into a logged-in session, then reports
 * the outcome and closes. onCreateView takes the request id from the intent and the page URL from
 * the online config key TRANSFER_PALMPLE_WEBVIEW_URL. layoutInit sends the ticket, member number
 * and login type to that page both as request headers and as cookies on the URL's host. The page
 * then drives the flow through invoke: it can ask for the ticket, toggle the close button,
 * overwrite or delete the stored login info, close, or send finishedTransfer with the session
 * data. finishedTransfer stores the tokens and account data, sends the login result and clears the
 * stored ticket files; every exit path reports with mRequestId.
 */
package com.fenvozo.stovesdk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.Gson;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.data.qurare.LoginInfoResult;
import com.fenvozo.stovesdkcore.data.qurare.QurareFile;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 큐레어 로그인 시
 * 팔플 세션을 생성하기 위한 Fragment
 */
public class QurareLoginWebFragment extends BaseWebFragment {

    private final static String TAG = "QurareLoginWebFragment";
    /**
     * Copied into every result sent to StoveNotifier so the caller can match it to its request; it
     * stays null if the activity has no intent.
     */
    private String mRequestId;
    private String mTransferUrl;
    private Button mBtnClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity().getIntent() != null) {
            mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
        }

        // The URL must be both present and non-empty; otherwise a dev toast and a 39002 result are
        // sent and finish is called.
        if (OnlineSetting.getInstance().getConfigInfo().containsKey("TRANSFER_PALMPLE_WEBVIEW_URL") &&
                !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("TRANSFER_PALMPLE_WEBVIEW_URL"))) {
            mTransferUrl = OnlineSetting.getInstance().getConfigInfo().get("TRANSFER_PALMPLE_WEBVIEW_URL");
        } else {
            StoveToast.showDevToast(getActivity(), "TransferWebFragment", 39002, "Need TRANSFER_PALMPLE_WEBVIEW_URL !");
            StoveNotifier.notifyBaseModel(new BaseResult(30, mRequestId, 39002, "Need TRANSFER_PALMPLE_WEBVIEW_URL !"));
            finish();
        }

        View rootView = inflater.inflate(R.layout.qurare_login_webview_fragment, container, false);
        layoutInit(rootView);

        return rootView;
    }

    private void layoutInit(View view) {
        mBtnClose = (Button) view.findViewById(R.id.btnClose);
        // The close button reports 39003 "User canceled" and finishes without touching any stored
        // login data.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoveNotifier.notifyBaseModel(new BaseResult(30, mRequestId, 39003, "User canceled"));
                finish();
            }
        });

        mWvContent = (WebView) view.findViewById(R.id.webview);

        // Headers are filled only when a ticket exists; with none, the page loads with an empty
        // header map.
        HashMap<String, String> headerMap = new HashMap<>();
        //티켓이 있을 때만 전달해줌.
        JSONObject loginInfo = QurareFile.getLoginInfo(getContext());
        if (QurareFile.existTicket(loginInfo)) {
            //transfer_token을 헤더로 전송.
            headerMap.put("transfer_token", QurareFile.getTicket(loginInfo));
            headerMap.put("member_no", String.valueOf(QurareFile.getMemberNo(loginInfo)));
            headerMap.put("login_type", String.valueOf(QurareFile.getLoginType(loginInfo)));
            StoveLogger.i(TAG, "QurareFile.getNickname : " + QurareFile.getNickname(loginInfo));
        }

        // A URL that cannot be parsed only skips the cookies; the page load below still runs with
        // the headers.
        try {
            setWebViewCookies(mTransferUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        loadUrl(mTransferUrl, headerMap);
    }

    /**
     * Cookies are keyed by the URL's host alone, so a page at any path on that host receives them;
     * each setCookie call adds one name=value pair, for three in all when a ticket exists.
     */
    private void setWebViewCookies(String url) throws MalformedURLException {
        String host = new URL(url).getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        JSONObject loginInfo = QurareFile.getLoginInfo(getContext());
        if (QurareFile.existTicket(loginInfo)) {
            cookieManager.setCookie(host, "transfer_token=" + QurareFile.getTicket(loginInfo));
            cookieManager.setCookie(host, "member_no=" + QurareFile.getMemberNo(loginInfo));
            cookieManager.setCookie(host, "login_type=" + QurareFile.getLoginType(loginInfo));
        }

        // Before API 21 CookieSyncManager must be synced for the new cookies to be persisted;
        // later versions handle this inside CookieManager.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        }

        StoveLogger.d(TAG, "host : " + host);
        // Only whether a cookie exists for the full URL is logged, never its value.
        StoveLogger.d(TAG, "cookie : " + (TextUtils.isEmpty(cookieManager.getCookie(url)) ? "empty" : "set"));
    }

    @Override
    public void invoke(final String name, final String args) throws Throwable {
        StoveLogger.i(TAG, "invoke action : " + name);

        if ("finishedTransfer".equals(name)) {
            StoveLogger.d(TAG, "action : " + name);
            finishedTransfer(args);
        } else if ("getPalmpleTicket".equals(name)) {
            // With a ticket, the fields go back as JSON in the third callback argument with a null
            // error; without one, both the error and data arguments are buildError("error",
            // "empty").
            JSONObject loginInfo = QurareFile.getLoginInfo(getContext());
            if (QurareFile.existTicket(loginInfo)) {
                JSONObject data = new JSONObject();
                data.put("transfer_token", QurareFile.getTicket(loginInfo));
                data.put("member_no", QurareFile.getMemberNo(loginInfo));
                data.put("login_type", QurareFile.getLoginType(loginInfo));

                mStoveJSBridge.callback("getPalmpleTicket", null, data.toString());
            } else {
                mStoveJSBridge.callback("getPalmpleTicket", StoveJSBridge.buildError("error", "empty"), StoveJSBridge.buildError("error", "empty"));
            }
        } else if ("closeButtonVisibility".equals(name)) {
            // The visibility change is posted to the UI thread because views may only be changed
            // there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCloseButtonVisibility(args);
                }
            });
        } else if ("palmpleLoginInfo".equals(name)) {
            overWritePalmpleLoginInfo(args);
        } else if ("closeWebview".equals(name)) {
            // This path reports success without storing any session data, unlike finishedTransfer.
            StoveNotifier.notifyBaseModel(new BaseResult(30, mRequestId, 0, "Success"));
            finish();
        } else if ("deletePalmpleLoginInfo".equals(name)) {
            // Removes the stored ticket files without reporting a result or closing the page.
            QurareFile.clearPalmpleDir(getActivity());
        } else {
            super.invoke(name, args);
        }
    }

    //transfer 종료처리
    private void finishedTransfer(String args) {

        // An empty argument is answered through the bridge callback and leaves the fragment open
        // so the page can retry.
        if (TextUtils.isEmpty(args)) {
            mStoveJSBridge.callback("finishedTransfer", StoveJSBridge.buildError("error", "empty"), StoveJSBridge.buildError("error", "empty"));
            return;
        }

        try {
            // Every key read below is required: a missing account_info, access_token, expires_in,
            // p_member_no, p_member_id or p_nickname throws JSONException, which reports 39002
            // "Invalid Param" and finishes.
            JSONObject jsonObject = new JSONObject(args);

            AccountInfo accountInfo = new Gson().fromJson(jsonObject.getJSONObject("account_info").toString(), AccountInfo.class);
            String access_token = jsonObject.getString("access_token");
            long expires_in = jsonObject.getLong("expires_in");
            String pMemberNo = jsonObject.getString("p_member_no");
            String pMemberId = jsonObject.getString("p_member_id");
            String pNickname = jsonObject.getString("p_nickname");

            Stove.setAccountInfo(accountInfo);
            Stove.setAccessToken(getActivity(), access_token);
            Stove.setExpiresIn(expires_in);
            Stove.setExpire_time(getActivity(), Stove.getNewExpiresTime());
            StoveShare.setLoginRefreshToken(getActivity(), accountInfo.getRefresh_token());
            StoveShare.setLoginType(getActivity(), accountInfo.getAccount_type());

            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccountType(accountInfo.getAccount_type());

            // Types 1, 10, 2, 9 and 6 are added to the recent login list, type 0 has its refresh
            // token saved as the guest token, and any other type gets neither.
            switch (accountInfo.getAccount_type()) {
                case 1:
                case 10:
                case 2:
                case 9:
                case 6:
                    StoveLoginInfoManager.addRecentLoginInfo(getActivity(), accountInfo, true);
                    break;
                case 0:
                    StoveShare.setGuestRefreshToken(getActivity(), accountInfo.getRefresh_token());
                    break;
            }

            loginInfo.setMemberId(accountInfo.getMemberId());
            loginInfo.setMemberNo(accountInfo.getMember_no());
            loginInfo.setNickname(accountInfo.getAccount_nickname());
            loginInfo.setProfileImgUrl(accountInfo.getProfile_img_url());
            loginInfo.setGame_access_token(accountInfo.getGame_access_token());
            loginInfo.setP_member_no(pMemberNo);
            loginInfo.setP_member_id(pMemberId);
            loginInfo.setP_nickname(pNickname);

            StoveLogger.i(TAG, "jsonObject.getString(\"p_member_no\") : " + jsonObject.getString("p_member_no"));
            StoveLogger.i(TAG, "accountInfo.getMember_id : " + accountInfo.getMember_id());
            StoveLogger.i(TAG, "accountInfo.getRefresh_token : " + (TextUtils.isEmpty(accountInfo.getRefresh_token()) ? "empty" : "set"));

            StoveToast.showDevToast(getActivity(), "Transfer & Login", 0, "Success");

            // The login result is sent before the ticket files are cleared, and the clear runs
            // only if a ticket is still stored at that point.
            StoveNotifier.notifyLogin(new LoginModel(30, mRequestId, 0, "Success", loginInfo));

            //로그인 성공 처리 마무리
            JSONObject loginInfo2 = QurareFile.getLoginInfo(getContext());
            if (QurareFile.existTicket(loginInfo2))
                QurareFile.clearPalmpleDir(getActivity());

            finish();
        } catch (JSONException e) {
            e.printStackTrace();

            StoveNotifier.notifyBaseModel(new BaseResult(30, mRequestId, 39002, "Invalid Param"));
            finish();
        }
    }

    /**
     * 닫기 버튼 노출 여부
     */
    private void setCloseButtonVisibility(String args) {
        try {
            JSONObject json = new JSONObject(args);

            // "visible" defaults to true, so {} shows the button and {"visible":false} hides it;
            // arguments that fail to parse also leave it shown.
            if (json.optBoolean("visible", true)) {
                mBtnClose.setVisibility(View.VISIBLE);
            } else {
                mBtnClose.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.getStackTrace();
            mBtnClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * palmpleLoginInfo Overwrite
     */
    private void overWritePalmpleLoginInfo(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);

            // Only a transfer_yn of "N", ignoring case, rewrites the stored info; any other value
            // or a missing key leaves it unchanged, and a missing login_info object throws
            // JSONException, which is only printed.
            if (jsonObject.optString("transfer_yn", "").equalsIgnoreCase("N")) {
                String loginInfoStr = jsonObject.getJSONObject("login_info").toString();

                if (loginInfoStr != null) {
                    LoginInfoResult loginInfo = new Gson().fromJson(loginInfoStr, LoginInfoResult.class);
                    //빈 transfer_token 대체값
                    if (TextUtils.isEmpty(loginInfo.getTransfer_token())) {
                        loginInfo.setTransfer_token("1111111111");
                    }

                    QurareFile.overwriteLoginInfo(getActivity(), loginInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invalidateNavigation(boolean isGoHomeEnabled, boolean isGoBackEnabled, boolean isGoForwardEnabled) {
        //홈, 백, 포워드 네비게이션 처리 없음.
    }
}
