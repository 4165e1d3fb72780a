/*
 * Builds and runs a sign-up screen that collects an email, a password with confirmation and, when
 * isGDPRState reports true, a birth date. The view is either built in code from ScalableLayout
 * grids (one for landscape, one for portrait) or inflated from R.layout.fragment_join, depending
 * on isXMLLayout. It is rebuilt from scratch on every configuration change. Confirm first posts
 * the entered values to STOVE_SERVER_API_AUTH_VALID_ACCOUNT through a Volley queue. Only when that
 * reply says the account can be created does requestJoin hand the data to SocialLoginPresenter.
 * Intent extras and arguments read in onCreateView decide which branches the layout and the email
 * helpers take, so setIsMainLaunch, setTermsList and the arguments must be in place before the
 * view is created.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.FbAccountInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.JSONUtil;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 회원가입 화면
 */
public class JoinFragment extends StoveCoreFragment {
    /**
     * Also used as the tag on every Volley request this screen queues, which is what lets
     * onDestroyView cancel them all with one call.
     */
    private final String TAG = "JoinFragment";

    private ImageButton btBack;
    private StoveEditText etId;
    private StoveEditText etPw;
    private StoveEditText etConfirmPw;
    private Button btConfirm;
    /**
     * Created in onCreateView, so any use before the view exists would hit null.
     */
    private RequestQueue mQueue;
    /**
     * Must be set through setIsMainLaunch before onCreateView. When true, the layout adds a close
     * button, hides the back button, and the "login instead" choice ends the activity rather than
     * swapping to LoginFragment.
     */
    private boolean isMainLaunch = false;
    private SocialLoginPresenter mPresenter;
    /**
     * When true, focusing an empty email field asks the presenter for a credential email, and the
     * verify flag sent at join time compares against mCredentialEmail instead of mEmailList.
     */
    private boolean isAuthCredential = false;
    /**
     * Holds the last non-empty email returned by the credential prompt. It stays empty if the
     * prompt returned nothing, so the verify check then yields "N".
     */
    private String mCredentialEmail = "";
    /**
     * Filled from the email_list array of the launch message, with a manual-entry label appended
     * last whenever at least one email was read. An empty list disables the chooser dialog.
     */
    private List<String> mEmailList = new ArrayList<>();
    private ImageButton mBtClose;
    /**
     * Read from the launching intent and echoed back in every notifyLogin call so the caller can
     * match the result to its request.
     */
    private String requestId;
    private TextView tvGuide;
    /**
     * Refreshed from StoveUtils.isGDPRState in each onCreateView. It decides whether the
     * birth-date row is drawn and whether Confirm requires a picked date.
     */
    private boolean isGDPR= false;
    /**
     * Passed through unchanged to the presenter's join call. It stays null unless setTermsList was
     * called first.
     */
    private ArrayList<Bundle> mTermsList;
    /**
     * Taken from the "age" intent extra when present. It is sent only when non-empty, both in the
     * validation body and to requestJoin.
     */
    private String mAge;
    private TextView tvDate;
    /**
     * Selects the inflated-XML path (initLayout and onInitView) over the code-built path
     * (layoutInit). The field starts false.
     */
    private boolean isXMLLayout = false;
    private LinearLayout mDataPickerView;
    /**
     * Kept so a rebuild of the layout can cancel a picker that is still showing. Its listener
     * writes into tvDate, which the rebuild replaces.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * Birth date as yyyyMMdd, set only by dateSetListener. An empty value blocks Confirm when
     * isGDPR is true and leaves "birth" out of the request.
     */
    private String mBirthDay = "";

    public JoinFragment(){}

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    /**
     * Must be called before Confirm is pressed, because requestJoin reads the list at that moment.
     */
    public void setTermsList(ArrayList<Bundle> pTermsList) {
        this.mTermsList = pTermsList;
    }

    /**
     * Sizes the popup box relative to the current display and centres it in the parent
     * FrameLayout. Landscape fixes the height at 80% of the screen and caps the width at 1.8 times
     * that height. Portrait uses 90% of the width with a 1:1.4 aspect ratio.
     */
    private void setLayoutSize(RelativeLayout layout, boolean isLand){
        int pixelWidth;
        int pixelHeight;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (isLand){
            // Example: a 2400 x 1080 landscape screen gives a height of 1080 - 216 = 864. Since
            // 2400 > 864 * 1.8 = 1555.2, the width becomes 1555.
            pixelHeight = (int)(dm.heightPixels - (dm.heightPixels * 0.2));
            if (dm.widthPixels > (pixelHeight * 1.8)) pixelWidth = (int)(pixelHeight * 1.8);
            else {
                // Reached only when the screen is narrower than 1.8 times the reduced height. The
                // fractional factors h and w are then applied to the raw screen height and width
                // instead.
                float h = 0.7f;
                float w = (float)dm.widthPixels / (float)dm.widthPixels;
                if (w > 1.8f) {
                    w = w / 1.8f;
                } else {
                    h = w / 1.8f;
                    w = 0.7f;
                }
                pixelHeight = (int)(dm.heightPixels * h);
                pixelWidth = (int)(dm.widthPixels * w);
            }
        }else{
            // Example: a 1080-pixel-wide portrait screen gives a width of 1080 - 108 = 972 and a
            // height of (int)(972 * 1.4) = 1360.
            pixelWidth = (int)(dm.widthPixels - (dm.widthPixels * 0.1));
            pixelHeight = (int)(pixelWidth * 1.4);
        }
        // The params are FrameLayout ones because the box is always added to the fragment's root
        // FrameLayout. Gravity.CENTER keeps it centred in whatever space is left over.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pixelWidth,pixelHeight, Gravity.CENTER);
        layout.setLayoutParams(params);
    }

