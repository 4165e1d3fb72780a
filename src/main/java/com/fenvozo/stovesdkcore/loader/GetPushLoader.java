/*
 * Reads the current member's push setting with a GET to a member-specific URL and returns it as a
 * GetPushResult. Any exception is reported as loadFail(39001, "Network Error.") and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.GetPushResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class GetPushLoader extends LoadTask<GetPushResult> {
    private static final String TAG = "GetPushLoader";
    private Context context;

    public GetPushLoader(Context context, OnLoadListener<GetPushResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
    }

    @Override
    public GetPushResult onTask() {
        try{
            return getPushInfo();

        }catch (Exception e){
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private GetPushResult getPushInfo(){
        StoveLogger.d(TAG, "getPushInfo()");

        // The member number is formatted into the URL template when the task runs, so the value
        // Stove holds at that moment chooses which member is queried.
        return new StoveUrlRequest().requestGet(context,
                String.format(StoveURL.STOVE_SERVER_URL_MEMBER_GET_PUSHSTATE, Stove.getMemberNo()),
                GetPushResult.class);
    }
}
