/*
 * Runs the SDK's full-screen flows inside one activity. onCreate reads the integer extra
 * "PalmpleUI_Number", and layoutInit maps it to one of several outcomes: a fragment in the single
 * palmple_container, a dialog, a share or permission request, or an immediate finish. Later screen
 * changes arrive through onReceive, which swaps the container's fragment by action name. The
 * StoveEventListener registered on StoveSdk turns server events into an alert or a direct
 * callback. Results go back through StoveNotifier, keyed by the requestId field, which several
 * branches copy from the intent and which dialogs, activity results and the permission callback
 * read later. Calls into Intent, Volley and the Plus share builder go through static wrappers at
 * the end of the class, which return a fallback value when their input or the wrapped library is
 * unavailable.
 */
package com.fenvozo.stovesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.google.android.gms.plus.PlusShare;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdk.fragment.AccountFragment;
import com.fenvozo.stovesdk.fragment.AdsPopupFragment;
import com.fenvozo.stovesdk.fragment.BanFragment;
import com.fenvozo.stovesdk.fragment.ChangePasswdFragment;
import com.fenvozo.stovesdk.fragment.ConnectCharacterOverwriteFragment;
import com.fenvozo.stovesdk.fragment.ConnectCharacterTransferFragment;
import com.fenvozo.stovesdk.fragment.ConnectOverwriteFragment;
import com.fenvozo.stovesdk.fragment.CrossPromotionFragment;
import com.fenvozo.stovesdk.fragment.EasyLoginFragment;
import com.fenvozo.stovesdk.fragment.FacebookFriendListFragment;
import com.fenvozo.stovesdk.fragment.FacebookInviteFragment;
import com.fenvozo.stovesdk.fragment.JoinFragment;
import com.fenvozo.stovesdk.fragment.LoadAccountFragment;
import com.fenvozo.stovesdk.fragment.LoadAccountLoginByEmailFragment;
import com.fenvozo.stovesdk.fragment.LoginFragment;
import com.fenvozo.stovesdk.fragment.LoginModuleFragment;
import com.fenvozo.stovesdk.fragment.NoticeFragment;
import com.fenvozo.stovesdk.fragment.OfferWallFragment;
import com.fenvozo.stovesdk.fragment.PopupNoticeFragment;
import com.fenvozo.stovesdk.fragment.QurareLoginWebFragment;
import com.fenvozo.stovesdk.fragment.ResetPasswordFragment;
import com.fenvozo.stovesdk.fragment.SettingFragment;
import com.fenvozo.stovesdk.fragment.StartFragment;
import com.fenvozo.stovesdk.fragment.StoveAppAuthLoginFragment;
import com.fenvozo.stovesdk.fragment.StoveLoginFragment;
import com.fenvozo.stovesdk.fragment.UpdateFragment;
import com.fenvozo.stovesdk.fragment.UserAgreeNewFragment;
import com.fenvozo.stovesdk.fragment.WebViewFragment;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.GoogleIabFragment;
import com.fenvozo.stovesdkcore.fragment.MyCardIabFragment;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.fragment.TStoreIabFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.JSONUtil;
import com.fenvozo.stovesdkcore.utils.Packet;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements StoveCoreFragment.onFragmentEventListener, whose onReceive method switches
 * the hosted screen by action name. All screens share the single palmple_container, so every swap
 * either adds to it or replaces its content.
 */
@SuppressLint("NewApi")
public class StoveActivity extends FragmentActivity implements StoveCoreFragment.onFragmentEventListener {
    /**
     * Serves both as the log tag and as the Volley request tag. Because of that, the
     * cancelAll(TAG) call in onDestroy drops only the requests queued by dialogPushAgree.
     */
    private final String TAG = "StoveActivity";
    /**
     * Holds the flow number read in onCreate. It stays 0 when the intent carries no extras.
     * Besides choosing the screen, it is read again only in onDestroy, where the value 13 enables
     * the launch-UI close notice.
     */
    private int uiNum;
    /**
     * Request code for the share intent started by flow 200. onActivityResult matches this code to
     * report result id 20 and finish.
     */
    public final static int REQUEST_PLUS_SHARE = 100;
    /**
     * Passed to StoveSdk.checkPermission by flow 98. onRequestPermissionsResult sends results with
     * this code to StoveSdk and all other codes to the current fragment, so a fragment that also
     * used 2 would never receive its own result.
     */
    public final static int REQUEST_PERMISSION_CHECK = 2;
    /**
     * Sub-screen of launch flow 13, set only by selectLaunchUIFragment. Its sources are the JSON
     * "ui_num", the "UIID" extra, or 8/9 for notice popups. It stays 0 in every other flow, which
     * keeps onDestroy from sending a close notice.
     */
    private int launchUiNum = 0;
    /**
     * Created in onCreate and handed every activity result, after the fragments have seen it.
     */
    private CallbackManager mFbManager;
    /**
     * Static, so a value written by one instance in flow 98 is still visible to later instances.
     * If that flow fails to parse its message, the previous value is kept. Read only when the
     * permission result for REQUEST_PERMISSION_CHECK arrives.
     */
    private static boolean isPermissionDisableDialog;
    /**
     * Correlation id attached to notifier callbacks. Only branches that read "palmple_requestid"
     * assign it, so other paths pass the existing value, which is null on a fresh instance.
     */
    private String requestId;
    /**
     * Created through the Volley wrapper in onCreate. It is null when the wrapper reports Volley
     * disabled.
     */
    private RequestQueue mQueue;

    /**
     * Built once per activity. The unregister and sleep dialogs use it to retry login after the
     * account is restored, and onDestroy releases it.
     */
    private LoginPresenter mPresenter;

    /**
     * The single alert reused for server events. It is set back to null when confirmed or on
     * destroy, so the next event builds a fresh dialog.
     */
    private AlertDialog mStoveAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition is disabled and the orientation fixed from OnlineSetting before
        // super.onCreate, so the first frame already uses the configured orientation.
        StoveLogger.d(TAG, "open stove activity");
        overridePendingTransition(0, 0);
        setRequestedOrientation(getOrientation());

        super.onCreate(savedInstanceState);

