/*
 * Builds a sign-up screen in code, with email, password and password-confirm fields on a 660 by
 * 660 scalable grid, and sends the entered values to a RegisterPresenter. Each field reports
 * validity changes to one shared callback, which enables the confirm button only while all three
 * fields report checked. The server's JSON reply is routed by return_code: success stores login
 * and character data, drops guest tokens and reports the result to the host, while other codes
 * open dialogs or forward a ban notice. setLoadType must be called before onCreateView, because
 * drawLayout reads it once; the other setters are only read at click or reply time.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.RegisterModel;
import com.fenvozo.stovesdkcore.presenter.RegisterPresenter;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose whole view tree is created in drawLayout, with no XML layout; results leave
 * through StoveNotifier and the fragment closes itself with finish once a registration has been
 * reported.
 */
public class RegisterFragment extends StoveCoreFragment {

    public static final String TAG = RegisterFragment.class.getSimpleName();
    private Context mContext;
    private StoveEditText mEtEmail;
    private StoveEditText mEtPassword;
    private StoveEditText mEtPasswordConfirm;
    private Button btConfirm;
    private RegisterPresenter mPresenter;
    /**
     * Sent back with every notification; onCreate replaces it when the launching Intent carries
     * the request-id extra.
     */
    private String requestId = null;
    /**
     * Filled only by a successful reply that contains account_info; otherwise it is passed on as
     * null by notifyRegister.
     */
    private LoginInfo mLoginInfo = null;
    /**
     * Reset to null at the start of each successful reply, then filled from the reply or from the
     * stored list.
     */
    private ArrayList<CharacterInfoList> mCharacterInfoList = null;
    /**
     * LOAD selects the regular page title and sends 0 as the sixth request argument; every other
     * value sends 1, and CONNECT or CONNECT_CHARACTER also adds a back button.
     */
    private LoadAccountFragment.LoadType mLoadType = LoadAccountFragment.LoadType.LOAD;
    /**
     * Passed unchanged to requestRegister; the fragment itself never reads its contents.
     */
    private ArrayList<Bundle> mTermsList;
    private ScrollView svOtherGame;
    /**
     * Chooses how results are reported: true sends serialized JSON or a cancel result, false calls
     * notifyRegister with a RegisterModel.
     */
    private boolean mTransferModuleUseUI = false;
    private TextView tvGuide;
    /**
     * Set on the first focus of the email field, so the email guide is shown only once per view.
     */
    private boolean flagEmail;
    /**
     * Transparent hit areas larger than their icons; the click listener tells them apart by
     * reference, not by id.
     */
    private View vBack;
    private View vClose;

    public RegisterFragment() {

    }

    public void setLoadType(LoadAccountFragment.LoadType loadType) {
        mLoadType = loadType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTermsList(ArrayList<Bundle> list) {
        mTermsList = list;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One presenter per fragment instance, released again in onDestroy.
        mPresenter = new RegisterPresenter(getActivity());
        mPresenter.setUseUI(true);

        // Reads the extra on every create, so a value in the Intent overrides one given earlier
        // through setRequestId.
        if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("palmple_requestid") != null) {
            requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            StoveLogger.i(TAG, requestId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Plain FrameLayout root; layoutInit fills it with the RelativeLayout built by drawLayout.
        FrameLayout fl = new FrameLayout(mContext);
        layoutInit(fl);
        return fl;
    }

    @Override
    public void onDestroy() {
        // Runs before mContext is cleared, since hideKeyboard needs the context; clearing it first
        // would pass null.
        StoveUtils.hideKeyboard(mContext, mEtEmail);
        mPresenter.destroy();
        mContext = null;
        super.onDestroy();
    }

    // UI 코드
    // Draw
    private RelativeLayout drawLayout() {
        RelativeLayout rl = new RelativeLayout(mContext);
        // Making the background clickable means a tap on any empty area reaches this listener and
        // closes the keyboard.
        rl.setClickable(true);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoveUtils.hideKeyboard(mContext, view);
            }
        });
        setHomeLayoutSize(rl);
        rl.setBackgroundColor(Color.WHITE);

