/*
 * Acts as the central dispatcher of the SDK. A numeric API id and optional JSON parameters come in
 * through invoke, and the id selects a handler. Most handlers follow the same path. They check
 * that initialization and login have happened, make sure the access token is valid, and if it is
 * not, call refreshAccessToken and retry. They then start a loader or a Volley request and report
 * every outcome, including failures, through StoveNotifier with the caller's request id. Shared
 * state lives outside the instance: in Stove's static fields, in StoveShare preferences, and in
 * the static flags here. mPresenter exists only after initialize has run, so initialize (API 0)
 * must come before any login API. Google billing restore runs through IabHelper setup, an
 * inventory query, a server confirmation and a consume, chained through callbacks.
 */
package com.fenvozo.stovesdkcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.GetPushLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.GetPushModel;
import com.fenvozo.stovesdkcore.models.GetPushResult;
import com.fenvozo.stovesdkcore.models.HasGrantedPermission;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResult;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.Packet;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.loader.GameAccessTokenLoader;
import com.fenvozo.stovesdkcore.loader.GetMarketGameListLoader;
import com.fenvozo.stovesdkcore.loader.InitializeLoader;
import com.fenvozo.stovesdkcore.loader.SetPushLoader;
import com.fenvozo.stovesdkcore.models.GameAccessTokenModel;
import com.fenvozo.stovesdkcore.models.GameAccessTokenResult;
import com.fenvozo.stovesdkcore.models.GetMarketGameListResult;
import com.fenvozo.stovesdkcore.models.InitializeModel;
import com.fenvozo.stovesdkcore.models.InitializeResult;
import com.fenvozo.stovesdkcore.models.SetPushModel;
import com.fenvozo.stovesdkcore.models.SetPushResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.models.online.OnlineSettingInterface;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveUncaughtExceptionHandler;
import java.util.Locale;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.fenvozo.stovesdkcore.loader.LogoutLoader;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LogoutModel;
import com.fenvozo.stovesdkcore.models.LogoutResult;
import com.fenvozo.stovesdkcore.models.UnregisterModel;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.PendingResult;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.loader.UnregisterLoader;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.UnregisterResult;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Inventory;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.iab.google.SkuDetails;
import com.fenvozo.stovesdkcore.loader.RefreshAccessTokenLoader;
import com.fenvozo.stovesdkcore.loader.RestoreConfirmOrderLoader;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.RefreshAccessTokenResult;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.loader.ValidateOrderLoader;
import com.fenvozo.stovesdkcore.models.ItemInfoModel;
import com.fenvozo.stovesdkcore.network.StoveHttpResponse;
import java.util.HashMap;
import java.util.Iterator;
import android.os.Handler;
import android.os.Looper;
import com.fenvozo.stovesdkcore.iab.tstore.OneStoreUtils;
import com.fenvozo.stovesdkcore.loader.CrossPromotionLoader;
import com.fenvozo.stovesdkcore.loader.ItemInfoLoader;
import com.fenvozo.stovesdkcore.loader.ValidCharacterLoader;
import com.fenvozo.stovesdkcore.models.CancelSubscribeModel;
import com.fenvozo.stovesdkcore.models.CrossPromotionResult;
import com.fenvozo.stovesdkcore.models.GetSubscribeModel;
import com.fenvozo.stovesdkcore.models.ValidCharacterModel;
import com.fenvozo.stovesdkcore.models.ValidCharacterResult;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.models.ConfigInfoModel;
import com.fenvozo.stovesdkcore.models.GetMemberPushResult;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.AsyncTask;
import android.view.View;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.fragment.PopupNoticeAppFragment;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.data.qurare.QurareFile;
import com.fenvozo.stovesdkcore.models.AutoLoginResult;
import com.fenvozo.stovesdkcore.models.JoinResult;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.models.facebook.FBLoginStateResult;
import com.fenvozo.stovesdkcore.service.HeartbeatService;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.fenvozo.stovesdkcore.loader.CertifiedEmailLoader;
import com.fenvozo.stovesdkcore.loader.CheckPasswordLoader;
import com.fenvozo.stovesdkcore.loader.FindPasswordLoader;
import com.fenvozo.stovesdkcore.loader.MemberInfoLoader;
import com.fenvozo.stovesdkcore.loader.RequestCouponLoader;
import com.fenvozo.stovesdkcore.loader.VerifyEmailLoader;
import com.fenvozo.stovesdkcore.models.CertifiedEmailResult;
import com.fenvozo.stovesdkcore.models.MemberInfoResult;
import java.util.Map;
import com.google.gson.JsonObject;
import com.fenvozo.stovesdkcore.data.StoveOnlineAccessTokenShare;
import com.fenvozo.stovesdkcore.data.StovePlayerProfiles;
import com.fenvozo.stovesdkcore.data.StoveStats;
import com.fenvozo.stovesdkcore.loader.IssueOnlineAccessTokenLoader;
import com.fenvozo.stovesdkcore.loader.RequestFriendInviteLoader;
import com.fenvozo.stovesdkcore.loader.RequestFriendListLoader;
import com.fenvozo.stovesdkcore.models.GameFriendInviteEntity;
import com.fenvozo.stovesdkcore.models.GameFriendListEntity;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResponse;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import java.util.HashSet;
import java.util.LinkedList;
import android.app.FragmentTransaction;
import android.net.Uri;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.fenvozo.stovesdkcore.loader.AutoPopupLoader;
import com.fenvozo.stovesdkcore.loader.ManualPopupLoader;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListManualInfo;
import java.util.Arrays;

/**
 * Instance methods use the per-instance presenter, Google client and listener fields. Static
 * methods such as refreshAccessToken, restorePurchase and displayPalmpleUI can be called without
 * an instance. The two kinds share state only through Stove, StoveShare and the static flags.
 */
public class StoveCore {
    public static final String TAG = "StoveCore";
    /**
     * Shared by every instance. launchUI sets it, and so does the MYCARD_STORE purchase path in
     * displayPalmpleUI. While it is true, pause leaves the heartbeat service running, so opening
     * an SDK screen does not stop it. resume clears it.
     */
    private static boolean isLaunchUICalled;

    /**
     * Held for outside callers through getViewListener and setViewListener; nothing in the shown
     * dispatch path assigns it.
     */
    public StoveCoreInterface.StoveEventListener viewListener;
    public StoveCoreInterface.StoveEventListener communityViewListener;
    /**
     * Rebuilt on every logout or unregister of a Google account (account type 9). It is a field so
     * that the connection callback, which runs later, can reach the same client to sign out or
     * revoke and then disconnect.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created only in initialize. The login, guest, resource and password-change flows call
     * setContext on it before each request. autoLogin and autoLoginWithCheck skip the request when
     * it is still null.
     */
    private LoginPresenter mPresenter;
    /**
     * Installed as the process default handler after initialization succeeds, and cleared in
     * destroy.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    /**
     * One back-stack listener shared by AutoPopupUtil and ManualPopupUtil. A new listener is
     * registered only while this is null. The listener removes itself and resets the field once
     * the back stack is empty, so at most one is attached at a time.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener = null;

    /**
     * Registration goes to StoveNotifier's static registry, so an observer added through any
     * instance receives results from every handler in this class.
     */
    public void addStoveObserver(StoveNotifier.StoveObserver observer) {
        StoveNotifier.addStoveObserver(observer);
    }

    /**
     * Stores the application context rather than the activity, so notifications can still be
     * delivered after this activity is gone.
     */
    public void onCreate(Activity activity) {
        StoveNotifier.setContext(activity.getApplicationContext());
    }

    /**
     * Makes no network call. It reports true exactly when StoveShare holds a non-empty login
     * refresh token, which is the same token autoLoginWithCheck requires before it tries an
     * automatic login.
     */
    public boolean getAutoLoginStatus(Context context) {
        String token = StoveShare.getLoginRefreshToken(context);
        return !TextUtils.isEmpty(token);
    }


