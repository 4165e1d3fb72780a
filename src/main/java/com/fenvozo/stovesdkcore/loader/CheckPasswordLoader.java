/*
 * Checks the signed-in member's password by POSTing it to the member check-password endpoint and
 * returns the server's generic BaseResult. onTask runs checkPassword. Any exception raised while
 * building or sending the request is reported through loadFail with code 39001 and "Network
 * Error.", and onTask then returns null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CheckPasswordEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class CheckPasswordLoader extends LoadTask<BaseResult>{
    private static final String TAG = "CheckPasswordLoader";
    private Context context;
    private String password;

    public CheckPasswordLoader(Context context, String password, OnLoadListener<BaseResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.password = password;
    }

    @Override
    public BaseResult onTask() {
        try{
            return checkPassword();
        }catch (Exception e){
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    /**
     * The body combines three sources: the member number from Stove, the password given to the
     * constructor, and the market game id from the OnlineSetting singleton. Whatever the two
     * shared sources hold when the task runs is what gets sent.
     */
    private BaseResult checkPassword(){
        StoveLogger.d(TAG, "checkPassword()");

        CheckPasswordEntity checkPasswordEntity = new CheckPasswordEntity();
        checkPasswordEntity.setMember_no(Stove.getMemberNo());
        checkPasswordEntity.setPassword(password);
        checkPasswordEntity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());

        return new StoveUrlRequest().requestPost(context,
                StoveURL.STOVE_SERVER_URL_MEMBER_CHECK_PASSWORD,
                checkPasswordEntity, BaseResult.class);
    }





}
