/*
 * Fetches the market game list from the billing endpoint with a plain GET and returns it as a
 * GetMarketGameListResult. The loader supplies only the context, the fixed URL and the result
 * class. Any exception during the request is reported through loadFail with code 39001 and
 * "Network Error.", and onTask then returns null instead of a result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.GetMarketGameListResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class GetMarketGameListLoader extends LoadTask<GetMarketGameListResult> {
    private static final String TAG = "GetMarketGameListLoader";
    private Context context;

    public GetMarketGameListLoader(Context context, OnLoadListener<GetMarketGameListResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
    }

    @Override
    public GetMarketGameListResult onTask() {
        try{
            return getGameList();

        }catch (Exception e){
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private GetMarketGameListResult getGameList(){
        StoveLogger.d(TAG, "getGameList()");

        return new StoveUrlRequest().requestGet(context,
                StoveURL.STOVE_SERVER_API_BILLING_MARKET_GAME_LIST,
                GetMarketGameListResult.class);
    }


}
