// Part of the stand-in for the Stove servers: settings and web screens: push settings, resources, popups, cross promotion, links, GDS.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Settings {
    /** A member's push settings as the server keeps them. */
    static final class Push {
        boolean serviceActive;      // /member/v2 service push (api 8/9)
        String gamePushYn = "N";    // member_push_info.game_service_push_yn (type 1, game-first push)
        String nightPushYn = "N";   // member_push_info.game_service_push_night_yn (type 2)
    }

    static final Map<Long, Push> pushes = new ConcurrentHashMap<>();
    /** The promotions (pm_master_seq) each member joined with a character. */
    static final Map<Long, Set<Integer>> joinedPromotions = new ConcurrentHashMap<>();

    private static final Pattern PUSH_STATUS = Pattern.compile("/member/v2/status/service/push/member_no/(\\d+)/market_game_id/([^/]+)");
    private static final Pattern PUSH_SETTING = Pattern.compile("/member/v2/setting/service/push/member_no/(\\d+)/market_game_id/([^/]+)/active/(true|false)");
    private static final Pattern GAME_FIRST_PUSH = Pattern.compile("/member/v3/push/game_first/active/([01])");
    private static final Pattern RESOURCE = Pattern.compile("/api/resource/game_id/([^/]+)");
    private static final Pattern AUTO_POPUPS = Pattern.compile("/api/notice/popup/list/market_game_id/([^/]+)");
    private static final Pattern MANUAL_POPUP = Pattern.compile("/api/notice/popup/manual/game_id/([^/]+)/ui_location/(.+)");

    static String answer(StoveServer.Request request) throws Exception {
        String path = request.path;
        Matcher m;
        if ((m = PUSH_STATUS.matcher(path)).matches() && "GET".equals(request.method)) {
            return pushStatus(request, Long.parseLong(m.group(1))).toString();
        }
        if ((m = PUSH_SETTING.matcher(path)).matches() && "PUT".equals(request.method)) {
            return pushSetting(request, Long.parseLong(m.group(1)), Boolean.parseBoolean(m.group(3))).toString();
        }
        if (path.equals("/member/v3/pushInfo")) {
            return pushInfo(request).toString();
        }
        if ((m = GAME_FIRST_PUSH.matcher(path)).matches() && "PUT".equals(request.method)) {
            return gameFirstPush(request, m.group(1)).toString();
        }
        if ((m = RESOURCE.matcher(path)).matches() && "POST".equals(request.method)) {
            return resource(m.group(1), request.json().optString("key")).toString();
        }
        if ((m = AUTO_POPUPS.matcher(path)).matches()) {
            JSONArray list = data().getJSONObject("auto_popups").optJSONArray(m.group(1));
            return Routes.ok().put("notice_list", list == null ? new JSONArray() : list).toString();
        }
        if ((m = MANUAL_POPUP.matcher(path)).matches()) {
            JSONObject game = data().getJSONObject("manual_popups").optJSONObject(m.group(1));
            String url = game == null ? null : game.optString(URLDecoder.decode(m.group(2), StandardCharsets.UTF_8), null);
            // no notice at this location: the SDK reports success without a screen
            return url == null ? Routes.result(-1, "No notice").toString() : Routes.ok().put("return_url", url).toString();
        }
        if (path.equals("/ads/v1/BannerUrlList") && "POST".equals(request.method)) {
            String marketGameId = form(request.body, "market_game_id");
            JSONArray list = marketGameId == null ? null : data().getJSONObject("ads_banners").optJSONArray(marketGameId);
            return Routes.ok().put("banner_list", list == null ? new JSONArray() : list).toString();
        }
        if (path.equals("/gds/v1/info") && "GET".equals(request.method)) {
            return gds(request.query).toString();
        }
        if (path.equals("/event/promotion/getExitInfo") && "GET".equals(request.method)) {
            return promotion(request).toString();
        }
        if (path.equals("/event/promotion/join") && "POST".equals(request.method)) {
            return joinPromotion(request).toString();
        }
        return null;
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(Routes.data("webscreens.json"));
    }

    private static Push push(Accounts.Account account) {
        return pushes.computeIfAbsent(account.memberNo, no -> new Push());
    }

    private static JSONObject expired() throws Exception {
        return Routes.result(90001, "Access token expired");
    }

    // GET service push state of the member in the path, who must be the token's member
    private static JSONObject pushStatus(StoveServer.Request request, long memberNo) throws Exception {
        Accounts.Account account = Accounts.byRequest(request);
        if (account == null) {
            return expired();
        }
        if (account.memberNo != memberNo) {
            return Routes.result(10301, "Not the member of the token");
        }
        return Routes.ok().put("is_active", push(account).serviceActive);
    }

    private static JSONObject pushSetting(StoveServer.Request request, long memberNo, boolean active) throws Exception {
        Accounts.Account account = Accounts.byRequest(request);
        if (account == null) {
            return expired();
        }
        if (account.memberNo != memberNo) {
            return Routes.result(10301, "Not the member of the token");
        }
        push(account).serviceActive = active;
        return Routes.ok();
    }

    // GET the member's game and night push; PUT {type 1 (game) or 2 (night), value Y|N} sets one
    private static JSONObject pushInfo(StoveServer.Request request) throws Exception {
        Accounts.Account account = Accounts.byRequest(request);
        if (account == null) {
            return expired();
        }
        Push push = push(account);
        if ("PUT".equals(request.method)) {
            JSONObject body = request.json();
            String value = body.optString("value");
            if (!value.equals("Y") && !value.equals("N")) {
                return Routes.result(10302, "Invalid value");
            }
            switch (body.optInt("type")) {
                case 1:
                    push.gamePushYn = value;
                    break;
                case 2:
                    push.nightPushYn = value;
                    break;
                default:
                    return Routes.result(10303, "Invalid type");
            }
        }
        return Routes.ok().put("member_push_info", new JSONObject()
                .put("game_service_push_yn", push.gamePushYn)
                .put("game_service_push_night_yn", push.nightPushYn));
    }

    // the push-agree dialog's answer: 1 agrees to game push, 0 refuses it
    private static JSONObject gameFirstPush(StoveServer.Request request, String active) throws Exception {
        Accounts.Account account = Accounts.byRequest(request);
        if (account == null) {
            return expired();
        }
        push(account).gamePushYn = "1".equals(active) ? "Y" : "N";
        return Routes.ok();
    }

    private static JSONObject resource(String gameId, String key) throws Exception {
        JSONObject game = data().getJSONObject("resources").optJSONObject(gameId);
        String value = game == null ? null : game.optString(key, null);
        return value == null ? Routes.result(20401, "No resource " + key) : Routes.ok().put("value", value);
    }

    // the exit promotion; one the member already joined is answered with pm_master_seq -1
    private static JSONObject promotion(StoveServer.Request request) throws Exception {
        Accounts.Account account = Accounts.byRequest(request);
        if (account == null) {
            return expired();
        }
        JSONObject promotion = new JSONObject(data().getJSONObject("promotion").toString());
        JSONObject info = promotion.getJSONObject("promotion_info");
        Set<Integer> joined = joinedPromotions.get(account.memberNo);
        if (joined != null && joined.contains(info.getInt("pm_master_seq"))) {
            info.put("pm_master_seq", -1);
        }
        return Routes.ok().put("promotion_info", info).put("gamemore_info", promotion.getJSONArray("gamemore_info"));
    }

    private static JSONObject joinPromotion(StoveServer.Request request) throws Exception {
        Accounts.Account account = Accounts.byRequest(request);
        if (account == null) {
            return expired();
        }
        JSONObject body = request.json();
        int seq = body.optInt("pm_master_seq");
        if (seq != data().getJSONObject("promotion").getJSONObject("promotion_info").getInt("pm_master_seq")) {
            return Routes.result(30401, "No such promotion");
        }
        if (body.optLong("nickname_no") <= 0) {
            return Routes.result(30403, "No character");
        }
        Set<Integer> joined = joinedPromotions.computeIfAbsent(account.memberNo, no -> ConcurrentHashMap.newKeySet());
        if (!joined.add(seq)) {
            return Routes.result(30402, "Already joined");
        }
        return Routes.ok();
    }

    // GDS (config GDS_URL): the service policy for the device's nation and language the query names
    private static JSONObject gds(String query) throws Exception {
        String nation = query == null ? null : form(query, "device_nation");
        String language = query == null ? null : form(query, "client_lang");
        if (nation == null || !nation.matches("[A-Za-z]{2}")) {
            return new JSONObject().put("res_code", 1).put("res_msg", "No device nation");
        }
        return new JSONObject().put("res_code", 0).put("res_msg", "Success").put("res_data", new JSONObject()
                .put("nation", nation.toUpperCase())
                .put("lang", language == null ? "" : language)
                .put("policy_grp", query == null ? "" : String.valueOf(form(query, "policy_grp"))));
    }

    private static String form(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
