/*
 * Builds, entirely in code, a two-step screen for changing the signed-in member's password. The
 * first panel takes the current password and sends it to CheckPasswordLoader; a zero return code
 * calls displayConfirmPassword, which hides that panel and shows the second one. The second panel
 * takes the new password twice and posts it with Volley through RequestManager. On success it
 * removes the recent login info, reports the result through StoveNotifier and finishes. Both steps
 * handle return code 90001 by refreshing the access token and calling themselves again. The isBack
 * flag is set to true just before a back press is forwarded to the activity.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ToggleButton;

import com.android.volley.NetworkResponse;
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
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.loader.CheckPasswordLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import org.json.JSONObject;

public class ResetPasswordFragment extends StoveCoreFragment {

    /**
     * Log tag passed to every StoveLogger call in this class.
     */
    private final String TAG = "ResetPasswordFragment";

    /**
     * Set in onAttach and used as the context for every view built here, so layout code must run
     * after attach. It is cleared in onDestroy.
     */
    private Context mContext;
    private TextView tvTitle;
    private View vBack;
    private View vClose;
    /**
     * Both panels sit in the same root layout. The display methods keep exactly one of them
     * visible, and the confirm panel starts GONE.
     */
    private ScalableLayout slBeforePassword, slConfirmPassword;//기존 암호 화면, 변경 암호 화면
    private Button btBeforeConfirm, btConfirm;
    private TextView btFindPassword;
    private StoveEditText etBeforePassword, etAfterPassword, etAfterPasswordConfirm;
    /**
     * Read twice in resetPassword: once to add logout_type ALL to the request, and again in the
     * success path to choose which dialog branch runs.
     */
    private ToggleButton checkBoxAfterConfirm;

    /**
     * This Activity overload of onAttach is the only place mContext is assigned.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * The inflater, container and saved state are not used; the whole tree is built by layoutInit
     * inside a plain FrameLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoveLogger.d(TAG, "ResetPasswordFragment onCreate()");
        FrameLayout rootView = new FrameLayout(mContext);
        layoutInit(rootView);
        return rootView;
    }

    /**
     * Builds the white root layout holding the navigation bar and both panels. Each ScalableLayout
     * child is placed with left, top, width and height in that layout's design units, here 660 by
     * 82 for the bar. The units are scaled to the real size, so these numbers stay fixed whatever
     * the screen.
     */
    private RelativeLayout drawLayout() {
        RelativeLayout rlHome = new RelativeLayout(mContext);
        setHomeLayoutSize(rlHome);
        rlHome.setBackgroundColor(Color.WHITE);

        ScalableLayout slNavigation = new ScalableLayout(mContext, 660, 82);

        // The back icon is only 30 by 30 at (25, 22). The clickable vBack view added next covers
        // 110 by 75 from the corner, so the touch area is much larger than the icon.
        ImageView icBack = new ImageView(mContext);
        icBack.setBackgroundResource(R.drawable.navi_back_def);
        if (icBack != null) {
            slNavigation.addView(icBack, 25.f, 22.f, 30.f, 30.f);
        }

        vBack = new View(mContext);
        vBack.setClickable(true);

        if (vBack != null) {
            slNavigation.addView(vBack, 0.f, 0.f, 110.f, 75.f);
        }
        // vBack is handled by the shared onClickListener, which treats it differently depending on
        // which panel is showing.
        vBack.setOnClickListener(onClickListener);

        // The close control mirrors the back control on the right edge. The icon sits at x 605,
        // and the touch view spans x 550 to 660, the full width of the bar.
        ImageView icClose = new ImageView(mContext);
        icClose.setBackgroundResource(R.drawable.navi_close_def);
        if (icClose != null) {
            slNavigation.addView(icClose, 605.f, 22.f, 30.f, 30.f);
        }

        vClose = new View(mContext);
        vClose.setClickable(true);

        if (vClose != null) {
            slNavigation.addView(vClose, 550.f, 0.f, 110.f, 75.f);
        }
        vClose.setOnClickListener(onClickListener);

        // The title fills the gap between the two touch areas, x 100 to 560. It is limited to one
        // ellipsized line so long text cannot run under them; displayConfirmPassword and
        // displayBeforePassword later swap its text.
        tvTitle = new TextView(mContext);
        tvTitle.setText(R.string.accountpassword_ui_label_pagetitle);
        tvTitle.setMaxLines(1);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextColor(Color.parseColor("#2e2e2e"));
        tvTitle.setGravity(Gravity.CENTER);

        if (tvTitle != null) {
            slNavigation.addView(tvTitle, 100.f, 0.f, 460.f, 75.f);
        }
        slNavigation.setScale_TextSize(tvTitle, 32.f);

        // A 2-unit line at y 80 fills the bottom of the 82-unit-high bar.
        View vLine = new View(mContext);
        vLine.setBackgroundColor(Color.parseColor("#ec6e19"));
        if (vLine != null) {
            slNavigation.addView(vLine, 0.f, 80.f, 660.f, 2.f);
        }

        // Both panels are built here so their fields are assigned before the null-guarded addView
        // calls below. They are added after the bar, in the order first step, then second step.
        drawBeforePassword();
        drawConfirmPassword();

        if (slNavigation != null) {
            rlHome.addView(slNavigation);
        }

        if (slBeforePassword != null) {
            rlHome.addView(slBeforePassword);
        }

        if (slConfirmPassword != null) {
            rlHome.addView(slConfirmPassword);
        }

        return rlHome;
    }

    /**
     * Builds the first-step panel in a 660-by-660 design space. It holds an icon, a description,
     * the current-password field, a confirm button that starts disabled, and a link to the
     * find-password flow.
     */
    private void drawBeforePassword() {
        slBeforePassword = new ScalableLayout(mContext, 660, 660);

        ImageView img = new ImageView(mContext);
        img.setBackgroundResource(R.drawable.icon_11);

        if (slBeforePassword != null && img != null) {
            slBeforePassword.addView(img, 290.f, 140.f, 80.f, 80.f);
        }

        TextView tvDesc = new TextView(mContext);
        tvDesc.setText(R.string.accountpassword_ui_label_desc);
        tvDesc.setTextColor(Color.parseColor("#2e2e2e"));
        tvDesc.setGravity(Gravity.CENTER);

        if (tvDesc != null) {
            slBeforePassword.addView(tvDesc, 50.f, 240.f, 560.f, 50.f);
        }
        slBeforePassword.setScale_TextSize(tvDesc, 30.f);

        etBeforePassword = new StoveEditText(mContext);
        // Registers beforePasswordCallback, which re-evaluates the confirm button every time the
        // field reports its check state.
        etBeforePassword.setTypeAndCallback(1, beforePasswordCallback);
        etBeforePassword.setBackgroundResource(R.drawable.selector_edittext);
        etBeforePassword.setGravity(Gravity.CENTER_VERTICAL);
        etBeforePassword.setPadding(40, 0, 40, 0);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with a full-screen
        // editor in landscape, so the field stays in view.
        etBeforePassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etBeforePassword.setHint(R.string.passwordreset_ui_input_password);
        etBeforePassword.setTextColor(Color.parseColor("#2e2e2e"));
        etBeforePassword.setSingleLine(true);
        // The keyboard offers no suggestions and keeps no learned words.
        etBeforePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The transformation masks typed characters; the input type alone does not control what
        // the view draws.
        etBeforePassword.setTransformationMethod(new PasswordTransformationMethod());

        if (etBeforePassword != null) {
            slBeforePassword.addView(etBeforePassword, 50.f, 310.f, 560.f, 90.f);
        }
        slBeforePassword.setScale_TextSize(etBeforePassword, 33.f);


        // The button starts at alpha 0.2 and disabled. Only beforePasswordCallback turns it on, so
        // checkPassword cannot run until the field passes its own check.
        btBeforeConfirm = new Button(mContext);
        btBeforeConfirm.setBackgroundResource(R.drawable.selector_common_button);
        btBeforeConfirm.setText(R.string.accountpassword_ui_button_confirm);
        btBeforeConfirm.setGravity(Gravity.CENTER);
        btBeforeConfirm.setTextColor(Color.WHITE);

        StoveUtils.setAlpha(btBeforeConfirm, 0.2F);
        btBeforeConfirm.setEnabled(false);

        btBeforeConfirm.setOnClickListener(onClickListener);
        if (btBeforeConfirm != null) {
            slBeforePassword.addView(btBeforeConfirm, 50.f, 410.f, 560.f, 100.f);
        }
        slBeforePassword.setScale_TextSize(btBeforeConfirm, 35.f);


        // A clickable TextView is used as a link rather than a Button. It shares onClickListener,
        // which opens FindPasswordFragment on top of this screen.
        btFindPassword = new TextView(mContext);
        btFindPassword.setClickable(true);
        btFindPassword.setText(R.string.accountpassword_ui_button_passwordreset);
        btFindPassword.setGravity(Gravity.CENTER);
        // A colour state list is used so the link text colour follows the pressed and normal
        // states.
        btFindPassword.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
        btFindPassword.setIncludeFontPadding(false);
        btFindPassword.setOnClickListener(onClickListener);

        if (btFindPassword != null) {
            slBeforePassword.addView(btFindPassword, 50.f, 550.f, 560.f, 70.f);
        }
        slBeforePassword.setScale_TextSize(btFindPassword, 35.f);
    }

    /**
     * Builds the second-step panel, which is hidden until displayConfirmPassword runs. It holds a
     * description, the new-password and retype fields, the log-out option and the final confirm
     * button.
     */
    private void drawConfirmPassword() {
        slConfirmPassword = new ScalableLayout(mContext, 660, 660);
        slConfirmPassword.setVisibility(View.GONE);

        TextView tvDesc = new TextView(mContext);
        tvDesc.setText(R.string.passwordreset_ui_label_desc);
        tvDesc.setTextColor(Color.parseColor("#222222"));
        tvDesc.setGravity(Gravity.CENTER);

        if (tvDesc != null) {
            slConfirmPassword.addView(tvDesc, 50.f, 100.f, 560.f, 100.f);
        }
        slConfirmPassword.setScale_TextSize(tvDesc, 28.f);

        // The retype field is created before the new-password field so it can be passed as its
        // partner here. Each field is given the other, and both report to afterPasswordCallback.
        etAfterPasswordConfirm = new StoveEditText(mContext);
        etAfterPassword = new StoveEditText(mContext);
        etAfterPassword.setCallbackAndPassword(3, afterPasswordCallback, etAfterPasswordConfirm);
        etAfterPassword.setBackgroundResource(R.drawable.selector_edittext);
        etAfterPassword.setGravity(Gravity.CENTER_VERTICAL);
        etAfterPassword.setPadding(40, 0, 40, 0);
        etAfterPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etAfterPassword.setHint(R.string.passwordreset_ui_input_password);
        etAfterPassword.setHintTextColor(Color.parseColor("#c3bfc1"));
        etAfterPassword.setTextColor(Color.parseColor("#2e2e2e"));
        etAfterPassword.setSingleLine(true);
        etAfterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etAfterPassword.setTransformationMethod(new PasswordTransformationMethod());

        if (etAfterPassword != null) {
            slConfirmPassword.addView(etAfterPassword, 50.f, 220.f, 560.f, 90.f);
        }
        slConfirmPassword.setScale_TextSize(etAfterPassword, 26.f);

        // Completes the pairing from the other side, so a change in either field can update the
        // shared confirm button.
        etAfterPasswordConfirm.setCallbackAndPassword(2, afterPasswordCallback, etAfterPassword);
        etAfterPasswordConfirm.setBackgroundResource(R.drawable.selector_edittext);
        etAfterPasswordConfirm.setGravity(Gravity.CENTER_VERTICAL);
        etAfterPasswordConfirm.setPadding(40, 0, 40, 0);
        etAfterPasswordConfirm.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etAfterPasswordConfirm.setHint(R.string.passwordreset_ui_input_passwordretype);
        etAfterPasswordConfirm.setHintTextColor(Color.parseColor("#c3bfc1"));
        etAfterPasswordConfirm.setTextColor(Color.parseColor("#2e2e2e"));
        etAfterPasswordConfirm.setSingleLine(true);
        etAfterPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etAfterPasswordConfirm.setTransformationMethod(new PasswordTransformationMethod());

        if (etAfterPasswordConfirm != null) {
            slConfirmPassword.addView(etAfterPasswordConfirm, 50.f, 320.f, 560.f, 90.f);
        }
        slConfirmPassword.setScale_TextSize(etAfterPasswordConfirm, 26.f);

        // Checked by default, so unless the user clears it, resetPassword sends logout_type ALL.
        checkBoxAfterConfirm = new ToggleButton(mContext);
        checkBoxAfterConfirm.setBackgroundResource(R.drawable.selector_checkbox);
        checkBoxAfterConfirm.setChecked(true);

        if (checkBoxAfterConfirm != null) {
            slConfirmPassword.addView(checkBoxAfterConfirm, 50.f, 435.f, 30.f, 30.f);
        }

        TextView tvCheckBoxAfterConfirm = new TextView(mContext);
        tvCheckBoxAfterConfirm.setText(R.string.password_change_check_title);
        tvCheckBoxAfterConfirm.setTextColor(Color.parseColor("#888888"));
        // Reserves two lines so the label beside the 30-unit checkbox can wrap within its 510-unit
        // width.
        tvCheckBoxAfterConfirm.setLines(2);
        tvCheckBoxAfterConfirm.setGravity(Gravity.LEFT);

        if (tvCheckBoxAfterConfirm != null) {
            slConfirmPassword.addView(tvCheckBoxAfterConfirm, 100.f, 430.f, 510.f, 80.f);
        }
        slConfirmPassword.setScale_TextSize(tvCheckBoxAfterConfirm, 26.f);

        // Starts disabled at alpha 0.2 like the first-step button. Only afterPasswordCallback
        // enables it, and only when both new-password fields report checked.
        btConfirm = new Button(mContext);
        btConfirm.setBackgroundResource(R.drawable.selector_common_button);
        btConfirm.setText(R.string.passwordreset_ui_button_confirm);
        btConfirm.setGravity(Gravity.CENTER);
        btConfirm.setTextColor(Color.WHITE);

        StoveUtils.setAlpha(btConfirm, 0.2F);
        btConfirm.setEnabled(false);

        btConfirm.setOnClickListener(onClickListener);

        if (btConfirm != null) {
            slConfirmPassword.addView(btConfirm, 50.f, 510.f, 560.f, 100.f);
        }
        slConfirmPassword.setScale_TextSize(btConfirm, 35.f);
    }

    /**
     * Adds the drawn root to the FrameLayout returned from onCreateView.
     */
    private void layoutInit(FrameLayout layout) {
        RelativeLayout rl = drawLayout();
        if (rl != null) {
            layout.addView(rl);
        }
    }

    /**
     * Public accessors for isBack. The fragment itself sets the flag to true right before
     * forwarding a back press to the activity, and to false when the user chooses to stay.
     */
    public void setBack(boolean value) {
        isBack = value;
    }

    public boolean isBack() {
        return isBack;
    }

    /**
     * Mirrors etBeforePassword.isChecked() onto the first-step button: alpha 1.0 and enabled when
     * true, alpha 0.2 and disabled otherwise. The null guard makes a callback arriving after
     * onDestroy do nothing.
     */
    private StoveEditText.StoveEditTextCallback beforePasswordCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            if (etBeforePassword == null || btBeforeConfirm == null) {
                return;
            }

            if (etBeforePassword.isChecked()) {
                StoveUtils.setAlpha(btBeforeConfirm, 1.0F);
                btBeforeConfirm.setEnabled(true);
            } else {
                StoveUtils.setAlpha(btBeforeConfirm, 0.2F);
                btBeforeConfirm.setEnabled(false);
            }
        }
    };

    /**
     * Enables btConfirm only when both fields report checked. For example, if the first field
     * passes but the retype field does not yet, the button stays at alpha 0.2 and disabled.
     */
    private StoveEditText.StoveEditTextCallback afterPasswordCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            if (etAfterPassword == null || btConfirm == null) {
                return;
            }

            if (etAfterPassword.isChecked() && etAfterPasswordConfirm.isChecked()) {
                StoveUtils.setAlpha(btConfirm, 1.0F);
                btConfirm.setEnabled(true);
            } else {
                StoveUtils.setAlpha(btConfirm, 0.2F);
                btConfirm.setEnabled(false);
            }
        }
    };

    /**
     * False until a leave path sets it. Both confirmation dialogs reset it to false when the user
     * cancels.
     */
    private boolean isBack = false;

    /**
     * Asks before leaving, with a dialog that cannot be cancelled by tapping outside it. The leave
     * button sets isBack and then calls the activity's onBackPressed; the cancel button clears
     * isBack and just closes the dialog.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.passwordreset_alert_notice_backkey);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.passwordreset_alert_notice_backkey_button_out, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isBack = true;
                getActivity().onBackPressed();
            }
        }).setNegativeButton(R.string.passwordreset_alert_notice_backkey_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isBack = false;
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A single listener serves the back, close and both confirm controls, plus the find-password
     * link, and dispatches by comparing the clicked view with each field.
     */
    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == vBack) {
                // isShown is true only when the panel and all its ancestors are visible, so this
                // tells which step is on screen.
                if (slBeforePassword.isShown()) {
                    // On the first step nothing has been changed yet, so back leaves at once
                    // without asking.
                    isBack = true;
                    getActivity().onBackPressed();
                } else {
                    // On the second step, back opens the same leave-or-stay dialog as
                    // onBackPressed.
                    isBack = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.passwordreset_alert_notice_backkey);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.passwordreset_alert_notice_backkey_button_out, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isBack = true;
                            getActivity().onBackPressed();
                        }
                    }).setNegativeButton(R.string.passwordreset_alert_notice_backkey_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isBack = false;
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            } else if (view == vClose) {
                // Close finishes the fragment straight away on either panel, with no confirmation.
                finish();
            } else if (view == btBeforeConfirm) {
                checkPassword();
            } else if (view == btConfirm) {
                resetPassword();
            } else if (view == btFindPassword) {
                // Opens FindPasswordFragment with setPreview(true) in the shared container, tagged
                // with this class's name.
                FindPasswordFragment fragment = new FindPasswordFragment();
                fragment.setPreview(true);
                addFragment(R.id.palmple_container, fragment, ResetPasswordFragment.class.getName());
            }
        }
    };

    /**
     * Posts the new password for the current member, showing a progress bar that every listener
     * path dismisses first. The body always holds member_no and the text of etAfterPassword, while
     * the retype field is only used for enabling the button. On return code 90001 it refreshes the
     * token and runs the whole method again, reading the fields afresh.
     */
    private void resetPassword() {

        StoveProgress.createProgressBar(mContext, true);
        try {
            JSONObject params = new JSONObject();
            params.put("member_no", Stove.getMemberNo());
            params.put("password", etAfterPassword.getText().toString());

            // When the box is cleared the logout_type key is left out of the body entirely, rather
            // than sent with another value.
            if (checkBoxAfterConfirm.isChecked()) {
                params.put("logout_type", "ALL");
            }

            JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, 2,
                    StoveURL.STOVE_SERVER_URL_MEMBER_SET_PASSWORD,
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            StoveProgress.destroyProgressBar();
                            // A null body is handled like a failure: a developer toast with 39001,
                            // then the generic failure dialog.
                            if (response == null) {
                                StoveToast.showDevToast(mContext, "resetPassword", 39001, "Network Error");
                                showResetPasswordFailDialog();
                            } else {
                                final int returnCode = StoveUtils.getResultCode(response);
                                final String returnMsg = StoveUtils.getResultMessage(response);

                                // The recent login info for the current account is removed as soon
                                // as the server reports success, before any dialog is shown.
                                if (returnCode == 0) {
                                    final JSONObject value = response.optJSONObject("value");
                                    StoveLoginInfoManager.removeRecentLoginInfo(getActivity(), Stove.getAccountInfo(), true);

                                    if (checkBoxAfterConfirm.isChecked()) {
                                        // With the box checked, the success dialog appears only
                                        // when value is present and
                                        // StoveUtils.isExistResponseValue returns false for it.
                                        // Any other case shows the generic failure dialog instead,
                                        // even though the server returned 0.
                                        if (value != null && !StoveUtils.isExistResponseValue(getActivity(), value)) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage(R.string.passwordreset_alert_notice_changepassword);
                                            builder.setCancelable(false);
                                            builder.setPositiveButton(R.string.passwordreset_alert_notice_changepassword_button_confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Builds the result JSON with the server's code and
                                                    // message, event_id 1001, and the game_access_token
                                                    // from value. optString yields an empty string if
                                                    // the key is absent. The JSON is passed to
                                                    // StoveNotifier as a string, and the fragment
                                                    // finishes only if it is still attached.
                                                    if (value != null) {
                                                        final String accessToken = value.optString("game_access_token");
                                                        JSONObject result = new JSONObject();
                                                        try {
                                                            result.put("return_code", returnCode);
                                                            result.put("return_message", returnMsg);
                                                            result.put("event_id", 1001);
                                                            result.put("game_access_token", accessToken);

                                                            StoveNotifier.notifyResult(result.toString());
                                                        } catch (Exception e) {
                                                            StoveLogger.e(TAG, "", e);
                                                        }

                                                        if (getActivity() != null) {
                                                            finish();
                                                        }
                                                    } else {
                                                        // Reached only if value is null. Instead of
                                                        // notifying, it closes the dialog and forwards a
                                                        // back press with isBack set.
                                                        dialog.dismiss();
                                                        isBack = true;
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            });

                                            if (getActivity() != null) {
                                                builder.show();
                                            }
                                        } else {
                                            showResetPasswordFailDialog();
                                        }
                                    } else {
                                        // With the box cleared, the same success dialog is shown
                                        // without the isExistResponseValue check. It performs the
                                        // same notify-or-back handling when confirmed.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage(R.string.passwordreset_alert_notice_changepassword);
                                        builder.setCancelable(false);
                                        builder.setPositiveButton(R.string.passwordreset_alert_notice_changepassword_button_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (value != null) {
                                                    final String accessToken = value.optString("game_access_token");
                                                    JSONObject result = new JSONObject();
                                                    try {
                                                        result.put("return_code", returnCode);
                                                        result.put("return_message", returnMsg);
                                                        result.put("event_id", 1001);
                                                        result.put("game_access_token", accessToken);

                                                        StoveNotifier.notifyResult(result.toString());
                                                    } catch (Exception e) {
                                                        StoveLogger.e(TAG, "", e);
                                                    }
                                                    if (getActivity() != null) {
                                                        finish();
                                                    }
                                                } else {
                                                    dialog.dismiss();
                                                    isBack = true;
                                                    getActivity().onBackPressed();
                                                }
                                            }
                                        });
                                        if (getActivity() != null) {
                                            builder.show();
                                        }
                                    }
                                } else if (returnCode == 90001) {
                                    // session expired: refresh the token and retry
                                    StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                        @Override
                                        public void onComplete(int responseCode, String token, String jsonResult) {
                                            // A retry needs both a zero response code and a
                                            // non-null result string. Otherwise a developer toast
                                            // with 40000 is shown and the fragment finishes.
                                            if (responseCode == 0 && !StoveUtils.isNull(jsonResult)) {
                                                resetPassword();
                                            } else {
                                                StoveToast.showDevToast(getActivity(), "ResetPassword", 40000, "Session Error. Check Platform Server.");
                                                finish();
                                            }
                                        }
                                    });

                                } else {
                                    // Any other return code shows the server's message in a dialog
                                    // and leaves the user on the second step to try again.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(returnMsg);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.passwordreset_alert_notice_changepassword_button_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Transport errors only dismiss the progress bar and log the HTTP
                            // status when one exists. No dialog is shown and the user stays on the
                            // second step.
                            StoveProgress.destroyProgressBar();
                            NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null) {
                                StoveLogger.e(TAG, "Set Nickname : " + String.valueOf(networkResponse.statusCode) + " " + error.toString());
                            }
                        }
                    }

            );
            // The request is sent through the shared queue that RequestManager holds for this
            // context.
            RequestManager.getInstance(mContext).addToRequestQueue(request);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the generic network message followed by a new line and "[Code :39200]". The null
     * listener on the button means tapping it only closes the dialog.
     */
    private void showResetPasswordFailDialog() {
        String message = getActivity().getString(R.string.common_ui_label_networkcontents) + "\n";
        final String resultCode = String.valueOf(39200);
        message += "[Code :" + resultCode + "]";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.common_ui_button_punishconfirm, null);
        // The dialog is shown only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            builder.show();
        }
    }

    /**
     * Verifies the typed current password through CheckPasswordLoader, run by LoadManager. Return
     * code 0 moves to the second step; 10101 shows the password-mismatch dialog; 90001 refreshes
     * the token and retries this method; any other code shows the server message and a developer
     * toast.
     */
    private void checkPassword() {
        StoveProgress.createProgressBar(mContext, true);
        LoadManager.startLoad(new CheckPasswordLoader(getActivity(), etBeforePassword.getText().toString(), new LoadTask.OnLoadListener<BaseResult>() {
            @Override
            public void onLoadSuccess(BaseResult result) {

                StoveProgress.destroyProgressBar();

                // A null result gives only a developer toast, so the user stays on the first step
                // with the button still enabled.
                if (result == null) {
                    StoveToast.showDevToast(mContext, "CheckPassword", 39001, "Network Error");
                } else {
                    if (result.getReturn_code() == 0) {
                        displayConfirmPassword();
                    } else if (result.getReturn_code() == 10101) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.passwordreset_alert_error_passwordmismatch);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.passwordreset_alert_error_passwordmismatch_button_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else if (result.getReturn_code() == 90001) {

                        StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int responseCode, String token, String jsonResult) {
                                if (responseCode == 0 && !StoveUtils.isNull(jsonResult)) {
                                    // The retry reads etBeforePassword again and shows a new
                                    // progress bar, so the user does not need to retype.
                                    checkPassword();
                                } else {
                                    StoveToast.showDevToast(getActivity(), "CheckPassword", 40000, "Session Error. Check Platform Server.");
                                    finish();
                                }
                            }
                        });

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(result.getReturn_message());
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.passwordreset_alert_error_passwordmismatch_button_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                        StoveToast.showDevToast(getActivity(), "CheckPassword", result.getReturn_code(), result.getReturn_message());
                    }
                }
            }

            @Override
            public void onLoadFail(int errorCode, String msg) {
                // A loader failure only dismisses the progress bar and shows a developer toast
                // with the loader's code and message.
                StoveProgress.destroyProgressBar();
                StoveToast.showDevToast(getActivity(), "CheckPassword", errorCode, msg);
            }
        }));
    }

    /**
     * Switches to the second step by changing the title and swapping panel visibility. Fields on
     * the first panel keep their text.
     */
    public void displayConfirmPassword() {
        tvTitle.setText(R.string.passwordreset_ui_label_pagetitle);
        slBeforePassword.setVisibility(View.GONE);
        slConfirmPassword.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of displayConfirmPassword: it restores the first-step title and panel without
     * clearing any field.
     */
    public void displayBeforePassword() {
        tvTitle.setText(R.string.accountpassword_ui_label_pagetitle);
        slBeforePassword.setVisibility(View.VISIBLE);
        slConfirmPassword.setVisibility(View.GONE);
    }

    /**
     * Because this uses isShown, it returns false when the fragment's view is not attached, even
     * if the panel's own visibility is VISIBLE.
     */
    public boolean isConfirmView() {
        return slConfirmPassword.isShown();
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden using etBeforePassword before that field is nulled below. The
        // progress bar is dismissed in case a request is still pending.
        StoveUtils.hideKeyboard(getActivity(), etBeforePassword);
        StoveProgress.destroyProgressBar();
        // The view fields are nulled so the edit-text callbacks that check them return early after
        // destruction.
        mContext = null;
        vBack = null;
        vClose = null;
        slBeforePassword = null;
        slConfirmPassword = null;
        btBeforeConfirm = null;
        btConfirm = null;
        btFindPassword = null;
        tvTitle = null;
        etAfterPassword = null;
        etAfterPasswordConfirm = null;
        etBeforePassword = null;
        super.onDestroy();
    }
}
