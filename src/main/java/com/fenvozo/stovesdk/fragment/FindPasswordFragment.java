/*
 * Builds and runs a password-reset screen where the user enters an email address and asks the
 * server to send a reset mail. onCreateView wraps the content from drawLayout in a FrameLayout,
 * then layoutInit fills the email field with the member id when a user is logged in.
 * editTextCallback enables the confirm button only while the field reports itself checked. The
 * button sends the text through requestFindPassword, and onSendEmailLoadListener turns the
 * server's return code into a dialog, a toast, or a token refresh followed by one more request.
 * setPreview has to be called before the view is created, because drawLayout reads the flag it
 * sets.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;

public class FindPasswordFragment extends StoveCoreFragment
{
    private final String TAG = "FindPasswordFragment";

    /**
     * Set in onAttach and used by every view built in drawLayout, so onAttach must run before
     * onCreateView; onDestroy clears it to null.
     */
    private Context mContext;
    /**
     * Chooses between two layouts in drawLayout: true gives an icon back button and a read-only
     * email field, false gives a text back button and an editable field.
     */
    private boolean isSettingCall = false;

    private TextView btnBack;
    private Button btnConfirm;
    private StoveEditText etEmail;
    private View vBack;
    /**
     * Only affects the UI if called before onCreateView, since drawLayout reads isSettingCall once
     * while it builds the views.
     */
    public void setPreview(boolean isSettingCall)
    {
        this.isSettingCall = isSettingCall;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Builds the whole view hierarchy in code, without an XML layout, each time the view is
     * created, so the view fields are replaced with new instances on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FrameLayout layout = new FrameLayout(mContext);

        layoutInit(layout);

        return layout;
    }

    /**
     * Builds the content in a fixed order: back control, title, orange divider, email image, two
     * info labels, email field, then confirm button. It also assigns etEmail, btnConfirm and
     * either vBack or btnBack, which later code depends on.
     */
    private RelativeLayout drawLayout()
    {
        RelativeLayout layout = new RelativeLayout(mContext);
        setHomeLayoutSize(layout);
        layout.setBackgroundColor(Color.WHITE);

        // Children below are placed and their text sizes set in the 660 by 660 base units given
        // here. For example, each 560-wide control starting at 50 leaves 50 units free on both
        // sides of 660.
        ScalableLayout scalableLayout = new ScalableLayout(mContext, 660, 660);
        {
            // In settings mode, a small back icon sits in the top-left corner. Over it lies a
            // larger transparent 110 by 75 clickable view, so the touch area is bigger than the 30
            // by 30 icon.
            if (isSettingCall)
            {
                ImageView ivBack = new ImageView(mContext);
                {
                    ivBack.setBackgroundResource(R.drawable.navi_back_def);
                }
                if (ivBack != null)
                    scalableLayout.addView(ivBack, 25, 22, 30, 30);

                vBack = new View(mContext);
                {
                    vBack.setClickable(true);
                }
                if (vBack != null)
                    scalableLayout.addView(vBack, 0, 0, 110, 75);

                vBack.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        getActivity().onBackPressed();
                    }
                });
            }
            else {
                // Outside settings mode, the back control is a text button near the bottom of the
                // layout, placed at y 573 with height 70, which ends at 643, inside the 660 base
                // height.
                btnBack = new TextView(mContext);
                {
                    btnBack.setClickable(true);
                    btnBack.setText(R.string.findpassword_ui_button_backpage);
                    btnBack.setGravity(Gravity.CENTER);
                    btnBack.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
                    btnBack.setIncludeFontPadding(false);
                }
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });

                if (btnBack != null)
                    scalableLayout.addView(btnBack, 50, 573, 560, 70);

                scalableLayout.setScale_TextSize(btnBack, 32);
            }
            TextView tvTitle = new TextView(mContext);
            {
                tvTitle.setText(R.string.findpassword_ui_label_title);
                tvTitle.setMaxLines(1);
                tvTitle.setSingleLine(true);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                tvTitle.setTextColor(Color.parseColor("#2e2e2e"));
                tvTitle.setGravity(Gravity.CENTER);
            }
            if (tvTitle != null)
                scalableLayout.addView(tvTitle, 100, 0, 460, 75);

            scalableLayout.setScale_TextSize(tvTitle, 32);

            View viewDivider = new View(mContext);
            {
                viewDivider.setBackgroundColor(Color.parseColor("#ec6e19"));
            }
            if (viewDivider != null)
                scalableLayout.addView(viewDivider, 0, 80, 660, 2);

            ImageView imgEmail = new ImageView(mContext);
            {
                imgEmail.setBackgroundResource(R.drawable.img_email);
            }
            if (imgEmail != null)
                scalableLayout.addView(imgEmail, 270, 115, 120, 75);

            TextView tvInfo = new TextView(mContext);
            {
                tvInfo.setText(R.string.findpassword_ui_label_info);
                tvInfo.setTextColor(Color.parseColor("#2e2e2e"));
                tvInfo.setGravity(Gravity.CENTER);
            }
            if (tvInfo != null)
                scalableLayout.addView(tvInfo, 50, 205, 560, 50);

            scalableLayout.setScale_TextSize(tvInfo, 40);

            TextView tvInfoSub = new TextView(mContext);
            {
                tvInfoSub.setText(R.string.findpassword_ui_label_info_sub);
                tvInfoSub.setTextColor(Color.parseColor("#ec6e19"));
                tvInfoSub.setGravity(Gravity.CENTER);
            }
            if (tvInfoSub != null)
                scalableLayout.addView(tvInfoSub, 50, 250, 560, 100);

            scalableLayout.setScale_TextSize(tvInfoSub, 27);

            // setTypeAndCallback links the field to editTextCallback, so changes to the field's
            // checked state drive the confirm button's enabled state.
            etEmail = new StoveEditText(mContext, true);
            {
                etEmail.setTypeAndCallback(4, editTextCallback);
                etEmail.setBackgroundResource(R.drawable.selector_edittext);
                etEmail.setGravity(Gravity.CENTER_VERTICAL);
                etEmail.setPadding(40, 0, 40, 0);
                etEmail.setImeOptions(268435456);
                etEmail.setHint(R.string.findpassword_ui_input_email);
                etEmail.setTextColor(Color.parseColor("#2e2e2e"));
                etEmail.setSingleLine(true);

                // In settings mode the field cannot be edited, so the address can only come from
                // layoutInit's prefill of the logged-in member id.
                if (isSettingCall)
                {
                    etEmail.setEnabled(false);
                }
                else
                {
                    etEmail.setEnabled(true);
                }
                etEmail.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            if (etEmail != null)
                scalableLayout.addView(etEmail, 50, 360, 560, 90);

            scalableLayout.setScale_TextSize(etEmail, 33);

            // The button starts disabled and at 0.2 alpha. Only editTextCallback.onChecked turns
            // it on, once the email field reports itself checked.
            btnConfirm = new Button(mContext);
            {
                btnConfirm.setBackgroundResource(R.drawable.selector_common_button);
                btnConfirm.setText(R.string.findpassword_ui_button_emailsend);
                btnConfirm.setGravity(Gravity.CENTER);
                btnConfirm.setTextColor(Color.WHITE);
                StoveUtils.setAlpha(btnConfirm, 0.2f);
                btnConfirm.setEnabled(false);
            }
            // Reads the field text at click time and hands it, together with
            // onSendEmailLoadListener, to the inherited requestFindPassword.
            btnConfirm.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    requestFindPassword(getActivity(), etEmail.getText().toString(), onSendEmailLoadListener);
                }
            });

            if (btnConfirm != null)
                scalableLayout.addView(btnConfirm, 50, 460, 560, 100);

            scalableLayout.setScale_TextSize(btnConfirm, 35);
        }

        if (scalableLayout != null)
            layout.addView(scalableLayout);

        return layout;
    }

    /**
     * Must run after drawLayout has created etEmail, because it writes into that field.
     */
    private void layoutInit(FrameLayout layout)
    {
        RelativeLayout contentLayout = drawLayout();
        if (contentLayout != null)
            layout.addView(contentLayout);

        // Defaults to showing the email. Only an explicit false under the "is_visible_email"
        // argument key stops the logged-in member id from being filled in.
        boolean isEmailVisible = true;
        Bundle args = getArguments();
        if (args != null && args.containsKey("is_visible_email"))
        {
            isEmailVisible = args.getBoolean("is_visible_email");
        }
        // Filling the field through setText goes through the field's own checks, so this prefill
        // can enable the confirm button without any typing.
        if (Stove.isLogin() && isEmailVisible)
        {
            etEmail.setText(Stove.getMemberId());
        }
    }

    /**
     * Keeps the confirm button in step with the email field: full opacity and enabled when
     * checked, 0.2 alpha and disabled otherwise.
     */
    private StoveEditText.StoveEditTextCallback editTextCallback = new StoveEditText.StoveEditTextCallback()
    {
        @Override
        public void onChecked()
        {
            // After onDestroy both views are null, so a late callback returns here instead of
            // touching released views.
            if (etEmail == null || btnConfirm == null)
            {
                return;
            }

            if (etEmail.isChecked())
            {
                StoveUtils.setAlpha(btnConfirm, 1.0f);
                btnConfirm.setEnabled(true);
            }
            else
            {
                StoveUtils.setAlpha(btnConfirm, 0.2f);
                btnConfirm.setEnabled(false);
            }
        }
    };

    /**
     * Handles the result of requestFindPassword. It is also passed again when a token refresh
     * retries the same request, so a retry lands back in this listener.
     */
    private LoadTask.OnLoadListener<BaseResult> onSendEmailLoadListener = new LoadTask.OnLoadListener<BaseResult>()
    {
        @Override
        public void onLoadSuccess(BaseResult payload)
        {
            // The progress bar is removed first on every path, before any dialog or toast appears.
            StoveProgress.destroyProgressBar();
            // A null payload is treated as a network error and only produces a developer toast
            // with code 39001; no dialog is shown.
            if (payload == null)
            {
                StoveToast.showDevToast(mContext, "resetPassword", 39001, "Network Error");
            }
            else
            {
                // Zero means the mail was sent: a non-cancelable dialog confirms this, and its
                // button dismisses the dialog and leaves the screen through onBackPressed.
                int return_code = payload.getReturn_code();
                if (return_code == 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    {
                        builder.setCancelable(false);
                        builder.setTitle(R.string.common_ui_label_pagetitle);
                        builder.setMessage(R.string.findpassword_alert_notice_emailsend);

                        DialogInterface.OnClickListener emailSendClickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int i)
                            {
                                dialog.dismiss();
                                getActivity().onBackPressed();
                            }
                        };

                        builder.setPositiveButton(R.string.findpassword_alert_notice_emailsend_button_confirm, emailSendClickListener);
                    }
                    builder.show();
                }
                else if (return_code == 10102)
                {
                    // Return code 10102 shows the email-not-exist message. Its button dismisses
                    // the dialog and focuses the email field so the user can correct the address,
                    // staying on this screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    {
                        builder.setCancelable(false);
                        builder.setTitle(R.string.common_ui_label_pagetitle);
                        builder.setMessage(R.string.findpassword_alert_error_emailnotexist);

                        DialogInterface.OnClickListener emailCancelClickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int i)
                            {
                                etEmail.requestFocus();
                                dialog.dismiss();
                            }
                        };

                        builder.setPositiveButton(R.string.findpassword_alert_notice_emailsend_button_confirm, emailCancelClickListener);
                    }
                    builder.show();
                }
                else if (return_code == 90001)
                {
                    // Return code 90001 refreshes the access token and then repeats the same
                    // request with the current field text. No dialog is shown for this code
                    // itself.
                    StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback()
                    {
                        @Override
                        public void onComplete(int code, String message, String access_token)
                        {
                            // A nonzero code or a missing token ends the flow: a developer toast
                            // with code 40000 is shown and finish() is called instead of retrying.
                            if (code != 0 || StoveUtils.isNull(access_token))
                            {
                                StoveToast.showDevToast(getActivity(), "ResetPassword", 40000, "Session Error. Check Platform Server.");
                                finish();
                            }
                            else if (etEmail != null)
                            {
                                // The retry only happens while etEmail still exists, so a refresh
                                // that completes after onDestroy sends nothing.
                                requestFindPassword(getActivity(), etEmail.getText().toString(), onSendEmailLoadListener);
                            }
                        }
                    });
                }
                else
                {
                    // Any other return code shows the server's own return message in a dialog
                    // whose button only dismisses it, leaving the entered email in place for
                    // another try.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    {
                        builder.setCancelable(false);
                        builder.setTitle(R.string.common_ui_label_pagetitle);
                        builder.setMessage(payload.getReturn_message());

                        DialogInterface.OnClickListener emailSendClickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int i)
                            {
                                dialog.dismiss();
                            }
                        };

                        builder.setPositiveButton(R.string.findpassword_alert_notice_emailsend_button_confirm, emailSendClickListener);
                    }
                    builder.show();
                }
            }
        }

        // A failed load also removes the progress bar, then shows the failure message text in a
        // non-cancelable dialog that can only be dismissed.
        @Override
        public void onLoadFail(int code, String message)
        {
            StoveProgress.destroyProgressBar();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            {
                builder.setCancelable(false);
                builder.setTitle(R.string.common_ui_label_pagetitle);
                builder.setMessage(message);

                DialogInterface.OnClickListener emailSendClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int i)
                    {
                        dialog.dismiss();
                    }
                };

                builder.setPositiveButton(R.string.findpassword_alert_notice_emailsend_button_confirm, emailSendClickListener);
            }
            builder.show();
        }
    };

    /**
     * Releases the context and view references so that pending callbacks, which check for null,
     * find nothing to update.
     */
    @Override
    public void onDestroy()
    {
        // Removes any progress bar still showing, so it does not outlive this fragment.
        StoveProgress.destroyProgressBar();
        // Must run before etEmail is set to null below, because the keyboard is hidden using that
        // field.
        StoveUtils.hideKeyboard(getActivity(), etEmail);

        mContext = null;

        btnBack = null;
        btnConfirm = null;
        etEmail = null;

        super.onDestroy();
    }
}
