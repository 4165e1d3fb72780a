/*
 * Turns push notifications on or off for the current member with a PUT whose URL carries both the
 * member number and the flag. onTask reports any exception as loadFail(39001) and returns null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.SetPushEntity;
import com.fenvozo.stovesdkcore.models.SetPushResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class SetPushLoader extends LoadTask<SetPushResult> {

    private static final String TAG = SetPushLoader.class.getSimpleName();

    private Context context;
    private boolean isActive;

    public SetPushLoader(Context context, boolean isActive, OnLoadListener<SetPushResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.isActive = isActive;
    }

    @Override
    public SetPushResult onTask() {
        try {
            return setPushInfo();
        } catch (Exception ex) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private SetPushResult setPushInfo() {
        StoveLogger.d(TAG, "setPushInfo()");

        // The member number fills the format pattern, then the boolean is appended as its text
        // "true" or "false". The body is a freshly constructed SetPushEntity with nothing set on
        // it here.
        return new StoveUrlRequest().requestPut(context, String.format(StoveURL.STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE, Stove.getMemberNo()) + isActive, new SetPushEntity(), SetPushResult.class, true);
    }
}