    /**
     * Builds the landscape popup: back button, logo and title on the left half, and the input
     * fields, optional birth-date row and Confirm button on the right half. It assigns the etId,
     * etPw, etConfirmPw, btConfirm, btBack, tvGuide and, in GDPR mode, tvDate fields, which
     * layoutInit then wires up.
     */
    private RelativeLayout drawLandscapeLayout(){
        RelativeLayout layout = new RelativeLayout(getActivity());
        setLayoutSize(layout, true);
        layout.setBackgroundResource(R.drawable.popup_box);

        // Every addView position and size below is expressed in this 990 by 550 grid. For example,
        // the input column starts near x 520 and is 400 wide, ending at 920.
        ScalableLayout sl_layout = new ScalableLayout(getActivity(), 990, 550);

        /*************** Back button ***************/
        btBack = new ImageButton(getActivity());
        btBack.setBackgroundResource(R.drawable.btn_back);
        if (btBack != null) {
            sl_layout.addView(btBack, 25, 25, 70, 70);
        }

        /*************** Logo Image ***************/
        ImageView iv_logo = new ImageView(getActivity());
        iv_logo.setBackgroundResource(R.drawable.stove_login);
        if (iv_logo != null){
            sl_layout.addView(iv_logo, 132.5f, 180, 280, 70);
        }

        /*************** TextView ***************/
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setText(R.string.register_ui_label_main);
        tvTitle.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_ff5000));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setIncludeFontPadding(false);
        if (tvTitle != null){
            sl_layout.addView(tvTitle, 45, 270, 420, 140);
        }
        sl_layout.setScale_TextSize(tvTitle, 40);

        /*************** ID Icon ***************/
        ImageView iv_id = new ImageView(getActivity());
        iv_id.setBackgroundResource(R.drawable.ic_username);
        if (iv_id != null){
            sl_layout.addView(iv_id, 531, 65, 36, 36);
        }

        /*************** ID EditText ***************/
        etId = new StoveEditText(getActivity());
        etId.setBackgroundResource(0);
        etId.setCompoundDrawablePadding(10);
        etId.setSingleLine(true);
        etId.setHint(R.string.register_ui_input_email);
        etId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etId.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etId.setTextColor(Color.BLACK);
        etId.setPadding(20, 0, 0, 0);
        etId.setMaxLines(1);
        // Registers editTextCallback so that each validity change in this field re-evaluates
        // whether Confirm is enabled.
        etId.setTypeAndCallback(0, editTextCallback);
        if (etId != null){
            sl_layout.addView(etId, 570, 48, 353, 70);
        }
        sl_layout.setScale_TextSize(etId, 27);

        /*************** ID EditText Horizontal Line ***************/
        View hl_id = new View(getActivity());
        hl_id.setBackgroundResource(R.drawable.input_line);
        if (hl_id != null){
            sl_layout.addView(hl_id, 520, 120, 400, 2.5f);
        }

        /*************** Password Icon ***************/
        ImageView iv_pw = new ImageView(getActivity());
        iv_pw.setBackgroundResource(R.drawable.ic_password);
        if (iv_pw != null){
            sl_layout.addView(iv_pw, 531, 157, 36, 36);
        }

        /*************** Password EditText ***************/
        etPw = new StoveEditText(getActivity());
        etPw.setBackgroundResource(0);
        etPw.setSingleLine(true);
        etPw.setCompoundDrawablePadding(10);
        etPw.setHint(R.string.register_ui_input_password);
        etPw.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // No text class flag is set here, so the masking comes entirely from the
        // PasswordTransformationMethod on the next line. The portrait layout uses different input
        // type flags for the same fields.
        etPw.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_URI);
        etPw.setTransformationMethod(new PasswordTransformationMethod());
        etPw.setTextColor(Color.BLACK);
        etPw.setPadding(20, 0, 0, 0);
        etPw.setMaxLines(1);
        etPw.setPrivateImeOptions("defaultInputmode=english;");
        if (etPw != null){
            sl_layout.addView(etPw, 570, 140, 353, 70);
        }
        sl_layout.setScale_TextSize(etPw, 27);

        /*************** Password EditText Horizontal Line ***************/
        View hl_pw = new View(getActivity());
        hl_pw.setBackgroundResource(R.drawable.input_line);
        if (hl_pw != null){
            sl_layout.addView(hl_pw, 520, 213, 400, 2.5f);
        }

        /*************** Confirm Password Icon ***************/
        ImageView iv_confirm_pw = new ImageView(getActivity());
        iv_confirm_pw.setBackgroundResource(R.drawable.ic_password_confirm);
        if (iv_confirm_pw != null){
            sl_layout.addView(iv_confirm_pw, 531, 249, 36, 36);
        }

        /*************** Confirm Password EditText ***************/
        etConfirmPw = new StoveEditText(getActivity());
        etConfirmPw.setBackgroundResource(0);
        etConfirmPw.setCompoundDrawablePadding(10);
        etConfirmPw.setHint(R.string.register_ui_input_passwordretype);
        etConfirmPw.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etConfirmPw.setSingleLine(true);
        etConfirmPw.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_URI);
        etConfirmPw.setTransformationMethod(new PasswordTransformationMethod());
        etConfirmPw.setTextColor(Color.BLACK);
        etConfirmPw.setMaxLines(1);
        etConfirmPw.setPadding(20, 0, 0, 0);
        etConfirmPw.setPrivateImeOptions("defaultInputmode=english;");
        // The two password fields are linked to each other with editTextCallback. This lets each
        // report isChecked against the other's content, and a change in either re-runs the Confirm
        // enable check.
        etConfirmPw.setCallbackAndPassword(2, editTextCallback, etPw);
        etPw.setCallbackAndPassword(3, editTextCallback, etConfirmPw);
        if (etConfirmPw != null) {
            sl_layout.addView(etConfirmPw, 570, 232, 353, 70);
        }
        sl_layout.setScale_TextSize(etConfirmPw, 27);

        /*************** Confirm Password EditText Horizontal Line ***************/
        View hl_confirm_pw = new View(getActivity());
        hl_confirm_pw.setBackgroundResource(R.drawable.input_line);
        if (hl_confirm_pw != null){
            sl_layout.addView(hl_confirm_pw, 520, 307, 400, 2.5f);
        }

        // The GDPR layout adds a birth-date row at y 320. That pushes Confirm down from y 355 to y
        // 420, so both branches must keep Confirm below the last row they draw.
        if(isGDPR) {
            /*************** Birth date label ***************/
            TextView tvBirthday = new TextView(getActivity());
            tvBirthday.setText(R.string.join_fragment_brithday);
            tvBirthday.setTextColor(Color.parseColor("#222222"));
            tvBirthday.setGravity(Gravity.CENTER_VERTICAL);
            tvBirthday.setIncludeFontPadding(false);
            if (tvBirthday != null) {
                sl_layout.addView(tvBirthday, 520, 320, 130, 70f);
            }
            sl_layout.setScale_TextSize(tvBirthday, 27);

            /*************** Birth date TextView ***************/
            tvDate = new TextView(getActivity());
            tvDate.setText("DD/MM/YYYY");
            tvDate.setTextColor(Color.parseColor("#aaaaaa"));
            tvDate.setGravity(Gravity.CENTER);
            tvDate.setIncludeFontPadding(false);
            if (tvDate != null) {
                sl_layout.addView(tvDate, 650, 320, 240, 70);
            }
            sl_layout.setScale_TextSize(tvDate, 27);

            // Tapping the date text opens the picker. The chosen value lands in tvDate and
            // mBirthDay through dateSetListener.
            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowDataPickerDialog();
                }
            });

            ImageView ivArrow = new ImageView(getActivity());
            ivArrow.setBackgroundResource(R.drawable.ic_arrow_down);
            if (ivArrow != null) {
                sl_layout.addView(ivArrow, 890, 340, 30, 30);
            }

            View vBirthday = new View(getActivity());
            vBirthday.setBackgroundResource(R.drawable.input_line);
            if (vBirthday != null) {
                sl_layout.addView(vBirthday, 650, 390, 270, 2.2f);
            }


            /*************** Confirm Button ***************/
            btConfirm = new Button(getActivity());
            // Confirm starts disabled and faded at 0.2 alpha. layoutInit later restores full
            // alpha, but only editTextCallback ever enables it.
            btConfirm.setText(R.string.register_ui_button_confirm);
            btConfirm.setTextColor(Color.WHITE);
            btConfirm.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ff4e0f));
            StoveUtils.setAlpha(btConfirm, 0.2f);
            btConfirm.setEnabled(false);
            if (btConfirm != null) {
                sl_layout.addView(btConfirm, 520, 420, 400, 90);
            }
            sl_layout.setScale_TextSize(btConfirm, 35);


            if (sl_layout != null) {
                layout.addView(sl_layout);
            }

        } else {

            /*************** Confirm Button ***************/
            btConfirm = new Button(getActivity());
            btConfirm.setText(R.string.register_ui_button_confirm);
            btConfirm.setTextColor(Color.WHITE);
            btConfirm.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ff4e0f));
            StoveUtils.setAlpha(btConfirm, 0.2f);
            btConfirm.setEnabled(false);
            if (btConfirm != null) {
                sl_layout.addView(btConfirm, 520, 355, 400, 90);
            }
            sl_layout.setScale_TextSize(btConfirm, 35);


            if (sl_layout != null) {
                layout.addView(sl_layout);
            }
        }

        // The guide banner sits in its own full-size ScalableLayout added after the form. That
        // places it above the form in the same box and lets it overlay the top of the popup
        // without shifting other views.
        ScalableLayout sl_layout_guide = new ScalableLayout(getActivity(), 990, 550);

        /*************** tvGuide ****************/
        tvGuide = new TextView(getActivity());
        tvGuide.setPadding(45,15,45,15);
        tvGuide.setBackgroundResource(R.drawable.layer_popup_bg_b90);
        tvGuide.setTextColor(Color.WHITE);
        tvGuide.setGravity(Gravity.CENTER);
        tvGuide.setVisibility(View.GONE);
        if (tvGuide != null){
            sl_layout_guide.addView(tvGuide, 10, 10, 970, 100);
        }
        sl_layout_guide.setScale_TextSize(tvGuide, 27);

        if (sl_layout_guide != null){
            layout.addView(sl_layout_guide);
        }

        return layout;
    }

    /**
     * Portrait counterpart of drawLandscapeLayout, using a 500 by 700 grid and a single column of
     * fields. The guide banner is not built here; layoutInit adds it as a separate layer over the
     * whole root.
     */
    private RelativeLayout drawPortraitLayout(){
        RelativeLayout layout = new RelativeLayout(getActivity());
        setLayoutSize(layout, false);
        layout.setBackgroundResource(R.drawable.popup_box);

        // All coordinates below are in this 500 by 700 grid. For example, the fields span x 65 to
        // 435 (370 wide).
        ScalableLayout sl_layout = new ScalableLayout(getActivity(), 500, 700);

        /*************** Back button ***************/
        btBack = new ImageButton(getActivity());
        btBack.setBackgroundResource(R.drawable.btn_back);
        if (btBack != null) {
            sl_layout.addView(btBack, 25, 25, 50, 50);
        }

        /*************** Logo Image ***************/
        ImageView iv_logo = new ImageView(getActivity());
        iv_logo.setBackgroundResource(R.drawable.stove_login);
        if (iv_logo != null){
            sl_layout.addView(iv_logo, 150, 55, 220, 55);
        }

        /*************** TextView ***************/
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setText(R.string.register_ui_label_main);
        tvTitle.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_ff5000));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setIncludeFontPadding(false);
        if (tvTitle != null){
            sl_layout.addView(tvTitle, 0, 120, 500, 120);
        }
        sl_layout.setScale_TextSize(tvTitle, 37);

        /*************** ID Icon ***************/
        ImageView iv_id = new ImageView(getActivity());
        iv_id.setBackgroundResource(R.drawable.ic_username);
        if (iv_id != null){
            sl_layout.addView(iv_id, 75, 270, 36, 36);
        }

        /*************** ID EditText ***************/
        etId = new StoveEditText(getActivity());
        etId.setBackgroundResource(0);
        etId.setSingleLine(true);
        etId.setCompoundDrawablePadding(10);
        etId.setHint(R.string.register_ui_input_email);
        etId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etId.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etId.setTextColor(Color.BLACK);
        etId.setPadding(20, 0, 0, 0);
        etId.setTypeAndCallback(0, editTextCallback);
        if (etId != null){
            sl_layout.addView(etId, 115, 257, 315, 60);
        }
        sl_layout.setScale_TextSize(etId, 24);

        /*************** ID EditText Horizontal Line ***************/
        View hl_id = new View(getActivity());
        hl_id.setBackgroundResource(R.drawable.input_line);
        if (hl_id != null){
            sl_layout.addView(hl_id, 65, 320, 370, 2);
        }

        /*************** Password Icon ***************/
        ImageView iv_pw = new ImageView(getActivity());
        iv_pw.setBackgroundResource(R.drawable.ic_password);
        if (iv_pw != null){
            sl_layout.addView(iv_pw, 77, 350, 36, 36);
        }

        /*************** Password EditText ***************/
        etPw = new StoveEditText(getActivity());
        etPw.setBackgroundResource(0);
        etPw.setSingleLine(true);
        etPw.setCompoundDrawablePadding(10);
        etPw.setHint(R.string.register_ui_input_password);
        etPw.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Unlike the landscape layout, this uses the text password variation together with the
        // transformation method.
        etPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etPw.setTransformationMethod(new PasswordTransformationMethod());
        etPw.setTextColor(Color.BLACK);
        etPw.setPadding(20, 0, 0, 0);
        etPw.setPrivateImeOptions("defaultInputmode=english;");
        if (etPw != null){
            sl_layout.addView(etPw, 115, 340, 315, 60);
        }
        sl_layout.setScale_TextSize(etPw, 24);

        /*************** Password EditText Horizontal Line ***************/
        View hl_pw = new View(getActivity());
        hl_pw.setBackgroundResource(R.drawable.input_line);
        if (hl_pw != null){
            sl_layout.addView(hl_pw, 65, 400, 370, 2);
        }

        /*************** Confirm Password Icon ***************/
        ImageView iv_confirm_pw = new ImageView(getActivity());
        iv_confirm_pw.setBackgroundResource(R.drawable.ic_password_confirm);
        if (iv_confirm_pw != null){
            sl_layout.addView(iv_confirm_pw, 77, 430, 36, 36);
        }

        /*************** Confirm Password EditText ***************/
        etConfirmPw = new StoveEditText(getActivity());
        etConfirmPw.setBackgroundResource(0);
        etConfirmPw.setSingleLine(true);
        etConfirmPw.setCompoundDrawablePadding(10);
        etConfirmPw.setHint(R.string.register_ui_input_passwordretype);
        etConfirmPw.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etConfirmPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etConfirmPw.setTransformationMethod(new PasswordTransformationMethod());
        etConfirmPw.setTextColor(Color.BLACK);
        etConfirmPw.setPadding(20, 0, 0, 0);
        etConfirmPw.setPrivateImeOptions("defaultInputmode=english;");
        etConfirmPw.setCallbackAndPassword(2, editTextCallback, etPw);
        etPw.setCallbackAndPassword(3, editTextCallback, etConfirmPw);
        if (etConfirmPw != null) {
            sl_layout.addView(etConfirmPw, 115, 420, 315, 60);
        }
        sl_layout.setScale_TextSize(etConfirmPw, 24);

        /*************** Confirm Password EditText Horizontal Line ***************/
        View hl_confirm_pw = new View(getActivity());
        hl_confirm_pw.setBackgroundResource(R.drawable.input_line);
        if (hl_confirm_pw != null){
            sl_layout.addView(hl_confirm_pw, 65, 480, 370, 2.2f);
        }


        // As in landscape, the birth-date row (y 500 to 560) moves Confirm from y 525 down to y
        // 580.
        if(isGDPR) {

            /*************** Birth date label ***************/
            TextView tvBirthday = new TextView(getActivity());
            tvBirthday.setText(R.string.join_fragment_brithday);
            tvBirthday.setTextColor(Color.parseColor("#222222"));
            tvBirthday.setGravity(Gravity.CENTER_VERTICAL);
            tvBirthday.setIncludeFontPadding(false);
            if (tvBirthday != null) {
                sl_layout.addView(tvBirthday, 65, 500, 135, 60);
            }
            sl_layout.setScale_TextSize(tvBirthday, 24);

            /*************** Birth date TextView ***************/
            tvDate = new TextView(getActivity());
            tvDate.setText("DD/MM/YYYY");
            tvDate.setTextColor(Color.parseColor("#aaaaaa"));
            tvDate.setGravity(Gravity.CENTER);
            tvDate.setIncludeFontPadding(false);
            if (tvDate != null) {
                sl_layout.addView(tvDate, 200, 500, 215, 60);
            }
            sl_layout.setScale_TextSize(tvDate, 24);

            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowDataPickerDialog();
                }
            });

            ImageView ivArrow = new ImageView(getActivity());
            ivArrow.setBackgroundResource(R.drawable.ic_arrow_down);
            if (ivArrow != null) {
                sl_layout.addView(ivArrow, 415, 520, 20, 20);
            }

            View vBirthday = new View(getActivity());
            vBirthday.setBackgroundResource(R.drawable.input_line);
            if (vBirthday != null) {
                sl_layout.addView(vBirthday, 200, 560, 235, 2.2f);
            }

            /*************** Confirm Button ***************/
            btConfirm = new Button(getActivity());
            btConfirm.setText(R.string.register_ui_button_confirm);
            btConfirm.setTextColor(Color.WHITE);
            btConfirm.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ff4e0f));
            StoveUtils.setAlpha(btConfirm, 0.2f);
            btConfirm.setEnabled(false);
            if (btConfirm != null) {
                sl_layout.addView(btConfirm, 65, 580, 370, 75);
            }
            sl_layout.setScale_TextSize(btConfirm, 30);
            if (sl_layout != null) {
                layout.addView(sl_layout);
            }

        } else {
            /*************** Confirm Button ***************/
            btConfirm = new Button(getActivity());
            btConfirm.setText(R.string.register_ui_button_confirm);
            btConfirm.setTextColor(Color.WHITE);
            btConfirm.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ff4e0f));
            StoveUtils.setAlpha(btConfirm, 0.2f);
            btConfirm.setEnabled(false);
            if (btConfirm != null) {
                sl_layout.addView(btConfirm, 65, 525, 370, 75);
            }
            sl_layout.setScale_TextSize(btConfirm, 30);
            if (sl_layout != null) {
                layout.addView(sl_layout);
            }
        }
        return layout;
    }

    /**
     * Builds the code-made view into fl_layout and wires all listeners. It is called once from
     * onCreateView and again after each configuration change, with fl_layout already emptied. It
     * creates new widget instances each time, so every listener here must be attached again to the
     * new fields.
     */
    private void layoutInit(FrameLayout fl_layout) {

        // A tap on the empty area of the root hides the soft keyboard. setClickable makes the root
        // receive those taps.
        fl_layout.setClickable(true);
        fl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoveUtils.hideKeyboard(getActivity(), view);
            }
        });

        // A picker left open from the previous layout is closed before rebuilding, since the
        // tvDate it would update is about to be replaced.
        if(mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
            mDatePickerDialog.cancel();
        }

        // isNowLandscape comes from StoveCoreFragment and is evaluated on every rebuild, so
        // rotating picks the other draw method.
        if(isNowLandscape()){
            RelativeLayout rl_popup_layout = drawLandscapeLayout();
            if (rl_popup_layout != null){
                fl_layout.addView(rl_popup_layout);
            }
        }else {
            RelativeLayout rl_popup_layout = drawPortraitLayout();
            if (rl_popup_layout != null){
                fl_layout.addView(rl_popup_layout);
            }

            // In portrait the guide layer is a sibling of the popup inside fl_layout, added after
            // it so it draws on top. It uses the same 500 by 700 grid, at y 150 to 300.
            ScalableLayout sl_layout_guide = new ScalableLayout(getActivity(), 500, 700);
            /*************** tvGuide ****************/
            tvGuide = new TextView(getActivity());
            tvGuide.setPadding(45,15,45,15);
            tvGuide.setBackgroundResource(R.drawable.layer_popup_bg_b90);
            tvGuide.setTextColor(Color.WHITE);
            tvGuide.setGravity(Gravity.CENTER);
            tvGuide.setVisibility(View.GONE);
            if (tvGuide != null){
                sl_layout_guide.addView(tvGuide, 40, 150, 420, 150);
            }
            sl_layout_guide.setScale_TextSize(tvGuide, 17);

            if (sl_layout_guide != null){
                fl_layout.addView(sl_layout_guide);
            }

        }

        // On focus, the email hint is shown for two seconds. If the field is still empty, one of
        // two helpers is offered: the credential prompt when isAuthCredential is true, otherwise a
        // chooser over mEmailList when it has entries.
        etId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    tvGuide.setText(R.string.settingswitchregular_ui_layer_email);
                    tvGuide.setVisibility(View.VISIBLE);

                    // mGoneCallback hides the banner after 2000 ms unless another focus change
                    // shows a new message first.
                    tvGuide.postDelayed(mGoneCallback, 2000);
                }

                // The credential flow takes priority over the email list whenever both are
                // available.
                if (hasFocus && TextUtils.isEmpty(etId.getText().toString()) && isAuthCredential){
                    mPresenter.startAuthCrediential(new SocialLoginPresenter.OnCredentialListener() {
                        @Override
                        public void OnResult(String email) {
                            // A null or empty result leaves mCredentialEmail untouched. The field
                            // is still set to the result and refocused, which re-runs this
                            // listener.
                            if (!TextUtils.isEmpty(email)){
                                mCredentialEmail = email;
                            }
                            etId.setText(email);
                            etId.requestFocus();
                        }
                    });
                } else if (hasFocus && TextUtils.isEmpty(etId.getText().toString()) && mEmailList.size() > 0){
                    // Example: with email_list of two addresses, the dialog shows three items.
                    // Choosing index 2 (the manual-entry label) leaves the field empty for typing.
                    new AlertDialog.Builder(getActivity())
                            .
                            setTitle("Email Selecte")
                            .setItems(mEmailList.toArray(new CharSequence[mEmailList.size()]),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // the last item is the manual input entry
                                            if (whichButton != mEmailList.size() - 1){
                                                etId.setText(mEmailList.get(whichButton));
                                            }

                                        }
                                    }).show();
                }
            }
        });
        // Requesting focus right after attaching the listener makes the email hint, and the
        // credential or chooser helper, appear as soon as the screen is built.
        etId.requestFocus();

        // Both password fields share this logic: the banner is hidden once both report isChecked,
        // and otherwise the password rule text is shown for two seconds.
        etPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (etPw.isChecked() && etConfirmPw.isChecked()){
                    tvGuide.setVisibility(View.GONE);
                } else {
                    // Removing the pending hide first keeps an earlier two-second timer from
                    // cutting the new message short.
                    tvGuide.removeCallbacks(mGoneCallback);
                    tvGuide.setText(R.string.settingswitchregular_ui_layer_password);
                    tvGuide.setVisibility(View.VISIBLE);

                    tvGuide.postDelayed(mGoneCallback, 2000);
                }
            }
        });

        etConfirmPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (etPw.isChecked() && etConfirmPw.isChecked()){
                    tvGuide.setVisibility(View.GONE);
                } else {
                    tvGuide.removeCallbacks(mGoneCallback);
                    tvGuide.setText(R.string.settingswitchregular_ui_layer_password);
                    tvGuide.setVisibility(View.VISIBLE);

                    tvGuide.postDelayed(mGoneCallback, 2000);
                }
            }
        });

        // One shared listener serves Confirm, back and close, and branches on which view was
        // clicked.
        btConfirm.setOnClickListener(clickListener);
        // Full alpha is restored here for both layouts, while the enabled state is still driven
        // only by editTextCallback.
        StoveUtils.setAlpha(btConfirm, 1.0f);
        btBack.setOnClickListener(clickListener);

        // When launched as the main screen, a close button is pinned to the top-right of the root.
        // It replaces the back button, which is hidden.
        if (isMainLaunch){
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.TOP|Gravity.RIGHT;
            param.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_close_margin);
            mBtClose = new ImageButton(getActivity());
            mBtClose.setImageResource(R.drawable.close_m);
            mBtClose.setLayoutParams(param);
            mBtClose.setBackgroundColor(Color.TRANSPARENT);
            mBtClose.setOnClickListener(clickListener);
            if (mBtClose != null){
                fl_layout.addView(mBtClose, param);
            }
            if (btBack != null) btBack.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch data before building the view, because isGDPR, isAuthCredential, mEmailList
     * and mAge all affect how the layout and its listeners behave.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation makes a new queue and presenter, replacing any from an earlier
        // onCreateView.
        mQueue = Volley.newRequestQueue(getActivity());
        mPresenter = new SocialLoginPresenter(getActivity());
        if (getActivity().getIntent() != null){
            // A missing extra leaves requestId null, and null is what later gets passed to
            // notifyLogin.
            requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            StoveLogger.i(TAG, requestId);

            // The palmple_message extra is a JSON object string. Any parse failure inside this
            // block is caught and ignored, leaving the email helpers switched off.
            String message = getActivity().getIntent().getStringExtra("palmple_message");
            if (!TextUtils.isEmpty(message)){
                try {
                    JSONObject obj = new JSONObject(message);
                    // The credential flag from the message is honoured only on API 16 and above.
                    // Below that, isAuthCredential keeps its earlier value.
                    if (Build.VERSION.SDK_INT >= 16){
                        if (obj.has("enable_auth_credentials")){
                            isAuthCredential = obj.optBoolean("enable_auth_credentials", false);
                        }
                    }

                    JSONArray arrEmail = obj.optJSONArray("email_list");
                    for (int i=0;i<arrEmail.length();i++){
                        mEmailList.add(arrEmail.get(i).toString());
                    }
                    if (mEmailList.size() > 0){
                        // The manual-entry label is appended only after at least one real email,
                        // which keeps it at index size() - 1 where the chooser's click handler
                        // expects it.
                        mEmailList.add("직접 입력");
                    }
                } catch (Exception e){}
            }
        }

        // An enable_auth_credentials argument overrides whatever the intent message set, and
        // applies on every API level.
        if (getArguments() != null ){
            if (getArguments().containsKey("enable_auth_credentials")){
                isAuthCredential = getArguments().getBoolean("enable_auth_credentials");
            }
        }

        if (getActivity().getIntent().getStringExtra("age") != null){
            mAge = getActivity().getIntent().getStringExtra("age");
        }

        // Must run before the layout is built, because both draw methods and initLayout branch on
        // isGDPR.
        isGDPR = StoveUtils.isGDPRState(getActivity());

        // The XML path returns the inflated view and leaves the wiring to onViewCreated. The code
        // path builds and wires everything here.
        if(isXMLLayout) {
            return inflater.inflate(R.layout.fragment_join, container, false);
        } else {
            FrameLayout fl_layout = new FrameLayout(getActivity());
            layoutInit(fl_layout);
            return fl_layout;
        }
    }

    /**
     * Forwarding results to the presenter lets it receive replies from activities it started
     * itself, such as the credential prompt begun from the email field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancels every queued request tagged with TAG, so no validation response arrives after the
     * views it updates are gone.
     */
    @Override
    public void onDestroyView() {
        mQueue.cancelAll(TAG);
        super.onDestroyView();
    }

    /***
     * 이메일이 중복됐을 때 알림창을 띄운다.
     */
    private void responseAleadyExistMember() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(R.string.register_alert_error_emailexist);
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.register_alert_error_emailexist_button_login,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // In main-launch mode the email-exists outcome is reported to the caller
                        // with code 10124 and the activity ends. Otherwise the screen swaps to
                        // LoginFragment, prefilled with the entered email and a blank password.
                        if (isMainLaunch){

                            notifyLogin(getContext(), false, requestId, 10124,
                                    getString(R.string.register_alert_error_emailexist), null);
                            finish();
                        } else {
                            LoginFragment fragment = new LoginFragment();
                            fragment.setIdPasswd(etId.getText().toString(), "");
                            replaceFragment(R.id.palmple_container, fragment, JoinFragment.class.getName());
                        }
                    }
                })
                .setNegativeButton(R.string.register_alert_error_emailexist_button_anotheremail,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Choosing another email clears all three fields and refocuses the
                                // email field, which re-triggers its focus listener and helpers.
                                etId.setText("");
                                etPw.setText("");
                                etConfirmPw.setText("");
                                etId.requestFocus();
                            }
                        });

        alert.show();
    }

    /***
     * 회원가입을 진행하고 중복으로 인한 에러를 제외한 에러가 발생하였을 때 NetworkError 알림을 띄워준다.
     */
    private void responseJoinError() {
        // Used for transport failures, for exceptions while building the request, and for
        // responses that cannot be parsed. It always shows the same generic network message.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.common_ui_label_networktitle);
        alert.setMessage(R.string.common_ui_label_networkcontents);
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.register_ui_button_confirm, null);
        alert.show();
    }

    /**
     * 레이아웃 초기화 처리
     *
     * @param view
     */
    private void onInitView(View view) {
        // XML-path counterpart of layoutInit. It expects initLayout to have found every view,
        // including btClose, and re-attaches all listeners each time it runs after an inflate.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoveUtils.hideKeyboard(getActivity(), view);
            }
        });

        if(mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
            mDatePickerDialog.cancel();
        }

        // Must run before the listener wiring below, since it assigns the fields that the
        // listeners reference.
        initLayout(view);

        etId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tvGuide.setText(R.string.settingswitchregular_ui_layer_email);
                    tvGuide.setVisibility(View.VISIBLE);

                    tvGuide.postDelayed(mGoneCallback, 2000);
                }

                if (hasFocus && TextUtils.isEmpty(etId.getText().toString()) && isAuthCredential) {
                    mPresenter.startAuthCrediential(new SocialLoginPresenter.OnCredentialListener() {
                        @Override
                        public void OnResult(String email) {
                            if (!TextUtils.isEmpty(email)) {
                                mCredentialEmail = email;
                            }
                            etId.setText(email);
                            etId.requestFocus();
                        }
                    });
                } else if (hasFocus && TextUtils.isEmpty(etId.getText().toString()) && mEmailList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .
                                    setTitle("Email Selecte")
                            .setItems(mEmailList.toArray(new CharSequence[mEmailList.size()]),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // the last item is the manual input entry
                                            if (whichButton != mEmailList.size() - 1) {
                                                etId.setText(mEmailList.get(whichButton));
                                            }

                                        }
                                    }).show();
                }
            }
        });
        etId.requestFocus();

        etPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (etPw.isChecked() && etConfirmPw.isChecked()) {
                    tvGuide.setVisibility(View.GONE);
                } else {
                    tvGuide.removeCallbacks(mGoneCallback);
                    tvGuide.setText(R.string.settingswitchregular_ui_layer_password);
                    tvGuide.setVisibility(View.VISIBLE);

                    tvGuide.postDelayed(mGoneCallback, 2000);
                }
            }
        });

        etConfirmPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (etPw.isChecked() && etConfirmPw.isChecked()) {
                    tvGuide.setVisibility(View.GONE);
                } else {
                    tvGuide.removeCallbacks(mGoneCallback);
                    tvGuide.setText(R.string.settingswitchregular_ui_layer_password);
                    tvGuide.setVisibility(View.VISIBLE);

                    tvGuide.postDelayed(mGoneCallback, 2000);
                }
            }
        });

        btConfirm.setOnClickListener(clickListener);
        StoveUtils.setAlpha(btConfirm, 1.0f);
        btBack.setOnClickListener(clickListener);
        // On this path the close button comes from the XML, so its visibility is toggled here
        // rather than the button being created conditionally.
        mBtClose.setOnClickListener(clickListener);

        if (isMainLaunch){
            mBtClose.setVisibility(View.VISIBLE);
            btBack.setVisibility(View.GONE);
        } else {
            mBtClose.setVisibility(View.GONE);
        }

        // Raising the banner keeps it above the inflated form fields, whatever their order in the
        // layout file.
        tvGuide.bringToFront();
        tvGuide.invalidate();

    }

    /**
     * 레이아웃 구성 설정
     *
     * @param view
     */
    private void initLayout(View view) {
        // Looks up and styles the inflated views, assigning the same fields that the code-built
        // layouts assign. The casts assume fragment_join declares these ids with matching widget
        // types.
        btBack = (ImageButton) view.findViewById(R.id.btBack);

        etId = (StoveEditText) view.findViewById(R.id.etId);
        etId.setBackgroundResource(0);
        etId.setCompoundDrawablePadding(10);
        etId.setSingleLine(true);
        etId.setHint(R.string.register_ui_input_email);
        etId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etId.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etId.setTextColor(Color.BLACK);
        etId.setPadding(20, 0, 0, 0);
        etId.setMaxLines(1);
        etId.setTypeAndCallback(0, editTextCallback);

        etPw = (StoveEditText) view.findViewById(R.id.etPw);
        etPw.setBackgroundResource(0);
        etPw.setSingleLine(true);
        etPw.setCompoundDrawablePadding(10);
        etPw.setHint(R.string.register_ui_input_password);
        etPw.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etPw.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_URI);
        etPw.setTransformationMethod(new PasswordTransformationMethod());
        etPw.setTextColor(Color.BLACK);
        etPw.setPadding(20, 0, 0, 0);
        etPw.setMaxLines(1);
        etPw.setPrivateImeOptions("defaultInputmode=english;");

        etConfirmPw = (StoveEditText) view.findViewById(R.id.etConfirmPw);
        etConfirmPw.setBackgroundResource(0);
        etConfirmPw.setCompoundDrawablePadding(10);
        etConfirmPw.setHint(R.string.register_ui_input_passwordretype);
        etConfirmPw.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etConfirmPw.setSingleLine(true);
        etConfirmPw.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_URI);
        etConfirmPw.setTransformationMethod(new PasswordTransformationMethod());
        etConfirmPw.setTextColor(Color.BLACK);
        etConfirmPw.setMaxLines(1);
        etConfirmPw.setPadding(20, 0, 0, 0);
        etConfirmPw.setPrivateImeOptions("defaultInputmode=english;");
        etConfirmPw.setCallbackAndPassword(2, editTextCallback, etPw);
        etPw.setCallbackAndPassword(3, editTextCallback, etConfirmPw);

        /*************** Confirm Button ***************/
        btConfirm = (Button) view.findViewById(R.id.btConfirm);
        btConfirm.setText(R.string.register_ui_button_confirm);
        btConfirm.setTextColor(Color.WHITE);
        btConfirm.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ff4e0f));
        StoveUtils.setAlpha(btConfirm, 0.2f);
        btConfirm.setEnabled(false);

        // The whole birth-date row is the tap target for the picker, and it is hidden when isGDPR
        // is false.
        mDataPickerView = (LinearLayout) view.findViewById(R.id.liPickerDate);
        mDataPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDataPickerDialog();
            }
        });
        if(!isGDPR) {
            mDataPickerView.setVisibility(View.GONE);
        }

        tvGuide = (TextView) view.findViewById(R.id.tvGuide);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        mBtClose = (ImageButton) view.findViewById(R.id.btClose);
    }

    /**
     * Only the XML path needs wiring here, because the code path already wired its views inside
     * onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(isXMLLayout) {
            onInitView(view);
        }
    }


    /**
     * Rebuilds the view in place rather than letting the activity recreate the fragment. Because
     * the new widgets are fresh instances, anything that must survive rotation has to be kept in
     * fields such as mBirthDay.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(isXMLLayout) {
            // The existing root is reused as the parent, and the layout is inflated straight into
            // it with attachToRoot set to true.
            ViewGroup root = (ViewGroup)getView();
            root.removeAllViewsInLayout();
            LayoutInflater inflater =  LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.fragment_join, root, true);
            onInitView(view);
        } else {
            // On the code path, getView is the FrameLayout returned from onCreateView.
            FrameLayout fl_layout = (FrameLayout)getView();
            populateViewForOrientation(fl_layout);
        }
    }

    /**
     * Clears the root before layoutInit adds the new popup, guide and close views, so two copies
     * never stack.
     */
    private void populateViewForOrientation(FrameLayout fl_layout) {
        fl_layout.removeAllViewsInLayout();
        layoutInit(fl_layout);
    }

    /**
     * Hides the keyboard and removes any progress bar still left from an unfinished request.
     */
    @Override
    public void onDestroy() {
        StoveUtils.hideKeyboard(getActivity(), etId);
        StoveProgress.destroyProgressBar();
        super.onDestroy();
    }

    private StoveSingleClickListener clickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == btConfirm) {
                // In GDPR mode, Confirm does nothing until a birth date has been picked.
                if(isGDPR && TextUtils.isEmpty(mBirthDay)) {
                    return;
                }

                // The progress bar shown here is removed in each response branch and in onDestroy.
                StoveProgress.createProgressBar(getActivity(), false);

                // Validation body: the entered email serves as both member_id and, in user_info,
                // as email and account_id. join_type is always 1.
                Bundle reqBundle = new Bundle();
                reqBundle.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
                reqBundle.putString("member_id", etId.getText().toString());
                reqBundle.putString("password", etPw.getText().toString());
                reqBundle.putInt("join_type", 1);
                reqBundle.putBundle("device_info", StoveUtils.getBundleDeviceInfo(getActivity()));

                Bundle userBundle = new Bundle();
                userBundle.putString("email", etId.getText().toString());
                userBundle.putString("account_id", etId.getText().toString());

                if(!TextUtils.isEmpty(mAge)) userBundle.putString("age", mAge);

                reqBundle.putBundle("user_info", userBundle);
                // birth is added at the top level of the body, not inside user_info, and only when
                // a date was picked.
                if(!TextUtils.isEmpty(mBirthDay)) reqBundle.putString("birth", mBirthDay);

                JsonObjectRequest request = null;
                try {
                    // The request is built from the Bundle converted to JSON. Any exception while
                    // building or queuing it shows the generic network error, and the progress bar
                    // stays visible in that case.
                    request = StoveUtils.newStoveRequest(getActivity(), Request.Method.POST, 
                            StoveURL.STOVE_SERVER_API_AUTH_VALID_ACCOUNT, JSONUtil.getBundleToJson(reqBundle),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    StoveProgress.destroyProgressBar();
                                    try {
                                        // return_code 0 means validation ran: account_exist "Y"
                                        // means the email is taken. Otherwise
                                        // account_create_possible "Y" allows the join, and
                                        // anything else is treated as taken too. A missing key
                                        // throws and falls to responseJoinError.
                                        int returnCode = response.getInt("return_code");
                                        if (returnCode == 0){
                                            String accountExist = response.getString("account_exist");
                                            if ("Y".equals(accountExist)){
                                                responseAleadyExistMember();
                                            } else {
                                                String accountCreatePossible = response.getString("account_create_possible");
                                                if ("Y".equals(accountCreatePossible)){
                                                    String email = etId.getText().toString();
                                                    /* tracker */
                                                    Bundle trackerBundle = new Bundle();
                                                    trackerBundle.putInt("uiID", 25);
                                                    trackerBundle.putString("stove_request_id", requestId);
                                                    trackerBundle.putString("stove_member_id", email);
                                                    trackerBundle.putString("stove_password", etPw.getText().toString());
                                                    trackerBundle.putInt("stove_join_type", 1);
                                                    trackerBundle.putInt("stove_term_type", 1);

                                                    String emailVerify = "N";

                                                    if (isAuthCredential == false){
                                                        boolean isSame = false;
                                                        for (String tmpEmail : mEmailList){
                                                            if (email.equalsIgnoreCase(tmpEmail)){
                                                                isSame = true;
                                                                break;
                                                            }
                                                        }
                                                        emailVerify = isSame ? "Y" : "N";
                                                        trackerBundle.putString("stove_email_verify", isSame ? "Y" : "N");
                                                    } else {
                                                        emailVerify = email.equals(mCredentialEmail) ? "Y" : "N";
                                                        trackerBundle.putString("stove_email_verify", email.equals(mCredentialEmail) ? "Y" : "N");
                                                    }
                                                    /*tracker end*/
                                                    requestJoin(emailVerify);
                                                } else {
                                                    responseAleadyExistMember();
                                                }
                                            }
                                        } else if (returnCode == 10124){
                                            // Code 10124 is handled the same as account_exist "Y".
                                            responseAleadyExistMember();
                                        } else {
                                            // Any other code shows the server's return_message
                                            // with a plain confirm button.
                                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                            alert.setMessage(response.getString("return_message"));
                                            alert.setCancelable(false);
                                            alert.setPositiveButton(R.string.register_ui_button_confirm,
                                                    null);
                                            alert.show();
                                        }
                                    } catch (Exception e) {
                                        responseJoinError();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    StoveProgress.destroyProgressBar();
                                    responseJoinError();
                                }
                            });
                    // The tag must be set before queuing, so that onDestroyView's cancelAll(TAG)
                    // can find the request.
                    request.setTag(TAG);
                    mQueue.add(request);
                } catch (Exception e) {
                    responseJoinError();
                }
            } else if (view == btBack) {
                // The back button defers to the activity's back handling instead of acting on its
                // own.
                getActivity().onBackPressed();
            } else if (view == mBtClose){
                    // Closing reports code 39003 with "Task canceled" under requestId, then ends
                    // the activity. The fragment's own onBackPressed does the same.
                    StoveNotifier.notifyLogin(new LoginModel(requestId, 39003, "Task canceled"));
                    getActivity().finish();
            }
        }
    };

    /**
     * Call before the view is created, because layoutInit and onInitView read the flag only while
     * building.
     */
    public void setIsMainLaunch(boolean isMainLaunch){
        this.isMainLaunch = isMainLaunch;
    }
    /**
     * Shared by all the focus listeners, so removeCallbacks on this one instance cancels whichever
     * hide is pending.
     */
    private Runnable mGoneCallback = new Runnable() {
        @Override
        public void run() {
            tvGuide.setVisibility(View.GONE);
        }
    };

    /**
     * Runs whenever a StoveEditText reports a validity change. It hides the password banner once
     * both passwords pass, and enables Confirm only when all three fields pass, disabling it again
     * as soon as any one fails.
     */
    private StoveEditText.StoveEditTextCallback editTextCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            if (etPw.isChecked() && etConfirmPw.isChecked()){
                tvGuide.setVisibility(View.GONE);
            }
            if (etId.isChecked() && etPw.isChecked() && etConfirmPw.isChecked()){
                btConfirm.setEnabled(true);
            } else {
                btConfirm.setEnabled(false);
            }
        }
    };

    /**
     * Sends the actual join through the presenter once validation allowed it. It reuses the email
     * as member id, email and account id, with empty strings for a missing birthday or age. The
     * progress bar started by the Confirm click is removed in its response.
     */
    private void requestJoin(String emailVerify){
        String memberId = etId.getText().toString();
        String passwd = etPw.getText().toString();
        String age = "";
        age = TextUtils.isEmpty(mAge) ? "" : mAge;
        // Reads the stove_fb_account_info list from the arguments, so getArguments must not be
        // null by the time a join is sent.
        ArrayList<FbAccountInfo> authList =  getArguments().getParcelableArrayList("stove_fb_account_info");
        String birthday = "";
        birthday = TextUtils.isEmpty(mBirthDay) ? "" : mBirthDay;

        // No error listener is passed, so transport failures of the join are not handled in this
        // method.
        mPresenter.requestJoin(memberId, passwd, 1,
                memberId, memberId, birthday, age, 0, emailVerify, mTermsList, authList, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        StoveProgress.destroyProgressBar();
                        String returnMessage = response.optString("return_message");
                        int returnCode = response.optInt("return_code");
                        AccountInfo accountInfo = null;
                        if (returnCode == 0) {
                            JSONObject accountObj = response.optJSONObject("account_info");
                            if (accountObj != null) {
                                accountInfo = StoveGson.gson.fromJson(accountObj.toString(), AccountInfo.class);
                                // Login data is saved only when account_info is present.
                                // expires_in is parsed with Long.parseLong, so a missing or
                                // non-numeric value throws inside this listener.
                                mPresenter.saveLoginInfo(accountInfo, Long.parseLong(response.optString("expires_in")),
                                        response.optString("access_token"),
                                        response.optString("refresh_token"));
                            }
                        }
                        if (returnCode == 0) {
                            // notifyLogin is called only when checkNotice returns false.
                            // accountInfo may still be null here if the response had no
                            // account_info.
                            if (!checkNotice(returnMessage, response)) {
                                notifyLogin(getActivity(), requestId, returnCode, returnMessage, accountInfo);
                            }
                        } else if (returnCode == 10124) {
                            // If the email became taken between validation and join, the user can
                            // log in with the same email and password instead. The presenter sends
                            // that login with the stored requestId and the same account-info list.
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setMessage(R.string.register_alert_error_emailexist);
                            alert.setCancelable(false);
                            alert.setPositiveButton(R.string.register_alert_error_emailexist_button_login,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            ArrayList<FbAccountInfo> authList = getArguments().getParcelableArrayList("stove_fb_account_info");
                                            mPresenter.requestLogin(requestId, memberId, passwd, 1, authList);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(R.string.register_alert_error_emailexist_button_anotheremail,
                                            null);

                            alert.show();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setMessage(returnMessage);
                            alert.setCancelable(false);
                            alert.setPositiveButton(R.string.register_ui_button_confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alert.show();
                        }
                    }
                }, null);
    }

    /**
     * Opens a date picker that starts on today and cannot go past it, so a future birth date
     * cannot be chosen. The dialog is kept in mDatePickerDialog so that layout rebuilds can cancel
     * it.
     */
    public void ShowDataPickerDialog() {

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Below API 24 the picker is wrapped in the Holo light dialog theme. From API 24 up it
        // uses the activity's own theme.
        Context contextThemeWrapper_picker = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contextThemeWrapper_picker = getActivity();
        }
        mDatePickerDialog = new DatePickerDialog(contextThemeWrapper_picker, dateSetListener, mYear, mMonth, mDay);
        // The maximum date is the same instant the picker opens on, which makes today the latest
        // selectable day.
        mDatePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        mDatePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are 0-based, hence the +1. Example: 1990, month 4, day 7 shows
            // "07/05/1990" and stores mBirthDay as "19900507".
            tvDate.setText(getSimpleDateFormatString(year,month+1,day));
            mBirthDay = getBirthdayDateFormatString(year,month+1,day);
            StoveToast.showToast(getActivity(), mBirthDay);
        }
    };

    /**
     * Display order is day/month/year. The year is passed through %02d, which prints all four of
     * its digits.
     */
    private String getSimpleDateFormatString(int year,int month,int day) {
        return String.format("%02d/%02d/%02d", day, month, year);
    }

    /**
     * Zero-padded year, month and day with no separators, which is the form sent as "birth".
     */
    private String getBirthdayDateFormatString(int year,int month,int day) {
        return String.format("%04d%02d%02d", year, month, day);
    }

    /**
     * Reports code 39003 with "Task canceled" under requestId, then ends the activity, the same as
     * the close button.
     */
    public void onBackPressed() {
        StoveNotifier.notifyLogin(new LoginModel(requestId, 39003, "Task canceled"));
        getActivity().finish();
    }
}
