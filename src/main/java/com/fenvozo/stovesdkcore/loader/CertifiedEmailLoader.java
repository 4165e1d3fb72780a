/*
 * Issues one request for the logged-in member's certified email record and hands back what
 * requestGet parses into CertifiedEmailResult. Any exception becomes loadFail with 39001 and a
 * null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.CertifiedEmailResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONObject;

/**
 * Reads the certified email state of the current member.
 */
public class CertifiedEmailLoader extends LoadTask<CertifiedEmailResult> {

    private static final String TAG = CertifiedEmailLoader.class.getSimpleName();

    /**
     * Kept only to pass to the request.
     */
    private Context context;

    /**
     * params is not read: the member is the one logged in.
     */
    public CertifiedEmailLoader(Context context, JSONObject params, OnLoadListener<CertifiedEmailResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
    }

    @Override
    public CertifiedEmailResult onTask() {
        // Only exceptions reach loadFail; whatever result requestGet returns is passed on
        // unchecked.
        try {
            return certifiedEmail();
        } catch (Exception e) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    /**
     * Reads the member number when the task runs, not when it was built, so a later login change
     * is picked up.
     */
    private CertifiedEmailResult certifiedEmail() {
        StoveLogger.d(TAG, "certifiedEmail()");

        // The URL ends with "member_no/", so the member number is appended.
        return new StoveUrlRequest().requestGet(context, StoveURL.STOVE_SERVER_URL_MEMBER_CERTIFIED_EMAIL + Stove.getMemberNo(), CertifiedEmailResult.class);
    }
}
