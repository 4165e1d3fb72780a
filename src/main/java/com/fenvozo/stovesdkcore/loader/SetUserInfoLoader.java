/*
 * Sends a user info change, made of a numeric change type and a message, for the current member as
 * a PUT. The request is tagged with the market game id and game id from the OnlineSetting
 * singleton. Any exception inside becomes loadFail(39001) with a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.SetUserInfoEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class SetUserInfoLoader extends LoadTask<BaseResult> {

    private static final String TAG = SetUserInfoLoader.class.getSimpleName();

    private Context context;
    private int change_type;
    private String change_message;

    public SetUserInfoLoader(Context context, int change_type, String change_message, OnLoadListener<BaseResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.change_type = change_type;
        this.change_message = change_message;
    }

    @Override
    public BaseResult onTask() {
        try {
            return setUserInfo();
        } catch (Exception ex) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private BaseResult setUserInfo() {
        StoveLogger.d(TAG, "setUserInfo()");

        // The member number and both game ids are read when the task runs, not when the loader is
        // built, so they reflect the state at request time.
        SetUserInfoEntity entity = new SetUserInfoEntity();
        entity.setChange_type(change_type);
        entity.setChange_message(change_message);
        entity.setMember_no(Stove.getMemberNo());
        entity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        entity.setGame_id(OnlineSetting.getInstance().getGameId());

        return new StoveUrlRequest().requestPut(context, StoveURL.STOVE_SERVER_URL_MEMBER_SET_USERINFO, entity, BaseResult.class, true);
    }
}
