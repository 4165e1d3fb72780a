/*
 * Submits an email address for verification on behalf of the current member by POST and returns a
 * BaseResult. onTask maps any exception to loadFail(39001) and returns null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.VerifyEmailEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.IOException;

public class VerifyEmailLoader extends LoadTask<BaseResult> {

    private static final String TAG = VerifyEmailLoader.class.getSimpleName();

    private Context context;
    private String email;

    public VerifyEmailLoader(Context context, String email, OnLoadListener<BaseResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.email = email;
    }

    @Override
    public BaseResult onTask() {
        try {
            return verifyEmail();
        } catch (Exception e) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private BaseResult verifyEmail() throws IOException {
        // The log entry reads certifiedEmail, so search logs for that text to find this call.
        StoveLogger.d(TAG, "certifiedEmail()");

        VerifyEmailEntity entity = new VerifyEmailEntity();
        entity.setMember_no(Stove.getMemberNo());
        entity.setEmail(email);

        // Stove.getMemberNo() is called twice, once for the body and once for the URL; both values
        // come from the current member at request time.
        return new StoveUrlRequest().requestPost(context, String.format(StoveURL.STOVE_SERVER_API_AUTH_VERIFY_EMAIL, Stove.getMemberNo()), entity, BaseResult.class);
    }
}
