/*
 * Registers a new member by POSTing a JoinEntity to the auth join endpoint and returns the
 * JoinResult. The entity mixes the constructor arguments (join type, member id, password, user
 * info, FbAccountInfo list and terms agreements) with values read at request time. Those are the
 * market game id from OnlineSetting, the app version and device info from StoveUtils, and the push
 * id, push type and referrer from StoveShare. Exceptions become loadFail(39001, "Network Error.")
 * and null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.FbAccountInfo;
import com.fenvozo.stovesdkcore.models.JoinEntity;
import com.fenvozo.stovesdkcore.models.JoinResult;
import com.fenvozo.stovesdkcore.models.TermAgreeModel;
import com.fenvozo.stovesdkcore.models.UserInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.List;

public class JoinLoader extends LoadTask<JoinResult> {
    private static final String TAG = "JoinLoader";
    private Context mContext;
    private int joinType;
    private String memberId;
    private String password;
    private UserInfo userInfo;
    private List<TermAgreeModel> termsList;
    private List<FbAccountInfo> fbAccountList;

    /**
     * The user info and both lists are kept as the references the caller passed. Any changes the
     * caller makes to them before the task runs are seen when the entity is built.
     */
    public JoinLoader(Context context, int joinType, String memberId, String password,
                      UserInfo userInfo, List<FbAccountInfo> fbAccountList, List<TermAgreeModel> termsList, OnLoadListener<JoinResult> onLoadListener) {
        super(onLoadListener);
        this.mContext = context;
        this.joinType = joinType;
        this.memberId = memberId;
        this.password = password;
        this.userInfo = userInfo;
        this.fbAccountList = fbAccountList;
        this.termsList = termsList;
    }

    @Override
    public JoinResult onTask() {
        try {
            return join();

        } catch (Exception e) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private JoinResult join() {
        StoveLogger.d(TAG, "join()");

        JoinEntity joinEntity = new JoinEntity();
        joinEntity.setJoin_type(joinType);
        joinEntity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        joinEntity.setGame_version(StoveUtils.getAppVersion(mContext));
        joinEntity.setMember_id(memberId);
        joinEntity.setPassword(password);
        joinEntity.setUser_info(userInfo);
        joinEntity.setDevice_info(StoveUtils.getDeviceInfo(mContext));
        joinEntity.setTerms_list(termsList);
        joinEntity.setFb_account_list(fbAccountList);

        // As in InitializeLoader, a push id or push type that StoveUtils.isNull rejects is
        // replaced with an empty string. Both fields are therefore present in the body in every
        // case.
        String push_id = StoveShare.getPushId(mContext);
        if (!StoveUtils.isNull(push_id)) {
            joinEntity.setPush_id(push_id);
        }else{
            joinEntity.setPush_id("");
        }

        String push_type = StoveShare.getPushType(mContext);
        if (!StoveUtils.isNull(push_type)) {
            joinEntity.setPush_type(push_type);
        }else{
            joinEntity.setPush_type("");
        }

        // The referrer is sent as stored, without the empty-string substitution used for the push
        // fields.
        joinEntity.setReferrer(StoveShare.getReferrerInfo(mContext));

        return new StoveUrlRequest().requestPost(mContext,
                StoveURL.STOVE_SERVER_API_AUTH_JOIN,
                joinEntity,
                JoinResult.class);
    }
}