        // Every addView position and size below is in this 660 by 660 unit space, scaled to the
        // real view size by ScalableLayout.
        ScalableLayout sl = new ScalableLayout(mContext, 660.f, 660.f);

        if (mLoadType == LoadAccountFragment.LoadType.CONNECT || mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER) {
            ImageView ivback = new ImageView(mContext);
            ivback.setBackgroundResource(R.drawable.navi_back_def);
            // Icon sits at 25,22 with size 30; the invisible hit area added next spans 0 to 110 by
            // 0 to 75, so it covers the icon with a wider touch target.
            if (ivback != null)
                sl.addView(ivback, 25.f, 22.f, 30.f, 30.f);

            vBack = new View(mContext);
            vBack.setClickable(true);
            if (vBack != null)
                sl.addView(vBack, 0.f, 0.f, 110.f, 75.f);
            vBack.setOnClickListener(onClickListener);
        }

        ImageView close = new ImageView(mContext);
        close.setBackgroundResource(R.drawable.navi_close_def);
        // Same scheme mirrored on the right: icon at 605, hit area from 550 to 660 across.
        if (close != null)
            sl.addView(close, 605.f, 22.f, 30.f, 30.f);

        vClose = new View(mContext);
        vClose.setClickable(true);
        if (vClose != null)
            sl.addView(vClose, 550.f, 0.f, 110.f, 75.f);
        vClose.setOnClickListener(onClickListener);

        TextView tvPageTitle = new TextView(mContext);
        // LOAD shows the regular-account title; CONNECT and CONNECT_CHARACTER show the join label
        // instead.
        if (mLoadType == LoadAccountFragment.LoadType.LOAD)
            tvPageTitle.setText(R.string.settingswitchregular_ui_label_pagetitle);
        else
            tvPageTitle.setText(R.string.stovelink_ui_button_join);
        tvPageTitle.setMaxLines(1);
        tvPageTitle.setSingleLine(true);
        tvPageTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvPageTitle.setTextColor(Color.parseColor("#2e2e2e"));
        tvPageTitle.setGravity(Gravity.CENTER);
        if (tvPageTitle != null)
            sl.addView(tvPageTitle, 100.f, 0.f, 460.f, 75.f);
        sl.setScale_TextSize(tvPageTitle, 32.f);

        View vTitleLine = new View(mContext);
        vTitleLine.setBackgroundColor(Color.parseColor("#ec6e19"));
        if (vTitleLine != null)
            sl.addView(vTitleLine, 0.f, 80.f, 660.f, 2.f);

