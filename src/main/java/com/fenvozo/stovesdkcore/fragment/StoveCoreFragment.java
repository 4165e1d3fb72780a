/*
 * Base fragment for the SDK's screens. It gives subclasses fragment-transaction helpers and runs
 * several server-backed flows: retrying login after an update is cancelled, logout, unregister,
 * password lookup, and delivering login results. Each flow ends by routing a sub-action string to
 * the host activity through onFragmentEventListener, or by publishing a model through
 * StoveNotifier and finishing the host activity. Shared state is the listener cast from the host
 * in onAttach, the LoginPresenter built in onCreate, and a GoogleApiClient rebuilt whenever a
 * type-9 account logs out or unregisters. Attach and create must run before any request method,
 * and onDestroy tears down the presenter, pending loads and the progress bar.
 */
package com.fenvozo.stovesdkcore.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.FindPasswordLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.LogoutLoader;
import com.fenvozo.stovesdkcore.loader.UnregisterLoader;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.ChangeUserModel;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LogoutModel;
import com.fenvozo.stovesdkcore.models.LogoutResult;
import com.fenvozo.stovesdkcore.models.UnregisterModel;
import com.fenvozo.stovesdkcore.models.UnregisterResult;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONObject;

/**
 * STOVE SDK 공통 프레그먼트
 */

public class StoveCoreFragment extends Fragment {
    /**
     * Tag passed to StoveLogger for the notice, update and Google connection debug lines.
     */
    private final String TAG = "StoveCoreFragment";
    /**
     * Host activity cast in onAttach; every onReceive call below reaches it, so the host must
     * implement onFragmentEventListener or the cast throws ClassCastException.
     */
    protected onFragmentEventListener listener;
    /**
     * Created in onCreate and released in onDestroy; requestUpdateCancel uses it to re-run
     * auto-login and to save the returned tokens.
     */
    private LoginPresenter mPresenter;
    /**
     * Replaced on each successful logout or unregister of a type-9 account; the connection
     * callbacks read this field rather than a local, so they act on whichever client was stored
     * last.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Casts getActivity(), so the same rule as the Activity overload holds: the host activity must
     * implement the listener interface.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (onFragmentEventListener)getActivity();
    }

    /**
     * Older attach callback; assigns the same listener from the passed activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (onFragmentEventListener)activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the host activity, so onAttach must already have run; setUseUI(true) is
        // applied once here for every later presenter call.
        mPresenter = new LoginPresenter(getActivity());
        mPresenter.setUseUI(true);
    }

    /**
     * Replaces the container's content and records a named back-stack entry, so Back restores the
     * previous fragment; commit is asynchronous and applies on the main thread later.
     */
    protected void replaceFragment(int container, Fragment fragment, String name) {
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.addToBackStack(name);
        fragmentTransaction.commit();
    }

    /**
     * Pops the current entry before adding the new one, so the new fragment takes the current
     * one's place and Back skips it; both operations are queued and run in order.
     */
    protected void replaceFragmentWithPopBackStack(int container, Fragment fragment, String name) {
        getFragmentManager().popBackStack();
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.addToBackStack(name);
        fragmentTransaction.commit();
    }

