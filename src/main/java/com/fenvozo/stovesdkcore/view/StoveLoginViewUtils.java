/*
 * Builds the login screen's view trees in code as ScalableLayouts, placing each child at
 * coordinates on a fixed design grid that is 324 wide in portrait and 556 wide in landscape. A
 * caller gets the shared instance from getInstance, may set the input-account flag, and then asks
 * for a top block and a bottom block. The top block is either an app-login prompt or an account
 * and password form, and drawStoveAppLogin makes that choice. The bottom block holds social-login
 * buttons and a guest label, and the height helpers add up sizes for the same choices. Each
 * clickable child gets an R.id id and the single OnClickListener passed in, so that listener tells
 * the controls apart by id; social buttons also carry their type as a tag.
 */
package com.fenvozo.stovesdkcore.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.presenter.AppAuthPresenter;
import com.fenvozo.stovesdkcore.utils.ScalableLayoutUtils;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;

/**
 * Holds one shared instance whose context and input-account flag persist between builds. Nothing
 * is cached: each build method creates fresh views, so two calls return two independent layouts.
 */
public class StoveLoginViewUtils {
    /**
     * Log tag for the StoveLogger messages that record the fitted text sizes.
     */
    private static final String TAG = "StoveLoginViewUtils";
    /**
     * The single instance, created lazily by getInstance and never replaced afterwards.
     */
    private static StoveLoginViewUtils mStoveLoginViewUtils;
    /**
     * Static and overwritten on every getInstance call, so every later build inflates views and
     * reads strings with the context passed by the most recent caller.
     */
    private static Context mContext;
    /**
     * When true, drawStoveAppLogin returns false, which forces the account and password form even
     * if the app is installed. It stays set on the shared instance until it is changed.
     */
    private boolean mUseInputAccount;

    /**
     * Landscape social button widths for one, two and three buttons. The three-button width fills
     * the same span as one button: 158 * 3 + 11 * 2 = 496, which is 556 less a 30 margin on each
     * side.
     */
    public static final int SNS_LANDSCAPE_ONE_BUTTON_SIZE = 496;
    public static final int SNS_LANDSCAPE_TWO_BUTTON_SIZE = 240;
    public static final int SNS_LANDSCAPE_THREE_BUTTON_SIZE = 158;

    /**
     * Design-grid heights that serve both as the scale heights of the top blocks and as the base
     * of the height helpers' totals.
     */
    public static final int STOVE_LOGIN_VIEW_PORTRAIT_HEIGHT = 284;
    public static final int STOVE_APP_LOGIN_VIEW_PORTRAIT_HEIGHT = 182;
    public static final int STOVE_SNS_LOGIN_VIEW_PORTRAIT_HEIGHT = 216;
    public static final int STOVE_LOGIN_VIEW_LANDSCAPE_HEIGHT = 199;

    /**
     * Reference grid sizes; the shown builders use the two widths and the height constants above
     * as the scale height.
     */
    private static final int BASE_LANDSCAPE_SCALE_WIDTH = 556;
    private static final int BASE_LANDSCAPE_SCALE_HEIGHT = 288;
    private static final int BASE_PORTRAIT_SCALE_WIDTH = 324;
    private static final int BASE_PORTRAIT_SCALE_HEIGHT = 500;

    private StoveLoginViewUtils() {

    }

    /**
     * Creates the instance on the first call and on every call swaps in the given context. A
     * context must therefore be passed before any other method runs, or mContext is null.
     */
    public static StoveLoginViewUtils getInstance(Context context) {
        if (mStoveLoginViewUtils == null) {
            mStoveLoginViewUtils = new StoveLoginViewUtils();
        }
        mContext = context;
        return mStoveLoginViewUtils;
    }

    /**
     * Chooses between the two top blocks. It is true only when the input-account flag is off and
     * StoveUtils reports that the package named by AppAuthPresenter.APP_PACKAGE is installed. The
     * same test drives getStoveLoginTopLayout and getPortraitHeightLayoutSize, so the two stay
     * consistent.
     */
    private boolean drawStoveAppLogin() {
        return !isUseInputAccount() && StoveUtils.isInstalled(mContext, AppAuthPresenter.APP_PACKAGE);
    }

    /**
     * Builds a new list on every call, reading titles through mContext, with Facebook first and
     * Google second. List order sets the order of the buttons, left to right in landscape and top
     * to bottom in portrait. The type values travel as view tags, and resourceId becomes each
     * button's view id.
     */
    public ArrayList<SNSDisplay> getSNSDisplayList() {
        ArrayList<SNSDisplay> snsDisplays = new ArrayList<SNSDisplay>();
        SNSDisplay snsDisplay;

        //Facebook
        snsDisplay = new SNSDisplay();
        snsDisplay.setType(2);
        snsDisplay.setTitle(mContext.getString(R.string.main_ui_button_gamestart_facebook));
        snsDisplay.setIcon(R.drawable.icon_facebook);
        // This id, not the tag, is what the click listener sees as the view id of the whole button
        // row.
        snsDisplay.setResourceId(R.id.slLoginFacebookLayout);
        snsDisplays.add(snsDisplay);

        //Google
        snsDisplay = new SNSDisplay();
        snsDisplay.setType(9);
        snsDisplay.setTitle(mContext.getString(R.string.main_ui_button_gamestart_google));
        snsDisplay.setIcon(R.drawable.icon_google);
        snsDisplay.setResourceId(R.id.slLoginGoogleLayout);
        snsDisplays.add(snsDisplay);

        return snsDisplays;
    }

