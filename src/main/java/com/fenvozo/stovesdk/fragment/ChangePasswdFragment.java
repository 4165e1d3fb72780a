/*
 * Builds its screen in code and walks a pending login through a password change. The three fields
 * report to passwordCallback, which enables the button only when all of them pass. The button runs
 * checkPassword; its success leads to changePassword, and that success leads to completeLogin.
 * After a 90001 answer, each request runs again once the core token refresh succeeds. Every other
 * failure shows an alert and leaves the screen open for another try. mContext is set in onAttach
 * and cleared in onDestroy.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.loader.CheckPasswordLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import org.json.JSONObject;

/**
 * Password change the server demands at login (account_info.pwd_policy_yn "N"). The login is
 * already saved but not yet reported. The current password is checked with CheckPasswordLoader and
 * the new one set with a PUT to STOVE_SERVER_URL_MEMBER_SET_PASSWORD, as ResetPasswordFragment
 * does; then the pending login completes: the terms screen for a first play, else the login
 * result. Closing abandons the login. Argument: "palmple_requestid".
 */
public class ChangePasswdFragment extends StoveCoreFragment {

    private final String TAG = "ChangePasswdFragment";

    /**
     * The attaching activity; every view on the screen is built with it.
     */
    private Context mContext;
    private String requestId;

    private View vClose;
    private Button btConfirm;
    private StoveEditText etBeforePassword, etAfterPassword, etAfterPasswordConfirm;

