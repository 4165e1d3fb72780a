/*
 * Performs the SDK initialize call and returns the InitializeResult. It POSTs the market game id,
 * app version, device info, stored push id and push type, and referrer info to the auth initialize
 * endpoint. Unlike the sibling loaders, on an exception it first logs an error and prints the
 * stack trace, then reports loadFail(39001, "Network Error.") and returns null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.InitializeEntity;
import com.fenvozo.stovesdkcore.models.InitializeResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class InitializeLoader extends LoadTask<InitializeResult> {
    private static final String TAG = "InitializeLoader";
    private Context mContext;

    public InitializeLoader(Context context, OnLoadListener<InitializeResult> onLoadListener) {
        super(onLoadListener);
        this.mContext = context;
    }

    @Override
    public InitializeResult onTask() {
        try {
            return initialize();

        } catch (Exception e) {
            StoveLogger.e(TAG, "InitializeLoader Exception");
            e.printStackTrace();
            loadFail(39001, "Network Error.");
        }
        return null;
    }

    private InitializeResult initialize() {
        StoveLogger.d(TAG, "initialize()");

        InitializeEntity initializeEntity = new InitializeEntity();
        initializeEntity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        initializeEntity.setGame_version(StoveUtils.getAppVersion(mContext));
        initializeEntity.setDevice_info(StoveUtils.getDeviceInfo(mContext));

        // When StoveUtils.isNull rejects the stored push id, or the push type below, an empty
        // string is sent instead of leaving the field unset. Because both branches set it, the
        // body carries both fields in every case.
        String push_id = StoveShare.getPushId(mContext);
        StoveLogger.i(TAG, "pushId : " + push_id);
        if (!StoveUtils.isNull(push_id)) {
            initializeEntity.setPush_id(push_id);
        }else{
            initializeEntity.setPush_id("");
        }

        String push_type = StoveShare.getPushType(mContext);
        if (!StoveUtils.isNull(push_type)) {
            initializeEntity.setPush_type(push_type);
        }else{
            initializeEntity.setPush_type("");
        }

        // The referrer is passed through exactly as stored, with no empty-string substitution.
        initializeEntity.setReferrer(StoveShare.getReferrerInfo(mContext));

        return new StoveUrlRequest().requestPost(mContext,
                StoveURL.STOVE_SERVER_API_AUTH_INITIALIZE,
                initializeEntity,
                InitializeResult.class);
    }
}