    /**
     * No back-stack entry, so the replaced fragment cannot be returned to with Back.
     */
    protected void replaceFragment(int container, Fragment fragment) {
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Adds on top of what the container already shows; Back removes only the added fragment.
     */
    protected void addFragment(int container, Fragment fragment, String name) {
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(container, fragment);
        fragmentTransaction.addToBackStack(name);
        fragmentTransaction.commit();
    }

    /**
     * Always targets the SDK's fixed container and names the entry after the fragment's class,
     * e.g. a LoginFragment instance gets the entry "LoginFragment".
     */
    protected void replaceFragment(@NonNull Fragment fragment) {
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.palmple_container, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    protected void requestUpdateCancel(Context context, String actionId) {
        // Login state is cleared first, so it stays false on every path until a later success
        // saves new login info.
        Stove.setLogin(false);
        // 초기화 여부 체크
        if(!Stove.isInitialize()) {
            // Uninitialized SDK reports 39005 through both the dev toast and the login notifier,
            // then stops before any network call.
            StoveToast.showDevToast(context, "Login", 39005, "No Initialized");
            // 미초기화 적용
            StoveNotifier.notifyLogin(new LoginModel(actionId, 39005, "No Initialized"));
            return;
        }

        // Re-runs auto-login; the handler branches only on return_code, with 0, 11239, 10172 and
        // 10122 handled specially and all other codes shown as an alert.
        mPresenter.requestAutologin(false, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first so no branch below leaves the progress bar on screen.
                StoveProgress.destroyProgressBar();
                // optInt yields 0 when return_code is absent, so a response without it takes the
                // success branch.
                int returnCode = response.optInt("return_code");
                String returnMessage = response.optString("return_message");
                JSONObject accountJson = response.optJSONObject("account_info");

                // Stays null when account_info is missing; the branches below check it before use.
                AccountInfo accountInfo = null;
                if (accountJson != null) {
                    accountInfo = StoveGson.gson.fromJson(accountJson.toString(), AccountInfo.class);
                }
                if (returnCode == 0) { // if login success
                    if(accountInfo == null) {
                        // Success without account data hands control to the host as START with no
                        // payload.
                        listener.onReceive(actionId, "com.palmple.action.START", null);
                    } else {
                        // Tokens are saved before the notice/update check, so they are kept even
                        // when a notice or update screen is shown instead of finishing login.
                        mPresenter.saveLoginInfo(accountInfo, Long.parseLong(response.optString("expires_in")), response.optString("access_token"), response.optString("refresh_token"));
                        // A notice or required update has already been sent to the host when this
                        // returns true, so no further screen is chosen.
                        if (!checkNotice(actionId, response)) {
                            // 비밀번호 갱신이 필요한 계정
                            if ("N".equals(accountInfo.getPwd_policy_yn())) {
                                // Checked before the terms flag, so an account needing both goes
                                // to CHANGE_PASSWD first.
                                listener.onReceive(actionId, "com.palmple.action.CHANGE_PASSWD", null);
                            } else if ("Y".equals(accountInfo.getGame_first_play_yn())) { // 첫 로그인, 이용약관 동의
                                listener.onReceive(actionId, "com.palmple.action.TERMS", null);
                            } else {
                                // show toast & create model
                                notifyLogin(context, actionId, returnCode, returnMessage, accountInfo);
                            }
                        }
                    }
                } else if(returnCode == 11239) {
                    // Defaults to -1 when the response has no account_info; the alert receives
                    // that value as is.
                    long member_no = -1;
                    if(accountInfo != null){
                        member_no = accountInfo.getMember_no();
                    }
                    final String access_token = response.optString("access_token");
                    // Uses the access token from this response, not the saved one, because this
                    // branch saves nothing.
                    StoveUtils.showSleepAccountAlert(getActivity(), member_no, access_token, true, returnMessage, new StoveUtils.OnSleepAccountListener() {
                        @Override
                        public void onAwake(int code, String message) {
                            if (code == 0) { // 휴면회원해제 성공시
                                // Success restarts the whole flow, which clears login state again
                                // and repeats the auto-login request.
                                requestUpdateCancel(context, actionId);
                            } else {
                                // Code 39003 and empty messages produce no alert; the Facebook
                                // logout below still runs for every nonzero code.
                                if (code != 39003 && !TextUtils.isEmpty(message)) {
                                    StoveUtils.showAlert(context, "", message);
                                }
                                // The Facebook SDK is initialized on demand so LoginManager can be
                                // used for logout.
                                if (!FacebookSdk.isInitialized()) {
                                    FacebookSdk.sdkInitialize(getContext().getApplicationContext());
                                }
                                LoginManager loginManager = LoginManager.getInstance();
                                if (loginManager != null) {
                                    loginManager.logOut();
                                }
                            }
                        }
                    });
                } else if(returnCode == 10172) {
                    // Falls back to the stored member number when the response lacks account_info.
                    long member_no = accountInfo != null ? accountInfo.getMember_no() : Stove.getMemberNo();
                    String withdrawalDate = response.optString("withdrawal_dt");
                    StoveUtils.showUnregisterAccountAlert(getActivity(), member_no, response.optString("access_token"), actionId, withdrawalDate, new StoveUtils.OnUnregistAccountListener() {
                        @Override
                        public void onUnregistCancel(int code, String message) {
                            if(code == 0) {
                                // Success restarts the flow with the same context and action id.
                                requestUpdateCancel(context, actionId);
                            } else {
                                // 재로그인 실패
                                notifyLogin(getContext(), actionId, code, message, null);
                            }
                        }

                        @Override
                        public void onUnregistManualLogin() {
                            // Same Facebook logout as the sleep-account branch, but initialized
                            // with the passed context.
                            if (!FacebookSdk.isInitialized()) {
                                FacebookSdk.sdkInitialize(context);
                            }
                            LoginManager loginManager = LoginManager.getInstance();
                            if (loginManager != null) {
                                loginManager.logOut();
                            }
                        }
                    });
                } else if(returnCode == 10122) {
                    // The ban notice payload goes to the host, possibly null when notice_info is
                    // absent.
                    listener.onReceive(actionId, "com.palmple.action.BAN", response.optJSONObject("notice_info"));
                    return;
                } else {
                    // Any other code only shows a non-cancelable alert; neither the listener nor
                    // the notifier is called on this path.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(returnMessage);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.register_ui_button_confirm, null);
                    builder.show();
                }
            }
        });
    }

