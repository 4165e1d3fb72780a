/*
 * Shows a centred login popup built entirely in code, with one layout for landscape and one for
 * portrait, and sends the typed credentials to a LoginPresenter. onCreateView reads the request id
 * and age from the activity intent, then layoutInit reads the launch flag, draws the layout that
 * fits the current orientation, wires the click listener and pre-fills the fields. The
 * StoveEditText callback switches the login button on and off as the inputs change, while the
 * single-click listener routes each tap to login, joining, finding a password, going back or
 * cancelling. A configuration change clears the root frame and runs layoutInit again, so each view
 * field is replaced by a new instance on every redraw.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class LoginFragment extends StoveCoreFragment {
    /**
     * Tag passed to StoveLogger when the request id is logged.
     */
    private final String TAG = "LoginFragment";
    private String mId;
    private String mPassword;

    /**
     * Values kept here are written into the fields each time layoutInit builds a layout, so they
     * must be set before the view is created to show on first draw; a value that StoveUtils.isNull
     * flags is not applied.
     */
    public void setIdPasswd(String id, String pw) {
        mId = id;
        mPassword = pw;
    }

    private Button btConfirm;
    private TextView tvJoin, tvFindPw;
    private StoveEditText etId, etPassword;
    private Button btBack;
    private LoginPresenter mPresenter;
    private ImageButton mBtClose;
    /**
     * Read from the "palmple_requestid" intent extra and passed unchanged to every login request
     * and cancel notification.
     */
    private String requestId;
    /**
     * Set only when the "age" extra is non-null, and forwarded to the presenter or the join
     * fragment only when non-empty.
     */
    private String mAge;
    /**
     * When true, the back button is not drawn and a close button is added at the top right of the
     * root frame instead.
     */
    private boolean isMainLaunch = false;
    /**
     * Enables the login button only when both inputs pass validation.
     */
    private StoveEditText.StoveEditTextCallback editTextCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            // Both fields must report checked; for example, a valid id with an empty password
            // leaves the button disabled.
            if (etId.isChecked() && etPassword.isChecked()) {
                btConfirm.setEnabled(true);
            } else {
                btConfirm.setEnabled(false);
            }
        }
    };

    /**
     * Sizes the popup to keep the same shape as the content's design size in each orientation.
     * Landscape: heightPixels 1080 gives height 1080 - 324 = 756 and width 1512, a 2:1 ratio
     * matching 1100 by 550. Portrait: widthPixels 1080 gives width 1080 - 108 = 972 and height
     * (int)(972 * 1.3) = 1263, matching 500 by 650.
     */
    private void setLayoutSize(RelativeLayout mLayout, boolean isLandscape) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = 0;
        int height = 0;
        if (isLandscape) {
            height = (int) (dm.heightPixels - (dm.heightPixels * 0.3));
            width = height * 2;
        } else {
            width = (int) (dm.widthPixels - (dm.widthPixels * 0.1));
            height = (int) (width * 1.3);
        }
        // FrameLayout params are used because the popup is added to the root FrameLayout in
        // layoutInit, where CENTER gravity centres it on screen.
        mLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    // onClick task
    private StoveSingleClickListener clickListener = new StoveSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            // Views are matched by reference against the current fields, so after a redraw only
            // the newly drawn views match.
            if (v == btConfirm) {
                // The age goes to the presenter just before each request, so the request uses the
                // latest intent value.
                if (!TextUtils.isEmpty(mAge)) {
                    mPresenter.setmAge(mAge);
                }
                // Sends the live text of both fields; the button can only be pressed once the
                // callback has enabled it.
                mPresenter.requestLogin(requestId, etId.getText().toString(), etPassword.getText().toString(), 1);
            } else if (v == tvJoin) {
                // The join screen gets a fixed uiID, term type and join type in its arguments, and
                // the age when one is known.
                Bundle args = new Bundle();
                args.putInt("uiID", 25);
                args.putInt("stove_term_type", 1);
                args.putInt("stove_join_type", 1);
                UserAgreeNewFragment fraJoin = new UserAgreeNewFragment();
                fraJoin.setArguments(args);
                if (!TextUtils.isEmpty(mAge)) {
                    fraJoin.setAge(mAge);
                }
                replaceFragment(R.id.palmple_container, fraJoin, LoginFragment.class.getName());
            } else if (v == btBack) {
                getActivity().onBackPressed();
            } else if (v == tvFindPw) {

                // The find-password screen replaces this one in the same container, with no
                // arguments.
                replaceFragment(R.id.palmple_container, new FindPasswordFragment(), LoginFragment.class.getName());
            } else if (v == mBtClose) {
                // The cancel result is sent to StoveNotifier before the activity finishes, so
                // whoever waits on the request id gets a reply.
                StoveNotifier.notifyLogin(new LoginModel(requestId, 39003, "Task canceled"));
                getActivity().finish();
            }
        }
    };

    /**
     * Draw Stove Login Layout. (Landscape)
     *
     * @return Drawed Layout
     */
    private RelativeLayout drawLandscapeLayout() {
        RelativeLayout mLayout = new RelativeLayout(getActivity());
        setLayoutSize(mLayout, true);
        mLayout.setBackgroundResource(R.drawable.popup_box);
        // /////////////////////////////////////////////////////////////////
        // Content Layout (get design size)
        ScalableLayout contentLayout = new ScalableLayout(getActivity(), 1100, 550);
        // /////////////////////////////////////////////////////////////////
        // Back Button
        if (!isMainLaunch) {
            btBack = new Button(getActivity());
            btBack.setBackgroundResource(R.drawable.btn_back);
            contentLayout.addView(btBack, 25, 25, 70, 70);
        }

        // /////////////////////////////////////////////////////////////////
        // Title Image
        ImageView ivLogo = new ImageView(getActivity());
        ivLogo.setBackgroundResource(R.drawable.stove_login);
        contentLayout.addView(ivLogo, 140, 150, 280, 70);

        // /////////////////////////////////////////////////////////////////
        // Main text
        TextView tvMain = new TextView(getActivity());
        tvMain.setText(R.string.login_ui_label_main);
        tvMain.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_ff5000));
        tvMain.setGravity(Gravity.CENTER);
        tvMain.setIncludeFontPadding(false);
        contentLayout.addView(tvMain, 30, 265, 480, 130);
        contentLayout.setScale_TextSize(tvMain, 50);

        // /////////////////////////////////////////////////////////////////
        // ID Icon
        ImageView iconId = new ImageView(getActivity());
        iconId.setBackgroundResource(R.drawable.ic_username);
        contentLayout.addView(iconId, 585, 90, 36, 36);

        // /////////////////////////////////////////////////////////////////
        // ID Input Box
        etId = new StoveEditText(getActivity());
        etId.setBackgroundResource(0);
        etId.setHint(R.string.login_ui_input_email);
        etId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etId.setTextColor(Color.BLACK);
        etId.setGravity(Gravity.CENTER_VERTICAL);
        etId.setSingleLine(true);
        etId.setMaxLines(1);
        etId.setIncludeFontPadding(false);
        // Registers the shared callback, so changes to this field update the login button's
        // enabled state.
        etId.setTypeAndCallback(4, editTextCallback);
        contentLayout.addView(etId, 637, 70, 410, 80);
        contentLayout.setScale_TextSize(etId, 32);

        // ID seperate line
        View mSeperateLine = new View(getActivity());
        mSeperateLine.setBackgroundResource(R.drawable.input_line);
        contentLayout.addView(mSeperateLine, 570, 150, 450, 3);

        // /////////////////////////////////////////////////////////////////
        // PW Icon
        ImageView iconPW = new ImageView(getActivity());
        iconPW.setBackgroundResource(R.drawable.ic_password);
        contentLayout.addView(iconPW, 585, 216, 36, 36);

        // /////////////////////////////////////////////////////////////////
        // PW Input Box
        etPassword = new StoveEditText(getActivity());
        etPassword.setBackgroundResource(0);
        etPassword.setCompoundDrawablePadding(10);
        etPassword.setHint(R.string.login_ui_input_password);
        etPassword.setTextColor(Color.BLACK);
        // Landscape masks the password with a PasswordTransformationMethod, like the portrait layout.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        etPassword.setTypeAndCallback(1, editTextCallback);
        contentLayout.addView(etPassword, 637, 196, 410, 80);
        contentLayout.setScale_TextSize(etPassword, 32);

        // PW seperate line
        mSeperateLine = new View(getActivity());
        mSeperateLine.setBackgroundResource(R.drawable.input_line);
        contentLayout.addView(mSeperateLine, 570, 277, 450, 3);

        // /////////////////////////////////////////////////////////////////
        // Login Button
        btConfirm = new Button(getActivity());
        btConfirm.setText(R.string.login_ui_button_login);
        btConfirm.setTextColor(Color.WHITE);
        btConfirm.setSingleLine(true);
        btConfirm.setMaxLines(1);
        btConfirm.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ff4e0f));
        StoveUtils.setAlpha(btConfirm, 0.2f);
        btConfirm.setEnabled(false);
        contentLayout.addView(btConfirm, 570, 320, 450, 100);
        contentLayout.setScale_TextSize(btConfirm, 37);

        // /////////////////////////////////////////////////////////////////
        // Join Button Label
        tvJoin = new TextView(getActivity());
        tvJoin.setText(R.string.login_ui_button_join);
        tvJoin.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tvJoin.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_666666));
        tvJoin.setIncludeFontPadding(false);
        contentLayout.addView(tvJoin, 550, 445, 210.5f, 70);
        contentLayout.setScale_TextSize(tvJoin, 32);

        // A small dot drawn between the join and find-password labels, which sit right-aligned and
        // left-aligned on either side of it.
        View mDot = new View(getActivity());
        mDot.setBackgroundResource(R.drawable.btn_dot);
        contentLayout.addView(mDot, 770.5f, 475.5f, 9, 9);

        // /////////////////////////////////////////////////////////////////
        // Find Password
        tvFindPw = new TextView(getActivity());
        tvFindPw.setText(R.string.findpassword_ui_label_title);
        tvFindPw.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvFindPw.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_666666));
        tvFindPw.setIncludeFontPadding(false);
        contentLayout.addView(tvFindPw, 789.5f, 445, 210.5f, 70);
        contentLayout.setScale_TextSize(tvFindPw, 32);

        if (contentLayout != null) {
            mLayout.addView(contentLayout);
        }
        return mLayout;
    }

    /**
     * Draw Stove Login Layout. (Portrait)
     *
     * @return Drawed Layout
     */
    private RelativeLayout drawPortraitLayout() {
        RelativeLayout mLayout = new RelativeLayout(getActivity());
        setLayoutSize(mLayout, false);
        mLayout.setBackgroundResource(R.drawable.popup_box);
        // /////////////////////////////////////////////////////////////////
        // Content Layout (design size only)
        ScalableLayout contentLayout = new ScalableLayout(getActivity(), 500, 650);
        // /////////////////////////////////////////////////////////////////
        // Back Button
        if (!isMainLaunch) {
            btBack = new Button(getActivity());
            btBack.setBackgroundResource(R.drawable.btn_back);
            contentLayout.addView(btBack, 25, 25, 50, 50);
        }
        // /////////////////////////////////////////////////////////////////
        // Title Image
        ImageView ivLogo = new ImageView(getActivity());
        ivLogo.setBackgroundResource(R.drawable.stove_login);
        contentLayout.addView(ivLogo, 140, 55, 220, 55);

        // /////////////////////////////////////////////////////////////////
        // Main text
        TextView tvMain = new TextView(getActivity());
        tvMain.setText(R.string.login_ui_label_main);
        tvMain.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_ff5000));
        tvMain.setGravity(Gravity.CENTER);
        tvMain.setIncludeFontPadding(false);
        contentLayout.addView(tvMain, 0, 140, 500, 100);
        contentLayout.setScale_TextSize(tvMain, 39);

        // /////////////////////////////////////////////////////////////////
        // ID Icon
        ImageView iconId = new ImageView(getActivity());
        iconId.setBackgroundResource(R.drawable.ic_username);
        contentLayout.addView(iconId, 60, 277, 36, 36);

        // /////////////////////////////////////////////////////////////////
        // ID Input Box
        etId = new StoveEditText(getActivity());
        etId.setBackgroundResource(0);
        etId.setCompoundDrawablePadding(10);
        etId.setHint(R.string.login_ui_input_email);
        etId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Unlike the landscape layout, portrait sets an email input type and a 30-pixel left
        // padding on both fields.
        etId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etId.setTextColor(Color.BLACK);
        etId.setPadding(30, 0, 0, 0);
        etId.setTypeAndCallback(4, editTextCallback);
        contentLayout.addView(etId, 100, 255, 325, 75);
        contentLayout.setScale_TextSize(etId, 25);

        // ID seperate line
        View mSeperateLine = new View(getActivity());
        mSeperateLine.setBackgroundResource(R.drawable.input_line);
        contentLayout.addView(mSeperateLine, 60, 330, 375, 2);

        // /////////////////////////////////////////////////////////////////
        // PW Icon
        ImageView iconPW = new ImageView(getActivity());
        iconPW.setBackgroundResource(R.drawable.ic_password);
        contentLayout.addView(iconPW, 60, 370, 36, 36);

        // /////////////////////////////////////////////////////////////////
        // PW Input Box
        etPassword = new StoveEditText(getActivity());
        etPassword.setBackgroundResource(0);
        etPassword.setCompoundDrawablePadding(10);
        etPassword.setHint(R.string.login_ui_input_password);
        etPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        etPassword.setTextColor(Color.BLACK);
        etPassword.setPadding(30, 0, 0, 0);
        etPassword.setTypeAndCallback(1, editTextCallback);
        // Asks the keyboard, through a private IME option string, to start in English mode for the
        // password.
        etPassword.setPrivateImeOptions("defaultInputmode=english;");
        contentLayout.addView(etPassword, 100, 348, 325, 75);
        contentLayout.setScale_TextSize(etPassword, 25);

        // PW seperate line
        mSeperateLine = new View(getActivity());
        mSeperateLine.setBackgroundResource(R.drawable.input_line);
        contentLayout.addView(mSeperateLine, 60, 420, 375, 2);

        // /////////////////////////////////////////////////////////////////
        // Button
        btConfirm = new Button(getActivity());
        btConfirm.setText(R.string.login_ui_button_login);
        btConfirm.setTextColor(Color.WHITE);
        btConfirm.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ff4e0f));
        StoveUtils.setAlpha(btConfirm, 0.2f);
        btConfirm.setEnabled(false);
        contentLayout.addView(btConfirm, 60, 460, 375, 80);
        contentLayout.setScale_TextSize(btConfirm, 29);

        // /////////////////////////////////////////////////////////////////
        // Join Button Label
        tvJoin = new TextView(getActivity());
        tvJoin.setText(R.string.login_ui_button_join);
        tvJoin.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tvJoin.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_666666));
        tvJoin.setIncludeFontPadding(false);
        contentLayout.addView(tvJoin, 0, 560, 215.5f, 70);
        contentLayout.setScale_TextSize(tvJoin, 25);

        View mDot = new View(getActivity());
        mDot.setBackgroundResource(R.drawable.btn_dot);
        contentLayout.addView(mDot, 225.5f, 590, 9, 9);

        // /////////////////////////////////////////////////////////////////
        // Find Password
        tvFindPw = new TextView(getActivity());
        tvFindPw.setText(R.string.findpassword_ui_label_title);
        tvFindPw.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvFindPw.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_666666));
        tvFindPw.setIncludeFontPadding(false);
        contentLayout.addView(tvFindPw, 244.5f, 560, 235.5f, 70);
        contentLayout.setScale_TextSize(tvFindPw, 25);

        if (contentLayout != null) {
            mLayout.addView(contentLayout);
        }
        return mLayout;
    }

    /**
     * Must run after the intent extras are read, because it relies on isMainLaunch being set
     * before drawing; it also expects the draw methods to have filled tvJoin, btConfirm and
     * tvFindPw before their listeners are set.
     */
    private void layoutInit(final FrameLayout mLayout) {
        Bundle data = getActivity().getIntent().getExtras();
        if (data != null) {
            isMainLaunch = data.getBoolean("isMainLaunch", false);
        }
        // Making the root frame clickable lets taps outside the popup reach this listener and hide
        // the soft keyboard.
        mLayout.setClickable(true);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoveUtils.hideKeyboard(getActivity(), v);
            }
        });
        // Only one of the two layouts is built per call, chosen by the inherited orientation
        // check.
        if (isNowLandscape()) {
            RelativeLayout mLoginLayout = drawLandscapeLayout();
            if (mLoginLayout != null) {
                mLayout.addView(mLoginLayout);
            }
        } else {
            RelativeLayout mLoginLayout = drawPortraitLayout();
            if (mLoginLayout != null) {
                mLayout.addView(mLoginLayout);
            }
        }

        // Listeners are attached after drawing because the draw methods create new view instances
        // each time.
        tvJoin.setOnClickListener(clickListener);
        btConfirm.setOnClickListener(clickListener);
        if (btBack != null)
            btBack.setOnClickListener(clickListener);
        tvFindPw.setOnClickListener(clickListener);
        // Pre-fill uses the stored values, not text typed earlier, so a redraw after rotation
        // shows mId and mPassword again.
        if (!StoveUtils.isNull(mId)) {
            etId.setText(mId);
        }
        if (!StoveUtils.isNull(mPassword)) {
            etPassword.setText(mPassword);
        }
        if (isMainLaunch) {
            // The close button sits in the root frame at the top right, outside the centred popup,
            // with a right margin taken from a dimension resource.
            FrameLayout.LayoutParams buttonLayout =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            buttonLayout.gravity = Gravity.TOP | Gravity.RIGHT;
            buttonLayout.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_close_margin);
            mBtClose = new ImageButton(getActivity());
            mBtClose.setImageResource(R.drawable.btn_close);
            mBtClose.setLayoutParams(buttonLayout);
            mBtClose.setBackgroundColor(Color.TRANSPARENT);
            mBtClose.setOnClickListener(clickListener);
            if (mBtClose != null)
                mLayout.addView(mBtClose, buttonLayout);
        }

        // Resets the login button to full opacity after drawing; whether it can be pressed is
        // still governed by setEnabled through the callback.
        StoveUtils.setAlpha(btConfirm, 1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before any click can reach the listener; setUseUI(true)
        // is set once here for the presenter's life.
        mPresenter = new LoginPresenter(getActivity());
        mPresenter.setUseUI(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Intent extras are read before layoutInit, so requestId and mAge are ready when the click
        // handler first uses them.
        if (getActivity().getIntent() != null) {
            requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            StoveLogger.i(TAG, requestId);
            if (getActivity().getIntent().getStringExtra("age") != null) {
                mAge = getActivity().getIntent().getStringExtra("age");
            }
        }
        FrameLayout mLayout = new FrameLayout(getActivity());
        layoutInit(mLayout);
        return mLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView() returns the FrameLayout built in onCreateView, which is why the cast holds.
        populateViewForOrientation((FrameLayout) getView());
    }

    private void populateViewForOrientation(FrameLayout viewGroup) {
        // The old popup and close button are removed so layoutInit can add fresh views sized for
        // the new orientation.
        viewGroup.removeAllViewsInLayout();
        layoutInit(viewGroup);
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden using the id field's window before the progress bar is torn down
        // and the fragment is destroyed.
        StoveUtils.hideKeyboard(getActivity(), etId);
        StoveProgress.destroyProgressBar();
        super.onDestroy();
    }

    public void onBackPressed() {
        StoveNotifier.notifyLogin(new LoginModel(requestId, 39003, "Task canceled"));
        getActivity().finish();
    }
}
