// Part of the stand-in for the Stove servers: the community API (online access tokens, feed media,
// character images), the online access token of the Stove API, the friends host, player profiles
// and stats, and the account link and character overwrite endpoints.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Community {
    /** How long an online access token lives, in seconds (the feed reads expire_in as seconds). */
    static final long ONLINE_EXPIRE_IN = 3600;

    /** The online access tokens issued, and the online refresh tokens, to their member number. */
    static final Map<String, Long> onlineTokens = new ConcurrentHashMap<>();
    static final Map<String, Long> onlineRefreshTokens = new ConcurrentHashMap<>();
    /** The media uploaded to each temporary card, by card number. */
    public static final Map<String, List<JSONObject>> cards = new ConcurrentHashMap<>();
    /** The profile image each character uploaded, by character (nickname) number. */
    public static final Map<Long, String> characterImages = new ConcurrentHashMap<>();
    /** The game friends of each character, by character (nickname) number. */
    public static final Map<Long, JSONArray> friends = new ConcurrentHashMap<>();
    /** The player profiles: "member/<no>" or "character/<id>" to the profile the game put. */
    static final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    /** The stats each character recorded, by character id, then stat name. */
    static final Map<String, Map<String, JSONObject>> stats = new ConcurrentHashMap<>();
    private static final AtomicLong nextCardNo = new AtomicLong(7000);
    /**
     * Facebook (graph.facebook.com): the friends of each Facebook account, by that account's
     * access token; whoever drives the server sets them. An unknown token is Graph error 190.
     */
    public static final Map<String, JSONArray> facebookFriends = new ConcurrentHashMap<>();

    static String answer(StoveServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/graph/v1.0/")) {
            return friendsAnswer(request).toString();
        }
        if (path.startsWith("/auth/v3/login/pc/member_no/")) {
            return AccountOps.withAccount(request, account -> issueOnline(account, path.substring(path.lastIndexOf('/') + 1)));
        }
        if (path.equals("/profile") || path.startsWith("/profile/")) {
            return profileAnswer(request).toString();
        }
        if (path.startsWith("/stats/record/character/")) {
            return statsAnswer(request).toString();
        }
        switch (path) {
            case "/v3.1/me/friends":
                return graphFriends(request).toString();
            case "/feed/v1/GetOnlineAccessToken":
                return feedToken(Accounts.byAccessToken(request.json().optString("mobile_access_token", null))).toString();
            case "/auth/refresh":
            case "/feed/v1/GetReOnlineAccessToken":
                String refreshToken = request.json().optString("refresh_token", null);
                Accounts.Account account = byOnlineRefreshToken(refreshToken);
                if (account != null) {
                    onlineRefreshTokens.remove(refreshToken);
                }
                return feedToken(account).toString();
            case "/feed/v1/CreateFeedMedia":
                return createFeedMedia(request).toString();
            case "/gameinfo/v1/CreateCharacterImage":
                return createCharacterImage(request).toString();
            case "/auth/v3/valid_register":
                return validRegister(request.json()).toString();
            case "/member/v2/register":
                return register(request.json()).toString();
            case "/member/v3/link_account/check":
                return linkAccount(request.json(), true).toString();
            case "/member/v3/link_account":
                return linkAccount(request.json(), false).toString();
            case "/member/v3/character/overwrite/check":
                return overwrite(request.json(), true).toString();
            case "/member/v3/character/overwrite":
                return overwrite(request.json(), false).toString();
            default:
                return null;
        }
    }

    // ---- online access tokens

    static String[] issueOnlineTokens(Accounts.Account account) {
        String token = "oat-" + UUID.randomUUID();
        String refresh = "ort-" + UUID.randomUUID();
        onlineTokens.put(token, account.memberNo);
        onlineRefreshTokens.put(refresh, account.memberNo);
        return new String[]{token, refresh};
    }

    /** The account an online access token was issued to, or null. */
    public static Accounts.Account byOnlineToken(String token) {
        Long memberNo = token == null ? null : onlineTokens.get(token);
        return memberNo == null ? null : Accounts.byMemberNo(memberNo);
    }

    static Accounts.Account byOnlineRefreshToken(String token) {
        Long memberNo = token == null ? null : onlineRefreshTokens.get(token);
        return memberNo == null ? null : Accounts.byMemberNo(memberNo);
    }

    // The community API's token answer: the tokens in "context"; an unknown mobile or refresh token
    // is 90001. A refresh gives new tokens (the refresh token it used is used up).
    private static JSONObject feedToken(Accounts.Account account) throws Exception {
        if (account == null) {
            return Routes.result(90001, "Invalid token");
        }
        String[] tokens = issueOnlineTokens(account);
        return Routes.ok().put("context", new JSONObject()
                .put("access_token", tokens[0])
                .put("refresh_token", tokens[1])
                .put("expire_in", ONLINE_EXPIRE_IN));
    }

    // The Stove API's online token for the member the access token belongs to.
    private static JSONObject issueOnline(Accounts.Account account, String memberNo) throws Exception {
        if (!String.valueOf(account.memberNo).equals(memberNo)) {
            return Routes.result(10105, "Not the member of the access token");
        }
        String[] tokens = issueOnlineTokens(account);
        return Routes.ok().put("access_token", tokens[0]).put("refresh_token", tokens[1]);
    }

    private static String header(StoveServer.Request request, String name) {
        List<String> values = request.headers == null ? null : request.headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    // ---- uploads (multipart/form-data)

    /**
     * The parts of a multipart body: name to value; a file part's value is {filename, size}. The
     * server keeps a body as UTF-8 text, so a binary file's size here is near, not exact.
     */
    static Map<String, Object> parts(StoveServer.Request request) throws Exception {
        Map<String, Object> parts = new LinkedHashMap<>();
        String type = header(request, "Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim();
        for (String part : request.body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            parts.put(name.group(1), file.find()
                    ? new JSONObject().put("filename", file.group(1)).put("size", data.getBytes(StandardCharsets.ISO_8859_1).length)
                    : data);
        }
        return parts;
    }

    // A media file for a card: the online token (header Authorization and access_token) must be
    // valid; a temp_card_no the server gave adds to that card, none opens a new card.
    private static JSONObject createFeedMedia(StoveServer.Request request) throws Exception {
        Map<String, Object> parts = parts(request);
        Accounts.Account account = byOnlineToken(header(request, "Authorization"));
        if (account == null || !header(request, "Authorization").equals(parts.get("access_token"))) {
            return Routes.result(90001, "Invalid online access token");
        }
        Object file = parts.get("media_file");
        if (!(file instanceof JSONObject) || ((JSONObject) file).getInt("size") == 0) {
            return Routes.result(30001, "No media file");
        }
        String cardNo = (String) parts.get("temp_card_no");
        if (cardNo == null || cardNo.isEmpty() || "null".equals(cardNo)) {
            cardNo = String.valueOf(nextCardNo.getAndIncrement());
            cards.put(cardNo, new ArrayList<>());
        } else if (!cards.containsKey(cardNo)) {
            return Routes.result(30002, "No such temporary card");
        }
        JSONObject media = new JSONObject()
                .put("member_no", account.memberNo)
                .put("media_type", parts.get("media_type"))
                .put("media_file_size", parts.get("media_file_size"))
                .put("game_no", parts.get("game_no"))
                .put("reg_type", parts.get("reg_type"))
                .put("file", file);
        for (String key : new String[]{"board_key", "meta_content"}) {
            if (parts.containsKey(key)) {
                media.put(key, URLDecoder.decode((String) parts.get(key), "UTF-8"));
            }
        }
        cards.get(cardNo).add(media);
        return Routes.ok().put("context", new JSONObject().put("temp_card_no", cardNo));
    }

    // A character's profile image: the mobile token in the header, the online token in the body,
    // both of one member.
    private static JSONObject createCharacterImage(StoveServer.Request request) throws Exception {
        Map<String, Object> parts = parts(request);
        Accounts.Account account = Accounts.byAccessToken(header(request, "Authorization"));
        Accounts.Account online = byOnlineToken((String) parts.get("access_token"));
        if (account == null || online == null || account.memberNo != online.memberNo) {
            return Routes.result(90001, "Invalid access token");
        }
        Object file = parts.get("profile_img");
        if (!(file instanceof JSONObject) || ((JSONObject) file).getInt("size") == 0) {
            return Routes.result(30001, "No image file");
        }
        long nicknameNo = Long.parseLong(String.valueOf(parts.get("nickname_no")));
        String url = "https://static.sdkhub.example/profile/" + parts.get("game_id") + "/" + nicknameNo + "/" + ((JSONObject) file).getString("filename");
        characterImages.put(nicknameNo, url);
        return Routes.ok().put("context", new JSONObject().put("nickname_no", nicknameNo).put("profile_img_url", url));
    }

    // ---- friends host: /graph/v1.0/<game>/friend/add and /graph/v1.0/<game>/friend/<member>/<character>

    private static JSONObject friendsAnswer(StoveServer.Request request) throws Exception {
        Accounts.Account account = byOnlineToken(header(request, "Sg-Param-Access-Token"));
        if (account == null) {
            return new JSONObject().put("result", 90001).put("message", "Invalid online access token");
        }
        String player = header(request, "Sg-Param-Player-Id");
        long characterNo = player == null ? 0 : Long.parseLong(player);
        String[] segments = request.path.split("/");
        JSONArray mine = friends.computeIfAbsent(characterNo, no -> new JSONArray());
        if ("POST".equals(request.method) && request.path.endsWith("/friend/add")) {
            JSONArray asked = new JSONArray(request.body);
            JSONArray value = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                JSONObject friend = asked.getJSONObject(i);
                Accounts.Account other = Accounts.byMemberNo(friend.optLong("to_member_no"));
                int result = other == null ? 40401 : 0;
                if (other != null) {
                    mine.put(new JSONObject()
                            .put("member_no", other.memberNo)
                            .put("character_seq", friend.optLong("to_character_seq"))
                            .put("game_world", query(request, "game_world")));
                }
                value.put(new JSONObject(friend.toString()).put("result", result));
            }
            return new JSONObject().put("result", 0).put("message", "Success").put("value", value);
        }
        if ("GET".equals(request.method) && segments.length == 7 && "friend".equals(segments[4])) {
            if (!segments[5].equals(String.valueOf(account.memberNo)) || !segments[6].equals(player)) {
                return new JSONObject().put("result", 40301).put("message", "Not the player of the token");
            }
            int page = query(request, "page") == null ? 1 : Integer.parseInt(query(request, "page"));
            int size = query(request, "size") == null ? 20 : Integer.parseInt(query(request, "size"));
            JSONArray value = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.length(), page * size); i++) {
                value.put(mine.get(i));
            }
            return new JSONObject().put("result", 0).put("message", "Success").put("value", value)
                    .put("pagination", new JSONObject().put("page", page).put("size", size).put("total", mine.length()));
        }
        return new JSONObject().put("result", 40400).put("message", "Not found");
    }

    static String query(StoveServer.Request request, String name) throws Exception {
        if (request.query == null) {
            return null;
        }
        for (String pair : request.query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    // ---- player profiles: /profile (the member's), /profile/character/<id>, and their /other reads

    private static JSONObject profileAnswer(StoveServer.Request request) throws Exception {
        Accounts.Account account = byOnlineToken(header(request, "authorization"));
        if (account == null) {
            return new JSONObject().put("resultCode", 90001).put("resultMessage", "Invalid online access token");
        }
        String path = request.path;
        if (path.endsWith("/other")) {
            boolean characters = path.startsWith("/profile/character/");
            String ids = query(request, characters ? "characterNos" : "userIds");
            JSONArray result = new JSONArray();
            for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
                JSONObject profile = profiles.get((characters ? "character/" : "member/") + id);
                if (profile != null) {
                    result.put(new JSONObject().put(characters ? "characterNo" : "userId", id).put("profile", profile));
                }
            }
            return new JSONObject().put("resultCode", 0).put("resultMessage", "Success").put("result", result);
        }
        String key = path.startsWith("/profile/character/") ? "character/" + path.substring("/profile/character/".length())
                : "member/" + account.memberNo;
        switch (request.method) {
            case "PUT":
                JSONObject profile = new JSONObject(request.body);
                JSONObject old = profiles.get(key);
                if (old != null) {
                    for (java.util.Iterator<String> names = old.keys(); names.hasNext(); ) {
                        String name = names.next();
                        if (!profile.has(name)) {
                            profile.put(name, old.get(name));
                        }
                    }
                }
                profiles.put(key, profile);
                return new JSONObject().put("resultCode", 0).put("resultMessage", "Success").put("result", profile);
            case "DELETE":
                if (profiles.remove(key) == null) {
                    return new JSONObject().put("resultCode", 40400).put("resultMessage", "No profile");
                }
                return new JSONObject().put("resultCode", 0).put("resultMessage", "Success");
            default:
                JSONObject stored = profiles.get(key);
                if (stored == null) {
                    return new JSONObject().put("resultCode", 40400).put("resultMessage", "No profile");
                }
                String fields = query(request, "fields");
                JSONObject result = stored;
                if (fields != null && !fields.isEmpty()) {
                    result = new JSONObject();
                    for (String field : fields.split(",")) {
                        if (stored.has(field)) {
                            result.put(field, stored.get(field));
                        }
                    }
                }
                return new JSONObject().put("resultCode", 0).put("resultMessage", "Success").put("result", result);
        }
    }

    // ---- stats: /stats/record/character/<id>; POST {statName, value}, GET ?q=statName=<name>

    private static JSONObject statsAnswer(StoveServer.Request request) throws Exception {
        Accounts.Account account = byOnlineToken(header(request, "authorization"));
        if (account == null) {
            return new JSONObject().put("resultCode", 90001).put("resultMessage", "Invalid online access token");
        }
        String characterId = request.path.substring("/stats/record/character/".length());
        Map<String, JSONObject> mine = stats.computeIfAbsent(characterId, id -> new ConcurrentHashMap<>());
        if ("POST".equals(request.method)) {
            JSONObject stat = new JSONObject(request.body);
            if (stat.optString("statName").isEmpty() || !stat.has("value")) {
                return new JSONObject().put("resultCode", 40000).put("resultMessage", "statName and value are needed");
            }
            JSONObject info = new JSONObject().put("statName", stat.getString("statName")).put("value", stat.get("value"))
                    .put("updatedDate", System.currentTimeMillis());
            mine.put(stat.getString("statName"), info);
            return new JSONObject().put("resultCode", 0).put("resultMessage", "Success").put("result", new JSONObject().put("info", info));
        }
        String q = query(request, "q");
        if (q != null && q.startsWith("statName=")) {
            JSONObject info = mine.get(q.substring("statName=".length()));
            if (info == null) {
                return new JSONObject().put("resultCode", 40400).put("resultMessage", "No such stat");
            }
            return new JSONObject().put("resultCode", 0).put("resultMessage", "Success").put("result", new JSONObject().put("info", info));
        }
        return new JSONObject().put("resultCode", 0).put("resultMessage", "Success").put("result", new JSONObject().put("stats", new JSONArray(mine.values())));
    }

    // ---- Facebook Graph: /me/friends?fields=&limit=&after=&access_token=, a page of the friends

    private static JSONObject graphFriends(StoveServer.Request request) throws Exception {
        JSONArray all = facebookFriends.get(String.valueOf(query(request, "access_token")));
        if (all == null) {
            return new JSONObject().put("error", new JSONObject().put("code", 190).put("message", "Invalid OAuth access token."));
        }
        int limit = query(request, "limit") == null ? 25 : Integer.parseInt(query(request, "limit"));
        int from = query(request, "after") == null ? 0 : Integer.parseInt(query(request, "after"));
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + limit); i++) {
            data.put(all.get(i));
        }
        // The cursors here are plain list indexes: "before" is the index of the page's first
        // friend and "after" is one past its last, so a call with after=25 and limit=25 returns
        // friends 25 to 49. Graph's own cursors are opaque strings that a client only passes back
        // unchanged.
        JSONObject paging = new JSONObject().put("cursors", new JSONObject().put("before", String.valueOf(from)).put("after", String.valueOf(from + data.length())));
        if (from + data.length() < all.length()) {
            paging.put("next", "https://graph.facebook.com/v3.1/me/friends?limit=" + limit + "&after=" + (from + data.length()));
        }
        return new JSONObject().put("data", data).put("paging", paging)
                .put("summary", new JSONObject().put("total_count", all.length()));
    }

    // ---- register (an email account for a guest), account link, character overwrite

    // Can this email and password join? A taken email is 10124.
    private static JSONObject validRegister(JSONObject body) throws Exception {
        String memberId = body.optString("member_id", "");
        if (memberId.isEmpty() || body.optString("password", "").isEmpty()) {
            return Routes.result(10101, "No member id or password");
        }
        if (Accounts.byMemberId(memberId) != null) {
            return Routes.result(10124, "The account already exists");
        }
        return Routes.ok();
    }

    // The guest (member_no) registers an email account: the email account is made and the guest's
    // characters move to it; the guest's tokens end.
    private static JSONObject register(JSONObject body) throws Exception {
        JSONObject valid = validRegister(body);
        if (valid.getInt("return_code") != 0) {
            return valid;
        }
        Accounts.Account guest = Accounts.byMemberNo(body.optLong("member_no", -1));
        if (guest == null || guest.accountType != 0) {
            return Routes.result(10103, "Not a guest account");
        }
        Accounts.Account account = Accounts.join(body.getString("member_id"), body.getString("password"), body.optInt("join_type", 1));
        moveCharacters(guest, account);
        Accounts.remove(guest);
        return Accounts.login(account, null);
    }

    private static void moveCharacters(Accounts.Account from, Accounts.Account to) throws Exception {
        for (int i = 0; i < from.characters.length(); i++) {
            to.characters.put(from.characters.get(i));
        }
        while (from.characters.length() > 0) {
            from.characters.remove(0);
        }
    }

    /** The characters of an account as the link and overwrite screens show them. */
    static JSONArray characterInfos(Accounts.Account account) throws Exception {
        JSONArray infos = new JSONArray();
        for (int i = 0; i < account.characters.length(); i++) {
            JSONObject character = account.characters.getJSONObject(i);
            infos.put(new JSONObject()
                    .put("nickname_no", character.optLong("nickname_no"))
                    .put("character_name", character.optString("nickname"))
                    .put("character_level", character.optString("level", ""))
                    .put("world_id", character.optString("world_id"))
                    .put("last_login_dt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US)
                            .format(new java.util.Date(character.optLong("upt_dt")))));
        }
        return infos;
    }

    // A guest (its refresh token) links to the account it logged in to (its access token).
    // check: link_type OLD when that account has no characters (it takes the guest's), NEW when
    // its characters would be deleted (delete_character_infos, overwrite_character_infos).
    // link: the guest's characters move to the account, the account's are deleted, the guest ends,
    // and the account gets new tokens.
    private static JSONObject linkAccount(JSONObject body, boolean check) throws Exception {
        Accounts.Account guest = Accounts.byRefreshToken(body.optString("refresh_token", null));
        Accounts.Account target = Accounts.byAccessToken(body.optString("access_token", null));
        if (guest == null || guest.accountType != 0) {
            return Routes.result(11235, "Invalid guest refresh token");
        }
        if (target == null) {
            return Routes.result(90001, "Invalid access token");
        }
        String linkType = target.characters.length() == 0 ? "OLD" : "NEW";
        if (check) {
            JSONObject answer = Routes.ok().put("link_type", linkType);
            if ("NEW".equals(linkType)) {
                answer.put("delete_character_infos", characterInfos(target))
                        .put("overwrite_character_infos", characterInfos(guest))
                        .put("alert_message", "The characters of " + target.memberId + " will be deleted and replaced by this game's.");
            }
            return answer;
        }
        if (!linkType.equalsIgnoreCase(body.optString("link_type"))) {
            return Routes.result(11301, "The link type changed; check again");
        }
        while (target.characters.length() > 0) {
            target.characters.remove(0);
        }
        moveCharacters(guest, target);
        Accounts.remove(guest);
        JSONObject answer = Accounts.login(target, null);
        return answer.put("game_access_token", "").put("game_first_play_yn", "N");
    }

    // The account a player loaded (target token) takes the character of the current session
    // (source token, source character) in place of its own (target character; 0: the one in the
    // same world). check: both accounts' characters (source_character_info_list,
    // target_character_info_list) and, when one would be overwritten, the warning to ask with.
    private static JSONObject overwrite(JSONObject body, boolean check) throws Exception {
        Accounts.Account source = Accounts.byAccessToken(body.optString("source_user_access_token", null));
        Accounts.Account target = Accounts.byAccessToken(body.optString("target_user_access_token", null));
        if (source == null || target == null) {
            return Routes.result(90001, "Invalid access token");
        }
        long sourceNo = body.optLong("source_character_no");
        JSONObject character = null;
        for (int i = 0; i < source.characters.length(); i++) {
            if (source.characters.getJSONObject(i).optLong("nickname_no") == sourceNo) {
                character = source.characters.getJSONObject(i);
            }
        }
        if (character == null) {
            return Routes.result(11001, "No such character of this member");
        }
        if (check) {
            JSONObject value = new JSONObject()
                    .put("source_character_info_list", new JSONArray(source.characters.toString()))
                    .put("target_character_info_list", new JSONArray(target.characters.toString()));
            if (target.characters.length() > 0) {
                value.put("alert_message", "The chosen character of " + target.memberId + " will be overwritten by "
                        + character.optString("nickname") + ".");
            }
            return Routes.ok().put("value", value);
        }
        long targetNo = body.optLong("target_character_no");
        String worldId = body.optString("world_id", character.optString("world_id"));
        for (int i = target.characters.length() - 1; i >= 0; i--) {
            JSONObject old = target.characters.getJSONObject(i);
            if (targetNo != 0 ? old.optLong("nickname_no") == targetNo : worldId.equals(old.optString("world_id"))) {
                target.characters.remove(i);
            }
        }
        for (int i = source.characters.length() - 1; i >= 0; i--) {
            if (source.characters.getJSONObject(i) == character) {
                source.characters.remove(i);
            }
        }
        target.characters.put(character);
        return Routes.ok().put("value", new JSONObject().put("overwrite_character_info", character));
    }
}