    /**
     * Adds up the portrait height: the top block's height plus 54 per social row, up to three
     * rows. With the current two entries the result is 182 + 108 = 290 when the app-login prompt
     * shows and 284 + 108 = 392 otherwise.
     */
    public int getPortraitHeightLayoutSize() {
        int sns = getSNSDisplayList().size();
        int resultSize = 0;

        //STOVE APP LOGIN
        if (drawStoveAppLogin())
            resultSize = STOVE_APP_LOGIN_VIEW_PORTRAIT_HEIGHT;
        else
            resultSize = STOVE_LOGIN_VIEW_PORTRAIT_HEIGHT;

        // Each step adds 54, which is a 44-high button plus a 10 gap. A list longer than three
        // adds nothing.
        if (sns == 0)
            resultSize += 54;
        else if (sns == 1)
            resultSize += 108;
        else if (sns == 2)
            resultSize += 162;
        else if (sns == 3)
            resultSize += 216;

        return resultSize;
    }

    /**
     * The landscape total does not depend on which top block is used, because both landscape top
     * blocks are 199 high.
     */
    public int getLandscapeHeightLayoutSize() {
        int sns = getSNSDisplayList().size();
        // An empty list adds 35 and any other count adds 89, so the current two entries give 199 +
        // 89 = 288.
        if (sns == 0)
            return STOVE_LOGIN_VIEW_LANDSCAPE_HEIGHT + 35;
        else
            return STOVE_LOGIN_VIEW_LANDSCAPE_HEIGHT + 89;
    }

    /**
     * Returns the app-login prompt when drawStoveAppLogin is true, otherwise the account form, in
     * the requested orientation.
     */
    public ScalableLayout getStoveLoginTopLayout(boolean isPortrait, View.OnClickListener onClickListener) {
        ScalableLayout layout = null;
        if (drawStoveAppLogin())
            layout = getStoveAppLoginLayout(isPortrait, onClickListener);
        else
            layout = getStoveLoginLayout(isPortrait, onClickListener);

        return layout;
    }

    /**
     * Social buttons plus guest label; portrait stacks the buttons vertically and landscape lays
     * them out in a row.
     */
    public ScalableLayout getStoveLoginBottomLayout(boolean isPortrait, View.OnClickListener onClickListener) {
        ScalableLayout layout;

        if (isPortrait)
            layout = getSnsPortraitLayout(onClickListener);
        else
            layout = getSnsLandscapeLayout(onClickListener);

        return layout;
    }

    /**
     * Builds the logo, a caption and a single start-with-app button, with the same three views
     * positioned differently per orientation. Text sizes are first set in raw pixels, then
     * replaced by sizes ScalableLayoutUtils fits to a target width, so long translations shrink
     * rather than wrap.
     */
    private ScalableLayout getStoveAppLoginLayout(boolean isPortrait, View.OnClickListener onClickListener) {
        ScalableLayout layout = null;

        float btnTextSize = 20f;
        float tvLabelTextSize = 22f;

        ImageView imgLogo = new ImageView(mContext);
        imgLogo.setBackgroundResource(R.drawable.stove_120);

        TextView tvName = new TextView(mContext);
        tvName.setText(mContext.getString(R.string.main_ui_label_gamestart));
        tvName.setTextColor(Color.parseColor("#444444"));
        tvName.setIncludeFontPadding(false);
        tvName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvName.setSingleLine(true);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvLabelTextSize);

        Button btnAppLogin = new Button(mContext);
        btnAppLogin.setId(R.id.stove_login_btnAppLogin);
        btnAppLogin.setText(R.string.login_ui_button_start_stove_app);
        btnAppLogin.setTextColor(Color.WHITE);
        btnAppLogin.setSingleLine(true);
        btnAppLogin.setMaxLines(1);
        btnAppLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        btnAppLogin.setPadding(20, 10, 20, 10);
        btnAppLogin.setOnClickListener(onClickListener);

