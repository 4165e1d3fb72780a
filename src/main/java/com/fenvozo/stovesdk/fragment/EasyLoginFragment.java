/*
 * Shows a centered popup that lists the accounts recently used on this device, so the user can
 * sign in again with one tap, remove an entry, or go to the full start screen. The caller must
 * hand in the list through setRecentLoginList before the view is created. onCreateView reads the
 * request id from the activity intent and builds the view with layoutInit, which picks the
 * landscape or portrait builder. Each row stores its AccountInfo as a view tag, and its click
 * handler reads that tag back and passes it to requestLogin, which calls the SocialLoginPresenter
 * made in onCreate. A change in screen configuration clears the same FrameLayout and builds it
 * again.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.ScalableLayoutUtils;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;

import java.util.ArrayList;

public class EasyLoginFragment extends StoveCoreFragment {

    private final String TAG = "EasyLoginFragment";

    /**
     * Accounts to show, set by the caller before the view is built. Both builders and
     * setLayoutSize call size() on it, so it must not be null by then. Rows are drawn from the
     * last entry to the first.
     */
    private ArrayList<AccountInfo> recentLoginList;
    /**
     * List container for the account rows. Each layout build replaces it, and the remove handlers
     * use whichever container is current when they run.
     */
    private LinearLayout llRecentList;
    private TextView tvOtherLogin;
    /**
     * Root view returned from onCreateView. Each layout build adds its popup to this view, and a
     * configuration change rebuilds its contents in place.
     */
    private FrameLayout inflateView;
    /**
     * Created in onCreate and released in onDestroy. requestLogin and onActivityResult use it in
     * between.
     */
    private SocialLoginPresenter mPresenter;
    /**
     * Read from the activity intent in onCreateView and passed unchanged to every login request.
     * It stays null if the intent has no such extra.
     */
    private String requestId = null;

    public EasyLoginFragment() {
    }

    public void setRecentLoginList(ArrayList<AccountInfo> list) {
        recentLoginList = list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set to show its own UI and to run in easy-login mode before any row can
        // be tapped.
        mPresenter = new SocialLoginPresenter(getActivity());
        mPresenter.setUseUI(true);
        mPresenter.setEasyLogin(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results from other screens come back through this method, so they are forwarded to
        // the presenter so it can finish the login flow it started.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the popup size from the screen metrics and the number of accounts. The params are
     * FrameLayout params with centered gravity because layoutInit adds the popup to the
     * FrameLayout made in onCreateView.
     */
    private void setLayoutSize(RelativeLayout l, boolean isLandScape) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if (isLandScape) {

            // In landscape the popup is 70% of the screen height and twice that wide. For example,
            // a height of 1080 gives 1080 - 324 = 756 tall and 1512 wide, which is kept unchanged
            // on a 2400-pixel-wide screen.
            height = (int) (((double) metrics.heightPixels) - (metrics.heightPixels * 0.3));
            width = (int) ((height * 2));

            // 최소 높이/너비는 전체화면의 0.7 아랫선
            if (metrics.widthPixels <= width) {

                float f1 = 0.7f;
                float f2 = 0.7f;
                float r = metrics.widthPixels / metrics.widthPixels;

                // 너비가 많이 긴경우
                if (r > 2f) {
                    f1 = r / 2f;
                } else {
                    f2 = r / 2f;
                }

                width = (int) ((metrics.widthPixels * f1));
                height = (int) ((metrics.heightPixels * f2));
            }
        } else {

            // In portrait the width is 90% of the screen. For example, 1080 - 108 = 972.
            width = (int) ((double) metrics.widthPixels - (metrics.widthPixels * 0.1));

            // The height grows with the row count. One account gives a square, two give 972 * 1.15
            // = 1117, and any other count, zero included, gives 972 * 1.3 = 1263.
            int recentLength = recentLoginList.size();
            if (recentLength == 1) {
                height = width;
            } else if (recentLength == 2) {
                height = (int) ((double) width * 1.15);
            } else {
                height = (int) ((double) width * 1.3);
            }
        }

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        l.setLayoutParams(param);
    }

    /**
     * Builds the landscape popup. The logo and texts sit on the left, the account list sits on the
     * right, and the other-login link runs along the bottom, all placed in one 1100 by 550
     * ScalableLayout.
     */
    private RelativeLayout drawLandscapeLayout() {
        // container
        int ELEMENT_WIDTH = 480;
        int ELEMENT_HEIGHT = 95;
        int ELEMENT_GAP = 20;
        RelativeLayout lyRoot = new RelativeLayout(getActivity());
        // The size must be set before the root is returned, because layoutInit adds it to the
        // frame as it is.
        setLayoutSize(lyRoot, true);
        lyRoot.setBackgroundResource(R.drawable.popup_box);

        ScalableLayout lyContainer = new ScalableLayout(getActivity(), 1100f, 550f);

        ImageView imgLogo = new ImageView(getActivity());
        imgLogo.setBackgroundResource(R.drawable.easy_login_logo);
        lyContainer.addView(imgLogo, 180, 103, 171, 152);

        // text body (strId_simplelogin_ui_label_main)
        TextView tvMain = new TextView(getActivity());
        tvMain.setText(R.string.simplelogin_ui_label_main);
        tvMain.setTextColor(Color.parseColor("#444444"));
        tvMain.setGravity(Gravity.CENTER);
        // Unit 0 is pixels, so 35 is the base pixel size that getCorrectTextSize fits into a width
        // of 478. The adjusted value it returns, not 35, is what setScale_TextSize gets.
        tvMain.setTextSize(0, 35);
        float adjustTextSize = ScalableLayoutUtils.getCorrectTextSize(tvMain, 478, 35);
        if (tvMain != null) lyContainer.addView(tvMain, 25, 302, 530, 55);
        lyContainer.setScale_TextSize(tvMain, adjustTextSize);

        // text sub (strId_simplelogin_ui_label_sub)
        TextView tvSub = new TextView(getActivity());
        tvSub.setText(R.string.simplelogin_ui_label_sub);
        tvSub.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_888888));
        tvSub.setGravity(Gravity.CENTER);
        tvSub.setTextSize(0, 29);
        adjustTextSize = ScalableLayoutUtils.getCorrectTextSize(tvSub, 530, 29);
        if (tvSub != null) lyContainer.addView(tvSub, 25, 365, 530, 40);
        lyContainer.setScale_TextSize(tvSub, adjustTextSize);

        // layout recent login list
        llRecentList = new LinearLayout(getActivity());
        llRecentList.setOrientation(LinearLayout.VERTICAL);
        llRecentList.setGravity(Gravity.CENTER);

        // The list area starts at x 575, right of the 25..555 text column, and is 370 tall. Three
        // rows of 95 with two gaps of 20 take 325 of that.
        if (llRecentList != null)
            lyContainer.addView(llRecentList, 575, 60, ELEMENT_WIDTH, 370);

        // Counts down from size() to 1, so the last entry in the list is drawn at the top.
        for (int i = recentLoginList.size(); i > 0; i--) {

            final ScalableLayout scalableLayout = new ScalableLayout(getActivity(), ELEMENT_WIDTH, ELEMENT_HEIGHT);
            scalableLayout.setClickable(true);
            // The row keeps its account as a tag, so the click handler reads the account from the
            // view and not from the loop index.
            scalableLayout.setTag(recentLoginList.get(i - 1));
            scalableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountInfo account = (AccountInfo) v.getTag();
                    requestLogin(account, v);
                }
            });
            scalableLayout.setBackgroundResource(R.drawable.sns_login_bg);
            //계정 구분 이미지
            int accountType = recentLoginList.get(i - 1).getAccount_type();
            ImageView imageView = new ImageView(getActivity());

            // getResIdByAccountType returns -1 for an unknown type. The ImageView is then added
            // with no image, so the text still lines up.
            int resId = getResIdByAccountType(accountType);
            if (resId != -1) {
                imageView.setImageResource(resId);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (imageView != null) scalableLayout.addView(imageView, 28, 28, 40, 40);

            float textSize = 30f;

            // text L
            TextView textView = new TextView(getActivity());
            textView.setMaxLines(1);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(Color.parseColor("#222222"));
            textView.setPadding(0, 0, 0, 0);
            textView.setTextSize(textSize);

            // Email-style accounts (types 1 and 10) show their member id, and social accounts show
            // a fixed button label. Any other type leaves the text empty.
            switch (accountType) {
                case 1:
                case 10:
                    textView.setText(recentLoginList.get(i - 1).getMemberId());
                    break;
                case 2:
                    textView.setText(R.string.login_ui_button_facebook_login);
                    break;
                case 6:
                    textView.setText(R.string.login_ui_button_naver_login);
                    break;
                case 9:
                    textView.setText(R.string.login_ui_button_google_login);
                    break;
                default:
                    break;
            }

            ScalableLayoutUtils.getCorrectTextSize(textView, 320, textSize);
            if (textView != null) scalableLayout.addView(textView, 80, 0, 330, ELEMENT_HEIGHT);
            scalableLayout.setScale_TextSize(textView, textSize);

            // ❌ img
            ImageView iv = new ImageView(getActivity());
            iv.setImageResource(R.drawable.ic_field_x);
            if (iv != null) scalableLayout.addView(iv, 414, 28.5f, 36, 36);

            // ❌ button
            Button btnRemove = new Button(getActivity());
            btnRemove.setBackgroundColor(Color.TRANSPARENT);
            // The remove button carries the same account tag as its row, so the confirm handler
            // knows which stored entry to delete.
            btnRemove.setTag(recentLoginList.get(i - 1));
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(R.string.simplelogin_alert_notice_activate);
                    // The dialog cannot be dismissed by tapping outside it. The user must pick
                    // confirm or cancel.
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.simplelogin_alert_notice_activate_button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes the account from stored recent logins first, then removes
                            // its row view on screen. v is the remove button, so its parent is the
                            // row.
                            StoveLoginInfoManager.removeRecentLoginInfo(getActivity(), (AccountInfo) v.getTag(), true);
                            ScalableLayout parent = (ScalableLayout) v.getParent();
                            llRecentList.removeView(parent);

                            // The count is read again from storage, not from recentLoginList, so
                            // it reflects the deletion just made.
                            int length = StoveLoginInfoManager.getRecentLoginInfo(getActivity(), true).size();
                            if (length == 0) {
                                replaceFragment(R.id.palmple_container, new StartFragment());
                            } else {
                                // A fresh fragment is built with the reloaded list, so
                                // setLayoutSize and the row layout match the new count.
                                EasyLoginFragment fragment = new EasyLoginFragment();
                                fragment.setRecentLoginList(StoveLoginInfoManager.getRecentLoginInfo(getActivity(), true));
                                replaceFragment(R.id.palmple_container, fragment);
                            }
                        }
                    }).setNegativeButton(R.string.simplelogin_alert_notice_activate_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });
            if (btnRemove != null) scalableLayout.addView(btnRemove, 414, 0, 76, ELEMENT_HEIGHT);

            if (llRecentList != null) llRecentList.addView(scalableLayout);

            // A gap row goes between entries but not after the last one drawn (i == 1). For
            // example, three accounts give rows, gap, row, gap, row.
            if (i != 1) {
                ScalableLayout scalableLayoutSpace = new ScalableLayout(getActivity(), ELEMENT_WIDTH, ELEMENT_GAP);
                if (scalableLayoutSpace != null) llRecentList.addView(scalableLayoutSpace);
            }
        }


        // tv_other_account
        tvOtherLogin = new TextView(getActivity());
        tvOtherLogin.setText(R.string.simplelogin_ui_button_anotheremail);
        tvOtherLogin.setTextColor(Color.parseColor("#666666"));
        tvOtherLogin.setClickable(true);
        tvOtherLogin.setGravity(Gravity.CENTER);
        // The link spans the full 1100 width across the bottom strip, from y 440 to 545.
        if (tvOtherLogin != null) lyContainer.addView(tvOtherLogin, 0, 440, 1100, 105);
        lyContainer.setScale_TextSize(tvOtherLogin, 30);

        // Going to StartFragment leaves the stored recent list unchanged and just opens the
        // regular login choices.
        tvOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(R.id.palmple_container, new StartFragment());
            }
        });

        if (lyContainer != null) lyRoot.addView(lyContainer);

        return lyRoot;
    }

    /**
     * Saves the chosen account type and then starts the login path for it. Types 1, 6 and 10 reuse
     * the stored refresh token, 2 and 9 go through the social SDK flow, and other types only save
     * the login type.
     */
    private void requestLogin(AccountInfo account, View v) {
        int accountType = account.getAccount_type();
        // The login type is stored before the request is sent, including for types the switch
        // ignores.
        StoveShare.setLoginType(getActivity(), accountType);

        switch (accountType) {
            case 1:
            case 6:
            case 10:
                // 리프레쉬 토근에 사용할 계정 정보를 업데이트한다.
                Stove.setEasyLoginAccInfo(account);
                // Uses the refresh token kept with this account instead of asking for credentials.
                // The account is registered with Stove just before, so the token login has its
                // details.
                mPresenter.requestRefreshTokenLogin(requestId, account.getRefresh_token(), false);
                break;
            case 2:
                // The second argument is null here and in the Google call below. Only the request
                // id comes from this fragment.
                mPresenter.loginByFacebook(requestId, null);
                break;
            case 9:
                mPresenter.loginByGoogle(requestId, null);
                break;
            default:
                break;
        }
    }

    /**
     * Maps an account type to its small icon with the same type groups as the row text switch, and
     * returns -1 for any other type. Callers check for -1 before setting the image.
     */
    private int getResIdByAccountType(int type) {
        int ret = -1;
        switch (type) {
            case 1:
            case 10:
                ret = R.drawable.ic_email_21_x_21;
                break;
            case 2:
                ret = R.drawable.ic_facebook_21_x_21;
                break;
            case 6:
                ret = R.drawable.ic_stove_naver_21_x_21;
                break;
            case 9:
                ret = R.drawable.ic_google_21_x_21;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Builds the portrait popup, with elements stacked from top to bottom in a 500-wide
     * ScalableLayout. Its height, the list height and the other-login position all step with the
     * account count.
     */
    private RelativeLayout drawPortraitLayout() {

        int ELEMENT_WIDTH = 420;
        int ELEMENT_HEIGHT = 75;
        int ELEMENT_GAP = 15;
        int COMMON_HEIGHT = 35;
        // Read once so the three count branches below agree. One and two accounts have their own
        // sizes, and every other count uses the three-row size.
        int recentLength = recentLoginList.size();

        // container
        RelativeLayout lyRoot = new RelativeLayout(getActivity());
        setLayoutSize(lyRoot, false);
        lyRoot.setBackgroundResource(R.drawable.popup_box);

        ScalableLayout lyContainer;
        // Design heights of 500, 575 and 650 add 75 per extra row, which matches ELEMENT_HEIGHT.
        // The list box grows by 80 (120, 200, 280), and the other-login y grows by 75 (435, 510,
        // 585).
        if (recentLength == 1) {//이미지 높이  500
            lyContainer = new ScalableLayout(getActivity(), 500, 500);
        } else if (recentLength == 2) {
            lyContainer = new ScalableLayout(getActivity(), 500, 575);
        } else {
            lyContainer = new ScalableLayout(getActivity(), 500, 650);
        }

        ImageView imgLogo = new ImageView(getActivity());
        imgLogo.setBackgroundResource(R.drawable.easy_login_logo);
        // 184.5 + 120 / 2 = 244.5, which puts the logo close to the middle of the 500-wide design
        // space.
        if (imgLogo != null) lyContainer.addView(imgLogo, 184.5f, 45, 120, 105);

        // text body (strId_simplelogin_ui_label_main)
        TextView tvMain = new TextView(getActivity());
        tvMain.setText(R.string.simplelogin_ui_label_main);
        tvMain.setTextColor(Color.parseColor("#444444"));
        tvMain.setGravity(Gravity.CENTER);
        if (tvMain != null) lyContainer.addView(tvMain, 10, 180, 480, 40.5f);
        lyContainer.setScale_TextSize(tvMain, 33);

        // text sub (strId_simplelogin_ui_label_sub)
        TextView tvSub = new TextView(getActivity());
        tvSub.setText(R.string.simplelogin_ui_label_sub);
        tvSub.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_888888));
        tvSub.setGravity(Gravity.CENTER);
        // This call uses scaled pixels, unlike the pixel unit used in landscape.
        // getCorrectTextSize then fits 24 into a width of 400, and its result is the size that
        // gets scaled.
        tvSub.setTextSize(24);
        float textSize = ScalableLayoutUtils.getCorrectTextSize(tvSub, 400, 24);
        if (tvSub != null) lyContainer.addView(tvSub, 50, 225, 400, 28.5f);
        lyContainer.setScale_TextSize(tvSub, textSize);

        // layout recent login list
        llRecentList = new LinearLayout(getActivity());
        llRecentList.setOrientation(LinearLayout.VERTICAL);
        llRecentList.setGravity(Gravity.CENTER);

        // 최근 계정리스트의 갯수에 따른 steup
        if (recentLength == 1) {
            if (llRecentList != null)
                lyContainer.addView(llRecentList, 40, 290, ELEMENT_WIDTH, 120);
        } else if (recentLength == 2) {
            if (llRecentList != null)
                lyContainer.addView(llRecentList, 40, 290, ELEMENT_WIDTH, 200);
        } else {
            if (llRecentList != null)
                lyContainer.addView(llRecentList, 40, 290, ELEMENT_WIDTH, 280);

        }

        // Same reverse order, tags and click handling as the landscape list, with the row sizes
        // shrunk to 420 by 75 and gaps of 15.
        for (int i = recentLoginList.size(); i > 0; i--) {

            final ScalableLayout scalableLayout = new ScalableLayout(getActivity(), ELEMENT_WIDTH, ELEMENT_HEIGHT);
            scalableLayout.setClickable(true);
            scalableLayout.setTag(recentLoginList.get(i - 1));
            scalableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountInfo account = (AccountInfo) v.getTag();
                    requestLogin(account, v);
                }
            });
            scalableLayout.setBackgroundResource(R.drawable.sns_login_bg);
            //계정 구분 이미지
            int accountType = recentLoginList.get(i - 1).getAccount_type();
            ImageView imageView = new ImageView(getActivity());

            int resId = getResIdByAccountType(accountType);
            if (resId != -1) {
                imageView.setImageResource(resId);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (imageView != null) scalableLayout.addView(imageView, 22, 22, 31, 31);

            // text L
            textSize = 23f;

            TextView textView = new TextView(getActivity());
            textView.setMaxLines(1);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(Color.parseColor("#222222"));
            textView.setPadding(0, 0, 0, 0);

            switch (accountType) {
                case 1:
                case 10:
                    textView.setText(recentLoginList.get(i - 1).getMemberId());
                    break;
                case 2:
                    textView.setText(R.string.login_ui_button_facebook_login);
                    break;
                case 6:
                    textView.setText(R.string.login_ui_button_naver_login);
                    break;
                case 9:
                    textView.setText(R.string.login_ui_button_google_login);
                    break;
                default:
                    break;
            }
            // The size is set after the text. Unlike landscape, nothing sets it before the switch.
            textView.setTextSize(textSize);
            ScalableLayoutUtils.getCorrectTextSize(textView, 290, textSize);
            if (textView != null) scalableLayout.addView(textView, 69, 0, 290, ELEMENT_HEIGHT);
            scalableLayout.setScale_TextSize(textView, textSize);

            // ❌ img
            ImageView iv = new ImageView(getActivity());
            iv.setImageResource(R.drawable.ic_field_x);
            // Icon and remove button both start at x 359. The 61-wide button covers the icon and
            // the row's right edge, so the whole area is the remove target.
            if (iv != null) scalableLayout.addView(iv, 359, 22, 28, 28);

            // ❌ button
            Button btnRemove = new Button(getActivity());
            btnRemove.setBackgroundColor(Color.TRANSPARENT);
            btnRemove.setTag(recentLoginList.get(i - 1));
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(R.string.simplelogin_alert_notice_activate);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.simplelogin_alert_notice_activate_button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same removal flow as in landscape. Delete from storage, drop the
                            // row, then open StartFragment if nothing is left, or a rebuilt
                            // EasyLoginFragment if entries remain.
                            StoveLoginInfoManager.removeRecentLoginInfo(getActivity(), (AccountInfo) v.getTag(), true);
                            ScalableLayout parent = (ScalableLayout) v.getParent();
                            llRecentList.removeView(parent);

                            int length = StoveLoginInfoManager.getRecentLoginInfo(getActivity(), true).size();
                            if (length == 0) {
                                replaceFragment(R.id.palmple_container, new StartFragment());
                            } else {
                                EasyLoginFragment fragment = new EasyLoginFragment();
                                fragment.setRecentLoginList(StoveLoginInfoManager.getRecentLoginInfo(getActivity(), true));
                                replaceFragment(R.id.palmple_container, fragment);
                            }
                        }
                    }).setNegativeButton(R.string.simplelogin_alert_notice_activate_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });
            if (btnRemove != null) scalableLayout.addView(btnRemove, 359, 0, 61, ELEMENT_HEIGHT);

            if (llRecentList != null) llRecentList.addView(scalableLayout);

            if (i != 1) {
                ScalableLayout scalableLayoutSpace = new ScalableLayout(getActivity(), ELEMENT_WIDTH, ELEMENT_GAP);
                if (scalableLayoutSpace != null) llRecentList.addView(scalableLayoutSpace);
            }
        }

        // tv_other_account
        tvOtherLogin = new TextView(getActivity());
        tvOtherLogin.setText(R.string.simplelogin_ui_button_anotheremail);
        tvOtherLogin.setTextColor(Color.parseColor("#666666"));
        tvOtherLogin.setClickable(true);
        tvOtherLogin.setGravity(Gravity.CENTER);

        // The link sits just under the list box for each count. For one account, y 435 is 290 +
        // 120 + 25.
        if (recentLength == 1) {
            if (tvOtherLogin != null)
                lyContainer.addView(tvOtherLogin, 0, 435, 500, COMMON_HEIGHT);
        } else if (recentLength == 2) {
            if (tvOtherLogin != null)
                lyContainer.addView(tvOtherLogin, 0, 510, 500, COMMON_HEIGHT);
        } else {
            if (tvOtherLogin != null)
                lyContainer.addView(tvOtherLogin, 0, 585, 500, COMMON_HEIGHT);
        }

        lyContainer.setScale_TextSize(tvOtherLogin, 24);

        tvOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(R.id.palmple_container, new StartFragment());
            }
        });

        if (lyContainer != null) lyRoot.addView(lyContainer);

        return lyRoot;
    }

    /**
     * Picks the builder from the orientation reported by isNowLandscape. Both builders also reset
     * llRecentList and tvOtherLogin, so those fields always point to the current build.
     */
    private void layoutInit(FrameLayout layout) {
        if (isNowLandscape()) {
            RelativeLayout lyContainer = drawLandscapeLayout();
            if (lyContainer != null) layout.addView(lyContainer);
        } else {
            RelativeLayout lyContainer = drawPortraitLayout();
            if (lyContainer != null) layout.addView(lyContainer);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request id must be read before layoutInit, because every row click uses it through
        // requestLogin.
        if (getActivity().getIntent() != null) {
            requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            StoveLogger.i(TAG, requestId);
        }

        // A plain FrameLayout is the root so that the popup's centered FrameLayout params take
        // effect.
        inflateView = new FrameLayout(getActivity());
        layoutInit(inflateView);
        return inflateView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView() is the FrameLayout made in onCreateView, so the cast holds. The popup is
        // rebuilt for the new orientation without recreating the fragment.
        populateViewForOrientation((FrameLayout) (getView()));
    }

    private void populateViewForOrientation(FrameLayout layout) {
        // The old popup is removed first. Otherwise layoutInit would add a second popup on top of
        // it.
        layout.removeAllViewsInLayout();
        layoutInit(layout);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter made in onCreate and any progress bar still shown, before the
        // base class finishes teardown.
        mPresenter.destroy();
        StoveProgress.destroyProgressBar();
        super.onDestroy();
    }
}
