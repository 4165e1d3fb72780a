package com.fenvozo.stovesdk.feed.community.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.stovesdk.feed.data.FeedAccessTokenContext;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.data.Stove;

import java.util.Date;

/**
 * Stores community tokens in one private SharedPreferences file; all writes use apply(), so they
 * are asynchronous.
 */
public class CommunityAccessTokenManager {

    //Online Access Token의 유효성 검사 시 입력되는 기준시간 (밀리초)
    private static final int MAX_OAT_VALIDATE_TIME = 5000;

    //SharedPreferences 관련 Define 정보
    private static final String COMMNUNITY_TOKEN_SHARED_PREFERENCE = "COMMNUNITY_TOKEN_SHARED_PREFERENCE";
    /**
     * Holds epoch milliseconds; 0 means no record.
     */
    private static final String LAST_REQUEST_OAT = "LAST_REQUEST_OAT";
    private static final String ONLINE_ACCESS_TOKEN = "ONLINE_ACCESS_TOKEN";
    private static final String ONLINE_ACCESS_TOKEN_EXPIRE_IN = "ONLINE_ACCESS_TOKEN_EXPIRE_IN";
    private static final String ONLINE_REFRESH_TOKEN = "ONLINE_REFRESH_TOKEN";
    private static final String ISSUE_MEMBER_NO = "ISSUE_MEMBER_NO";

    /**
     * Refresh Token과 발급받은 회원 번호를 저장합니다.
     *
     * @param aRefreshToken Refresh Token
     */
    public static void setOnlineRefreshToken(Context aContext, String aRefreshToken) {

        SharedPreferences pref = aContext.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ONLINE_REFRESH_TOKEN, aRefreshToken);
        // The member number is saved with the token so getOnlineRefreshToken can reject tokens
        // issued to another member.
        editor.putLong(ISSUE_MEMBER_NO, Stove.getMemberNo());
        editor.apply();

    }

    /**
     * 저장된 토큰 정보를 모두 제거합니다.
     */
    public static void removeAllToken(Context aContext) {
        SharedPreferences pref = aContext.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Clears every key in this file, including the member number and request timestamp.
        editor.clear();
        editor.apply();
    }

    /**
     * Refresh Token을 반환합니다.
     *
     * @return Refresh Token (현재 회원이 발급받은 것이 아니면 null)
     */
    public static String getOnlineRefreshToken(Context aContext) {
        String ret_value = null;

        if (aContext == null) {
            return ret_value;
        }

        SharedPreferences pref = aContext.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);

        if (pref == null) {
            return ret_value;
        }


        long currentAccountId = Stove.getMemberNo();
        long preAccountId = pref.getLong(ISSUE_MEMBER_NO, -1L);

        // Returns null when no member was recorded (-1) or member numbers differ; returns "" if
        // the member matches but no token string is stored.
        if (preAccountId > 0 && preAccountId == currentAccountId)
            ret_value = pref.getString(ONLINE_REFRESH_TOKEN, "");

        return ret_value;
    }

    /**
     * 모바일 Access Token 반환
     *
     * @return Access Token
     */
    public static String getMobileAccessToken(Context aContext) {
        return Stove.getAccessToken(aContext);
    }

    /**
     * Access Token과 유효기간(EXPIRE_IN)을 Device 내부에 저장하고 추후 사용할 수 있도록 함
     *
     * @param aAccessTokenContext Access Token 유효기간(EXPIRE_IN) Refresh Token
     */
    public static void setOnlineAccessToken(Context aContext, FeedAccessTokenContext aAccessTokenContext) {
        if (aAccessTokenContext == null) {
            return;
        }
        if (QosFeedUtils.isEmptyOrNullString(aAccessTokenContext.getAccess_token())) {
            return;
        }

        // The refresh token is required to store the access token, yet only the access token and
        // expiry are written here.
        if (QosFeedUtils.isEmptyOrNullString(aAccessTokenContext.getRefresh_token())) {
            return;
        }

        if (aAccessTokenContext.getExpire_in() < 0) {
            return;
        }

        SharedPreferences pref = aContext.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ONLINE_ACCESS_TOKEN, aAccessTokenContext.getAccess_token());
        editor.putString(ONLINE_ACCESS_TOKEN_EXPIRE_IN, aAccessTokenContext.getExpireToDateString());
        editor.apply();
    }

    /**
     * Access Token의 값을 반환합니다.
     *
     * @return Access Token
     */
    public static String getOnlineAccessToken(Context aContext) {
        if (aContext == null) {
            return null;
        }

        SharedPreferences pref = aContext.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);

        if (pref == null) {
            return null;
        }
        // Returns "" rather than null when no token has been stored.
        return pref.getString(ONLINE_ACCESS_TOKEN, "");
    }


    /**
     * 마지막으로 Online Access Token을 요청한 뒤 기준 시간이 지났는지 확인합니다.
     * (MAX_OAT_VALIDATE_TIME = 기준시간)
     *
     * @return 기준 시간 경과 여부 (기록이 없으면 true, 음수이면 false)
     */
    public static boolean isOverTimeResquestOAT(Context aContext) {

        long lastRequestOATTime = aContext.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE).getLong(LAST_REQUEST_OAT, 0);

        if (lastRequestOATTime == 0) {
            return true;
        } else if (lastRequestOATTime < 0) {
            return false;
        }

        long currentTime = new Date().getTime();

        // For example, a request at 1000 ms is "over time" only once the clock passes 6000 ms.
        return currentTime - lastRequestOATTime > MAX_OAT_VALIDATE_TIME;
    }

    /**
     * 마지막으로 Online Access Token을 요청한 시간을 설정합니다.
     */
    public static void setLastTimeResquestOAT(Context aContext) {

        SharedPreferences pref = aContext.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        long currentTime = new Date().getTime();

        editor.putLong(LAST_REQUEST_OAT, currentTime);
        editor.apply();
    }

    /**
     * Online Access Token의 유효성 확인 시간을 초기화합니다. ("0" 입력)
     */
    public static void initLastTimeResquestOAT(Context aContext) {
        SharedPreferences pref = aContext.getSharedPreferences(COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putLong(LAST_REQUEST_OAT, 0);
        editor.apply();
    }

}
