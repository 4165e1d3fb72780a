package com.fenvozo.stovesdkcore.core;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.UnregisterLoader;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.UnregisterModel;
import com.fenvozo.stovesdkcore.models.UnregisterResult;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;

/**
 * 스토브 코어 클래스
 */
public class StoveCore {
    private GoogleApiClient mGoogleApiClient;
    private static boolean isLaunchUICalled = false;
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    // 계정 삭제
    private void unregister(final Context context, final String requestId) {
        final LoadTask.OnLoadListener<UnregisterResult> listener = new LoadTask.OnLoadListener<UnregisterResult>() {
            @Override
            public void onLoadSuccess(UnregisterResult result) {

                if (result != null) {
                    int returnCode = result.getReturn_code();
                    String returnMessage = result.getReturn_message();

                    // Only a zero return code clears local login state; every other code leaves
                    // the account signed in on the device.
                    if (returnCode == 0) {
                        // If no account is cached any more, the method returns without logging out
                        // or notifying, so the caller gets no unregister callback in this case.
                        if (Stove.getAccountInfo() == null) {
                            return;
                        }

                        // For account type 9, access is revoked on a GoogleApiClient built here.
                        // Revocation runs in onConnected, after connect() at the end of this
                        // block, and the client is disconnected once revokeAccess reports a
                        // status.
                        if (Stove.getAccountType() == 9) {
                            GoogleSignInOptions gso = safedk_GoogleSignInOptions$Builder_build_5170d822a0d3ec4c60661cf561d7dd67(
                                    safedk_GoogleSignInOptions$Builder_init_7a637a04e4d65e140019c564dcb447bf(
                                            safedk_getSField_GoogleSignInOptions_DEFAULT_SIGN_IN_5adaf95c93af85a47314ebf493501051()));
                            // The client is kept in a field because the connection and result
                            // callbacks read it later. A second unregister before the first
                            // connects would overwrite it, and the earlier callbacks would then
                            // revoke and disconnect through the newer client.
                            mGoogleApiClient = safedk_GoogleApiClient$Builder_build_2b289535861af168c5dbfc4efb0273c1(
                                    safedk_GoogleApiClient$Builder_addConnectionCallbacks_344275bf0e4407606367f7aaac32f57c(
                                            SpecialsBridge.googleApiClientBuilder_addApi(new GoogleApiClient.Builder(context), Auth.GOOGLE_SIGN_IN_API, gso),
                                            new GoogleApiClient.ConnectionCallbacks() {
                                        @Override
                                        public void onConnected(Bundle bundle) {
                                            StoveLogger.d("StoveCore", "onConnected");
                                            safedk_PendingResult_setResultCallback_0a980a96f2fd77f4ec07da893c8b27b5(
                                                    safedk_GoogleSignInApi_revokeAccess_d055a5fc5cb2e1f772c3ea09a797eaf3(
                                                            safedk_getSField_GoogleSignInApi_GoogleSignInApi_0b577078b874048990dbe09ed1e97a77(),
                                                            mGoogleApiClient),
                                                    new ResultCallback<com.google.android.gms.common.api.Status>() {
                                                        @Override
                                                        public void onResult(@NonNull com.google.android.gms.common.api.Status status) {
                                                            // The client is disconnected whatever the revoke
                                                            // status, so a failed revoke does not hold the
                                                            // connection open.
                                                            safedk_GoogleApiClient_disconnect_3b70e12cc8a4812bfff70a9936b1fc91(mGoogleApiClient);
                                                        }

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

                                        // When the auth SDK is switched off this returns null, and
                                        // the setResultCallback wrapper then skips registration,
                                        // so no disconnect follows.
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

                                        public static void safedk_PendingResult_setResultCallback_0a980a96f2fd77f4ec07da893c8b27b5(PendingResult p0,
                                                ResultCallback p1) {
                                            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/PendingResult;->setResultCallback(Lcom/google/android/gms/common/api/ResultCallback;)V");
                                            if (p0 == null) {
                                                return;
                                            }
                                            p0.setResultCallback(p1);
                                        }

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

                            safedk_GoogleApiClient_connect_e94ed8f7f48bbfa4f36b34877974cb2f(mGoogleApiClient);
                        }

                        // Local logout runs straight after connect() without waiting for the
                        // revoke result, so the caller is notified before revocation finishes.
                        Stove.afterLogout(context);

                        // The success notification carries the server's own code and message
                        // unchanged.
                        StoveNotifier.notifyUnregister(new UnregisterModel(requestId, returnCode, returnMessage));
                    } else if (returnCode == 11236
                            || returnCode == 90001) { // access token refresh
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int code, String message, String accessToken) {
                                // A zero code alone is not enough, because an empty or null token
                                // would send the retry out with the same stale session.
                                if (code == 0 && !StoveUtils.isNull(accessToken)) {
                                    // Retrying re-runs the whole unregister request with a fresh
                                    // listener, so one successful token refresh leads to exactly
                                    // one more server call; if the server keeps answering with a
                                    // refresh code, each round refreshes again, because no retry
                                    // counter is kept.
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
                    // A null result body is reported like a session failure, with the fixed code
                    // 40000, so the caller always gets exactly one notification.
                    StoveToast.showDevToast(context, "Unregister", 40000, "Session Error. Check Platform Server.");
                    StoveNotifier.notifyUnregister(new UnregisterModel(requestId, 40000, "Session Error. Check Platform Server."));
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                // Transport or loader failures pass the loader's code and message through
                // unchanged.
                StoveToast.showDevToast(context, "Unregister", errorCode, errorMessage);
                StoveNotifier.notifyUnregister(new UnregisterModel(requestId, errorCode, errorMessage));
            }

            // Each builder wrapper returns null when it receives null, so a null anywhere in the
            // chain ends with a null client, and connect() then does nothing.
            public static GoogleApiClient.Builder safedk_GoogleApiClient$Builder_addConnectionCallbacks_344275bf0e4407606367f7aaac32f57c(GoogleApiClient.Builder p0,
                    GoogleApiClient.ConnectionCallbacks p1) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/GoogleApiClient$Builder;->addConnectionCallbacks(Lcom/google/android/gms/common/api/GoogleApiClient$ConnectionCallbacks;)Lcom/google/android/gms/common/api/GoogleApiClient$Builder;");
                if (p0 == null) {
                    return null;
                }
                return p0.addConnectionCallbacks(p1);
            }

            public static GoogleApiClient safedk_GoogleApiClient$Builder_build_2b289535861af168c5dbfc4efb0273c1(GoogleApiClient.Builder p0) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/GoogleApiClient$Builder;->build()Lcom/google/android/gms/common/api/GoogleApiClient;");
                if (p0 == null) {
                    return null;
                }
                return p0.build();
            }

            public static void safedk_GoogleApiClient_connect_e94ed8f7f48bbfa4f36b34877974cb2f(GoogleApiClient p0) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/common/api/GoogleApiClient;->connect()V");
                if (p0 == null) {
                    return;
                }
                p0.connect();
            }

            // When the auth SDK is disabled this returns an empty options object instead of null,
            // so the builder chain above goes on.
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

            // Unlike the build and DEFAULT_SIGN_IN wrappers, this one returns null when the auth
            // SDK is disabled; the build wrapper then calls build() on that null.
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
        // Unregister is asynchronous. Every result reaches the listener above, which always sends
        // exactly one notifyUnregister, apart from the missing-account return and the refresh
        // retry path.
        LoadTask loadTask = new UnregisterLoader(context, 0, listener);
        LoadManager.startLoad(loadTask);
    }


    /**
     * Notify Login State
     */
    private void notifyLogin(Context context, String requestId, int resultCode, String message, AccountInfo accountInfo, ArrayList<CharacterInfoList> characterInfoList) {
        // Update info is read before the branch but is attached only to a successful login
        // notification.
        UpdateInfo updateInfo = Stove.getUpdateInfo();

        // A null account means the login failed, and the caller receives just the code and
        // message.
        if (accountInfo == null) {
            StoveToast.showDevToast(context, "Login", resultCode, message);

            StoveNotifier.notifyLogin(new LoginModel(requestId, resultCode, message));
        } else {
            // The refresh token and login type are stored before the notification, so a listener
            // that reads them back sees this login.
            StoveShare.setLoginRefreshToken(context, accountInfo.getRefresh_token());
            StoveShare.setLoginType(context, accountInfo.getAccount_type());

            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccountType(accountInfo.getAccount_type());

            // Account types 1, 10, 2, 9 and 6 are added to the recent-login list. Type 0 keeps its
            // refresh token in a separate guest slot. Any other type is stored in neither place.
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
        StoveLogger.d("StoveCore", "Stove Stop()");
    }

    /**
     * CORE에 대한 ON Start 함수 입니다.
     */
    private void start(final Context activity, final String sharedInfo) {
        StoveLogger.d("StoveCore", "Stove Start()");

    }

    /**
     * CORE에 대한 ON Resume 함수 입니다.
     */
    private void resume(final Context context) {
        StoveLogger.d("StoveCore", "Stove Resume()");

        // Permission metadata is reloaded on every resume, so changes made while paused are picked
        // up.
        loadPermissionMetaData(context);

        if (Stove.isInitialize()) {
            StoveLogger.d("StoveCore", "LoginState : " + Stove.isLogin());
            if (Stove.isLogin()) {
                // The heartbeat service runs only while logged in. The billing-restore flag is
                // read first and then set to true, so a restore that was disabled is skipped once,
                // on this resume only.
                StoveServiceUtil.getInstance().enableHeartbeatService(context.getApplicationContext(), true, Stove.canRestoreBilling());
                Stove.setRestoreBilling(true);
            }
        }

        // The flag is cleared on resume, so it affects only the one pause that comes from opening
        // the launch UI.
        isLaunchUICalled = false;
    }

    /**
     * Core에 대한 ON Pause 함수입니다.
     */
    private void pause(final Context context) {
        StoveLogger.d("StoveCore", "Stove Pause()");

        if (Stove.isInitialize()) {
            StoveLogger.d("StoveCore", "LoginState : " + Stove.isLogin());
            // Opening the launch UI pauses the host activity; the heartbeat is kept running then,
            // so the session stays alive while the SDK's own activity is showing.
            if (Stove.isLogin() && !isLaunchUICalled) {
                StoveServiceUtil.getInstance().disableHeartbeatService(context.getApplicationContext());
            }
        }

        // The pause log is sent whether or not the SDK is initialized or logged in.
        StoveLogBridge.getInstance(context).sendPause();
    }

    /**
     * CORE에 대한 ON Destroy 함수 입니다.
     */
    private void destroy(Context context) {
        StoveLogger.d("StoveCore", "Stove Destroy() : " + Stove.isInitialize());
        if (Stove.isInitialize()) {
            Thread.setDefaultUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
            // Dropping the stored handler lets it be set again if the SDK is initialized again.
            mUncaughtExceptionHandler = null;
            Stove.destroy(context);
        } else {
            // 초기화되지 않은 상태이면 프로세스를 종료합니다.
            Stove.destroy(context);
            // The process is killed first, and System.exit follows as a second step in case the
            // kill does not end it at once.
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
        // UI number 98 selects the permission screen inside the launch activity.
        showLAUNCHUI(context, 98, requestId, message);
    }


    /**
     * LAUNCH UI 를 노출시킵니다.
     * @param context {@link Context}
     */
    private static void showLAUNCHUI(Context context, int ui_number, String requestId, String message){
    try {
        // The activity class is looked up by name at runtime. If it is absent, the exception is
        // caught below and no UI is shown.
        Intent intent = new Intent(context, Class.forName("com.fenvozo.stovesdk.activity.StoveActivity"));
        // NEW_TASK is needed because the context may not be an Activity. CLEAR_TOP reuses an
        // existing instance instead of stacking a new one.
        safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", ui_number);

        // Null extras are left out rather than stored as null, so the activity can tell that they
        // are absent.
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
        StoveLogger.d("StoveCore", "displayPalmpleUI()");
        // The same extra keys as the launch intent are used, and type is carried under the message
        // key.
        Bundle bundle=new Bundle();

        if(requestId != null) {
            bundle.putString("palmple_requestid", requestId);
        }

        if(type != null) {
            bundle.putString("palmple_message", type);
        }

        displayPalmpleUI(context, uiNumber, bundle);
    }
}
