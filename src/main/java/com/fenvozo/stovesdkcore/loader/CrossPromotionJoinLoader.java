/*
 * Joins a cross promotion by POSTing the given nickname number and promotion sequence to the
 * cross-promotion join endpoint, and returns the server's generic result. The language and country
 * of the default locale are passed as extra request arguments. Exceptions become loadFail(39001,
 * "Network Error.") and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CrossPromotionEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.Locale;

public class CrossPromotionJoinLoader extends LoadTask<BaseResult> {
    private static final String TAG = "CrossPromotionJoinLoader";
    private Context context;
    private long nickname_no;
    private int pm_master_seq;

    public CrossPromotionJoinLoader(Context context, long nickname_no, int pm_master_seq, OnLoadListener<BaseResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.nickname_no = nickname_no;
        this.pm_master_seq = pm_master_seq;
    }

    @Override
    public BaseResult onTask() {
        try{
            return joinCrossPromotion();

        }catch (Exception e){
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private BaseResult joinCrossPromotion(){
        StoveLogger.d(TAG, "joinCrossPromotion()");

        CrossPromotionEntity crossPromotionEntity = new CrossPromotionEntity();
        crossPromotionEntity.setNickname_no(nickname_no);
        crossPromotionEntity.setPm_master_seq(pm_master_seq);

        // This reads the JVM default locale, whereas FindPasswordLoader asks StoveUtils for the
        // context's locale. A default of en_US passes "en" and "US" as separate arguments, and the
        // country is an empty string when the locale has none.
        Locale curLocale = Locale.getDefault();
        BaseResult baseResult = new StoveUrlRequest().requestPost(context,
                StoveURL.STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION_JOIN,
                crossPromotionEntity, BaseResult.class, curLocale.getLanguage(), curLocale.getCountry());

        return baseResult;
    }


}
