// Part of the stand-in for the Stove servers: the account jobs after a login (character, heartbeat, tokens, logout, unregister, passwords, email, member info).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountOps {
    /** How long a verification mail stays valid, in milliseconds. */
    static final long MAIL_VALID_FOR = 24 * 3600000L;

    /** The character each member last set (valid_character), by member number. */
    static final Map<Long, JSONObject> currentCharacter = new ConcurrentHashMap<>();
    /** The game access tokens issued, to their member number. */
    static final Map<String, Long> gameAccessTokens = new ConcurrentHashMap<>();
    /** The address a verification mail was last sent to, and when, by member number. */
    static final Map<Long, Object[]> verificationMails = new ConcurrentHashMap<>();
    /** The password-reset mails sent, to their address. */
    public static final Map<String, Integer> resetMails = new ConcurrentHashMap<>();

    /**
     * The game's own server made a character for this member: it becomes one of the account's
     * characters (character_info_list), which valid_character accepts.
     */
    public static void addCharacter(long memberNo, long characterNo, String name, String worldId, String gameId) throws Exception {
        Accounts.Account account = Accounts.byMemberNo(memberNo);
        long now = System.currentTimeMillis();
        account.characters.put(new JSONObject()
                .put("nickname_no", characterNo)
                .put("nickname", name)
                .put("world_id", worldId)
                .put("game_id", gameId)
                .put("channel_id", "")
                .put("profile_img_url", "")
                .put("reg_dt", now)
                .put("upt_dt", now));
    }

    static String answer(StoveServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/member/v2/setting/certified_email/member_no/")) {
            return withAccount(request, account -> certifiedEmail(account, path.substring(path.lastIndexOf('/') + 1)));
        }
        if (path.matches("/auth/v2/member/\\d+/email")) {
            return withAccount(request, account -> sendVerificationMail(account, request.json()));
        }
        switch (path) {
            case "/auth/v2/valid_character":
                return withAccount(request, account -> validCharacter(account, request.json()));
            case "/auth/v3/heartbeat":
                return withAccount(request, account -> heartbeat(account, request));
            case "/auth/v2/refresh_accesstoken":
                return refreshAccessToken(request.json()).toString();
            case "/auth/v2/game_access_token":
                return withAccount(request, account -> {
                    String token = UUID.randomUUID().toString();
                    gameAccessTokens.put(token, account.memberNo);
                    return Routes.ok().put("game_access_token", token);
                });
            case "/auth/v2/logout":
                return withAccount(request, account -> {
                    Accounts.expireAccessToken(token(request));
                    currentCharacter.remove(account.memberNo);
                    return Routes.ok();
                });
            case "/member/v2/unregister":
                return withAccount(request, account -> {
                    if (request.json().optLong("member_no") != account.memberNo) {
                        return Routes.result(11001, "The member number is not the signed-in member's");
                    }
                    Accounts.remove(account);
                    currentCharacter.remove(account.memberNo);
                    return Routes.ok();
                });
            case "/member/v2/check_password":
                return withAccount(request, account -> {
                    JSONObject body = request.json();
                    if (body.optLong("member_no") != account.memberNo) {
                        return Routes.result(11001, "The member number is not the signed-in member's");
                    }
                    return body.optString("password").equals(account.password)
                            ? Routes.ok() : Routes.result(10101, "The password does not match");
                });
            case "/member/v1.0/password":
                return withAccount(request, account -> setPassword(account, request.json()));
            case "/auth/v2/member/password":
                return findPassword(request.json()).toString();
            case "/member/v3/info":
                return withAccount(request, account -> memberInfo(request.json()));
            default:
                return null;
        }
    }

    interface Job {
        JSONObject answer(Accounts.Account account) throws Exception;
    }

    static String token(StoveServer.Request request) {
        return request.headers.get("Authorization") == null ? null : request.headers.get("Authorization").get(0);
    }

    // Every job here needs the access token the server issued; an unknown or expired one is 90001.
    static String withAccount(StoveServer.Request request, Job job) throws Exception {
        Accounts.Account account = Accounts.byRequest(request);
        if (account == null) {
            return Routes.result(90001, "Invalid access token").toString();
        }
        return job.answer(account).toString();
    }

    // A character this member has in the game (character_info_list); another is 11001.
    static JSONObject validCharacter(Accounts.Account account, JSONObject body) throws Exception {
        long characterNo = body.optLong("character_no");
        for (int i = 0; i < account.characters.length(); i++) {
            JSONObject character = account.characters.getJSONObject(i);
            if (character.optLong("nickname_no") == characterNo) {
                currentCharacter.put(account.memberNo, character);
                return Routes.ok()
                        .put("character_no", characterNo)
                        .put("character_name", character.optString("nickname"))
                        .put("world_id", character.optString("world_id"));
            }
        }
        // a character of the game (characters.json) that no member plays yet becomes this member's
        JSONArray game = new JSONArray(Routes.data("characters.json"));
        for (int i = 0; i < game.length(); i++) {
            JSONObject character = game.getJSONObject(i);
            if (character.optLong("nickname_no") == characterNo && ownerOf(characterNo) == null) {
                addCharacter(account.memberNo, characterNo, character.optString("nickname"), character.optString("world_id"),
                        new JSONObject(Routes.data("sdkconfig.json")).getJSONObject("GAME_INFO").getString("STOVE_GAME_ID"));
                return validCharacter(account, body);
            }
        }
        return Routes.result(11001, "No such character of this member");
    }

    static Accounts.Account ownerOf(long characterNo) {
        for (Accounts.Account account : Accounts.byNo.values()) {
            for (int i = 0; i < account.characters.length(); i++) {
                if (account.characters.optJSONObject(i).optLong("nickname_no") == characterNo) {
                    return account;
                }
            }
        }
        return null;
    }

    // The session goes on: the token stays, and the notice or update the account carries is told.
    static JSONObject heartbeat(Accounts.Account account, StoveServer.Request request) throws Exception {
        JSONObject answer = Routes.ok()
                .put("server_timestamp", String.valueOf(System.currentTimeMillis()))
                .put("access_token", token(request));
        if (account.notice != null) {
            answer.put("notice_info", account.notice);
        }
        if (account.update != null) {
            answer.put("update_info", account.update);
        }
        return answer;
    }

    // A new access token for a refresh token the server issued; an unknown one is 11235.
    static JSONObject refreshAccessToken(JSONObject body) throws Exception {
        String refreshToken = body.optString("refresh_token", "");
        Accounts.Account account = Accounts.byRefreshToken(refreshToken);
        if (account == null) {
            return Routes.result(11235, "Invalid refresh token");
        }
        return Routes.ok()
                .put("access_token", Accounts.issueAccessToken(account))
                .put("expires_in", Accounts.EXPIRES_IN)
                .put("refresh_token", refreshToken)
                .put("account_info", Accounts.accountInfo(account, refreshToken));
    }

    // The new password (a password change the server demanded is done); logout_type ALL ends
    // every other session: new tokens in value.
    static JSONObject setPassword(Accounts.Account account, JSONObject body) throws Exception {
        if (body.optLong("member_no") != account.memberNo) {
            return Routes.result(11001, "The member number is not the signed-in member's");
        }
        String password = body.optString("password", "");
        if (password.isEmpty()) {
            return Routes.result(11001, "No password");
        }
        account.password = password;
        account.pwdPolicyYn = "Y";
        JSONObject value = new JSONObject();
        if ("ALL".equals(body.optString("logout_type"))) {
            Accounts.expireTokensOf(account);
            String refreshToken = Accounts.issueRefreshToken(account);
            value.put("access_token", Accounts.issueAccessToken(account))
                    .put("refresh_token", refreshToken)
                    .put("expires_in", Accounts.EXPIRES_IN);
        }
        String gameToken = UUID.randomUUID().toString();
        gameAccessTokens.put(gameToken, account.memberNo);
        value.put("game_access_token", gameToken);
        return Routes.ok().put("value", value);
    }

    // A reset mail goes to a member's address; an address no member has is 10102.
    static JSONObject findPassword(JSONObject body) throws Exception {
        String email = body.optString("email", "");
        if (Accounts.byMemberId(email) == null) {
            return Routes.result(10102, "No member has this email");
        }
        // Only counts the request under the lower-cased address, so two requests for A@x and a@x
        // give 2 under a@x; no mail is sent, where the real service sends one.
        resetMails.merge(email.toLowerCase(), 1, Integer::sum);
        return Routes.ok();
    }

    // A verification mail to the given address; another member's address is 10140.
    static JSONObject sendVerificationMail(Accounts.Account account, JSONObject body) throws Exception {
        String email = body.optString("email", "");
        if (body.optLong("member_no") != account.memberNo || email.isEmpty()) {
            return Routes.result(11001, "Wrong member number or email");
        }
        Accounts.Account owner = Accounts.byMemberId(email);
        if (owner != null && owner.memberNo != account.memberNo) {
            return Routes.result(10140, "The email is another member's");
        }
        // Records the address and the time, which certifiedEmail turns into expires_in; no mail
        // goes out, where the real service sends one.
        verificationMails.put(account.memberNo, new Object[]{email, System.currentTimeMillis()});
        return Routes.ok();
    }

    // The member's email and whether it is certified (nobody has followed a mail's link here).
    static JSONObject certifiedEmail(Accounts.Account account, String memberNo) throws Exception {
        if (!String.valueOf(account.memberNo).equals(memberNo)) {
            return Routes.result(11001, "The member number is not the signed-in member's");
        }
        Object[] mail = verificationMails.get(account.memberNo);
        String email = mail != null ? (String) mail[0] : account.memberId == null ? "" : account.memberId;
        long left = mail == null ? 0 : (Long) mail[1] + MAIL_VALID_FOR - System.currentTimeMillis();
        return Routes.ok()
                .put("certified_email", false)
                .put("email", email)
                .put("expires_in", Math.max(left, 0))
                .put("valid_date", left > 0);
    }

    // Members by member_no, member_id or nickname_no; their current character's number and name.
    static JSONObject memberInfo(JSONObject body) throws Exception {
        String type = body.optString("type");
        JSONArray values = body.optJSONArray("value");
        if (values == null || !(type.equals("member_no") || type.equals("member_id") || type.equals("nickname_no"))) {
            return Routes.result(11001, "Unknown search type");
        }
        JSONArray found = new JSONArray();
        for (int i = 0; i < values.length(); i++) {
            String value = values.optString(i);
            for (Accounts.Account account : Accounts.byNo.values()) {
                JSONObject character = currentCharacter.get(account.memberNo);
                long nicknameNo = character != null ? character.optLong("nickname_no") : account.nicknameNo;
                boolean match = type.equals("member_no") ? value.equals(String.valueOf(account.memberNo))
                        : type.equals("member_id") ? value.equalsIgnoreCase(account.memberId)
                        : value.equals(String.valueOf(nicknameNo));
                if (match) {
                    found.put(new JSONObject()
                            .put("member_no", account.memberNo)
                            .put("member_id", account.memberId == null ? "" : account.memberId)
                            .put("nickname_no", nicknameNo)
                            .put("nickname", character != null ? character.optString("nickname") : ""));
                }
            }
        }
        return Routes.ok().put("account_infos", found);
    }
}