        mEtEmail = new StoveEditText(mContext);
        // Routes the field's validity changes to editTextCallback, which re-evaluates the confirm
        // button.
        mEtEmail.setTypeAndCallback(0, editTextCallback);
        mEtEmail.setBackgroundResource(R.drawable.selector_edittext);
        mEtEmail.setGravity(Gravity.CENTER_VERTICAL);
        mEtEmail.setPadding(40, 0, 40, 0);
        mEtEmail.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtEmail.setHint(R.string.settingswitchregular_ui_input_email);
        mEtEmail.setTextColor(Color.parseColor("#2e2e2e"));
        mEtEmail.setSingleLine(true);
        mEtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The listener uses tvGuide, which is only created further down; it works because focus
        // events arrive after drawLayout has finished.
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On the first gain of focus the email guide appears and is hidden again after
                // 2000 ms by mDismissGuide.
                if(!flagEmail && b){
                    flagEmail = true;
                    tvGuide.setText(R.string.settingswitchregular_ui_layer_email);
                    tvGuide.setVisibility(TextView.VISIBLE);
                    tvGuide.postDelayed(mDismissGuide, 2000);
                }
            }
        });
        if (mEtEmail != null)
            sl.addView(mEtEmail, 50.f, 120.f, 560.f, 100.f);
        sl.setScale_TextSize(mEtEmail, 31.f);

        mEtPassword = new StoveEditText(mContext);
        // Both password fields are constructed before either is configured, because each is handed
        // the other one in setCallbackAndPassword.
        mEtPasswordConfirm = new StoveEditText(mContext);
        mEtPassword.setCallbackAndPassword(3, editTextCallback, mEtPasswordConfirm);
        mEtPassword.setBackgroundResource(R.drawable.selector_edittext);
        mEtPassword.setGravity(Gravity.CENTER_VERTICAL);
        mEtPassword.setPadding(40, 0, 40, 0);
        mEtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtPassword.setHint(R.string.settingswitchregular_ui_input_password);
        mEtPassword.setTextColor(Color.parseColor("#2e2e2e"));
        mEtPassword.setSingleLine(true);
        // No-suggestion URI input keeps the keyboard from offering completions, and the
        // transformation method below masks the typed characters.
        mEtPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_URI);
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Once both password fields report checked the guide is hidden; otherwise it shows
                // the password rule and cancels any pending auto-hide, so it stays until onChecked
                // or this listener hides it.
                if(mEtPassword.isChecked() && mEtPasswordConfirm.isChecked()) {
                    tvGuide.setVisibility(TextView.GONE);
                    return;
                }
                tvGuide.setText(R.string.settingswitchregular_ui_layer_password);
                tvGuide.setVisibility(TextView.VISIBLE);
                tvGuide.removeCallbacks(mDismissGuide);
            }
        });
        if (mEtPassword != null)
            sl.addView(mEtPassword, 50.f, 230.f, 560.f, 100.f);
        sl.setScale_TextSize(mEtPassword, 31.f);

        mEtPasswordConfirm.setCallbackAndPassword(2, editTextCallback, mEtPassword);
        mEtPasswordConfirm.setBackgroundResource(R.drawable.selector_edittext);
        mEtPasswordConfirm.setGravity(Gravity.CENTER_VERTICAL);
        mEtPasswordConfirm.setPadding(40, 0, 40, 0);
        mEtPasswordConfirm.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtPasswordConfirm.setHint(R.string.settingswitchregular_ui_input_passwordretype);
        mEtPasswordConfirm.setTextColor(Color.parseColor("#2e2e2e"));
        mEtPasswordConfirm.setSingleLine(true);
        mEtPasswordConfirm.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_URI);
        mEtPasswordConfirm.setTransformationMethod(new PasswordTransformationMethod());
        mEtPasswordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Same rule as the first password field, so focus on either field shows or hides
                // the same guide.
                if(mEtPassword.isChecked() && mEtPasswordConfirm.isChecked()) {
                    tvGuide.setVisibility(TextView.GONE);
                    return;
                }
                tvGuide.setText(R.string.settingswitchregular_ui_layer_password);
                tvGuide.setVisibility(TextView.VISIBLE);
                tvGuide.removeCallbacks(mDismissGuide);
            }
        });
        if (mEtPasswordConfirm != null)
            sl.addView(mEtPasswordConfirm, 50.f, 340.f, 560.f, 100.f);
        sl.setScale_TextSize(mEtPasswordConfirm, 31.f);


        btConfirm = new Button(mContext);
        btConfirm.setBackgroundResource(R.drawable.selector_common_button);
        btConfirm.setText(R.string.settingswitchregular_ui_button_confirm);
        btConfirm.setGravity(Gravity.CENTER);
        btConfirm.setTextColor(Color.WHITE);
        // The button starts disabled at 20 percent opacity; only editTextCallback turns it on.
        StoveUtils.setAlpha(btConfirm, 0.2f);
        btConfirm.setEnabled(false);
        btConfirm.setOnClickListener(onClickListener);
        if (btConfirm != null)
            sl.addView(btConfirm, 50.f, 450.f, 560.f, 100.f);
        sl.setScale_TextSize(btConfirm, 34.f);

        // Added last so it draws above the title and fields; it occupies the top 100 units, over
        // the title bar.
        tvGuide = new TextView(getActivity());
        tvGuide.setPadding(45, 15, 45, 15);
        tvGuide.setBackgroundResource(R.drawable.layer_popup_bg_b90);
        tvGuide.setTextColor(Color.WHITE);
        tvGuide.setGravity(Gravity.CENTER);
        tvGuide.setVisibility(TextView.GONE);
        if (tvGuide != null)
            sl.addView(tvGuide, 0.f, 0.f, 660.f, 100.f);
        sl.setScale_TextSize(tvGuide, 25.f);

        if (sl != null)
            rl.addView(sl);

        return rl;
    }



    // Init Layout
    private void layoutInit(FrameLayout fl){
        RelativeLayout rl = drawLayout();
        if (rl != null)
            fl.addView(rl);
    }

    public boolean isShownOtherGameView() {
        return svOtherGame.isShown();
    }

    // 이미 가입한 회원 가이드 팝업 UI
    private void responseAleadyExistMember() {
        // Not cancelable, so only the confirm button closes the dialog; the fragment stays open
        // for another attempt.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.register_alert_error_emailexist);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.settingswitchregular_ui_button_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Recomputes the button state from the current flags of all three fields on every change, so
     * the order in which fields become valid does not matter.
     */
    private StoveEditText.StoveEditTextCallback editTextCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            // Null checks skip the update while any field has not been created yet during
            // drawLayout.
            if(mEtPassword != null && mEtPasswordConfirm != null && mEtPassword.isChecked() && mEtPasswordConfirm.isChecked())
                tvGuide.setVisibility(TextView.GONE);

            if(btConfirm != null && mEtEmail != null && mEtPassword != null && mEtPasswordConfirm != null) {
                if (mEtEmail.isChecked() && mEtPassword.isChecked() && mEtPasswordConfirm.isChecked()) {
                    StoveUtils.setAlpha(btConfirm, 1.0f);
                    btConfirm.setEnabled(true);
                } else {
                    StoveUtils.setAlpha(btConfirm, 0.2f);
                    btConfirm.setEnabled(false);
                }
            }
        }
    };

    /**
     * Dispatches on which view was clicked by comparing references with the fields saved in
     * drawLayout.
     */
    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == vBack) {
                ((Activity)mContext).onBackPressed();
            } else if (v == vClose) {
                // In transfer mode closing reports a canceled result with fixed codes before
                // finishing; otherwise the fragment finishes without reporting.
                if (mTransferModuleUseUI) {
                    StoveNotifier.notifyBaseModel(new BaseResult(36,
                            requestId, 39003, "Task canceled"));
                }

                finish();
            } else if (v == btConfirm) {
                // Arguments are email, password, three fixed values, 0 for LOAD or 1 for any other
                // load type, the terms list and the reply handler.
                mPresenter.requestRegister(mEtEmail.getText().toString(), mEtPassword.getText().toString(),
                        1, 1,
                        0, mLoadType == LoadAccountFragment.LoadType.LOAD ? 0 : 1,
                        mTermsList, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Any progress bar is removed first, so it disappears for every
                                // return code.
                                StoveProgress.destroyProgressBar();
                                final int returnCode = response.optInt("return_code");
                                final String returnMessage = response.optString("return_message");
                                if (returnCode == 0) {
                                    // When the current refresh token matches the stored guest
                                    // token, ignoring case, the stored guest token is dropped.
                                    if (Stove.getRefreshToken().equalsIgnoreCase(StoveFile.getGuestRefreshToken())) {
                                        StoveFile.removeGuestRefreshToken();
                                    }
                                    JSONObject accountInfoJsonObject = response.optJSONObject("account_info");
                                    mCharacterInfoList = null;
                                    // Uses the reply's list when the key is present and the stored
                                    // list otherwise; if parsing the array throws, the list stays
                                    // null.
                                    if (response.has("character_info_list")) {
                                        try {
                                            JSONArray characterInfoListArray = response.getJSONArray("character_info_list");

                                            mCharacterInfoList = StoveGson.gson.fromJson(characterInfoListArray.toString(), new TypeToken<ArrayList<CharacterInfoList>>() {
                                            }.getType());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        mCharacterInfoList = Stove.getCharacterInfoList();
                                    }


                                    if (accountInfoJsonObject != null) {
                                        AccountInfo info = StoveGson.gson.fromJson(accountInfoJsonObject.toString(), AccountInfo.class);

                                        // expires_in arrives as a string and is parsed to a long
                                        // before the login data is saved through the presenter.
                                        mLoginInfo = mPresenter.saveLoginInfo(info, Long.parseLong(response.optString("expires_in")),
                                                response.optString("access_token"), response.optString("refresh_token"));
                                    }

                                    StoveShare.removeGuestRefreshToken(getContext());
                                    FeedBridge.getInstance().removeOnlineToken(getContext());

                                    // When checkNotice returns true this handler neither reports
                                    // the result nor finishes the fragment.
                                    if (!checkNotice(requestId, response)) {
                                        // CONNECT first shows a non-cancelable notice and reports
                                        // only after OK is pressed; LOAD and CONNECT_CHARACTER
                                        // report at once.
                                        if (mLoadType == LoadAccountFragment.LoadType.CONNECT) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage(R.string.stovelink_alert_notice_all_game_link);
                                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    notifyRegister(returnCode, returnMessage);
                                                }
                                            });
                                            builder.setCancelable(false);
                                            builder.show();
                                        } else {
                                            notifyRegister(returnCode, returnMessage);
                                        }
                                    }
                                } else if (returnCode == 10124) //이메일 중복 (이미 가입 처리된 경우)
                                {
                                    responseAleadyExistMember();
                                } else if (returnCode == 10122) {
                                    // Forwards the reply's update_info object, possibly null, with
                                    // the request id and the ban action string to the inherited
                                    // listener.
                                    JSONObject updateInfoObject = response.optJSONObject("update_info");
                                    listener.onReceive(requestId, "com.palmple.action.BAN", updateInfoObject);
                                } else {
                                    // Any other code shows the server's return_message in a dialog
                                    // and leaves the screen open.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(returnMessage);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.settingswitchregular_ui_button_confirm, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        });
            }
        }

    };

    /**
     * Reports a successful registration, then closes the screen; the two paths differ only in the
     * shape of what StoveNotifier receives.
     */
    private void notifyRegister(final int returnCode, final String returnMessage) {
        if (mTransferModuleUseUI) {
            // Transfer mode builds the model with a leading fixed value and sends it as a JSON
            // string, not as a model object.
            RegisterModel model = new RegisterModel(36, requestId,
                    returnCode, returnMessage, mLoginInfo, mCharacterInfoList);
            try {
                JSONObject object = new JSONObject(StoveGson.gson.toJson(model));
                // optString with an empty default removes ui_num only when the key is present with
                // a non-empty value; an empty or absent key is left as is.
                if (!object.optString("ui_num", "").equalsIgnoreCase("")) {
                    object.remove("ui_num");
                }
                StoveNotifier.notifyResult(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                StoveNotifier.notifyBaseModel(new BaseResult(36,
                        requestId, -1, "Fail"));
            }
        } else {
            StoveNotifier.notifyRegister(new RegisterModel(requestId, returnCode, returnMessage, mLoginInfo, mCharacterInfoList));
        }

        // The toast is shown on both paths, then finish is skipped when the activity is already
        // gone or finishing.
        StoveToast.showToast(getActivity(), "Success!");
        if (getActivity() != null && !getActivity().isFinishing()) {
            finish();
        }
    }

    /**
     * Posted only by the email focus listener; the password listeners cancel it so their guide is
     * not hidden by a timer still pending.
     */
    private Runnable mDismissGuide = new Runnable() {
        @Override
        public void run() {
            tvGuide.setVisibility(TextView.GONE);
        }
    };

    /**
     * Read by the click handler and notifyRegister at the moment they run; changing it does not
     * rebuild the layout.
     */
    public boolean isTransferModuleUseUI() {
        return mTransferModuleUseUI;
    }

    public void setTransferModuleUseUI(boolean transferModuleUseUI) {
        mTransferModuleUseUI = transferModuleUseUI;
    }
}
