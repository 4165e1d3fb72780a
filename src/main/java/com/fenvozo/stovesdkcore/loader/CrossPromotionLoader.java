/*
 * Fetches cross-promotion information with a GET to the member cross-promotion endpoint and
 * returns it parsed as a CrossPromotionResult. onTask wraps the call, so any exception is reported
 * as loadFail(39001, "Network Error.") and null is returned.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.CrossPromotionResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;

public class CrossPromotionLoader extends LoadTask<CrossPromotionResult> {
    private static final String TAG = "CrossPromotionLoader";
    private Context context;

    public CrossPromotionLoader(Context context, OnLoadListener<CrossPromotionResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
    }

    @Override
    public CrossPromotionResult onTask() {
        try{
            return getCrossPromotionInfo();

        }catch (Exception e){
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private CrossPromotionResult getCrossPromotionInfo(){
        StoveLogger.d(TAG, "getCrossPromotionInfo()");
        HashMap<String, String> headerMap = new HashMap<>();

        // A ServerID entry is added only when Stove reports a world id. TextUtils.isEmpty treats a
        // null id and an empty one the same way, so neither adds the entry.
        if (!TextUtils.isEmpty(Stove.getWorld_id())) {
            headerMap.put("ServerID", Stove.getWorld_id());
        }

        return new StoveUrlRequest().requestGet(context,
                StoveURL.STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION,
                CrossPromotionResult.class);
    }
}
