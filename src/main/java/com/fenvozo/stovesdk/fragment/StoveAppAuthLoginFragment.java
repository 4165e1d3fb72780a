/*
 * Runs app-based login with no view of its own. onCreate sets up an AppAuthPresenter in login
 * module mode, gives it the request id from the activity intent and starts the temp-code request
 * at once. Activity results and teardown are then forwarded to the presenter.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.presenter.AppAuthPresenter;
import com.fenvozo.stovesdkcore.utils.StoveProgress;

/**
 *  회원앱 로그인 만을 위해서 Stove SDK Fragment
 */

public class StoveAppAuthLoginFragment extends StoveCoreFragment {

    private final String TAG = "StoveAppAuthLoginFragment";
    private AppAuthPresenter mLoginPresenter;
    private String requestId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {


        /**
         *  mLoginPresenter 세팅
         *  로그인 모듈을 위해서 mLoginPresenter.setLoginModule(true) 필요
         */

        mLoginPresenter = new AppAuthPresenter(getActivity());
        mLoginPresenter.setLogin(true);
        mLoginPresenter.setAutoJoin(true);
        // 회원앱 로그인을 위해서
        mLoginPresenter.setLoginModule(true);

        if (getActivity().getIntent() != null) {
            // A missing extra leaves requestId null, and it is passed to the presenter as is.
            requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
        }
        // requestId set
        mLoginPresenter.setRequestId(requestId);
        // 회원앱 로그인 요청
        mLoginPresenter.requestTempCode();

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the presenter before the superclass, so the login it started can read
        // them.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        StoveProgress.destroyProgressBar();
        mLoginPresenter.destroy();
        super.onDestroy();
    }

}
