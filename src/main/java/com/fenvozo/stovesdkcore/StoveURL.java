/*
 * Holds every server address the SDK uses as a public static string, filled in by initUrls from
 * the launching zone that OnlineSetting reports. initUrls first picks a set of base hosts for the
 * zone. It then joins fixed paths onto them, writing in the market game id, game id, screen
 * orientation, currency, nation and locale language as they stand at that moment. Many results
 * keep %s placeholders, which callers fill later in order. Most fields stay null until initUrls
 * runs, so it must be called after OnlineSetting and the market type are set, and again if any of
 * them change.
 */
package com.fenvozo.stovesdkcore;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.presenter.AppAuthPresenter;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.Locale;

/**
 * Acts only as a shared registry: there is no instance state, and initUrls overwrites the static
 * fields each time it runs.
 */
public class StoveURL {
  /**
   * The web host for the chosen zone, scheme included; initUrls sets it and every sdkweb page and
   * template is built on it.
   */
  public static String STOVE_SDKWEB_SERVER_URL;
  public static String STOVE_SERVER_ISSUE_ONLINE_ACCESSTOKEN_URL;
  /**
   * The host is held here without a scheme, while the zone hosts set in initUrls start with https.
   */
  public static final String STOVE_SDKWEB_DEFAULT_SERVER_URL = "sdkweb.sdkhub.example";
  public static String STOVE_API_SERVER_URL;
  public static String STOVE_ADS_URL;
  public static final String STOVE_API_DEFAULT_SERVER_URL = "apis.sdkhub.example";
  /**
   * initUrls writes these version segments out as literals instead of reading these constants, so
   * editing a constant here alone changes no built address.
   */
  public static final String STOVE_ADS_VERSION = "/ads/v1/";
  public static final String STOVE_SERVER_AUTH_VERSION = "/auth/v2/";
  public static final String STOVE_SERVER_AUTH_VERSION3 = "/auth/v3/";
  public static final String STOVE_SERVER_MEMBER_VERSION = "/member/v2/";
  public static final String STOVE_SERVER_MEMBER_VERSION3 = "/member/v3/";
  public static final String STOVE_SERVER_BILLING_VERSION = "/billing/v2/";
  public static final String MYCARD_DEFAULT_SERVER_URL = ".mycard520.com.tw";
  /**
   * Chosen per zone in initUrls; MYCARD_WEB_BILLING_URL is built from it, so it must be set first.
   */
  public static String MYCARD_SERVER_URL;
  public static String MYCARD_WEB_BILLING_URL;
  /**
   * Assigned whole in each zone branch instead of being derived from the API host, so each new
   * zone needs its own value here.
   */
  public static String ONLINE_MEMBER_UNREGIST_URL;
  public static String REFRESH_ONLINE_ACCESSTOKEN_URL;
  public static String SOCIAL_LOGGER_URL;
  public static String STOVE_SERVER_API_ANALYSIS;
  public static String STOVE_SERVER_API_AUTHCODE;
  public static String STOVE_SERVER_API_AUTH_ACCESS_TOKEN;
  public static String STOVE_SERVER_API_AUTH_AUTO_LOGIN;
  public static String STOVE_SERVER_API_AUTH_CHANGE_PASSWD;
  public static String STOVE_SERVER_API_AUTH_CHECK_USE_GAME;
  public static String STOVE_SERVER_API_AUTH_FIND_PASSWORD;
  public static String STOVE_SERVER_API_AUTH_FRAGMENT_COMPLETE;
  public static String STOVE_SERVER_API_AUTH_GAMEACCESSTOKEN;
  public static String STOVE_SERVER_API_AUTH_HEARTBEAT;
  public static String STOVE_SERVER_API_AUTH_INITIALIZE;
  public static String STOVE_SERVER_API_AUTH_JOIN;
  public static String STOVE_SERVER_API_AUTH_LOGIN;
  public static String STOVE_SERVER_API_AUTH_LOGOUT;
  public static String STOVE_SERVER_API_AUTH_REFRESH_ACCESSTOKEN;
  public static String STOVE_SERVER_API_AUTH_VAILD_CHARACTER;
  public static String STOVE_SERVER_API_AUTH_VALID_ACCOUNT;
  public static String STOVE_SERVER_API_AUTH_VERIFY_EMAIL;
  public static String STOVE_SERVER_API_BILLING_CONFIRM_MYCARD_ORDER;
  public static String STOVE_SERVER_API_BILLING_CONFIRM_MYCARD_ORDER_GIFT;
  public static String STOVE_SERVER_API_BILLING_CONFIRM_ORDER;
  public static String STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT;
  public static String STOVE_SERVER_API_BILLING_ITEM;
  public static String STOVE_SERVER_API_BILLING_MARKET_GAME_LIST;
  public static String STOVE_SERVER_API_BILLING_MYCARD_ORDER;
  public static String STOVE_SERVER_API_BILLING_ORDER;
  public static String STOVE_SERVER_API_BILLING_RESULT_MYCARD;
  public static String STOVE_SERVER_API_BILLING_VALIDATE_ORDER;
  public static String STOVE_SERVER_API_GAME_INFO;
  public static String STOVE_SERVER_API_GAME_PUSH;
  public static String STOVE_SERVER_API_GAME_FRIEND_URL;
  public static String STOVE_SERVER_API_MEMBER_CHARACTER_OVERWRITE;
  public static String STOVE_SERVER_API_MEMBER_CHARACTER_OVERWRITE_CHECK;
  public static String STOVE_SERVER_API_MEMBER_INFO;
  public static String STOVE_SERVER_API_MEMBER_LINK_ACCOUNT;
  public static String STOVE_SERVER_API_MEMBER_LINK_ACCOUNT_CHECK;
  public static String STOVE_SERVER_API_PUSH_READ;
  public static String STOVE_SERVER_API_REQUEST_COUPON;
  public static String STOVE_SERVER_API_REQUEST_GAME_FRIEND_LIST;
  public static String STOVE_SERVER_API_REQUEST_QUICK_FRIEND_INVITE;
  public static String STOVE_SERVER_API_SDKWEB_POPUPNOTICE_ADS;
  public static String STOVE_SERVER_API_SDKWEB_POPUPNOTICE_AUTO;
  public static String STOVE_SERVER_API_SDKWEB_POPUPNOTICE_MANUAL;
  public static String STOVE_SERVER_API_TEMPCODE;
  public static String STOVE_SERVER_API_VALID_REGISTER;
  public static String STOVE_SERVER_URL_AUTH_WAKEUP;
  public static String STOVE_SERVER_URL_MEMBER_AGREEMENT;
  public static String STOVE_SERVER_URL_MEMBER_CERTIFIED_EMAIL;
  public static String STOVE_SERVER_URL_MEMBER_CHECK_PASSWORD;
  public static String STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION;
  public static String STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION_JOIN;
  public static String STOVE_SERVER_URL_MEMBER_GAMELIST;
  public static String STOVE_SERVER_URL_MEMBER_GET_PUSHSTATE;
  public static String STOVE_SERVER_URL_MEMBER_GET_TERMS;
  public static String STOVE_SERVER_URL_MEMBER_PUSHINFO;
  public static String STOVE_SERVER_URL_MEMBER_REGISTER;
  public static String STOVE_SERVER_URL_MEMBER_SEND_SMS;
  public static String STOVE_SERVER_URL_MEMBER_SET_FACEBOOK_ID;
  public static String STOVE_SERVER_URL_MEMBER_SET_PASSWORD;
  public static String STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE;
  public static String STOVE_SERVER_URL_MEMBER_SET_TERMS;
  public static String STOVE_SERVER_URL_MEMBER_SET_USERINFO;
  public static String STOVE_SERVER_URL_MEMBER_SWITCH_PROFILE;
  public static String STOVE_SERVER_URL_MEMBER_UNREGISTER;
  public static String STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL;
  public static String STOVE_SERVER_URL_MEMBER_UPLOAD_PROFILE_IMAGE;
  public static String STOVE_SERVER_URL_MEMBER_USERDETAIL;
  public static String STOVE_SERVER_URL_MEMBER_VERIFY_SMS;
  public static String STOVE_SERVER_URL_ORDER_SUBSCRIBE;
  public static String STOVE_SERVER_URL_SDKWEB_COMMUNITY_URL;
  public static String STOVE_SERVER_URL_SDKWEB_COUPON;
  public static String STOVE_SERVER_URL_SDKWEB_EVENT;
  public static String STOVE_SERVER_URL_SDKWEB_EXITPOPUP;
  public static String STOVE_SERVER_URL_SDKWEB_FAQ;
  public static String STOVE_SERVER_URL_SDKWEB_FREECHARGE;
  public static String STOVE_SERVER_URL_SDKWEB_GAMENEWS;
  public static String STOVE_SERVER_URL_SDKWEB_INQUIRY;
  public static String STOVE_SERVER_URL_SDKWEB_INVITE;
  public static String STOVE_SERVER_URL_SDKWEB_MANAGEMENT;
  public static String STOVE_SERVER_URL_SDKWEB_OFFERWALL;
  public static String STOVE_SERVER_URL_SDKWEB_POLICY_USABLE;
  public static String STOVE_SERVER_URL_SDKWEB_PRIVACYPOLICY;
  public static String STOVE_SERVER_URL_SDKWEB_PRIVACYPOLICY_DETAIL;
  public static String STOVE_SERVER_URL_SDKWEB_RESOURCE;
  public static String STOVE_SERVER_URL_SDKWEB_SMS_AGREE;
  public static String STOVE_SERVER_URL_SDKWEB_TERMS_OF_USE;
  public static String STOVE_SERVER_URL_STATS;
  public static String STOVE_SERVER_URL_TR_MEMBER_CERTIFIED_EMAIL;
  public static String STOVE_SERVER_URL_PLAYER_PROFILE;
  public static String STOVE_SERVER_URL_PLAYER_PROFILE_CHARACTER;
  /**
   * These hosts are given values at declaration and initUrls never touches them, so they are
   * usable before initUrls runs and do not follow the launching zone; they are not final, so other
   * code may replace them.
   */
  public static String STOVE_CDN_LIVE_HOST = "https://static.sdkhub.example";
  public static String STOVE_CDN_QA_HOST = "https://qa-static.sdkhub.example";
  public static String STOVE_CDN_SANDBOX_HOST = "https://sandbox-static.sdkhub.example";
  public static String STOVE_CDN_DEV_HOST = "https://dev-static.sdkhub.example";

