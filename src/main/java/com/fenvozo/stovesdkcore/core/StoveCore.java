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

/**
 * Entry point that routes numbered API calls and reports every outcome through StoveNotifier,
 * never through return values, except for the request id.
 */
public class StoveCore {
    public static final String TAG = "StoveCore";
    private static boolean isLaunchUICalled;

    public StoveCoreInterface.StoveEventListener viewListener;
    public StoveCoreInterface.StoveEventListener communityViewListener;
    private GoogleApiClient mGoogleApiClient;
    private LoginPresenter mPresenter;
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    private FragmentManager.OnBackStackChangedListener mBackStackListener = null;

    public void addStoveObserver(StoveNotifier.StoveObserver observer) {
        StoveNotifier.addStoveObserver(observer);
    }

    /**
     * The application context is stored rather than the Activity, so the notifier does not hold
     * the Activity after it is destroyed.
     */
    public void onCreate(Activity activity) {
        StoveNotifier.setContext(activity.getApplicationContext());
    }

    /**
     * Auto login is considered possible whenever a refresh token is stored. Whether it is still
     * valid is not checked here.
     */
    public boolean getAutoLoginStatus(Context context) {
        String token = StoveShare.getLoginRefreshToken(context);
        return !TextUtils.isEmpty(token);
    }


