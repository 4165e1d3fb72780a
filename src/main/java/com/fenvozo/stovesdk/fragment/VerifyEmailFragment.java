/*
 * Builds in code a screen for sending a verification email: a FrameLayout root holds a white
 * RelativeLayout, which holds a ScalableLayout with the header, icon, description, email field and
 * send button. The field is prefilled with the member id once the activity is created. When
 * isCertifiedEmail is false, the edit-text callback keeps the send button enabled only while the
 * field passes its check. Send starts a VerifyEmailLoader under a progress bar, and the result
 * code selects a dialog, a token refresh followed by a retry, or a toast. setCertifiedEmail must
 * be called before the view is created for it to affect the initial button state.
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
import android.view.inputmethod.EditorInfo;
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
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.VerifyEmailLoader;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class VerifyEmailFragment extends StoveCoreFragment {

    private final String TAG = "VerifyEmailFragment";

    /**
     * Set in onAttach and cleared in onDestroy; every view is constructed from it in onCreateView,
     * so the layout can only be built while attached.
     */
    private Context mContext;
    private StoveEditText etEmail;
    private Button btnSend;
    private View vBack;
    private View vClose;

    /**
     * Read in three places: drawLayout for the initial button state, editTextCallback, and
     * sendEmail, which does nothing while it is true.
     */
    private boolean isCertifiedEmail = false;

    public void setCertifiedEmail(boolean isCertifiedEmail) {
        this.isCertifiedEmail = isCertifiedEmail;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoveLogger.d(TAG, "VerifyEmailFragment onCreate()");
        FrameLayout root = new FrameLayout(mContext);

        layoutInit(root);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // etEmail exists here because onCreateView, which runs drawLayout, is called before
        // onActivityCreated.
        etEmail.setText(Stove.getMemberId());
        super.onActivityCreated(savedInstanceState);
    }

    private RelativeLayout drawLayout() {
        RelativeLayout root = new RelativeLayout(mContext);
        setHomeLayoutSize(root);
        root.setBackgroundColor(Color.WHITE);

        // All coordinates below share this 660-unit space; for example, the close touch area
        // starts at 550 and is 110 wide, so it ends exactly at the right edge, 660.
        ScalableLayout sl = new ScalableLayout(mContext, 660, 660);

        /* Back_View */
        ImageView imgBack = new ImageView(mContext);
        imgBack.setBackgroundResource(R.drawable.navi_back_def);
        sl.addView(imgBack, 25, 22, 30, 30);

        // This transparent, clickable View is the touch target, larger than the 30 by 30 icon
        // drawn under it, and the click listener compares against this view rather than the image.
        vBack = new View(mContext);
        vBack.setClickable(true);
        sl.addView(vBack, 0, 0, 110, 75);
        vBack.setOnClickListener(onClickListener);

        /* Close_View */
        ImageView imgClose = new ImageView(mContext);
        imgClose.setBackgroundResource(R.drawable.navi_close_def);
        sl.addView(imgClose, 605, 22, 30, 30);

        vClose = new View(mContext);
        vClose.setClickable(true);
        sl.addView(vClose, 550, 0, 110, 75);
        vClose.setOnClickListener(onClickListener);

        /* Title */
        TextView tvEmailTitle = new TextView(mContext);
        tvEmailTitle.setText(R.string.accountemail_ui_label_pagetitle);
        tvEmailTitle.setMaxLines(1);
        tvEmailTitle.setSingleLine(true);
        tvEmailTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvEmailTitle.setTextColor(Color.parseColor("#2e2e2e"));
        tvEmailTitle.setGravity(Gravity.CENTER);
        sl.addView(tvEmailTitle, 100, 0, 460, 75);
        sl.setScale_TextSize(tvEmailTitle, 32);

        /* Layout_Line */
        View vLine = new View(mContext);
        vLine.setBackgroundColor(Color.parseColor("#ec6e19"));
        sl.addView(vLine, 0, 80, 660, 2);

        /* Email_Icon */
        ImageView imgEmail = new ImageView(mContext);
        imgEmail.setBackgroundResource(R.drawable.setting_icon_mail);
        sl.addView(imgEmail, 290, 120, 80, 80);

        /* Info */
        TextView tvInfo = new TextView(mContext);
        tvInfo.setText(R.string.accountemail_ui_label_desc);
        tvInfo.setTextColor(Color.parseColor("#ec6e19"));
        tvInfo.setGravity(Gravity.CENTER);
        sl.addView(tvInfo, 50, 220, 560, 130);
        sl.setScale_TextSize(tvInfo, 34);

        /* EditText */
        etEmail = new StoveEditText(mContext, true);
        // The registered callback is what later enables or disables the send button as the field's
        // check state changes.
        etEmail.setTypeAndCallback(0, editTextCallback);
        etEmail.setBackgroundResource(R.drawable.selector_edittext);
        etEmail.setGravity(Gravity.CENTER_VERTICAL);
        etEmail.setPadding(40, 0, 40, 0);
        etEmail.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etEmail.setHint(R.string.findpassword_ui_input_email);
        etEmail.setTextColor(Color.parseColor("#2e2e2e"));
        etEmail.setSingleLine(true);
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        sl.addView(etEmail, 50, 400, 560, 100);
        sl.setScale_TextSize(etEmail, 31);

        /* Send_Button */
        btnSend = new Button(mContext);
        btnSend.setOnClickListener(onClickListener);
        btnSend.setText(R.string.accountemail_ui_button_send);
        btnSend.setTextColor(Color.WHITE);
        btnSend.setGravity(Gravity.CENTER);
        sl.addView(btnSend, 50, 510, 560, 100);
        sl.setScale_TextSize(btnSend, 32);
        // The button starts disabled at 0.2 alpha; the branch below sets its final state, enabling
        // it at full alpha only when isCertifiedEmail is true.
        btnSend.setEnabled(false);
        StoveUtils.setAlpha(btnSend, 0.2f);
        btnSend.setBackgroundResource(R.drawable.selector_common_button);

        if (isCertifiedEmail) {
            btnSend.setEnabled(true);
            StoveUtils.setAlpha(btnSend, 1.0f);
            root.addView(sl);
        } else {
            btnSend.setEnabled(false);
            StoveUtils.setAlpha(btnSend, 0.2f);
            root.addView(sl);
        }

        return root;
    }

    private void layoutInit(FrameLayout root) {
        RelativeLayout rl = drawLayout();

        if (rl != null) {
            root.addView(rl);
        }
    }

    private StoveEditText.StoveEditTextCallback editTextCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            // When certified, every check disables the button; otherwise the enabled state and
            // alpha follow etEmail.isChecked(). The null guards cover calls made before drawLayout
            // has assigned the fields.
            if (isCertifiedEmail) {
                if (btnSend == null) return;
                StoveUtils.setAlpha(btnSend, 0.2f);
                btnSend.setEnabled(false);
            } else {
                if (etEmail == null || btnSend == null) return;

                if (etEmail.isChecked()) {
                    StoveUtils.setAlpha(btnSend, 1.0f);
                    btnSend.setEnabled(true);
                } else {
                    StoveUtils.setAlpha(btnSend, 0.2f);
                    btnSend.setEnabled(false);
                }
            }
        }
    };

    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == vBack) {
                // Back goes through the activity's own back handling, while close calls finish.
                getActivity().onBackPressed();
            } else if (view == vClose) {
                finish();
            } else if (view == btnSend) {
                sendEmail();
            }
        }
    };

    private void sendEmail() {
        // When certified, no request is sent and no progress bar is shown.
        if (isCertifiedEmail) return;

        // Both onLoadSuccess and onLoadFail destroy this progress bar first, so each request must
        // have exactly one matching callback.
        StoveProgress.createProgressBar(getActivity(), false);

        LoadManager.startLoad(new VerifyEmailLoader(getActivity(), etEmail.getText().toString(), new LoadTask.OnLoadListener<BaseResult>() {

            @Override
            public void onLoadSuccess(BaseResult result) {
                StoveProgress.destroyProgressBar();

                AlertDialog.Builder builder;

                if (result != null) {
                    // On code 0 the dialog cannot be dismissed without its button, which then
                    // backs out of the screen, but only if the activity still exists and is not
                    // finishing.
                    if (result.getReturn_code() == 0) {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(R.string.accountemail_alert_notice_emailsend);
                        builder.setPositiveButton(R.string.accountemail_alert_notice_emailsend_button_confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (getActivity() != null && !getActivity().isFinishing()){
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                        builder.show();
                    } else if (result.getReturn_code() == 10102) {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(R.string.resetpassword_alert_error_emailnotexist);
                        builder.setPositiveButton(R.string.accountemail_alert_notice_emailsend_button_confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else if (result.getReturn_code() == 90001) {
                        // On code 90001 the token is refreshed and sendEmail runs again, which
                        // opens a new progress bar and repeats the request with the current field
                        // text. A failed refresh shows a developer toast and closes the screen.
                        StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int resultCode, String session, String usn) {
                                // A retry needs both a zero result code and a non-empty usn;
                                // either failing counts as a session error.
                                if (resultCode == 0 && !StoveUtils.isNull(usn)) {
                                    sendEmail();
                                } else {
                                    StoveToast.showDevToast(getActivity(), "VerifyEmail", 40000, "Session Error. Check Platform Server.");
                                    finish();
                                }
                            }
                        });
                    } else if (result.getReturn_code() == 10140) {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(R.string.accountemail_alert_error_exist_email);
                        builder.setPositiveButton(R.string.accountemail_alert_notice_emailsend_button_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(result.getReturn_message());
                        builder.setPositiveButton(R.string.accountemail_alert_notice_emailsend_button_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }

                } else {
                    // A null result gets a developer toast only, without a dialog.
                    StoveToast.showDevToast(getActivity(), "VerifyEmail", 39001, "Network Error");
                }

            }

            @Override
            public void onLoadFail(int resultCode, String resultMessage) {
                // The loader's own failure code and message are passed through unchanged.
                StoveProgress.destroyProgressBar();
                StoveToast.showDevToast(getActivity(), "VerifyEmail", resultCode, resultMessage);
            }
        }));

    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before mContext is cleared, using the activity and the field as
        // they still exist here.
        StoveUtils.hideKeyboard(getActivity(), etEmail);

        mContext = null;
        super.onDestroy();
    }

}