    public ChangePasswdFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView builds every view from mContext, and onAttach runs before onCreateView in
        // the fragment lifecycle, so the field is set in time.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            requestId = getArguments().getString("palmple_requestid");
        }

        // The container is not used; the whole view tree is built in code under this frame.
        FrameLayout rootView = new FrameLayout(mContext);
        rootView.addView(drawLayout());
        return rootView;
    }

    private RelativeLayout drawLayout() {
        RelativeLayout rlHome = new RelativeLayout(mContext);
        setHomeLayoutSize(rlHome);
        rlHome.setBackgroundColor(Color.WHITE);

        ScalableLayout slNavigation = new ScalableLayout(mContext, 660, 82);

        ImageView icClose = new ImageView(mContext);
        icClose.setBackgroundResource(R.drawable.navi_close_def);
        slNavigation.addView(icClose, 605.f, 22.f, 30.f, 30.f);

        // The close click goes to this plain view, not to the icon; its area is wider than the
        // icon's, so taps near the icon also count.
        vClose = new View(mContext);
        vClose.setClickable(true);
        vClose.setOnClickListener(onClickListener);
        slNavigation.addView(vClose, 550.f, 0.f, 110.f, 75.f);

        TextView tvTitle = new TextView(mContext);
        tvTitle.setText(R.string.passwordreset_ui_label_pagetitle);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextColor(Color.parseColor("#2e2e2e"));
        tvTitle.setGravity(Gravity.CENTER);
        slNavigation.addView(tvTitle, 100.f, 0.f, 460.f, 75.f);
        slNavigation.setScale_TextSize(tvTitle, 32.f);

        View vLine = new View(mContext);
        vLine.setBackgroundColor(Color.parseColor("#ec6e19"));
        slNavigation.addView(vLine, 0.f, 80.f, 660.f, 2.f);

        ScalableLayout slBody = new ScalableLayout(mContext, 660, 660);

        TextView tvDesc = new TextView(mContext);
        tvDesc.setText(R.string.passwordreset_ui_label_desc);
        tvDesc.setTextColor(Color.parseColor("#222222"));
        tvDesc.setGravity(Gravity.CENTER);
        slBody.addView(tvDesc, 50.f, 100.f, 560.f, 100.f);
        slBody.setScale_TextSize(tvDesc, 28.f);

        etBeforePassword = new StoveEditText(mContext);
        // The current-password field reports its checks to the same passwordCallback as the two
        // new-password fields.
        etBeforePassword.setTypeAndCallback(1, passwordCallback);
        setupPasswordField(etBeforePassword, R.string.accountpassword_ui_label_desc);
        slBody.addView(etBeforePassword, 50.f, 210.f, 560.f, 90.f);
        slBody.setScale_TextSize(etBeforePassword, 26.f);

        // Each new-password field is given the other one, so StoveEditText checks the rules and
        // that both match.
        etAfterPasswordConfirm = new StoveEditText(mContext);
        etAfterPassword = new StoveEditText(mContext);
        etAfterPassword.setCallbackAndPassword(3, passwordCallback, etAfterPasswordConfirm);
        setupPasswordField(etAfterPassword, R.string.passwordreset_ui_input_password);
        slBody.addView(etAfterPassword, 50.f, 310.f, 560.f, 90.f);
        slBody.setScale_TextSize(etAfterPassword, 26.f);

        etAfterPasswordConfirm.setCallbackAndPassword(2, passwordCallback, etAfterPassword);
        setupPasswordField(etAfterPasswordConfirm, R.string.passwordreset_ui_input_passwordretype);
        slBody.addView(etAfterPasswordConfirm, 50.f, 410.f, 560.f, 90.f);
        slBody.setScale_TextSize(etAfterPasswordConfirm, 26.f);

        btConfirm = new Button(mContext);
        btConfirm.setBackgroundResource(R.drawable.selector_common_button);
        btConfirm.setText(R.string.passwordreset_ui_button_confirm);
        btConfirm.setGravity(Gravity.CENTER);
        btConfirm.setTextColor(Color.WHITE);
        // The button starts dimmed and disabled, and passwordCallback keeps it that way until all
        // three fields pass.
        StoveUtils.setAlpha(btConfirm, 0.2F);
        btConfirm.setEnabled(false);
        btConfirm.setOnClickListener(onClickListener);
        slBody.addView(btConfirm, 50.f, 530.f, 560.f, 100.f);
        slBody.setScale_TextSize(btConfirm, 35.f);

        rlHome.addView(slNavigation);
        rlHome.addView(slBody);
        return rlHome;
    }

    private void setupPasswordField(StoveEditText editText, int hintResId) {
        editText.setBackgroundResource(R.drawable.selector_edittext);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding(40, 0, 40, 0);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with a full-screen
        // edit box in landscape.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setHint(hintResId);
        editText.setHintTextColor(Color.parseColor("#c3bfc1"));
        editText.setTextColor(Color.parseColor("#2e2e2e"));
        editText.setSingleLine(true);
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_NO_SUGGESTIONS
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * The confirm button is enabled only while all three fields pass their checks.
     */
    private StoveEditText.StoveEditTextCallback passwordCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            // While drawLayout has not yet created every field and the button, the callback does
            // nothing.
            if (btConfirm == null || etBeforePassword == null || etAfterPassword == null || etAfterPasswordConfirm == null) {
                return;
            }
            boolean ready = etBeforePassword.isChecked() && etAfterPassword.isChecked() && etAfterPasswordConfirm.isChecked();
            // An alpha of 0.2 pairs the dimmed look with the disabled state, and 1.0 pairs with
            // enabled.
            StoveUtils.setAlpha(btConfirm, ready ? 1.0F : 0.2F);
            btConfirm.setEnabled(ready);
        }
    };

    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // vClose abandons the login; btConfirm starts the check and then the change.
            if (view == vClose) {
                cancel();
            } else if (view == btConfirm) {
                checkPassword();
            }
        }
    };

    /**
     * Without the new password the login may not complete, so the saved session is dropped and
     * the login reported as canceled.
     */
    private void cancel() {
        Stove.logout(mContext);
        // The cancel is reported with the original requestId, so the caller that started the login
        // receives the outcome.
        StoveNotifier.notifyLogin(new LoginModel(requestId, 39003, "Task canceled"));
        finish();
    }

    private void checkPassword() {
        // The progress bar is created before each attempt and destroyed at the top of every
        // callback, so a retry after a refresh shows it again.
        StoveProgress.createProgressBar(mContext, true);
        LoadManager.startLoad(new CheckPasswordLoader(getActivity(), etBeforePassword.getText().toString(), new LoadTask.OnLoadListener<BaseResult>() {
            @Override
            public void onLoadSuccess(BaseResult result) {
                StoveProgress.destroyProgressBar();

                // A null result is handled like a network failure.
                if (result == null) {
                    StoveToast.showDevToast(mContext, "CheckPassword", 39001, "Network Error");
                    showAlert(getString(R.string.common_ui_label_networkcontents));
                } else if (result.getReturn_code() == 0) {
                    changePassword();
                } else if (result.getReturn_code() == 10101) {
                    showAlert(getString(R.string.passwordreset_alert_error_passwordmismatch));
                } else if (result.getReturn_code() == 90001) {
                    StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                        @Override
                        public void onComplete(int responseCode, String token, String jsonResult) {
                            // responseCode 0 with a non-empty jsonResult counts as a refreshed
                            // token, and the check runs again with whatever the field holds now.
                            // Anything else ends in the generic network alert.
                            if (responseCode == 0 && !StoveUtils.isNull(jsonResult)) {
                                checkPassword();
                            } else {
                                StoveToast.showDevToast(getActivity(), "CheckPassword", 40000, "Session Error. Check Platform Server.");
                                showAlert(getString(R.string.common_ui_label_networkcontents));
                            }
                        }
                    });
                } else {
                    // Any other code shows the server's own message.
                    StoveToast.showDevToast(getActivity(), "CheckPassword", result.getReturn_code(), result.getReturn_message());
                    showAlert(result.getReturn_message());
                }
            }

            @Override
            public void onLoadFail(int errorCode, String msg) {
                // A loader failure ends in the generic network alert; the code appears only in the
                // developer toast.
                StoveProgress.destroyProgressBar();
                StoveToast.showDevToast(getActivity(), "CheckPassword", errorCode, msg);
                showAlert(getString(R.string.common_ui_label_networkcontents));
            }
        }));
    }

    private void changePassword() {
        StoveProgress.createProgressBar(mContext, true);
        try {
            JSONObject params = new JSONObject();
            // The body carries the member number and the new password; the current password was
            // checked only in the step before.
            params.put("member_no", Stove.getMemberNo());
            params.put("password", etAfterPassword.getText().toString());

            // Method 2 is Volley's Request.Method.PUT, matching the PUT described in the class
            // comment.
            JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, 2,
                    StoveURL.STOVE_SERVER_URL_MEMBER_SET_PASSWORD,
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            StoveProgress.destroyProgressBar();
                            if (response == null) {
                                showAlert(getString(R.string.common_ui_label_networkcontents));
                                return;
                            }

                            int returnCode = StoveUtils.getResultCode(response);
                            if (returnCode == 0) {
                                // The login was held until now; it completes only after the server
                                // accepts the new password.
                                completeLogin();
                            } else if (returnCode == 90001) {
                                StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                    @Override
                                    public void onComplete(int responseCode, String token, String jsonResult) {
                                        // Same refresh rule as in checkPassword; on success the
                                        // change is sent again with the current field text.
                                        if (responseCode == 0 && !StoveUtils.isNull(jsonResult)) {
                                            changePassword();
                                        } else {
                                            StoveToast.showDevToast(getActivity(), "ChangePassword", 40000, "Session Error. Check Platform Server.");
                                            showAlert(getString(R.string.common_ui_label_networkcontents));
                                        }
                                    }
                                });
                            } else {
                                // Any other code shows the server's message and leaves the fields
                                // for another try.
                                showAlert(StoveUtils.getResultMessage(response));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            StoveProgress.destroyProgressBar();
                            StoveLogger.e(TAG, "Change password : " + error);
                            showAlert(getString(R.string.common_ui_label_networkcontents));
                        }
                    });
            // Queued on the shared RequestManager queue; Volley calls the listeners back on the
            // main thread.
            RequestManager.getInstance(mContext).addToRequestQueue(request);
        } catch (Exception e) {
            // If building the JSON or the request throws, the progress bar is removed and the
            // failure is only logged; no alert is shown.
            StoveProgress.destroyProgressBar();
            StoveLogger.e(TAG, "Change password", e);
        }
    }

    /**
     * Completes the login that stopped for the password change, the way the login paths go on
     * once the password policy is met.
     */
    private void completeLogin() {
        AccountInfo accountInfo = Stove.getAccountInfo();
        // When the account marks this as the game's first play, the terms screen runs next through
        // the fragment listener instead of the login being reported.
        if (accountInfo != null && "Y".equals(accountInfo.getGame_first_play_yn())) {
            listener.onReceive(requestId, "com.palmple.action.TERMS", null);
        } else {
            // The inherited notifyLogin reports code 0 with the saved account info.
            notifyLogin(mContext, requestId, 0, "Success", accountInfo);
        }
    }

    private void showAlert(String message) {
        // A detached fragment has no activity to hold the dialog, so the alert is dropped.
        if (getActivity() == null) {
            return;
        }
        // The alert cannot be cancelled and its button has no action: closing it only dismisses it
        // and leaves the form as it was.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.passwordreset_alert_notice_changepassword_button_confirm, null)
                .show();
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard tied to the current-password field before the screen goes away.
        StoveUtils.hideKeyboard(getActivity(), etBeforePassword);
        // Also ends any progress bar still showing if the screen closes mid-request.
        StoveProgress.destroyProgressBar();
        // Dropped so the fragment no longer holds the activity after it is destroyed.
        mContext = null;
        super.onDestroy();
    }
}
