/*
 * Starts a social login for a host screen with no UI of its own. onCreate builds a
 * SocialLoginPresenter in login-module, UI-enabled mode. onViewCreated then reads the request id
 * and join type from the arguments and calls the matching presenter login. No message JSON is read
 * here, so transfer and age are never set on the presenter.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class LoginSocialFragment extends StoveCoreFragment {
    private static final String TAG = LoginSocialFragment.class.getSimpleName();
    private SocialLoginPresenter mPresenter;
    /**
     * -1 means no join type has been read; onViewCreated logs an error and returns while it stays
     * -1.
     */
    private int mLoginType = -1;
    private String mReqId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SocialLoginPresenter(getActivity());
        mPresenter.setLoginModule(true);
        mPresenter.setUseUI(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        // Join type 9 calls loginByGoogle, 2 loginByFacebook and 6 loginByNaver; any other value
        // starts nothing and leaves only the empty view.
        if (mLoginType == 9) {
            mPresenter.loginByGoogle(mReqId, null);

        } else if (mLoginType == 2) {
            mPresenter.loginByFacebook(mReqId, null);

        } else if (mLoginType == 6) {
            mPresenter.loginByNaver(mReqId, null);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter receives each activity result before the base class handles it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown runs.
        mPresenter.destroy();
        super.onDestroy();
    }
}
