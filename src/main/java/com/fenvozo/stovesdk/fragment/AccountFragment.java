/*
 * Builds the account settings screen in code and routes taps on it to other screens. onCreateView
 * reads the email and two flags from the fragment arguments, and drawLayout uses them to pick one
 * of three email sections inside a 660 by 660 ScalableLayout. A back area, a close area and a
 * password row are always drawn. The views drawLayout stores in fields are the same objects that
 * the shared click listener compares against to choose between going back, closing, resetting the
 * password or verifying the email.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.annotation.Nullable;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class AccountFragment extends StoveCoreFragment {
    private final String TAG = "AccountFragment";

    /**
     * Copied from the arguments each time the view is created. isActivated and valid_date together
     * choose which email section drawLayout draws.
     */
    private String email;
    private boolean isActivated;
    private boolean valid_date;

    /**
     * Kept as fields only so that onClickListener can compare the tapped view against them by
     * identity.
     */
    private Button btnInActivate;
    private Button btnActivate;
    private Button btnPassword;
    private View vClose;
    private View vBack;
    /**
     * Set in onAttach and cleared in onDestroy, so the views can only be built between those two
     * calls.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Requires arguments holding "email", "is_activated" and "valid_date" before the view is
     * created, because getArguments() is dereferenced directly. A missing boolean key reads as
     * false.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoveLogger.d(TAG, "AccountFragment onCreate()");

        email = getArguments().getString("email");
        isActivated = getArguments().getBoolean("is_activated");
        valid_date = getArguments().getBoolean("valid_date");

        // The returned FrameLayout is only a wrapper. All visible content comes from the
        // RelativeLayout that layoutInit adds to it.
        FrameLayout m_frame = new FrameLayout(mContext);
        layoutInit(m_frame);
        return m_frame;
    }


    private void layoutInit(FrameLayout m_frame) {
        RelativeLayout m_layout = drawLayout();
        if (m_layout != null) {
            m_frame.addView(m_layout);
        }
    }

    /**
     * Each addView takes four numbers that are consistent with left, top, width and height in the
     * 660-unit design space. For example, the close tap area starts at 550 and is 110 wide, so it
     * ends at 660, the right edge. The back area spans 0 to 110, and the title fills the 100 to
     * 560 gap between them.
     */
    private RelativeLayout drawLayout() {
        ImageView imageView;
        TextView textView;
        View view;
        Button button;

        RelativeLayout m_layout = new RelativeLayout(mContext);
        setHomeLayoutSize(m_layout);
        m_layout.setBackgroundColor(Color.WHITE);

        ScalableLayout m_scl;
        m_scl = new ScalableLayout(mContext, 660.0f, 660.0f);

        imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.navi_back_def);
        if (imageView != null)
            m_scl.addView(imageView, 25.0f, 22.0f, 30.0f, 30.0f);

        // The back and close areas are invisible 110 by 75 views laid over the 30 by 30 icons, so
        // the tap target is larger than the drawn icon.
        vBack = new View(mContext);
        vBack.setClickable(true);
        if (vBack != null)
            m_scl.addView(vBack, 0.0f, 0.0f, 110.0f, 75.0f);

        vBack.setOnClickListener(onClickListener);

        imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.navi_close_def);
        if (imageView != null)
            m_scl.addView(imageView, 605.0f, 22.0f, 30.0f, 30.0f);

        vClose = new View(mContext);
        vClose.setClickable(true);
        if (vClose != null)
            m_scl.addView(vClose, 550.0f, 0.0f, 110.0f, 75.0f);

        vClose.setOnClickListener(onClickListener);

        textView = new TextView(mContext);
        textView.setText(R.string.accountsetting_ui_label_pagetitle);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#2e2e2e"));
        textView.setGravity(Gravity.CENTER);
        if (textView != null)
            m_scl.addView(textView, 100.0f, 0.0f, 460.0f, 75.0f);

        // The text size is set through the scalable layout after the view is added, so it grows
        // and shrinks with the same scale as the positions.
        m_scl.setScale_TextSize(textView, 32.0f);

        // Divider under the 75-unit header row: it starts at y 80 and is 2 units tall.
        view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#ec6e19"));
        if (view != null)
            m_scl.addView(view, 0.0f, 80.0f, 660.0f, 2.0f);


        // Three cases. Not activated draws a description and a tappable email button. Activated
        // but not valid_date draws a tappable email button. Activated and valid_date draws a
        // disabled email label with no background.
        if (isActivated) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.icon_mail_06);
            if (imageView != null)
                m_scl.addView(imageView, 290.0f, 120.0f, 80.0f, 80.0f);

            textView = new TextView(mContext);
            textView.setText(R.string.accountsetting_ui_label_auth);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setGravity(Gravity.CENTER);
            if (textView != null)
                m_scl.addView(textView, 50.0f, 220.0f, 560.0f, 50.0f);

            m_scl.setScale_TextSize(textView, 40.0f);


            if (!valid_date) {
                btnInActivate = new Button(mContext);
                btnInActivate.setBackgroundResource(R.drawable.selector_common_button);
                btnInActivate.setOnClickListener(onClickListener);
                btnInActivate.setText(email);
                btnInActivate.setTextColor(Color.WHITE);
                btnInActivate.setPadding(30, 0, 0, 0);
                btnInActivate.setSingleLine(true);
                btnInActivate.setEllipsize(TextUtils.TruncateAt.END);
                btnInActivate.setGravity(Gravity.CENTER_VERTICAL);

                if (btnInActivate != null)
                    m_scl.addView(btnInActivate, 50.0f, 385.0f, 560.0f, 100.0f);

                m_scl.setScale_TextSize(btnInActivate, 32.0f);

                // Arrow placed inside the email button. The button spans 50 to 610 horizontally
                // and 385 to 485 vertically, and the 12 by 24 arrow at (570, 420) sits near its
                // right end, with its centre at y 432, close to the button's centre at 435.
                imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.arrow_icon_white);
                if (imageView != null)
                    m_scl.addView(imageView, 570.0f, 420.0f, 12.0f, 24.0f);

            } else {
                btnActivate = new Button(mContext);
                // View.setBackground exists from API 16 (JELLY_BEAN) onward. Older devices use the
                // deprecated setBackgroundDrawable to clear the background.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btnActivate.setBackground(null);
                } else {
                    btnActivate.setBackgroundDrawable(null);
                }
                // Disabled, so this button shows the email as plain text and does not react to
                // taps.
                btnActivate.setEnabled(false);
                btnActivate.setText(email);
                btnActivate.setTextColor(Color.parseColor("#ec6e19"));
                btnActivate.setPadding(30, 0, 0, 0);
                btnActivate.setSingleLine(true);
                btnActivate.setEllipsize(TextUtils.TruncateAt.END);
                btnActivate.setGravity(Gravity.CENTER);
                btnActivate.setOnClickListener(onClickListener);
                if (btnActivate != null)
                    m_scl.addView(btnActivate, 50.0f, 385.0f, 560.0f, 100.0f);

                m_scl.setScale_TextSize(btnActivate, 37.0f);
            }
        } else {
            // In this case the icon and text rows sit higher (icon at y 100, versus 120 in the
            // activated case), leaving room for the two description lines above the email button
            // at y 385.
            imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.icon_mail_03);
            if (imageView != null)
                m_scl.addView(imageView, 290.0f, 100.0f, 80.0f, 80.0f);

            textView = new TextView(mContext);
            textView.setText(R.string.accountsetting_ui_label_desc);
            textView.setTextColor(Color.parseColor("#ec6e19"));
            textView.setGravity(Gravity.CENTER);
            if (textView != null)
                m_scl.addView(textView, 50.0f, 190.0f, 560.0f, 80.0f);

            m_scl.setScale_TextSize(textView, 32.0f);

            textView = new TextView(mContext);
            textView.setText(R.string.accountsetting_ui_label_subdesc);
            textView.setTextColor(Color.parseColor("#2e2e2e"));
            textView.setGravity(Gravity.CENTER);
            if (textView != null)
                m_scl.addView(textView, 50.0f, 270.0f, 560.0f, 100.0f);

            m_scl.setScale_TextSize(textView, 28.0f);

            // This is the same email button as in the activated, not-valid_date case, and it uses
            // the same btnInActivate field, so both cases lead to the email verification screen.
            btnInActivate = new Button(mContext);
            btnInActivate.setBackgroundResource(R.drawable.selector_common_button);
            btnInActivate.setOnClickListener(onClickListener);
            btnInActivate.setText(email);
            btnInActivate.setTextColor(Color.WHITE);
            btnInActivate.setPadding(30, 0, 0, 0);
            btnInActivate.setSingleLine(true);
            btnInActivate.setEllipsize(TextUtils.TruncateAt.END);
            btnInActivate.setGravity(Gravity.CENTER_VERTICAL);

            if (btnInActivate != null)
                m_scl.addView(btnInActivate, 50.0f, 385.0f, 560.0f, 100.0f);

            m_scl.setScale_TextSize(btnInActivate, 32.0f);

            imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.arrow_icon_white);
            if (imageView != null)
                m_scl.addView(imageView, 570.0f, 420.0f, 12.0f, 24.0f);
        }

        // Dividers at y 520 and y 612 frame the password row, which starts at 522 and is 90 tall,
        // so it ends exactly at 612.
        view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#eaeaea"));
        if (view != null)
            m_scl.addView(view, 0.0f, 520.0f, 660.0f, 2.0f);

        btnPassword = new Button(mContext);
        btnPassword.setBackgroundResource(R.drawable.selector_white_btn);
        btnPassword.setText(R.string.accountsetting_ui_button_password);
        btnPassword.setTextColor(Color.parseColor("#2e2e2e"));
        // Left padding of 75 indents the label, and the gray arrow at x 610 sits at the row's
        // right end.
        btnPassword.setPadding(75, 0, 0, 0);
        btnPassword.setGravity(Gravity.CENTER_VERTICAL);
        if (btnPassword != null)
            m_scl.addView(btnPassword, 0.0f, 522.0f, 660.0f, 90.0f);

        m_scl.setScale_TextSize(btnPassword, 31.0f);

        btnPassword.setOnClickListener(onClickListener);

        imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.arrow_icon_gray);
        if (imageView != null)
            m_scl.addView(imageView, 610.0f, 555.0f, 12.0f, 24.0f);

        view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#eaeaea"));
        if (view != null)
            m_scl.addView(view, 0.0f, 612.0f, 660.0f, 2.0f);

        // The single scaled layout holds every child and is the only child of the white
        // RelativeLayout.
        if (m_scl != null)
            m_layout.addView(m_scl);

        return m_layout;
    }

    /**
     * Matches the tapped view by reference against the fields set in drawLayout. btnInActivate is
     * null when the valid_date label was drawn, and no view ever equals null, so that branch
     * cannot fire then.
     */
    private final StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == vClose) {
                finish();
            } else if (v == vBack) {
                getActivity().onBackPressed();
            } else if (v == btnPassword) {
                // Adds the transaction to the back stack under this class's name, so pressing back
                // from the reset screen pops back to this account screen.
                getFragmentManager().beginTransaction().replace(R.id.palmple_container, new ResetPasswordFragment(), ResetPasswordFragment.class.getName()).addToBackStack(AccountFragment.class.getName()).commit();
            } else if (v == btnInActivate) {
                // The verification screen is told whether the email is already activated, which
                // matters because both the activated and not-activated cases can reach it.
                VerifyEmailFragment fragment = new VerifyEmailFragment();
                fragment.setCertifiedEmail(isActivated);
                replaceFragment(R.id.palmple_container, fragment, AccountFragment.class.getName());
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so this fragment no longer holds on to the activity after
        // destruction.
        mContext = null;
        super.onDestroy();
    }

}