        if (isPortrait) {
            // Scale grid 324 by 182; the logo x of 102 centers a 120-wide image, because (324 -
            // 120) / 2 = 102.
            layout = new ScalableLayout(mContext, BASE_PORTRAIT_SCALE_WIDTH, STOVE_APP_LOGIN_VIEW_PORTRAIT_HEIGHT);

            if (imgLogo != null) {
                float x = 102;
                float y = 30;
                float w = 120;
                float h = 27;
                layout.addView(imgLogo, x, y, w, h);
            }
            btnAppLogin.setBackgroundResource(R.drawable.login_btn_bg);

            float x = 27;
            float y = 72;
            float width = 270;
            float height = 27;
            // Fitted against 270, the full caption width, starting from 22 px; the result is
            // logged and then applied after the view is added.
            float tvNameSize = ScalableLayoutUtils.getCorrectTextSize(tvName, 270, tvLabelTextSize);
            StoveLogger.i(TAG, "tvName getCorrectTextSize : " + tvNameSize);

            if (tvName != null)
                layout.addView(tvName, x, y, width, height);
            layout.setScale_TextSize(tvName, tvNameSize);

            x = 27;
            y = 114;
            width = 270;
            height = 48;
            // The button's label is fitted to 230 rather than its 270 layout width, which leaves
            // room for the 20 px left and right padding set above.
            float btnStartAppSize = ScalableLayoutUtils.getCorrectButtonSize(btnAppLogin, 230, btnTextSize);

            if (btnAppLogin != null)
                layout.addView(btnAppLogin, x, y, width, height);
            layout.setScale_TextSize(btnAppLogin, btnStartAppSize);
        } else {
            // Landscape uses a 556 by 199 grid and centers the logo and button through
            // getCenterPosition instead of hard-coded x values.
            layout = new ScalableLayout(mContext, BASE_LANDSCAPE_SCALE_WIDTH, STOVE_LOGIN_VIEW_LANDSCAPE_HEIGHT);

            float x = ScalableLayoutUtils.getCenterPosition(BASE_LANDSCAPE_SCALE_WIDTH, 120);
            float y = 26;
            float width = 120;
            float height = 26.4f;
            if (imgLogo != null)
                layout.addView(imgLogo, x, y, width, height);
            // Landscape swaps in a different button background from the portrait one.
            btnAppLogin.setBackgroundResource(R.drawable.btn_app_login);

            x = 30;
            y = 67;
            width = 496;
            height = 27;
            // The caption box here spans 30 to 526, leaving a 30 margin on each side of the 556
            // grid.
            float tvNameSize = ScalableLayoutUtils.getCorrectTextSize(tvName, 496, tvLabelTextSize);
            StoveLogger.i(TAG, "tvName getCorrectTextSize : " + tvNameSize);

            if (tvName != null)
                layout.addView(tvName, x, y, width, height);
            layout.setScale_TextSize(tvName, tvNameSize);

            x = ScalableLayoutUtils.getCenterPosition(BASE_LANDSCAPE_SCALE_WIDTH, 270);
            y = 118;
            width = 270;
            height = 50;
            float btnStartAppSize = ScalableLayoutUtils.getCorrectButtonSize(btnAppLogin, 230, btnTextSize);

            if (btnAppLogin != null)
                layout.addView(btnAppLogin, x, y, width, height);
            layout.setScale_TextSize(btnAppLogin, btnStartAppSize);
        }

