/*
 * Asks the server to unregister the current member with a POST that carries the drop type, the
 * market game id from OnlineSetting and the member number. onTask reports any exception as
 * loadFail(39001) and returns null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.UnregisterEntity;
import com.fenvozo.stovesdkcore.models.UnregisterResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class UnregisterLoader extends LoadTask<UnregisterResult> {

    private static final String TAG = UnregisterLoader.class.getSimpleName();

    private Context context;
    private int dropType;

    public UnregisterLoader(Context context, int dropType, OnLoadListener<UnregisterResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.dropType = dropType;
    }

    @Override
    public UnregisterResult onTask() {
        try {
            return unregister();
        } catch (Exception ex) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private UnregisterResult unregister() {
        StoveLogger.d(TAG, "unregister()");

        // Only the drop type comes from the constructor; the member number and market game id are
        // read when the task runs.
        UnregisterEntity entity = new UnregisterEntity();
        entity.setDrop_type(dropType);
        entity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        entity.setMember_no(Stove.getMemberNo());

        // Unlike the PUT loaders, this goes through requestPost, which takes no trailing boolean
        // flag.
        return new StoveUrlRequest().requestPost(context, StoveURL.STOVE_SERVER_URL_MEMBER_UNREGISTER, entity, UnregisterResult.class);
    }
}
