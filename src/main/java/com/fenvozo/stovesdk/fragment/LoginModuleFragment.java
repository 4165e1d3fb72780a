/*
 * Runs a single login for a host screen without showing any UI of its own. It returns an empty
 * View and hands the work to a SocialLoginPresenter created in onCreate. onCreate reads the
 * transfer and age settings from the JSON in "palmple_message". onViewCreated then reads the
 * request id and join type from the arguments and starts the matching presenter login. Activity
 * results and destruction are passed on to the presenter, and onBackPressed reports a cancel for
 * some join types while a transfer is active.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModuleFragment extends StoveCoreFragment {
    private static final String TAG = LoginModuleFragment.class.getSimpleName();
    private SocialLoginPresenter mPresenter;
    /**
     * -1 means no join type has been read yet; onViewCreated logs an error and stops while it
     * stays -1.
     */
    private int mLoginType = -1;
    private String mReqId;
    private String mAge;

    /**
     * Set only from "stove_transfer" in the message JSON, with false as the default; onBackPressed
     * reports a cancel only while this is true.
     */
    private boolean mIsTransfer = false;

    /**
     * Fetches {@link #mAge}</br>
     *
     * @return mAge value
     */
    public String getmAge() {
        return mAge;
    }

    /**
     * Assigns a given value to the {@link #mAge}.</br>
     *
     * @param mAge value
     */
    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SocialLoginPresenter(getActivity());
        mPresenter.setLoginModule(true);
        mPresenter.setUseUI(true);

        // When the message is missing or cannot be parsed, transfer is set to false in the
        // presenter, so the presenter's transfer flag is set on every path.
        if (getArguments() != null && getArguments().containsKey("palmple_message")) {
            String msg = getArguments().getString("palmple_message");
            try {
                JSONObject msgJson = new JSONObject(msg);
                mIsTransfer = msgJson.optBoolean("stove_transfer", false);
                mPresenter.setTransfer(mIsTransfer);
                if (mIsTransfer) {
                    // In transfer mode the presenter also switches its load type to CONNECT.
                    mPresenter.setLoadType(LoadAccountFragment.LoadType.CONNECT);
                }
                // An empty or absent "age" keeps any value already given through setmAge.
                if (!TextUtils.isEmpty(msgJson.optString("age"))) {
                    mAge = msgJson.optString("age");
                }
            } catch (JSONException e) {
                e.printStackTrace();

                mPresenter.setTransfer(false);
            }
        } else {
            mPresenter.setTransfer(false);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty placeholder View; anything the user sees comes from the presenter's login
        // flows.
        return new View(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mReqId = bundle.getString("palmple_requestid");
            mLoginType = bundle.getInt("stove_join_type");
        }

        if (mLoginType == -1) {
            StoveLogger.e(TAG, "JoinType Error is not null...");
            return;
        }

        // The age is handed to the presenter only when non-empty, before any login call is made.
        if (!TextUtils.isEmpty(mAge)) {
            mPresenter.setmAge(mAge);
        }

        // The join type selects the presenter call: 9 calls loginByGoogle, 2 loginByFacebook, 6
        // loginByNaver, and 10 calls requestLogin with the "email" and "password" arguments; any
        // other value starts nothing.
        if (mLoginType == 9) {
            mPresenter.loginByGoogle(mReqId, null);

        } else if (mLoginType == 2) {
            mPresenter.loginByFacebook(mReqId, null);

        } else if (mLoginType == 6) {
            mPresenter.loginByNaver(mReqId, null);
        } else if (mLoginType == 10) {
            // For the credential login, the window dim is cleared and the presenter's progress bar
            // is turned off before the request starts.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            String id = bundle.getString("email");
            String passwd = bundle.getString("password");
            mPresenter.setUseProgressBar(false);
            mPresenter.requestLogin(mReqId, id, passwd, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees each activity result before the base class does.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    /**
     * Not an override; the host must call it. During a transfer, join types 9, 2 and 10 report a
     * BaseResult with 39003 "Task canceled" for this request id and then close the activity; in
     * every other case nothing happens.
     */
    public void onBackPressed() {
        if (mIsTransfer) {
            switch (mLoginType) {
                case 9:
                case 2:
                case 10:
                    StoveNotifier.notifyBaseModel(new BaseResult(36, mReqId, 39003, "Task canceled"));
                    getActivity().finish();
                    break;
            }
        }
    }
}
