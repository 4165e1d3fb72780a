/*
 * Shows an email and password login form and sends it through RegisterPresenter, in one of three
 * LoadAccountFragment.LoadType modes. onCreate reads the transfer flag from the fragment
 * arguments, and onCreateView takes the request id from the activity intent; both shape the views
 * that layoutInit and drawLayout build. The login button calls requestLogin. Its response callback
 * stores the character list, then branches on return_code to one of these outcomes: saving the
 * session, starting a transfer check, a dormant-account or withdrawal dialog, or an error alert.
 * Views are rebuilt from scratch on each configuration change, so the view fields always point at
 * the newest copies.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.TextView;

import com.android.volley.Response;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.reflect.TypeToken;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveTransfer;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.presenter.RegisterPresenter;
import com.fenvozo.stovesdkcore.service.HeartbeatService;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAccountLoginByEmailFragment extends StoveCoreFragment {
    public final static String TAG = LoadAccountLoginByEmailFragment.class.getSimpleName();

    /**
     * Created in onCreate and released in onDestroy; every login and transfer request in this
     * screen goes through it.
     */
    private RegisterPresenter mPresenter;

    private StoveEditText mEtEmail;
    private StoveEditText mEtPassword;
    private TextView mTvFindPw;
    private TextView mTvBack;
    private TextView mTvJoin;
    private Button mBtLogin;

    /**
     * Selects title text, bottom link (reset password or join) and the post-login branch; defaults
     * to LOAD when setLoadType is not called before the view is built.
     */
    private LoadAccountFragment.LoadType mLoadType = LoadAccountFragment.LoadType.LOAD;
    public void setLoadType(LoadAccountFragment.LoadType type) {
        mLoadType = type;
    }

    private View mVClose;
    private String mRequestId;

    private boolean flagEmail;
    private String mId;
    private String mPassword;
    /**
     * Values stored here are written into the rebuilt fields by layoutInit, so they must be set
     * before onCreateView or a configuration change to show up.
     */
    public void setIdPasswd(String id, String pw) {
        mId = id;
        mPassword = pw;
    }

    private View mVBack;

    /**
     * True only when the palmple_message argument holds stove_transfer true; it hides the back
     * button and makes close and back report a canceled task.
     */
    boolean mTransferModuleUseUI = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new RegisterPresenter(getActivity());
        mPresenter.setUseUI(true);

        // A missing argument or malformed JSON leaves the transfer flag false, so the presenter
        // keeps its default transfer and login-module settings.
        if (getArguments() != null) {
            if (getArguments().containsKey("palmple_message")) {
                String message = getArguments().getString("palmple_message");

                try {
                    JSONObject jsonObject = new JSONObject(message);

                    mTransferModuleUseUI = jsonObject.optBoolean("stove_transfer", false);

                    // The same flag drives all three presenter settings, so transfer mode,
                    // login-module mode and transfer UI mode are always switched together.
                    mPresenter.setTransfer(mTransferModuleUseUI);
                    mPresenter.setLoginModule(mTransferModuleUseUI);
                    mPresenter.setTransferModuleUseUI(mTransferModuleUseUI);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request id tags every BaseResult and listener call from this screen; it stays null
        // when the intent has no palmple_requestid extra.
        if (getActivity().getIntent() != null) {
            mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            StoveLogger.i(TAG, mRequestId);
        }

        // A bare FrameLayout is returned so onConfigurationChanged can cast getView() back to it
        // and refill it.
        FrameLayout layout = new FrameLayout(getActivity());

        layoutInit(layout);

        return layout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding creates new edit texts, so text typed before rotation is lost unless it was
        // supplied through setIdPasswd.
        populateViewForOrientation((FrameLayout) getView());
    }

    private void populateViewForOrientation(FrameLayout layout) {
        layout.removeAllViewsInLayout();
        layoutInit(layout);
    }

    @Override
    public void onDestroy() {
        // Hiding the keyboard uses mEtEmail, the copy of the field built most recently by
        // layoutInit.
        mPresenter.destroy();

        StoveUtils.hideKeyboard(getActivity(), mEtEmail);
        StoveProgress.destroyProgressBar();
        super.onDestroy();
    }

    public void onBackPressed() {
        // Outside transfer UI mode this method does nothing, leaving back handling to the caller.
        if (mTransferModuleUseUI) {
            // 39003: task canceled
            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39003, "Task canceled"));
            finish();
        }
    }

    private void requestLogin() {
        final String email = mEtEmail.getText().toString();
        final String password = mEtPassword.getText().toString();

        // Returns silently on an empty field; the button is normally disabled in that state by
        // editTextCallback anyway.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }

        // Passed to requestLogin as 1 only in the two CONNECT modes, and as 0 for LOAD.
        int termAgreeYn = 0;
        if (mLoadType == LoadAccountFragment.LoadType.CONNECT || mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER) {
            termAgreeYn = 1;
        }

        // The presenter may invoke the callback after user interaction such as a retry, and
        // requestLogin can call itself again from the dormant and withdrawal dialogs.
        mPresenter.requestLogin(email, password, 1, termAgreeYn, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                // The progress bar is cleared first so every branch below, including early
                // returns, leaves no spinner behind.
                StoveProgress.destroyProgressBar();
                int returnCode = object.optInt("return_code");
                String returnMessage = object.optString("return_message");

                AccountInfo accountInfo = null;

                JSONObject accountObject = object.optJSONObject("account_info");
                if (accountObject != null) {
                    accountInfo = StoveGson.gson.fromJson(accountObject.toString(), AccountInfo.class);
                }
                ArrayList<CharacterInfoList> characterInfoList = null;
                String accessToken = object.optString("access_token");
                // The character list is stored before return_code is examined, so it is saved even
                // for error responses; connect modes write it to StoveTransfer, LOAD writes it to
                // Stove.
                if (object.has("character_info_list")) {
                    try {
                        JSONArray arr = object.getJSONArray("character_info_list");
                        characterInfoList = StoveGson.gson.fromJson(arr.toString(),
                                new TypeToken<ArrayList<CharacterInfoList>>(){}.getType());
                        if (mLoadType == LoadAccountFragment.LoadType.CONNECT || mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER ) {
                            StoveTransfer.getInstance().setCharacterInfoList(characterInfoList);
                        } else {
                            Stove.setCharacterInfoList(characterInfoList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // In all three success branches Long.parseLong needs expires_in to be a decimal
                // string, since optString yields an empty string for a missing key and parseLong
                // then throws NumberFormatException.
                if (returnCode == 0) {
                    if (mLoadType == LoadAccountFragment.LoadType.LOAD) {
                        if (accountInfo != null) {
                            // Session data is saved before the notice check so it persists even
                            // when checkNotice ends the flow here.
                            mPresenter.saveLoginInfo(accountInfo, characterInfoList,
                                    Long.parseLong(object.optString("expires_in")),
                                    object.optString("access_token"),
                                    object.optString("refresh_token"));
                        }

                        if (checkNotice(mRequestId, object)) {
                            return;
                        }

                        // Unless the heartbeat time is fixed by config, it becomes half the token
                        // lifetime: expires_in "3600" sets HEART_BEAT_TIME to 1800.
                        if(!StoveConfig.STOVE_FLAG_FIX_HEARTBEAT_TIME) {
                            HeartbeatService.HEART_BEAT_TIME = Math.round(Long.parseLong(object.optString("expires_in"))/2);
                            StoveLogger.i(TAG, "HEART_BEAT_TIME is changed -> " + HeartbeatService.HEART_BEAT_TIME);
                        }

                        // The password-policy and first-play checks run in this order and each
                        // returns early through the inherited listener, so notifyLogin is reached
                        // only when neither applies.
                        if (accountInfo != null && "N".equals(accountInfo.getPwd_policy_yn())) {
                            listener.onReceive(mRequestId, "com.palmple.action.CHANGE_PASSWD", null);
                            return;
                        }

                        if (accountInfo != null && "Y".equals(accountInfo.getGame_first_play_yn())) {
                            listener.onReceive(mRequestId, "com.palmple.action.TERMS", null);
                            return;
                        }

                        notifyLogin(getContext(), true, "", returnCode, returnMessage, accountInfo);
                    } else if (mLoadType ==  LoadAccountFragment.LoadType.CONNECT) {
                        // The request id is passed to the presenter only in transfer UI mode;
                        // saveTransferInfo must run before the check request that follows.
                        if (mTransferModuleUseUI) {
                            mPresenter.setRequestId(mRequestId);
                        }
                        mPresenter.saveTransferInfo(
                                accountInfo, characterInfoList, accessToken, Long.parseLong(object.optString("expires_in")));
                        mPresenter.requestTransferCheck();
                    } else if (mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER) {
                        if (mTransferModuleUseUI) {
                            mPresenter.setRequestId(mRequestId);
                        }
                        mPresenter.saveTransferInfo(
                                accountInfo, characterInfoList, accessToken, Long.parseLong(object.optString("expires_in")));
                        mPresenter.requestCharacterOverwriteCheck();
                    }
                } else if (returnCode == 11239) {
                    // dormant account
                    long memberNo = accountInfo != null ? accountInfo.getMember_no() : -1;
                    StoveUtils.showSleepAccountAlert(getActivity(), memberNo, accessToken, false, mRequestId, new StoveUtils.OnSleepAccountListener() {
                        @Override
                        public void onAwake(int code, String msg) {
                            // Code 0 retries the same login with the field contents as they are
                            // now; 39003 (task canceled) and empty messages are skipped so
                            // dismissing the dialog stays quiet.
                            if (code == 0) {
                                requestLogin();
                            } else {
                                if (code != 39003 && !TextUtils.isEmpty(msg)) {
                                    StoveUtils.showAlert(getActivity(), "", msg);
                                }
                            }
                        }
                    });
                } else if (returnCode == 10172) {
                    // account pending withdrawal
                    long memberNo = accountInfo != null ? accountInfo.getMember_no() : -1;
                    // withdrawal_dt is handed to the dialog as is; optString gives an empty string
                    // when it is missing.
                    String withdrawalDt = object.optString("withdrawal_dt");

                    StoveUtils.showUnregisterAccountAlert(getActivity(), memberNo, accessToken, mRequestId, withdrawalDt, new StoveUtils.OnUnregistAccountListener() {
                        @Override
                        public void onUnregistCancel(int code, String msg) {
                            // Unlike the dormant branch, any nonzero code shows its message,
                            // including an empty one.
                            if (code == 0) {
                                requestLogin();
                            } else {
                                StoveUtils.showAlert(getActivity(), "", msg);
                            }
                        }
                        @Override
                        public void onUnregistManualLogin() {
                            if(!FacebookSdk.isInitialized()){
                                FacebookSdk.sdkInitialize(getActivity());
                            }

                            LoginManager loginManager = LoginManager.getInstance();
                            if(loginManager != null){
                                loginManager.logOut();
                            }
                        }
                    });
                } else if (returnCode == 10102) {
                    // Shows the check_account_or_password resource instead of the server message;
                    // the dialog cannot be canceled by tapping outside, only by its confirm
                    // button.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.check_account_or_password);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (returnCode == 10122) {
                    // The punishment alert text depends on mode: the load string for LOAD and the
                    // link string for both connect modes.
                    if (mLoadType == LoadAccountFragment.LoadType.LOAD) {
                        StoveUtils.showAlert(getActivity(), "", R.string.stoveload_alert_error_punish, null);
                    } else {
                        StoveUtils.showAlert(getActivity(), "", R.string.stovelink_alert_error_punish, null);
                    }
                } else {
                    // Any other code shows the server's return_message verbatim in a
                    // non-cancelable dialog.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage(returnMessage);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        }, null);
    }

    /**
     * Both fields report through this callback, so the button is enabled at full opacity only when
     * both pass their check, and otherwise drops back to disabled at 0.2.
     */
    private StoveEditText.StoveEditTextCallback editTextCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            if (mEtEmail.isChecked() && mEtPassword.isChecked()) {
                mBtLogin.setEnabled(true);
                StoveUtils.setAlpha(mBtLogin, 1.f);
            } else {
                mBtLogin.setEnabled(false);
                StoveUtils.setAlpha(mBtLogin, 0.2f);
            }
        }
    };

    private StoveSingleClickListener clickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // This chain and the one below are independent. mVBack and mVClose match nothing here,
            // so each view triggers exactly one action.
            if (v == mBtLogin) {
                requestLogin();
            } else if (v == mTvBack) {
                getActivity().onBackPressed();
            } else if (v == mTvJoin) {
                // The join screen receives the transfer flags and the current load type, so
                // sign-up continues in the same connect mode.
                Bundle b = new Bundle();
                b.putInt("uiID", 22);
                b.putInt("stove_term_type", 1);
                b.putInt("stove_join_type", 1);
                b.putBoolean("stove_transfer", true);
                b.putBoolean("stove_module_ui_transfer", mTransferModuleUseUI);
                UserAgreeNewFragment fragment = new UserAgreeNewFragment();
                fragment.setArguments(b);
                fragment.setLoadType(mLoadType);
                // Replacing under this class's name as the back-stack entry lets back navigation
                // return to this login form.
                replaceFragment(R.id.palmple_container, fragment, LoadAccountLoginByEmailFragment.class.getName());
            } else if (v == mTvFindPw) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_visible_email", false);
                FindPasswordFragment fragment = new FindPasswordFragment();
                fragment.setArguments(bundle);
                replaceFragment(R.id.palmple_container, fragment, LoadAccountLoginByEmailFragment.class.getName());
            }

            // mVBack is null in transfer UI mode, so this comparison can only match when the back
            // button was built.
            if (v == mVBack) {
                getActivity().onBackPressed();
            } else if (v == mVClose) {
                // Close always finishes; only in transfer UI mode is the cancel result (39003)
                // reported first, matching onBackPressed.
                if (mTransferModuleUseUI) {
                    StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39003, "Task canceled"));
                }
                finish();
            }
        }
    };

    private RelativeLayout drawLayout() {
        RelativeLayout homeLayout = new RelativeLayout(getContext());
        // Making the root clickable lets taps on empty space reach this listener and hide the
        // keyboard.
        homeLayout.setClickable(true);
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoveUtils.hideKeyboard(getContext(), view);
            }
        });

        setHomeLayoutSize(homeLayout);
        homeLayout.setBackgroundColor(Color.WHITE);

        // All children are positioned with float values in this layout's 660 by 660 units. The
        // title row fills the top 75, the divider sits at 80, and the rows below step down at 120,
        // 230, 340, 450 and 570.
        ScalableLayout layout = new ScalableLayout(getContext(), 660, 660);

        // The back arrow and its larger invisible touch area exist only outside transfer UI mode;
        // close is always present.
        if (!mTransferModuleUseUI) {
            ImageView imageBtn = new ImageView(getContext());
            imageBtn.setBackgroundResource(R.drawable.navi_back_def);
            layout.addView(imageBtn, 25f, 22f, 30f, 30f);

            mVBack = new View(getContext());
            mVBack.setClickable(true);
            layout.addView(mVBack, 0f, 0f, 110f, 75f);
            mVBack.setOnClickListener(clickListener);
        }

        ImageView imageBtn = new ImageView(getContext());
        imageBtn.setBackgroundResource(R.drawable.navi_close_def);
        layout.addView(imageBtn, 605f, 22f, 30f, 30f);

        // A transparent 110 by 75 view on top of the 30 by 30 icon enlarges the touch target.
        mVClose = new View(getContext());
        mVClose.setClickable(true);
        layout.addView(mVClose, 550f, 0f, 110f, 75f);
        mVClose.setOnClickListener(clickListener);

        TextView textView = new TextView(getContext());
        // Any LoadType other than the three listed leaves the title empty.
        switch (mLoadType) {
            case LOAD:
                textView.setText(R.string.setting_ui_button_stoveload);
                break;
            case CONNECT:
                textView.setText(R.string.setting_ui_button_stovelink);
                break;
            case CONNECT_CHARACTER:
                textView.setText(R.string.setting_ui_button_character_link);
                break;
            default:
                break;
        }
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#2e2e2e"));
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView, 100f, 0f, 460f, 75f);
        layout.setScale_TextSize(textView, 32);

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#ec6e19"));
        layout.addView(line, 0f, 80f, 660f, 2f);

        TextView grantText = new TextView(getContext());
        // CONNECT and CONNECT_CHARACTER share the link label; only LOAD gets its own.
        grantText.setText(mLoadType == LoadAccountFragment.LoadType.LOAD ?R.string.stoveload_ui_label_input_info :R.string.stovelink_ui_label_input_info);
        grantText.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
        grantText.setGravity(Gravity.CENTER);
        layout.addView(grantText, 50f, 120f, 560f, 100f);
        layout.setScale_TextSize(grantText, 27);

        mEtEmail = new StoveEditText(getContext());
        // The first argument selects the field's check type, and the callback re-evaluates the
        // login button each time the check state changes.
        mEtEmail.setTypeAndCallback(4, editTextCallback);
        mEtEmail.setBackgroundResource(R.drawable.selector_edittext);
        mEtEmail.setGravity(Gravity.CENTER_VERTICAL);
        mEtEmail.setPadding(40, 0, 40, 0);
        mEtEmail.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtEmail.setHint(R.string.settingswitchregular_ui_input_email);
        mEtEmail.setTextColor(Color.parseColor("#2e2e2e"));
        mEtEmail.setSingleLine(true);
        // Email keyboard variation combined with single-line input.
        mEtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!flagEmail && b) {
                    flagEmail = true;
                }
            }
        });
        layout.addView(mEtEmail, 50f, 230f, 560f, 100f);
        layout.setScale_TextSize(mEtEmail, 31);

        mEtPassword = new StoveEditText(getContext());
        mEtPassword.setTypeAndCallback(1, editTextCallback);
        mEtPassword.setBackgroundResource(R.drawable.selector_edittext);
        mEtPassword.setGravity(Gravity.CENTER_VERTICAL);
        mEtPassword.setPadding(40, 0, 40, 0);
        mEtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtPassword.setHint(R.string.settingswitchregular_ui_input_password);
        mEtPassword.setTextColor(Color.parseColor("#2e2e2e"));
        mEtPassword.setSingleLine(true);
        // Visual masking comes from the transformation method below rather than a password input
        // type; the input flags only turn off suggestions and select the URI variation.
        mEtPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_URI);
        mEtPassword.setTransformationMethod(new android.text.method.PasswordTransformationMethod());
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        layout.addView(mEtPassword, 50f, 340f, 560f, 100f);
        layout.setScale_TextSize(mEtPassword, 31);

        mBtLogin = new Button(getContext());
        mBtLogin.setBackgroundResource(R.drawable.selector_common_button);
        mBtLogin.setText(R.string.settingswitchregular_ui_button_confirm);
        mBtLogin.setGravity(Gravity.CENTER);
        mBtLogin.setTextColor(Color.WHITE);
        // The button starts disabled and faded until editTextCallback sees both fields checked.
        StoveUtils.setAlpha(mBtLogin, 0.2f);
        mBtLogin.setEnabled(false);
        mBtLogin.setOnClickListener(clickListener);
        layout.addView(mBtLogin, 50f, 450f, 560f, 100f);
        layout.setScale_TextSize(mBtLogin, 34);

        // Only one of mTvFindPw and mTvJoin is created per mode, and the other keeps its earlier
        // value, which layoutInit null-checks before attaching listeners.
        if (mLoadType == LoadAccountFragment.LoadType.LOAD) {
            mTvFindPw = new TextView(getActivity());
            mTvFindPw.setText(R.string.login_ui_button_resetpassword);
            mTvFindPw.setGravity(Gravity.CENTER);
            mTvFindPw.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
            mTvFindPw.setIncludeFontPadding(false);
            layout.addView(mTvFindPw, 240f, 570f, 200f, 70f);
            layout.setScale_TextSize(mTvFindPw, 32);
        } else if (mLoadType == LoadAccountFragment.LoadType.CONNECT || mLoadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER) {
            mTvJoin = new TextView(getActivity());
            mTvJoin.setText(R.string.stovelink_ui_button_join);
            mTvJoin.setGravity(Gravity.CENTER);
            mTvJoin.setTextColor(StoveUtils.getColorStateList(getActivity(), R.color.selector_text));
            mTvJoin.setIncludeFontPadding(false);
            mTvJoin.setPaintFlags(mTvJoin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            layout.addView(mTvJoin, 250f, 570f, 150f, 70f);
            layout.setScale_TextSize(mTvJoin, 32);
        }

        if (layout == null) {
            return homeLayout;
        }

        homeLayout.addView(layout);

        return homeLayout;
    }

    /**
     * Must run after the fragment is attached, since every view is built from getContext or
     * getActivity; it can be run again on an emptied container.
     */
    private void layoutInit(FrameLayout container) {
        container.setClickable(true);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoveUtils.hideKeyboard(getActivity(), view);
            }
        });

        // drawLayout reassigns all view fields, so listener wiring and prefilling below target the
        // new instances.
        RelativeLayout layout = drawLayout();
        if (layout != null) {
            container.addView(layout);
        }

        mBtLogin.setOnClickListener(clickListener);

        if (mTvFindPw != null) {
            mTvFindPw.setOnClickListener(clickListener);
        }

        if (mTvJoin != null) {
            mTvJoin.setOnClickListener(clickListener);
        }

        // Prefill happens last so the stored id and password overwrite the empty fields just
        // built.
        if (!StoveUtils.isNull(mId)) {
            mEtEmail.setText(mId);
        }

        if (!StoveUtils.isNull(mPassword)) {
            mEtPassword.setText(mPassword);
        }
    }
}
