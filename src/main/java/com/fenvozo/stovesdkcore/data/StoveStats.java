/*
 * Sends character statistics (create, update or read records) to the server and reports the
 * outcome through StoveNotifier with observer type 600. statsRecord first checks SDK
 * initialization, login, a positive character nickname number and the required "type" and
 * "character_id" fields; any failure shows a developer toast and notifies an error code. When the
 * data carries no token, an online access token is issued first and then read from
 * StoveOnlineAccessTokenShare. statsLoader runs the request and casts the result to a record or
 * read entity based on "type".
 */
package com.fenvozo.stovesdkcore.data;

import android.content.Context;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.loader.IssueOnlineAccessTokenLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RequestStatsLoader;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResponse;
import com.fenvozo.stovesdkcore.models.StatsReadEntity;
import com.fenvozo.stovesdkcore.models.StatsRecordEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 * 캐릭터 상태를 전송하기 위한 클래스.
 * <pre>
 */
public class StoveStats {
    /** 캐릭터 생성 통계 타입 **/
    public static final int CREATE_CHARACTER = 0;
    /** 캐릭터 변경 통계 타입 **/
    public static final int UPDATE_CHARACTER = 1;
    /** 캐릭터 조회 통계 타입 **/
    public static final int READ_CHARACTER = 2;

    /**
     * <pre>
     * 캐릭터 상태를 기록하기 위해 사용하는 함수
     * </pre>
     *
     * @param context
     *            컨텍스트
     * @param requestId
     *            외부에서 설정한 requestKey
     * @param data
     *            캐릭터 관련 정보
     * 			   1. type (Int / 필수) 0: 캐릭터 생성, 1: 캐릭터 변경, 2: 캐릭터 조회
     * 			   2. character_id (필수) : 게임 내 캐릭터의 ID
     * 			   3. token (선택) : 없으면 OnlineAccessToken을 새로 발급받아 사용
     */
    public static void statsRecord(final Context context, final String requestId, final JSONObject data) {
        // Checks run in a fixed order, and the first failure ends the call after a single
        // notification carrying the caller's requestId.
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "statsRecord", 39005, "No Initialized");

            StoveNotifier.notifyStats(600, requestId, 39005, "No Initialized");
            return;
        }

        // A negative member number is treated as not logged in.
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "statsRecord", 39006, "No Logged in");

            StoveNotifier.notifyStats(600, requestId, 39006, "No Logged in");
            return;
        }

        // A nickname number of zero or below means no character has been selected.
        if (Stove.getAccountInfo().getNicknameNo() <= 0) {
            StoveToast.showDevToast(context, "statsRecord", 39006, "No SetCharcter");

            StoveNotifier.notifyStats(600, requestId, 39006, "No SetCharcter");
            return;
        }

        // 파라미터 확인
        if (data == null || !data.has("type")) {
            StoveToast.showDevToast(context, "statsRecord", 39002, "Invalid Param");

            StoveNotifier.notifyStats(600, requestId, 39002, "Invalid Param");
            return;
        }

        // The "type" field was checked above; here "character_id" must be present and non-empty.
        if (TextUtils.isEmpty(data.optString("character_id"))) {
            StoveToast.showDevToast(context, "statsRecord", 39002, "Invalid Param");

            StoveNotifier.notifyStats(600, requestId, 39002, "Invalid Param");
            return;
        }

        // The "token" field is optional and is used only when it is non-empty.
        String _token = "";
        if (!TextUtils.isEmpty(data.optString("token"))) {
        	_token = data.optString("token");
        }

        // OnlineAccessToken갱신
        if (!TextUtils.isEmpty(_token)) {
            // A caller-supplied token is used directly, skipping token issuance.
            statsLoader(context, requestId, data, _token);
        } else {
            // Without a token, an online access token is issued first and the stats request starts
            // only after that succeeds.
            LoadManager.startLoad(new IssueOnlineAccessTokenLoader(context, new LoadTask.OnLoadListener<OnlineAccessTokenResponse>() {
                @Override
                public void onLoadSuccess(OnlineAccessTokenResponse result) {
                    // A non-zero return code is forwarded to the caller unchanged as the stats
                    // error.
                    if (result.getReturn_code() == 0) {
                        // The token is read from StoveOnlineAccessTokenShare rather than from the
                        // result object.
                        String oat = StoveOnlineAccessTokenShare.getOnlineAccessToken(context);
                        statsLoader(context, requestId, data, oat);
                    } else {
                        StoveNotifier.notifyStats(600, requestId, result.getReturn_code(), result.getReturn_message());
                    }
                }

                @Override
                public void onLoadFail(int errorCode, String errorMessage) {
                    // Any load failure is reported with the same generic network error, dropping
                    // the loader's own code and message.
                    StoveNotifier.notifyStats(600, requestId, 39001, "Network Error");
                }
            }));
        }
    }

    private static void statsLoader(Context context, String requestId, JSONObject json, String oat) {

        // optInt yields 0 for a missing or non-numeric "type", which the branch below treats as a
        // record request.
        final int methodType = json.optInt("type");

        Map configInfo = OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO();
        // The token is echoed back in the result unless CONFIG_INFO contains RETURN_TOKEN exactly
        // "0"; a missing entry counts as returning it.
        final boolean returnOat = configInfo.get("RETURN_TOKEN") == null || !((String) configInfo.get("RETURN_TOKEN")).equals("0");
        final String _oat = oat;
        LoadManager.startLoad(new RequestStatsLoader(context, json, oat, new LoadTask.OnLoadListener<Object>() {

            @Override
            public void onLoadSuccess(Object result) {
                if (result != null) {
                    // Types 0 and 1 (create and update) produce a StatsRecordEntity; every other
                    // value is cast to StatsReadEntity.
                    if(methodType == 0 || methodType == 1) {
                        final StatsRecordEntity entity = (StatsRecordEntity) result;
                        entity.setRequest_id(requestId);
                        entity.setOb_type(600);
                        entity.setReturn_code(entity.getResultCode());
                        entity.setReturn_message(entity.getResultMessage());
                        if (returnOat) {
                            // 응답에 OnlineAccessToken 포함
                            entity.setOat(_oat);
                        }
                        StoveNotifier.notifyResult(StoveGson.gson.toJson(entity));
                    }else {
                        StatsReadEntity entity = (StatsReadEntity) result;
                        entity.setRequest_id(requestId);
                        entity.setOb_type(600);
                        entity.setReturn_code(entity.getResultCode());
                        entity.setReturn_message(entity.getResultMessage());
                        if (returnOat) {
                            // 응답에 OnlineAccessToken 포함
                            entity.setOat(_oat);
                        }
                        StoveNotifier.notifyResult(StoveGson.gson.toJson(entity));
                    }
                } else {
                    // A null result is reported as a network error, the same as a failed load.
                    StoveNotifier.notifyStats(600, requestId, 39001, "Network Error");
                }
            }

            @Override
            public void onLoadFail(int errorCode, String message) {
                StoveNotifier.notifyStats(600, requestId, 39001, "Network Error");
            }
        }));

    }
    
}