    /**
     * 공지사항, 업데이트 체크
     * @param actionID - 호출 API
     * @param response - 응답 results JSONObject
     * @return 공지/업데이트 여부
     */
    protected boolean checkNotice(String actionID, JSONObject response) {
        // Notice wins over update: a response carrying both notice_info and update_info sends only
        // NOTICE.
        final JSONObject noticeInfo = response.optJSONObject("notice_info");
        if (noticeInfo != null) {
            StoveLogger.d(TAG, "NoticeMessage!!");
            listener.onReceive(actionID, "com.palmple.action.NOTICE", noticeInfo);
            return true;
        }

        final JSONObject updateInfo = response.optJSONObject("update_info");
        if (updateInfo != null) {
            // optInt gives 0 when update_code is missing, which matches neither case below.
            final int update_code = updateInfo.optInt("update_code");
            // Code 2 always shows the update; code 1 shows it only if the user has not cancelled
            // before, e.g. update_code 1 after a cancel returns false and login continues.
            if ((update_code == 2) || (update_code == 1 && !Stove.getUpdateCancelState())) {
                StoveLogger.d(TAG, "UpdateMessage!!");
                listener.onReceive(actionID, "com.palmple.action.UPDATE", updateInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * 로그아웃 요청
     * @param context - context
     * @param actionID - 호출 API
     */
    protected void requestLogout(final Context context, final String actionID) {
        // Progress shown here is dismissed in both loader callbacks.
        StoveProgress.createProgressBar(context, false);

        LoadManager.startLoad(new LogoutLoader(context, new LoadTask.OnLoadListener<LogoutResult>(){
            @Override
            public void onLoadSuccess(LogoutResult result) {
                StoveProgress.destroyProgressBar();
                // 계정 정보가 없으면 후처리하지 않는다.
                if(Stove.getAccountInfo() == null) { return; }
                // 구글 계정은 구글 로그인도 로그아웃한다.
                if(Stove.getAccountType() == 9){
                    // Default sign-in options, matching only the basic sign-in scope for the
                    // signOut call.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    // A fresh client exists only to sign out: connect, signOut on connection, then
                    // disconnect once the result arrives.
                    mGoogleApiClient = new GoogleApiClient.Builder(context)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(@Nullable Bundle bundle) {
                                    StoveLogger.d(TAG, "onConnected");
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                                            new ResultCallback<Status>() {
                                                @Override
                                                public void onResult(@NonNull Status status) {
                                                    mGoogleApiClient.disconnect();
                                                }
                                            }
                                    );
                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                    StoveLogger.d(TAG, "onConnectionSuspended " + i);
                                }
                            })
                            .build();
                    // Connection is asynchronous, so the Google sign-out finishes after the local
                    // logout, the notifier call and possibly the activity finish below.
                    mGoogleApiClient.connect();
                }
                // Local session cleanup happens before the notifier call, so listeners see the
                // logged-out state.
                Stove.afterLogout(context);
                StoveToast.showDevToast(context, "Logout", 0, "Success");
                StoveNotifier.notifyLogout(new LogoutModel(actionID, 0, "Success"));

                // getActivity() is null after detach, so the finish is skipped then.
                if(getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }

            @Override
            public void onLoadFail(int errCode, String message) {
                // Failure leaves local login state untouched and only shows the loader's message.
                StoveProgress.destroyProgressBar();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.register_ui_button_confirm, null);
                builder.show();
            }
        }));
    }

    /**
     * 회원탈퇴 요청
     * @param context - context
     * @param actionID - 호출 API
     */
    protected void requestUnregister(final Context context, final String actionID) {
        // Progress is dismissed at the start of both loader callbacks.
        StoveProgress.createProgressBar(context, false);
        LoadManager.startLoad(new UnregisterLoader(context, 0, new LoadTask.OnLoadListener<UnregisterResult>() {
            @Override
            public void onLoadSuccess(UnregisterResult result) {
                StoveProgress.destroyProgressBar();
                // A null result is treated as a network failure and shows a fixed message.
                if (result != null) {

                    int return_code = result.getReturn_code();
                    String return_message = result.getReturn_message();
                    // Only code 0 clears the session; any other code keeps the account logged in
                    // and shows the server's message.
                    if (result.getReturn_code() == 0) {
                        // 계정 정보가 없으면 후처리하지 않는다.
                        if(Stove.getAccountInfo() == null)
                            return;

                        // 구글 계정은 구글 접근 권한을 해제한다.
                        if(Stove.getAccountType() == 9){
                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                            mGoogleApiClient = new GoogleApiClient.Builder(context)
                                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                        @Override
                                        public void onConnected(@Nullable Bundle bundle) {
                                            StoveLogger.d(TAG, "onConnected");
                                            // revokeAccess drops the app's Google grant rather
                                            // than only signing out.
                                            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                                                    new ResultCallback<Status>() {
                                                        @Override
                                                        public void onResult(@NonNull Status status) {
                                                            mGoogleApiClient.disconnect();
                                                        }
                                                    }
                                            );
                                        }

                                        @Override
                                        public void onConnectionSuspended(int i) {
                                            StoveLogger.d(TAG, "onConnectionSuspended " + i);
                                        }
                                    })
                                    .build();
                            mGoogleApiClient.connect();
                        }

                        // Same teardown order as logout: clear local state, toast, notify, then
                        // finish the host.
                        Stove.afterLogout(context);
                        StoveToast.showDevToast(context, "Unregister", return_code, return_message);
                        // The server's code and message are forwarded, so listeners receive 0 and
                        // the success message here.
                        StoveNotifier.notifyUnregister(new UnregisterModel(actionID, return_code, return_message));
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(return_message);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.register_ui_button_confirm, null);
                        builder.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Network Error");
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.register_ui_button_confirm, null);
                    builder.show();
                }
            }

            @Override
            public void onLoadFail(int errCode, String message) {
                StoveProgress.destroyProgressBar();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.register_ui_button_confirm, null);
                builder.show();
            }
        }));
    }

    /**
     * The caller's listener receives the loader result; this method shows progress but does not
     * dismiss it, so that listener must call StoveProgress.destroyProgressBar.
     */
    protected void requestFindPassword(Context context, String accountId, LoadTask.OnLoadListener<BaseResult> listener) {

        // Progress uses the host activity while the loader uses the passed context.
        StoveProgress.createProgressBar(getActivity(), false);
        LoadManager.startLoad(new FindPasswordLoader(context, accountId, listener));
    }

    /**
     * Publishes a login or change-user result; isChange selects ChangeUserModel through
     * notifyBaseModel instead of LoginModel. Without account data only code and message are sent
     * and the activity stays open; with account data it persists tokens, builds LoginInfo and
     * finishes the host.
     */
    protected void notifyLogin(Context context, boolean isChange, String actionID, int returnCode, String returnMessage, AccountInfo accountInfo) {
        // Read once up front so the model built below carries the current update info.
        final UpdateInfo updateInfo = Stove.getUpdateInfo();
        if(accountInfo == null) {
            StoveToast.showDevToast(context, isChange? "Change User":"Login", returnCode, returnMessage);
            if(isChange) {
                StoveNotifier.notifyBaseModel(new ChangeUserModel(actionID, returnCode, returnMessage));
            } else {
                StoveNotifier.notifyLogin(new LoginModel(actionID, returnCode, returnMessage));
            }
        } else {
            final LoginInfo loginInfo = new LoginInfo();
            // The refresh token and account type are stored before the type split, so each account
            // type saves them.
            StoveShare.setLoginRefreshToken(context, accountInfo.getRefresh_token());
            StoveShare.setLoginType(context, accountInfo.getAccount_type());
            loginInfo.setAccountType(accountInfo.getAccount_type());

            final int accountType = accountInfo.getAccount_type();
            // Types 1, 2, 9, 6 and 10 go to the recent-login list, type 0 stores a guest refresh
            // token, and any other type gets neither.
            if(accountType == 1 || accountType == 2 || accountType == 9 || accountType == 6 || accountType == 10){
                StoveLoginInfoManager.addRecentLoginInfo(getActivity(), accountInfo, true);
            } else if(accountType == 0) {
                StoveShare.setGuestRefreshToken(context, accountInfo.getRefresh_token());
            }

            // Null or empty member ids are normalized to an empty string, so listeners never
            // receive null here.
            if(TextUtils.isEmpty(accountInfo.getMemberId())) {
                loginInfo.setMemberId("");
            } else {
                loginInfo.setMemberId(accountInfo.getMemberId());
            }
            loginInfo.setMemberNo(accountInfo.getMember_no());
            loginInfo.setNickname(accountInfo.getAccount_nickname());
            loginInfo.setProfileImgUrl(accountInfo.getProfile_img_url());
            loginInfo.setGame_access_token(accountInfo.getGame_access_token());
            loginInfo.setEmail(accountInfo.getEmail());
            loginInfo.setEmail_verify_yn(accountInfo.getEmail_verify_yn());

            StoveToast.showDevToast(context, isChange? "Change User":"Login", returnCode, returnMessage);
            if(isChange) {
                // Character list is read from Stove at send time, not from the response.
                StoveNotifier.notifyBaseModel(new ChangeUserModel(actionID, returnCode, returnMessage, loginInfo, updateInfo, Stove.getCharacterInfoList()));
            } else {
                StoveNotifier.notifyLogin(new LoginModel(actionID, returnCode, returnMessage, loginInfo, updateInfo, Stove.getCharacterInfoList()));
            }

            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().finish();
            }
        }
    }

    /**
     * Shortcut for the plain login case, with isChange false.
     */
    protected void notifyLogin(Context context, String actionID, int returnCode, String returnMessage, AccountInfo accountInfo) {
        notifyLogin(context, false, actionID, returnCode, returnMessage, accountInfo);
    }

    /**
     * Compares the default display's pixel sizes; a square display counts as portrait.
     */
    protected boolean isNowLandscape() {
        DisplayMetrics size = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(size);
        int width = size.widthPixels;
        int height = size.heightPixels;

        return width > height;
    }

    /**
     * Sizes the layout as a centered square 89% of the shorter screen side, because landscape uses
     * height and portrait uses width; e.g. 1080x1920 portrait gives 1080 - 118.8 = 961.2,
     * truncated to 961 pixels.
     */
    protected void setHomeLayoutSize(RelativeLayout rl) {
        DisplayMetrics size = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(size);

        int leftright = 0;

        if(isNowLandscape())
            leftright = (int)(size.heightPixels - (size.heightPixels * 0.11));
        else
            leftright = (int)(size.widthPixels - (size.widthPixels * 0.11));

        // FrameLayout params, so the layout's parent must be a FrameLayout or layout fails with
        // ClassCastException.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(leftright, leftright, Gravity.CENTER);
        rl.setLayoutParams(params);
    }

    /**
     * Only forwards to the superclass; subclasses override it to handle their own results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes the host at once, or retries once after 1000 ms on the main looper; if the activity
     * is still missing or finishing then, nothing happens.
     */
    protected void finish() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        } else {
            // 액티비티가 아직 없으면 잠시 후 다시 시도한다.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Presenter, pending loads and progress are released before the superclass call, so no
        // loader callback outlives the screen through LoadManager.
        mPresenter.destroy();
        LoadManager.cancel();
        StoveProgress.destroyProgressBar();
        super.onDestroy();
    }

    /**
     * Callback the host implements: actionID is the caller's API id, subActionID is one of the
     * action strings above, and obj is a notice, update or ban JSONObject, or null.
     */
    public interface onFragmentEventListener {
        void onReceive(String actionID, String subActionID, Object obj);
    }
}
