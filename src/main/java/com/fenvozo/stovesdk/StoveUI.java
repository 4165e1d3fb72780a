/*
 * Defines int codes that name SDK screens and flows, plus one String constant. The numbers are not
 * contiguous: 2, 10, 19, 24 and 27 to 29 are unused, and further groups sit at 98 to 101, 123 to
 * 125, 200 to 202 and 301.
 */
package com.fenvozo.stovesdk;

public class StoveUI {
    public static final int SUI_START = 0;
    public static final int SUI_TERMS = 1;
    public static final int SUI_LOGIN = 3;
    public static final int SUI_JOIN = 4;
    public static final int SUI_BAN = 5;
    public static final int SUI_NOTICE = 6;
    public static final int SUI_UPDATE = 7;
    public static final int SUI_FIND_PASSWORD = 8;
    public static final int SUI_PURCHASE_GOOGLE = 9;
    public static final int SUI_PURCHASE_TSTORE = 11;
    public static final int SUI_PURCHASE_MYCARD = 12;
    public static final int SUI_LAUNCHUI = 13;
    public static final int SUI_SETTING = 14;	// 마이 홀
    public static final int SUI_ACCOUNT_MANAGEMENT = 15; // 계정 관리
    public static final int SUI_RESET_PASSWORD = 16;
    public static final int SUI_TERMS_IN_SETTING = 17;
    public static final int SUI_SMALL_WEBVIEW = 18;
    public static final int SUI_SMS_AGREE = 20;
    public static final int SUI_SMS_AGREE_GUEST = 21;
    public static final int SUI_AGREE_REGISTER = 22; // 가입 진행 과정에서 사용할 약관 동의 팝업
    public static final int SUI_LOGIN_INPUT_ACCOUNT = 23; // 로그인 계정 입력 화면
    /**
     * Shares the value 22 with SUI_AGREE_REGISTER, so code that receives 22 cannot tell the two
     * apart, and a switch cannot list both as separate cases.
     */
    public static final int SUI_TERMS_GUEST = 22;
    public static final int SUI_TERMS_JOIN = 25;
    public static final int SUI_CHANGE_PWD = 26; // 비밀번호 변경
    public static final int SUI_UNREGISTER_CANCEL = 30; // 회원탈퇴 취소 화면

    // 소셜 공유
    public static final int SUI_SNS_SHARE_GOOGLE_URL = 200;
    public static final int SUI_SNS_SHARE_FACEBOOK_URL = 201;
    public static final int SUI_SNS_SHARE_FACEBOOK_IMG = 202;

    public static final int SUI_PUSH_INFO = 301;

    public static final int SUI_SLEEP = 99;
    public static final int SUI_PERMISSION = 98;
    public static final int SUI_PASSWORD_CHANGE_DIALOG = 100;
    public static final int SUI_STOVE_APP_AUTH_LOGIN = 101;

    /**
     * Unlike the other constants this is a String, not a screen code, so it cannot be compared
     * with them.
     */
    public static final String SUI_NUMBER = "PalmpleUI_Number";
    public static final int SUI_FACEBOOK_FRIEND_LIST = 123;
    public static final int SUI_FACEBOOK_INVITE = 124;
    public static final int SUI_QURARE_LOGIN = 125; // 큐라레 로그인

}