  public static void initUrls() {
    // The zone is read once and lowercased; the lowercased value is what goes to AppAuthPresenter
    // at the end. If the zone is null, this line throws NullPointerException before any field is
    // assigned.
    String lowerCase = OnlineSetting.getInstance().getLaunchingZone().toLowerCase();
    // Each test matches the whole zone string, ignoring case, so "QA2" reaches the qa2 branch and
    // not the qa one. Any value that matches none of the names, such as "live" or a misspelling,
    // falls through to the final branch.
    if (lowerCase.equalsIgnoreCase("dev")) {
      // Every branch sets the same seven fields. A new zone must set all seven: on a first run, a
      // missing one stays null and string joining below writes "null" at the front of each derived
      // path, and on a later run the previous zone's value would remain.
      ONLINE_MEMBER_UNREGIST_URL = "https://member-dev.portalhub.example/withdraw/info";
      STOVE_API_SERVER_URL = "https://dev-apis.sdkhub.example";
      STOVE_SDKWEB_SERVER_URL = "https://dev-sdkweb.sdkhub.example";
      STOVE_ADS_URL = "https://api-dev.portalhub.example";
      // The test prefix is shared by dev, qa and qa2; sandbox, pilot and the final branch use the
      // www prefix.
      MYCARD_SERVER_URL = "https://test" + MYCARD_DEFAULT_SERVER_URL;
      STOVE_SERVER_URL_SDKWEB_OFFERWALL = "http://m-prm-dev.portalhub.example/";
      STOVE_SERVER_API_GAME_FRIEND_URL = "http://api-dev.portalhub.example/graph";
    } else if (lowerCase.equalsIgnoreCase("qa")) {
      ONLINE_MEMBER_UNREGIST_URL = "https://member-qa.portalhub.example/withdraw/info";
      STOVE_API_SERVER_URL = "https://qa-apis.sdkhub.example";
      STOVE_SDKWEB_SERVER_URL = "https://qa-sdkweb.sdkhub.example";
      STOVE_ADS_URL = "https://api-qa.portalhub.example";
      MYCARD_SERVER_URL = "https://test" + MYCARD_DEFAULT_SERVER_URL;
      STOVE_SERVER_URL_SDKWEB_OFFERWALL = "http://m-prm-qa.portalhub.example/";
      STOVE_SERVER_API_GAME_FRIEND_URL = "https://api-qa.portalhub.example/graph";
    } else if (lowerCase.equalsIgnoreCase("qa2")) {
      ONLINE_MEMBER_UNREGIST_URL = "https://member-qa.portalhub.example/withdraw/info";
      STOVE_API_SERVER_URL = "https://qa2-apis.sdkhub.example";
      STOVE_SDKWEB_SERVER_URL = "https://qa2-sdkweb.sdkhub.example";
      STOVE_ADS_URL = "https://api-qa.portalhub.example";
      MYCARD_SERVER_URL = "https://test" + MYCARD_DEFAULT_SERVER_URL;
      STOVE_SERVER_URL_SDKWEB_OFFERWALL = "http://m-prm-qa.portalhub.example/";
      STOVE_SERVER_API_GAME_FRIEND_URL = "https://api-qa.portalhub.example/graph";
    } else if (lowerCase.equalsIgnoreCase("sandbox")) {
      ONLINE_MEMBER_UNREGIST_URL = "https://member.stagehub.example/withdraw/info";
      STOVE_API_SERVER_URL = "https://sandbox-apis.sdkhub.example";
      STOVE_SDKWEB_SERVER_URL = "https://sandbox-sdkweb.sdkhub.example";
      STOVE_ADS_URL = "https://api.stagehub.example";
      MYCARD_SERVER_URL = "https://www" + MYCARD_DEFAULT_SERVER_URL;
      STOVE_SERVER_URL_SDKWEB_OFFERWALL = "http://m-prm.stagehub.example/";
      STOVE_SERVER_API_GAME_FRIEND_URL = "https://api.stagehub.example/graph";
    } else if (lowerCase.equalsIgnoreCase("pilot")) {
      ONLINE_MEMBER_UNREGIST_URL = "https://member.stagehub.example/withdraw/info";
      STOVE_API_SERVER_URL = "https://pilot-apis.sdkhub.example";
      STOVE_SDKWEB_SERVER_URL = "https://pilot-sdkweb.sdkhub.example";
      STOVE_ADS_URL = "https://api.stagehub.example";
      MYCARD_SERVER_URL = "https://www" + MYCARD_DEFAULT_SERVER_URL;
      STOVE_SERVER_URL_SDKWEB_OFFERWALL = "http://m-prm.stagehub.example/";
      STOVE_SERVER_API_GAME_FRIEND_URL = "https://api.stagehub.example/graph";
    } else {
      // Taken for every zone not named above.
      ONLINE_MEMBER_UNREGIST_URL = "https://member.portalhub.example/withdraw/info";
      STOVE_API_SERVER_URL = "https://apis.sdkhub.example";
      STOVE_SDKWEB_SERVER_URL = "https://sdkweb.sdkhub.example";
      STOVE_ADS_URL = "https://api.portalhub.example";
      MYCARD_SERVER_URL = "https://www" + MYCARD_DEFAULT_SERVER_URL;
      STOVE_SERVER_URL_SDKWEB_OFFERWALL = "http://m-prm.portalhub.example/";
      STOVE_SERVER_API_GAME_FRIEND_URL = "https://api.portalhub.example/graph";
    }
    // Everything from here on is built from the hosts chosen above, so this block has to stay
    // after the zone chain.
    STOVE_SERVER_API_ANALYSIS = STOVE_API_SERVER_URL + "/logger/putLog";
    // The %s is left for the caller; unlike the other game-level pages below, the game id is not
    // written in here.
    STOVE_SERVER_API_GAME_INFO = STOVE_SDKWEB_SERVER_URL + "/api/game/info/%s";
    STOVE_SERVER_API_AUTH_INITIALIZE = STOVE_API_SERVER_URL + "/auth/v2/init";
    STOVE_SERVER_API_AUTH_LOGIN = STOVE_API_SERVER_URL + "/auth/v3/login";
    STOVE_SERVER_API_AUTH_AUTO_LOGIN = STOVE_API_SERVER_URL + "/auth/v3/autologin";
    STOVE_SERVER_API_AUTH_JOIN = STOVE_API_SERVER_URL + "/auth/v3/member";
    STOVE_SERVER_API_AUTH_VALID_ACCOUNT = STOVE_API_SERVER_URL + "/auth/v2/valid_account";
    STOVE_SERVER_API_AUTH_LOGOUT = STOVE_API_SERVER_URL + "/auth/v2/logout";
    STOVE_SERVER_API_AUTH_REFRESH_ACCESSTOKEN = STOVE_API_SERVER_URL + "/auth/v2/refresh_accesstoken";
    STOVE_SERVER_API_AUTH_HEARTBEAT = STOVE_API_SERVER_URL + "/auth/v3/heartbeat";
    STOVE_SERVER_API_AUTH_VAILD_CHARACTER = STOVE_API_SERVER_URL + "/auth/v2/valid_character";
    STOVE_SERVER_API_AUTH_GAMEACCESSTOKEN = STOVE_API_SERVER_URL + "/auth/v2/game_access_token";
    STOVE_SERVER_API_AUTH_FIND_PASSWORD = STOVE_API_SERVER_URL + "/auth/v2/member/password";
    // Here the placeholder sits in the middle of the path, so callers have to format it and not
    // simply append to it.
    STOVE_SERVER_API_AUTH_VERIFY_EMAIL = STOVE_API_SERVER_URL + "/auth/v2/member/%s/email";
    STOVE_SERVER_URL_AUTH_WAKEUP = STOVE_API_SERVER_URL + "/auth/v2/wakeup";
    STOVE_SERVER_API_AUTH_CHANGE_PASSWD = STOVE_API_SERVER_URL + "/auth/v2/password";
    STOVE_SERVER_API_AUTH_ACCESS_TOKEN = STOVE_API_SERVER_URL + "/auth/v2/web_access_token";
    STOVE_SERVER_API_AUTH_CHECK_USE_GAME = STOVE_API_SERVER_URL + "/auth/v3/check_use_game";
    STOVE_SERVER_API_AUTH_FRAGMENT_COMPLETE = STOVE_API_SERVER_URL + "/auth/v3/fragment_complete";
    STOVE_SERVER_API_MEMBER_LINK_ACCOUNT = STOVE_API_SERVER_URL + "/member/v3/link_account";
    STOVE_SERVER_API_MEMBER_LINK_ACCOUNT_CHECK = STOVE_API_SERVER_URL + "/member/v3/link_account/check";
    STOVE_SERVER_API_MEMBER_CHARACTER_OVERWRITE = STOVE_API_SERVER_URL + "/member/v3/character/overwrite";
    STOVE_SERVER_API_MEMBER_CHARACTER_OVERWRITE_CHECK = STOVE_API_SERVER_URL + "/member/v3/character/overwrite/check";
    STOVE_SERVER_API_MEMBER_INFO = STOVE_API_SERVER_URL + "/member/v3/info";
    STOVE_SERVER_API_PUSH_READ = STOVE_API_SERVER_URL + "/knocker/push/read_cnt";
    STOVE_SERVER_API_VALID_REGISTER = STOVE_API_SERVER_URL + "/auth/v3/valid_register";
    // The trailing %s takes the value that follows "active/".
    STOVE_SERVER_API_GAME_PUSH = STOVE_API_SERVER_URL + "/member/v3/push/game_first/active/%s";
    // This template has two placeholders: the item id first, then the currency. The market game id
    // is fixed into it now. For example, with item id "A1" and currency "USD", the path becomes
    // .../item/item_id/A1?market_game_id=<id>&currency=USD.
    STOVE_SERVER_API_BILLING_ITEM = STOVE_API_SERVER_URL + "/billing/v2/item/item_id/%s?market_game_id=" + OnlineSetting.getInstance().getMarketGameId() + "&currency=%s";
    // The order, validate and confirm paths carry no ids; any ids a request needs are not in the
    // address.
    STOVE_SERVER_API_BILLING_ORDER = STOVE_API_SERVER_URL + "/billing/v2/order";
    STOVE_SERVER_API_BILLING_MYCARD_ORDER = STOVE_API_SERVER_URL + "/billing/v2/mycard/order";
    STOVE_SERVER_API_BILLING_VALIDATE_ORDER = STOVE_API_SERVER_URL + "/billing/v2/order/validate";
    STOVE_SERVER_API_BILLING_CONFIRM_ORDER = STOVE_API_SERVER_URL + "/billing/v2/order/confirm/iap";
    STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT = STOVE_API_SERVER_URL + "/billing/v2/order/confirm/gift";
    // The MyCard confirm and result paths sit under the same API host as the other billing paths;
    // only the web billing page uses MYCARD_SERVER_URL.
    STOVE_SERVER_API_BILLING_CONFIRM_MYCARD_ORDER = STOVE_API_SERVER_URL + "/billing/v2/mycard/confirm/iap";
    STOVE_SERVER_API_BILLING_CONFIRM_MYCARD_ORDER_GIFT = STOVE_API_SERVER_URL + "/billing/v2/mycard/confirm/gift";
    STOVE_SERVER_API_BILLING_RESULT_MYCARD = STOVE_API_SERVER_URL + "/billing/v2/mycard/pay_result";
    // Built on STOVE_SERVER_API_AUTH_LOGIN, so it must stay after that line. With API host H it
    // becomes H/auth/v3/login/pc/member_no/%s.
    STOVE_SERVER_ISSUE_ONLINE_ACCESSTOKEN_URL = STOVE_SERVER_API_AUTH_LOGIN + "/pc/member_no/%s";
    // The market type picks the currency and nation in the query. "GOOGLE_PLAY", in any case,
    // takes both from StoveUtils at this moment, "MYCARD_STORE" fixes them to TWD and TW, and any
    // other value fixes them to KRW and KR. A null market type throws here.
    if (Stove.getMarketType().equalsIgnoreCase("GOOGLE_PLAY")) {
      STOVE_SERVER_API_BILLING_MARKET_GAME_LIST = STOVE_API_SERVER_URL + "/billing/v2/item/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/item_type/CASH_ITEM?currency=" + StoveUtils.getCurrency() + "&nation=" + StoveUtils.getNation();
    } else if (Stove.getMarketType().equalsIgnoreCase("MYCARD_STORE")) {
      STOVE_SERVER_API_BILLING_MARKET_GAME_LIST = STOVE_API_SERVER_URL + "/billing/v2/item/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/item_type/CASH_ITEM?currency=TWD&nation=TW";
    } else {
      STOVE_SERVER_API_BILLING_MARKET_GAME_LIST = STOVE_API_SERVER_URL + "/billing/v2/item/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/item_type/CASH_ITEM?currency=KRW&nation=KR";
    }
    // The market game id is written in now; if OnlineSetting later reports another id, this and
    // every other baked address stays stale until initUrls runs again.
    STOVE_SERVER_API_SDKWEB_POPUPNOTICE_AUTO = STOVE_SDKWEB_SERVER_URL + "/api/notice/popup/list/market_game_id/" + OnlineSetting.getInstance().getMarketGameId();
    // Ends with a slash so that a caller can append the UI location directly.
    STOVE_SERVER_API_SDKWEB_POPUPNOTICE_MANUAL = STOVE_SDKWEB_SERVER_URL + "/api/notice/popup/manual/game_id/" + OnlineSetting.getInstance().getGameId() + "/ui_location/";
    // Built on STOVE_ADS_URL, not on the sdkweb host, so its domain follows the ads host chosen
    // for the zone.
    STOVE_SERVER_API_SDKWEB_POPUPNOTICE_ADS = STOVE_ADS_URL + "/ads/v1/BannerUrlList";
    // The terms pages take the game id through %s at call time instead of baking it in; the SMS
    // page below takes a company id the same way.
    STOVE_SERVER_URL_SDKWEB_TERMS_OF_USE = STOVE_SDKWEB_SERVER_URL + "/terms/game_id/%s/termsOfService";
    STOVE_SERVER_URL_SDKWEB_PRIVACYPOLICY = STOVE_SDKWEB_SERVER_URL + "/terms/game_id/%s/publicDataCollectionPolicy";
    STOVE_SERVER_URL_SDKWEB_PRIVACYPOLICY_DETAIL = STOVE_SDKWEB_SERVER_URL + "/terms/game_id/%s/privacyPolicy";
    STOVE_SERVER_URL_SDKWEB_MANAGEMENT = STOVE_SDKWEB_SERVER_URL + "/terms/game_id/%s/policyManagement";
    STOVE_SERVER_URL_SDKWEB_SMS_AGREE = STOVE_SDKWEB_SERVER_URL + "/terms/company_id/%s/smsAdPolicy";
    // The orientation is read once here, so a later change of screen orientation does not change
    // this address, the exit popup address or the free charge address until initUrls runs again.
    STOVE_SERVER_URL_SDKWEB_EVENT = STOVE_SDKWEB_SERVER_URL + "/event/list/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/screen/" + StoveUtils.getOrientation();
    STOVE_SERVER_URL_SDKWEB_FAQ = STOVE_SDKWEB_SERVER_URL + "/external/help/game_id/" + OnlineSetting.getInstance().getGameId();
    STOVE_SERVER_URL_SDKWEB_INQUIRY = STOVE_SDKWEB_SERVER_URL + "/inquiry/game_id/" + OnlineSetting.getInstance().getGameId();
    STOVE_SERVER_URL_SDKWEB_EXITPOPUP = STOVE_SDKWEB_SERVER_URL + "/exitpopup/view/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/screen/" + StoveUtils.getOrientation();
    STOVE_SERVER_URL_SDKWEB_COUPON = STOVE_SDKWEB_SERVER_URL + "/coupon/input/game_id/" + OnlineSetting.getInstance().getGameId();
    STOVE_SERVER_URL_SDKWEB_GAMENEWS = STOVE_SDKWEB_SERVER_URL + "/notice/game_id/" + OnlineSetting.getInstance().getGameId();
    STOVE_SERVER_URL_SDKWEB_FREECHARGE = STOVE_SDKWEB_SERVER_URL + "/freecharge/view/game_id/" + OnlineSetting.getInstance().getGameId() + "/screen/" + StoveUtils.getOrientation();
    STOVE_SERVER_URL_SDKWEB_POLICY_USABLE = STOVE_SDKWEB_SERVER_URL + "/v2/terms/policy_management_usable/game_id/" + OnlineSetting.getInstance().getGameId();
    // The game id goes in as a query parameter here, not as a path segment as on the neighbouring
    // pages.
    STOVE_SERVER_URL_SDKWEB_INVITE = STOVE_SDKWEB_SERVER_URL + "/invite/page.html?gameId=" + OnlineSetting.getInstance().getGameId();
    STOVE_SERVER_URL_SDKWEB_RESOURCE = STOVE_SDKWEB_SERVER_URL + "/api/resource/game_id/" + OnlineSetting.getInstance().getGameId();
    // Mixes a %s for the member number with the market game id already written in, so only one
    // argument is formatted later.
    STOVE_SERVER_URL_MEMBER_USERDETAIL = STOVE_API_SERVER_URL + "/member/v2/user_detail/member_no/%s?market_game_id=" + OnlineSetting.getInstance().getMarketGameId();
    STOVE_SERVER_URL_MEMBER_SET_USERINFO = STOVE_API_SERVER_URL + "/member/v2/user_info";
    STOVE_SERVER_URL_MEMBER_REGISTER = STOVE_API_SERVER_URL + "/member/v2/register";
    STOVE_SERVER_URL_MEMBER_UNREGISTER = STOVE_API_SERVER_URL + "/member/v2/unregister";
    STOVE_SERVER_URL_MEMBER_GET_PUSHSTATE = STOVE_API_SERVER_URL + "/member/v2/status/service/push/member_no/%s/market_game_id/" + OnlineSetting.getInstance().getMarketGameId();
    // Ends in "/active/" so that the caller appends the new state after formatting the member
    // number.
    STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE = STOVE_API_SERVER_URL + "/member/v2/setting/service/push/member_no/%s/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/active/";
    // Has no placeholder and ends in "member_no/", so the caller appends the member number itself;
    // the profile image upload and the certified email address further down follow the same
    // pattern.
    STOVE_SERVER_URL_MEMBER_CERTIFIED_EMAIL = STOVE_API_SERVER_URL + "/member/v2/setting/certified_email/member_no/";
    // Two placeholders, member number first and phone number second; the language comes from the
    // default Locale at this moment, for example "en", and does not follow later locale changes.
    STOVE_SERVER_URL_MEMBER_SEND_SMS = STOVE_API_SERVER_URL + "/member/v2/send_cert_msg/member_no/%s/phone_no/%s/language/" + Locale.getDefault().getLanguage();
    // The certification number comes first and the phone number second, so callers must pass them
    // in that order.
    STOVE_SERVER_URL_MEMBER_VERIFY_SMS = STOVE_API_SERVER_URL + "/member/v2/check_cert_no/cert_no/%s/phone_no/%s";
    STOVE_SERVER_URL_MEMBER_UPLOAD_PROFILE_IMAGE = STOVE_API_SERVER_URL + "/member/v2/profile_image/upload/member_no/";
    STOVE_SERVER_URL_MEMBER_CHECK_PASSWORD = STOVE_API_SERVER_URL + "/member/v2/check_password";
    // The only member path here that uses the v1.0 segment; the rest use v2 or v3.
    STOVE_SERVER_URL_MEMBER_SET_PASSWORD = STOVE_API_SERVER_URL + "/member/v1.0/password";
    STOVE_SERVER_URL_MEMBER_SWITCH_PROFILE = STOVE_API_SERVER_URL + "/member/v2/profile_image/main";
    // Ends in a slash so that the id is appended by the caller.
    STOVE_SERVER_URL_MEMBER_SET_FACEBOOK_ID = STOVE_API_SERVER_URL + "/member/v2/fb_account_id/";
    STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL = STOVE_API_SERVER_URL + "/member/v2/unregister/cancel";
    STOVE_SERVER_URL_MEMBER_AGREEMENT = STOVE_API_SERVER_URL + "/member/v2/get_member_agreement";
    STOVE_SERVER_URL_MEMBER_GET_TERMS = STOVE_API_SERVER_URL + "/member/v3/get_terms";
    STOVE_SERVER_URL_MEMBER_SET_TERMS = STOVE_API_SERVER_URL + "/member/v3/set_terms";
    STOVE_SERVER_URL_MEMBER_PUSHINFO = STOVE_API_SERVER_URL + "/member/v3/pushInfo";
    // The promotion paths live under "/event" on the API host, not under a member version prefix.
    STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION = STOVE_API_SERVER_URL + "/event/promotion/getExitInfo";
    STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION_JOIN = STOVE_API_SERVER_URL + "/event/promotion/join";
    STOVE_SERVER_URL_ORDER_SUBSCRIBE = STOVE_API_SERVER_URL + "/billing/v2/order/subscribe/info";
    // Joined to the API host at build time like the rest, so it follows the zone.
    SOCIAL_LOGGER_URL = STOVE_API_SERVER_URL + "/logging/sdk/bulk";
    STOVE_SERVER_URL_SDKWEB_COMMUNITY_URL = STOVE_SDKWEB_SERVER_URL + "/resource/game_id/%s/key/%s";
    // Built on MYCARD_SERVER_URL, so in dev, qa and qa2 it points at the test-prefixed host; the
    // %s takes the auth code.
    MYCARD_WEB_BILLING_URL = MYCARD_SERVER_URL + "/MyCardPay?authCode=%s";
    STOVE_SERVER_API_TEMPCODE = STOVE_API_SERVER_URL + "/auth/v3/tempcode";
    STOVE_SERVER_API_AUTHCODE = STOVE_API_SERVER_URL + "/auth/v3/valid_authcode";
    STOVE_SERVER_API_REQUEST_COUPON = STOVE_API_SERVER_URL + "/coupon/v2/sdk/use";
    // Built on the friend base chosen per zone, not on the API host, and takes three placeholders
    // in path order.
    STOVE_SERVER_API_REQUEST_GAME_FRIEND_LIST = STOVE_SERVER_API_GAME_FRIEND_URL + "/v1.0/%s/friend/%s/%s";
    // Uses the same friend base; its single %s fills the segment before "/friend/add".
    STOVE_SERVER_API_REQUEST_QUICK_FRIEND_INVITE = STOVE_SERVER_API_GAME_FRIEND_URL + "/v1.0/%s/friend/add";
    STOVE_SERVER_URL_MEMBER_GAMELIST = STOVE_API_SERVER_URL + "/member/v2/gamelist/%s";
    // Like the member certified email address, it ends in "member_no/" for direct appending, but
    // it sits under the auth v3 path.
    STOVE_SERVER_URL_TR_MEMBER_CERTIFIED_EMAIL = STOVE_API_SERVER_URL + "/auth/v3/certified_email/member_no/";
    STOVE_SERVER_URL_PLAYER_PROFILE = STOVE_API_SERVER_URL + "/profile";
    // Built from STOVE_SERVER_URL_PLAYER_PROFILE, so it must stay after that line; with API host H
    // it becomes H/profile/character/%s.
    STOVE_SERVER_URL_PLAYER_PROFILE_CHARACTER = STOVE_SERVER_URL_PLAYER_PROFILE + "/character/%s";
    // The %s takes the value that follows "character/".
    STOVE_SERVER_URL_STATS = STOVE_API_SERVER_URL + "/stats/record/character/%s";
    // Runs only after every field above is assigned, so any value it reads from this class is
    // already set for the current zone.
    FeedBridge.getInstance().initURL();
    // Receives the lowercased zone, so "QA" read from OnlineSetting arrives as "qa", even when the
    // zone matched none of the branches above.
    AppAuthPresenter.setAppPackage(lowerCase);
  }
}
