/*
 * Registers a member by posting one RegisterEntity that combines the constructor's join types, id,
 * password and user info with the market game id, device info and current member number. onTask
 * turns any exception into loadFail(39001) with a null result; a normally returned result, null or
 * not, goes back unchanged.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.RegisterEntity;
import com.fenvozo.stovesdkcore.models.RegisterResult;
import com.fenvozo.stovesdkcore.models.UserInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class RegisterLoader extends LoadTask<RegisterResult> {
    private static final String TAG = "RegisterLoader";

    private Context mContext;
    /**
     * Passed straight into the entity as prev_join_type beside registerType; the loader neither
     * checks nor combines the two values.
     */
    private int prevJoinType;
    private int registerType;
    private String memberId;
    private String password;
    private UserInfo userInfo;

    public RegisterLoader(Context context, int prevJoinType, int type, String memberId, String memberPw, UserInfo userInfo, OnLoadListener<RegisterResult> listener) {
        super(listener);
        mContext = context;
        this.prevJoinType = prevJoinType;
        this.registerType = type;
        this.memberId = memberId;
        this.password = memberPw;
        this.userInfo = userInfo;
    }

    @Override
    public RegisterResult onTask() {
        try {
            return register();
        } catch (Exception e) {
        }
        loadFail(39001, "Network Error.");
        return null;
    }

    private RegisterResult register() {
        StoveLogger.d(TAG, "Register()");
        RegisterEntity entity = new RegisterEntity();
        entity.setPrev_join_type(prevJoinType);
        entity.setJoin_type(registerType);
        entity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        entity.setMember_id(memberId);
        entity.setPassword(password);
        entity.setUser_info(userInfo);
        entity.setDevice_info(StoveUtils.getDeviceInfo(mContext));
        // The member number comes from Stove at the moment the task runs, so it reflects that
        // state rather than the state at construction.
        entity.setMember_no(Stove.getMemberNo());

        StoveUrlRequest requester = new StoveUrlRequest();
        RegisterResult result = requester.requestPost(mContext, StoveURL.STOVE_SERVER_URL_MEMBER_REGISTER, entity, RegisterResult.class);

        return result;
    }
}
