/*
 * Login screen that builds its form in code for the current orientation and turns taps into
 * requests on an AppAuthPresenter. onCreate configures the presenter, reads the request id from
 * the activity intent and the input-account flag from the fragment arguments, and passes the flag
 * to the shared StoveLoginViewUtils instance, which supplies the top and bottom form sections.
 * layoutInit picks the portrait or landscape builder, and each builder looks up the widget fields
 * by id in the new sections. One click listener compares each tap against those fields to choose
 * account login, app login, sign-up, password recovery, guest login or one of three social logins.
 * A rotation rebuilds the whole view, and activity results and teardown go to the presenter.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.presenter.AppAuthPresenter;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.ScalableLayoutUtils;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveLoginViewUtils;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class StartFragment extends StoveCoreFragment {

    private final String TAG = "StartFragment";
    private StoveEditText mEtAccount, mEtPw;
    private TextView mTvJoin, mTvFindPw, mTvGuest;
    private Button mBtnLogin, mBtnAppLogin;
    private ScalableLayout mSlFacebook, mSlGoogle, mSlNaver;

    private AppAuthPresenter mLoginPresenter;
    private StoveLoginViewUtils mStoveLoginViewUtils;

    /**
     * Sent with every login request; it becomes null when the intent lacks the extra, since
     * getStringExtra returns null for a missing key.
     */
    private String requestId = "";
    private boolean useInputAccount = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        StoveLogger.i(TAG, "onCreate()");


        /**
         *  mLoginPresenter 세팅
         */
        mLoginPresenter = new AppAuthPresenter(getActivity());
        // The presenter is fully set up here, before any view exists, since every request starts
        // from a tap on views built later in onCreateView.
        mLoginPresenter.setLogin(true);
        mLoginPresenter.setUseUI(true);
        mLoginPresenter.setAutoJoin(true);

        if (getArguments() != null) {
            // Missing arguments or a missing key leave the flag false.
            useInputAccount = getArguments().getBoolean("com.palmple.action.LOGIN_INPUT_ACCOUNT", false);
        }

        if (getActivity().getIntent() != null) {
            requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
        }

        StoveLogger.i(TAG, "onCreate  *requestId : " + requestId + "    *useInputAccount : " + useInputAccount);

        mStoveLoginViewUtils = StoveLoginViewUtils.getInstance(getActivity());
        // Must run before onCreateView, because the view utils build the form sections that the
        // layout builders ask for.
        mStoveLoginViewUtils.setUseInputAccount(useInputAccount);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        layoutInit(layout);
        return layout;
    }


    /**
     *  Layout 을 화면 회전 상태에 맞게 동적 생성
     *
     * @param parent 서브 레이아웃 붙일 부모 레이아웃
     */
    private void layoutInit(FrameLayout parent) {
        // The clickable background catches taps that miss the form, so tapping empty space hides
        // the keyboard.
        parent.setClickable(true);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoveUtils.hideKeyboard(getActivity(), v);
            }
        });

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

        // Orientation is checked on every build, so the same method serves first creation and
        // rebuilds after rotation.
        if (isNowLandscape()) {
            final ScalableLayout slLandscape = drawLandscapeLayout();
            slLandscape.setLayoutParams(layoutParams);
            if (slLandscape != null) {
                parent.addView(slLandscape);
            }
        } else {
            final ScalableLayout slPortrait = drawPortraitLayout();
            slPortrait.setLayoutParams(layoutParams);
            if (slPortrait != null) {
                parent.addView(slPortrait);
            }
        }

    }


    /**
     * PORTRAIT LAYOUT
     *
     * @return 작성한 PORTRAIT 레이아웃
     */
    private ScalableLayout drawPortraitLayout() {

        // A virtual 360 by 640 screen; the 324-wide login panel is placed inside it below.
        final ScalableLayout slMainScreen = new ScalableLayout(getActivity(), 360, 640);

        final ScalableLayout slLoginMain = new ScalableLayout(getActivity(), 324, mStoveLoginViewUtils.getPortraitHeightLayoutSize());
        slLoginMain.setBackgroundResource(R.drawable.login_background_view);

        ScalableLayout slTop = mStoveLoginViewUtils.getStoveLoginTopLayout(true, clickListener);
        // The top section reports its own height, used both as its size here and as the y offset
        // of the bottom section, so the two stack with no gap.
        float slTopTotalHeight = slTop.getScaleHeight();
        if (slTop != null)
            slLoginMain.addView(slTop, 0, 0, 324, slTopTotalHeight);

        // Looked up afresh on each build so the click listener's identity checks match the views
        // now on screen.
        mEtAccount = (StoveEditText) slTop.findViewById(R.id.stove_login_etAccount);
        mEtPw = (StoveEditText) slTop.findViewById(R.id.stove_login_etPassword);
        mTvJoin = (TextView) slTop.findViewById(R.id.stove_login_tvJoin);
        mBtnLogin = (Button) slTop.findViewById(R.id.stove_login_btnLogin);
        mTvFindPw = (TextView) slTop.findViewById(R.id.stove_login_tvFindPw);
        mBtnAppLogin = (Button) slTop.findViewById(R.id.stove_login_btnAppLogin);

        ScalableLayout slBottom = mStoveLoginViewUtils.getStoveLoginBottomLayout(true, clickListener);
        float slTopBottomPosY = slTop.getScaleHeight();
        float slBottomTotalHeight = slBottom.getScaleHeight();
        if (slBottom != null)
            slLoginMain.addView(slBottom, 0, slTopBottomPosY, 324, slBottomTotalHeight);

        mSlFacebook = (ScalableLayout) slBottom.findViewById(R.id.slLoginFacebookLayout);
        mSlGoogle = (ScalableLayout) slBottom.findViewById(R.id.slLoginGoogleLayout);
        mSlNaver = (ScalableLayout) slBottom.findViewById(R.id.slLoginNaverLayout);

        mTvGuest = (TextView) slBottom.findViewById(R.id.stove_login_tvGuest);

        // Integer arithmetic: (360 - 324) / 2 = 18, giving equal 18-unit side margins.
        float mainPosX = (360 - 324) / 2;
        // Vertical placement comes from getCenterPosition, given the 640 screen height and the
        // panel height from the view utils.
        float mainPosY = ScalableLayoutUtils.getCenterPosition(640, mStoveLoginViewUtils.getPortraitHeightLayoutSize());
        float mainWidth = 324;
        float mainHeight = mStoveLoginViewUtils.getPortraitHeightLayoutSize();
        if (slLoginMain != null)
            slMainScreen.addView(slLoginMain, mainPosX, mainPosY, mainWidth, mainHeight);

        return slMainScreen;
    }



    /**
     * LANDSCAPE LAYOUT
     *
     * @return 작성한 LANDSCAPE 레이아웃
     */
    private ScalableLayout drawLandscapeLayout() {

        // A 640 by 360 virtual screen with a wider 556 panel; the sections are requested with
        // false where the portrait builder passes true.
        final ScalableLayout slMainScreen = new ScalableLayout(getActivity(), 640, 360);

        final ScalableLayout slLoginMain = new ScalableLayout(getActivity(), 556, mStoveLoginViewUtils.getLandscapeHeightLayoutSize());
        slLoginMain.setBackgroundResource(R.drawable.login_background_view);

        ScalableLayout slLeft = mStoveLoginViewUtils.getStoveLoginTopLayout(false, clickListener);
        float slLeftHeight = slLeft.getScaleHeight();
        if (slLeft != null)
            slLoginMain.addView(slLeft, 0, 0, 556, slLeftHeight);

        mEtAccount = (StoveEditText) slLeft.findViewById(R.id.stove_login_etAccount);
        mEtPw = (StoveEditText) slLeft.findViewById(R.id.stove_login_etPassword);
        mTvJoin = (TextView) slLeft.findViewById(R.id.stove_login_tvJoin);
        mBtnLogin = (Button) slLeft.findViewById(R.id.stove_login_btnLogin);
        mTvFindPw = (TextView) slLeft.findViewById(R.id.stove_login_tvFindPw);
        mBtnAppLogin = (Button) slLeft.findViewById(R.id.stove_login_btnAppLogin);

        ScalableLayout slBottom = mStoveLoginViewUtils.getStoveLoginBottomLayout(false, clickListener);
        // Placed at a fixed y of 199 with height 89, so it ends at 288, the panel height used
        // below.
        if (slBottom != null)
            slLoginMain.addView(slBottom, 0, 199, 556, 89);

        mSlFacebook = (ScalableLayout) slBottom.findViewById(R.id.slLoginFacebookLayout);
        mSlGoogle = (ScalableLayout) slBottom.findViewById(R.id.slLoginGoogleLayout);
        mSlNaver = (ScalableLayout) slBottom.findViewById(R.id.slLoginNaverLayout);

        mTvGuest = (TextView) slBottom.findViewById(R.id.stove_login_tvGuest);

        // (640 - 556) / 2 = 42 units of margin on each side.
        float mainPosX = (640 - 556) / 2;
        float mainPosY = ScalableLayoutUtils.getCenterPosition(360, mStoveLoginViewUtils.getLandscapeHeightLayoutSize());
        float mainWidth = 556;
        float mainHeight = 288;
        if (slLoginMain != null)
            slMainScreen.addView(slLoginMain, mainPosX, mainPosY, mainWidth, mainHeight);

        return slMainScreen;
    }


    private StoveSingleClickListener clickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The keyboard is hidden on every tap before its action runs.
            StoveUtils.hideKeyboard(getActivity(), v);
            if (v == mBtnLogin) {
                // 일반로그인 버튼 클릭시
                if (TextUtils.isEmpty(mEtAccount.getText().toString()) || TextUtils.isEmpty(mEtPw.getText().toString())) {
                    return;
                }
                mLoginPresenter.requestLogin(requestId, mEtAccount.getText().toString(), mEtPw.getText().toString(), 1);
            } else if (v == mBtnAppLogin) {
                // 회원앱 로그인 버튼 클릭시
                mLoginPresenter.setRequestId(requestId);
                mLoginPresenter.setUseUI(true);
                mLoginPresenter.requestTempCode();
            } else if (v == mTvJoin) {
                // 회원가입 버튼 클릭
                Bundle bundle = new Bundle();
                bundle.putInt("uiID", 25);
                bundle.putInt("stove_term_type", 1);
                bundle.putInt("stove_join_type", 1);

                UserAgreeNewFragment fragment = new UserAgreeNewFragment();
                fragment.setArguments(bundle);
                replaceFragment(R.id.palmple_container, fragment, StartFragment.class.getName());
            } else if (v == mTvFindPw) {
                // 비밀번호 찾기 클릭시
                replaceFragment(R.id.palmple_container, new FindPasswordFragment(), StartFragment.class.getName());
            } else if (v == mTvGuest) {
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog; only cancel dismisses it and only confirm starts the guest check.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.common_ui_label_pagetitle);
                builder.setMessage(R.string.main_alert_notice_guest_aos);
                builder.setCancelable(false);
                builder.setPositiveButton(
                        R.string.main_alert_notice_guest_aos_button_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestGuestCheckFragment();  // 게스트버튼 클릭
                            }
                        }
                ).setNegativeButton(
                        R.string.main_alert_notice_guest_aos_button_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                builder.show();
            } else if (v == mSlFacebook) {
                // facebook 로그인 클릭시
                mLoginPresenter.loginByFacebook(requestId, null);
            } else if (v == mSlGoogle) {
                // google 로그인 클릭시
                mLoginPresenter.loginByGoogle(requestId, null);
            } else if (v == mSlNaver) {
                // naver 로그인 클릭시
                mLoginPresenter.loginByNaver(requestId, null);
            }
        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView is the FrameLayout returned by onCreateView, so the cast holds and the form is
        // rebuilt for the new orientation.
        populateViewForOrientation((FrameLayout) getView());
    }

    private void populateViewForOrientation(FrameLayout parent) {
        // Old views are removed before layoutInit adds new ones, so just one form is attached, and
        // every widget field is reassigned to the new views.
        parent.removeAllViewsInLayout();
        layoutInit(parent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter gets the result first, so login flows it started see their results before
        // the superclass handles them.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The progress indicator is removed and the presenter released before the fragment itself
        // is torn down.
        StoveProgress.destroyProgressBar();
        mLoginPresenter.destroy();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Guest check Fragment
     */
    private void requestGuestCheckFragment() {
        // Called only when terms still need agreement; it then opens the terms screen in
        // palmple_container with join type 0.
        LoginPresenter.GuestLoginListener listener = new LoginPresenter.GuestLoginListener() {
            @Override
            public void onNeedAgreeTerms() {
                Bundle bundle = new Bundle();
                bundle.putInt("uiID", 25);
                bundle.putInt("stove_term_type", 1);
                bundle.putInt("stove_join_type", 0);

                UserAgreeNewFragment fragment = new UserAgreeNewFragment();
                fragment.setArguments(bundle);
                replaceFragment(R.id.palmple_container, fragment, StartFragment.class.getName());
            }
        };

        // Registered before the request so the callback is in place when the presenter answers.
        mLoginPresenter.setGuestLoginListener(listener);
        mLoginPresenter.requestGuestCheckFragment(requestId, false);
    }

}
