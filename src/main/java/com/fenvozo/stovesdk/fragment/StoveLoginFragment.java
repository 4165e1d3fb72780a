/*
 * Builds a login dialog entirely in code and sends the entered credentials to a LoginPresenter.
 * onCreate creates the presenter. onCreateView reads a request id from the hosting activity's
 * intent and calls layoutInit, which draws a landscape or portrait layout sized from the display,
 * wires the click handlers and prefills values stored by setIdWithPasswd. Both layouts reassign
 * the same widget fields, so the listeners and the edit-text callback act on whichever widgets
 * were drawn last. On a configuration change the root is cleared and layoutInit runs again, so any
 * text the user typed is lost; only the stored id and password are restored.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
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
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class StoveLoginFragment extends StoveCoreFragment {
    /**
     * Log tag used when the request id is logged in onCreateView.
     */
    public static final String TAG = "StoveLoginFragment";

    /**
     * Created in onCreate and used only when the OK button submits credentials.
     */
    private LoginPresenter mPresenter;

    /**
     * mRequestId comes from the activity intent and is forwarded to every login request. mId and
     * mPassword only prefill the input fields.
     */
    private String mRequestId, mId, mPassword;
    /**
     * These widget fields are replaced with new instances each time layoutInit draws a layout. Any
     * reference kept from an earlier draw points at detached views.
     */
    private StoveEditText mEtId, mEtPassword;
    private TextView mTvNewGame, mTvFindPw;
    private Button mBtLogin;

    /**
     * Only stores the values. They reach the fields when layoutInit next runs, so call this before
     * onCreateView or before an orientation redraw. Values rejected by StoveUtils.isNull are not
     * applied.
     */
    public void setIdWithPasswd(String id, String password) {
        this.mId = id;
        this.mPassword = password;
    }

    /**
     * Landscape keeps 70% of the screen height and makes the width twice that: a 1080 px tall
     * screen gives 1080 - 324 = 756 high and 1512 wide. Portrait keeps 90% of the width and makes
     * the height 1.3 times that: 1080 px wide gives 972 wide and (int) 1263.6 = 1263 high. The
     * params are FrameLayout params with centre gravity because layoutInit adds this layout to a
     * FrameLayout.
     */
    private void setLayoutSize(RelativeLayout rootLayout, boolean isLandscape) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width, height;

        if (isLandscape) {
            height = (int) (metrics.heightPixels - metrics.heightPixels * 0.3);
            width = height * 2;
        } else {
            width = (int) (metrics.widthPixels - metrics.widthPixels * 0.1);
            height = (int) (width * 1.3);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        rootLayout.setLayoutParams(params);
    }

    private RelativeLayout drawLandscapeLayout() {
        RelativeLayout rootLayout = new RelativeLayout(getActivity());
        setLayoutSize(rootLayout, true);
        rootLayout.setBackgroundResource(R.drawable.popup_box);

        // Every addView call below places children inside this 1100 by 550 frame. For example, the
        // title and the orange rule both span the full 1100 width. The left half holds the notices
        // and the right half, from x 550 onward, holds the inputs and buttons.
        ScalableLayout scalableLayout = new ScalableLayout(getActivity(), 1100, 550);

        //Title
        TextView textTitle = new TextView(getContext());
        textTitle.setText(R.string.devicelogin_ui_label_pagetitle);
        textTitle.setMaxLines(1);
        textTitle.setSingleLine(true);
        textTitle.setEllipsize(TextUtils.TruncateAt.END);
        textTitle.setTextColor(Color.parseColor("#2e2e2e"));
        textTitle.setGravity(Gravity.CENTER);
        scalableLayout.addView(textTitle, 0, 5, 1100, 60);
        scalableLayout.setScale_TextSize(textTitle, 32);

        //Line
        View lineView = new View(getContext());
        lineView.setBackgroundColor(Color.parseColor("#ec6e19"));
        scalableLayout.addView(lineView, 0, 70, 1100, 2);

        //Welcome
        TextView textNoticeMain = new TextView(getActivity());
        textNoticeMain.setText(R.string.devicelogin_ui_label_noticemain);
        textNoticeMain.setGravity(Gravity.CENTER_HORIZONTAL);
        // x = 550 - 250 = 300 with width 500, so the welcome text is centred in the 1100-wide
        // frame.
        scalableLayout.addView(textNoticeMain, (1100 * 0.5f) - 250, 82, 500, 80);
        scalableLayout.setScale_TextSize(textNoticeMain, 25);

        //T icon
        ImageView imageLoginIcon = new ImageView(getActivity());
        imageLoginIcon.setBackgroundResource(R.drawable.t_login_icon);
        scalableLayout.addView(imageLoginIcon, 168.5f, 232, 233, 91);

        //StoveId
        TextView textNoticeSub = new TextView(getActivity());
        textNoticeSub.setText(R.string.devicelogin_ui_label_noticesub);
        textNoticeSub.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_ec6e19));
        textNoticeSub.setGravity(Gravity.CENTER);
        textNoticeSub.setIncludeFontPadding(false);
        scalableLayout.addView(textNoticeSub, 50, 328.5f, 450, 140);
        scalableLayout.setScale_TextSize(textNoticeSub, 55);

        //ID Icon
        ImageView idIcon = new ImageView(getActivity());
        idIcon.setBackgroundResource(R.drawable.id_icon);
        scalableLayout.addView(idIcon, 585, 165, 38, 38);

        //Id Input
        mEtId = new StoveEditText(getActivity());
        mEtId.setBackgroundResource(0);
        mEtId.setHint(R.string.login_ui_input_email);
        mEtId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEtId.setTextColor(Color.BLACK);
        mEtId.setGravity(Gravity.CENTER_VERTICAL);
        mEtId.setSingleLine(true);
        mEtId.setMaxLines(1);
        mEtId.setIncludeFontPadding(false);
        // The callback is shared with the password field. Any change reported by either field
        // re-runs editTextCallback.onChecked, which decides whether the OK button is usable.
        mEtId.setTypeAndCallback(4, editTextCallback);
        scalableLayout.addView(mEtId, 627, 150, 410, 80);
        scalableLayout.setScale_TextSize(mEtId, 30);

        //Id Line
        View idLine = new View(getActivity());
        idLine.setBackgroundResource(R.drawable.input_line);
        scalableLayout.addView(idLine, 570, 225, 450, 3);

        //PW Icon
        ImageView pwIcon = new ImageView(getActivity());
        pwIcon.setBackgroundResource(R.drawable.pw_icon);
        scalableLayout.addView(pwIcon, 590, 265, 27, 38);

        //PW Input
        mEtPassword = new StoveEditText(getActivity());
        mEtPassword.setBackgroundResource(0);
        mEtPassword.setCompoundDrawablePadding(10);
        mEtPassword.setHint(R.string.login_ui_input_password);
        mEtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Masks the typed characters. The input type flags only affect the keyboard and
        // suggestions.
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEtPassword.setTextColor(Color.BLACK);
        mEtPassword.setTypeAndCallback(1, editTextCallback);
        scalableLayout.addView(mEtPassword, 627, 251, 410, 80);
        scalableLayout.setScale_TextSize(mEtPassword, 30);

        //PW Line
        View pwLine = new View(getActivity());
        pwLine.setBackgroundResource(R.drawable.input_line);
        scalableLayout.addView(pwLine, 570, 322, 450, 3);

        //Ok button
        mBtLogin = new Button(getActivity());
        mBtLogin.setText(android.R.string.ok);
        mBtLogin.setTextColor(Color.WHITE);
        mBtLogin.setSingleLine(true);
        mBtLogin.setMaxLines(1);
        mBtLogin.setBackgroundResource(R.drawable.selector_common_button);
        scalableLayout.addView(mBtLogin, 550, 350, 490, 100);
        scalableLayout.setScale_TextSize(mBtLogin, 37);
        // The button starts disabled and dimmed to 0.2 alpha, the same state editTextCallback
        // applies while either field is unchecked. This keeps the first frame consistent with
        // later checks.
        mBtLogin.setEnabled(false);
        StoveUtils.setAlpha(mBtLogin, 0.2f);

        //new game button
        String textNewGame = getString(R.string.devicelogin_ui_button_newgame);
        // Wraps the label in underline tags unless the string resource already has them, so it
        // always renders as an underlined link. Without this check, a resource that already
        // underlines would be wrapped twice.
        if (!textNewGame.contains("<u>")) {
            textNewGame = "<u>" + textNewGame + "</u>";
        }
        mTvNewGame = new TextView(getActivity());
        // The two-argument Html.fromHtml exists only from API 24. Older devices fall back to the
        // one-argument form, which renders the same simple tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvNewGame.setText(Html.fromHtml(textNewGame, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvNewGame.setText(Html.fromHtml(textNewGame));
        }
        mTvNewGame.setGravity(Gravity.RIGHT | Gravity.CENTER);
        mTvNewGame.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
        mTvNewGame.setIncludeFontPadding(false);
        scalableLayout.addView(mTvNewGame, 530, 455, 250, 70);
        scalableLayout.setScale_TextSize(mTvNewGame, 30);

        // A thin vertical divider between the two text links. "New game" spans x 530 to 780, the
        // divider sits at 803, and the reset-password link starts at 830.
        View lineHorizon = new View(getActivity());
        lineHorizon.setBackgroundResource(R.drawable.gray_line);
        scalableLayout.addView(lineHorizon, 803, 475.5f, 3, 32);

        //reset password button
        mTvFindPw = new TextView(getActivity());
        mTvFindPw.setText(R.string.login_ui_button_resetpassword);
        mTvFindPw.setGravity(Gravity.LEFT | Gravity.CENTER);
        mTvFindPw.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
        mTvFindPw.setIncludeFontPadding(false);
        scalableLayout.addView(mTvFindPw, 830, 455, 250, 70);
        scalableLayout.setScale_TextSize(mTvFindPw, 30);

        if (scalableLayout != null)
            rootLayout.addView(scalableLayout);
        return rootLayout;
    }

    /**
     * Mirrors the landscape layout but stacks everything in one column inside a 500 by 650 frame.
     * The inputs get a 20 px left padding to clear the icons beside them.
     */
    private RelativeLayout drawPortraitLayout() {
        RelativeLayout rootLayout = new RelativeLayout(getActivity());

        setLayoutSize(rootLayout, false);
        rootLayout.setBackgroundResource(R.drawable.popup_box);

        ScalableLayout scalableLayout = new ScalableLayout(getActivity(), 500, 650);

        //Title
        TextView textTitle = new TextView(getContext());
        textTitle.setText(R.string.devicelogin_ui_label_pagetitle);
        textTitle.setMaxLines(1);
        textTitle.setSingleLine(true);
        textTitle.setEllipsize(TextUtils.TruncateAt.END);
        textTitle.setTextColor(Color.parseColor("#2e2e2e"));
        textTitle.setGravity(Gravity.CENTER);
        scalableLayout.addView(textTitle, 100, 0, 300, 50);
        scalableLayout.setScale_TextSize(textTitle, 23);

        //Line
        View lineView = new View(getContext());
        lineView.setBackgroundColor(Color.parseColor("#ec6e19"));
        scalableLayout.addView(lineView, 0, 55, 660, 2);

        //Welcome
        TextView textNoticeMain = new TextView(getActivity());
        textNoticeMain.setText(R.string.devicelogin_ui_label_noticemain);
        textNoticeMain.setGravity(Gravity.CENTER_HORIZONTAL);
        scalableLayout.addView(textNoticeMain, 50, 65, 400, 70);
        scalableLayout.setScale_TextSize(textNoticeMain, 22);

        //T icon
        ImageView imageLoginIcon = new ImageView(getActivity());
        imageLoginIcon.setBackgroundResource(R.drawable.t_login_icon);
        // The icon is placed at x 150 with width 203, which roughly centres it in the 500-wide
        // frame.
        scalableLayout.addView(imageLoginIcon, 150, 150, 203, 61);

        //StoveId
        TextView textNoticeSub = new TextView(getActivity());
        textNoticeSub.setText(R.string.devicelogin_ui_label_noticesub);
        textNoticeSub.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_ec6e19));
        textNoticeSub.setGravity(Gravity.CENTER);
        textNoticeSub.setIncludeFontPadding(false);
        scalableLayout.addView(textNoticeSub, 50, 230, 400, 100);
        scalableLayout.setScale_TextSize(textNoticeSub, 39);

        //ID Icon
        ImageView idIcon = new ImageView(getActivity());
        idIcon.setBackgroundResource(R.drawable.id_icon);
        scalableLayout.addView(idIcon, 70, 360, 25, 25);

        //Id Input
        mEtId = new StoveEditText(getActivity());
        mEtId.setBackgroundResource(0);
        mEtId.setCompoundDrawablePadding(10);
        mEtId.setHint(R.string.login_ui_input_email);
        mEtId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEtId.setTextColor(Color.BLACK);
        mEtId.setPadding(20, 0, 0, 0);
        mEtId.setTypeAndCallback(4, editTextCallback);
        scalableLayout.addView(mEtId, 100, 335, 325, 75);
        scalableLayout.setScale_TextSize(mEtId, 25);

        //Id Line
        View idLine = new View(getActivity());
        idLine.setBackgroundResource(R.drawable.input_line);
        scalableLayout.addView(idLine, 60, 400, 375, 2);

        //PW Icon
        ImageView pwIcon = new ImageView(getActivity());
        pwIcon.setBackgroundResource(R.drawable.pw_icon);
        scalableLayout.addView(pwIcon, 73, 430, 18, 28);

        //PW Input
        mEtPassword = new StoveEditText(getActivity());
        mEtPassword.setBackgroundResource(0);
        mEtPassword.setCompoundDrawablePadding(10);
        mEtPassword.setHint(R.string.login_ui_input_password);
        mEtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEtPassword.setTextColor(Color.BLACK);
        mEtPassword.setPadding(20, 0, 0, 0);
        mEtPassword.setTypeAndCallback(1, editTextCallback);
        scalableLayout.addView(mEtPassword, 100, 408, 325, 75);
        scalableLayout.setScale_TextSize(mEtPassword, 25);

        //PW Line
        View pwLine = new View(getActivity());
        pwLine.setBackgroundResource(R.drawable.input_line);
        scalableLayout.addView(pwLine, 60, 470, 375, 1.5f);

        //Ok button
        mBtLogin = new Button(getActivity());
        mBtLogin.setText(android.R.string.ok);
        mBtLogin.setTextColor(Color.WHITE);
        mBtLogin.setBackgroundResource(R.drawable.selector_common_button);
        // The button is disabled and dimmed here as well, because onChecked runs only when a field
        // reports a change.
        scalableLayout.addView(mBtLogin, 40, 495, 410, 80);
        scalableLayout.setScale_TextSize(mBtLogin, 29);
        mBtLogin.setEnabled(false);
        StoveUtils.setAlpha(mBtLogin, 0.2f);

        //new game button
        String textNewGame = getString(R.string.devicelogin_ui_button_newgame);
        if (!textNewGame.contains("<u>")) {
            textNewGame = "<u>" + textNewGame + "</u>";
        }
        mTvNewGame = new TextView(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvNewGame.setText(Html.fromHtml(textNewGame, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvNewGame.setText(Html.fromHtml(textNewGame));
        }
        mTvNewGame.setGravity(Gravity.RIGHT | Gravity.CENTER);
        mTvNewGame.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
        mTvNewGame.setIncludeFontPadding(false);
        // The links share one row: "new game" spans x 0 to 230, the divider sits at 250, and reset
        // password spans 270 to 470.
        scalableLayout.addView(mTvNewGame, 0, 575, 230, 70);
        scalableLayout.setScale_TextSize(mTvNewGame, 25);

        View lineHorizon = new View(getActivity());
        lineHorizon.setBackgroundResource(R.drawable.gray_line);
        scalableLayout.addView(lineHorizon, 250, 597, 2, 28);

        //reset password button
        mTvFindPw = new TextView(getActivity());
        mTvFindPw.setText(R.string.login_ui_button_resetpassword);
        mTvFindPw.setGravity(Gravity.LEFT | Gravity.CENTER);
        mTvFindPw.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
        mTvFindPw.setIncludeFontPadding(false);
        scalableLayout.addView(mTvFindPw, 270, 575, 200, 70);
        scalableLayout.setScale_TextSize(mTvFindPw, 25);

        if (scalableLayout != null)
            rootLayout.addView(scalableLayout);
        return rootLayout;
    }

    /**
     * The root is made clickable so a tap on the background outside the dialog hides the soft
     * keyboard instead of passing through.
     */
    private void layoutInit(FrameLayout rootLayout) {
        rootLayout.setClickable(true);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoveUtils.hideKeyboard(getActivity(), v);
            }
        });

        // Exactly one of the two layouts is drawn. Either path reassigns every widget field used
        // below.
        if (isNowLandscape()) {
            RelativeLayout draw = drawLandscapeLayout();
            if (draw != null)
                rootLayout.addView(draw);
        } else {
            RelativeLayout draw = drawPortraitLayout();
            if (draw != null)
                rootLayout.addView(draw);
        }

        // The listeners must be attached after drawing. On the first call the fields are still
        // null before that point, and on later calls they would otherwise attach to the discarded
        // widgets.
        mBtLogin.setOnClickListener(clickListener);
        mTvNewGame.setOnClickListener(clickListener);
        mTvFindPw.setOnClickListener(clickListener);

        // Prefilling runs after the edit texts exist. Whether this also triggers onChecked depends
        // on StoveEditText.
        if (!StoveUtils.isNull(mId))
            mEtId.setText(mId);
        if (!StoveUtils.isNull(mPassword))
            mEtPassword.setText(mPassword);
    }

    /**
     * The fields are read at call time, not when this object is created. The callback therefore
     * always checks the current pair of edit texts, even after a redraw. The button is enabled at
     * full opacity only when both report checked.
     */
    private StoveEditText.StoveEditTextCallback editTextCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            if (mEtId.isChecked() && mEtPassword.isChecked()) {
                mBtLogin.setEnabled(true);
                StoveUtils.setAlpha(mBtLogin, 1f);
            } else {
                mBtLogin.setEnabled(false);
                StoveUtils.setAlpha(mBtLogin, 0.2f);
            }
        }
    };

    /**
     * The clicked view is identified by comparing it with the current widget fields. That is why
     * layoutInit re-attaches this same listener after every redraw.
     */
    private StoveSingleClickListener clickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == mBtLogin) {
                String id = mEtId.getText().toString();
                String password = mEtPassword.getText().toString();

                // A second guard beside the button's enabled state: a blank id or password is
                // never sent, even if the button was somehow enabled.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
                    return;
                }

                // mRequestId may be null if the intent had no "palmple_requestid" extra. It is
                // passed through unchanged.
                mPresenter.requestLogin(mRequestId, id, password, 1);

            } else if (v == mTvNewGame) {
                // Notifies listeners first and then closes the whole hosting activity, not just
                // this fragment.
                StoveNotifier.notifyClose();
                getActivity().finish();

            } else if (v == mTvFindPw) {
                // Swaps in the password-reset screen in the shared container. This class name is
                // used as the back-stack tag.
                replaceFragment(R.id.palmple_container, new FindPasswordFragment(), StoveLoginFragment.class.getName());

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter needs the activity and is told to use the UI. It is created once per
        // fragment instance and survives orientation redraws, because those redraws do not call
        // onCreate.
        mPresenter = new LoginPresenter(getActivity());
        mPresenter.setUseUI(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is missing. That null is logged and later
        // forwarded to requestLogin.
        if (getActivity().getIntent() != null) {
            mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            StoveLogger.i(TAG, mRequestId);
        }

        FrameLayout rootLayout = new FrameLayout(getActivity());
        layoutInit(rootLayout);
        return rootLayout;
    }

    /**
     * Android calls this only when the activity handles the configuration change itself. Otherwise
     * the activity is recreated and onCreateView builds the layout from scratch.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        View view = getView();
        // The cast holds because onCreateView always returns a FrameLayout.
        FrameLayout frameLayout = (FrameLayout) view;
        populateViewForOrientation(frameLayout);
    }

    private void populateViewForOrientation(FrameLayout layout) {
        // Clearing the children first prevents the old dialog from staying underneath the newly
        // drawn one. The new layout is sized from the new display metrics.
        layout.removeAllViewsInLayout();
        layoutInit(layout);
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard using the id field before teardown, then removes any progress bar
        // that is still showing.
        StoveUtils.hideKeyboard(getActivity(), mEtId);
        StoveProgress.destroyProgressBar();
        super.onDestroy();
    }
}