    /**
     * This flag is static, so only one permission dialog is shown at a time across all instances
     * and both overloads. It is cleared only when OK is pressed.
     */
    private static boolean isShowNeedPermDlg = false;
    /**
     * Shows the permission-denied dialog. When the user confirms, either the Activity finishes or
     * API 11 is reported as failed, depending on the configured permission check action.
     */
    public void showNeedPermissionDialog(final Context context) {
        if(isShowNeedPermDlg) return;
        isShowNeedPermDlg = true;

        try{
            String msg = Stove.getPermDenyMsg();
            // Falls back to the bundled message, which uses the app label, when no custom deny
            // message has been configured.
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
                    // A non-Activity context cannot be finished, so nothing is reported after the
                    // dialog closes in that case.
                    if(context instanceof Activity){

                        if("finish".equalsIgnoreCase(Stove.getPermCheckAction())) {
                            ((Activity) context).finish();
                        }   else if(!"finish".equalsIgnoreCase(Stove.getPermCheckAction())) {
                            StoveNotifier.notifyBaseModel(new BaseResult(11, "", -1, "Fail"));
                        }

                    }

                }
            });
            // The dialog is not cancelable, so the OK button is the only way to close it and reset
            // the flag.
            dlg.setCancelable(false);
            dlg.show();
        } catch (Exception e) {

        }
    }


    /**
     * Variant used after a permission request. Failures are reported as API 13 with the caller's
     * request id, and the extra dismiss listener runs after the OK handler closes the dialog.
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
            // setOnDismissListener on AlertDialog.Builder exists only from API 17. On older
            // devices the dismiss listener is silently skipped.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                dlg.setOnDismissListener(onDismissListener);
            }
            dlg.show();
        } catch (Exception e) {
            StoveLogger.e(TAG, "Dialog show Error", e);
        }
    }

    /**
     * Reports whether one permission is granted. A missing "permission" key yields 39002. The
     * context must be an Activity because of the cast below, which invoke checks before calling.
     */
    public void hasGrantedPermission(Context context, String requestId, JSONObject params) {
        if(params == null || !params.has("permission")) {
            StoveNotifier.notifyBaseModel(new BaseResult(12, requestId, 39002, "Invalid Param"));
            return ;
        }

        String permissionKey = params.optString("permission");
        // isAuto is true when the system would show a rationale. It is also true when the SDK has
        // never recorded a request for this permission, so a permanently denied permission is the
        // only case that reports false.
        boolean isAuto = ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permissionKey);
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
     * Returns the subset of the given permissions that are currently denied, in input order. A
     * null list is treated as empty, so the result is then always empty.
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
     * Handles the system permission result. It always ends by finishing the Activity, unless the
     * Activity is already null or finishing, in which case only a failure is reported.
     */
    public void requestPermissionsResult(final Activity activity, boolean isCustomNeedPermDlg, final String requestId, String[] grantPermissions, int[] grantResults) {
        final ArrayList<String> deniedPermission = new ArrayList<>();
        // Each index is read inside its own try block, so a results array shorter than the
        // permissions array skips the extra names instead of aborting the loop.
        for(int i=0; i< grantPermissions.length; i++) {
            try {
                String permissionKey = grantPermissions[i];
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermission.add(permissionKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This check comes after collecting the denials because the Activity is needed for both
        // the dialog and finish().
        if (activity == null || activity.isFinishing()) {
            StoveNotifier.notifyBaseModel(new BaseResult(13, requestId, -1, "Activity is Null or Finished"));
            return;
        }

        // Without a custom dialog, the SDK dialog is shown first. The denied list is reported, and
        // the Activity finished, only after that dialog is dismissed.
        if(deniedPermission.size() > 0 && !isCustomNeedPermDlg) {
            showNeedPermissionDialog(activity, requestId, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    JSONObject deniedJson = new JSONObject();
                    try {
                        // Same payload shape as the custom-dialog branch below: api_id 13,
                        // return_code -1 and the array of denied permission names.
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

                    // The dialog's OK handler may already have finished the Activity when the
                    // action is "finish", hence the guard.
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
            // No denials, including an empty permissions array, count as success.
            StoveNotifier.notifyBaseModel(new BaseResult(13, requestId,0, "Success"));
            if(!activity.isFinishing())
                activity.finish();
        }
    }

    public boolean checkPermission(final Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, null);
    }

    /**
     * Returns true when nothing needs requesting. If any permission is denied, the request is
     * started and false is returned, and the outcome then arrives through
     * requestPermissionsResult. While the denial dialog is up, no request is made and true is
     * returned.
     */
    public boolean checkPermission(final Activity activity, int requestCode, List<String> append) {
        List<String> needRequestPermissions = listDeniedPermission(activity, append);

        if (needRequestPermissions.size() > 0 && !isShowNeedPermDlg) {
            ActivityCompat.requestPermissions(activity, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), requestCode);
            return false;
        }

        return true;
    }

    /**
     * Dispatches by API number. Ids not listed in the switch (for example 14, 27, 28, 32 and 35)
     * are ignored without any notification.
     */
    public void invoke(final Context context, final int apiID, final JSONObject json, String requestId) {
        StoveLogger.i(TAG, "invoke_" + apiID + "/requestId_" + requestId);

        // Recorded before dispatch, so handlers and the results they report see the current API
        // number and request id.
        setApiNumber(apiID, requestId);
        switch (apiID) {
            case 0:
                initialize(context, requestId, json);
                break;
            case 1:
                // Login entry points (1, 16, 29, 36) record which API started the login.
                Stove.setLoginAPIID(apiID);
                // A null payload is replaced with an empty object, so autoLogin never receives
                // null.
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
                // Permission APIs need an Activity. Both rejections are reported under API 11,
                // even for call 12.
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
                    StoveNotifier.notifyBaseModel(new BaseResult(11, requestId, -1, "Context instance is only Activity."));
                }
                break;
            case 13:
                // The payload is forwarded as a string, or as null when absent.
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
                // The two flags select among the three list variants for 300, 301 and 302.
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
                removeStoveLink(context, requestId, false, json);
                break;
            case 305:
                removeStoveLink(context, requestId, true, json);
                break;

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
        return invoke(context, apiID, null);
    }

    /**
     * Generates a new request id, dispatches with it and returns it, so the caller can match the
     * later notification.
     */
    public String invoke(Context context, int apiID, JSONObject json) {
        final String requestId = Packet.nextID();
        invoke(context, apiID, json, requestId);
        return requestId;
    }


    // Lifecycle calls (9991-9995) leave the current API number and request id untouched.
    public void setApiNumber(int apiID, String requestId) {
        if (apiID == 9991 ||
                apiID == 9992 ||
                apiID == 9993 ||
                apiID == 9994 ||
                apiID == 9995)
            return;
        Stove.setApiNumber(apiID);
        Stove.setRequestId(requestId);
    }

    private void gdsInfo(Context context, String requestId) {
        // Initialization is checked before login, so an uninitialized SDK always reports 39005
        // rather than 39006.
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "gdsInfo", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(102, requestId, 39005, "No Initialized"));
            return;
        }

        // A negative member number means no one is logged in.
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "gdsInfo", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(102, requestId, 39006, "No Logged in"));
            return;
        }

        String gdsInfo = StoveShare.getGdsInfo(context);
        // The stored info must parse as a JSON object. Empty or unparsable data falls through to
        // the generic Fail result.
        if(!TextUtils.isEmpty(gdsInfo)) {
            try {
                JSONObject json = new JSONObject();
                json.put("request_id", requestId);
                json.put("api_id", 102);
                json.put("return_code", 0);
                json.put("return_message", "Success");
                json.put("gds_info", new JSONObject(gdsInfo));
                StoveNotifier.notifyHelpMessage(json);

                // Returns here so that success is not followed by the Fail notification below.
                return;
            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }

        StoveNotifier.notifyBaseModel(new BaseResult(102, requestId, -1, "Fail"));
    }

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
            // The result is delivered asynchronously by FeedBridge, using the request id and
            // api_id placed in params.
            FeedBridge.getInstance().issueOnlineAccessToken(context, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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


     private void androidPermissionCheck(Activity activity, String requestId, JSONObject json) {
        // The request code defaults to 0 when "stove_permission_request_id" is absent.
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

                // Each appended permission is marked as requested before asking, which is what
                // later makes hasGrantedPermission report isAuto from the rationale.
                StoveShare.setPermissionChecked(activity, permission);
            }
        }

        boolean isChecked = checkPermission(activity, requestCode, appendPermissions);
        // Success is reported here only when nothing needed requesting. Otherwise the result comes
        // from requestPermissionsResult.
        if(isChecked) {
            StoveNotifier.notifyBaseModel(new BaseResult(11, requestId, 0, "Success"));
        }
    }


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

        // A stale access token is refreshed first. A failed refresh or empty token becomes error
        // 40000.
        if(Stove.isValidAccessToken(context)) {
            getPushInternalLoad(context, requestId);
        } else {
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

    private void getPushInternalLoad(final Context context, final String requestId) {
        // A null result from the loader is treated as a session error, 40000.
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
                        // Only a success result carries the is_active state.
                        StoveNotifier.notifyGetPush(new GetPushModel(requestId, errorCode, errorMessage, result.isIs_active()));
                        break;
                    // Session errors: refresh the access token and retry
                    case 11236:
                    case 90001:
                        // After a successful refresh, the load is retried by recursion. Each
                        // further session error triggers another refresh, with no counter, so
                        // retries stop only when a refresh fails or a non-session code arrives.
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
                        break;
                    default:
                        StoveToast.showDevToast(context, "GetPushState", errorCode, errorMessage);
                        StoveNotifier.notifyGetPush(new GetPushModel(requestId, errorCode, errorMessage));
                        break;
                }
            }
            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                // Transport failures are passed through with the loader's own code and message.
                StoveToast.showDevToast(context, "GetPushState", errorCode, errorMessage);
                StoveNotifier.notifyGetPush(new GetPushModel(requestId, errorCode, errorMessage));
            }
        }));
    }

}
