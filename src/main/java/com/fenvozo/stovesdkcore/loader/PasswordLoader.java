/*
 * Sends a PUT that sets or resets the current member's password, run as a LoadTask whose onTask
 * builds the body from the member number held by Stove and the password given at construction.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.PasswordEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class PasswordLoader extends LoadTask<BaseResult> {
    private static final String TAG = "PasswordLoader";

    private Context context;
    private String password;

    public PasswordLoader(Context context, String password, OnLoadListener<BaseResult> listener) {
        super(listener);
        this.context = context;
        this.password = password;
    }

    @Override
    public BaseResult onTask() {
        try {
            return setPassword();
        } catch (Exception e) {
        }
        // Reached only when setPassword throws; a null result returned normally by the request
        // skips this call and goes back to the caller as is.
        loadFail(39001, "Network Error.");
        return null;
    }

    // 비밀번호 설정 및 재설정
    private BaseResult setPassword() {
        StoveLogger.d(TAG, "setPassword()");
        PasswordEntity model = new PasswordEntity();
        // The member number is read from Stove when the task runs, not when the loader is built.
        model.setMember_no(Stove.getMemberNo());
        model.setPassword(password);
        StoveUrlRequest request = new StoveUrlRequest();
        return request.requestPut(context, StoveURL.STOVE_SERVER_URL_MEMBER_SET_PASSWORD, model, BaseResult.class, true);
    }
}
