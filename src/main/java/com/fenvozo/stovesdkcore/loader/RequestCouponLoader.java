/*
 * Asks a caller-supplied URL to grant a coupon, posting the coupon id and an optional nickname
 * number taken from a JSON params object. The current account's nickname number goes along as the
 * characterno query parameter. Failures end in loadFail(39001) and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.RequestCouponEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestCouponLoader extends LoadTask<BaseResult> {
    private final static String TAG = "GetRequestCouponLoader";

    private Context context;
    private JSONObject params;
    private String url;

    public RequestCouponLoader(Context context, String url, JSONObject params, OnLoadListener<BaseResult> listener) {
        super(listener);
        this.context = context;
        this.params = params;
        this.url = url;
    }

    @Override
    public BaseResult onTask() {
        try {
            return requestCoupon();
        } catch (Exception e) {
        }
        loadFail(39001, "Network Error.");
        return null;
    }

    // 쿠폰 지급 요청
    private BaseResult requestCoupon() throws IOException {
        StoveLogger.d(TAG, "requestCoupon()");

        RequestCouponEntity entity = new RequestCouponEntity();
        entity.setCoupon_id(params.optString("coupon_id"));
        // -1 marks a missing or unparsable nickname_no, so the field is set only when the caller
        // supplied one; for example {"coupon_id":"A1"} sends no nickname.
        if (params.optLong("nickname_no", -1) != -1)
            entity.setNickname_no(params.optLong("nickname_no"));

        HashMap<String, String> param = new HashMap<>();
        // characterno always comes from the logged-in account, never from params.
        param.put("characterno", String.valueOf(Stove.getAccountInfo().getNicknameNo()));

        return new StoveUrlRequest().requestPost(context, url, param, entity, BaseResult.class);
    }
}
