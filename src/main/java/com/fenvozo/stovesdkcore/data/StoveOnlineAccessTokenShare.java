/*
 * Stores online access token data in one private SharedPreferences file: the access token, the
 * refresh token with the member number it was issued for, an expiry string, and the time of the
 * last token request. getOnlineRefreshToken hands back the refresh token only when the stored
 * member number is positive and equals the current Stove member number. isOverTimeResquestOAT and
 * setLastTimeResquestOAT together allow a new token request at most once every five seconds, and
 * initLastTimeResquestOAT or removeAllToken reset that timer so the next check allows a request.
 * Every write uses apply, so values are visible in memory at once and reach disk later.
 */
package com.fenvozo.stovesdkcore.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResponse;

import java.util.Date;

public class StoveOnlineAccessTokenShare {
    private static final String COMMNUNITY_TOKEN_SHARED_PREFERENCE = "COMMNUNITY_TOKEN_SHARED_PREFERENCE";
    private static final String ONLINE_ACCESS_TOKEN = "ONLINE_ACCESS_TOKEN";
    private static final String ONLINE_REFRESH_TOKEN = "ONLINE_REFRESH_TOKEN";
    private static final String ONLINE_ACCESS_TOKEN_EXPIRE_IN = "ONLINE_ACCESS_TOKEN_EXPIRE_IN";
    private static final String LAST_REQUEST_OAT = "LAST_REQUEST_OAT";
    /**
     * Throttle window in milliseconds, compared with differences of Date.getTime values.
     */
    private static final int MAX_OAT_VALIDATE_TIME = 5000;
    /**
     * Member number stored next to the refresh token, so a token issued for one member is not
     * handed to another.
     */
    private static final String ISSUE_MEMBER_NO = "ISSUE_MEMBER_NO";

    /**
     * Writes nothing unless the response carries both an access token and a refresh token; when it
     * does, both are stored together with the current member number.
     */
    public static void setOnlineAccessToken(Context context, OnlineAccessTokenResponse oatResponse) {
        if (oatResponse == null)
            return;

        if (TextUtils.isEmpty(oatResponse.getAccess_token()))
            return;

        if (TextUtils.isEmpty(oatResponse.getRefresh_token()))
            return;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ONLINE_ACCESS_TOKEN, oatResponse.getAccess_token());
        editor.putString(ONLINE_REFRESH_TOKEN, oatResponse.getRefresh_token());
        editor.putLong(ISSUE_MEMBER_NO, Stove.getMemberNo());
        editor.apply();
    }

    /**
     * Returns the stored access token, the empty string if none is stored, and null only when the
     * context or preferences are null.
     */
    public static String getOnlineAccessToken(Context context) {
        if (context == null)
            return null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);

        if (sharedPreferences == null)
            return null;

        String online_access_token = sharedPreferences.getString(ONLINE_ACCESS_TOKEN, "");

        return online_access_token;
    }

    public static String getOnlineRefreshToken(Context context) {
        if (context == null)
            return null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);

        if (sharedPreferences == null)
            return null;

        long cur_memberNo = Stove.getMemberNo();
        long issue_memberNo = sharedPreferences.getLong(ISSUE_MEMBER_NO, -1);

        String online_refresh_token = null;

        // A default of -1 means no refresh token was ever recorded; for example a token stored for
        // member 1001 is returned while member 1001 is current and gives null after a switch to
        // member 1002.
        if (issue_memberNo > 0 && issue_memberNo == cur_memberNo) {
            online_refresh_token = sharedPreferences.getString(ONLINE_REFRESH_TOKEN, "");
        }

        return online_refresh_token;
    }

    /**
     * Overwrites only the access token and leaves the refresh token and issuing member number
     * untouched.
     */
    public static void setOnlineAccessToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ONLINE_ACCESS_TOKEN, token);
        editor.apply();
    }

    /**
     * Stores the expiry as the string it is given, with no parsing or check.
     */
    public static void setOnlineAccessTokenExpireIn(Context context, String expireIn) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ONLINE_ACCESS_TOKEN_EXPIRE_IN, expireIn);
        editor.apply();
    }

    //5초 넘게 경과했으면 api 호출하도록함.
    public static boolean isOverTimeResquestOAT(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // A stored 0 means never requested or reset, so a request is allowed; a negative value
        // always blocks one.
        long last_time_request = sharedPreferences.getLong(LAST_REQUEST_OAT, 0);

        // 최초 요청
        if (last_time_request == 0) {
            return true;
        } else if (last_time_request < 0) {
            return false;
        }

        long gap_time = new Date().getTime() - last_time_request;

        // Example: last request at 10,000 and now 14,000 gives a gap of 4,000, which is inside the
        // window, so false; at 15,001 the gap is 5,001, so true. A gap of exactly 5,000 still
        // blocks.
        if (gap_time <= MAX_OAT_VALIDATE_TIME) {
            return false;
        } else {
            return true;
        }
    }

    //마지막 api호출 시간을 저장
    public static void setLastTimeResquestOAT(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Uses the device wall clock, so changing the system time shifts the computed gap.
        editor.putLong(LAST_REQUEST_OAT, new Date().getTime());
        editor.apply();
    }

    //마지막 api 호출시간을 초기화
    public static void initLastTimeResquestOAT(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing 0 makes the next isOverTimeResquestOAT return true.
        editor.putLong(LAST_REQUEST_OAT, 0);
        editor.apply();
    }


    /**
     * Ignores an empty token; otherwise stores it and records the current member number as its
     * owner.
     */
    public static void setOnlineRefreshToken(Context context, String refresh_token) {
        if (TextUtils.isEmpty(refresh_token))
            return;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ONLINE_REFRESH_TOKEN, refresh_token);
        editor.putLong(ISSUE_MEMBER_NO, Stove.getMemberNo());

        editor.apply();
    }

    /**
     * Clears every key in this file, including the throttle time, so the next check allows a new
     * request.
     */
    public static void removeAllToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                COMMNUNITY_TOKEN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