    /**
     * Static guard so that only one permission dialog shows at a time across all instances. It is
     * cleared only when the user presses OK. checkPermission also reads it and stops requesting
     * permissions while it is set.
     */
    private static boolean isShowNeedPermDlg = false;
    /**
     * The message comes from the deny message that loadPermissionMetaData read from the manifest.
     * When that is empty, the localized string with the app label is used instead. The OK handler
     * either finishes the activity or reports failure, depending on the configured deny action.
     */
    public void showNeedPermissionDialog(final Context context) {
        if(isShowNeedPermDlg) return;
        isShowNeedPermDlg = true;

        try{
            // Empty when the manifest has no "permission.deny.msg", because loadPermissionMetaData
            // then stores an empty string.
            String msg = Stove.getPermDenyMsg();
            if(TextUtils.isEmpty(msg)) {
                String appLable = StoveUtils.getAppLabel(context);
                msg = context.getString(R.string.main_alert_error_not_permission, appLable);
            }
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setMessage(msg);
            dlg.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isShowNeedPermDlg = false;
                    if(context instanceof Activity){

                        // The action is either "finish" or "recheck", as set from the manifest.
                        // With "finish" the host activity is closed. Any other value sends a
                        // failure notification and leaves the activity open.
                        if("finish".equalsIgnoreCase(Stove.getPermCheckAction())) {
                            ((Activity) context).finish();
                        }   else if(!"finish".equalsIgnoreCase(Stove.getPermCheckAction())) {
                            // This overload has no request id, so the API 11 failure is sent with
                            // an empty request id.
                            StoveNotifier.notifyBaseModel(new BaseResult(11, "", -1, "Fail"));
                        }

                    }

                }
            });
            // Not cancelable, so back or an outside tap cannot bypass the OK handler that resets
            // isShowNeedPermDlg.
            dlg.setCancelable(false);
            dlg.show();
        } catch (Exception e) {

        }
    }


    /**
     * Same dialog as the overload above, but failure is reported as API 13 under the given request
     * id. The caller's dismiss listener is also attached; requestPermissionsResult uses it to send
     * the denied list when the dialog closes.
     */
    public void showNeedPermissionDialog(final Context context, final String requestId, DialogInterface.OnDismissListener onDismissListener) {
        if(isShowNeedPermDlg) return;
        isShowNeedPermDlg = true;

        try{
            String msg = Stove.getPermDenyMsg();
            if(TextUtils.isEmpty(msg)) {
                String appLable = StoveUtils.getAppLabel(context);
                msg = context.getString(R.string.main_alert_error_not_permission, appLable);
            }
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setMessage(msg);
            dlg.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isShowNeedPermDlg = false;
                    if(context instanceof Activity){

                        if("finish".equalsIgnoreCase(Stove.getPermCheckAction())) {
                            ((Activity) context).finish();
                        }   else if(!"finish".equalsIgnoreCase(Stove.getPermCheckAction())) {
                            StoveNotifier.notifyBaseModel(new BaseResult(13, requestId, -1, "Fail"));
                        }

                    }

                }
            });
            dlg.setCancelable(false);
            // Builder.setOnDismissListener exists only from API level 17. On older devices the
            // listener is not attached, and the work done on dismiss does not happen.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                dlg.setOnDismissListener(onDismissListener);
            }
            dlg.show();
        } catch (Exception e) {
            // Failures here are logged, whereas the single-argument overload drops them silently.
            StoveLogger.e(TAG, "Dialog show Error", e);
        }
    }

    /**
     * API 12. A missing "permission" key gives 39002. The return code is 0 when the permission is
     * granted and -1 otherwise. The extra isAuto flag is true when the system would show a
     * rationale, or when androidPermissionCheck never recorded this permission as checked.
     */
    public void hasGrantedPermission(Context context, String requestId, JSONObject params) {
        if(params == null || !params.has("permission")) {
            StoveNotifier.notifyBaseModel(new BaseResult(12, requestId, 39002, "Invalid Param"));
            return ;
        }

        String permissionKey = params.optString("permission");
        // The cast is safe only because invoke routes API 12 here only when the context is an
        // Activity.
        boolean isAuto = ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permissionKey);
        // Example: a permission never passed in "append_permissions" has no checked mark in
        // StoveShare, so isAuto becomes true even when shouldShowRequestPermissionRationale
        // returned false.
        if(!StoveShare.isPermissionChecked(context, permissionKey)) isAuto = true;

        HasGrantedPermission result;
        if (ContextCompat.checkSelfPermission(context, permissionKey) == PackageManager.PERMISSION_GRANTED) {
            result = new HasGrantedPermission(requestId, 0, "Success", permissionKey, isAuto);
        } else {
            result = new HasGrantedPermission(requestId, -1, "Fail", permissionKey, isAuto);
        }
        StoveNotifier.notifyBaseModel(result);
    }

    /**
     * Returns the entries of append that are currently denied, in their original order and
     * including duplicates. A null append is treated as empty, so the result is then empty and
     * checkPermission reports everything granted.
     */
    public List<String> listDeniedPermission(Activity activity, List<String> append) {
        ArrayList<String> needRequestPermissions = new ArrayList<>();

        if(append == null) append = new ArrayList<>();

        for(String permission : append) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                needRequestPermissions.add(permission);
            }
        }

        return needRequestPermissions;
    }

    /**
     * Handles the platform's permission answer. Denied names are gathered from the two parallel
     * arrays. Then exactly one of three outcomes follows: the default dialog, an immediate denied
     * report for a caller that shows its own dialog, or success. Every outcome finishes the
     * activity unless it is already finishing.
     */
    public void requestPermissionsResult(final Activity activity, boolean isCustomNeedPermDlg, final String requestId, String[] grantPermissions, int[] grantResults) {
        final ArrayList<String> deniedPermission = new ArrayList<>();
        for(int i=0; i< grantPermissions.length; i++) {
            // If grantResults is shorter than grantPermissions, reading the missing index throws.
            // The catch then skips that permission, and it is not counted as denied.
            try {
                String permissionKey = grantPermissions[i];
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermission.add(permissionKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This check runs after the denied list is built. A missing or finishing activity reports
        // API 13 failure and does nothing else.
        if (activity == null || activity.isFinishing()) {
            StoveNotifier.notifyBaseModel(new BaseResult(13, requestId, -1, "Activity is Null or Finished"));
            return;
        }

        // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] give the
        // denied list [RECORD_AUDIO]. The default dialog shows, and when it is dismissed the
        // helper message carries denied_permissions ["...RECORD_AUDIO"] before the activity
        // finishes.
        if(deniedPermission.size() > 0 && !isCustomNeedPermDlg) {
            showNeedPermissionDialog(activity, requestId, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The result goes out through notifyHelpMessage as raw JSON, not as a
                    // BaseResult, because it carries the extra denied_permissions array.
                    JSONObject deniedJson = new JSONObject();
                    try {
                        deniedJson.put("api_id", 13);
                        deniedJson.put("request_id", requestId);
                        deniedJson.put("return_code", -1);
                        deniedJson.put("return_message", "Android permission denied.");
                        JSONArray deniedPermArray = new JSONArray();
                        for (int i = 0; i < deniedPermission.size(); i++) {
                            deniedPermArray.put(deniedPermission.get(i));
                        }
                        deniedJson.put("denied_permissions", deniedPermArray);
                        StoveNotifier.notifyHelpMessage(deniedJson);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    if(!activity.isFinishing())
                        activity.finish();
                }
            });
        } else if(deniedPermission.size() > 0 && isCustomNeedPermDlg) {
            JSONObject deniedJson = new JSONObject();
            try {
                deniedJson.put("api_id", 13);
                deniedJson.put("request_id", requestId);
                deniedJson.put("return_code", -1);
                deniedJson.put("return_message", "Android permission denied.");
                JSONArray deniedPermArray = new JSONArray();
                for (int i = 0; i < deniedPermission.size(); i++) {
                    deniedPermArray.put(deniedPermission.get(i));
                }
                deniedJson.put("denied_permissions", deniedPermArray);
                StoveNotifier.notifyHelpMessage(deniedJson);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if(!activity.isFinishing())
                activity.finish();
        }
        else {
            StoveNotifier.notifyBaseModel(new BaseResult(13, requestId,0, "Success"));
            if(!activity.isFinishing())
                activity.finish();
        }
    }

    public boolean checkPermission(final Activity activity, int requestCode) {
        // The append list is null, so listDeniedPermission returns nothing and this overload
        // always returns true without requesting anything.
        return checkPermission(activity, requestCode, null);
    }

    /**
     * Returns false after starting a system request; the answer arrives later through the
     * platform's permission callback with the same requestCode. Returns true when nothing needs
     * requesting.
     */
    public boolean checkPermission(final Activity activity, int requestCode, List<String> append) {
        List<String> needRequestPermissions = listDeniedPermission(activity, append);

        // While the need-permission dialog is showing, no new request is made and true is
        // returned, even if some permissions are still denied.
        if (needRequestPermissions.size() > 0 && !isShowNeedPermDlg) {
            ActivityCompat.requestPermissions(activity, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), requestCode);
            return false;
        }

        return true;
    }

    /**
     * Runs synchronously up to each handler's first asynchronous step. Ids that match no case fall
     * through without any notification, so the caller gets nothing back for them.
     */
    public void invoke(final Context context, final int apiID, final JSONObject json, String requestId) {
        StoveLogger.i(TAG, "invoke_" + apiID + "/requestId_" + requestId);

        // Runs before the switch, so Stove already holds this API number and request id by the
        // time the handler runs.
        setApiNumber(apiID, requestId);
        switch (apiID) {
            case 0:
                initialize(context, requestId, json);
                break;
            case 1:
                // The login entry points (1, 16, 29, 36) record which API started the login before
                // the flow begins.
                Stove.setLoginAPIID(apiID);
                // A null payload becomes an empty object. autoLogin then finds no account_type,
                // reads -1, and takes its default stored auto-login branch instead of failing on
                // invalid parameters.
                if (json == null) {
                    autoLogin(context, requestId, new JSONObject());
                } else {
                    autoLogin(context, requestId, json);
                }
                break;
            case 2:
                palmpleLogout(context, requestId);
                break;
            case 3:
                palmpleUnregister(context, requestId);
                break;
            case 4:
                launchUI(context, requestId, json);
                break;
            case 5:
                purchase(context, requestId, json);
                break;
            case 6:
                configInfo(context, requestId);
                break;
            case 7:
                setCharacter(context, requestId, json);
                break;
            case 8:
                getPushInfo(context, requestId);
                break;
            case 9:
                setPushInfo(context, requestId, json);
                break;
            case 10:
                getGameAccessToken(context, requestId);
                break;
            case 11:
                // Permission checking needs an Activity for the request and the rationale query.
                // Other contexts get an immediate failure.
                if(context instanceof Activity) {
                    androidPermissionCheck((Activity)context, requestId, json);
                } else {
                    StoveNotifier.notifyBaseModel(new BaseResult(11, requestId, -1, "Context instance is only Activity."));
                }
                break;
            case 12:
                if(context instanceof Activity) {
                    hasGrantedPermission(context, requestId, json);
                } else {
                    // The failure for API 12 with a non-Activity context is sent with api id 11,
                    // the same as the API 11 case above.
                    StoveNotifier.notifyBaseModel(new BaseResult(11, requestId, -1, "Context instance is only Activity."));
                }
                break;
            case 13:
                // The JSON is passed as a string message to the permission screen (UI number 98).
                // A null payload sends no message extra.
                showPermissionLanchUI(context, requestId, json == null ? null : json.toString());
                break;
            case 15:
                getMarketItemList(context, requestId, json);
                break;
            case 16:
                Stove.setLoginAPIID(apiID);
                guestLogin(context, requestId);
                break;
            case 20:
                shareSNS(context, requestId, json);
                break;
            case 21:
                setAdvertiseGamePush(context, requestId, json);
                break;
            case 22:
                getAdvertiseGamePush(context, requestId);
                break;
            case 23:
                getFacebookFriends(context, requestId, json);
                break;
            case 24:
                showFBInviteUI(context, requestId, json);
                break;
            case 25:
                getFacebookLoginState(context, requestId);
                break;
            case 26:
                getResource(context, requestId, json);
                break;

            case 29:
                Stove.setLoginAPIID(apiID);
                autoLoginWithCheck(context, requestId);
                break;
            case 30:
                openQurareTransferWebView(context, requestId);
                break;
            case 31:
                getStoveLoginHistory(requestId);
                break;

            case 33:
                changePassword(context, requestId, json);
                break;
            case 34:
                findPassword(context, requestId, json);
                break;

            case 36:
                Stove.setLoginAPIID(apiID);
                linkAccount(context, requestId, json);
                break;
            case 37:
                restorePurchase(context, apiID, requestId, json);
                break;
            case 38:
                checkRestore(context, requestId, json);
                break;
            case 39:
                setRestore(context, requestId, json);
                break;
            case 100:
                issueOnlineAccessToken(context, requestId);
                break;
            case 101:
                refreshOnlineAccessToken(context, requestId);
                break;
            case 102:
                gdsInfo(context, requestId);
                break;
            case 103:
                getLocaleInfo( requestId);
                break;
            case 104:
                getMobileAccessToken(context, requestId);
                break;
            case 105:
                sendEmailCertification(context, requestId, json);
                break;
            case 106:
                getEmailCertificationInfo(context, requestId, json);
                break;
            case 107:
                requestCoupon(context, requestId, json);
                break;
            case 108:
                searchMemberInfo(context, requestId, json);
                break;
            case 200:
                stoveGameFriendsAdd(context, requestId, json);
                break;
            case 201:
                stoveGameFriendList(context, requestId, json);
                break;

                // STOVE LINK
            case 300:
                // Stove link listing: 300 returns the latest entry, 301 a single entry named in
                // the parameters, and 302 every stored entry. The booleans are (all, latest).
                getStoveLinkList(context, requestId, apiID, false, true, json);
                break;
            case 301:
                getStoveLinkList(context, requestId, apiID, false, false, json);
                break;
            case 302:
                getStoveLinkList(context, requestId, apiID, true, false, json);
                break;
            case 303:
                executeStoveLink(context, requestId, json);
                break;
            case 304:
                // 304 removes the keys listed in "remove_keys", and 305 removes every stored link.
                removeStoveLink(context, requestId, false, json);
                break;
            case 305:
                removeStoveLink(context, requestId, true, json);
                break;

            // The lifecycle ids 9991 to 9995 come from the host's activity callbacks. setApiNumber
            // ignores them, so they never replace the stored request id.
            case 9991:
                pause(context);
                break;

            case 9992:
                resume(context);
                break;

            case 9993:
                destroy(context);
                break;

            case 9994:
                // start and stop only log; 9994 and 9995 have no other effect.
                start(context, requestId);
                break;

            case 9995:
                stop(context, requestId);
                break;

            case 500:
                playerProFile(context, requestId, json);
                break;

            case 600:
                statsRecord(context, requestId, json);
                break;

            case 8881:
                cancelSubscribe(context, requestId, json);
                break;

            case 8882:
                historySubscribe(context, requestId, json);
                break;
        }
    }


    public String invoke(Context context, int apiID) {
        // Convenience form with no parameters; the request id that is generated is returned to the
        // caller.
        return invoke(context, apiID, null);
    }

    public String invoke(Context context, int apiID, JSONObject json) {
        // A fresh id from Packet.nextID is handed back right away, so the caller can match the
        // asynchronous notification that arrives later with the same request_id.
        final String requestId = Packet.nextID();
        invoke(context, apiID, json, requestId);
        return requestId;
    }


    // Lifecycle calls (9991-9995) leave the current API number and request id untouched.
    public void setApiNumber(int apiID, String requestId) {
        // Because these ids return early, a pause or resume that arrives between a request and its
        // callback leaves Stove's stored API number and request id as the request set them.
        if (apiID == 9991 ||
                apiID == 9992 ||
                apiID == 9993 ||
                apiID == 9994 ||
                apiID == 9995)
            return;
        Stove.setApiNumber(apiID);
        Stove.setRequestId(requestId);
    }

    /**
     * API 102. The GDS info is a JSON string cached in StoveShare. It is sent back as a nested
     * object under "gds_info" through notifyHelpMessage. An empty cache, or a string that is not a
     * JSON object, falls through to a -1 "Fail" result.
     */
    private void gdsInfo(Context context, String requestId) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "gdsInfo", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(102, requestId, 39005, "No Initialized"));
            return;
        }

        // Only a negative member number counts as logged out here; zero passes this check.
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "gdsInfo", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(102, requestId, 39006, "No Logged in"));
            return;
        }

        String gdsInfo = StoveShare.getGdsInfo(context);
        if(!TextUtils.isEmpty(gdsInfo)) {
            try {
                JSONObject json = new JSONObject();
                json.put("request_id", requestId);
                json.put("api_id", 102);
                json.put("return_code", 0);
                json.put("return_message", "Success");
                // new JSONObject throws when the cached text is not a JSON object. The catch logs
                // it and execution reaches the Fail notification below.
                json.put("gds_info", new JSONObject(gdsInfo));
                StoveNotifier.notifyHelpMessage(json);

                // This return is what prevents the Fail notification from also being sent after a
                // successful reply.
                return;
            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }

        StoveNotifier.notifyBaseModel(new BaseResult(102, requestId, -1, "Fail"));
    }

    /**
     * API 100. Only initialization is checked, not login. The request id and api id are handed to
     * FeedBridge, which issues the token. This method itself notifies only in the not-initialized
     * case.
     */
    private void issueOnlineAccessToken(Context context, String requestId) {
        try {
            if (!Stove.isInitialize()) {
                StoveToast.showDevToast(context, "issueOnlineAccessToken", 39005, "No Initialized");
                StoveNotifier.notifyOnlineAccessToken(new OnlineAccessTokenResult(100, requestId, 39005, "No Initialized"));
                return;
            }
            JSONObject params = new JSONObject();
            params.put("request_id", requestId);
            params.put("api_id", 100);
            // A JSONException from building params is only printed, and no notification is sent in
            // that case.
            FeedBridge.getInstance().issueOnlineAccessToken(context, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * API 101. Same hand-off as issueOnlineAccessToken, but FeedBridge refreshes the online access
     * token instead of issuing one.
     */
    private void refreshOnlineAccessToken(Context context, String requestId) {
        try {
            if (!Stove.isInitialize()) {
                StoveToast.showDevToast(context, "refreshOnlineAccessToken", 39005, "No Initialized");
                StoveNotifier.notifyOnlineAccessToken(new OnlineAccessTokenResult(101, requestId, 39005, "No Initialized"));
                return;
            }
            JSONObject params = new JSONObject();
            params.put("request_id", requestId);
            params.put("api_id", 101);
            FeedBridge.getInstance().refreshOnlineAccessToken(context, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


     /**
      * API 11. "stove_permission_request_id" becomes the system request code (0 when absent).
      * Every name in "append_permissions" is marked as checked in StoveShare before the request;
      * hasGrantedPermission later reads that mark. Success is notified here only when nothing
      * needs requesting.
      */
     private void androidPermissionCheck(Activity activity, String requestId, JSONObject json) {
        int requestCode = 0;
        if(json != null && json.has("stove_permission_request_id")) {
            requestCode = json.optInt("stove_permission_request_id");
        }

        List<String> appendPermissions = new ArrayList<>();
        if(json != null && json.has("append_permissions")) {
            JSONArray jsonArray = json.optJSONArray("append_permissions");

           for(int i=0; i< jsonArray.length(); i++) {
                String permission = jsonArray.optString(i);
                appendPermissions.add(permission);

                // The permission is recorded as checked whether or not it is granted, so a later
                // hasGrantedPermission no longer forces isAuto to true for it.
                StoveShare.setPermissionChecked(activity, permission);
            }
        }

        boolean isChecked = checkPermission(activity, requestCode, appendPermissions);
        // When checkPermission started a system request it returns false, and nothing is notified
        // here; the outcome comes through the permission callback instead.
        if(isChecked) {
            StoveNotifier.notifyBaseModel(new BaseResult(11, requestId, 0, "Success"));
        }
    }


    /**
     * API 8. It follows the pattern most server calls here use: initialized, then logged in, then
     * a valid token or a refresh, then the load. Each guard failure is notified with its own code:
     * 39005, 39006, or 40000 when the refresh fails.
     */
    private void getPushInfo(final Context context, final String requestId) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "GetPushState", 39005, "No Initialized");
            StoveNotifier.notifyGetPush(new GetPushModel(requestId, 39005, "No Initialized"));
            return;
        }
        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "GetPushState", 39006, "No Logged in");
            StoveNotifier.notifyGetPush(new GetPushModel(requestId, 39006, "No Logged in"));
            return;
        }

        if(Stove.isValidAccessToken(context)) {
            getPushInternalLoad(context, requestId);
        } else {
            // Any non-zero refresh code, or a null token, becomes 40000. The refresh's own code
            // and message are not passed on to the caller.
            refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int errorCode, String messsage, String accessToken) {
                    if(errorCode != 0 || StoveUtils.isNull(accessToken)) {
                        StoveToast.showDevToast(context, "getPushInfo", 40000, "Session Error. Check Platform Server.");
                        StoveNotifier.notifyGetPush(new GetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                    } else {
                        getPushInternalLoad(context, requestId);
                    }
                }
            });
        }
    }

    /**
     * Loads the push state. A null result gives 40000. Code 0 reports is_active. Codes 11236 and
     * 90001 refresh the token and run this same load again with the same request id. Any other
     * code is passed through unchanged.
     */
    private void getPushInternalLoad(final Context context, final String requestId) {
        LoadManager.startLoad(new GetPushLoader(context, new LoadTask.OnLoadListener<GetPushResult>() {
            @Override
            public void onLoadSuccess(GetPushResult result) {
                if(result == null) {
                    StoveToast.showDevToast(context, "GetPushState", 40000, "Session Error. Check Platform Server.");
                    StoveNotifier.notifyGetPush(new GetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                    return;
                }

                int errorCode = result.getReturn_code();
                String errorMessage = result.getReturn_message();
                switch (errorCode) {
                    case 0:
                        StoveToast.showDevToast(context, "GetPushState", errorCode, errorMessage);
                        // Only the success model carries the is_active flag; the failure
                        // constructors leave it out.
                        StoveNotifier.notifyGetPush(new GetPushModel(requestId, errorCode, errorMessage, result.isIs_active()));
                        break;
                    // Session errors: refresh the access token and retry
                    case 11236:
                    case 90001:
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int errorCode, String messsage, String accessToken) {
                                if(errorCode != 0 || StoveUtils.isNull(accessToken)) {
                                    StoveToast.showDevToast(context, "getPushInfo", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifyGetPush(new GetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                                } else {
                                    // The retry calls this method again from the start, so a
                                    // second session error from the server triggers another
                                    // refresh.
                                    getPushInternalLoad(context, requestId);
                                }
                            }
                        });
                        break;
                    default:
                        StoveToast.showDevToast(context, "GetPushState", errorCode, errorMessage);
                        StoveNotifier.notifyGetPush(new GetPushModel(requestId, errorCode, errorMessage));
                        break;
                }
            }
            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveToast.showDevToast(context, "GetPushState", errorCode, errorMessage);
                StoveNotifier.notifyGetPush(new GetPushModel(requestId, errorCode, errorMessage));
            }
        }));
    }


    /**
     * API 9. Params must be non-empty and must contain "is_active". Example: {} gives 39002
     * "Invalid Param", and {"foo":1} gives 39002 "is_active not exist.". Both checks run only
     * after the init and login guards.
     */
    private void setPushInfo(final Context context, final String requestId, final JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "SetPushState", 39005, "No Initialized");
            StoveNotifier.notifySetPush(new SetPushModel(requestId, 39005, "No Initialized"));
            return;
        }
        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "SetPushState", 39006, "No Logged in");
            StoveNotifier.notifySetPush(new SetPushModel(requestId, 39006, "No Logged in"));
            return;
        }

        if (params.length() > 0) {
            if (params.has("is_active")) {
                if (Stove.isValidAccessToken(context)) {
                    setPushInternalLoad(context, requestId, params);
                } else {
                    refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                        @Override
                        public void onComplete(int returnCode, String returnMessage, String accessToken) {
                            if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                                setPushInternalLoad(context, requestId, params);
                            } else {
                                StoveToast.showDevToast(context, "setPushInfo", 40000, "Session Error. Check Platform Server.");
                                StoveNotifier.notifySetPush(new SetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                            }
                        }
                    });
                }
            } else {
                StoveToast.showDevToast(context, "SetPushState", 39002, "Invalid Param");
                StoveNotifier.notifySetPush(new SetPushModel(requestId, 39002, "is_active not exist."));
            }
        } else {
            StoveToast.showDevToast(context, "SetPushState", 39002, "Invalid Param");
            StoveNotifier.notifySetPush(new SetPushModel(requestId, 39002, "Invalid Param"));
        }
    }

    private void setPushInternalLoad(final Context context, final String requestId, final JSONObject params) {
        // org.json's optBoolean returns true for a boolean true or for the string "true" in any
        // case. Every other value, including 1, becomes false.
        LoadManager.startLoad(new SetPushLoader(context, params.optBoolean("is_active"), new LoadTask.OnLoadListener<SetPushResult>() {
            @Override
            public void onLoadSuccess(final SetPushResult result) {
                if (result != null) {
                    int return_code = result.getReturn_code();
                    String return_message = result.getReturn_message();
                    if (0 == return_code) {
                        StoveToast.showDevToast(context, "SetPushState", return_code, return_message);
                        StoveNotifier.notifySetPush(new SetPushModel(requestId, return_code, return_message));
                    } else if (11236 == return_code || 90001 == return_code) {
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                                    setPushInternalLoad(context, requestId, params);
                                } else {
                                    StoveToast.showDevToast(context, "setPushInfo", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifySetPush(new SetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                                }
                            }
                        });
                    } else {
                        StoveToast.showDevToast(context, "SetPushState", return_code, return_message);
                        StoveNotifier.notifySetPush(new SetPushModel(requestId, return_code, return_message));
                    }
                } else {
                    StoveToast.showDevToast(context, "SetPushState", 40000, "Session Error. Check Platform Server.");
                    StoveNotifier.notifySetPush(new SetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveToast.showDevToast(context, "SetPushState", errorCode, errorMessage);
                StoveNotifier.notifySetPush(new SetPushModel(requestId, errorCode, errorMessage));
            }
        }));
    }

    /**
     * API 15. A negative member number counts as not logged in. After the token is checked or
     * refreshed, the internal load fetches the item list and may add store prices before
     * notifying.
     */
    private void getMarketItemList(final Context context, final String requestId, final JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "getMarketItemList", 39005, "No Initialized");
            StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 39005, "No Initialized"));
            return;
        }

        if (0 > Stove.getMemberNo()) {
            StoveToast.showDevToast(context, "getMarketItemList", 39006, "No Logged in");
            StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 39006, "No Logged in"));
            return;
        }
        if (Stove.isValidAccessToken(context)) {
            getMarketItemListInternal(context, requestId, params);
        } else {
            refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int returnCode, String returnMessage, String accessToken) {
                    if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                        getMarketItemListInternal(context, requestId, params);
                    } else {
                        StoveToast.showDevToast(context, "getMarketItemList", 40000, "Session Error. Check Platform Server.");
                        StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 40000, "Session Error. Check Platform Server."));
                    }
                }
            });
        }
    }

    /**
     * On code 0 the server result is tagged with the request id and type 15. It is returned as-is,
     * or first enriched with Google Play prices. Session errors refresh and retry. A null result
     * here is reported as 39001 "Network Error", not 40000.
     */
    private void getMarketItemListInternal(final Context context, final String requestId, final JSONObject params) {
        LoadManager.startLoad(new GetMarketGameListLoader(context, new LoadTask.OnLoadListener<GetMarketGameListResult>() {
            @Override
            public void onLoadSuccess(final GetMarketGameListResult result) {
                if (result != null) {
                    int return_code = result.getReturn_code();
                    if (0 == return_code) {

                        result.setRequest_id(requestId);
                        result.setOb_type(15);

                        String base64Key = StoveShare.getInAppBillingKey(context);
                        // syncIAB defaults to true, including when params is null, so prices are
                        // synced unless the caller sends "syncIAB": false.
                        boolean syncIAB = true;
                        if (params != null) {
                            syncIAB = params.optBoolean("syncIAB", true);
                        }
                        // Prices are skipped when sync is off, when no in-app billing key is
                        // stored, or when the market is not "GOOGLE_PLAY" (case-insensitive).
                        // Example: a market type of "SKT_T_STORE" returns the server list
                        // unchanged.
                        if (!syncIAB || StoveUtils.isNull(base64Key) || !Stove.getMarketType().equalsIgnoreCase("GOOGLE_PLAY")) {
                            StoveNotifier.notifyMarketGameList(result);
                        } else {
                            // From here getGoogleItemsPrice owns the notification and sends it in
                            // every one of its outcomes.
                            getGoogleItemsPrice(context, requestId, base64Key, result);
                        }

                    } else if (11236 == return_code || 90001 == return_code) {
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                                    getMarketItemListInternal(context, requestId, params);
                                } else {
                                    StoveToast.showDevToast(context, "getMarketItemList", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 40000, "Session Error. Check Platform Server."));
                                }
                            }
                        });
                    } else {
                        StoveToast.showDevToast(context, "getMarketItemList", return_code, result.getReturn_message());
                        StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, return_code, result.getReturn_message()));
                    }

                } else {
                    StoveToast.showDevToast(context, "getMarketItemList", 39001, "Network Error");
                    StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 39001, "Network Error"));
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveToast.showDevToast(context, "getMarketItemList", errorCode, errorMessage);
                StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, errorCode, errorMessage));
            }
        }));
    }

    /**
     * API 10. Same guards as getMarketItemList; a negative member number counts as not logged in.
     */
    private void getGameAccessToken(final Context context, final String requestId) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "GameAccessToken", 39005, "No Initialized");
            StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 39005, "No Initialized"));
            return;
        }

        if (0 > Stove.getMemberNo()) {
            StoveToast.showDevToast(context, "GameAccessToken", 39006, "No Logged in");
            StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 39006, "No Logged in"));
            return;
        }
        if (Stove.isValidAccessToken(context)) {
            getGameAccessTokenInternal(context, requestId);
        } else {
            refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int returnCode, String returnMessage, String accessToken) {
                    if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                        getGameAccessTokenInternal(context, requestId);
                    } else {
                        StoveToast.showDevToast(context, "GetGameAccessToken", 40000, "Session Error. Check Platform Server.");
                        StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 40000, "Session Error. Check Platform Server."));
                    }
                }
            });
        }
    }

    /**
     * On code 0 the game access token from the server is attached to the model. Session codes
     * 11236 and 90001 refresh and retry, and a null result becomes 40000.
     */
    private void getGameAccessTokenInternal(final Context context, final String requestId) {
        LoadManager.startLoad(new GameAccessTokenLoader(context, new LoadTask.OnLoadListener<GameAccessTokenResult>() {
            @Override
            public void onLoadSuccess(final GameAccessTokenResult result) {
                if (result != null) {
                    int return_code = result.getReturn_code();
                    String return_message = result.getReturn_message();
                    if (0 == return_code) {
                        StoveToast.showDevToast(context, "GameAccessToken", return_code, return_message);
                        StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, return_code, return_message, result.getGame_access_token()));
                    } else if (11236 == return_code || 90001 == return_code) {
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                                    getGameAccessTokenInternal(context, requestId);
                                } else {
                                    StoveToast.showDevToast(context, "GetGameAccessToken", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 40000, "Session Error. Check Platform Server."));
                                }
                            }
                        });
                    } else {
                        StoveToast.showDevToast(context, "GameAccessToken", return_code, return_message);
                        StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, return_code, return_message));
                    }
                } else {
                    StoveToast.showDevToast(context, "GameAccessToken", 40000, "Session Error. Check Platform Server.");
                    StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 40000, "Session Error. Check Platform Server."));
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveToast.showDevToast(context, "GameAccessToken", errorCode, errorMessage);
                StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, errorCode, errorMessage));
            }
        }));
    }

    /**
     * Returns true only when the manifest meta-data "com.facebook.sdk.ApplicationId" holds a value
     * that StoveUtils.isNull accepts as present. initialize refuses to run with 39010 when this
     * returns false.
     */
    private boolean checkFacebookAppId(final Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final String appId = applicationInfo.metaData.getString("com.facebook.sdk.ApplicationId");
            if (StoveUtils.isNull(appId)) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Called from resume, so manifest edits are picked up on each resume. Only "recheck" (any
     * case) keeps the activity open after a denial; a missing or different value stores "finish".
     * An empty deny message is stored as "" so the dialog falls back to the string resource.
     */
    private void loadPermissionMetaData(final Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;

            String checkAction = metaData.getString("permission.deny.action");
            if ("recheck".equalsIgnoreCase(checkAction)) {
                Stove.setPermCheckAction("recheck");
            } else {
                Stove.setPermCheckAction("finish");
            }
            String denyMsg = metaData.getString("permission.deny.msg");
            if (!TextUtils.isEmpty(denyMsg)) {
                Stove.setPermDenyMsg(denyMsg);
            } else {
                Stove.setPermDenyMsg("");
            }

            // "permission.auto.check" defaults to true when the manifest does not set it.
            Stove.setStovePermissionAutoCheck(metaData.getBoolean("permission.auto.check", true));

        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught. The permission settings then keep their previous
            // values.
            e.printStackTrace();
        }
    }

    /**
     * API 0. Checks run in this order: Facebook app id, the push token fetch, already initialized
     * (39007), network (39001), and manifest host or environment (39998). The online settings load
     * comes next, and only on its success does the server initialize call run.
     * Stove.setInitialize(true) happens only when the server returns 0.
     */
    private void initialize(final Context context, final String requestId, final JSONObject params) {
        if (!checkFacebookAppId(context)) {
            StoveToast.showDevToast(context, "Initialize", 39010, "Check the facebook appid in meta-data of AndroidManifest.xml");
            StoveNotifier.notifyInitialize(new InitializeModel(requestId, 39010, "Check the facebook appid in meta-data of AndroidManifest.xml"));
            return;
        }

        // Google push 를 위해 token 을 preference로 생성한다.
        if (context != null && context instanceof Activity) {
            // The token fetch starts before the already-initialized check, so a repeated
            // initialize still refreshes the stored FCM token and push type "F".
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            // An activity-scoped success listener is removed when that activity stops, so a token
            // that arrives later than that is not stored.
            safedk_Task_addOnSuccessListener_299aa2f4b3f514b05899c5de520be644(task, (Activity) context, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(final InstanceIdResult instanceIdResult) {
                    final String googlePushedId = instanceIdResult.getToken();
                    StoveLogger.d("StoveCore", "FCM onNewToken : " + googlePushedId);
                    StoveShare.setPushId(context, googlePushedId);
                    StoveShare.setPushType(context, "F"); //Firebase
                }
            });
        }

        // A second call is rejected here, so Stove's state is never rebuilt by a repeated
        // initialize.
        if (Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Initialize", 39007, "Already Initialize.");
            StoveNotifier.notifyInitialize(new InitializeModel(requestId, 39007, "Already Initialize."));
            return;
        }
        if (!StoveUtils.isAvailableNetwork(context)) {
            StoveToast.showDevToast(context, "Initialize", 39001, "Check network connection.");
            StoveNotifier.notifyInitialize(new InitializeModel(requestId, 39001, "Please check network connection."));
            return;
        }
        String coreUrl = StoveUtils.getMetaData(context, "com.fenvozo.environmentHost");
        String env = StoveUtils.getMetaData(context, "com.fenvozo.environment");
        // Either key alone is enough; the call fails only when both the environment host and the
        // environment name are missing.
        if (TextUtils.isEmpty(coreUrl) && TextUtils.isEmpty(env)) {
            StoveToast.showDevToast(context, "Initialize", 39998, "Please check configurations.(check the AndroidManifest.xml)");
            StoveNotifier.notifyInitialize(new InitializeModel(requestId, 39998, "Please check configurations.(check the AndroidManifest.xml)"));
            return;
        }

        // The presenter is created before any network step, so it exists even if the later steps
        // fail. This is the only place it is created.
        mPresenter = new LoginPresenter(context);

        // 온라인 세팅을 가져온다.
        OnlineSetting.getInstance().loadSetting(context, new OnlineSettingInterface.OnOnlineSettingCallback() {
            @Override
            public void onComplete(int returnCode, String returnMessage) {
                if (0 == returnCode) {
                    // URL setup and the log flag are applied only after the online settings loaded
                    // successfully, and before InitializeLoader starts.
                    StoveURL.initUrls();
                    StoveConfig.STOVE_FLAG_SHOW_LOG = OnlineSetting.getInstance().isLogging();

                    LoadManager.startLoad(new InitializeLoader(context, new LoadTask.OnLoadListener<InitializeResult>() {

                        @Override
                        public void onLoadSuccess(final InitializeResult result) {

                            if (result != null) {
                                // Any stored uncaught-exception info is removed as soon as any
                                // non-null response arrives, whatever its return code.
                                if (StoveShare.getUncaughtInfo(context) != null) {
                                    StoveShare.removeUncaughtInfo(context);
                                }

                                int return_code = result.getReturn_code();
                                String return_message = result.getReturn_message();
                                if (0 == return_code) {
                                    // The initialized flag is set first in the success branch,
                                    // before the handler and the settings below are applied.
                                    Stove.setInitialize(true);

                                    mUncaughtExceptionHandler = new StoveUncaughtExceptionHandler(context);
                                    // From here on, uncaught exceptions in any thread go to
                                    // StoveUncaughtExceptionHandler, built with this context.
                                    Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);

                                    String inAppBillingKey = result.getIn_app_billing_key();
                                    Stove.setMarketType(result.getMarket_type());

                                    // The online config flags are on when the value is exactly
                                    // "1". Any other value turns them off, and a missing key
                                    // leaves Stove's current setting as it was.
                                    if (OnlineSetting.getInstance().getConfigInfo().containsKey("NOTICE_RETURN_MODE_ENABLE")) {
                                        String returnNoticeMode = OnlineSetting.getInstance().getConfigInfo().get("NOTICE_RETURN_MODE_ENABLE");
                                        Stove.setReturnNotice("1".equals(returnNoticeMode));
                                    }

                                    // An empty or missing "start_type", or null params, becomes
                                    // "normal".
                                    String startType = params != null ? params.optString("start_type") : "";
                                    if (TextUtils.isEmpty(startType)) {
                                        startType = "normal";
                                    }

                                    // The server's SMS ad policy is used only when the device
                                    // language is "ko". Every other language forces "N".
                                    if (Locale.getDefault().getLanguage().equals("ko")) {
                                        Stove.setCompanyInfo(result.getCompany_image(), result.getCompany_name(), result.getCompany_id(), result.getSms_ad_policy_yn(), result.getAccept_overseas_transfer(), startType);
                                    } else {
                                        Stove.setCompanyInfo(result.getCompany_image(), result.getCompany_name(), result.getCompany_id(), "N", result.getAccept_overseas_transfer(), startType);
                                    }
                                    Stove.setServerTime(result.getServer_timestamp());

                                    StoveLogger.removeTranID();

                                    // The key is stored trimmed. An empty key leaves any earlier
                                    // stored key in place, and getMarketItemList and restore read
                                    // that stored key.
                                    if (!StoveUtils.isNull(inAppBillingKey)) {
                                        StoveShare.setInAppBillingKey(context, inAppBillingKey.trim());
                                    }

                                    if (params != null) {
                                        // "enable_restore" defaults to true. With null params,
                                        // Stove's restore state is left unchanged.
                                        Stove.setRestoreState(params.optBoolean("enable_restore", true));
                                    }

                                    if (OnlineSetting.getInstance().getConfigInfo().containsKey("ENABLE_DETAIL_PURCHASE_LOG")) {
                                        String detailPurchaseLog = OnlineSetting.getInstance().getConfigInfo().get("ENABLE_DETAIL_PURCHASE_LOG");
                                        Stove.setPurchase_extra_log_send("1".equals(detailPurchaseLog));
                                    }

                                    if (OnlineSetting.getInstance().getConfigInfo().containsKey("STOVE_DIALOG_YN")) {
                                        String value = OnlineSetting.getInstance().getConfigInfo().get("STOVE_DIALOG_YN");
                                        Stove.setUseStoveAlertDialog("1".equals(value));
                                    }

                                    // Push 설정 저장
                                    StoveShare.setPushExposureType(context, OnlineSetting.getInstance().getPushExposueType());
                                }

                                // Reached for every non-null response, so a non-zero server code
                                // is still reported together with the online config and game id.
                                StoveToast.showDevToast(context, "Initialize", return_code, return_message);
                                StoveNotifier.notifyInitialize(new InitializeModel(requestId, return_code, return_message, StoveGson.hashMapToJSON(OnlineSetting.getInstance().getConfigInfo()), OnlineSetting.getInstance().getGameId()));
                            } else {
                                // A null result shows a "Network Error." toast but notifies 40000
                                // "Server Error.".
                                StoveToast.showDevToast(context, "Initialize", 40000, "Network Error.");
                                StoveNotifier.notifyInitialize(new InitializeModel(requestId, 40000, "Server Error."));
                            }
                        }

                        @Override
                        public void onLoadFail(int errorCode, String errorMessage) {
                            StoveLogger.d("StoveCore", "OnlineSeeting loadSetting - onLoadFail : " + errorCode + "/ " + errorMessage);
                            StoveToast.showDevToast(context, "Initialize", errorCode, errorMessage);
                            StoveNotifier.notifyInitialize(new InitializeModel(requestId, errorCode, errorMessage));
                        }
                    }));
                } else {
                    // A failure of the online settings load is reported with its own code, and the
                    // server initialize call is never made.
                    StoveToast.showDevToast(context, "Initialize", returnCode, returnMessage);
                    StoveNotifier.notifyInitialize(new InitializeModel(requestId, returnCode, returnMessage));
                }
            }
        });

    }

    /**
     * API 1. After the guards, the action depends on "account_type": 11 logs in with a refresh
     * token, 13 opens the app-auth screen, and 1, 2, 6, 9 and 10 open the login UI. 0 runs the
     * guest check, 12 opens the join UI, and anything else (including a missing key, read as -1)
     * uses the stored auto-login.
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
        // In guest start mode normal login is refused with a plain -1 "Fail".
        if (Stove.isGuestStartMode()) {
            StoveNotifier.notifyLogin(new LoginModel(requestId, -1, "Fail"));
            return;
        }
        // Only a positive member number counts as already logged in here.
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
        // Runs before the branch, so every login path also refreshes the cached GDS info.
        StoveUtils.requestGdsInfo(context);
        // Resets the per-login state, so the values left by a previous session are not reported
        // with this login.
        Stove.setGuestLogin(false);
        Stove.setUpdateInfo(null);
        Stove.setCharacterInfoList(null);
        final int accountType = paramJSONObject.has("account_type") ? paramJSONObject.optInt("account_type") : -1;
        if (accountType == 11) {
            // An empty "refresh_token" stops the login with 39002 before anything is sent.
            String refreshToken = paramJSONObject.optString("refresh_token");
            if (TextUtils.isEmpty(refreshToken)) {
                StoveNotifier.notifyLogin(new LoginModel(requestId, 39002, "Invalid Param"));
                return;
            }
            // A refresh-token login turns stored auto-login off, while the default branch below
            // turns it on.
            StoveShare.setAutoLogin(context, false);
            if (mPresenter != null) {
                mPresenter.setContext(context);
                mPresenter.requestRefreshTokenLogin(requestId, refreshToken, false);
            }
        } else if (accountType == 13) {
            // The whole parameter JSON is passed as the message to the app-auth screen (UI number
            // 101).
            displayPalmpleUI(context, requestId, "com.palmple.action.app.auth", paramJSONObject.toString());
        } else if (accountType == 1
                || accountType == 9
                || accountType == 2
                || accountType == 6
                || accountType == 10) {
            // These account types are handled by the login UI; "ui_num" selects the screen
            try {
                // The ui_num written here tells the login screen which form to open: 1→18, 2→19,
                // 9→20, 6→21, 10→22.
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
                        // Example: a 5-character password is rejected with 39016 and the localized
                        // input hint, and so is a 65-character one. Lengths 6 through 64 pass.
                        if (password.length() < 6 || password.length() > 64) {
                            StoveNotifier.notifyLogin(new LoginModel(requestId, 39016, context.getString(com.fenvozo.stovesdk.R.string.login_ui_input_password)));
                            return;
                        }
                        paramJSONObject.put("ui_num", 22);
                        break;
                }
                // LAUNCHUI maps to UI number 13. The screen receives the edited JSON, including
                // ui_num and any email or password, as its message.
                displayPalmpleUI(context, requestId, "com.palmple.action.LAUNCHUI", paramJSONObject.toString());
            } catch (Exception e) {
                StoveLogger.e(StoveCore.class.getSimpleName(), "Login API Parameter Error...", e);
                StoveToast.showDevToast(context, "Login", -1, "Fail");
                StoveNotifier.notifyLogin(new LoginModel(requestId, -1, "Fail"));
            }
        } else if (accountType == 0) {
            // Account type 0 runs the same guest check as API 16, but with isGuestLogin false, and
            // without setting Stove's guest flag.
            requestGuestCheckFragment(context, requestId, false);
        } else if (accountType == 12) {
            try {
                // stove_join_type 1 marks a join started from login. The guest terms path below
                // sends 0.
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
                // With no account type given, the presenter attempts the stored auto-login. If
                // initialize never created a presenter, nothing happens and nothing is notified.
                mPresenter.setContext(context);
                mPresenter.requestAutologin(requestId, false);
            }
        }
    }

    /**
     * API 16. Unlike autoLogin, there is no guest-start-mode check. It sets Stove's guest flag
     * before handing off to the guest check.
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
     * Replaces the presenter's guest listener on every call. When the presenter reports that terms
     * must be agreed, the join screen opens with stove_join_type 0. It relies on the presenter
     * that only initialize creates.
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

    /**
     * API 2. A negative member number counts as not logged in. Logout needs no token refresh
     * before the request.
     */
    private void palmpleLogout(Context context, String requestId) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Logout", 39005, "No Initialized");
            StoveNotifier.notifyLogout(new LogoutModel(requestId, 39005, "No Initialized"));
            return;
        }
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "Logout", 39006, "No Logged in");
            StoveNotifier.notifyLogout(new LogoutModel(requestId, 39006, "No Logged in"));
            return;
        }
        logout(context, requestId);
    }

    /**
     * API 3. Unlike logout, a valid access token is required, and an expired one is refreshed
     * before the unregister request is sent.
     */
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

    /**
     * The community token timestamp is reset before the request, so it is cleared even if logout
     * then fails. The loader's result object is not inspected: reaching onLoadSuccess counts as
     * success.
     */
    private void logout(final Context context, final String requestId) {
        setInitReceivedOnlineAccessTokenTime(context);

        LoadManager.startLoad(new LogoutLoader(context, new LoadTask.OnLoadListener<LogoutResult>() {
            @Override
            public void onLoadSuccess(LogoutResult loadResult) {
                // Without account info there is nothing to sign out, and the method returns
                // without notifying the caller.
                if (Stove.getAccountInfo() == null) {
                    return;
                }
                // Google accounts are also signed out of Google Sign-In
                if (Stove.getAccountType() == 9) {
                    // Google accounts (type 9) are also signed out of Google Sign-In. connect is
                    // asynchronous, so afterLogout and the success notification below run before
                    // the sign-out completes.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    mGoogleApiClient = new GoogleApiClient.Builder(context)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    StoveLogger.d(StoveCore.class.getSimpleName(), "onConnected");
                                    // signOut needs a connected client, so it is issued in
                                    // onConnected. The client is disconnected once the result
                                    // arrives.
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(@NonNull Status status) {
                                            mGoogleApiClient.disconnect();
                                        }
                                    });
                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                    StoveLogger.d(StoveCore.class.getSimpleName(), "onConnectionSuspended " + i);
                                }
                            }).build();
                    mGoogleApiClient.connect();
                }
                // Clears the local session state before reporting success.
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
     * Writes 0 to "RECEIVED_ONLINE_ACCESS_TOKEN_TIME" in the private
     * "COMMNUNITY_TOKEN_SHARED_PREFERENCE" file. apply writes asynchronously, so logout does not
     * wait on disk.
     */
    private void setInitReceivedOnlineAccessTokenTime(Context context){
        SharedPreferences commnunityTokenSharedPreference = context.getSharedPreferences("COMMNUNITY_TOKEN_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor commnutiyTokenEditor = commnunityTokenSharedPreference.edit();
        commnutiyTokenEditor.putLong("RECEIVED_ONLINE_ACCESS_TOKEN_TIME", 0);
        commnutiyTokenEditor.apply();
    }

    /*
     * 스토브 코어 클래스
     */
    // 계정 삭제
    private void unregister(final Context context, final String requestId) {
        // On code 0 the session is cleared like logout, except that Google accounts have access
        // revoked rather than just signed out. Session codes 11236 and 90001 refresh and call
        // unregister again. A null result gives 40000, and other codes pass through.
        final LoadTask.OnLoadListener<UnregisterResult> listener = new LoadTask.OnLoadListener<UnregisterResult>() {
            @Override
            public void onLoadSuccess(UnregisterResult result) {

                if (result != null) {
                    int returnCode = result.getReturn_code();
                    String returnMessage = result.getReturn_message();

                    if (returnCode == 0) {
                        // As in logout, a missing account info ends the method here without a
                        // notification.
                        if (Stove.getAccountInfo() == null) {
                            return;
                        }

                        if (Stove.getAccountType() == 9) {
                            // The options come from DEFAULT_SIGN_IN through logging wrappers. If
                            // DexBridge reports the auth SDK disabled, these wrappers return an
                            // empty object or null instead of calling the library.
                            GoogleSignInOptions gso = safedk_GoogleSignInOptions$Builder_build_5170d822a0d3ec4c60661cf561d7dd67(
                                    safedk_GoogleSignInOptions$Builder_init_7a637a04e4d65e140019c564dcb447bf(
                                            safedk_getSField_GoogleSignInOptions_DEFAULT_SIGN_IN_5adaf95c93af85a47314ebf493501051()));
                            // Builds the Google client with the sign-in API and a connection
                            // callback that revokes access once the connection is up.
                            mGoogleApiClient = safedk_GoogleApiClient$Builder_build_2b289535861af168c5dbfc4efb0273c1(
                                    safedk_GoogleApiClient$Builder_addConnectionCallbacks_344275bf0e4407606367f7aaac32f57c(
                                            SpecialsBridge.googleApiClientBuilder_addApi(new GoogleApiClient.Builder(context), Auth.GOOGLE_SIGN_IN_API, gso),
                                            new GoogleApiClient.ConnectionCallbacks() {
                                        @Override
                                        public void onConnected(Bundle bundle) {
                                            StoveLogger.d("StoveCore", "onConnected");
                                            // revokeAccess runs only after the connection is up.
                                            // If its wrapper returns null, the callback wrapper
                                            // does nothing and the client stays connected.
                                            safedk_PendingResult_setResultCallback_0a980a96f2fd77f4ec07da893c8b27b5(
                                                    safedk_GoogleSignInApi_revokeAccess_d055a5fc5cb2e1f772c3ea09a797eaf3(
                                                            safedk_getSField_GoogleSignInApi_GoogleSignInApi_0b577078b874048990dbe09ed1e97a77(),
                                                            mGoogleApiClient),
                                                    new ResultCallback<com.google.android.gms.common.api.Status>() {
                                                        @Override
                                                        public void onResult(@NonNull com.google.android.gms.common.api.Status status) {
                                                            safedk_GoogleApiClient_disconnect_3b70e12cc8a4812bfff70a9936b1fc91(mGoogleApiClient);
                                                        }

                                                        // Logs the call, then disconnects the client unless
                                                        // it is null.
                                                        public static void safedk_GoogleApiClient_disconnect_3b70e12cc8a4812bfff70a9936b1fc91(GoogleApiClient p0) {
                                                            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/GoogleApiClient;->disconnect()V");
                                                            if (p0 == null) {
                                                                return;
                                                            }
                                                            p0.disconnect();
                                                        }
                                                    }
                                            );
                                        }

                                        @Override
                                        public void onConnectionSuspended(int i) {
                                            StoveLogger.d("StoveCore", "onConnectionSuspended " + i);
                                        }

                                        // Returns null without calling revokeAccess when the auth
                                        // SDK is reported disabled. Otherwise the call is timed
                                        // between StartTimeStats startMeasure and stopMeasure.
                                        public static PendingResult safedk_GoogleSignInApi_revokeAccess_d055a5fc5cb2e1f772c3ea09a797eaf3(GoogleSignInApi p0,
                                                GoogleApiClient p1) {
                                            Logger.d("GoogleAccountLogin|SafeDK: Call> Lcom/google/android/gms/auth/api/signin/GoogleSignInApi;->revokeAccess(Lcom/google/android/gms/common/api/GoogleApiClient;)Lcom/google/android/gms/common/api/PendingResult;");
                                            if (!DexBridge.isSDKEnabled("com.google.android.gms.auth")) {
                                                return null;
                                            }
                                            StartTimeStats instance = StartTimeStats.getInstance();
                                            instance.startMeasure("com.google.android.gms.auth",
                                                    "Lcom/google/android/gms/auth/api/signin/GoogleSignInApi;->revokeAccess(Lcom/google/android/gms/common/api/GoogleApiClient;)Lcom/google/android/gms/common/api/PendingResult;");
                                            PendingResult<com.google.android.gms.common.api.Status> result = p0.revokeAccess(p1);
                                            instance.stopMeasure("Lcom/google/android/gms/auth/api/signin/GoogleSignInApi;->revokeAccess(Lcom/google/android/gms/common/api/GoogleApiClient;)Lcom/google/android/gms/common/api/PendingResult;");
                                            return result;
                                        }

                                        // Attaches the callback only when a pending result exists;
                                        // a null result makes this a no-op.
                                        public static void safedk_PendingResult_setResultCallback_0a980a96f2fd77f4ec07da893c8b27b5(PendingResult p0,
                                                ResultCallback p1) {
                                            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/PendingResult;->setResultCallback(Lcom/google/android/gms/common/api/ResultCallback;)V");
                                            if (p0 == null) {
                                                return;
                                            }
                                            p0.setResultCallback(p1);
                                        }

                                        // Reads Auth.GoogleSignInApi under the same enabled check
                                        // and timing as the other auth wrappers. It returns null
                                        // when the SDK is disabled.
                                        public static GoogleSignInApi safedk_getSField_GoogleSignInApi_GoogleSignInApi_0b577078b874048990dbe09ed1e97a77() {
                                            Logger.d("GoogleAccountLogin|SafeDK: SField> Lcom/google/android/gms/auth/api/Auth;->GoogleSignInApi:Lcom/google/android/gms/auth/api/signin/GoogleSignInApi;");
                                            if (!DexBridge.isSDKEnabled("com.google.android.gms.auth")) {
                                                return null;
                                            }
                                            StartTimeStats instance = StartTimeStats.getInstance();
                                            instance.startMeasure("com.google.android.gms.auth",
                                                    "Lcom/google/android/gms/auth/api/Auth;->GoogleSignInApi:Lcom/google/android/gms/auth/api/signin/GoogleSignInApi;");
                                            GoogleSignInApi api = Auth.GoogleSignInApi;
                                            instance.stopMeasure("Lcom/google/android/gms/auth/api/Auth;->GoogleSignInApi:Lcom/google/android/gms/auth/api/signin/GoogleSignInApi;");
                                            return api;
                                        }
                                    }));

                            // connect is asynchronous. afterLogout and the notification below run
                            // before the revoke completes.
                            safedk_GoogleApiClient_connect_e94ed8f7f48bbfa4f36b34877974cb2f(mGoogleApiClient);
                        }

                        Stove.afterLogout(context);

                        StoveNotifier.notifyUnregister(new UnregisterModel(requestId, returnCode, returnMessage));
                    } else if (returnCode == 11236
                            || returnCode == 90001) { // access token refresh
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int code, String message, String accessToken) {
                                if (code == 0 && !StoveUtils.isNull(accessToken)) {
                                    unregister(context, requestId);
                                } else {
                                    StoveToast.showDevToast(context, "Unregister", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifyUnregister(new UnregisterModel(requestId, 40000, "Session Error. Check Platform Server."));
                                }
                            }
                        });
                    } else {
                        StoveToast.showDevToast(context, "Unregister", returnCode, returnMessage);
                        StoveNotifier.notifyUnregister(new UnregisterModel(requestId, returnCode, returnMessage));
                    }
                } else {
                    StoveToast.showDevToast(context, "Unregister", 40000, "Session Error. Check Platform Server.");
                    StoveNotifier.notifyUnregister(new UnregisterModel(requestId, 40000, "Session Error. Check Platform Server."));
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveToast.showDevToast(context, "Unregister", errorCode, errorMessage);
                StoveNotifier.notifyUnregister(new UnregisterModel(requestId, errorCode, errorMessage));
            }

            // Logs the builder call and returns null when the builder is null, so a failed step
            // earlier in the chain produces a null client.
            public static GoogleApiClient.Builder safedk_GoogleApiClient$Builder_addConnectionCallbacks_344275bf0e4407606367f7aaac32f57c(GoogleApiClient.Builder p0,
                    GoogleApiClient.ConnectionCallbacks p1) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/GoogleApiClient$Builder;->addConnectionCallbacks(Lcom/google/android/gms/common/api/GoogleApiClient$ConnectionCallbacks;)Lcom/google/android/gms/common/api/GoogleApiClient$Builder;");
                if (p0 == null) {
                    return null;
                }
                return p0.addConnectionCallbacks(p1);
            }

            // Builds the client, or returns null for a null builder; the connect wrapper then does
            // nothing.
            public static GoogleApiClient safedk_GoogleApiClient$Builder_build_2b289535861af168c5dbfc4efb0273c1(GoogleApiClient.Builder p0) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/GoogleApiClient$Builder;->build()Lcom/google/android/gms/common/api/GoogleApiClient;");
                if (p0 == null) {
                    return null;
                }
                return p0.build();
            }

            // Connects only a non-null client.
            public static void safedk_GoogleApiClient_connect_e94ed8f7f48bbfa4f36b34877974cb2f(GoogleApiClient p0) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/GoogleApiClient;->connect()V");
                if (p0 == null) {
                    return;
                }
                p0.connect();
            }

            // When the auth SDK is reported disabled, returns DexBridge's empty object for the
            // options type instead of building real options.
            public static GoogleSignInOptions safedk_GoogleSignInOptions$Builder_build_5170d822a0d3ec4c60661cf561d7dd67(GoogleSignInOptions.Builder p0) {
                Logger.d("GoogleAccountLogin|SafeDK: Call> Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions$Builder;->build()Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;");
                if (!DexBridge.isSDKEnabled("com.google.android.gms.auth")) {
                    return (GoogleSignInOptions) DexBridge.generateEmptyObject("Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;");
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.google.android.gms.auth",
                        "Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions$Builder;->build()Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;");
                GoogleSignInOptions options = p0.build();
                instance.stopMeasure("Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions$Builder;->build()Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;");
                return options;
            }

            // Returns null when the auth SDK is disabled. The build wrapper then receives null.
            public static GoogleSignInOptions.Builder safedk_GoogleSignInOptions$Builder_init_7a637a04e4d65e140019c564dcb447bf(GoogleSignInOptions p0) {
                Logger.d("GoogleAccountLogin|SafeDK: Call> Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions$Builder;-><init>(Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;)V");
                if (!DexBridge.isSDKEnabled("com.google.android.gms.auth")) {
                    return null;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.google.android.gms.auth",
                        "Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions$Builder;-><init>(Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;)V");
                GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(p0);
                instance.stopMeasure("Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions$Builder;-><init>(Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;)V");
                return builder;
            }

            // Reads DEFAULT_SIGN_IN, or returns DexBridge's empty options object when the auth SDK
            // is disabled.
            public static GoogleSignInOptions safedk_getSField_GoogleSignInOptions_DEFAULT_SIGN_IN_5adaf95c93af85a47314ebf493501051() {
                Logger.d("GoogleAccountLogin|SafeDK: SField> Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;->DEFAULT_SIGN_IN:Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;");
                if (!DexBridge.isSDKEnabled("com.google.android.gms.auth")) {
                    return (GoogleSignInOptions) DexBridge.generateEmptyObject("Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;");
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.google.android.gms.auth",
                        "Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;->DEFAULT_SIGN_IN:Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;");
                GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;
                instance.stopMeasure("Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;->DEFAULT_SIGN_IN:Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;");
                return options;
            }
        };
        LoadTask loadTask = new UnregisterLoader(context, 0, listener);
        // LoadManager runs the loader; the listener above handles every outcome.
        LoadManager.startLoad(loadTask);
    }


    /**
     * Notify Login State
     */
    private void notifyLogin(Context context, String requestId, int resultCode, String message, AccountInfo accountInfo, ArrayList<CharacterInfoList> characterInfoList) {
        // With no account info, only the failure code and message are reported. Otherwise the
        // refresh token and login type are saved, and the recent-login list or guest token is
        // updated. A LoginInfo is then built and sent together with the update info held in Stove
        // and the character list.
        UpdateInfo updateInfo = Stove.getUpdateInfo();

        if (accountInfo == null) {
            StoveToast.showDevToast(context, "Login", resultCode, message);

            StoveNotifier.notifyLogin(new LoginModel(requestId, resultCode, message));
        } else {
            // Saving the refresh token here is what lets getAutoLoginStatus and autoLoginWithCheck
            // find it on the next launch.
            StoveShare.setLoginRefreshToken(context, accountInfo.getRefresh_token());
            StoveShare.setLoginType(context, accountInfo.getAccount_type());

            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccountType(accountInfo.getAccount_type());

            // Types 1, 2, 6, 9 and 10 go into the recent-login list that getStoveLoginHistory
            // returns. A guest (0) only has its refresh token saved separately. Any other type
            // gets neither.
            switch (accountInfo.getAccount_type()) {
                case 1:
                case 10:
                case 2:
                case 9:
                case 6:
                    StoveLoginInfoManager.addRecentLoginInfo(context, accountInfo, true);
                    break;
                case 0:
                    StoveShare.setGuestRefreshToken(context, accountInfo.getRefresh_token());
                    break;
            }

            loginInfo.setMemberId(accountInfo.getMemberId());
            loginInfo.setMemberNo(accountInfo.getMember_no());
            loginInfo.setNickname(accountInfo.getAccount_nickname());
            loginInfo.setProfileImgUrl(accountInfo.getProfile_img_url());
            loginInfo.setGame_access_token(accountInfo.getGame_access_token());
            loginInfo.setEmail(accountInfo.getEmail());
            loginInfo.setEmail_verify_yn(accountInfo.getEmail_verify_yn());

            StoveToast.showDevToast(context, "Login", resultCode, message);
            StoveNotifier.notifyLogin(new LoginModel(requestId, resultCode, message, loginInfo, updateInfo, characterInfoList));
        }
    }

    /**
     * CORE에 대한 ON Stop 함수 입니다.
     */
    private void stop(Context activity, final String sharedInfo) {
        // Only logs; API 9995 has no further effect.
        StoveLogger.d("StoveCore", "Stove Stop()");
    }

    /**
     * CORE에 대한 ON Start 함수 입니다.
     */
    private void start(final Context activity, final String sharedInfo) {
        // Only logs; API 9994 has no further effect.
        StoveLogger.d("StoveCore", "Stove Start()");

    }

    /**
     * CORE에 대한 ON Resume 함수 입니다.
     */
    private void resume(final Context context) {
        // Reloads the permission meta-data on every resume. When logged in, the heartbeat starts
        // with the restore-billing flag as it was before this call. The flag is then set to true,
        // so every later resume passes true. isLaunchUICalled is cleared because the SDK screen
        // has returned.
        StoveLogger.d("StoveCore", "Stove Resume()");

        loadPermissionMetaData(context);

        if (Stove.isInitialize()) {
            StoveLogger.d("StoveCore", "LoginState : " + Stove.isLogin());
            if (Stove.isLogin()) {
                StoveServiceUtil.getInstance().enableHeartbeatService(context.getApplicationContext(), true, Stove.canRestoreBilling());
                Stove.setRestoreBilling(true);
            }
        }

        isLaunchUICalled = false;
    }

    /**
     * Core에 대한 ON Pause 함수입니다.
     */
    private void pause(final Context context) {
        // The heartbeat stops only for a logged-in user who is not inside an SDK screen. The pause
        // log is sent in every case, including before initialization.
        StoveLogger.d("StoveCore", "Stove Pause()");

        if (Stove.isInitialize()) {
            StoveLogger.d("StoveCore", "LoginState : " + Stove.isLogin());
            if (Stove.isLogin() && !isLaunchUICalled) {
                StoveServiceUtil.getInstance().disableHeartbeatService(context.getApplicationContext());
            }
        }

        StoveLogBridge.getInstance(context).sendPause();
    }

    /**
     * CORE에 대한 ON Destroy 함수 입니다.
     */
    private void destroy(Context context) {
        // An initialized SDK releases its handler and clears Stove. An uninitialized one clears
        // Stove and then ends the whole process.
        StoveLogger.d("StoveCore", "Stove Destroy() : " + Stove.isInitialize());
        if (Stove.isInitialize()) {
            Thread.setDefaultUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
            mUncaughtExceptionHandler = null;
            Stove.destroy(context);
        } else {
            // 초기화되지 않은 상태이면 프로세스를 종료합니다.
            Stove.destroy(context);
            // killProcess on its own process id ends the app immediately.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 권한 안내 LAUNCH UI 를 노출시킵니다.
     *
     * @param context   {@link Context}
     */
    private void showPermissionLanchUI(Context context, String requestId, String message) {
        // UI number 98 is the same screen that the PERMISSION action opens in displayPalmpleUI.
        showLAUNCHUI(context, 98, requestId, message);
    }


    /**
     * LAUNCH UI 를 노출시킵니다.
     * @param context {@link Context}
     */
    private static void showLAUNCHUI(Context context, int ui_number, String requestId, String message){
    // The activity class is looked up by name, so a missing class is only printed and nothing
    // opens. CLEAR_TOP with NEW_TASK lets a non-Activity context start it, and the request id and
    // message are added only when they are non-null.
    try {
        Intent intent = new Intent(context, Class.forName("com.fenvozo.stovesdk.activity.StoveActivity"));
        safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", ui_number);

        if(requestId != null) {
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "palmple_requestid", requestId);
        }

        if(message != null) {
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "palmple_message", message);
        }

        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    /**
     * Palmple UI 를 노출 시킵니다.
     *
     * @param context   {@link Context}
     */
    public static void displayPalmpleUI(Context context, String requestId, String uiNumber, String type){
        // The parameter named uiNumber carries an action name string such as
        // "com.palmple.action.JOIN". The private overload turns that into the screen number. A
        // null request id or message is simply left out of the bundle.
        StoveLogger.d("StoveCore", "displayPalmpleUI()");
        Bundle bundle=new Bundle();

        if(requestId != null) {
            bundle.putString("palmple_requestid", requestId);
        }

        if(type != null) {
            bundle.putString("palmple_message", type);
        }

        displayPalmpleUI(context, uiNumber, bundle);
    }

	/**
	 * Turns an action name into the "PalmpleUI_Number" extra and starts StoveActivity. An action
	 * with no match still starts the activity, just without that extra. Most names are compared
	 * ignoring case, but PUSH, QURARE.LOGIN, JOIN and app.auth must match exactly.
	 */
	private static void displayPalmpleUI(Context context, String actionName, Bundle bundle) {

		StoveLogger.e("StoveCore", "Action Name : " + actionName);
		// Read up front because only the LAUNCHUI branch uses it, to choose between the manual and
		// the automatic notice extras.
		String isManualValue = bundle.getString("isManual");

		Intent intent = new Intent(context, StoveActivity.class);

		// Purchase is started without NEW_TASK. Android requires that flag when starting from a
		// non-Activity context, so purchases need an Activity context.
		if(!"com.palmple.action.PURCHASE".equalsIgnoreCase(actionName)) {
			safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// TERMS_JOIN is handled on its own path with number 25, and any start failure there is
		// only printed.
		if (actionName.equalsIgnoreCase("com.palmple.action.TERMS_JOIN")) {

			try {
				safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(intent, bundle);
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 25);
				safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(intent, bundle);

			if (actionName.equalsIgnoreCase("com.palmple.action.SLEEP")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 99);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.UNREGISTER_CANCEL")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 30);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.PERMISSION")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 98);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.TERMS")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 1);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.TERMS_GUEST")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 22);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.START")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 0);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.BAN")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 5);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.NOTICE")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 6);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.UPDATE")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 7);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.PURCHASE")) {
				// GOOGLE_PLAY maps to 9, SKT_T_STORE to 11 and MYCARD_STORE to 12, and any other
				// market falls back to 9. Only MYCARD_STORE sets isLaunchUICalled, so pause keeps
				// the heartbeat running during that purchase.
				if (Stove.getMarketType().equalsIgnoreCase("GOOGLE_PLAY")) {
					safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 9);
				} else if (Stove.getMarketType().equalsIgnoreCase("SKT_T_STORE")) {
					safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 11);
				} else if (Stove.getMarketType().equalsIgnoreCase("MYCARD_STORE")) {

					isLaunchUICalled = true;
					safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 12);
				} else {
					safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 9);
				}
			} else if (actionName.equalsIgnoreCase("com.palmple.action.SETTING")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 14);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.CHANGE_PASSWD")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 26);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.LAUNCHUI")) {
				// With "adsOnly" in the bundle the screen gets UIID 24 for "true" and 8 otherwise.
				// Example: showAdsPopup(..., true) puts "true", giving UIID 24. Without adsOnly,
				// "isManual" decides between passing the notice URL and the notice list.
				if (bundle.getString("adsOnly") != null) {
					if (bundle.getString("adsOnly")
							.equalsIgnoreCase("true")) {
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent,
								"adsOnly", "true");
						safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent,
								"UIID",
								24);

					} else {
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent,
								"adsOnly", "false");
						safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent,
								"UIID",
								8);
					}
				} else if (isManualValue != null) {

					if (isManualValue.equalsIgnoreCase("true")) {
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "isManual", "true");
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "noticeUrl", bundle.getString("noticeUrl"));
					} else {
						safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "isManual", "false");
						safedk_Intent_putParcelableArrayListExtra_096b34cc15d638d8e580903da2b252b9(intent, "notice_list", bundle.getParcelableArrayList("notice_list"));
					}
				}
				// Number 13 is added in every LAUNCHUI case; UIID and the notice extras only
				// refine it.
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 13);

			} else if (actionName.equalsIgnoreCase("com.palmple.action.SMS_AGREE")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 20);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.SMS_AGREE_GUEST")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 21);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.GETFBFRIENDS")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 123);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.INVITEFBFRIENDS")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 124);
			} else if ("com.palmple.action.PUSH".equals(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 301);
			} else if ("com.palmple.action.QURARE.LOGIN".equals(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 125);
			} else if ("com.palmple.action.JOIN".equals(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 25);
				// JOIN also marks the screen as opened through launch UI.
				safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(intent, "is_launch_ui", true);
			} else if ("com.palmple.action.LOGIN_INPUT_ACCOUNT".equalsIgnoreCase(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 23);
			} else if (actionName.equalsIgnoreCase("com.palmple.action.DIALOG")) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 100);
			} else if ("com.palmple.action.app.auth".equals(actionName)) {
				safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 101);
			}

			safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
		}
	}

	/**
	 * On code 0 the expiry and token are stored, and the new account info replaces the old. Codes
	 * 11243 and 11244 go to StoveUtils.stoveEventAction and do not call the callback. A null model
	 * shows a toast and does not call it either. A load failure calls it with the HTTP status and
	 * a null token.
	 */
	public static void refreshAccessToken(final Context context, final StoveCoreInterface.OnRefreshAccessTokenCallback callback) {
		LoadManager.startLoad(new RefreshAccessTokenLoader(context, new LoadTask.OnLoadListener<RefreshAccessTokenResult>() {

			@Override
			public void onLoadSuccess(RefreshAccessTokenResult model) {
				if(model != null) {
					int returnCode = model.getReturn_code();
					String returnMessage = model.getReturn_message();
					if (returnCode == 0) {
						// The expiry time is recalculated from the new expires_in before the token
						// is stored.
						Stove.setExpiresIn(model.getExpires_in());
						Stove.setExpire_time(context, Stove.getNewExpiresTime());

						// These are captured before setAccountInfo replaces the account, then
						// written back afterwards. Example: a selected character with nickname
						// number 1234 and world "w1" still shows 1234 and "w1" after the refresh.
						long nickNameNo = 0;
						String account_nickname = "";
						String world_id = "";
						long parent_member_no = -1;
						if(Stove.getAccountInfo() != null) {
							nickNameNo = Stove.getAccountInfo().getNicknameNo();
							account_nickname = Stove.getAccountInfo().getAccount_nickname();
							world_id = Stove.getWorld_id();
							parent_member_no = Stove.getParent_member_no();
						}

						Stove.setAccessToken(context, model.getAccess_token());
						Stove.setAccountInfo(model.getAccount_info());
						if(Stove.getAccountInfo() != null) {
							Stove.getAccountInfo().setNicknameNo(nickNameNo);
							Stove.getAccountInfo().setAccount_nickname(account_nickname);
							Stove.setWorld_id(world_id);
							Stove.setParent_member_no(parent_member_no);
						}

						// Callers treat code 0 with a non-null token as success and anything else
						// as a 40000 session error.
						callback.onComplete(returnCode, returnMessage, model.getAccess_token());
					} else if(returnCode == 11243 ||
							returnCode == 11244) {
						StoveUtils.stoveEventAction(context, returnCode, returnMessage);
					} else {
						callback.onComplete(returnCode, returnMessage, model.getAccess_token());
					}
				} else {
					StoveToast.showToast(context, com.fenvozo.stovesdk.R.string.common_ui_label_networkcontents);
				}
			}

			@Override
			public void onLoadFail(int httpStatusCode, String errMessage) {
				callback.onComplete(httpStatusCode, errMessage, null);
			}
		}));
	}

	/**
	 * Runs only when a billing key is stored; otherwise it does nothing and notifies no one. It
	 * sets up billing, queries the inventory, and then checks each stored order against what the
	 * user owns. Only apiNum 37 gets error notifications; other callers, such as API 5 from
	 * restorePurchase(context), stay silent on errors.
	 */
	private static void restoreGoogleStore(final Context context, final ArrayList<OrderRestoreInfoEntity> restoreInfoList,
			final int apiNum, final String requestId, final JSONObject params) {

		String inAppBillingKey = StoveShare.getInAppBillingKey(context);
		if(!StoveUtils.isNull(inAppBillingKey)) {

			StoveLogger.d("StoveCore", "mInAppBillingKey != null");
			final IabHelper mHelper;

			mHelper = new IabHelper(context, inAppBillingKey);
			mHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					StoveLogger.d("StoveCore", "IabHelper Setup finished.");

					if (result.isFailure()) {
						// The helper is disposed only here. The paths after a successful setup
						// leave it to pending consume calls.
						mHelper.dispose();

						if (apiNum == 37) {
							StoveNotifier.notifyBaseModel(new BaseResult(apiNum, requestId, 31002, result.getMessage()));
						}
						return;
					}

					StoveLogger.d("StoveCore", "IabHelper Setup successful");

					mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(IabResult result,
								Inventory inventory) {
							StoveLogger.d("StoveCore", "Query inventory finished.");

							if (result.isFailure()) {
								if (apiNum == 37) {

									StoveNotifier.notifyBaseModel(new BaseResult(apiNum, requestId, 31002, result.getMessage()));
								}
								return;
							}

							// A member number of zero or less ends the restore before any stored
							// entry is touched.
							if (Stove.getMemberNo() <= 0) {

								if (apiNum == 37) {
									StoveNotifier.notifyBaseModel(new BaseResult(apiNum, requestId, 39006, "No Logged in"));
								}
								return;
							}

							long currentTime = System.currentTimeMillis();

							// Measured before the loop so the check after the loop still knows
							// whether anything was owned at the start.
							int ownedProductsSize = 0;
							if(inventory != null) {
								if(inventory.getAllOwnedSkus() != null) {

									ownedProductsSize = inventory.getAllOwnedSkus()
											.size();
								}
							}

							if(restoreInfoList != null) {
								for (final OrderRestoreInfoEntity restoreInfo : restoreInfoList) {

									// recent purchases are left alone for three minutes
									if(apiNum != 37) {
										long ts = restoreInfo.getPurchaseTimestamp();
										// Three minutes is 180,000 ms. Example: a purchase at
										// 1,000,000 ms checked at 1,120,000 ms is still inside the
										// window and skipped for now; at 1,200,000 ms it is
										// processed. API 37 ignores the window, and a timestamp of
										// -1 is never skipped.
										if(ts > -1 && (currentTime < ts + (1000 * 60 * 3))) {
											continue;
										}
									}


									// Stored entries are matched to owned purchases by market item
									// id, which is the Google SKU.
									if(inventory.getPurchase(restoreInfo.getMarketItemId()) != null) {
										final Purchase purchase = inventory.getPurchase(restoreInfo.getMarketItemId());
										final SkuDetails details = inventory.getSkuDetails(restoreInfo.getMarketItemId());

										if(purchase.getDeveloperPayload() != null) {
											// The developer payload holds the order id made at
											// purchase time. The server is asked to confirm only
											// when the two match.
											if(purchase.getDeveloperPayload().equals(restoreInfo.getOrderId())) {
												// Started with execute() directly rather than
												// through LoadManager.
												new RestoreConfirmOrderLoader(context, restoreInfo.getOrderId(),
														inventory.getPurchase(restoreInfo.getMarketItemId()).getOrderId(),
														inventory.getPurchase(restoreInfo.getMarketItemId()).getToken(),
														restoreInfo.getNickNameNo(),
														restoreInfo.getReceiverMemberNo(),
														restoreInfo.getSenderNickNameNo(),
														restoreInfo.getReceiverNickNameNo(),
														restoreInfo.getPayload(),
														new LoadTask.OnLoadListener<ConfirmOrderResult>() {
															@Override
															public void onLoadSuccess(final ConfirmOrderResult model) {
																if(model != null) {
																	int returnCode = model.getReturn_code();
																	String returnMessage = model.getReturn_message();

																	if (returnCode == 0) {
																		// Removed by the order id the server returns, so a
																		// confirmed order is not restored again.
																		StoveShare.removePurchaseRestoreInfo(context, model.getContext().getOrderID());

																		StoveNotifier.notifyPurchase(
																				new PurchaseModel(apiNum, restoreInfo.getRequestId(),
																						returnCode, returnMessage, model.getContext().getOrderID(),
																						model.getContext().getPayload()));
																		sendStoveLog(context, details, purchase, restoreInfo);



																	} else if(model.getContext() == null) {
																		StoveShare.removePurchaseRestoreInfo(context, restoreInfo.getOrderId());

																	}
																}

															}

															// A network failure keeps the stored entry, so the
															// next restore tries again.
															@Override
															public void onLoadFail(int httpStatusCode, String errMessage) {
																// NOOP
															}
														}
												).execute();

												try {
													if (inventory.hasPurchase(restoreInfo.getMarketItemId())) {
														StoveLogger.d("StoveCore", "We have Item. Consuming it.");
														// The consume is issued right after the confirm
														// request starts, without waiting for it. Once
														// consumed, the SKU can be bought again.
														mHelper.consumeAsync(inventory.getPurchase(restoreInfo.getMarketItemId()),
																new IabHelper.OnConsumeFinishedListener() {
																	public void onConsumeFinished(Purchase purchase, IabResult result) {
																		StoveLogger.d("StoveCore", "Consumption finished. Purchase: " + purchase
																				+ ", result: " + result);
																		if (result.isSuccess()) {
																			StoveLogger.d("StoveCore", "Consumption successful. Provisioning.");
																		}

																		StoveLogger.d("StoveCore", "End consumption flow.");
																	}
																});
													}
												} catch (Exception e) {

													StoveLogger.e("StoveCore", "", e);
												}

												if(apiNum == 37) {
													// Removes the SKU from this inventory object only;
													// the purchase itself is consumed above.
													inventory.erasePurchase(purchase.getSku());


												}
											} else {
												// A payload that differs from the stored order id
												// drops the entry and reports 31113.
												StoveShare.removePurchaseRestoreInfo(context, restoreInfo.getOrderId());
												StoveNotifier.notifyPurchase(new PurchaseModel(apiNum,
														restoreInfo.getRequestId(),
														31113, "Payload verification fail. check hack.", restoreInfo.getOrderId(), restoreInfo.getPayload()));
											}
										} else {
											// A purchase without a payload cannot be matched to an
											// order, so the stored entry is dropped silently.
											StoveShare.removePurchaseRestoreInfo(context, restoreInfo.getOrderId());
										}


									} else {

										// The SKU is no longer owned, so the stored entry is
										// dropped and the loop moves to the next one.
										StoveShare.removePurchaseRestoreInfo(context, restoreInfo.getOrderId());
										continue;
									}


									// For API 37, only the first entry that gets past the
									// ownership checks is handled per call. Entries skipped with
									// continue do not count toward this.
									if(apiNum == 37) {
										return;
									}
								}
							}

							// For API 37 this is reached only when every stored entry was skipped,
							// or there were none. Owned SKUs are then checked against the server's
							// validation. Example: no stored entries and two owned SKUs lead to
							// restoreGooglePurchaseInternal; no owned SKUs at all give 39102.
							if (Stove.isLogin() && apiNum == 37) {
								if (inventory.getAllOwnedSkus().size() > 0) {
									restoreGooglePurchaseInternal(context, apiNum, requestId, mHelper, inventory, params);
								} else if (ownedProductsSize == 0){

									StoveNotifier.notifyBaseModel(new BaseResult(apiNum, requestId, 39102, "does not exist data"));
								}
							}
						}
					});
				}
			});
		}
	}

    /**
     * Requires a network connection, reporting 39001 otherwise. API 37 goes ahead even with no
     * stored restore info, so it can still find owned purchases; other callers stop. The T store
     * and MyCard markets only clear all stored restore info, and any other market goes through the
     * Google Play restore.
     */
    public static void restorePurchase(final Context context, final int api, final String requestId, final JSONObject params) {

        StoveLogger.d("StoveCore", "Stove Restore Billing Start");
        if(!StoveUtils.isAvailableNetwork(context)) {
            BaseResult baseResult = new BaseResult(api, requestId, 39001, "Network Error");

            StoveLogger.e("StoveCore", "NETWORK ERROR");
            StoveToast.showDevToast(context, "restorePurchase", 39001, "Network Error");
            StoveNotifier.notifyBaseModel(baseResult);
            return;
        }

        // The list of orders saved for restore, each with its market item id, order id, timestamp
        // and receiver fields.
        final ArrayList<OrderRestoreInfoEntity> restoreInfoEntities = StoveShare.getPurchaseRestoreInfoList(context);

        if(restoreInfoEntities == null || restoreInfoEntities.size() == 0) {
            StoveLogger.d("StoveCore", "Restore Billing Info Null");
            // Only API 37 continues without stored restore info
            if(api != 37) {
                return;
            }
        }

        if (Stove.getMarketType().equals("SKT_T_STORE")) {
            // "all" clears every stored restore entry without any store query.
            StoveShare.removePurchaseRestoreInfo(context, "all");
        }
        else if (Stove.getMarketType().equals("MYCARD_STORE")) {
            StoveShare.removePurchaseRestoreInfo(context, "all");
        }
        else {
            restoreGoogleStore(context, restoreInfoEntities, api, requestId, params);
        }
    }

    // Restores the first owned Google purchase that the server marked as restorable, then consumes it.
    private static void restoreGooglePurchaseInternal(final Context context, final int api, final String requestId, final IabHelper iabHelper, final Inventory inv, final JSONObject params) {

        // Defaults to -1 when params has no "nickname_no", or when params is null.
        long nicknameNo = -1;

        if(params != null) {
            nicknameNo = params.optLong("nickname_no", -1);
        }

        final long finalNicknameNo = nicknameNo;

        // The item list maps each market SKU to the game's item id. Only items whose subscribe
        // flag is "n" (any case) are included, so subscriptions are never restored here.
        LoadManager.startLoad(new GetMarketGameListLoader(context,
                new LoadTask.OnLoadListener<GetMarketGameListResult>() {
                    @Override
                    public void onLoadSuccess(GetMarketGameListResult result) {
                        if(result != null && result.getContext() != null) {
                            final int returnCode = result.getReturn_code();

                            if (returnCode == 0) {
                                List<ItemInfoModel> infoModels = result.getContext().getItem_info();
                                HashMap<String, String> marketItemIdAndItemIdMap = new HashMap<>();

                                for(ItemInfoModel model : infoModels) {
                                    if(model.getSubscribe_yn().toLowerCase().equals("n")) {
                                        marketItemIdAndItemIdMap.put(model.getMarket_item_id(), model.getItem_id());
                                    }
                                }

                                // Restores the first owned purchase whose payload is marked true
                                // in the validation map that checkRestore stored. Example: with
                                // the map {"A": true, "B": false}, a purchase with payload B is
                                // skipped and one with payload A is restored.
                                List<String> allList = inv.getAllOwnedSkus();

                                for(String sku : allList) {
                                    if(sku != null) {
                                        Purchase purchaseInfo = inv.getPurchase(sku);
                                        SkuDetails skuDetails = inv.getSkuDetails(sku);

                                        OrderRestoreInfoEntity restoreInfoEntity = new OrderRestoreInfoEntity();
                                        if (purchaseInfo != null)
                                        {
                                            if(!StoveUtils.isNull(purchaseInfo.getDeveloperPayload())) {
                                                String developerPayload = purchaseInfo.getDeveloperPayload();
                                                boolean needRestore = false;

                                                JSONObject validateOrderInfo = Stove.getValidateOrderInfo();

                                                if(validateOrderInfo != null && validateOrderInfo.optBoolean(developerPayload, false)) {
                                                    needRestore = true;
                                                }

                                                if(needRestore) {

                                                    // The item id is null when the SKU is a subscription
                                                    // or missing from the server list.
                                                    restoreInfoEntity.setItemId(marketItemIdAndItemIdMap.get(purchaseInfo.getSku()));
                                                    restoreInfoEntity.setMarketItemId(purchaseInfo.getSku());
                                                    restoreInfoEntity.setOrderId(developerPayload);
                                                    restoreInfoEntity.setNickNameNo(finalNicknameNo);
                                                    // The receiver and sender fields are -1 and the
                                                    // payload is "", so sendStoveLog logs this restore
                                                    // as the user's own purchase.
                                                    restoreInfoEntity.setReceiverMemberNo(-1);

                                                    restoreInfoEntity.setSenderNickNameNo(-1);
                                                    restoreInfoEntity.setReceiverNickNameNo(-1);
                                                    restoreInfoEntity.setPayload("");

                                                    // The confirm is sent, the consume follows without
                                                    // waiting, and the method returns, so one call
                                                    // restores at most one purchase.
                                                    confirmRestore(context, api, requestId, skuDetails, purchaseInfo, restoreInfoEntity);

                                                    try {
                                                        if (inv.hasPurchase(restoreInfoEntity.getMarketItemId())) {
                                                            StoveLogger.d("StoveCore", "We have Item. Consuming it.");
                                                            iabHelper.consumeAsync(inv.getPurchase(restoreInfoEntity.getMarketItemId()), new IabHelper.OnConsumeFinishedListener() {

                                                                @Override
                                                                public void onConsumeFinished(Purchase purchaseInfo, IabResult result) {
                                                                    StoveLogger.d("StoveCore", "Consumption finished. Purchase: " + purchaseInfo + ", result: " + result);

                                                                    if (result.isSuccess()) {
                                                                        StoveLogger.d("StoveCore", "Consumption successful. Provisioning.");
                                                                    }
                                                                    StoveLogger.d("StoveCore", "End consumption flow.");
                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e) {
                                                        StoveLogger.e("StoveCore", "", e);
                                                    }
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                                // No owned purchase was marked restorable, so 39102 is reported.
                                BaseResult baseResult = new BaseResult(api, requestId, 39102, "does not exist data");
                                StoveNotifier.notifyBaseModel(baseResult);
                            } else if (returnCode == 11236 || returnCode == 90001) {
                                refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                    @Override
                                    public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                        if (returnCode == 0 && !StoveUtils.isNull(accessToken)) {
                                            restoreGooglePurchaseInternal(context, api, requestId, iabHelper, inv, params);
                                        } else {
                                            StoveToast.showDevToast(context, "confirmRestore", 40000, "Session Error. Check Platform Server.");
                                            BaseResult baseResult = new BaseResult(api, requestId, 40000, "Session Error. Check Platform Server.");
                                            StoveNotifier.notifyBaseModel(baseResult);
                                        }
                                    }
                                });
                            } else {
                                StoveToast.showDevToast(context, "restoreGooglePurchaseInternal", returnCode, result.getReturn_message());

                                BaseResult baseResult = new BaseResult(api, requestId, returnCode, result.getReturn_message());
                                StoveNotifier.notifyBaseModel(baseResult);
                            }
                        } else {
                            StoveToast.showDevToast(context, "restoreGooglePurchaseInternal", 39001, "Network Error");
                            BaseResult baseResult = new BaseResult(api, requestId, 39001, "Network Error");
                            StoveNotifier.notifyBaseModel(baseResult);
                        }
                    }

                    @Override
                    public void onLoadFail(int returnCode, String returnMessage) {
                        StoveToast.showDevToast(context, "restoreGooglePurchaseInternal", returnCode, returnMessage);
                        BaseResult baseResult = new BaseResult(api, requestId, returnCode, returnMessage);
                        StoveNotifier.notifyBaseModel(baseResult);
                    }
                }));
    }

    /**
     * Confirms a restored Google purchase with the server, passing "market" as the extra loader
     * argument. On code 0 the stored entry is removed by the server's order id, the purchase is
     * reported under the given API id, and a purchase log is sent. Only 90001 triggers a token
     * refresh and retry. Other outcomes go to notifyPurchaseFailed.
     */
    private static void confirmRestore(final Context context, final int api, final String requestId, final SkuDetails skuDetails, final Purchase purchaseInfo, final OrderRestoreInfoEntity entity) {
        new RestoreConfirmOrderLoader(context,
                entity.getOrderId(),
                purchaseInfo.getOrderId(),
                purchaseInfo.getToken(),
                entity.getNickNameNo(),
                entity.getReceiverMemberNo(),
                entity.getSenderNickNameNo(),
                entity.getReceiverNickNameNo(),
                entity.getPayload(),
                "market",
                new LoadTask.OnLoadListener<ConfirmOrderResult>() {
                    @Override
                    public void onLoadSuccess(ConfirmOrderResult result) {
                        if(result != null) {
                            final int returnCode = result.getReturn_code();
                            final String returnMessage = result.getReturn_message();

                            if(returnCode == 0) {

                                StoveShare.removePurchaseRestoreInfo(context, result.getContext().getOrderID());

                                PurchaseModel purchaseModel = new PurchaseModel(api, requestId, returnCode, returnMessage, result.getContext().getOrderID(), result.getContext().getPayload());
                                StoveNotifier.notifyPurchase(purchaseModel);

                                // The log is sent only after the server confirms, so unconfirmed
                                // restores are not logged.
                                sendStoveLog(context, skuDetails, purchaseInfo, entity);
                            } else if (returnCode == 90001) {
                                refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                    @Override
                                    public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                        if (returnCode == 0 && !StoveUtils.isNull(accessToken)) {
                                            confirmRestore(context, api, requestId, skuDetails, purchaseInfo, entity);
                                        } else {
                                            StoveToast.showDevToast(context, "confirmRestore", 40000, "Session Error. Check Platform Server.");
                                            PurchaseModel purchaseModel = new PurchaseModel(requestId,
                                                    40000,
                                                    "Session Error. Check Platform Server.",
                                                    entity.getOrderId(),
                                                    entity.getPayload());
                                            StoveNotifier.notifyPurchaseFailed(purchaseModel, "restore_purchase_result");
                                        }
                                    }
                                });
                            } else {

                                PurchaseModel purchaseModel = new PurchaseModel(requestId,
                                        returnCode,
                                        returnMessage,
                                        entity.getOrderId(),
                                        entity.getPayload());
                                StoveNotifier.notifyPurchaseFailed(purchaseModel, "restore_purchase_result");
                            }
                        } else {

                            PurchaseModel purchaseModel = new PurchaseModel(requestId, -1, "RestoreConfirmOrder is null", entity.getOrderId(), entity.getPayload());
                            StoveNotifier.notifyPurchaseFailed(purchaseModel, "restore_purchase_result");
                        }
                    }

                    @Override
                    public void onLoadFail(int returnCode, String returnMessage) {
                        PurchaseModel purchaseModel = new PurchaseModel(requestId,
                                returnCode,
                                returnMessage,
                                entity.getOrderId(),
                                entity.getPayload());
                        StoveNotifier.notifyPurchaseFailed(purchaseModel, "purchase_restore_result");
                    }
                }).execute(new Void[0]);
    }

    /**
     * API 38. Answers whether anything can be restored; only Google Play can answer yes. Stored
     * restore info gives true at once. Otherwise owned purchases are sent to the server for
     * validation, and the validation map is kept in Stove for restoreGooglePurchaseInternal.
     */
    public void checkRestore(Context context, final String requestId, JSONObject params) {

        long nickNameNo = -1;

        if(params != null) {
            nickNameNo = params.optLong("nickname_no", -1);
        }

        final long paramNicknameNo = nickNameNo;

        if (Stove.getMarketType().equals("GOOGLE_PLAY")) {
            // Cleared first so the map left by a previous check cannot mark purchases restorable.
            Stove.clearValidateOrderInfo();

            ArrayList<OrderRestoreInfoEntity> list = StoveShare.getPurchaseRestoreInfoList(context);
            if(list != null && list.size() != 0) {
                sendResult(requestId, true);
            } else {
                final String mInAppBillingKey = StoveShare.getInAppBillingKey(context);
                if (!StoveUtils.isNull(mInAppBillingKey)) {
                    StoveLogger.d("StoveCore", "mInAppBillingKey != null");
                    final IabHelper mHelper = new IabHelper(context, mInAppBillingKey);
                    mHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);

                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        public void onIabSetupFinished(IabResult result) {
                            StoveLogger.d("StoveCore", "IabHelper Setup finished.");

                            if (result.isFailure()) {

                                mHelper.dispose();
                                sendResult(requestId, false);
                                return;
                            }

                            StoveLogger.d("StoveCore", "IabHelper Setup successful");

                            mHelper.queryPurchaseAsync(true,false, new IabHelper.QueryInventoryFinishedListener() {
                                @Override
                                public void onQueryInventoryFinished(IabResult queryResult, Inventory inv) {
                                    if (queryResult.isSuccess()) {
                                        // The server is consulted only when the query returned SKU
                                        // details; an empty detail list gives false.
                                        if (inv.getAllSkuDetails() != null && inv.getAllSkuDetails().size() > 0) {

                                            long memberNo = Stove.getMemberNo();
                                            JSONArray orderIds = new JSONArray();

                                            List<String> allList = inv.getAllOwnedSkus();

                                            for(String sku : allList) {
                                                if(sku != null) {
                                                    final Purchase purchaseInfo = inv.getPurchase(sku);

                                                    if (purchaseInfo != null) {
                                                        if(!StoveUtils.isNull(purchaseInfo.getDeveloperPayload())) {
                                                            String developerPayload = purchaseInfo.getDeveloperPayload();

                                                            JSONObject jsonObjectOrderId = new JSONObject();

                                                            try {
                                                                // Each owned purchase with a payload is sent as its
                                                                // order id, together with the member number and the
                                                                // caller's nickname number.
                                                                jsonObjectOrderId.put("order_id", developerPayload);
                                                                jsonObjectOrderId.put("member_no", memberNo);
                                                                jsonObjectOrderId.put("nick_name_no", paramNicknameNo);

                                                                orderIds.put(jsonObjectOrderId);
                                                            } catch (Exception e) {
                                                                StoveLogger.e("StoveCore", "", e);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            LoadManager.startLoad(new ValidateOrderLoader(context,
                                                    orderIds,
                                                    new LoadTask.OnLoadListener<StoveHttpResponse>() {

                                                        @Override
                                                        public void onLoadSuccess(StoveHttpResponse validateOrderResult) {
                                                            StoveLogger.d("StoveCore", "onLoadSuccess(), ValidateOrderLoader, validateOrderResult : " + validateOrderResult.toString());

                                                            boolean returnBoolean = false;

                                                            // 200 is the HTTP status held in StoveHttpResponse.
                                                            // The JSON body is in getReturnMessage.
                                                            if (validateOrderResult.getReturnCode() == 200) {
                                                                try {
                                                                    JSONObject responseObject = new JSONObject(validateOrderResult.getReturnMessage());
                                                                    int returnCode = responseObject.optInt("return_code", -1);
                                                                    String returnMessage = responseObject.optString("return_message", "Fail");

                                                                    StoveLogger.d("StoveCore", "returnCode : " + returnCode + ", returnMessage : " + returnMessage);

                                                                    if (returnCode == 0) {
                                                                        JSONObject validateOrderInfo = responseObject.optJSONObject("context");

                                                                        if(validateOrderInfo != null) {
                                                                            // The answer is true if any order in the context
                                                                            // maps to true. Example: {"A": false, "B": true}
                                                                            // gives true.
                                                                            Iterator<String> iIterator = validateOrderInfo.keys();

                                                                            while(iIterator.hasNext()) {
                                                                                String orderId = iIterator.next();

                                                                                if(validateOrderInfo.optBoolean(orderId, false)) {
                                                                                    returnBoolean = true;
                                                                                }
                                                                            }
                                                                            // Kept whether or not any value is true;
                                                                            // restoreGooglePurchaseInternal reads it later.
                                                                            Stove.setValidateOrderInfo(validateOrderInfo);
                                                                        }

                                                                    } else {
                                                                        sendResult(requestId, false, returnCode, returnMessage);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                sendResult(requestId, false, 39001, "Network Error");
                                                            }

                                                            if(returnBoolean) {
                                                                sendResult(requestId, true);
                                                            } else {
                                                                sendResult(requestId, false);
                                                            }
                                                        }

                                                        @Override
                                                        public void onLoadFail(int returnCode, String returnMessage) {
                                                            StoveLogger.d("StoveCore", "onLoadFail(), ValidateOrderLoader, returnMessage : " + returnMessage);

                                                            sendResult(requestId, false, returnCode, returnMessage);
                                                        }
                                                    }));
                                        } else {
                                            sendResult(requestId, false);
                                        }
                                    } else {
                                        sendResult(requestId, false);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    sendResult(requestId, false);
                }
            }
        } else {
            sendResult(requestId, false);
        }
    }

    /**
     * Reports a success with the boolean answer.
     */
    private void sendResult(String requestId, boolean value) {
        sendResult(requestId, value, 0, "Success");
    }

    /**
     * All answers go out as API 38 through notifyResult as a JSON string. return_value is included
     * only when the code is 0. If building the JSON fails, a -1 "Fail" BaseResult is sent instead.
     */
    private void sendResult(String requestId, boolean value, int returnCode, String returnMessage) {
        JSONObject resultObject = new JSONObject();

        try {
            resultObject.put("return_code", returnCode);
            resultObject.put("return_message", returnMessage);
            resultObject.put("request_id", requestId);
            resultObject.put("api_id", 38);

            if(returnCode == 0) {
                resultObject.put("return_value", value);
            }
        } catch (JSONException e) {
            BaseResult result = new BaseResult(38, requestId, -1, "Fail");
            StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
            return;
        }

        StoveNotifier.notifyResult(resultObject.toString());
    }

    /**
     * API 39. Restore is enabled or disabled only when "enable_restore" is present. The reply
     * echoes the value that was applied, or false when the key is missing, in which case the state
     * stays unchanged.
     */
    public static void setRestore(final Context context, final String requestId, final JSONObject params) {
        boolean enableRestore = false;

        if(params != null && params.has("enable_restore")) {
            // optBoolean returns the default only for a value that is neither a boolean nor
            // "true"/"false" text. Example: "yes" becomes true and "FALSE" becomes false.
            enableRestore = params.optBoolean("enable_restore", true);
            Stove.setRestoreState(enableRestore);
        }

        JSONObject resultObject = new JSONObject();

        try {
            resultObject.put("return_code", 0);
            resultObject.put("return_message", "Success");
            resultObject.put("request_id", requestId);
            resultObject.put("api_id", 39);
            resultObject.put("return_value", enableRestore);
        } catch (JSONException e) {
            BaseResult result = new BaseResult(39, requestId, -1, "Fail");
            StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
            return;
        }

        StoveNotifier.notifyResult(resultObject.toString());
    }

    /**
     * Like restorePurchase, but with no network check, no API id and no notifications on failure.
     * It restores from Google Play's purchase history and retries a failed query up to five times.
     */
    public static void restorePurchaseFromHistory(Context context) {

        final ArrayList<OrderRestoreInfoEntity> restoreInfoEntities = StoveShare.getPurchaseRestoreInfoList(context);
        if(restoreInfoEntities == null || restoreInfoEntities.size() == 0) {
            StoveLogger.d("StoveCore", "Restore Billing Info Null");
            return;
        }

        if (Stove.getMarketType().equals("SKT_T_STORE")) {
            StoveShare.removePurchaseRestoreInfo(context, "all");
        }
        else if (Stove.getMarketType().equals("MYCARD_STORE")) {
            StoveShare.removePurchaseRestoreInfo(context, "all");
        }
        else {
            restoreGoogleStoreByHistory(context, restoreInfoEntities);
        }
    }

    public static void restorePurchase(Context context)
    {
        // API 5 with an empty request id and null params. Since only API 37 reports errors, this
        // form is silent unless a restore succeeds. validCharacter calls it when restore is
        // enabled.
        restorePurchase(context, 5, "", null);
    }

    /**
     * API 5. The payload from the parameters is echoed in every failure. When the token is valid,
     * the purchase screen opens with the full parameter JSON. After a refresh, the whole method
     * runs again, including its guards.
     */
    private void purchase(final Context context, final String requestId, final JSONObject requestParams) {
        StoveLogger.d("StoveCore", "purchase()");

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Purchase", 39005, "No Initialized");
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39005, "No Initialized", requestParams.optString("payload")));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "Purchase", 39006, "No Login State.");
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39006, "No Login State.", requestParams.optString("payload")));
            return;

        }

        // An empty JSON object is rejected with 39002 before any token check.
        if (requestParams.length() > 0) {
            if (Stove.isValidAccessToken(context)) {
                displayPalmpleUI(context, requestId, "com.palmple.action.PURCHASE", requestParams.toString());
            } else {
                this.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(int status, String msg, String accessToken) {
                        if (status != 0 || StoveUtils.isNull(accessToken)) {
                            StoveToast.showDevToast(context, "purchase", 40000, "Session Error. Check Platform Server.");
                            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "check platform server.", requestParams.optString("payload")));
                            return;
                        }
                        purchase(context, requestId, requestParams);
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "Purchase", 39002, "Invalid Params.");
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "Invalid Params.", requestParams.optString("payload")));
        }
    }

    /**
     * API 7. Requires a positive "character_no", a non-empty "character_name" and a "world_id"
     * key. With "api_call_yn" set to "N" the character is applied locally at once and the server
     * check's result is ignored. Otherwise the server validates it first, and its name and world
     * are what get applied.
     */
    private void setCharacter(final Context context, final String requestId, final JSONObject requestParams) {
        StoveLogger.d("StoveCore", "setCharacter()");

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "SetCharacter", 39005, "No Initialized");
            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39005, "No Initialized"));
            return;
        }

        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "SetCharacter", 39006, "No Logged in");
            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39006, "No Logged in"));
            return;
        }

        if (requestParams == null || requestParams.optLong("character_no") <= 0 || TextUtils.isEmpty(requestParams.optString("character_name")) || !requestParams.has("world_id")) {
            StoveToast.showDevToast(context, "SetCharacter", 39002, "Invalid Params.");
            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39002, "Invalid Params."));
            return;
        }
        if (requestParams.length() > 0) {
            if (!TextUtils.isEmpty(requestParams.optString("api_call_yn")) && "N".equals(requestParams.optString("api_call_yn"))) {
                // An empty request id and a null result mean validCharacter sends no notification,
                // so this mode notifies the caller of nothing beyond the developer toast.
                this.validCharacter(context, requestParams.optLong("character_no"), requestParams.optString("character_name"), requestParams.optString("world_id"), null, "");
                StoveToast.showDevToast(context, "SetCharacter", 0, "Success");
                // Fire and forget: both listener methods are empty, so the server's answer has no
                // effect in this mode.
                LoadManager.startLoad(new ValidCharacterLoader(context, requestParams.optLong("character_no"), new LoadTask.OnLoadListener<ValidCharacterResult>() {
                    @Override
                    public void onLoadSuccess(ValidCharacterResult validCharacterResult) {
                    }

                    @Override
                    public void onLoadFail(int errorCode, String errorMsg) {
                    }
                }));
            } else {
                if (Stove.isValidAccessToken(context)) {
                    try {
                        final long nickNameNo = requestParams.getLong("character_no");

                        if (nickNameNo < 0) {
                            StoveToast.showDevToast(context, "SetCharacter", 39002, "39002nicknameNo is mismatch");
                            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39002, "39002nicknameNo is mismatch"));
                            return;
                        }

                        LoadManager.startLoad(new ValidCharacterLoader(context, nickNameNo, new LoadTask.OnLoadListener<ValidCharacterResult>() {
                            @Override
                            public void onLoadSuccess(ValidCharacterResult validCharacterResult) {
                                if (validCharacterResult == null) {
                                    StoveToast.showDevToast(context, "SetCharacter", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 40000, "Session Error. Check Platform Server."));
                                    return;
                                }

                                if (validCharacterResult.getReturn_code() == 0) {
                                    // The character name and world id come from the server's
                                    // reply, not from the caller's parameters.
                                    validCharacter(context, nickNameNo, validCharacterResult.getCharacter_name(), validCharacterResult.getWorld_id(), validCharacterResult, requestId);

                                    // An empty or missing list is replaced by a list holding just
                                    // this character.
                                    if (Stove.getCharacterInfoList() == null || Stove.getCharacterInfoList().size() == 0) {
                                        ArrayList<CharacterInfoList> lists = new ArrayList<CharacterInfoList>();
                                        CharacterInfoList tempInfo = new CharacterInfoList();
                                        tempInfo.setNickname_no(nickNameNo);
                                        tempInfo.setNickname(validCharacterResult.getCharacter_name());
                                        tempInfo.setWorld_id(validCharacterResult.getWorld_id());
                                        tempInfo.setGame_id(OnlineSetting.getInstance().getGameId());
                                        lists.add(tempInfo);
                                        Stove.setCharacterInfoList(lists);
                                    } else {
                                        boolean contain = false;
                                        for (CharacterInfoList list : Stove.getCharacterInfoList()) {
                                            // A character is a duplicate only when both the world
                                            // id and the nickname number match. Example: an entry
                                            // (world "w1", number 5) matches a result of w1 and 5,
                                            // so nothing changes; a result of w2 and 5 is
                                            // appended.
                                            if (list.getWorld_id().equals(validCharacterResult.getWorld_id()) && list.getNickname_no() == nickNameNo) {
                                                contain = true;
                                                break;
                                            }
                                        }

                                        if (!contain) {
                                            ArrayList<CharacterInfoList> lists = Stove.getCharacterInfoList();
                                            CharacterInfoList tempInfo = new CharacterInfoList();
                                            tempInfo.setNickname_no(nickNameNo);
                                            tempInfo.setNickname(validCharacterResult.getCharacter_name());
                                            tempInfo.setWorld_id(validCharacterResult.getWorld_id());
                                            tempInfo.setGame_id(OnlineSetting.getInstance().getGameId());
                                            lists.add(tempInfo);
                                            Stove.setCharacterInfoList(lists);
                                        }

                                    }

                                } else if (validCharacterResult.getReturn_code() == 11236 || validCharacterResult.getReturn_code() == 90001)
                                {
                                    //Load Retry Platform AccessToken
                                    refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                        @Override
                                        public void onComplete(int status, String msg, String accessToken) {
                                            if (status != 0 || StoveUtils.isNull(accessToken)) {
                                                StoveToast.showDevToast(context, "SetCharacter", 40000, "Session Error. Check Platform Server.");
                                                StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 40000, "Session Error. Check Platform Server."));
                                                return;
                                            }

                                            // After the refresh, setCharacter runs again from the
                                            // start with the same parameters.
                                            setCharacter(context, requestId, requestParams);
                                        }
                                    });

                                } else {
                                    StoveToast.showDevToast(context, "SetCharacter", validCharacterResult.getReturn_code(), validCharacterResult.getReturn_message());
                                    StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, validCharacterResult.getReturn_code(), validCharacterResult.getReturn_message()));
                                }
                            }

                            @Override
                            public void onLoadFail(int i, String s) {
                                StoveToast.showDevToast(context, "SetCharacter", i, s);
                                StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, i, s));
                            }
                        }));

                    } catch (JSONException e) {
                        StoveLogger.e("StoveCore", e.toString());
                        StoveToast.showDevToast(context, "SetCharacter", 39002, "Invalid Params.");
                        StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39002, "Invalid Params."));
                    }

                } else {
                    this.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                        @Override
                        public void onComplete(int status, String msg, String accessToken) {
                            if (status != 0 || StoveUtils.isNull(accessToken)) {
                                StoveToast.showDevToast(context, "SetCharacter", 40000, "Session Error. Check Platform Server.");
                                StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 40000, "Session Error. Check Platform Server."));
                                return;
                            }

                            setCharacter(context, requestId, requestParams);
                        }
                    });
                }
            }
        }
    }

    /**
     * Applies a chosen character to the session. It sets the login flag, stores the nickname
     * number, name and world, and starts the heartbeat. It runs a restore if enabled and notifies
     * only when both a result and a request id are given. It also logs "set_character", cancels T
     * store subscriptions, and caches the cross promotion. It needs Stove's account info to be
     * set.
     */
    public void validCharacter(Context context, long mNickNo, String charNickName, String worldId, ValidCharacterResult result, final String requestId) {
        Stove.setLogin(true);
        Stove.getAccountInfo().setNicknameNo(mNickNo);
        Stove.getAccountInfo().setAccount_nickname(charNickName);
        Stove.setWorld_id(worldId);

        StoveServiceUtil.getInstance().enableHeartbeatService(context.getApplicationContext(), true, true);

        // Restores with API 5 and no request id, so only successful restores produce
        // notifications.
        if(Stove.getRestoreState()) {
            restorePurchase(context);
        }

        if ((result != null) && (!TextUtils.isEmpty(requestId))) {
            StoveToast.showDevToast(context, "SetCharacter", result.getReturn_code(), result.getReturn_message());
            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, result.getReturn_code(), result.getReturn_message(), result.getCharacter_no(), result.getCharacter_name()));
        }

        StoveLogBridge.getInstance(context).sendCustomAction("set_character", null, null, null, "stove_mobile_sdk", -1);

        //Cancel Subscribe for T-Store
        if (Stove.getMarketType().equalsIgnoreCase("SKT_T_STORE")) {
            LoadManager.startLoad(new GetMarketGameListLoader(context, new LoadTask.OnLoadListener<GetMarketGameListResult>() {
                @Override
                public void onLoadSuccess(GetMarketGameListResult result) {

                    if (result != null && result.getReturn_code() == 0) {
                        for (ItemInfoModel infoModel : result.getContext().getItem_info()) {
                            if ("Y".equals(infoModel.getSubscribe_yn())) {

                                final String itemID = infoModel.getItem_id();
                                OneStoreUtils.historyRequest(null, context, infoModel.getMarket_item_id(), new OneStoreUtils.OnHistoryListener() {
                                    @Override
                                    public void onResponse(boolean isSuccess, com.fenvozo.stovesdkcore.iab.tstore.Response.Product product) {

                                        if (isSuccess && !("PH00".equals(product.status.code))) {

                                            // The cancel request is posted to the main thread's
                                            // looper, so it runs there whatever thread delivered
                                            // the history answer.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    OneStoreUtils.cancelRequest(null, context, itemID, new OneStoreUtils.OnCancelListener() {
                                                        @Override
                                                        public void onResponse(boolean isSuccess) {

                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onLoadFail(int errorCode, String errorMsg) {

                }
            }));
        }

        LoadManager.startLoad(new CrossPromotionLoader(context, new LoadTask.OnLoadListener<CrossPromotionResult>() {
            @Override
            public void onLoadSuccess(CrossPromotionResult result) {
                if (result != null) {
                    if (result.getReturn_code() == 0) {
                        // Only a successful response is cached; failures leave the previously
                        // stored promotion in place.
                        StoveShare.setCrossPromotionResult(context, result.toString());
                    }
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMsg) {

            }
        }));


    }

    /**
     * API 8882. The game item id is turned into a market item id through ItemInfoLoader, and the T
     * store history is queried. The result is 0 "Success" when the status code is "PH00", and -1
     * "Fail" otherwise. A null item info or a non-zero item code sends no notification.
     */
    private void historySubscribe(final Context context, final String requestId, final JSONObject requestParams) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Get Subscribe", 39005, "No Initialized");
            StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, 39005, "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "Get Subscribe", 39006, "No Login State.");
            StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, 39006, "No Login State."));
            return;
        }

        // Only an empty JSON object is rejected here; a missing "item_id" becomes "" and is sent
        // to the loader.
        if (requestParams.length() > 0) {
            if (Stove.isValidAccessToken(context)) {
                final String sItemID = requestParams.optString("item_id");

                LoadManager.startLoad(new ItemInfoLoader(context, sItemID, new LoadTask.OnLoadListener<ItemInfoResult>() {
                    @Override
                    public void onLoadSuccess(ItemInfoResult itemInfoResult) {
                        if (itemInfoResult == null) {
                            return;
                        }

                        if (itemInfoResult.getReturn_code() == 0) {
                            final String sMarketItemID;
                            sMarketItemID = itemInfoResult.getContext().getMarketItemID();

                            OneStoreUtils.historyRequest(null, context, sMarketItemID, new OneStoreUtils.OnHistoryListener() {
                                @Override
                                public void onResponse(boolean isSuccess, com.fenvozo.stovesdkcore.iab.tstore.Response.Product product) {
                                    int nResultCode = -1;
                                    String strMsg = "Fail";

                                    if (isSuccess && ("PH00".equals(product.status.code))) {
                                        strMsg = "Success";
                                        nResultCode = 0;
                                    }

                                    StoveToast.showDevToast(context, "Cancel Subscription", nResultCode, strMsg);
                                    StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, nResultCode, strMsg));
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadFail(int i, String s) {
                        StoveToast.showDevToast(context, "Cancel Subscription", -1, "Fail");
                        StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, -1, "Fail"));
                    }
                }));
            } else {
                this.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(int status, String msg, String accessToken) {
                        if (status != 0 || StoveUtils.isNull(accessToken)) {
                            StoveToast.showDevToast(context, "cancelSubscribe", 40000, "Session Error. Check Platform Server.");
                            StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, 40000, "check platform server."));
                            return;
                        }

                        historySubscribe(context, requestId, requestParams);
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "Get Subscribe", 39002, "Invalid Params.");
            StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, 39002, "Invalid Params."));
        }
    }

    /**
     * API 8881. The game's "item_id" goes straight to the T store cancel request, with no
     * conversion to a market item id. The store's boolean answer becomes 0 "Success" or -1 "Fail".
     */
    private void cancelSubscribe(final Context context, final String requestId, final JSONObject requestParams) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Cancel Subscribe", 39005, "No Initialized");
            StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, 39005, "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "Cancel Subscribe", 39006, "No Login State.");
            StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, 39006, "No Login State."));
            return;
        }

        if (requestParams.length() > 0) {
            if (Stove.isValidAccessToken(context)) {
                final String sItemID = requestParams.optString("item_id");

                OneStoreUtils.cancelRequest(null, context, sItemID, new OneStoreUtils.OnCancelListener() {
                    @Override
                    public void onResponse(boolean isSuccess) {
                        int nResultCode = -1;
                        String strMsg = "Fail";

                        if (isSuccess) {
                            nResultCode = 0;
                            strMsg = "Success";
                        }

                        StoveToast.showDevToast(context, "Cancel Subscription", nResultCode, strMsg);
                        StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, nResultCode, strMsg));
                    }
                });

            } else {
                this.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(int status, String msg, String accessToken) {
                        if (status != 0 || StoveUtils.isNull(accessToken)) {
                            StoveToast.showDevToast(context, "cancelSubscribe", 40000, "Session Error. Check Platform Server.");
                            StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, 40000, "check platform server."));
                            return;
                        }

                        cancelSubscribe(context, requestId, requestParams);
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "Cancel Subscribe", 39002, "Invalid Params.");
            StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, 39002, "Invalid Params."));
        }
    }

    /**
     * Launch Stove Platform UI
     *
     * @param context
     *            context
     * @param requestId
     *            requestID
     * @param params
     *            param
     */
    private void launchUI(final Context context, final String requestId, final JSONObject params) {

        // The not-initialized reply includes the requested UI number. If "ui_num" is missing,
        // 32002 is reported instead.
        if (!Stove.isInitialize()) {
            try {
                StoveToast.showDevToast(context, "LaunchUI", 39005, "No Initialized");
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                        39005,
                        "No Initialized",
                        params.getInt("ui_num")));
            } catch (JSONException e) {
                StoveToast.showDevToast(context, "LaunchUI", 32002, "Json Parsing Error.");
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                        32002, "Json Parsing Error."));
            }
            return;
        }

        // Checked after the initialization test, so this null check applies only once the SDK is
        // initialized.
        if (params == null) {
            StoveToast.showDevToast(context, "LaunchUI", 39002, "Invalid Params.");
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                    39002, "Invalid Params."));
            return;
        }

        StoveLogger.d("StoveCore", "launchUI()_" + params.optInt("ui_num"));
        // UI number 17 is the only screen allowed without login.
        if (params.optInt("ui_num") != 17 &&
                !Stove.isLogin()) {
            try {
                StoveToast.showDevToast(context, "LaunchUI", 39006,
                        "No Login State.");
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                        39006,
                        "No Login State.",
                        params.getInt("ui_num")));
            } catch (JSONException e) {
                StoveToast.showDevToast(context, "LaunchUI", 32002,
                        "Json Parsing Error.");
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                        32002, "Json Parsing Error."));
            }
            return;
        }

        if (params.length() > 0) {
            try {
                // Set before the screen opens so that pause keeps the heartbeat running while it
                // is shown.
                isLaunchUICalled = true;
                int uiNumber = params.getInt("ui_num");
                Stove.setUiNumber(uiNumber);
                // Numbers 200 to 206 open community or media screens and return here. Every other
                // number continues to the popup notice flow below.
                switch (uiNumber) {
                    case 200:
                        params.put("requestId", requestId);
                        openCommunity(context, requestId, params);
                        return;
                    case 201:
                    case 203:
                        params.put("requestId", requestId);

                        if (params.has("tagGroupKey")) {
                            // Key names are mapped for the community screen: "tagGroupKey" is
                            // copied to "board_key" and "extensionTag" to "extension".
                            params.put("board_key",
                                    params.getString("tagGroupKey"));
                        }
                        if (params.has("extensionTag")) {
                            params.put("extension",
                                    params.getJSONObject("extensionTag"));
                        }

                        openCommunity(context, requestId, params);
                        return;
                    case 202:
                        params.put("requestId", requestId);
                        StoveLogger.i("StoveCore", "LAUNCHUI_VALUE_STOVE_SCREENSHOT : " + params.toString());
                        if (params.has("image")) {
                            final String imagePath = params.getString("image");

                            // Example: "image" set to "/sdcard/a.png" becomes media
                            // [{"type":"IMAGE","path":"/sdcard/a.png"}].
                            JSONArray medias = new JSONArray();
                            JSONObject media = new JSONObject();
                            media.put("type", "IMAGE");
                            media.put("path", imagePath);
                            medias.put(media);

                            params.put("media", medias);

                            if (params.has("tagGroupKey")) {
                                params.put("board_key",
                                        params.getString("tagGroupKey"));
                            }
                            if (params.has("extensionTag")) {
                                params.put("extension",
                                        params.getJSONObject("extensionTag"));
                            }

                            openCommunityMedia(context, requestId, params);
                        } else {
                            StoveToast.showDevToast(context, "LaunchUI",
                                    39002,
                                    "Invalid Params.");
                            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                                    39002, "Invalid Params."));
                        }
                        return;
                    case 204:
                        params.put("requestId", requestId);
                        openCommunityMedia(context, requestId, params);
                        return;
                    case 205:
                        params.put("requestId", requestId);
                        // The profile image upload is handed to FeedBridge with the whole
                        // parameter JSON as text.
                        FeedBridge.getInstance().requestUploadProfileImage(context, params.toString());
                        return;
                    case 206:
                        params.put("requestId", requestId);

                        // The guest book opens only when the online config has a non-empty
                        // "COMMUNITY_GUEST_BOOK_URL".
                        if (OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_GUEST_BOOK_URL")
                                && !((String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_GUEST_BOOK_URL")).isEmpty()) {

                            // is_mine is false only when both "member_no" and "nickname_no" are
                            // non-empty, which means another member's guest book is requested.
                            if (params.has("member_no") && params.getString("member_no").length() > 0
                                    && params.has("nickname_no") && params.getString("nickname_no").length() > 0) {
                                params.put("is_mine", false);
                            } else {
                                params.put("is_mine", true);
                            }

                            params.put("commnunity_url", OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_GUEST_BOOK_URL"));
                            startCommunity(context, params);
                        } else {
                            StoveToast.showDevToast(context, "LaunchUI", 39002,
                                    "Invalid Param");
                            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002,
                                    "Invalid Param"));
                        }
                        return;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception in the branches above is logged, and execution continues into the
                // popup flow below.
                StoveLogger.e("StoveCore", "", e);
            }

            // Any other UI number goes through the popup notice flow
            if (Stove.isValidAccessToken(context)) {
                // Other UI numbers need a valid token because the popup loaders call the server.
                loadPopupNotice(context, requestId, params);
            } else {
                StoveCore.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(final int resultCode, final String resultMessage, final String token) {
                        if (resultCode == 0 && !StoveUtils.isNull(token)) {
                            loadPopupNotice(context, requestId, params);
                        } else {
                            StoveToast.showDevToast(context, "LaunchUI", 40000,
                                    "Session Error. Check Platform Server.");
                            StoveNotifier
                                    .notifyLaunchUI(new LaunchUIModel(requestId,
                                            40000,
                                            "Session Error. Check Platform Server."));
                        }
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "LaunchUI", 39002,
                    "Invalid Params.");
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002,
                    "Invalid Params."));
        }
    }


    /**
     * 8 shows the auto popup, or the ads popup when "ads" is "true". 9 loads the manual popup at
     * the manual URL followed by "popupnotice_param". 24 shows the manual ads popup and 16 the
     * permission screen. Any other number goes to LAUNCHUI (13) with the parameters as its
     * message.
     */
    private void loadPopupNotice(Context context, String requestId, JSONObject params) {
        try {
            int uiNumber = params.getInt("ui_num");
            if (uiNumber == 8) {
                String adsOnly = params.optString("ads");
                if (!StoveUtils.isNull(adsOnly) && adsOnly.equalsIgnoreCase("true")) {
                    showAdsPopup(context, requestId, params, false);
                } else {
                    new AutoPopupUtil(context, requestId, params).load();
                }
            } else if (uiNumber == 9) {
                // getString throws when the key is absent; the catch below only prints it, and no
                // notification is sent.
                String param = params.getString("popupnotice_param");
                if (StoveUtils.isNull(param)) {
                    StoveToast.showDevToast(context, "LaunchUI",
                            39002, "Invalid Params.");
                    StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                            39002, "Invalid Params.",
                            params.getInt("ui_num")));
                } else {
                    new ManualPopupUtil(context, requestId, params)
                            .load(StoveURL.STOVE_SERVER_API_SDKWEB_POPUPNOTICE_MANUAL + param);
                }
            } else if (uiNumber == 24) {
                showAdsPopup(context, requestId, params, true);
            } else if (uiNumber == 16) {
                displayPalmpleUI(context,
                        requestId,
                        "com.palmple.action.PERMISSION",
                        params
                                .toString());
            } else {
                displayPalmpleUI(context,
                        requestId,
                        "com.palmple.action.LAUNCHUI",
                        params
                                .toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the request id and adsOnly are forwarded; params is not passed to the screen. false
     * gives UIID 8 and true gives UIID 24 in displayPalmpleUI.
     */
    private void showAdsPopup(Context context, final String requestId,
                              JSONObject params, final boolean isManualAdsPopup) {
        Bundle requestBundle = new Bundle();
        requestBundle.putString("palmple_requestid", requestId);
        requestBundle.putString("adsOnly", String.valueOf(isManualAdsPopup));
        displayPalmpleUI(context, "com.palmple.action.LAUNCHUI", requestBundle);
    }


    /**
     * Stove Plugin Config information
     *
     * @param context
     *            context
     * @param requestId
     *            requestID
     */
    private void configInfo(Context context, final String requestId) {
        // API 6. Needs only initialization. The online config map is converted to JSON and sent as
        // a string under "config_info". A parsing failure gives 39999.
        StoveLogger.d("StoveCore", "configInfo()");

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "ConfigInfo", 39005,
                    "No Initialized");
            StoveNotifier.notifyConfigInfo(new ConfigInfoModel(requestId,
                    39005,
                    "No Initialized"));
            return;
        }

        JSONObject returnJson = new JSONObject();
        try {
            returnJson.put("return_code", 0);
            returnJson.put("return_message", "Success");
            returnJson.put("request_id", requestId);
            returnJson.put("api_id", 6);
            returnJson.put("config_info", StoveGson.hashMapToJSON(OnlineSetting.getInstance().getConfigInfo()));
        } catch (JSONException e) {
            StoveNotifier.notifyConfigInfo(new ConfigInfoModel(requestId,
                    39999,
                    "parsing error."));
            return;
        }
        StoveNotifier.notifyConfigInfo(returnJson.toString());
        StoveToast.showDevToast(context, "ConfigInfo", 0, "Success");
    }

    /**
     * Share Stove Platform SNS
     *
     * @param context
     *            context
     * @param requestId
     *            requestID
     * @param params
     *            params
     */
    private void shareSNS(Context context, final String requestId, JSONObject params) {

        // API 20. Facebook image and URL sharing are refused with 39114. "google" selects screen
        // 200. Any other type starts the activity with no screen number. Absent content keys are
        // sent as empty strings.
        if (!Stove.isInitialize()) {
            StoveNotifier.notifyBaseModel(new BaseResult(20, requestId,
                    39005,
                    "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveNotifier
                    .notifyBaseModel(new BaseResult(20, requestId,
                            39006,
                            "No Logged in"));
            return;
        }

        String snsType = params.optString("sns_type");
        String shareType = params.optString("share_type");

        if (TextUtils.isEmpty(snsType) || TextUtils.isEmpty(shareType)) {
            StoveNotifier.notifyBaseModel(new BaseResult(20, requestId,
                    39002,
                    "Invalid Param"));
            return;
        }

        if (("facebook".equals(snsType) && "image".equals(shareType))
                || ("facebook".equals(snsType) && "url".equals(shareType))) {
            StoveNotifier.notifyBaseModel(new BaseResult(20,
                    requestId,
                    39114,
                    "Deprecated Function"));
            return;
        }

        try {
            // Started without NEW_TASK, so this needs an Activity context. A failure to start is
            // only printed.
            Intent intent = new Intent(context, Class
                    .forName("com.fenvozo.stovesdk.activity.StoveActivity"));

            if ("google".equals(snsType)) {
                safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 200);
            }

            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "content_title",
                    params.optString("content_title"));
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "content_description",
                    params.optString("content_description"));
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "content_url",
                    params.optString("content_url"));
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "image_path",
                    params.optString("image_path"));
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "image_url",
                    params.optString("image_url"));

            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * API 21. optInt returns 0 for a missing "type", so only an explicit -1 is rejected. Example:
     * {"value":"Y"} is sent with type 0. An empty "value" is rejected with 39002.
     */
    private void setAdvertiseGamePush(final Context context, final String requestId, JSONObject object) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "GetMemberPushState",
                    39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(21, requestId,
                    39005,
                    "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "SetPushInfo", 39006,
                    "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(21, requestId,
                    39006,
                    "No Logged in"));
            return;
        }
        final int type = object.optInt("type");
        final String value = object.optString("value");

        if (type != -1 && !TextUtils.isEmpty(value)) {
            if (Stove.isValidAccessToken(context)) {
                requestSetMemberPushInfo(context, requestId, type, value);
            } else {
                StoveCore.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(final int resultCode, final String resultMessage, final String token) {
                        if (resultCode == 0 && !StoveUtils.isNull(token)) {
                            requestSetMemberPushInfo(context, requestId, type, value);
                        } else {
                            StoveToast.showDevToast(context, "SetMemberPushInfo", 40000,
                                    "Session Error. Check Platform Server.");
                            StoveNotifier
                                    .notifyBaseModel(new BaseResult(21, requestId,
                                            40000,
                                            "Session Error. Check Platform Server."));
                        }
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "SetMemberPushInfo", 39002,
                    "Invalid Param");
            StoveNotifier.notifyBaseModel(new BaseResult(21, requestId,
                    39002,
                    "Invalid Param"));
            return;
        }
    }


    /**
     * API 22. Same guards as the set call, followed by a GET of the member push settings.
     */
    private void getAdvertiseGamePush(final Context context, final String requestId) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "GetMemberPushState",
                    39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(22, requestId,
                    39005,
                    "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "GetMemberPushState", 39006,
                    "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(22, requestId,
                    39006,
                    "No Logged in"));
            return;
        }

        if (Stove.isValidAccessToken(context)) {
            requestGetMemberPushInfo(context, requestId);
        } else {
            StoveCore.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(final int resultCode, final String resultMessage, final String token) {
                    if (resultCode == 0 && !StoveUtils.isNull(token)) {
                        requestGetMemberPushInfo(context, requestId);
                    } else {
                        StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", 40000,
                                "Session Error. Check Platform Server.");
                        StoveNotifier
                                .notifyBaseModel(new BaseResult(22, requestId,
                                        40000,
                                        "Session Error. Check Platform Server."));
                    }
                }
            });
        }
    }

    /**
     * GETs the member push info with an empty body. On code 0 the whole response is parsed into
     * GetMemberPushResult and tagged as type 22. Codes 11236 and 90001 refresh and retry. Other
     * codes pass the server code through, with "Network Error" filling in an empty message.
     */
    private void requestGetMemberPushInfo(final Context context, final String requestId) {
        final com.android.volley.Response.Listener<JSONObject> listener =
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        int resultCode = jsonObject.optInt("return_code");
                        String resultMessage = jsonObject
                                .optString("return_message");

                        if (resultCode == 0) {
                            StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", resultCode, resultMessage);
                            GetMemberPushResult result = StoveGson.gson.fromJson(jsonObject.toString(), GetMemberPushResult.class);
                            result.setOb_type(22);
                            result.setRequest_id(requestId);
                            StoveNotifier
                                    .notifyBaseModel(result);
                        } else if (resultCode == 11236
                                || resultCode == 90001) {
                            // Access token rejected: refresh it and retry
                            refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                @Override
                                public void onComplete(final int resultCode, final String resultMessage, final String token) {
                                    if (resultCode == 0 && !StoveUtils.isNull(token)) {
                                        requestGetMemberPushInfo(context, requestId);
                                    } else {
                                        StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", 40000,
                                                "Session Error. Check Platform Server.");
                                        StoveNotifier
                                                .notifyBaseModel(new BaseResult(22, requestId,
                                                        40000,
                                                        "Session Error. Check Platform Server."));
                                    }
                                }
                            });
                        } else {
                            if (TextUtils.isEmpty(resultMessage)) {
                                resultMessage = "Network Error";
                            }
                            StoveLogger.e("StoveCore", resultMessage);
                            // The developer toast shows 39001, but the notification carries the
                            // server's own code.
                            StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", 39001,
                                    resultMessage);
                            StoveNotifier.notifyBaseModel(new BaseResult(22, requestId, resultCode,
                                    resultMessage));
                            return;
                        }
                    }
                };

        final com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Transport failures reach here and are reported as 39001.
                StoveLogger.e("StoveCore", "SET MEMBER PUSH INFO NETWORK ERROR", error);

                StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", 39001,
                        "Network Error");

                StoveNotifier.notifyBaseModel(new BaseResult(22, requestId,
                        39001,
                        "Network Error"));
            }
        };

        final JsonObjectRequest request = StoveUtils.newStoveRequest(
                context, com.android.volley.Request.Method.GET,
                StoveURL.STOVE_SERVER_URL_MEMBER_PUSHINFO,
                new JSONObject(), listener, errorListener);

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * PUTs {"type", "value"} to the same endpoint. The reply is handled like the get call but
     * tagged as type 21.
     */
    private void requestSetMemberPushInfo(final Context context, final String requestId, final int type, final String value) {
        final com.android.volley.Response.Listener<JSONObject> listener =
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int returnCode = jsonObject.optInt("return_code");
                        String returnMessage = jsonObject
                                .optString("return_message");

                        if (returnCode == 0) {
                            StoveToast.showDevToast(context, "SET MEMBER PUSH INFO", returnCode, returnMessage);
                            GetMemberPushResult result = StoveGson.gson.fromJson(jsonObject.toString(), GetMemberPushResult.class);
                            result.setOb_type(21);
                            result.setRequest_id(requestId);
                            StoveNotifier
                                    .notifyBaseModel(result);
                        } else if (returnCode == 11236
                                || returnCode == 90001) {
                            // Access token rejected: refresh it and retry
                            StoveCore.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                @Override
                                public void onComplete(final int resultCode, final String resultMessage, final String token) {
                                    if (resultCode == 0 && !StoveUtils.isNull(token)) {
                                        requestSetMemberPushInfo(context, requestId, type, value);
                                    } else {
                                        StoveToast.showDevToast(context, "SET MEMBER PUSH INFO", 40000,
                                                "Session Error. Check Platform Server.");
                                        StoveNotifier
                                                .notifyBaseModel(new BaseResult(21, requestId,
                                                        40000,
                                                        "Session Error. Check Platform Server."));
                                    }
                                }
                            });
                        } else {
                            if (TextUtils.isEmpty(returnMessage)) {
                                returnMessage = "Network Error";
                            }

                            BaseResult result = new BaseResult(21, requestId,
                                    returnCode, returnMessage);
                            StoveLogger.e("StoveCore", returnMessage);
                            StoveToast.showDevToast(context, "SET MEMBER PUSH INFO", 39001,
                                    returnMessage);
                            StoveNotifier.notifyBaseModel(result);
                            return;
                        }
                    }
                };

        final com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseResult result = new BaseResult(21, requestId, 39001, "Network Error");
                StoveLogger.e("StoveCore", "SET MEMBER PUSH INFO NETWORK ERROR", error);

                StoveToast.showDevToast(context, "SET MEMBER PUSH INFO", 39001,
                        "Network Error");

                StoveNotifier.notifyBaseModel(result);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("value", value);
        } catch (Exception ignore) {
        }

        final JsonObjectRequest request = StoveUtils.newStoveRequest(
                context, com.android.volley.Request.Method.PUT,
                StoveURL.STOVE_SERVER_URL_MEMBER_PUSHINFO,
                params, listener, errorListener);

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

	/**
	 * The community URL is chosen in this order: "community_load_url" from the caller, then a
	 * server lookup by "community_type_key", then the "COMMUNITY_HOME_URL" config. data and
	 * parameter are the same object, so the caller's JSON is changed in place.
	 */
	private void openCommunity(final Context context, final String requestId, final JSONObject parameter){

		try {

            JSONObject data = parameter;

            if(!data.optString("community_load_url").isEmpty()){
                data.put("commnunity_url",data.optString("community_load_url"));
                startCommunity(context,data);
                return;
            }else if(data.optString("community_type_key") != null
                    &&  !data.optString("community_type_key").isEmpty()) {

                final String community_type_key = data.optString("community_type_key");

                // Method 0 is Volley's GET. The URL is filled with the game id and the type key.
                JsonObjectRequest request = StoveUtils.newStoveRequest(context, 0,
                        String.format(StoveURL.STOVE_SERVER_URL_SDKWEB_COMMUNITY_URL,
                                OnlineSetting.getInstance().getGameId(), community_type_key), null, new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                int return_code = response.optInt("return_code");
                                String return_message = response.optString("return_message");
                                if (return_code == 0) {
                                    try {

                                        parameter.put("requestId", requestId);

                                        // The server returns the URL under "value", and it is
                                        // passed on as "commnunity_url".
                                        parameter.put("commnunity_url", response.optString("value"));

                                        startCommunity(context, parameter);

                                    } catch (Exception e) {
                                        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002,
                                                "Invalid Param", 200));
                                    }
                                } else {


                                    // When the lookup fails, the home URL is used if configured.
                                    // Otherwise the server message, or a default hint, is reported
                                    // as -1 with UI number 200.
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
                                // Failures are reported with UI number 200 even when the request
                                // came from 201 or 203.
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
     * Opens the community write screen, which requires a non-empty "COMMUNITY_WRITE_URL". Its
     * absence is reported with UI number 204.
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
	 * The feed window gets the JSON as text. Both close callbacks are empty, so closing the feed
	 * sends no LaunchUI notification from here.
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
     * Only join and auto-login results carry notice info; any other type, or null, gives null. The
     * BAN screen receives this value as JSON.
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

	/**
	 * API 26. Requires a non-empty "key". The presenter sends the request and reports the result.
	 */
	private void getResource(final Context context, final String requestId, JSONObject parameter) {

		if (!Stove.isInitialize()) {
			StoveToast.showDevToast(context, "getResource", 39005, "No Initialized");
			StoveNotifier.notifyBaseModel(new BaseResult(26, requestId, 39005, "No Initialized"));
			return;
		}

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

		mPresenter.setContext(context);
		mPresenter.requestGetResource(requestId, key);
	}

	/**
	 * API 23. Opens the Facebook friends screen (123) with the parameters as its message, after a
	 * token refresh when needed.
	 */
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

	/**
	 * API 24. Opens the invite screen (124) with no token check, since the screen does its own
	 * work.
	 */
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

	/**
	 * API 25. Initializes the Facebook SDK if needed and reads the current token off the main
	 * thread. The result is reported on the main thread: "N" with 39006 when there is no usable
	 * token, and "Y" with code 0 and the token otherwise.
	 */
	@SuppressLint("StaticFieldLeak")
	private void getFacebookLoginState(final Context context, final String requestId) {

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
				FBLoginStateResult baseResult = new FBLoginStateResult(requestId, 0, "");
				// A token counts as missing when it is null, expired or has empty text.
				if(accessToken == null || accessToken.isExpired() || TextUtils.isEmpty(accessToken.getToken())) {
					baseResult.setIsLogin("N");
					baseResult.setReturn_code(39006);
					baseResult.setReturn_message("No Logged in");
				} else {
					baseResult.setIsLogin("Y");
					baseResult.setAccessToken(accessToken.getToken());
					baseResult.setReturn_message("Success");
				}

				// serializeNulls keeps absent fields as null in the JSON. disableHtmlEscaping
				// keeps characters such as = and & in the token from being escaped.
				Gson gsonBuilder = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
				String json = gsonBuilder.toJson(baseResult);

				StoveNotifier.notifyFacebook(json);

			}
		}.execute();
	}

	/**
	 * Closes the SDK fragment on top of an Activity. A popup notice fragment closes itself through
	 * close(true). Any other fragment is removed and the back stack is popped. Nothing happens
	 * when the back stack is empty.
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
	 * API 29. Same guards as autoLogin. A missing stored refresh token gives 39015 as API 29
	 * rather than a login notification. Otherwise stored auto-login is requested through the
	 * presenter, and the response goes to processLoginWithCheck.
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

		StoveUtils.requestGdsInfo(context); // gds 콜

		Stove.setGuestLogin(false);
		StoveShare.setAutoLogin(context, true);
		// The character list is cleared before the request so that only the list in this response
		// is kept.
		Stove.setCharacterInfoList(null);

		if (mPresenter != null) {
			mPresenter.setContext(context);
			mPresenter.requestAutologin(context, false,
					new com.android.volley.Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {

							StoveProgress.destroyProgressBar();

							// Every response is parsed as AutoLoginResult, whatever its return
							// code, so the failure branches can still read the token and dates.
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
	 * On success, notice info stops the flow with the NOTICE or BAN screen, and a required update
	 * stops it with UPDATE. Otherwise the session is stored, and the password, terms or final
	 * login notification follows. On failure, specific codes open the sleep, unregister-cancel or
	 * ban screens; the rest report 39015 as API 29.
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
        		expiresIn = Integer.valueOf(result.getExpires_in());
        		characterList = result.getCharacter_info_list();
        		Stove.setParent_member_no(result.getParent_no());
        	}

            if (noticeInfo != null) {
                StoveLogger.d("StoveCore", "NoticeMessage!!");

                // Notice code 1 shows a notice. Any other code is a ban, and the local palmple
                // directory is cleared first.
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
                // Update code 2 always blocks login. Code 1 blocks only until the user has
                // cancelled it once.
                if (updateInfo.getUpdate_code() == 2 || (updateInfo.getUpdate_code() == 1 && !Stove.getUpdateCancelState())) {
                    displayPalmpleUI(context, requestId, "com.palmple.action.UPDATE", StoveGson.gson.toJson(updateInfo));
                    return;
                }
            }

            if (accountInfo == null) {
                StoveToast.showDevToast(context, "autoLoginCheck", 39015, "no auto login");
                StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, 39015, "no auto login"));
            } else {
                Stove.setAccountInfo(accountInfo);

                Stove.setAccessToken(context, accessToken);
                Stove.setExpiresIn(expiresIn);
                Stove.setExpire_time(context, Stove.getNewExpiresTime()); // 만료시간 초기화

                Stove.setCharacterInfoList(characterList);

                // Example: expires_in 3600 sets the heartbeat to 1800, half the lifetime, unless
                // the fixed-heartbeat flag is on.
                if (!StoveConfig.STOVE_FLAG_FIX_HEARTBEAT_TIME)
                    HeartbeatService.HEART_BEAT_TIME = expiresIn / 2; // 하트비트 시간을 expires_in / 2 로 설정

                boolean isGuest = (accountInfo.getAccount_type() == 0);
                if(isGuest) {
					String saveRefreshToken = StoveFile.getGuestRefreshToken();
					// For a guest whose saved file token equals the current refresh token
					// (ignoring case), the presenter completes the guest step if it is still open.
					// Otherwise the guest step is marked done.
					if (!StoveShare.isGuestFragmentOk(context) && !TextUtils.isEmpty(saveRefreshToken) && saveRefreshToken.equalsIgnoreCase(Stove.getRefreshToken())) {
						mPresenter.setContext(context);
						mPresenter.requestGuestFragmentComplete();
					} else {
						StoveShare.setGuestFragmentOk(context, true);
					}
				}

                // A password policy of "N" forces a password change first. Otherwise a first-time
                // player sees the terms, and only then does the login get reported.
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

            // The stored account and token are kept so that the sleep screen can work on this
            // account.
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
                // The withdrawal date goes to the unregister-cancel screen. A failure to add it
                // leaves the JSON empty.
                Stove.setAccessToken(context, result.getAccess_token());
                JSONObject data = new JSONObject();
                try {
                    data.put("withdraw_dt", result.getWithdrawal_dt());
                } catch (Exception e) {
                }
                displayPalmpleUI(context, requestId, "com.palmple.action.UNREGISTER_CANCEL", data.toString());
            } else if (return_code == 10122) { //정지상태
            	QurareFile.clearPalmpleDir(context);
				displayPalmpleUI(context, requestId, "com.palmple.action.BAN", StoveGson.gson.toJson(parseNoticeInfo(baseResult)));
			} else if (return_code == 11235 || return_code == 10181) {
                StoveToast.showDevToast(context, "autoLoginCheck", 39015, "no auto login");
                StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, 39015, "no auto login"));
            } else if (return_code == 11243 || return_code == 11244 ) {
                // These two codes clear the local session. The server's own code is then reported,
                // while the toast shows 39015.
                Stove.logout(context);

                StoveToast.showDevToast(context, "autoLoginCheck", 39015, "no auto login");
                StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, return_code, return_message));
            } else { // 그외 에러
                StoveToast.showDevToast(context, "autoLoginCheck", 39015, "no auto login");
                StoveNotifier.notifyBaseModel(new BaseResult(29, requestId, 39015, "no auto login"));
            }
        }

	}

	/**
	 * API 30. Needs initialization only. It opens screen 125, and its failure is reported with UI
	 * number 30.
	 */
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
		// Example: language "zh" with nation "TW" gives Locale "zh-TW" and GDS_language "zh-TW".
		// Language "ko" with nation "KR" gives GDS_language "ko". Only Chinese keeps the nation in
		// GDS_language.
		String locale = StoveUtils.getLanguage() + "-" + StoveUtils.getNation();
		String language = StoveUtils.getLanguage();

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
			BaseResult model = new BaseResult(103, requestId, -1, "Fail");
			StoveNotifier.notifyLocaleInfo(StoveGson.gson.toJson(model));
			return;
		}

		StoveNotifier.notifyLocaleInfo(data.toString());
	}

    /**
     * 補助メソッド <br>
     * ローカルに保存したIDリスト返す
     *
     * @param request_id
     */
    private void getStoveLoginHistory(String request_id) {

        // API 31. Needs neither initialization nor login. The list is read from the saved login
        // file that notifyLogin fills.
        JSONObject result = new JSONObject();
        try {
            result.put("return_code", 0);
            result.put("return_message", "Success");
            result.put("request_id", request_id);
            result.put("api_id", 31);
            result.put("email_list", StoveLoginInfoManager.getFileLoginInfoArray());
        } catch (JSONException e) {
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
        // API 104. Returns the stored token as it is, without checking that it is still valid or
        // refreshing it.
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "getMobileAccessToken", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(104, request_id, 39005, "No Initialized"));
            return;
        }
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
        // API 33. The new password must pass StoveUtils.isValidPassword, otherwise 39016 is
        // returned. The current password is checked on the server, and then the new one is sent
        // with method 2, which is Volley's PUT. "logout_of_all_game" set to "Y" adds "logout_type"
        // "ALL", and the reply must then carry a new game access token.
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

        if (params == null || TextUtils.isEmpty(params.optString("current_password"))
                || TextUtils.isEmpty(params.optString("new_password"))) {
            StoveNotifier.notifyBaseModel(new BaseResult(33, request_id, 39002, "Invalid Param"));
            return;
        }

        String new_password = params.optString("new_password");

        if (StoveUtils.isValidPassword(new_password)) {
            LoadManager.startLoad(new CheckPasswordLoader(context, params.optString("current_password"),
                    new LoadTask.OnLoadListener<BaseResult>() {
                        @Override
                        public void onLoadSuccess(BaseResult model) {
                            // A null check result shows only a developer toast and sends no
                            // notification.
                            if (model == null) {
                                StoveToast.showDevToast(context, "changePassword", 39001, "Network Error");
                                return;
                            }
                            if (model.getReturn_code() == 0) {
                                try {
                                    JSONObject json_request = new JSONObject();
                                    json_request.put("member_no", Stove.getMemberNo());
                                    json_request.put("password", params.optString("new_password"));
                                    final String logout_type = params.optString("logout_of_all_game");
                                    if (logout_type != null && logout_type.equals("Y")) {
                                        json_request.put("logout_type", "ALL");
                                    }
                                    JsonObjectRequest run_request = StoveUtils.newStoveRequest(context, 2,
                                            StoveURL.STOVE_SERVER_URL_MEMBER_SET_PASSWORD, json_request,
                                            new Response.Listener<JSONObject>() {
                                                @Override
                                                public void onResponse(JSONObject response) {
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
                                                        // After a successful change, the saved recent-login
                                                        // entry for this account is removed.
                                                        StoveLoginInfoManager.removeRecentLoginInfo(context, Stove.getAccountInfo(), true);
                                                        if (logout_type != null && logout_type.equals("Y")) {
                                                            // When all games are logged out, a missing reply
                                                            // value, or one that isExistResponseValue flags,
                                                            // gives 39200. Its message is the localized text
                                                            // plus "\n[Code :39200]".
                                                            if (jobj == null || StoveUtils.isExistResponseValue(context, jobj)) {
                                                                String desc = context.getString(com.fenvozo.stovesdk.R.string.common_ui_label_networkcontents);
                                                                BaseResult model = new BaseResult(33, request_id, 39200,
                                                                        desc + "\n" + "[Code :" + 39200 + "]");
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
                                            NetworkResponse response = error.networkResponse;
                                            if (response != null) {
                                                StoveLogger.e("StoveCore", "Error : " + response.statusCode + " " + error.toString());
                                                // An HTTP error is reported with its status code as
                                                // the return code and the error's text as the
                                                // message.
                                                BaseResult model = new BaseResult(33, request_id, response.statusCode,
                                                        error.toString());
                                                StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                                            } else {
                                                BaseResult model = new BaseResult(33, request_id, 39001, "Network Error");
                                                StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
                                            }
                                        }
                                    });
                                    RequestManager.getInstance(context).addToRequestQueue(run_request);
                                } catch (Exception e) {

                                }

                            } else {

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
        // API 34. Needs no login. The email must pass the length check, otherwise 39017 is
        // returned with the localized input hint. The server's reply code is passed through as API
        // 34.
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

        if (StoveUtils.findPasswordEmailLengthCheck(find_email)) {

            LoadManager.startLoad(new FindPasswordLoader(context, find_email, new LoadTask.OnLoadListener<BaseResult>() {
                @Override
                public void onLoadSuccess(BaseResult model) {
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
        // API 105. The email must pass StoveUtils.sendingEmailCheck, otherwise 39017 is returned.
        // Every load failure becomes 39001, whatever code the loader gave.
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

        // API 106. The caller's parameters go to the loader unchanged. On code 0 the whole model
        // is sent, tagged with the request id and type 106.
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
                        model.setRequest_id(request_id);
                        model.setOb_type(106);
                        StoveNotifier.notifyEmailCertification(model);
                    } else {
                        StoveNotifier.notifyBaseModel(new BaseResult(106, request_id, model.getReturn_code(),
                                model.getReturn_message()));
                    }
                } else {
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
        // API 107. A character must be set, because a nickname number of 0 gives 39006 "No
        // SetCharcter". "coupon_id" is required. The request goes to "COUPON_URL" from the online
        // config, and a missing URL is reported as -1. Stove links with the "/coupon" path also
        // end up here.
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

        Map config = OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO();
        if (config.get("COUPON_URL") == null) {
            StoveToast.showDevToast(context, "requestCoupon", -1, "Not Found COUPON Url");
            StoveNotifier.notifyBaseModel(new BaseResult(107, request_id, -1, "Not Found COUPON Url"));
            return;
        }

        LoadManager.startLoad(new RequestCouponLoader(context, (String) config.get("COUPON_URL"), params,
                new LoadTask.OnLoadListener<BaseResult>() {
                    @Override
                    public void onLoadSuccess(BaseResult model) {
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
        // API 108. Requires a set character, a non-empty "search_type" and a non-empty "values"
        // array. On code 0 the found accounts are reported through notifyMemberInfo.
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
                StoveLogger.e("StoveCore", "returnCode : " + returnCode + " returnMessage : " + returnMessage);
                BaseResult model = new BaseResult(108, request_id, 39001, "Network Error");
                StoveNotifier.notifyResult(StoveGson.gson.toJson(model));
            }
        }));

    }

    /**
     * API 200. A character must be set. "friend_add_type" must be exactly 0; any other value, or a
     * missing one (read as -1), returns without any notification. The friend list is
     * de-duplicated, an online access token is issued, and then the invite is sent with that
     * token.
     */
    private static void stoveGameFriendsAdd(final Context context, final String requestId, final JSONObject params) {
        if (Stove.isInitialize() == false) {
            StoveToast.showDevToast(context, "stoveGameFriendsAdd", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(200, requestId, 39005, "No Initialized"));
            return;
        } else if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "stoveGameFriendsAdd", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(200, requestId, 39006, "No Logged in"));
            return;
        } else if (Stove.getAccountInfo().getNicknameNo() == 0) {
            StoveToast.showDevToast(context, "stoveGameFriendsAdd", 39006, "No SetCharcter");
            StoveNotifier.notifyBaseModel(new BaseResult(200, requestId, 39006, "No SetCharcter"));
            return;
        }

        int friend_add_type = -1;

        if(params.has("friend_add_type")) {
            friend_add_type = params.optInt("friend_add_type");
        }

        if (friend_add_type != 0) {
            return;
        }


        if (params == null || TextUtils.isEmpty(params.optString("friends_info"))) {
            StoveToast.showDevToast(context, "stoveGameFriendsAdd", 39002, "Invalid Param");
            StoveNotifier.notifyBaseModel(new BaseResult(200, requestId, 39002, "Invalid Param"));
            return;
        } else {
            try {
                JSONArray jsonArray = params.getJSONArray("friends_info");
                HashSet<String> set = new HashSet<String>();

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Duplicates are removed by their JSON text. Example:
                        // [{"a":1},{"a":1},{"b":2}] leaves two entries. HashSet order is not kept,
                        // so the rebuilt array may list them in a different order.
                        set.add(jsonArray.get(i).toString());
                    }
                }
                params.put("friends_info", new JSONArray(set.toString()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        IssueOnlineAccessTokenLoader onlineAccessTokenLoader = new IssueOnlineAccessTokenLoader(context, new LoadTask.OnLoadListener<OnlineAccessTokenResponse>() {
            @Override
            public void onLoadSuccess(OnlineAccessTokenResponse response) {
                if(response.getReturn_code() == 0){
                    // The issue loader stores the token, and it is read back from
                    // StoveOnlineAccessTokenShare right after.
                    String onlineAccessToken = StoveOnlineAccessTokenShare.getOnlineAccessToken(context);
                    RequestFriendInviteLoader friendInviteLoader = new RequestFriendInviteLoader(context, params, onlineAccessToken, new LoadTask.OnLoadListener<GameFriendInviteEntity>() {
                        @Override
                        public void onLoadSuccess(GameFriendInviteEntity _result) {

                            if (_result != null) {
                                GameFriendInviteEntity result = new GameFriendInviteEntity(_result.getResult(), _result.getMessgae());

                                result.setRequest_id(requestId);
                                result.setOb_type(200);
                                result.setValue(_result.getValue());
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                            } else {
                                BaseResult result = new BaseResult(200, requestId, 39001, "Network Error");
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                            }
                        }

                        @Override
                        public void onLoadFail(final int returnCode, final String returnMessage) {
                            StoveLogger.e("StoveCore", "returnCode : " + returnCode + " returnMessage : " + returnMessage);

                            BaseResult result = new BaseResult(200, requestId, 39001, "Network Error");
                            StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                        }
                    });
                    LoadManager.startLoad(friendInviteLoader);
                }else{
                    BaseResult result = new BaseResult(200, requestId, response.getReturn_code(), response.getReturn_message());
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                }
            }
            @Override
            public void onLoadFail(final int returnCode, final String returnMessage) {
                BaseResult result = new BaseResult(200, requestId, 39001, "Network Error");
                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
            }
        });

        LoadManager.startLoad(onlineAccessTokenLoader);
    }

    /**
     * API 201. Same guards and token step as friend add. The loader's friend list and pagination
     * are copied into a result tagged as type 201.
     */
    private static void stoveGameFriendList(final Context context, final String requestId, final JSONObject params) {
        if (Stove.isInitialize() == false) {
            StoveToast.showDevToast(context, "stoveGameFriendList", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(201, requestId, 39005, "No Initialized"));
            return;
        } else if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "stoveGameFriendList", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(201, requestId, 39006, "No Logged in"));
            return;
        } else if (Stove.getAccountInfo().getNicknameNo() == 0) {
            StoveToast.showDevToast(context, "stoveGameFriendList", 39006, "No SetCharcter");
            StoveNotifier.notifyBaseModel(new BaseResult(201, requestId, 39006, "No SetCharcter"));
            return;
        }

        IssueOnlineAccessTokenLoader onlineAccessTokenLoader = new IssueOnlineAccessTokenLoader(context, new LoadTask.OnLoadListener<OnlineAccessTokenResponse>() {
            @Override
            public void onLoadSuccess(OnlineAccessTokenResponse response) {
                if(response.getReturn_code() == 0) {
                    String onlineAccessToken = StoveOnlineAccessTokenShare.getOnlineAccessToken(context);

                    RequestFriendListLoader friendListLoader = new RequestFriendListLoader(context, params, onlineAccessToken, new LoadTask.OnLoadListener<GameFriendListEntity>() {
                        @Override
                        public void onLoadSuccess(GameFriendListEntity _result) {

                            if (_result != null) {
                                GameFriendListEntity result = new GameFriendListEntity(_result.getResult(), _result.getMessage());

                                result.setRequest_id(requestId);
                                result.setOb_type(201);
                                result.setValue(_result.getValue());
                                result.setPagination(_result.getPagination());
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                            } else {
                                BaseResult result = new BaseResult(201, requestId, 39001, "Network Error");
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                            }
                        }

                        @Override
                        public void onLoadFail(final int returnCode, final String returnMessage) {
                            StoveLogger.e("StoveCore", "returnCode : " + returnCode + " returnMessage : " + returnMessage);

                            BaseResult result = new BaseResult(201, requestId, 39001, "Network Error");
                            StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                        }
                    });
                    LoadManager.startLoad(friendListLoader);
                }else{
                    BaseResult result = new BaseResult(201, requestId, response.getReturn_code(), response.getReturn_message());
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                }
            }
            @Override
            public void onLoadFail(final int returnCode, final String returnMessage) {
                BaseResult result = new BaseResult(201, requestId, 39001, "Network Error");
                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
            }
        });

        LoadManager.startLoad(onlineAccessTokenLoader);
    }

    /**
     * Sends a purchase log for a confirmed restore and returns early if any input is null. The
     * purchase is "buy" when it is for the user's own member or nickname, and "gift" when it is
     * for someone else. The store's original purchase JSON, extended with the order fields,
     * becomes "extra".
     */
    private static void sendStoveLog(Context context, SkuDetails details, Purchase purchase, OrderRestoreInfoEntity orderRestoreInfoEntity) {
        if (context == null || details == null || purchase == null || orderRestoreInfoEntity == null) {
            return;
        }

        long receiverMemberNo = orderRestoreInfoEntity.getReceiverMemberNo();
        long receiverNickNameNo = orderRestoreInfoEntity.getReceiverNickNameNo();
        PurchaseForm purchaseForm = PurchaseForm.Self;
        // The receiver member number takes priority over the nickname number. Example: receiver
        // member 0, receiver nickname 77 and own nickname 55 give GiftNick, so the log has "gift"
        // and r_nickname_no 77.
        if (receiverMemberNo > 0) {
            if (receiverMemberNo == Stove.getAccountInfo().getMember_no()) {
                StoveLogger.i("StoveCore", "Purchase Self");
                purchaseForm = PurchaseForm.Self;
            } else {
                StoveLogger.i("StoveCore", "Purchase Gift");
                purchaseForm = PurchaseForm.Gift;
            }
        } else if (receiverNickNameNo > 0) {
            if (receiverNickNameNo == Stove.getAccountInfo().getNicknameNo()) {
                StoveLogger.i("StoveCore", "Purchase SelfNick");
                purchaseForm = PurchaseForm.Self;
            } else {
                StoveLogger.i("StoveCore", "Purchase GiftNick");
                purchaseForm = PurchaseForm.GiftNick;
            }
        } else {
            StoveLogger.i("StoveCore", "Purchase Self");
            purchaseForm = PurchaseForm.Self;
        }

        JsonObject root = new JsonObject();
        root.addProperty("purchase_type", purchaseForm.ordinal() == PurchaseForm.Self.ordinal() ? "buy" : "gift");
        root.addProperty("item_id", orderRestoreInfoEntity.getItemId());
        root.addProperty("item_name", details.getTitle());
        root.addProperty("cash_type", orderRestoreInfoEntity.getMarketItemType());
        // The price is the store's micro-unit amount as text. Example: 1,990,000 micros means 1.99
        // in the given currency.
        root.addProperty("price", ""+details.getPriceAmountMicros());
        root.addProperty("currency", details.getPriceCurrencyCode());

        JsonObject extra = StoveGson.gson.fromJson(purchase.getOriginalJson(), JsonObject.class);
        extra.addProperty("market", "google");
        extra.addProperty("order_id", orderRestoreInfoEntity.getOrderId());
        extra.addProperty("payload", orderRestoreInfoEntity.getPayload());
        if (purchaseForm.ordinal() == PurchaseForm.Gift.ordinal() || purchaseForm.ordinal() == PurchaseForm.GiftNick.ordinal()) {
            extra.addProperty("r_member_no", receiverMemberNo);
            extra.addProperty("r_nickname_no", receiverNickNameNo);
        } else {
            extra.addProperty("r_member_no", -1);
            extra.addProperty("r_nickname_no", -1);
        }
        root.add("extra", extra);
        StoveLogBridge.getInstance(context).sendFixedAction(StoveLogBridge.ActionType.ACTION_PURCHASE, StoveGson.gson.toJson(root), null, -1);
    }

    /**
     * API 36. Only a logged-in guest (account type 0) can link an account. The requested type maps
     * to the login screen with "stove_transfer" true: 1→20, 0→19, 2→30, and 3→22 with the email
     * and password. Any other type gives 39002.
     */
    private void linkAccount(final Context _mContext, final String requestId, final JSONObject params) {
        int accountType = -1;

        if (Stove.isInitialize() == false) {
            StoveToast.showDevToast(_mContext, "linkAccount", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39005, "No Initialized"));
            return;
        } else if (Stove.isLogin() == false) {
            StoveToast.showDevToast(_mContext, "linkAccount", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39006, "No Logged in"));
            return;
        } else if (Stove.getAccountType() != 0) {
            StoveToast.showDevToast(_mContext, "linkAccount", 39025, "Unsupported Account type");
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39025, "Unsupported Account type"));
            return;
        }

        if (params != null && params.has("account_type")) {
            if (params.has("account_type")) {
                accountType = params.optInt("account_type");
            }
        } else {
            StoveToast.showDevToast(_mContext, "linkAccount", 39002, "Invalid Param");
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39002, "Invalid Param"));
            return;
        }

        try {
            if (accountType == 1) {
                JSONObject newObj = new JSONObject();
                newObj.put("ui_num", 20);
                newObj.put ("stove_transfer", true);
                displayPalmpleUI(_mContext, requestId, "com.palmple.action.LAUNCHUI", newObj.toString());

            } else if (accountType == 0) {
                JSONObject newObj = new JSONObject();
                newObj.put("ui_num", 19);
                newObj.put ("stove_transfer", true);
                displayPalmpleUI(_mContext, requestId, "com.palmple.action.LAUNCHUI", newObj.toString());

            } else if (accountType == 2) {
                JSONObject newObj = new JSONObject();
                newObj.put("ui_num", 30);
                newObj.put ("stove_transfer", true);
                displayPalmpleUI(_mContext, requestId, "com.palmple.action.LAUNCHUI", newObj.toString());

            } else if (accountType == 3) {
                if (params == null || TextUtils.isEmpty(params.optString("email"))
                        || TextUtils.isEmpty(params.optString("password"))) {
                    StoveToast.showDevToast(_mContext, "linkAccount", 39002, "Invalid Param");
                    StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39002, "Invalid Param"));
                    return;
                } else {
                    String email = params.optString("email");
                    String password = params.optString("password");

                    JSONObject newObj = new JSONObject();
                    newObj.put("ui_num", 22);
                    newObj.put ("stove_transfer", true);
                    newObj.put("email", email);
                    newObj.put("password", password);
                    displayPalmpleUI(_mContext, requestId, "com.palmple.action.LAUNCHUI", newObj.toString());
                }
            } else {
                StoveToast.showDevToast(_mContext, "linkAccount", 39002, "Invalid Param");
                StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39002, "Invalid Param"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playerProFile(final Context context, final String requestId, final JSONObject param){
        // API 500 is handled entirely by StovePlayerProfiles.
        StovePlayerProfiles.playerProFile(context, requestId, param);
    }

    private void statsRecord(final Context context, final String requestId, final JSONObject param){
        // API 600 is handled entirely by StoveStats.
        StoveStats.statsRecord(context, requestId, param);
    }


    /**
     * Adds Google Play prices to the server's item list. If setup fails or there is nothing to
     * query, the list is reported unchanged and the helper disposed. Otherwise the SKUs are
     * queried in batches of 20, and queryMoreInventory sends the single notification when it
     * finishes.
     */
    private void getGoogleItemsPrice(final Context context, final String requestId, final String inAppBillingKey, final GetMarketGameListResult result) {
        final IabHelper iabHelper = new IabHelper(context, inAppBillingKey);
        iabHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult iabResult) {
                if(iabResult.isFailure()) {
                    StoveNotifier.notifyMarketGameList(result);
                    if (iabHelper != null) {
                        iabHelper.dispose();
                    }
                    return;
                }

                List<ItemInfoModel> itemList = result.getContext().getItem_info();

                if (itemList == null || itemList.size() <= 0) {
                    StoveNotifier.notifyMarketGameList(result);
                    if (iabHelper != null) {
                        iabHelper.dispose();
                    }
                    return;
                }

                LinkedList<Map<String, ItemInfoModel>> queryItemQueue = getQueryItemQueue(itemList);
                if(queryItemQueue == null || queryItemQueue.size() <= 0) {
                    StoveNotifier.notifyMarketGameList(result);
                    if (iabHelper != null) {
                        iabHelper.dispose();
                    }
                    return;
                }

                queryMoreInventory(iabHelper, result, itemList, queryItemQueue);
            }
        });
    }

    /**
     * Splits the items into maps of up to 20 entries, keyed by market item id. Example: 45 items
     * give batches of 20, 20 and 5, 40 items give exactly two batches, and no items give an empty
     * queue. Items sharing an id count twice toward 20 but keep only one key.
     */
    private LinkedList<Map<String, ItemInfoModel>> getQueryItemQueue(List<ItemInfoModel> items) {
        int cnt = 0;
        LinkedList<Map<String, ItemInfoModel>> queryItemQueue = new LinkedList<Map<String, ItemInfoModel>>();
        Map<String, ItemInfoModel> enqueueMap = null;
        for (ItemInfoModel itemData : items) {
            if (enqueueMap == null) {
                enqueueMap = new HashMap<String, ItemInfoModel>();
            }
            enqueueMap.put(itemData.getMarket_item_id(), itemData);
            ++cnt;
            if (cnt == 20) {
                queryItemQueue.offer(enqueueMap);
                enqueueMap = null;
                cnt = 0;
            }
        }

        if (cnt > 0) {
            queryItemQueue.offer(enqueueMap);
        }
        return queryItemQueue;
    }

    /**
     * 큐에 담긴 아이템을 20개씩 차례로 질의함.
     */
    private void queryMoreInventory(final IabHelper mHelper, final GetMarketGameListResult result, final List<ItemInfoModel> items, LinkedList<Map<String, ItemInfoModel>> queryItemQueue) {
        // Takes the next batch, queries its details, and writes currency, micro price and the sync
        // flag into each matching item. It then recurses until the queue is empty. A failure
        // partway reports the list with the batches done so far.
        final Map<String, ItemInfoModel> skuInfo = queryItemQueue.poll();
        if (skuInfo != null) {
            mHelper.queryInventoryAsync(false, true, new ArrayList<String>(skuInfo.keySet()), new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {
                    if(iabResult.isFailure()) {
                        StoveNotifier.notifyMarketGameList(result);
                        if (mHelper != null) {
                            mHelper.dispose();
                        }
                        return;
                    }

                    for(SkuDetails sdetail : inventory.getAllSkuDetails()) {
                        ItemInfoModel mappingItem = skuInfo.get(sdetail.getSku());
                        if (mappingItem == null) {
                            continue;
                        }

                        // Each updated item is removed and added again at the end. Example: items
                        // [A, B, C] with prices found for A become [B, C, A].
                        items.remove(mappingItem);
                        mappingItem.setCurrency(sdetail.getPriceCurrencyCode());
                        mappingItem.setPrice(sdetail.getPriceAmountMicros());
                        mappingItem.setIsSyncIAB(true);
                        items.add(mappingItem);
                    }
                    result.getContext().setItem_info(items);

                    if (queryItemQueue.size() == 0) {
                        StoveNotifier.notifyMarketGameList(result);
                        if (mHelper != null) {
                            mHelper.dispose();
                        }
                    } else {
                        queryMoreInventory(mHelper, result, items, queryItemQueue);
                    }
                }
            }); // end mHelper.queryInventoryAsync()
        } else { // sku query가 끝나면 리스너롤 콜 해줌.
            StoveNotifier.notifyMarketGameList(result);
            if (mHelper != null) {
                mHelper.dispose();
            }
        }
    }

    /**
     * Runs only when a billing key is stored and setup succeeds. It sends no notifications; it
     * hands off to the history query with a retry count of 0.
     */
    private static void restoreGoogleStoreByHistory(final Context context, final ArrayList<OrderRestoreInfoEntity> restoreInfoEntities) {
        final String inAppBillingKey = StoveShare.getInAppBillingKey(context);

        if(!StoveUtils.isNull(inAppBillingKey)){
            StoveLogger.d("StoveCore", "mInAppBillingKey != null");

            final IabHelper mHelper = new IabHelper(context, inAppBillingKey);
            mHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);
            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    StoveLogger.d("StoveCore", "IabHelper Setup finished.");

                    if (result.isFailure()) {
                        mHelper.dispose();
                        return;
                    }

                    // start get google store purchased items list
                    StoveLogger.d("StoveCore", "IabHelper Setup successful");
                    queryGooglePurchaseHistory(context, mHelper, 0, restoreInfoEntities);
                }

            });
        }
    }

    public StoveCoreInterface.StoveEventListener getViewListener(){
        return viewListener;
    }

    public void setViewListener(StoveCoreInterface.StoveEventListener listener){
        this.viewListener = listener;
    }

    public StoveCoreInterface.StoveEventListener getCommunityViewListener(){
        return communityViewListener;
    }

    public void setCommunityViewListener(StoveCoreInterface.StoveEventListener listener){
        this.communityViewListener = listener;
    }

    /**
     * A failed query is retried with the count plus one, and the helper is disposed when the count
     * reaches 5. Example: failures at counts 0 to 4 make five attempts. Unlike restoreGoogleStore,
     * there is no three-minute window: each matched entry is confirmed and consumed at once.
     */
    private static void queryGooglePurchaseHistory(final Context context, final IabHelper mHelper, final int retryCount,
                                                   final ArrayList<OrderRestoreInfoEntity> restoreInfoEntities) {
        if (mHelper == null) {
            return;
        }

        if (retryCount >= 5) {
            if (mHelper != null) mHelper.dispose();
            return;
        }

        mHelper.queryPurchaseHistoryAsync(null, null, new IabHelper.QueryInventoryFinishedListener() {

            @Override
            public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {

                StoveLogger.d("StoveCore", "Query inventory finished.");
                if (result.isFailure()) {
                    queryGooglePurchaseHistory(context, mHelper, (retryCount + 1), restoreInfoEntities);
                    return;
                }

                long stoveMemberId = Stove.getMemberNo();
                if (stoveMemberId <= 0) return;

                long currentTimeInMill = System.currentTimeMillis();
                for (final OrderRestoreInfoEntity orderRestoreInfoEntity : restoreInfoEntities) {

                    // An entry whose SKU has no purchase, or whose payload differs from the stored
                    // order id, is removed and skipped.
                    if(inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()) != null && inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getDeveloperPayload() != null){
                        if(!inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getDeveloperPayload().equals(orderRestoreInfoEntity.getOrderId())){
                            StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                            continue;
                        }
                    }else{
                        StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                        continue;
                    }

                    final com.fenvozo.stovesdkcore.iab.google.Purchase purchaseInfo = inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId());
                    final SkuDetails skuDetails = inventory.getSkuDetails(orderRestoreInfoEntity.getMarketItemId());

                    RestoreConfirmOrderLoader mLoader = new RestoreConfirmOrderLoader(context,
                            orderRestoreInfoEntity.getOrderId(), inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getOrderId(),
                            inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getToken(), orderRestoreInfoEntity.getNickNameNo(),
                            orderRestoreInfoEntity.getReceiverMemberNo(), orderRestoreInfoEntity.getSenderNickNameNo(),
                            orderRestoreInfoEntity.getReceiverNickNameNo(), orderRestoreInfoEntity.getPayload(),
                            new LoadTask.OnLoadListener<ConfirmOrderResult>() {

                                @Override
                                public void onLoadSuccess(ConfirmOrderResult result) {
                                    if (result != null) {
                                        int return_code = result.getReturn_code();
                                        String return_message = result.getReturn_message();

                                        if (return_code == 0) {
                                            StoveShare.removePurchaseRestoreInfo(context, result.getContext().getOrderID());
                                            StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), return_code, return_message,
                                                    result.getContext().getOrderID(), result.getContext().getPayload()));

                                            sendStoveLog(context, skuDetails, purchaseInfo, orderRestoreInfoEntity);
                                        }else{
                                            // Only a failed confirm with no context removes the
                                            // entry; other failures keep it for a later restore.
                                            if(result.getContext() == null){
                                                StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFail(int i, String s) {

                                }
                            });
                    mLoader.execute();

                    // Consume the restored item so it can be purchased again
                    try {
                        if(inventory.hasPurchase(orderRestoreInfoEntity.getMarketItemId())){
                            StoveLogger.d("StoveCore", "We have Item. Consuming it.");
                            mHelper.consumeAsync(inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()), new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    StoveLogger.d("StoveCore", "Consumption finished. Purchase: " + purchase + ", result: " + result);
                                    if (result.isSuccess()) {
                                        StoveLogger.d("StoveCore", "Consumption successful. Provisioning.");
                                    }
                                    StoveLogger.d("StoveCore", "End consumption flow.");
                                }
                            });
                        }
                    } catch (Exception e) {
                        StoveLogger.e("StoveCore", "", e);
                    }
                }
            }
        });
    }

    /**
     * Each stored link is JSON with a "url" and an "execute" count. Only entries with a URL and a
     * count of 0 or more are returned. Each one becomes its id, "type" (the URI path), "execute"
     * and "data" (the query parameters). Example: a URL with path "/popup/auto" and query x=1
     * gives type "/popup/auto" and data {"x":"1"}.
     */
    private void getStoveLinkList(Context context, String requestId, int method_type, boolean all, boolean latest, JSONObject requestParam){

        if(!Stove.isInitialize()){
            StoveToast.showDevToast(context, "Get StoveLink", 39005, "No Initialized");
            StoveNotifier.notifyCustom(requestId, method_type, 39005, "No Initialized", null, null);
            return;
        }

        if(!Stove.isLogin()){
            StoveToast.showDevToast(context, "Get StoveLink", 39006, "No Login State.");
            StoveNotifier.notifyCustom(requestId, method_type, 39006, "No Login State.", null, null);
            return;
        }

        JSONArray jsonArray = new JSONArray();

        if(all){
            Map<String, String> allStoveLinkList = StoveShare.getStoveLinkList(context);

            if(allStoveLinkList != null && allStoveLinkList.size() > 0){

                Iterator<String> allListIt = allStoveLinkList.keySet().iterator();

                while (allListIt.hasNext()){
                    String key = allListIt.next();
                    String linkString = allStoveLinkList.get(key);

                    String deepLinkUrl = null;
                    int executeCount = -1;

                    if(!StoveUtils.isNull(linkString)){
                        try {
                            JSONObject jsonObject = new JSONObject(linkString);
                            deepLinkUrl = jsonObject.optString("url", null);
                            executeCount = jsonObject.optInt("execute", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if(!StoveUtils.isNull(deepLinkUrl) && executeCount > -1){

                        Uri uri = Uri.parse(deepLinkUrl);

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("stovelink_id", key);
                            jsonObject.put("type", uri.getPath());
                            jsonObject.put("execute", executeCount);

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                JSONObject subJsonObject = new JSONObject();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        subJsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                jsonObject.put("data", subJsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonObject);
                    }
                }

                // An empty array is still code 0 when links are stored but none passed the filter.
                // -1 is used only when nothing is stored.
                StoveNotifier.notifyCustomArray(requestId, 302, 0, "Success", "stovelink", jsonArray);
            }else{
                StoveNotifier.notifyCustomArray(requestId, 302, -1, "does not exist data", "stovelink", jsonArray);
            }
        }else{
            if(latest){
                Map<String, String> lateStoveLinkList = StoveShare.getStoveLinkList(context);

                if(lateStoveLinkList != null && lateStoveLinkList.size() > 0){

                    // "Latest" means the greatest key in string order. Example: keys "9" and "10"
                    // give "9".
                    SortedSet<String> lateStoveLinkKeys = new TreeSet<String>(lateStoveLinkList.keySet());
                    String key = lateStoveLinkKeys.last();

                    String linkString = lateStoveLinkList.get(key);

                    String deepLinkUrl = null;
                    int executeCount = -1;

                    if(!StoveUtils.isNull(linkString)){
                        try {
                            JSONObject jsonObject = new JSONObject(linkString);
                            deepLinkUrl = jsonObject.optString("url", null);
                            executeCount = jsonObject.optInt("execute", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if(!StoveUtils.isNull(deepLinkUrl) && executeCount > -1){

                        Uri uri = Uri.parse(deepLinkUrl);

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("stovelink_id", lateStoveLinkKeys.last());
                            jsonObject.put("type", uri.getPath());
                            jsonObject.put("execute", executeCount);

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                JSONObject subJsonObject = new JSONObject();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        subJsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                jsonObject.put("data", subJsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonObject);
                    }
                    // Code 0 is reported even when the chosen entry is filtered out, leaving an
                    // empty array.
                    StoveNotifier.notifyCustomArray(requestId, 300, 0, "Success", "stovelink", jsonArray );
                }else{
                    StoveNotifier.notifyCustomArray(requestId, 300, -1, "does not exist data", "stovelink", jsonArray);
                }
            }else{
                if(requestParam != null){
                    String stovelink_id = requestParam.optString("stovelink_id", null);
                    if(!StoveUtils.isNull(stovelink_id)){
                        String stoveLink = StoveShare.getStoveLink(context, false, stovelink_id);

                        String deepLinkUrl = null;
                        int executeCount = -1;

                        if(!StoveUtils.isNull(stoveLink)){
                            try {
                                JSONObject jsonObject = new JSONObject(stoveLink);
                                deepLinkUrl = jsonObject.optString("url", null);
                                executeCount = jsonObject.optInt("execute", -1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(!StoveUtils.isNull(deepLinkUrl) && executeCount > -1){

                            Uri uri = Uri.parse(deepLinkUrl);

                            JSONObject jsonObject = new JSONObject();

                            try {
                                jsonObject.put("stovelink_id", stovelink_id);
                                jsonObject.put("type", uri.getPath());
                                jsonObject.put("execute", executeCount);

                                Set<String> params = uri.getQueryParameterNames();
                                if(params != null){
                                    Iterator<String> iterator = params.iterator();
                                    JSONObject subJsonObject = new JSONObject();
                                    while (iterator.hasNext()){
                                        String paramKey = iterator.next();
                                        try {
                                            subJsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    jsonObject.put("data", subJsonObject);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            jsonArray.put(jsonObject);
                        }
                        // Code 0 is returned even when no link is stored under that id. -1 is used
                        // only when the id itself is empty.
                        StoveNotifier.notifyCustomArray(requestId, 301, 0, "Success", "stovelink", jsonArray);
                    }else{
                        StoveNotifier.notifyCustomArray(requestId, 301, -1, "does not exist data", "stovelink", jsonArray);
                    }
                }else{
                    StoveNotifier.notifyCustom(requestId, method_type, 39002, "Invalid Param", null, null);
                }
            }
        }
    }

    /**
     * API 303. The stored link's URI path picks the action: "/popup/auto" (8), "/popup/manual"
     * (9), "/popup/gamenews" (3), "/popup/event" (1), "/community/open" (200) or "/coupon". Query
     * parameters are copied into the request. Success is reported once a URL exists, even for an
     * unknown path, and the action reports its own result separately.
     */
    private void executeStoveLink(Context context, String requestId, JSONObject requestParam){
        if(!Stove.isInitialize()){
            StoveToast.showDevToast(context, "Execute StoveLink", 39005, "No Initialized");
            StoveNotifier.notifyCustom(requestId, 303, 39005, "No Initialized", null, null);
            return;
        }

        if(!Stove.isLogin()){
            StoveToast.showDevToast(context, "Execute StoveLink", 39006, "No Login State.");
            StoveNotifier.notifyCustom(requestId, 303, 39006, "No Login State.", null, null);
            return;
        }

        if(requestParam != null){
            String stovelink_id = requestParam.optString("stovelink_id", null);
            // When this is true, the link is deleted after it runs.
            boolean notifyRemove = requestParam.optBoolean("remove_after_execute", false);

            if(!StoveUtils.isNull(stovelink_id)){
                String stoveLink = StoveShare.getStoveLink(context, true, stovelink_id);

                String deepLinkUrl = null;
                int executeCount = -1;

                if(!StoveUtils.isNull(stoveLink)){
                    try {
                        JSONObject jsonObject = new JSONObject(stoveLink);
                        deepLinkUrl = jsonObject.optString("url", null);
                        executeCount = jsonObject.optInt("execute", -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if(!StoveUtils.isNull(deepLinkUrl)){
                    Uri uri = Uri.parse(deepLinkUrl);

                    JSONObject jsonObject = new JSONObject();
                    if(uri != null){
                        if(uri.getPath().equalsIgnoreCase("/popup/auto")){
                            try {
                                jsonObject.put("ui_num", 8);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);

                        }else if(uri.getPath().equalsIgnoreCase("/popup/manual")){
                            try {
                                jsonObject.put("ui_num", 9);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);
                        }else if(uri.getPath().equalsIgnoreCase("/popup/gamenews")){
                            try {
                                jsonObject.put("ui_num", 3);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);
                        }else if(uri.getPath().equalsIgnoreCase("/popup/event")){
                            try {
                                jsonObject.put("ui_num", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);
                        }else if(uri.getPath().equalsIgnoreCase("/community/open")){
                            // The base URL is "COMMUNITY_STOVE_LINK_BASE_URL" whenever that key
                            // exists. Otherwise it is built from "COMMUNITY_HOME_URL" as scheme,
                            // "://", host, a port only when the URI has one, and "/". The link's
                            // "url" parameter is appended to that base.
                            HashMap<String, String> stoveConfig = OnlineSetting.getInstance().getConfigInfo();
                            String configUrl = "";
                            if(stoveConfig != null){
                                if(stoveConfig.containsKey("COMMUNITY_STOVE_LINK_BASE_URL")){
                                    configUrl = stoveConfig.get("COMMUNITY_STOVE_LINK_BASE_URL");
                                }else{
                                    if(stoveConfig.containsKey("COMMUNITY_HOME_URL") && !StoveUtils.isNull(stoveConfig.get("COMMUNITY_HOME_URL"))){
                                        Uri mUri = Uri.parse(stoveConfig.get("COMMUNITY_HOME_URL"));
                                        configUrl = mUri.getScheme() + "://" + mUri.getHost();
                                        // Uri.getPort returns -1 when the URI names no port, so
                                        // the ":" part is then left out.
                                        if(mUri.getPort() > 0){
                                            configUrl += ":" + mUri.getPort();
                                        }
                                        configUrl += "/";
                                    }
                                }
                            }

                            try {
                                jsonObject.put("ui_num", 200);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        if(paramKey.equalsIgnoreCase("url")){
                                            jsonObject.put("community_load_url", configUrl + uri.getQueryParameter(paramKey));
                                        }else{
                                            jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);
                        }else if(uri.getPath().equalsIgnoreCase("/coupon")){
                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        // The link's "pin" parameter is renamed to "coupon_id",
                                        // the key requestCoupon expects.
                                        if(paramKey.equalsIgnoreCase("pin")){
                                            jsonObject.put("coupon_id", uri.getQueryParameter(paramKey));
                                        }else{
                                            jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            requestCoupon(context, requestId, jsonObject);
                        }

                        if(notifyRemove){
                            StoveShare.removeStoveLink(context, false, new String[]{stovelink_id});
                        }

                        StoveNotifier.notifyCustomString(requestId, 303, 0, "Success", "stovelink_id", stovelink_id);
                    }
                }else{
                    // Reached when the link is missing or has no URL.
                    StoveNotifier.notifyCustomString(requestId, 303, -1, "does not exist data", "stovelink_id", "");
                }
            }else{
                StoveNotifier.notifyCustom(requestId, 303, 39002,
                        "Invalid Param", null, null);
            }
        }else{
            StoveNotifier.notifyCustom(requestId, 303, 39002,
                    "Invalid Param", null, null);
        }
    }

    /**
     * API 304 removes the ids in "remove_keys", and API 305 removes every stored link. Both return
     * the ids StoveShare reports as removed. An empty result is -1 "does not exist data".
     */
    private void removeStoveLink(Context context, String requestId, boolean all, JSONObject requestParam){
        if(!Stove.isInitialize()){
            StoveToast.showDevToast(context, "Remove StoveLink", 39005, "No Initialized");
            StoveNotifier.notifyCustom(requestId, all ? 305 : 304, 39005, "No Initialized", null, null);
            return;
        }

        if(!Stove.isLogin()){
            StoveToast.showDevToast(context, "Remove StoveLink", 39006, "No Login State.");
            StoveNotifier.notifyCustom(requestId, all ? 305 : 304, 39006, "No Login State.", null, null);
            return;
        }

        if(all){
            Set<String> set = StoveShare.removeStoveLink(context, true, null);
            JSONArray jsonArray = new JSONArray();
            if(set != null){
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()){
                    jsonArray.put(iterator.next());
                }
            }

            if(jsonArray.length() > 0){
                StoveNotifier.notifyCustomArray(requestId, 305, 0, "Success", "stovelink_ids", jsonArray);
            }else{
                StoveNotifier.notifyCustomArray(requestId, 305, -1, "does not exist data", "stovelink_ids", jsonArray);
            }
        }else{
            if(requestParam != null){
                JSONArray stoveLinkIds = requestParam.optJSONArray("remove_keys");
                if(stoveLinkIds != null && stoveLinkIds.length() > 0){

                    String[] keys = new String[stoveLinkIds.length()];
                    for(int i = 0; i < stoveLinkIds.length(); i++){
                        // Non-string entries are converted to text by optString, and a null entry
                        // becomes "".
                        keys[i] = stoveLinkIds.optString(i, "");
                    }

                    Set<String> resultSet = StoveShare.removeStoveLink(context, false, keys);
                    JSONArray jsonArray = new JSONArray();
                    if(resultSet != null){
                        Iterator<String> iterator = resultSet.iterator();
                        while (iterator.hasNext()){
                            jsonArray.put(iterator.next());
                        }
                    }

                    if(jsonArray.length() > 0){
                        StoveNotifier.notifyCustomArray(requestId, 304, 0, "Success", "stovelink_ids", jsonArray);
                    }else{
                        StoveNotifier.notifyCustomArray(requestId, 304, -1, "does not exist data", "stovelink_ids", jsonArray);
                    }
                }else{
                    StoveNotifier.notifyCustom(requestId, 304,
                            39002, "Invalid Param", null, null);
                }
            }else{
                StoveNotifier.notifyCustom(requestId, 304,
                        39002, "Invalid Param", null, null);
            }
        }
    }

    /**
     * Logs the call, then starts the activity only when the intent is non-null.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns the transaction unchanged for a null fragment, so the commit then does nothing.
     */
    public static FragmentTransaction safedk_FragmentTransaction_remove_c838f3415a4b70d4fcb5afa6df3561e3(FragmentTransaction fragmentTransaction, Fragment fragment) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/FragmentTransaction;->remove(Landroid/app/Fragment;)Landroid/app/FragmentTransaction;");
        if (fragment == null) {
            return fragmentTransaction;
        }
        FragmentTransaction remove = fragmentTransaction.remove(fragment);
        return remove;
    }

	/**
	 * Logs the call. A null intent gives DexBridge's empty object for the Intent type instead of
	 * calling addFlags.
	 */
	public static Intent safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(Intent p0, int p1) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.addFlags(p1);
	}

	/**
	 * Same logging and null handling as addFlags, for a string extra.
	 */
	public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent p0, String p1, String p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putExtra(p1, p2);
	}

	/**
	 * Same logging and null handling, for a boolean extra.
	 */
	public static Intent safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(Intent p0, String p1, boolean p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Z)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putExtra(p1, p2);
	}

	/**
	 * Same logging and null handling, for an int extra; the screen-number extras go through this
	 * one.
	 */
	public static Intent safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(Intent p0, String p1, int p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;I)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putExtra(p1, p2);
	}

	/**
	 * Same logging and null handling, for copying a whole bundle of extras.
	 */
	public static Intent safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(Intent p0, Bundle p1) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putExtras(p1);
	}

	/**
	 * Same logging and null handling, for the parcelable notice list.
	 */
	public static Intent safedk_Intent_putParcelableArrayListExtra_096b34cc15d638d8e580903da2b252b9(Intent p0,
			String p1, ArrayList p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putParcelableArrayListExtra(Ljava/lang/String;Ljava/util/ArrayList;)Landroid/content/Intent;");
		if (p0 == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return p0.putParcelableArrayListExtra(p1, p2);
	}

	/**
	 * Attaches the activity-scoped success listener, or returns null without attaching it when the
	 * task is null.
	 */
	public static Task safedk_Task_addOnSuccessListener_299aa2f4b3f514b05899c5de520be644(Task p0, Activity p1,
			OnSuccessListener p2) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/Task;->addOnSuccessListener(Landroid/app/Activity;Lcom/google/android/gms/tasks/OnSuccessListener;)Lcom/google/android/gms/tasks/Task;");
		if (p0 == null) {
			return null;
		}
		return p0.addOnSuccessListener(p1, p2);
	}

	/**
	 * Loads the auto popup notices and shows them, either as an overlay fragment on the current
	 * activity or as a full screen. It is an inner class so it can share mBackStackListener and
	 * the private displayPalmpleUI. The loader is kept in a field so onLoadSuccess can read its
	 * extra info.
	 */
	private class AutoPopupUtil {
		private Context				context			= null;
		private String				requestId		= null;
		private JSONObject			params			= null;
		private AutoPopupLoader		autoPopupLoader	= null;

		public AutoPopupUtil(Context context, String requestId, JSONObject params) {
			this.context = context;
			this.requestId = requestId;
			this.params = params;
		}

		public void load() {
			autoPopupLoader = new AutoPopupLoader(context, new LoadTask.OnLoadListener<PopupNoticeListInfo>() {
				@Override
				public void onLoadSuccess(PopupNoticeListInfo result) {
					// debug dump
					if (result != null) {
						StoveLogger.d("StoveCore", "[AutoPopupLoader], returnCode : " + result.getReturn_code() + ", returnMessage : " + result.getReturn_message());
						StoveLogger.d("StoveCore", "[AutoPopupLoader], result.getNotice_list().size() : " + (result.getNotice_list() == null ? "null" : result.getNotice_list().size()));
					}

					if (result != null && result.getReturn_code() == 0) {
						if (result.getNotice_list() != null && result.getNotice_list().size() > 0) {
							// Notices are ordered by notice_ord: the ords are sorted, and each
							// position takes the first notice with that ord. Example: ords [3, 1,
							// 2] give the notices in the order 1, 2, 3.
							int[] sortId = new int[result.getNotice_list().size()];
							for (int i = 0; i < result.getNotice_list().size(); i++) {
								sortId[i] = ((NoticeListInfo) result.getNotice_list().get(i)).getNotice_ord();
							}
							Arrays.sort(sortId);

							ArrayList<NoticeListInfo> sortedNotice_list = new ArrayList<NoticeListInfo>();
							for (int i = 0; i < sortId.length; i++) {
								for (int j = 0; j < result.getNotice_list().size(); j++) {
									if (sortId[i] == ((NoticeListInfo) result.getNotice_list().get(j)).getNotice_ord()) {
										sortedNotice_list.add(i, (NoticeListInfo) result.getNotice_list().get(j));
										break;
									}
								}
							}
							Bundle bundle = new Bundle();
							bundle.putString("palmple_requestid", requestId);
							bundle.putParcelableArrayList("notice_list", sortedNotice_list);
							bundle.putString("isManual", "false");

							String launchType = params.optString("launch_type");
							// Overlay mode draws inside the host activity. A transparent,
							// clickable full-size FrameLayout with id stove_content is added to
							// the window root once. Being clickable, it takes the touches so they
							// do not reach the game views below.
							if ("launch_overlay_type".equalsIgnoreCase(launchType)) {
								if (context instanceof Activity) {
									Activity activity = (Activity) context;
									if (activity.findViewById(R.id.stove_content) == null) {
										View stoveContent = new FrameLayout(context);
										stoveContent.setId(R.id.stove_content);
										stoveContent.setClickable(true);
										stoveContent.setBackgroundResource(android.R.color.transparent);
										ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
										FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
										if (stoveContent != null) {
											rootView.addView(stoveContent, params);
										}
									}

									FragmentManager manager = activity.getFragmentManager();
									PopupNoticeAppFragment popupNoticeAppFragment = new PopupNoticeAppFragment();
									if (popupNoticeAppFragment != null) {
										popupNoticeAppFragment.setArguments(bundle);
									}
									FragmentTransaction transaction = manager.beginTransaction();
									// The fragment goes on the back stack so back closes it.
									// commitAllowingStateLoss avoids an exception when the
									// activity has already saved its state.
									transaction.replace(R.id.stove_content, popupNoticeAppFragment, popupNoticeAppFragment.getClass().getSimpleName()).addToBackStack(null).commitAllowingStateLoss();

									if (mBackStackListener == null) {
										mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
											@Override
											public void onBackStackChanged() {
												FragmentManager manager = activity.getFragmentManager();
												// Once the back stack is empty, the overlay
												// container is removed, "Closed UI - 8" is reported,
												// and the listener unregisters itself.
												if (manager.getBackStackEntryCount() < 1) {
													ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
													View stoveContent = activity.findViewById(R.id.stove_content);
													rootView.removeView(stoveContent);
													StoveToast.showDevToast(activity, "LaunchUI", 0, "Closed UI : 8");
													StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - 8",
															8));
													manager.removeOnBackStackChangedListener(this);
													mBackStackListener = null;
												}
											}
										};
										manager.addOnBackStackChangedListener(mBackStackListener);
									}
								}
								else {
									StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
									// Overlay mode needs an Activity. Otherwise -1 "context is not
									// activity" is reported.
									StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, -1, "context is not activity",
											8));
								}
							}
							else {
								// Without overlay mode, StoveActivity shows the sorted list, with
								// isManual "false".
								displayPalmpleUI(context, "com.palmple.action.LAUNCHUI", bundle);
							}
						}
						else {
							// An empty notice list counts as success with nothing shown.
							StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Success",
									8));
						}
					}
					else if (result != null && result.getReturn_code() == -1) {
						// A server code of -1 is also reported as success with no popup.
						StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
						StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Success",
								8));
					}
					else {
						// A null result becomes 39001 "Network Error". Any extra info from the
						// loader goes in brackets in the toast and into the notification.
						int returnCode = (result != null) ? result.getReturn_code() : 39001;
						String returnMessage = (result != null) ? result.getReturn_message() : "Network Error";
						String extraInfo = autoPopupLoader.getExtraInfo();
						if (StoveUtils.isNull(extraInfo)) {
							StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage);
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 8));
						}
						else {
							StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage + "(" + extraInfo + ")");
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 8, extraInfo));
						}
					}
				}

				@Override
				public void onLoadFail(int returnCode, String returnMessage) {
					StoveLogger.w("StoveCore", "[AutoPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);
					StoveToast.showDevToast(context, "LaunchUI", 39001, "Network Error");
					StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39001, "Network Error",
							8));
				}
			});
			LoadManager.startLoad(autoPopupLoader);
		}
	}

	/**
	 * The manual popup works like AutoPopupUtil, but loads a single notice URL and reports UI
	 * number 9.
	 */
	private class ManualPopupUtil {
		private Context				context				= null;
		private String				requestId			= null;
		private JSONObject			params				= null;
		private ManualPopupLoader	manualPopupLoader	= null;

		public ManualPopupUtil(Context context, String requestId, JSONObject params) {
			this.context = context;
			this.requestId = requestId;
			this.params = params;
		}

		public void load(String requestUrl) {
			manualPopupLoader = new ManualPopupLoader(context, requestUrl, new LoadTask.OnLoadListener<PopupNoticeListManualInfo>() {
				@Override
				public void onLoadSuccess(PopupNoticeListManualInfo result) {
					// debug dump
					if (result != null) {
						StoveLogger.d("StoveCore", "[ManualPopupLoader], returnCode : " + result.getReturn_code());
						StoveLogger.d("StoveCore", "[ManualPopupLoader], result.getReturn_url() : " + result.getReturn_url());
					}

					if (result != null && result.getReturn_code() == 0) {
						Bundle bundle = new Bundle();
						bundle.putString("palmple_requestid", requestId);
						// The screen is given the URL returned by the server, with isManual
						// "true", instead of a notice list.
						bundle.putString("noticeUrl", result.getReturn_url());
						bundle.putString("isManual", "true");

						if ("launch_overlay_type".equalsIgnoreCase(params.optString("launch_type"))) {
							if (context instanceof Activity) {
								Activity activity = (Activity) context;
								if (activity.findViewById(R.id.stove_content) == null) {
									View stoveContent = new FrameLayout(context);
									stoveContent.setId(R.id.stove_content);
									stoveContent.setClickable(true);
									stoveContent.setBackgroundResource(android.R.color.transparent);
									ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
									FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
									if (stoveContent != null) {
										rootView.addView(stoveContent, params);
									}
								}

								FragmentManager manager = activity.getFragmentManager();
								PopupNoticeAppFragment popupNoticeAppFragment = new PopupNoticeAppFragment();
								if (popupNoticeAppFragment != null) {
									popupNoticeAppFragment.setArguments(bundle);
								}
								FragmentTransaction transaction = manager.beginTransaction();
								transaction.replace(R.id.stove_content, popupNoticeAppFragment, popupNoticeAppFragment.getClass().getSimpleName()).addToBackStack(null).commitAllowingStateLoss();

								if (mBackStackListener == null) {
									mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
										@Override
										public void onBackStackChanged() {
											FragmentManager manager = activity.getFragmentManager();
											if (manager.getBackStackEntryCount() < 1) {
												ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
												View stoveContent = activity.findViewById(R.id.stove_content);
												rootView.removeView(stoveContent);
												StoveToast.showDevToast(activity, "LaunchUI", 0, "Closed UI : 9");
												// As in the auto popup, the overlay is removed and
												// "Closed UI - 9" is reported once the back stack is
												// empty.
												StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - 9",
														9));
												manager.removeOnBackStackChangedListener(this);
												mBackStackListener = null;
											}
										}
									};
									manager.addOnBackStackChangedListener(mBackStackListener);
								}
							}
							else {
								StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
								StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, -1, "context is not activity",
										9));
							}
						}
						else {
							displayPalmpleUI(context, "com.palmple.action.LAUNCHUI", bundle);
						}
					}
					else if (result != null && result.getReturn_code() == -1) {
						StoveToast.showDevToast(context, "LaunchUI", 0, "Success");
						StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Success",
								9));
					}
					else {
						int returnCode = (result != null) ? result.getReturn_code() : 39001;
						// Any other failure has its message fixed to "Network Error", while the
						// code is the server's or 39001 for a null result.
						String returnMessage = "Network Error";
						String extraInfo = manualPopupLoader.getExtraInfo();
						if (StoveUtils.isNull(extraInfo)) {
							StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage);
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 9));
						}
						else {
							StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage + "(" + extraInfo + ")");
							StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 9, extraInfo));
						}
					}
				}

				@Override
				public void onLoadFail(int returnCode, String returnMessage) {
					StoveLogger.w("StoveCore", "[ManualPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);
					StoveToast.showDevToast(context, "LaunchUI", 39001, "Network Error");
					StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39001, "Network Error",
							9));
				}
			});
			LoadManager.startLoad(manualPopupLoader);
		}
	}

	public String getVersionFacebook() {
		// Returns a constant string; the version is not read from the Facebook SDK at run time.
		return "4.37.0";
	}

	public String getVersionSDKOrigin() {
		// Returns a constant version string for the SDK.
		return "1.9.7.7";
	}
}