        return layout;
    }

    /**
     * 스토브 로그인 화면 구조 중 스토브 계정 입력 레이아웃
     */
    public ScalableLayout getStoveLoginLayout(boolean isPortrait, View.OnClickListener onClickListener) {
        // Builds the logo, account and password rows each with an icon, an edit field and an
        // underline, a login button, and a footer with a join link, a dot and a find-password
        // link. The views are created once, then placed using orientation-specific coordinates.
        ScalableLayout layout = null;

        // Starting sizes in pixels for the edit fields, the login button and the footer links.
        float loginLabelTextSize = 16f;
        float loginBtnTextSize = 20f;
        float footerLabelTextSize = 15f;

        ImageView imgLogo = new ImageView(mContext);
        imgLogo.setBackgroundResource(R.drawable.stove_120);

        ImageView imgAccount = new ImageView(mContext);
        imgAccount.setBackgroundResource(R.drawable.ic_username_small);
        imgAccount.setScaleType(ImageView.ScaleType.FIT_XY);

        StoveEditText etAccount = new StoveEditText(mContext);
        etAccount.setBackgroundResource(0);
        etAccount.setHint(R.string.login_ui_input_hint_email_or_id);
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening a full-screen text editor in
        // landscape, so the field stays visible in the form.
        etAccount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etAccount.setTextColor(Color.BLACK);
        etAccount.setGravity(Gravity.CENTER_VERTICAL);
        etAccount.setSingleLine(true);
        etAccount.setMaxLines(1);
        etAccount.setIncludeFontPadding(false);
        etAccount.setId(R.id.stove_login_etAccount);
        // Email variation so the keyboard offers address keys; the password field sets no input
        // type here.
        etAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etAccount.setTypeAndCallback(4, null);

        View viewLine = new View(mContext);
        viewLine.setBackgroundResource(R.drawable.input_line);

        ImageView imgPassword = new ImageView(mContext);
        imgPassword.setBackgroundResource(R.drawable.ic_password_small);

        StoveEditText etPassword = new StoveEditText(mContext);
        etPassword.setBackgroundResource(0);
        etPassword.setHint(R.string.login_ui_input_hint_password);
        etPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etPassword.setTextColor(Color.BLACK);
        etPassword.setGravity(Gravity.CENTER_VERTICAL);
        etPassword.setSingleLine(true);
        etPassword.setMaxLines(1);
        etPassword.setIncludeFontPadding(false);
        etPassword.setId(R.id.stove_login_etPassword);
        etPassword.setTypeAndCallback(1, null);

        Button btnLogin = new Button(mContext);
        btnLogin.setText(R.string.login_ui_button_login);
        btnLogin.setTextColor(Color.WHITE);
        btnLogin.setSingleLine(true);
        btnLogin.setMaxLines(1);
        btnLogin.setBackgroundResource(R.drawable.login_btn_bg);
        btnLogin.setOnClickListener(onClickListener);
        btnLogin.setId(R.id.stove_login_btnLogin);

        TextView tvJoin = null;
        tvJoin = new TextView(mContext);
        tvJoin.setText(R.string.login_ui_button_join);
        tvJoin.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvJoin.setTextColor(StoveUtils.getColor(mContext, R.color.C_666666));
        tvJoin.setIncludeFontPadding(false);
        tvJoin.setSingleLine(true);
        tvJoin.setOnClickListener(onClickListener);
        tvJoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, footerLabelTextSize);
        tvJoin.setId(R.id.stove_login_tvJoin);

        View imgDot = new View(mContext);
        imgDot.setBackgroundResource(R.drawable.btn_dot);

        // Built with the same listener as tvJoin, and told apart from it by
        // R.id.stove_login_tvFindPw.
        TextView tvFindPassword = null;
        if (tvFindPassword == null) {
            tvFindPassword = new TextView(mContext);
            tvFindPassword.setText(R.string.findpassword_ui_label_title);
            tvFindPassword.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvFindPassword.setTextColor(StoveUtils.getColor(mContext, R.color.C_666666));
            tvFindPassword.setIncludeFontPadding(false);
            tvFindPassword.setOnClickListener(onClickListener);
            tvFindPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, footerLabelTextSize);
            tvFindPassword.setSingleLine(true);
            tvFindPassword.setId(R.id.stove_login_tvFindPw);
        }

        float x;
        float y;
        float width;
        float height;

        if (isPortrait) {
            // Portrait grid of 324 by 284, matching STOVE_LOGIN_VIEW_PORTRAIT_HEIGHT, which is the
            // value getPortraitHeightLayoutSize starts from for this block.
            layout = new ScalableLayout(mContext, BASE_PORTRAIT_SCALE_WIDTH, STOVE_LOGIN_VIEW_PORTRAIT_HEIGHT);

            x = 102;
            y = 30;
            width = 120;
            height = 27;
            if (imgLogo != null)
                layout.addView(imgLogo, x, y, width, height);

            x = 29;
            y = 89;
            width = 23;
            height = 23;
            if (imgAccount != null)
                layout.addView(imgAccount, x, y, width, height);

            // The edit field starts at 62, just right of the 23-wide icon at 29, and runs to 297,
            // the same right edge as the underline (27 + 270).
            x = 62;
            y = 83;
            width = 235;
            height = 40;
            if (etAccount != null)
                layout.addView(etAccount, x, y, width, height);
            layout.setScale_TextSize(etAccount, loginLabelTextSize);

            x = 27;
            y = 121;
            width = 270;
            height = 1;
            if (viewLine != null)
                layout.addView(viewLine, x, y, width, height);

            x = 29;
            y = 137;
            width = 23;
            height = 23;
            if (imgPassword != null)
                layout.addView(imgPassword, x, y, width, height);

            x = 62;
            y = 130;
            width = 235;
            height = 40;
            if (etPassword != null)
                layout.addView(etPassword, x, y, width, height);
            layout.setScale_TextSize(etPassword, loginLabelTextSize);

            // A second underline view is created because a View can be placed in only one parent
            // position.
            x = 27;
            y = 167;
            width = 270;
            height = 1;
            View viewLine2 = new View(mContext);
            viewLine2.setBackgroundResource(R.drawable.input_line);

            if (viewLine2 != null)
                layout.addView(viewLine2, x, y, width, height);

            // The login button runs from 188 to 236 and sits 21 below the password underline.
            x = 29;
            y = 188;
            width = 270;
            height = 48;
            if (btnLogin != null)
                layout.addView(btnLogin, x, y, width, height);
            layout.setScale_TextSize(btnLogin, loginBtnTextSize);

            // The footer row: join spans 27 to 132 and is right-aligned so that it hugs the dot at
            // 146, while find-password starts at 161 and is left-aligned away from it.
            x = 27;
            y = 252;
            width = 105;
            height = 20;

            if (tvJoin != null)
                layout.addView(tvJoin, x, y, width, height);
            layout.setScale_TextSize(tvJoin, footerLabelTextSize);

            x = 146;
            y = 259;
            width = 3;
            height = 3;
            if (imgDot != null)
                layout.addView(imgDot, x, y, width, height);

            // Only find-password is fitted to its 130 box, and tvJoin keeps the fixed 15.
            float tvFindPwSize = ScalableLayoutUtils.getCorrectTextSize(tvFindPassword, 130, footerLabelTextSize);
            x = 161;
            y = 252;
            width = 130;
            height = 20;
            if (tvFindPassword != null)
                layout.addView(tvFindPassword, x, y, width, height);
            layout.setScale_TextSize(tvFindPassword, tvFindPwSize);
        } else {
            // The landscape form is 556 by 199, the same as STOVE_LOGIN_VIEW_LANDSCAPE_HEIGHT, and
            // its content ends near y 183.
            layout = new ScalableLayout(mContext, BASE_LANDSCAPE_SCALE_WIDTH, STOVE_LOGIN_VIEW_LANDSCAPE_HEIGHT);

            // 218 centers the 120-wide logo on the 556 grid: (556 - 120) / 2 = 218.
            x = 218;
            y = 26;
            width = 120;
            height = 26.4f;
            if (imgLogo != null)
                layout.addView(imgLogo, x, y, width, height);

            x = 32;
            y = 74;
            width = 23;
            height = 23;
            if (imgAccount != null)
                layout.addView(imgAccount, x, y, width, height);

            // Fields run from 65 to 354 and underlines from 30 to 352, leaving the right side free
            // for the tall login button.
            x = 65;
            y = 69;
            width = 289;
            height = 40;
            if (etAccount != null)
                layout.addView(etAccount, x, y, width, height);
            layout.setScale_TextSize(etAccount, loginLabelTextSize);

            x = 30;
            y = 106;
            width = 322;
            height = 1;
            if (viewLine != null)
                layout.addView(viewLine, x, y, width, height);

            x = 32;
            y = 120;
            width = 23;
            height = 23;
            if (imgPassword != null)
                layout.addView(imgPassword, x, y, width, height);

            x = 65;
            y = 114;
            width = 289;
            height = 40;
            if (etPassword != null)
                layout.addView(etPassword, x, y, width, height);
            layout.setScale_TextSize(etPassword, loginLabelTextSize);

            x = 30;
            y = 150;
            width = 322;
            height = 1;
            View viewLine2 = new View(mContext);
            viewLine2.setBackgroundResource(R.drawable.input_line);

            if (viewLine2 != null)
                layout.addView(viewLine2, x, y, width, height);

            // One 158 by 80 button spans both input rows (71 to 151), and its right edge at 526
            // mirrors the 30 left margin.
            x = 368;
            y = 71;
            width = 158;
            height = 80;
            if (btnLogin != null)
                layout.addView(btnLogin, x, y, width, height);
            layout.setScale_TextSize(btnLogin, loginBtnTextSize);

            // The footer is laid out inline: each link is sized to its measured text, and the next
            // item starts after it, so translations of different lengths do not overlap.
            float textWidth = ScalableLayoutUtils.getTextViewWidth(mContext, tvJoin, BASE_LANDSCAPE_SCALE_WIDTH);
            x = 30;
            y = 163;
            width = textWidth;
            height = 20;
            tvJoin.setGravity(Gravity.CENTER);

            if (tvJoin != null)
                layout.addView(tvJoin, x, y, width, height);
            layout.setScale_TextSize(tvJoin, footerLabelTextSize);

            // The dot goes 8 past the end of the join text. For example, a measured width of 60
            // puts the dot at 30 + 60 + 8 = 98.
            x += width + 1 + 7;
            y = 170;
            width = 3;
            height = 3;

            if (imgDot != null)
                layout.addView(imgDot, x, y, width, height);

            textWidth = ScalableLayoutUtils.getTextViewWidth(mContext, tvFindPassword, BASE_LANDSCAPE_SCALE_WIDTH);
            tvJoin.setGravity(Gravity.CENTER);
            // Find-password begins 7 past the 3-wide dot; continuing the example, 98 + 3 + 7 =
            // 108. It gets 10 extra width so its text is not clipped.
            x += width + 7;
            y = 163;
            width = textWidth + 10;
            height = 20;
            if (tvFindPassword != null)
                layout.addView(tvFindPassword, x, y, width, height);
            layout.setScale_TextSize(tvFindPassword, footerLabelTextSize);
        }

        return layout;
    }

    /**
     * SNS 로그인 레이아웃
     */
    private ScalableLayout getSnsPortraitLayout(View.OnClickListener onClickListener) {
        // Portrait social block: each entry becomes a 270 by 44 child ScalableLayout holding an
        // icon and a centered title. The children are stacked from the top, and the guest label is
        // centered near the bottom.
        ScalableLayout snsLayout = null;

        float snsTypeUpPadding = 0;
        float snsTypeDownPadding = 10;

        float guestLabelTextSize = 16f;
        float snsLabelTextSize = 15f;
        float btnLoginWidth = 270;
        float btnLoginHeight = 44;

        float guestLabelHeight = 19;

        //SNS Display
        snsLayout = new ScalableLayout(mContext, BASE_PORTRAIT_SCALE_WIDTH, getSNSDisplayList().size() * (((int) btnLoginHeight) + snsTypeUpPadding + snsTypeDownPadding) - snsTypeDownPadding + 53);

        float x = 0;
        float y = 0;
        float width = btnLoginWidth;
        float height = btnLoginHeight;
        // The loop calls getSNSDisplayList on each pass and reads entry i from a newly built list,
        // whose order matches because the list is built the same way each time.
        for (int i = 0; i < getSNSDisplayList().size(); i++) {
            ScalableLayout snsTypeLayout = new ScalableLayout(mContext, btnLoginWidth, btnLoginHeight);
            snsTypeLayout.setBackgroundResource(R.drawable.sns_login_bg);

            //IMAGE
            ImageView imgIcon = new ImageView(mContext);
            imgIcon.setBackgroundResource(getSNSDisplayList().get(i).getIcon());
            imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            x = 15;
            y = 11;
            width = 21;
            height = 21;
            if (imgIcon != null)
                snsTypeLayout.addView(imgIcon, x, y, width, height);

            //LABEL
            TextView tvTitle = new TextView(mContext);
            tvTitle.setText(getSNSDisplayList().get(i).getTitle());
            tvTitle.setTextColor(Color.parseColor("#222222"));
            tvTitle.setIncludeFontPadding(false);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            // Fitted to 170 of the 270 width to keep the title clear of the icon at 15 to 36, even
            // though the label box spans the whole button.
            float getCorrectTextSize = ScalableLayoutUtils.getCorrectTextSize(tvTitle, 170, snsLabelTextSize);
            StoveLogger.i(TAG, "getCorrectTextSize : " + getCorrectTextSize);

            // The title fills the whole child, and its height is taken from the child's own scale
            // height, so it centers vertically within the button.
            x = 0;
            y = 0;
            width = btnLoginWidth;
            height = snsTypeLayout.getScaleHeight();

            if (tvTitle != null)
                snsTypeLayout.addView(tvTitle, x, y, width, height);

            snsTypeLayout.setScale_TextSize(tvTitle, getCorrectTextSize);
            // The type goes in the tag and resourceId becomes the id, so the shared click listener
            // can route by either.
            snsTypeLayout.setTag(getSNSDisplayList().get(i).getType());
            snsTypeLayout.setId(getSNSDisplayList().get(i).getResourceId());
            snsTypeLayout.setOnClickListener(onClickListener);


            x = 27;
            // y was reset to 0 above, so row i lands at (10 + 0 + height) * i. With a 44 scale
            // height, the rows start at 0 and 54.
            y = y + (snsTypeDownPadding + snsTypeUpPadding + height) * (float) i;
            width = btnLoginWidth;
            height = btnLoginHeight;
            if (snsTypeLayout != null) {
                snsLayout.addView(snsTypeLayout, x, y, width, height);
            }
        }

        //GUEST Login
        TextView tvGuestLogin = null;
        if (tvGuestLogin == null) {
            tvGuestLogin = new TextView(mContext);
            tvGuestLogin.setText(R.string.main_ui_button_guestlogin);

            tvGuestLogin.setTextColor(Color.parseColor("#666666"));
            tvGuestLogin.setSingleLine(true);
            tvGuestLogin.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvGuestLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, guestLabelTextSize);

            tvGuestLogin.setOnClickListener(onClickListener);
            tvGuestLogin.setId(R.id.stove_login_tvGuest);

            float textWidth = ScalableLayoutUtils.getTextViewWidth(mContext, tvGuestLogin, BASE_LANDSCAPE_SCALE_WIDTH);
            width = textWidth + 10;
            x = ScalableLayoutUtils.getCenterPosition(BASE_PORTRAIT_SCALE_WIDTH, width);
            // Pinned 20 above the block's bottom edge. With two entries that is 151 - 19 - 20 =
            // 112, which leaves 14 below the second button's bottom at 98.
            y = snsLayout.getScaleHeight() - guestLabelHeight - 20;
            height = guestLabelHeight;
            if (tvGuestLogin != null)
                snsLayout.addView(tvGuestLogin, x, y, width, height);

            snsLayout.setScale_TextSize(tvGuestLogin, guestLabelTextSize);
        }

        return snsLayout;
    }

    private ScalableLayout getSnsLandscapeLayout(View.OnClickListener onClickListener) {
        // Landscape social block on an 85-high grid, with one branch per list size of three, two
        // or one. Each branch sets its own button width and title box, and any other size only
        // shrinks the grid to 45 high.
        ScalableLayout snsLayout = null;
        float snsLabelTextSize = 15f;
        float snsBtnWidth = SNS_LANDSCAPE_THREE_BUTTON_SIZE;
        float snsBtnHeight = 44;

        float guestLabelTextSize = 16f;
        float guestLabelHeight = 20;

        //SNS Display
        snsLayout = new ScalableLayout(mContext, BASE_LANDSCAPE_SCALE_WIDTH, 85);

        // Read once here and reused in every branch, unlike the portrait builder.
        ArrayList<SNSDisplay> snsList = getSNSDisplayList();

        if (snsList.size() == 3) {
            // Buttons start at 30 and step by width plus an 11 gap, giving lefts of 30, 199 and
            // 368 and a right edge of 526.
            float wMargin = 11;
            float left = 30;
            float x;
            float y;
            float width = snsBtnWidth;
            float height = snsBtnHeight;
            for (int i = 0; i < snsList.size(); i++) {
                y = 0;

                ScalableLayout snsTypeLayout = new ScalableLayout(mContext, snsBtnWidth, snsBtnHeight);
                snsTypeLayout.setBackgroundResource(R.drawable.sns_login_bg);

                //IMAGE
                ImageView imgIcon = new ImageView(mContext);
                imgIcon.setBackgroundResource(snsList.get(i).getIcon());

                x = 15;
                y = 11;
                width = 21;
                height = 21;
                if (imgIcon != null)
                    snsTypeLayout.addView(imgIcon, x, y, width, height);

                //LABEL
                TextView tvTitle = new TextView(mContext);
                tvTitle.setText(snsList.get(i).getTitle());
                tvTitle.setTextColor(Color.parseColor("#222222"));
                tvTitle.setIncludeFontPadding(false);
                tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tvTitle.setSingleLine(true);

                x = 41;
                y = 0;
                // The title box runs from 41, past the icon, to 15 short of the right edge: 158 -
                // 41 - 15 = 102 wide. Text is fitted to that width.
                width = snsBtnWidth - x - 15;
                height = snsBtnHeight;

                float tvTitleTextSize = ScalableLayoutUtils.getCorrectTextSize(tvTitle, (int) width, snsLabelTextSize);
                StoveLogger.i(TAG, "getCorrectTextSize : " + tvTitleTextSize);

                if (tvTitle != null)
                    snsTypeLayout.addView(tvTitle, x, y, width, height);

                snsTypeLayout.setScale_TextSize(tvTitle, tvTitleTextSize);

                snsTypeLayout.setTag(snsList.get(i).getType());
                snsTypeLayout.setId(snsList.get(i).getResourceId());
                snsTypeLayout.setOnClickListener(onClickListener);


                x = left;
                y = 0;
                width = snsBtnWidth;
                height = snsBtnHeight;
                if (snsTypeLayout != null)
                    snsLayout.addView(snsTypeLayout, x, y, width, height);

                left += snsBtnWidth + wMargin;
            }
        } else if (snsList.size() == 2) {
            // This is the branch the current two-entry list takes. The 240-wide buttons sit at
            // lefts 30 and 281, ending at 521.
            float left = 30;
            float x;
            float y;
            float width = SNS_LANDSCAPE_TWO_BUTTON_SIZE;
            float height = 44;
            for (int i = 0; i < snsList.size(); i++) {
                y = 0;

                ScalableLayout snsTypeLayout = new ScalableLayout(mContext, SNS_LANDSCAPE_TWO_BUTTON_SIZE, 44);
                snsTypeLayout.setBackgroundResource(R.drawable.sns_login_bg);

                //IMAGE
                ImageView imgIcon = new ImageView(mContext);
                imgIcon.setBackgroundResource(snsList.get(i).getIcon());

                x = 15;
                y = 11;
                width = 21;
                height = 21;
                if (imgIcon != null)
                    snsTypeLayout.addView(imgIcon, x, y, width, height);

                //LABEL
                TextView tvTitle = new TextView(mContext);
                tvTitle.setText(snsList.get(i).getTitle());
                tvTitle.setTextColor(Color.parseColor("#222222"));
                tvTitle.setIncludeFontPadding(false);
                tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tvTitle.setSingleLine(true);

                x = 41;
                y = 0;
                // 240 - 46 = 194 wide title box, starting at 41; its fitted text size is computed
                // against this integer width.
                width = SNS_LANDSCAPE_TWO_BUTTON_SIZE - 46;
                height = 44;

                float getCorrectTextSize = ScalableLayoutUtils.getCorrectTextSize(tvTitle, (int) width, snsLabelTextSize);
                StoveLogger.i(TAG, "getCorrectTextSize : " + getCorrectTextSize);

                if (tvTitle != null)
                    snsTypeLayout.addView(tvTitle, x, y, width, height);

                snsTypeLayout.setScale_TextSize(tvTitle, getCorrectTextSize);
                snsTypeLayout.setTag(snsList.get(i).getType());
                snsTypeLayout.setId(snsList.get(i).getResourceId());
                snsTypeLayout.setOnClickListener(onClickListener);

                x = left;
                y = 0;
                width = SNS_LANDSCAPE_TWO_BUTTON_SIZE;
                height = 44;
                if (snsTypeLayout != null)
                    snsLayout.addView(snsTypeLayout, x, y, width, height);

                left += SNS_LANDSCAPE_TWO_BUTTON_SIZE + 11;
            }
        } else if (snsList.size() == 1) {
            float x = 30;
            float y;
            float width = SNS_LANDSCAPE_ONE_BUTTON_SIZE;
            float height = 44;
            for (int i = 0; i < snsList.size(); i++) {
                y = 0;

                ScalableLayout snsTypeLayout = new ScalableLayout(mContext, SNS_LANDSCAPE_ONE_BUTTON_SIZE, 44);
                snsTypeLayout.setBackgroundResource(R.drawable.sns_login_bg);

                //IMAGE
                ImageView imgIcon = new ImageView(mContext);
                imgIcon.setBackgroundResource(snsList.get(i).getIcon());

                x = 15;
                y = 11;
                width = 21;
                height = 21;
                if (imgIcon != null)
                    snsTypeLayout.addView(imgIcon, x, y, width, height);

                //LABEL
                TextView tvTitle = new TextView(mContext);
                tvTitle.setText(snsList.get(i).getTitle());
                tvTitle.setTextColor(Color.parseColor("#222222"));
                tvTitle.setIncludeFontPadding(false);
                tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tvTitle.setSingleLine(true);

                x = 41;
                y = 0;
                // The single button's title box is 431 wide and is not fitted, so the title keeps
                // the plain 15 size.
                width = SNS_LANDSCAPE_ONE_BUTTON_SIZE - 65;
                height = 44;

                if (tvTitle != null)
                    snsTypeLayout.addView(tvTitle, x, y, width, height);

                snsTypeLayout.setScale_TextSize(tvTitle, snsLabelTextSize);
                snsTypeLayout.setTag(snsList.get(i).getType());
                snsTypeLayout.setId(snsList.get(i).getResourceId());
                snsTypeLayout.setOnClickListener(onClickListener);

                x = 30;
                y = 0;
                width = SNS_LANDSCAPE_ONE_BUTTON_SIZE;
                height = 44;
                if (snsTypeLayout != null)
                    snsLayout.addView(snsTypeLayout, x, y, width, height);
            }
        } else {
            // No buttons are added for an empty list or one longer than three; only the grid
            // height changes.
            snsLayout.setScaleHeight(45);
        }

        //GUEST Login
        TextView tvGuestLogin = null;
        tvGuestLogin = new TextView(mContext);
        tvGuestLogin.setText(R.string.main_ui_button_guestlogin);
        tvGuestLogin.setTextColor(Color.parseColor("#666666"));

        tvGuestLogin.setIncludeFontPadding(false);
        tvGuestLogin.setSingleLine(true);
        tvGuestLogin.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvGuestLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, guestLabelTextSize);

        tvGuestLogin.setId(R.id.stove_login_tvGuest);
        tvGuestLogin.setOnClickListener(onClickListener);

        float x;
        float y;
        float width;
        float height;

        // Guest text width is measured against the 556 grid and padded by 10, and the label is
        // then centered horizontally.
        float textWidth = ScalableLayoutUtils.getTextViewWidth(mContext, tvGuestLogin, BASE_LANDSCAPE_SCALE_WIDTH);
        width = textWidth + 10;
        x = ScalableLayoutUtils.getCenterPosition(BASE_LANDSCAPE_SCALE_WIDTH, width);
        // y is 44 + 10 = 54 in every branch, just under the button row, so the label spans 54 to
        // 74.
        y = snsBtnHeight + 10;
        height = guestLabelHeight;

        if (tvGuestLogin != null)
            snsLayout.addView(tvGuestLogin, x, y, width, height);

        snsLayout.setScale_TextSize(tvGuestLogin, guestLabelTextSize);

        return snsLayout;
    }

    /**
     * Read by drawStoveAppLogin each time a top block or portrait height is requested.
     */
    public boolean isUseInputAccount() {
        return mUseInputAccount;
    }

    /**
     * Takes effect on the next build or height call; layouts already returned keep the block they
     * were built with.
     */
    public void setUseInputAccount(boolean useInputAccount) {
        mUseInputAccount = useInputAccount;
    }

    /**
     * Describes one social-login button: type is carried as the view tag, title is the shown text,
     * icon is a drawable resource, and resourceId becomes the button's view id. It is an inner
     * class, so each instance is tied to the outer instance that created it.
     */
    class SNSDisplay {
        private int type;
        private String title;
        private int icon;
        private int resourceId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }
    }
}