        //region view init
        setContentView(R.layout.activity_stove);
        FrameLayout v = (FrameLayout) findViewById(R.id.palmple_container);
        // Taps not consumed by a child view reach the container and hide the soft keyboard. This
        // lets the user dismiss the keyboard by tapping empty space.
        v.setClickable(true);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoveUtils.hideKeyboard(StoveActivity.this, view);
            }
        });
        //endregion

        //region initialize presenter
        mPresenter = new LoginPresenter(StoveActivity.this);
        mPresenter.setUseUI(true);
        //endregion

        StoveSdk.getInstance().setViewListener(stoveEventListener);
        // Created before layoutInit so that any fragment added there can already rely on results
        // being forwarded to it.
        mFbManager = CallbackManager.Factory.create();

        // Without extras, uiNum stays 0 and no fragment is added. In that case only parseStoveLink
        // below may finish the activity.
        if (safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(getIntent()) != null) {
            // A missing key yields 0, which layoutInit treats as the start flow (easy login or
            // start screen).
            uiNum = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(getIntent(), "PalmpleUI_Number", 0);
            // Runs before the Volley queue and parseStoveLink. This is harmless for
            // dialogPushAgree, which only queues its request on a button click after onCreate
            // returns. A stove link in the same intent can still finish the activity after a
            // fragment was added.
            layoutInit(uiNum);
        }
        //region volley
        mQueue = safedk_Volley_newRequestQueue_228b24e083c0b3f415d15166afe2f629(getApplicationContext());
        //endregion
        parseStoveLink(getIntent());
    }

    /**
     * Maps the online setting to an orientation constant. For example, 0 gives SENSOR_PORTRAIT, 1
     * gives SENSOR_LANDSCAPE, and 2 or any other value gives FULL_SENSOR.
     */
    public static int getOrientation() {
        if (OnlineSetting.getInstance().getScreenOrientation() == 0) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else if (OnlineSetting.getInstance().getScreenOrientation() == 1) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        }
    }

    /**
     * Shows a non-cancelable yes/no dialog and sends the answer as a PUT. Whatever happens (server
     * success, server error or network failure), notifyLogin reports success with the current
     * account info, so a failed push call never blocks login completion.
     */
    private void dialogPushAgree() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // BUTTON_POSITIVE sends "1". The negative button is the only other way out because
                // the dialog cannot be cancelled, so every other press sends "0".
                String agree = "0";
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    agree = "1";
                }

                // The body bundle stays empty; the agreement value travels only in the formatted
                // URL.
                Bundle paramBundle = new Bundle();
                String url = String.format(StoveURL.STOVE_SERVER_API_GAME_PUSH, agree);

                // newStoveRequest may return null. The progress bar and the queue call below only
                // happen when a request was built.
                JsonObjectRequest request2 = StoveUtils.newStoveRequest(StoveActivity.this, Request.Method.PUT, url, paramBundle,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Both listeners first remove the progress bar created just before
                                // queueing, so it never outlives the response.
                                StoveProgress.destroyProgressBar();
                                int return_code = response.optInt("return_code");
                                String return_message = response.optString("return_message");
                                // return_code 0 reports success directly. Any other code first
                                // shows the server's return_message in an alert and then reports
                                // success as well.
                                if (return_code == 0) {
                                    // notifyLogin finishes the activity when account info is
                                    // non-null. When it is null, only the callback is sent and the
                                    // activity stays open.
                                    notifyLogin(StoveActivity.this, requestId, 0, "Success", Stove.getAccountInfo());
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(StoveActivity.this);
                                    builder.setPositiveButton(android.R.string.ok, null);
                                    builder.setMessage(return_message);
                                    builder.show();
                                    notifyLogin(StoveActivity.this, requestId, 0, "Success", Stove.getAccountInfo());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                StoveProgress.destroyProgressBar();
                                // On a network failure the user sees the generic network message,
                                // yet the login is still reported as successful.
                                StoveLogger.e(TAG, "Push game first active Error", error);
                                AlertDialog.Builder builder = new AlertDialog.Builder(StoveActivity.this);
                                builder.setMessage(R.string.common_ui_label_networkcontents);
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.show();
                                notifyLogin(StoveActivity.this, requestId, 0, "Success", Stove.getAccountInfo());
                            }
                        });
                if (request2 != null) {
                    StoveProgress.createProgressBar(StoveActivity.this, false);
                    // Tagging with TAG lets onDestroy cancel this request if the activity is
                    // closed before the response arrives.
                    safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(request2, TAG);
                    // The add wrapper checks the same Volley flag as newRequestQueue. So when the
                    // queue is null because Volley is disabled, add returns before touching it.
                    safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, request2);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is formatted with the app label, so the prompt names the host application.
        builder.setMessage(getString(R.string.login_autoguest_pushagree, StoveUtils.getAppLabel(getApplicationContext())));
        builder.setPositiveButton(R.string.login_autoguest_pushagree_button_yes, listener);
        builder.setNegativeButton(R.string.login_autoguest_pushagree_button_no, listener);
        // Because the dialog cannot be cancelled, the shared listener is guaranteed to run exactly
        // once per dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Maps a flow number to a screen. Branches that show a dialog, start the share or a permission
     * request, or return for 201/202 leave with return and skip the tail. Every other branch falls
     * to the tail, where a null fragment finishes the activity and a non-null one is added. For
     * example, 3 adds LoginFragment, while 8 hits default and finishes immediately.
     */
    private void layoutInit(int uiNum) {
        Fragment frag = null;
        switch (uiNum) {
            case 0:
                // A non-empty recent-login list shows EasyLoginFragment with that list. A null or
                // empty list falls back to StartFragment.
                ArrayList<AccountInfo> list = StoveLoginInfoManager.getRecentLoginInfo(this, true);
                if (list != null && list.size() > 0) {
                    frag = new EasyLoginFragment();
                    ((EasyLoginFragment)frag).setRecentLoginList(list);
                } else {
                    frag = new StartFragment();
                }
                break;
            case 1:
            case 22:

                // Flows 1 and 22 open the terms screen with term type 2. The message JSON is
                // merged after the two ints are put, so a "uiID" or "stove_term_type" key in the
                // JSON overrides them. A parse failure leaves only the two ints.
                Bundle args = new Bundle();
                args.putInt("uiID", uiNum);
                args.putInt("stove_term_type", 2);
                if (getIntent() != null) {
                    String jsonString = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            Bundle bundle = JSONUtil.getJsonToBundle(json);
                            args.putAll(bundle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                frag = new UserAgreeNewFragment();
                frag.setArguments(args);
                break;
            case 23:
                // Flow 23 reuses the start screen, with a flag asking it to go straight to account
                // input.
                frag = new StartFragment();

                Bundle loginExtra = new Bundle();
                loginExtra.putBoolean("com.palmple.action.LOGIN_INPUT_ACCOUNT", true);
                frag.setArguments(loginExtra);
                break;
            case 3:
                frag = new LoginFragment();
                break;
            case 4:
                // "is_launch_ui" only marks the join screen as the main launch. Both branches
                // build a JoinFragment.
                if (safedk_Intent_getBooleanExtra_e6068b21c912ff007af22297aa28d38e(getIntent(), "is_launch_ui", false)) {
                    JoinFragment joinFrag = new JoinFragment();
                    joinFrag.setIsMainLaunch(true);
                    frag = joinFrag;
                } else {
                    frag = new JoinFragment();
                }
                String msg = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                // A missing or malformed message throws inside the try, is logged, and leaves the
                // age unset. A valid message without "age" sets an empty string, because optString
                // returns "" for a missing key.
                try {
                    JSONObject object = new JSONObject(msg);
                    String age = object.optString("age");
                    ((JoinFragment)frag).setmAge(age);
                } catch (Exception e) {
                    StoveLogger.e(TAG, "", e);
                }
                break;
            case 25:
                // msg and bundle were declared in earlier cases and share the switch scope, so
                // here they are assigned rather than declared. Unlike flows 1/22, uiID 25 and term
                // type 1 are put after the JSON, so they win over JSON keys. Any exception leaves
                // frag null and the activity finishes.
                Bundle bundle = null;
                try {
                    msg = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                    JSONObject object = new JSONObject(msg);
                    bundle = new Bundle();
                    bundle.putAll(JSONUtil.getJsonToBundle(object));
                    bundle.putInt("uiID", 25);
                    bundle.putInt("stove_term_type", 1);
                    bundle.putBoolean("is_launch_ui", safedk_Intent_getBooleanExtra_e6068b21c912ff007af22297aa28d38e(getIntent(), "is_launch_ui", false));
                    frag = new UserAgreeNewFragment();
                    frag.setArguments(bundle);
                    ((UserAgreeNewFragment)frag).setAge(object.optString("age"));
                } catch (Exception e){
                    StoveLogger.e(TAG, "JoinFragment new Instance Error", e);
                }
                break;
            case 26:
                // Flow 26 passes the current requestId field to the password-change screen.
                frag = new ChangePasswdFragment();
                bundle = new Bundle();
                bundle.putString("palmple_requestid", requestId);
                frag.setArguments(bundle);
                break;
            case 101:
                frag = new StoveAppAuthLoginFragment();
                break;
            case 20:
            case 21:
                // Flows 20 and 21 show the terms screen with term type 1 and no message data.
                Bundle args2 = new Bundle();
                args2.putInt("uiID", uiNum);
                args2.putInt("stove_term_type", 1);
                frag = new UserAgreeNewFragment();
                frag.setArguments(args2);
                break;
            case 13:
                // selectLaunchUIFragment may already have finished the activity and returned null.
                // In that case the tail calls finish a second time.
                frag = selectLaunchUIFragment();
                break;
            case 6:
                // In return-notice mode, flow 6 shows no screen. It logs out, strips "isHeartbeat"
                // from the JSON, and reports the notice to the caller; frag stays null, so the
                // tail finishes. In normal mode it shows NoticeFragment.
                if (Stove.isReturnNotice()) {
                    requestId = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_requestid");
                    String message = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                    NoticeInfo info = null;
                    if (message != null) {
                        info = StoveGson.gson.fromJson(message,
                                NoticeInfo.class);
                    }
                    JSONObject json = null;
                    try {
                        // A null message makes the JSONObject constructor throw. The exception is
                        // logged and json stays null, so the notification below carries no
                        // payload.
                        json = new JSONObject(message);
                        json.remove("isHeartbeat");
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "", e);
                    }

                    // A heartbeat notice is reported with id 2 and code 0. Any other notice,
                    // including an unparsed one, is reported with the login API id and code 39004.
                    if (info != null && info.isHeartbeat()) {
                        Stove.logoutWithHeartBeat(this);
                        StoveNotifier.notifyCustom(requestId, 2, 0, "Check Notice", "notice_info", json);
                    } else {
                        Stove.logoutWithHeartBeat(this);
                        StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", "notice_info", json);
                    }
                } else {
                    frag = new NoticeFragment();
                }
                break;
            case 5:
                // The ban screen receives the whole extras bundle as its arguments, not just the
                // message.
                frag = new BanFragment();
                frag.setArguments(safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(getIntent()));
                break;
            case 7:
                // Same as flow 6, with one difference: a non-heartbeat update whose update_code is
                // 1 is stored and shown in UpdateFragment instead of being reported. For example,
                // update_code 1 shows the screen, while update_code 0 logs out and reports 39004.
                if (Stove.isReturnNotice()) {
                    requestId = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_requestid");
                    String message = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                    UpdateInfo info = null;
                    if (message != null) {
                        info = StoveGson.gson.fromJson(message,
                                UpdateInfo.class);
                    }

                    JSONObject json = null;
                    try {
                        json = new JSONObject(message);
                        json.remove("isHeartbeat");
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "", e);
                    }

                    if (info != null && info.isHeartbeat()) {
                        Stove.logoutWithHeartBeat(this);
                        StoveNotifier.notifyCustom(requestId, 32, 0, "Check Notice", "update_info", json);
                    } else {
                        if (info != null && info.getUpdate_code() == 1) {
                            Stove.setUpdateInfo(info);
                            frag = new UpdateFragment();
                        } else {
                            Stove.logoutWithHeartBeat(this);
                            StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", "update_info", json);
                        }
                    }
                } else {
                    frag = new UpdateFragment();
                }
                break;
            case 14:
                frag = new SettingFragment();

                break;
            case 9:
                // Flows 9, 11 and 12 each open a different billing fragment from the core package.
                frag = new GoogleIabFragment();

                break;
            case 11:
                frag = new TStoreIabFragment();

                break;
            case 12:
                frag = new MyCardIabFragment();
                break;
            case 16:
                frag = new ResetPasswordFragment();
                break;
            case 201:
            // Flows 201 and 202 return without a fragment and without finish, leaving the activity
            // open on an empty container.
            case 202:
                return;
            case 100:
                // Flow 100 shows the event alert built from "return_code" and "return_message"
                // with isHeartbeat true; confirming it finishes. A message that fails to parse
                // finishes at once.
                String message = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    showStoveAlertDialog(jsonObject.optInt("return_code"), jsonObject.optString("return_message"), true);
                } catch (Exception e) {
                    StoveLogger.e(TAG, "", e);
                    finish();
                }
                return;
            case 30:
                // Flow 30 reads the login data needed to retry after the account dialog.
                // withdraw_dt starts as the raw message, so if parsing fails the whole string is
                // passed to the dialog. If parsing succeeds but the key is absent, it becomes "".
                requestId = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_requestid");
                final String json = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                String passwd = "";
                String id = "";
                String refreshToken = "";
                int loginType = -1;
                boolean isLoginModule = false;
                String withdraw_dt = json;
                try {
                    JSONObject obj = new JSONObject(json);
                    withdraw_dt = obj.optString("withdraw_dt");
                    id = obj.optString("member_id");
                    passwd = obj.optString("passwd");
                    loginType = obj.optInt("login_type");
                    refreshToken = obj.optString("refresh_token");
                    isLoginModule = obj.optBoolean("is_login_module");
                } catch (Exception e) {
                    StoveLogger.e(TAG, "", e);
                }

                // These are final copies so the anonymous listener can capture them. They hold ""
                // (or -1 for the type) when parsing failed.
                final String ID = id;
                final String PWD = passwd;
                final int LOGIN_TYPE = loginType;
                final String REFRESH_TOKEN = refreshToken;
                final boolean IS_LOGIN_MODULE = isLoginModule;
                StoveUtils.UnregisterCancleFragmentAlert dialog = StoveUtils.UnregisterCancleFragmentAlert
                        .newInstance(requestId, Stove.getMemberNo(), Stove.getAccessToken(getApplicationContext()), withdraw_dt, new StoveUtils.OnUnregistAccountListener() {
                            @Override
                            public void onUnregistCancel(int errorCode, String errorMessage) {
                                // After a successful restore, login is retried by the first path
                                // whose data exists: id with password, then refresh token, then
                                // autologin. For example, an empty passwd with a refresh token
                                // present takes the refresh-token path.
                                if (errorCode == 0) {
                                    if(!TextUtils.isEmpty(ID) && !TextUtils.isEmpty(PWD)) {
                                        mPresenter.requestLogin(requestId, ID, PWD, LOGIN_TYPE);
                                    } else if (!TextUtils.isEmpty(REFRESH_TOKEN)) {
                                        mPresenter.requestRefreshTokenLogin(requestId, REFRESH_TOKEN, false);
                                    } else {
                                        mPresenter.requestAutologin(requestId, false);
                                    }
                                } else {
                                    // When the restore fails, the error code and message go
                                    // straight to the caller and the activity closes.
                                    StoveNotifier.notifyLogin(new LoginModel(requestId, errorCode, errorMessage));
                                    finish();
                                }
                            }

                            @Override
                            public void onUnregistManualLogin() {
                                // In return-notice mode, a manual login is not shown. The session
                                // is logged out, and code 10172 is reported with the raw message.
                                if (Stove.isReturnNotice()) {
                                    Stove.logout(getApplicationContext());
                                    StoveNotifier.notifyLogin(new LoginModel(requestId, 10172, json));
                                    finish();
                                    return;
                                }
                                
                                // Outside guest-start mode and login-module use, the container
                                // switches to the recent-login or start screen. Otherwise the flow
                                // is cancelled with 39003.
                                if (!Stove.isGuestStartMode() && !IS_LOGIN_MODULE) {
                                    ArrayList<AccountInfo> list = StoveLoginInfoManager.getRecentLoginInfo(StoveActivity.this, true);
                                    StoveCoreFragment frag = null;
                                    if (list != null && list.size() > 0) {
                                        frag = new EasyLoginFragment();
                                        ((EasyLoginFragment)frag).setRecentLoginList(list);
                                    } else {
                                        frag = new StartFragment();
                                    }

                                    getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, frag).commit();

                                } else {
                                    Stove.logout(getApplicationContext());
                                    StoveNotifier.notifyLogin(new LoginModel(requestId, 39003, "Task canceled"));
                                    finish();
                                }

                            }
                        });
                // The dialog is shown through the fragment manager. return skips the tail, so the
                // activity stays open while the dialog is up.
                dialog.show(getSupportFragmentManager(), "dialog2");
                return;
            case 99:
                // Flow 99 works like flow 30 but for the sleep-account dialog. It reads no
                // withdraw date or module flag.
                requestId = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_requestid");
                final String json2 = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                String passwd2 = "";
                String id2 = "";
                String refreshToken2 = "";
                int loginType2 = -1;
                try {
                    JSONObject obj = new JSONObject(json2);
                    id2 = obj.optString("member_id");
                    passwd2 = obj.optString("passwd");
                    loginType2 = obj.optInt("login_type");
                    refreshToken2 = obj.optString("refresh_token");
                } catch (Exception e) {
                    StoveLogger.e(TAG, "", e);
                }

                final String ID2 = id2;
                final String PWD2 = passwd2;
                final int LOGIN_TYPE2 = loginType2;
                final String REFRESH_TOKEN2 = refreshToken2;
                StoveUtils.FragmentAlert dialog2 = StoveUtils.FragmentAlert
                        .newInstance(requestId, Stove.getMemberNo(), Stove.getAccessToken(getApplicationContext()), new StoveUtils.OnSleepAccountListener() {
                            @Override
                            public void onAwake(int errorCode, String errorMessage) {
                                if(errorCode == 0) {
                                    // The refresh token is saved before the retry, so a
                                    // refresh-token or autologin path can use the restored
                                    // session.
                                    StoveShare.setLoginRefreshToken(StoveActivity.this, Stove.getRefreshToken());

                                    if (!TextUtils.isEmpty(ID2) && !TextUtils.isEmpty(PWD2)) {
                                        mPresenter.requestLogin(requestId, ID2, PWD2, LOGIN_TYPE2);
                                    } else if (!TextUtils.isEmpty(REFRESH_TOKEN2)) {
                                        mPresenter.requestRefreshTokenLogin(requestId, REFRESH_TOKEN2, false);
                                    } else {
                                        mPresenter.requestAutologin(requestId, false);
                                    }
                                } else {
                                    // Code 39003 and empty messages show no alert. Every failure
                                    // is still reported, followed by logout and finish.
                                    if (errorCode != 39003 && !TextUtils.isEmpty(errorMessage)) {
                                        StoveUtils.showAlert(StoveActivity.this, "", errorMessage);
                                    }

                                    StoveNotifier.notifyLogin(StoveActivity.this, requestId, errorCode, errorMessage);
                                    Stove.logout(StoveActivity.this);
                                    finish();
                                }

                            }
                        });
                dialog2.show(getSupportFragmentManager(), "dialog");
                return;
            case 301:
                if (getIntent() != null) {
                    // requestId changes only when the extra is non-empty; otherwise the existing
                    // value is kept.
                    if (!TextUtils.isEmpty(safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_requestid"))) {
                        requestId = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_requestid");
                    }
                }
                dialogPushAgree();
                return;
            case 98:
                // Flow 98 runs a permission check. "disable_dialog" is stored in the static field
                // for the later result callback.
                requestId = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_requestid");
                String permissionMsg = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
                JSONObject requestJson = null;
                try {
                    requestJson = new JSONObject(permissionMsg);
                    isPermissionDisableDialog = requestJson.optBoolean("disable_dialog", false);
                } catch (Exception e) {
                    StoveLogger.e(TAG, "", e);
                }

                List<String> append_permissions = new ArrayList<String>();
                // "append_permissions" may be an array or a single string, and each entry is
                // marked as checked before the request. For example, ["a","b"] adds two entries,
                // "a" adds one, and any other type adds none.
                if (requestJson != null && requestJson.has("append_permissions")) {
                    Object appendObject = requestJson.opt("append_permissions");
                    if (appendObject instanceof JSONArray) {
                        JSONArray array = (JSONArray)appendObject;
                        for(int i = 0; i < array.length(); i++) {
                            String permission = array.optString(i);
                            append_permissions.add(permission);
                            StoveShare.setPermissionChecked(getApplicationContext(), permission);
                        }
                    } else if (appendObject instanceof String) {
                        String permission = appendObject.toString();
                        append_permissions.add(permission);
                        StoveShare.setPermissionChecked(getApplicationContext(), permission);
                    }
                }

                // true means nothing needs asking, so success id 13 is reported and the activity
                // finishes. false keeps it open until onRequestPermissionsResult arrives.
                if (StoveSdk.getInstance().checkPermission(this, REQUEST_PERMISSION_CHECK, append_permissions)) {
                    StoveNotifier.notifyBaseModel(new BaseResult(13, requestId, 0, "Success"));
                    finish();
                }
                return;
            case 200:
                // Flow 200 builds a text/plain share from "content_description" and "content_url".
                // If the Plus library is disabled, each builder wrapper returns before using its
                // argument.
                String content_description = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "content_description");
                String content_url = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "content_url");

                Intent shareIntent = safedk_PlusShare$Builder_getIntent_f85591cf03372ebb4b15df47bb89a75b(
                        safedk_PlusShare$Builder_setContentUrl_d8b0bf071627c6fd19ae6d9f4538a5ba(
                                safedk_PlusShare$Builder_setText_74de762c8f813138b7e917b760ea9f09(
                                        safedk_PlusShare$Builder_setType_2c0b5c9d018a679593e41e7b60c87c5d(
                                                safedk_PlusShare$Builder_init_bc2fb21898590e61047c73e8ec509fd5(this),
                                                "text/plain"),
                                        content_description),
                                Uri.parse(content_url)));

                // The wrapper skips a null intent. The result returns to onActivityResult under
                // REQUEST_PLUS_SHARE.
                safedk_StoveActivity_startActivityForResult_db9334fc9c013e7ee3d5ff57bc640c28(this, shareIntent, REQUEST_PLUS_SHARE);
                return;
            case 123:
                // Flows 123, 124 and 125 map directly to one fragment each, with no arguments.
                frag = new FacebookFriendListFragment();
                break;
            case 124:
                frag = new FacebookInviteFragment();
                break;
            case 125:
                frag = new QurareLoginWebFragment();
                break;
            default:
                break;
        }
        //region add fragment
        if (frag == null) {
            // Reached for unknown numbers and for branches that left frag null, such as
            // return-notice mode or a failed parse in flow 25.
            finish();
        } else {
            addFragment(frag);
        }
        //endregion
    }

    /**
     * Chooses the launch-UI screen and sets launchUiNum. An "adsOnly" extra wins over "isManual",
     * and that wins over the JSON "ui_num". It returns null after finishing when the message is
     * missing, unparsable or unsupported. Flow 11 on a non-guest account returns null without
     * finishing here, and layoutInit's tail then finishes.
     */
    private Fragment selectLaunchUIFragment() {
        Bundle b;
        StoveCoreFragment stoveFrag = null;
        JSONObject json;
        if (getIntent() != null) {
            String msg = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_message");
            String isManual = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "isManual");
            // requestId is always overwritten here, and may be set to null when the extra is
            // absent.
            requestId = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "palmple_requestid");

            // Any non-null "adsOnly" value, even "false", selects the ad popup. A missing "UIID"
            // leaves launchUiNum at -1, which fails the > 0 test in onDestroy, so no close notice
            // is sent.
            if (safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "adsOnly") != null) {
                launchUiNum = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(getIntent(), "UIID", -1);
                AdsPopupFragment adFrag = new AdsPopupFragment();
                return adFrag;
            }

            // "true" in any letter case maps to 9, and any other non-null value to 8. Both are
            // excluded from the close notice in onDestroy.
            if (isManual != null) {
                if (isManual.equalsIgnoreCase("true")) {
                    launchUiNum = 9;
                } else {
                    launchUiNum = 8;
                }

                PopupNoticeFragment noticeFrag = new PopupNoticeFragment();
                return noticeFrag;
            }

            if (!StoveUtils.isNull(msg)) {
                try {
                    json = new JSONObject(msg);
                    // getInt throws when "ui_num" is missing or not numeric, which leads to the
                    // 32002 report. The value is stored through Stove.setUiNumber before the
                    // switch, so unsupported numbers are stored too.
                    launchUiNum = json.getInt("ui_num");

                    // stored for the hub button setting
                    Stove.setUiNumber(launchUiNum);

                    switch (launchUiNum) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                        case 12:
                        case 13:
                            // Web-based launch screens 1, 2, 3, 5, 6, 12 and 13 share one
                            // WebViewFragment that is told which id to load.
                            WebViewFragment webFrag = new WebViewFragment();
                            webFrag.setUIID(launchUiNum);
                            stoveFrag = webFrag;
                            break;
                        case 17:
                            // Screen 17 logs out before opening the login screen and returns
                            // directly.
                            Stove.logout(this);
                            StoveLoginFragment login = new StoveLoginFragment();
                            return login;
                        case 30:
                            // Screen 30 opens the email account-load screen in CONNECT mode with
                            // the request id and the raw message.
                            b = new Bundle();
                            b.putString("palmple_requestid", requestId);
                            if (!TextUtils.isEmpty(msg)) {
                                b.putString("palmple_message", msg);
                            }
                            LoadAccountLoginByEmailFragment emailFrag = new LoadAccountLoginByEmailFragment();
                            emailFrag.setLoadType(LoadAccountFragment.LoadType.CONNECT);
                            stoveFrag = emailFrag;
                            stoveFrag.setArguments(b);
                            break;
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            // Screens 19–22 share the login module and differ in join type: 19
                            // uses 2, 20 uses 9, 21 uses 6, and 22 uses 10. Screen 22 also passes
                            // "email" and "password" from the JSON.
                            b = new Bundle();
                            b.putString("palmple_requestid", requestId);
                            if (!TextUtils.isEmpty(msg))
                                b.putString("palmple_message", msg);
                            if(launchUiNum == 19) {
                                b.putInt("stove_join_type", 2);
                            } else if(launchUiNum == 20) {
                                b.putInt("stove_join_type", 9);
                            } else if(launchUiNum == 21) {
                                b.putInt("stove_join_type", 6);
                            } else if(launchUiNum == 22) {
                                b.putString("email", json.optString("email"));
                                b.putString("password", json.optString("password"));
                                b.putInt("stove_join_type", 10);
                            }
                            LoginModuleFragment loginModuleFragment = new LoginModuleFragment();
                            stoveFrag = loginModuleFragment;
                            stoveFrag.setArguments(b);
                            break;
                        case 4:
                            SettingFragment settingFrag = new SettingFragment();
                            stoveFrag = settingFrag;
                            break;
                        case 23:
                            // Screen 23 gets its own OfferWallFragment, which is told the same id.
                            OfferWallFragment adFrag = new OfferWallFragment();
                            adFrag.setUIID(launchUiNum);
                            stoveFrag = adFrag;
                            break;
                        case 7:

                            // Screen 7 passes "hide_other_game" through, defaulting to false.
                            CrossPromotionFragment frag = new CrossPromotionFragment();
                            stoveFrag = frag;
                            b = new Bundle();
                            b.putString("request_id", requestId);
                            b.putBoolean("hide_other_game", json.optBoolean("hide_other_game", false));
                            stoveFrag.setArguments(b);
                            break;
                        case 18:
                            b = new Bundle();
                            b.putBoolean("isMainLaunch", true);
                            // optString never returns null, so "age" is always stored, as "" when
                            // the key is absent.
                            if (json.optString("age") != null) {
                                b.putString("age", json.optString("age"));
                            }
                            stoveFrag = new LoginFragment();
                            // the login screen reads these from the activity intent
                            safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(getIntent(), b);
                            break;
                        case 11:
                            // Only account type 0 gets the terms screen with join type 1. Other
                            // types are told 39002 for screen 11, and the null result finishes the
                            // activity.
                            if (Stove.getAccountType() == 0) {
                                b = new Bundle();
                                b.putInt("uiID", 22);
                                b.putInt("stove_term_type", 2);
                                b.putInt("stove_join_type", 1);
                                b.putBoolean("stove_transfer", false);
                                stoveFrag = new UserAgreeNewFragment();
                                stoveFrag.setArguments(b);
                            } else {
                                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002, "must call guest account type.", 11));
                            }
                        break;
                        default:
                            // Any other number is rejected with 39002. For example, a JSON
                            // "ui_num" of 8 lands here, because 8 is only produced by the isManual
                            // path.
                            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,39002,"Invalid Params."));
                            finish();
                            break;
                    }
                } catch (JSONException e) {
                    StoveLogger.e(TAG, e.toString());
                    StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,32002,"Json Parsing Error."));
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }

        return stoveFrag;
    }

    /**
     * If the container is empty, the fragment is added with its class name as tag. Otherwise it
     * replaces the current content without a tag. Nothing is put on the back stack here, and the
     * tag-based lookups in onBackPressed depend on these tags.
     */
    private void addFragment(Fragment frag) {
        if (frag == null) {
            StoveLogger.e(TAG, "fragment is null");
            finish();
        }

        if(getSupportFragmentManager().findFragmentById(R.id.palmple_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.palmple_container, frag, frag.getClass().getName()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, frag).commit();
        }

    }

    @Override
    public void onBackPressed() {
        // There are two phases. With back-stack entries, selected fragments intercept back or the
        // stack pops. With an empty stack, every tagged fragment found gets its own back handling.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {

            try {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.palmple_container);
                String fragmentName = currentFragment.getClass().getName();

                // Class names are matched by substring, and each matching branch calls into the
                // fragment. UserAgreeNew and both character screens consume back and return.
                // ConnectOverwriteFragment handles back only in module mode and then still falls
                // through to the stack logic.
                if (fragmentName.contains("UserAgreeNewFragment")) {
                    if(currentFragment != null) {
                        ((UserAgreeNewFragment)currentFragment).onBackPressed();
                    }
                    return;
                } else if(fragmentName.contains("ConnectOverwriteFragment")) {
                    if (currentFragment != null && ((ConnectOverwriteFragment) currentFragment).isModule()) {
                        ((ConnectOverwriteFragment) currentFragment).onBackPressed();
                    }
                } else if(fragmentName.contains("ConnectCharacterTransferFragment")) {
                    if(currentFragment != null) {
                        ((ConnectCharacterTransferFragment) currentFragment).goBack();
                    }
                    return;
                } else if (fragmentName.contains("ConnectCharacterOverwriteFragment")) {
                    if (currentFragment != null) {
                        ((ConnectCharacterOverwriteFragment) currentFragment).goBack();
                    }
                    return;
                }
            } catch (Exception e) {

            }

            // The top entry decides. When it is named AccountFragment and a ResetPasswordFragment
            // exists, that fragment pops the stack only if it reports isBack or is not on its
            // confirm view; otherwise it handles back itself.
            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(count - 1);

            if (backEntry.getName() != null && backEntry.getName().equalsIgnoreCase(AccountFragment.class.getName())) {
                ResetPasswordFragment reset = (ResetPasswordFragment) getSupportFragmentManager().findFragmentByTag(ResetPasswordFragment.class.getName());

                if (reset != null) {
                    if (reset.isBack() || !reset.isConfirmView()) {
                        super.onBackPressed();
                    } else {
                        reset.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }

            return;
        }

        // Each lookup is independent, so every listed fragment present gets its handler in the
        // order below. If none is present, back does nothing, because super is called only from
        // these branches.
        SettingFragment setting = (SettingFragment) getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName());
        WebViewFragment webView = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getName());
        PopupNoticeFragment notice = (PopupNoticeFragment) getSupportFragmentManager().findFragmentByTag(PopupNoticeFragment.class.getName());
        AdsPopupFragment ad = (AdsPopupFragment) getSupportFragmentManager().findFragmentByTag(AdsPopupFragment.class.getName());
        CrossPromotionFragment cross = (CrossPromotionFragment) getSupportFragmentManager().findFragmentByTag(CrossPromotionFragment.class.getName());
        MyCardIabFragment myCard = (MyCardIabFragment)getSupportFragmentManager().findFragmentByTag(MyCardIabFragment.class.getCanonicalName());
        OfferWallFragment offerWall = (OfferWallFragment)getSupportFragmentManager().findFragmentByTag(OfferWallFragment.class.getCanonicalName());
        LoadAccountLoginByEmailFragment loadAccountLoginByEmailFragment = (LoadAccountLoginByEmailFragment)getSupportFragmentManager().findFragmentByTag(LoadAccountLoginByEmailFragment.class.getCanonicalName());
        UserAgreeNewFragment userAgreeNew = (UserAgreeNewFragment)getSupportFragmentManager().findFragmentByTag(UserAgreeNewFragment.class.getCanonicalName());

        if (userAgreeNew != null) {
            userAgreeNew.onBackPressed();
        }

        if (setting != null) {
            super.onBackPressed();
        }
        if (webView != null) {
            super.onBackPressed();
        }
        if (notice != null) {
            notice.close(true);
        }
        if(ad != null) {
            ad.nextUrl();
        }
        if(cross != null) {
            cross.close();
        }
        if (myCard != null) {
            myCard.onBackPressed();
        }

        if(offerWall != null) {
            super.onBackPressed();
        }
        if(loadAccountLoginByEmailFragment != null) {
            loadAccountLoginByEmailFragment.onBackPressed();
        }

        LoginFragment loginFrag = (LoginFragment)getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        if(loginFrag != null) {
            loginFrag.onBackPressed();
        }

        // JoinFragment is found by the current container content rather than by tag, since a
        // replaced fragment carries no tag.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.palmple_container);
        String fragmentName = currentFragment == null ? "" : currentFragment.getClass().getName();
        if(fragmentName.contains(JoinFragment.class.getName())) {
            ((JoinFragment)currentFragment).onBackPressed();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        StoveLogger.d(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);

        // Every attached fragment gets the result, null entries are skipped, then the Facebook
        // manager, and super runs last.
        List<Fragment> list = getSupportFragmentManager().getFragments();

        if(list != null) {

            for (Fragment fragment: list) {
                if(fragment == null) {
                    continue;
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (mFbManager != null) {
            mFbManager.onActivityResult(requestCode, resultCode, data);
        }

        // The share result is reported as id 20, with code 0 "Success" for RESULT_OK and -1 "Fail"
        // otherwise. Either way the activity finishes.
        if (REQUEST_PLUS_SHARE == requestCode) {
            if (resultCode == RESULT_OK) {
                StoveNotifier.notifyBaseModel(new BaseResult(20, requestId, 0, "Success"));
                finish();

            } else {
                StoveNotifier.notifyBaseModel(new BaseResult(20, requestId, -1, "Fail"));
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The heartbeat restarts only for a logged-in member (member number > 0). It stays off
        // while the container shows account loading, update, ban or notice, or is empty.
        if (Stove.getMemberNo() > 0) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.palmple_container);

            if (currentFragment != null
                    && !LoadAccountFragment.class.getName().equals(currentFragment.getClass().getName())
                    && !LoadAccountLoginByEmailFragment.class.getName().equals(currentFragment.getClass().getName())
                    && !UpdateFragment.class.getName().equals(currentFragment.getClass().getName())
                    && !BanFragment.class.getName().equals(currentFragment.getClass().getName())
                    && !NoticeFragment.class.getName().equals(currentFragment.getClass().getName())) {
                StoveLogger.i(TAG, "onResume() -> enableHeartbeatService!");

                StoveServiceUtil.getInstance().enableHeartbeatService(getApplicationContext(), true, Stove.canRestoreBilling());
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        // Stopped on every pause for a logged-in member, whatever screen is shown, so onResume
        // alone decides whether it runs again.
        if (Stove.getMemberNo() > 0) {
            StoveLogger.i(TAG, "onPause() -> disableHeartbeatService!");
            StoveServiceUtil.getInstance().disableHeartbeatService(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        // The event alert is dismissed before the window goes away, and the field is cleared.
        if (mStoveAlertDialog != null) {
            mStoveAlertDialog.dismiss();
            mStoveAlertDialog = null;
        }

        // Clears the singleton's listener whenever one is set, without checking that it is this
        // activity's listener.
        if (StoveSdk.getInstance().getViewListener() != null) {
            StoveSdk.getInstance().setViewListener(null);
        }

        mPresenter.destroy();
        StoveLogger.d(TAG, "destory stove activity");

        // Only launch flow 13 reports a close. For example, launchUiNum 4 reports code 0 with
        // "Closed UI - 4"; 18, 0 or -1 report nothing. The listed ids are skipped.
        if (uiNum == 13) {
            if (launchUiNum > 0 && launchUiNum != 8
                    && launchUiNum != 9
                    && launchUiNum != 24
                    && launchUiNum != 7
                    && launchUiNum != 18
                    && launchUiNum != 20
                    && launchUiNum != 19
                    && launchUiNum != 21
                    && launchUiNum != 22
                    && launchUiNum != 30) {
                StoveToast.showDevToast(this, "LaunchUI", 0, "Closed UI - " + launchUiNum);
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - " + launchUiNum, launchUiNum));
            }
        }

        // Cancels the pending push-agreement request by tag so its listeners don't run on a
        // destroyed activity.
        if (mQueue != null) {
            safedk_RequestQueue_cancelAll_52cf9317a065ab3c02fcf6ebc4762ac3(mQueue, TAG);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        StoveLogger.d(TAG, "onRequestPermissionsResult() - " + requestCode);
        // Results for REQUEST_PERMISSION_CHECK go to StoveSdk with the stored dialog flag and
        // request id. Any other code goes only to the fragment currently in the container.
        if (requestCode == REQUEST_PERMISSION_CHECK) {
            StoveSdk.getInstance().requestPermissionsResult(this, isPermissionDisableDialog, requestId, permissions, grantResults);
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.palmple_container);
            if (currentFragment != null) {
                currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Switches the hosted screen by action name, ignoring letter case, and ignores names it
     * doesn't recognize. The requestId parameter shadows the field, so fragments built here get
     * the caller's id while the field is left unchanged.
     */
    @Override
    public void onReceive(String requestId, String name, Object data) {
        Fragment frag = null;
        if (name.equalsIgnoreCase("com.palmple.action.NOTICE")) {
            // Mirrors flow 6 in layoutInit but finishes explicitly, since no tail runs here.
            if (Stove.isReturnNotice()) {
                NoticeInfo info = null;
                if (data != null) {
                    info = StoveGson.gson.fromJson(data.toString(), NoticeInfo.class);
                }

                JSONObject json = null;
                try {
                    json = new JSONObject(data.toString());
                    json.remove("isHeartbeat");
                } catch (Exception e) {
                    StoveLogger.e(TAG, "", e);
                }

                if (info.isHeartbeat()) {
                    Stove.logoutWithHeartBeat(this);
                    StoveNotifier.notifyCustom(requestId, 2, 0, "Check Notice", "notice_info", json);
                } else {
                    Stove.logoutWithHeartBeat(this);
                    StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", "notice_info", json);
                }
                finish();
            } else {
                // In normal mode the notice data is parsed into the fragment together with this
                // request id.
                NoticeFragment noticeFrag = new NoticeFragment();
                frag = noticeFrag;
                noticeFrag.setNoticeInfo(requestId, StoveGson.gson.fromJson(data.toString(), NoticeInfo.class));

                getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, noticeFrag).commit();
            }
        } else if (name.equalsIgnoreCase("com.palmple.action.BAN")) {
            // The ban screen receives the request id and the data's string form as its message.
            Bundle extras = new Bundle();
            extras.putString("palmple_requestid", requestId);
            extras.putString("palmple_message", data.toString());
            frag = new BanFragment();
            frag.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, frag).commit();
        } else if (name.equalsIgnoreCase("com.palmple.action.UPDATE")) {
            // Mirrors flow 7: a heartbeat is reported with id 32, update_code 1 shows the update
            // screen, and anything else logs out, reports 39004 and finishes.
            if (Stove.isReturnNotice()) {
                UpdateInfo info = null;
                if (data != null) {
                    info = StoveGson.gson.fromJson(data.toString(), UpdateInfo.class);
                }

                JSONObject json = null;
                try {
                    json = new JSONObject(data.toString());
                    json.remove("isHeartbeat");
                } catch (Exception e) {
                    StoveLogger.e(TAG, "", e);
                }

                if (info.isHeartbeat()) {
                    Stove.logoutWithHeartBeat(this);
                    StoveNotifier.notifyCustom(requestId, 32, 0, "Check Notice", "update_info", json);
                } else {
                    if (info.getUpdate_code() == 1) {
                        Stove.setUpdateInfo(info);
                        frag = new UpdateFragment();
                    } else {
                        Stove.logoutWithHeartBeat(this);
                        StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", "update_info", json);
                        finish();
                    }
                }
            } else {
                frag = new UpdateFragment();
                ((UpdateFragment)frag).setUpdateInfo(StoveGson.gson.fromJson(data.toString(), UpdateInfo.class));
            }

            // The refresh token is saved whenever account info exists, even on the branch that has
            // just finished.
            if (Stove.getAccountInfo() != null) {
                StoveShare.setLoginRefreshToken(this, Stove.getAccountInfo().getRefresh_token());
            }
            // frag is null on every branch that reported instead of showing a screen, so no
            // transaction runs there.
            if(frag != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, frag).commit();
            }
        } else if (name.equalsIgnoreCase("com.palmple.action.TERMS")) {

            // Member terms: uiID 1, term type 2, no extra data.
            UserAgreeNewFragment termsFrag = new UserAgreeNewFragment();
            Bundle b = new Bundle();
            b.putInt("uiID", 1);
            b.putInt("stove_term_type", 2);
            termsFrag.setArguments(b);

            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, termsFrag).commit();

        } else if (name.equalsIgnoreCase("com.palmple.action.SLEEP")) {
            // On awake the session is restored with autologin. On failure the user is logged out
            // (with an alert unless the code is 39003 or the message is empty), and the activity
            // is not finished here.
            StoveUtils.FragmentAlert dialog = StoveUtils.FragmentAlert
                    .newInstance(requestId, Stove.getMemberNo(), Stove.getAccessToken(getApplicationContext()), new StoveUtils.OnSleepAccountListener() {
                        @Override
                        public void onAwake(int errorCode, String errorMessage) {
                            if(errorCode == 0) {
                                mPresenter.requestAutologin(true);
                            } else {
                                if (errorCode != 39003 && !TextUtils.isEmpty(errorMessage)) {
                                    StoveUtils.showAlert(StoveActivity.this, "", errorMessage);
                                }

                                Stove.logout(StoveActivity.this);
                            }
                        }
                    });
            dialog.show(getSupportFragmentManager(), "dialog");
            return;
        } else if (name.equalsIgnoreCase("com.palmple.action.TERMS_GUEST")) {
            // Guest terms: uiID 21 with term type 1.
            UserAgreeNewFragment termsFrag = new UserAgreeNewFragment();
            Bundle b = new Bundle();
            b.putInt("uiID", 21);
            b.putInt("stove_term_type", 1);
            termsFrag.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, termsFrag).commit();
        } else if (name.equalsIgnoreCase("com.palmple.action.TERMS_JOIN")) {
            // Acts only when data is a Bundle. Its keys are copied first, so uiID 25 and term type
            // 1 override any same-named keys.
            if (data instanceof Bundle) {
                UserAgreeNewFragment termsFrag = new UserAgreeNewFragment();
                Bundle b = new Bundle();
                b.putAll((Bundle)data);
                b.putInt("uiID", 25);
                b.putInt("stove_term_type", 1);
                termsFrag.setArguments(b);
                getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, termsFrag).commit();
            }
        } else if (name.equalsIgnoreCase("com.palmple.action.CHANGE_PASSWD")) {
            frag = new ChangePasswdFragment();
            Bundle b = new Bundle();
            b.putString("palmple_requestid", requestId);
            frag.setArguments(b);

            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, frag).commit();

        } else if (name.equalsIgnoreCase("com.palmple.action.LOGIN")) {
            // LOGIN always shows the plain start screen; START first checks recent logins, as flow
            // 0 does.
            StartFragment start = new StartFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, start).commit();
        } else if (name.equalsIgnoreCase("com.palmple.action.START")) {
            ArrayList<AccountInfo> list = StoveLoginInfoManager.getRecentLoginInfo(this, true);
            StoveCoreFragment frag2 = null;
            if (list != null && list.size() > 0) {
                frag2 = new EasyLoginFragment();
                ((EasyLoginFragment)frag2).setRecentLoginList(list);
            } else {
                frag2 = new StartFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, frag2).commit();
        } else if (name.equalsIgnoreCase("com.palmple.action.PUSH")) {
            // PUSH runs the same push-agreement dialog as flow 301.
            dialogPushAgree();
        }
    }

    /**
     * With null info, only the result is reported; nothing is stored and the activity stays open.
     * Otherwise the tokens and login type are saved, a LoginInfo is built, reported together with
     * the current update info, and the activity finishes unless it is already finishing.
     */
    protected void notifyLogin(Context context, String requestId, int result, String message, AccountInfo info) {
        UpdateInfo update = Stove.getUpdateInfo();
        if (info == null) {
            StoveToast.showDevToast(context, "Login", result, message);
            StoveNotifier.notifyLogin(new LoginModel(requestId, result, message));
        } else {
            StoveShare.setLoginRefreshToken(context, info.getRefresh_token());
            StoveShare.setLoginType(context, info.getAccount_type());

            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccountType(info.getAccount_type());

            // Types 1, 10, 2, 9 and 6 join the recent-login list shown by the easy-login screen,
            // and type 0 stores the guest refresh token. For example, 9 is listed, 0 saves the
            // guest token, and 3 does neither.
            int account_type = info.getAccount_type();
            if( account_type == 1 || account_type == 10
             || account_type == 2 || account_type == 9
             || account_type == 6) {
                StoveLoginInfoManager.addRecentLoginInfo(context, info, true);
            } else if (account_type == 0) {
                StoveShare.setGuestRefreshToken(context, info.getRefresh_token());
            }

            // A null or empty member id is reported as "".
            if (TextUtils.isEmpty(info.getMemberId())) {
                loginInfo.setMemberId("");
            } else {
                loginInfo.setMemberId(info.getMemberId());
            }
            loginInfo.setMemberNo(info.getMember_no());
            loginInfo.setNickname(info.getAccount_nickname());
            loginInfo.setProfileImgUrl(info.getProfile_img_url());
            loginInfo.setGame_access_token(info.getGame_access_token());
            loginInfo.setEmail(info.getEmail());
            loginInfo.setEmail_verify_yn(info.getEmail_verify_yn());
            StoveToast.showDevToast(context, "Login", result, message);
            StoveNotifier.notifyLogin(new LoginModel(requestId, result, message, loginInfo, update));

            if (!isFinishing())
                finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Registered on StoveSdk in onCreate. Server events either show the alert or are reported at
     * once; in the second case the listener unregisters itself and the activity finishes.
     */
    StoveCoreInterface.StoveEventListener stoveEventListener = new StoveCoreInterface.StoveEventListener() {
        @Override
        public void notifyStoveEventAction(int eventId, String msg, boolean isHeartbeat) {
            if (Stove.useStoveAlertDialog()) {
                showStoveAlertDialog(eventId, msg, isHeartbeat);
            } else {
                StoveNotifier.notifyEventIdResult(eventId, msg, isHeartbeat);
                StoveSdk.getInstance().setViewListener(null);
                StoveActivity.this.finish();
            }
        }

        @Override
        public void closeView() {
            finish();
        }
    };

    /**
     * Reuses one dialog. A second event before confirmation replaces the message and the button
     * listener, so only the latest event is reported, once. show is skipped while it is already
     * visible.
     */
    private void showStoveAlertDialog(final int eventId, final String msg, final boolean isHeartbeat) {
        if (mStoveAlertDialog == null) {
            mStoveAlertDialog = new AlertDialog.Builder(this).create();
        }
        mStoveAlertDialog.setMessage(msg);
        mStoveAlertDialog.setCancelable(false);
        mStoveAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.passwordreset_alert_notice_changepassword_button_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is cleared before reporting, so onDestroy, triggered by the
                        // finish below, does not dismiss it again.
                        mStoveAlertDialog = null;
                        StoveNotifier.notifyEventIdResult(eventId, msg, isHeartbeat);
                        StoveSdk.getInstance().setViewListener(null);
                        dialog.dismiss();
                        StoveActivity.this.finish();
                    }
                });

        if (!mStoveAlertDialog.isShowing()) {
            mStoveAlertDialog.show();
        }
    }

    /**
     * A link whose host is "stovelink" in any case, and whose path is listed in
     * Stove.getStoveLinkType(), is stored and reported as id 306, and then the activity finishes.
     * Every other intent, including one without data, is passed to notifyScheme.
     */
    private void parseStoveLink(Intent intent) {
        boolean isParse = false;

        if (intent != null) {
            Uri data = safedk_Intent_getData_2ebe776b675128f3fe522db50182bab5(intent);
            if (data != null) {
                String scheme = data.getHost();
                if (scheme != null && scheme.toLowerCase().equals("stovelink")) {
                    if (Stove.getStoveLinkType().contains(data.getPath())) {
                        isParse = true;
                        // The current time in milliseconds serves as the link id; it is stored and
                        // reported as a string.
                        long stovelink_id = System.currentTimeMillis();
                        StoveShare.addStoveLink(this, stovelink_id, data.toString());

                        JSONObject json = new JSONObject();
                        try {
                            json.put("stovelink_id", (stovelink_id + ""));
                            // For example, stovelink host "StoveLink", path "/event" and query a=1
                            // give type "event", execute 0 and data {"a":"1"}, provided that
                            // "/event" is listed.
                            json.put("type", data.getLastPathSegment());
                            json.put("execute", 0);

                            Set<String> names = data.getQueryParameterNames();
                            if (names != null) {
                                JSONObject datas = new JSONObject();
                                for (String key : names) {
                                    try {
                                        datas.put(key, data.getQueryParameter(key));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                json.put("data", datas);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        StoveNotifier.notifyCustom(Packet.nextID(), 306, 0
                                , "Success", "stovelink", json);
                        finish();
                    }
                }
            }
        }

        if (!isParse) {
            StoveNotifier.notifyScheme(intent);
        }
    }

    // SafeDK call wrappers: each logs the call and skips it when the wrapped SDK is disabled.

    private static Request safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(JsonObjectRequest p0,
            Object p1) {
        // Returns null when Volley is disabled. The only caller ignores the result.
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley",
                "Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
        Request request = p0.setTag(p1);
        instance.stopMeasure("Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
        return request;
    }

    /**
     * Returns null before touching the queue when Volley is disabled, so a null queue from
     * newRequestQueue is never used.
     */
    private static Request safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(RequestQueue p0, Request p1) {
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley",
                "Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        Request request = p0.add(p1);
        instance.stopMeasure("Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        return request;
    }

    /**
     * A null intent yields false, whatever default was passed.
     */
    public static boolean safedk_Intent_getBooleanExtra_e6068b21c912ff007af22297aa28d38e(Intent p0, String p1,
            boolean p2) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getBooleanExtra(Ljava/lang/String;Z)Z");
        if (p0 == null) {
            return false;
        }
        return p0.getBooleanExtra(p1, p2);
    }

    /**
     * A null intent yields the object DexBridge generates for Uri instead of throwing.
     */
    public static Uri safedk_Intent_getData_2ebe776b675128f3fe522db50182bab5(Intent p0) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getData()Landroid/net/Uri;");
        if (p0 == null) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        return p0.getData();
    }

    /**
     * onCreate compares this result with null, so with a null intent the generated Bundle decides
     * whether layoutInit runs.
     */
    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent p0) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (p0 == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return p0.getExtras();
    }

    /**
     * A null intent yields 0 rather than p2, so the -1 default used for "UIID" applies only when
     * an intent exists.
     */
    public static int safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(Intent p0, String p1, int p2) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
        if (p0 == null) {
            return 0;
        }
        return p0.getIntExtra(p1, p2);
    }

    /**
     * A null intent yields the object DexBridge generates for String. Otherwise this is a plain
     * getStringExtra, which returns null for a missing key.
     */
    public static String safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(Intent p0, String p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
        if (p0 == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return p0.getStringExtra(p1);
    }

    /**
     * Changes the intent in place; the launch-login case relies on this to expose its bundle
     * through getIntent().
     */
    public static Intent safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(Intent p0, Bundle p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
        if (p0 == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return p0.putExtras(p1);
    }

    /**
     * When the Plus library is disabled, returns the generated Intent object rather than null, so
     * the share wrapper below may still start it.
     */
    public static Intent safedk_PlusShare$Builder_getIntent_f85591cf03372ebb4b15df47bb89a75b(PlusShare.Builder p0) {
        Logger.d("GooglePlus|SafeDK: Call> Lcom/google/android/gms/plus/PlusShare$Builder;->getIntent()Landroid/content/Intent;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.plus")) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.plus",
                "Lcom/google/android/gms/plus/PlusShare$Builder;->getIntent()Landroid/content/Intent;");
        Intent intent = p0.getIntent();
        instance.stopMeasure("Lcom/google/android/gms/plus/PlusShare$Builder;->getIntent()Landroid/content/Intent;");
        return intent;
    }

    /**
     * Returns null when the Plus library is disabled. The chained setters then also return early,
     * so the null builder is never dereferenced.
     */
    public static PlusShare.Builder safedk_PlusShare$Builder_init_bc2fb21898590e61047c73e8ec509fd5(Activity p0) {
        Logger.d("GooglePlus|SafeDK: Call> Lcom/google/android/gms/plus/PlusShare$Builder;-><init>(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.plus")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.plus",
                "Lcom/google/android/gms/plus/PlusShare$Builder;-><init>(Landroid/app/Activity;)V");
        PlusShare.Builder builder = new PlusShare.Builder(p0);
        instance.stopMeasure("Lcom/google/android/gms/plus/PlusShare$Builder;-><init>(Landroid/app/Activity;)V");
        return builder;
    }

    /**
     * Part of the share chain. When disabled it returns null before using its builder argument.
     */
    public static PlusShare.Builder safedk_PlusShare$Builder_setContentUrl_d8b0bf071627c6fd19ae6d9f4538a5ba(PlusShare.Builder p0,
            Uri p1) {
        Logger.d("GooglePlus|SafeDK: Call> Lcom/google/android/gms/plus/PlusShare$Builder;->setContentUrl(Landroid/net/Uri;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.plus")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.plus",
                "Lcom/google/android/gms/plus/PlusShare$Builder;->setContentUrl(Landroid/net/Uri;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        PlusShare.Builder builder = p0.setContentUrl(p1);
        instance.stopMeasure("Lcom/google/android/gms/plus/PlusShare$Builder;->setContentUrl(Landroid/net/Uri;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        return builder;
    }

    /**
     * Sets the share text from "content_description"; it follows the same disabled-returns-null
     * rule.
     */
    public static PlusShare.Builder safedk_PlusShare$Builder_setText_74de762c8f813138b7e917b760ea9f09(PlusShare.Builder p0,
            CharSequence p1) {
        Logger.d("GooglePlus|SafeDK: Call> Lcom/google/android/gms/plus/PlusShare$Builder;->setText(Ljava/lang/CharSequence;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.plus")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.plus",
                "Lcom/google/android/gms/plus/PlusShare$Builder;->setText(Ljava/lang/CharSequence;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        PlusShare.Builder builder = p0.setText(p1);
        instance.stopMeasure("Lcom/google/android/gms/plus/PlusShare$Builder;->setText(Ljava/lang/CharSequence;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        return builder;
    }

    /**
     * Sets the share MIME type, "text/plain" in flow 200; it follows the same
     * disabled-returns-null rule.
     */
    public static PlusShare.Builder safedk_PlusShare$Builder_setType_2c0b5c9d018a679593e41e7b60c87c5d(PlusShare.Builder p0,
            String p1) {
        Logger.d("GooglePlus|SafeDK: Call> Lcom/google/android/gms/plus/PlusShare$Builder;->setType(Ljava/lang/String;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.plus")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.plus",
                "Lcom/google/android/gms/plus/PlusShare$Builder;->setType(Ljava/lang/String;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        PlusShare.Builder builder = p0.setType(p1);
        instance.stopMeasure("Lcom/google/android/gms/plus/PlusShare$Builder;->setType(Ljava/lang/String;)Lcom/google/android/gms/plus/PlusShare$Builder;");
        return builder;
    }

    /**
     * Returns before the queue is used when Volley is disabled, so a null mQueue is safe here as
     * well.
     */
    public static void safedk_RequestQueue_cancelAll_52cf9317a065ab3c02fcf6ebc4762ac3(RequestQueue p0, Object p1) {
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley", "Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
        p0.cancelAll(p1);
        instance.stopMeasure("Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
    }

    /**
     * Skips the launch only when the intent is null and does no library check. The share flow then
     * gets no activity result, and the activity stays open.
     */
    public static void safedk_StoveActivity_startActivityForResult_db9334fc9c013e7ee3d5ff57bc640c28(StoveActivity p0,
            Intent p1, int p2) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenvozo/stovesdk/activity/StoveActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (p1 == null) {
            return;
        }
        p0.startActivityForResult(p1, p2);
    }

    /**
     * Returns null when Volley is disabled. The mQueue field then stays null for the activity's
     * whole life.
     */
    public static RequestQueue safedk_Volley_newRequestQueue_228b24e083c0b3f415d15166afe2f629(Context p0) {
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley",
                "Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
        RequestQueue queue = Volley.newRequestQueue(p0);
        instance.stopMeasure("Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
        return queue;
    }

}
