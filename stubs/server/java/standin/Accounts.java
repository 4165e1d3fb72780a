// Part of the stand-in for the Stove servers: the accounts, and the tokens issued to them; the
// sign-in endpoints (join, login, auto login, guest, terms, sleeping and leaving accounts). For the
// social logins it also answers the providers' user lookups (Facebook Graph me, Naver nid/me) with
// the user a test registered for the provider's access token (socialUser).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Accounts {
    /** How long an access token lives, in milliseconds (the SDK reads expires_in as ms). */
    static final long EXPIRES_IN = 3600000L;

    public static final class Account {
        public final long memberNo;
        public final String memberId;
        public String password;
        public final int accountType;
        public final long nicknameNo;
        /** The characters of this account, as character_info_list entries. */
        public final JSONArray characters = new JSONArray();
        /** What the next login answers besides the account (set by whoever drives the server). */
        public JSONObject notice;          // notice_info: notice_code 1 notice, else ban
        public JSONObject update;          // update_info: update_code 1 optional, 2 forced
        public String pwdPolicyYn = "Y";   // "N": the password must be changed
        public String firstPlayYn = "N";   // "Y": first play of the game, terms to agree
        public boolean sleeping;           // 11239 until woken
        public String withdrawalDt;        // withdrawal pending since (10172) until cancelled

        Account(long memberNo, String memberId, String password, int accountType) {
            this.memberNo = memberNo;
            this.memberId = memberId;
            this.password = password;
            this.accountType = accountType;
            this.nicknameNo = memberNo + 500000;
        }
    }

    private static final AtomicLong nextMemberNo = new AtomicLong(1000);
    static final Map<Long, Account> byNo = new ConcurrentHashMap<>();
    private static final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private static final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();

    /** A new account; null when the member id is taken. */
    public static synchronized Account join(String memberId, String password, int accountType) {
        if (memberId != null && byMemberId(memberId) != null) {
            return null;
        }
        Account account = new Account(nextMemberNo.getAndIncrement(), memberId, password, accountType);
        byNo.put(account.memberNo, account);
        return account;
    }

    public static Account byMemberId(String memberId) {
        for (Account account : byNo.values()) {
            if (memberId != null && memberId.equalsIgnoreCase(account.memberId)) {
                return account;
            }
        }
        return null;
    }

    public static Account byMemberNo(long memberNo) {
        return byNo.get(memberNo);
    }

    public static String issueAccessToken(Account account) {
        String token = UUID.randomUUID().toString();
        // The token stays valid until expireAccessToken, expireTokensOf or remove drops it; the
        // EXPIRES_IN sent with it is only reported and never enforced here, while the real service
        // stops accepting an access token once it runs out.
        accessTokens.put(token, account.memberNo);
        return token;
    }

    public static String issueRefreshToken(Account account) {
        String token = UUID.randomUUID().toString();
        refreshTokens.put(token, account.memberNo);
        return token;
    }

    /** The account a valid access token was issued to, or null. */
    public static Account byAccessToken(String token) {
        Long memberNo = token == null ? null : accessTokens.get(token);
        return memberNo == null ? null : byNo.get(memberNo);
    }

    /** The account whose valid access token the request carries (header Authorization), or null. */
    public static Account byRequest(StoveServer.Request request) {
        return byAccessToken(request.headers == null ? null : request.headers.get("Authorization") == null
                ? null : request.headers.get("Authorization").get(0));
    }

    public static Account byRefreshToken(String token) {
        Long memberNo = token == null ? null : refreshTokens.get(token);
        return memberNo == null ? null : byNo.get(memberNo);
    }

    public static void expireAccessToken(String token) {
        accessTokens.remove(token);
    }

    public static void expireRefreshToken(String token) {
        refreshTokens.remove(token);
    }

    /** Ends every session of the account (a password change with logout_type ALL). */
    static void expireTokensOf(Account account) {
        accessTokens.values().removeIf(no -> no == account.memberNo);
        refreshTokens.values().removeIf(no -> no == account.memberNo);
    }

    static void remove(Account account) {
        byNo.remove(account.memberNo);
        accessTokens.values().removeIf(no -> no == account.memberNo);
        refreshTokens.values().removeIf(no -> no == account.memberNo);
    }

    /** account_info as the SDK reads it (AccountInfo). */
    static JSONObject accountInfo(Account account, String refreshToken) throws Exception {
        return new JSONObject()
                .put("account_type", account.accountType)
                .put("member_no", account.memberNo)
                .put("member_id", account.memberId == null ? "" : account.memberId)
                .put("account_nickname", account.memberId == null ? "Guest" + account.memberNo : account.memberId)
                .put("nickname_no", account.nicknameNo)
                .put("profile_img_url", "")
                .put("game_access_token", "")
                .put("email", account.accountType == 1 || account.accountType == 10 ? account.memberId : "")
                .put("email_verify_yn", "N")
                .put("refresh_token", refreshToken)
                .put("pwd_policy_yn", account.pwdPolicyYn)
                .put("game_first_play_yn", account.firstPlayYn);
    }

    /**
     * The answer to a login of this account (join, login, auto login, app login): the account's
     * state decides sleeping (11239), withdrawal pending (10172), or success with new tokens and
     * the notice/update the account carries.
     */
    static JSONObject login(Account account, String refreshToken) throws Exception {
        if (refreshToken == null) {
            refreshToken = issueRefreshToken(account);
        }
        String accessToken = issueAccessToken(account);
        JSONObject answer;
        if (account.sleeping) {
            answer = Routes.result(11239, "Sleeping account");
        } else if (account.withdrawalDt != null) {
            answer = Routes.result(10172, "Withdrawal pending").put("withdrawal_dt", account.withdrawalDt);
        } else {
            answer = Routes.ok();
        }
        answer.put("account_info", accountInfo(account, refreshToken))
                .put("access_token", accessToken)
                .put("expires_in", EXPIRES_IN)
                .put("refresh_token", refreshToken)
                .put("character_info_list", new JSONArray(account.characters.toString()))
                .put("parent_no", 0);
        if (account.notice != null) {
            answer.put("notice_info", account.notice);
        }
        if (account.update != null) {
            answer.put("update_info", account.update);
        }
        return answer;
    }

    /** The terms_view_type the terms are answered with: "S" (simple screen) as terms.json says; a test may set another. */
    public static volatile String termsViewType = "S";

    static String answer(StoveServer.Request request) throws Exception {
        if (request.path.startsWith("/member/v3/get_terms/")) {
            // the terms to agree to (/<regist type>/<game version>/<language>)
            return new JSONObject(Routes.data("terms.json")).put("terms_view_type", termsViewType)
                    .put("return_code", 0).put("return_message", "Success").toString();
        }
        switch (request.path) {
            case "/auth/v3/member":
                return joinAnswer(request.json()).toString();
            case "/auth/v3/login":
                return loginAnswer(request.json()).toString();
            case "/auth/v3/autologin":
                return autoLoginAnswer(request.json()).toString();
            case "/auth/v2/valid_account":
                return validAccountAnswer(request.json()).toString();
            case "/member/v3/set_terms":
                return setTermsAnswer(request).toString();
            case "/auth/v3/check_use_game":
                return checkUseGameAnswer(request.json()).toString();
            case "/auth/v3/fragment_complete":
                return fragmentCompleteAnswer(request.json()).toString();
            case "/auth/v2/wakeup":
                return wakeupAnswer(request).toString();
            case "/member/v2/unregister/cancel":
                return unregisterCancelAnswer(request).toString();
            case "/v3.1/me":
            case "/v3.1/me/ids_for_business":
            case "/v1/nid/me":
                return socialAnswer(request);
            default:
                return null;
        }
    }

    // join (email, social, guest): a member id taken is 10124
    private static JSONObject joinAnswer(JSONObject body) throws Exception {
        int joinType = body.optInt("join_type", 1);
        String memberId = joinType == 0 ? null : body.optString("member_id", "");
        if (joinType != 0 && memberId.isEmpty()) {
            return Routes.result(10101, "No member id");
        }
        Account account = join(memberId, body.optString("password", ""), joinType);
        if (account == null) {
            return Routes.result(10124, "The account already exists");
        }
        return login(account, null);
    }

    // login by member id and password: no such account or a wrong password is 10102
    private static JSONObject loginAnswer(JSONObject body) throws Exception {
        Account account = byMemberId(body.optString("member_id", ""));
        if (account == null || !account.password.equals(body.optString("password", ""))) {
            return Routes.result(10102, "Check the account or password");
        }
        return login(account, null);
    }

    // auto login by a refresh token the server issued: none, or an unknown one, is 11235
    private static JSONObject autoLoginAnswer(JSONObject body) throws Exception {
        String refreshToken = body.optString("refresh_token", "");
        Account account = byRefreshToken(refreshToken);
        if (account == null) {
            return Routes.result(11235, "Invalid refresh token");
        }
        return login(account, refreshToken);
    }

    // is this email free to join?
    private static JSONObject validAccountAnswer(JSONObject body) throws Exception {
        boolean exists = byMemberId(body.optString("member_id", "")) != null;
        return Routes.ok()
                .put("account_exist", exists ? "Y" : "N")
                .put("account_create_possible", exists ? "N" : "Y");
    }

    // the terms agreed by the logged-in account: its first play is past
    private static JSONObject setTermsAnswer(StoveServer.Request request) throws Exception {
        Account account = byRequest(request);
        if (account == null) {
            return Routes.result(90001, "Invalid access token");
        }
        JSONArray required = new JSONObject(Routes.data("terms.json")).getJSONArray("terms_info_list");
        JSONArray agreed = request.json().optJSONArray("terms_list");
        for (int i = 0; i < required.length(); i++) {
            if (!"Y".equals(required.getJSONObject(i).optString("require_yn"))) {
                continue;
            }
            boolean found = false;
            for (int j = 0; agreed != null && j < agreed.length(); j++) {
                JSONObject term = agreed.getJSONObject(j);
                found |= term.optLong("term_seq") == required.getJSONObject(i).getLong("term_seq")
                        && "Y".equals(term.optString("agreement_yn"));
            }
            if (!found) {
                return Routes.result(10901, "The required terms must be agreed");
            }
        }
        account.firstPlayYn = "N";
        return Routes.ok();
    }

    // is this guest token still an account that plays the game?
    private static JSONObject checkUseGameAnswer(JSONObject body) throws Exception {
        Account account = byRefreshToken(body.optString("refresh_token", ""));
        return Routes.ok().put("context", new JSONObject().put("game_use_yn", account != null ? "Y" : "N"));
    }

    // the guest's data is complete; the device keeps its guest token
    private static JSONObject fragmentCompleteAnswer(JSONObject body) throws Exception {
        if (byRefreshToken(body.optString("refresh_token", "")) == null) {
            return Routes.result(11235, "Invalid refresh token");
        }
        return Routes.ok().put("context", new JSONObject().put("refresh_token_delete_yn", "N"));
    }

    // wakes a sleeping account, the one whose access token its login was given
    private static JSONObject wakeupAnswer(StoveServer.Request request) throws Exception {
        Account account = byRequest(request);
        if (account == null) {
            return Routes.result(90001, "Invalid access token");
        }
        account.sleeping = false;
        return Routes.ok();
    }

    // cancels a pending withdrawal, of the account whose access token its login was given
    private static JSONObject unregisterCancelAnswer(StoveServer.Request request) throws Exception {
        Account account = byRequest(request);
        if (account == null) {
            return Routes.result(90001, "Invalid access token");
        }
        account.withdrawalDt = null;
        return Routes.ok();
    }

    // The social providers' user APIs (Facebook Graph, Naver me): the user a test registered for
    // the access token the provider's login gave.
    private static final Map<String, JSONObject> socialUsers = new ConcurrentHashMap<>();

    /** Registers the user a social provider's access token stands for (id, name, email). */
    public static void socialUser(String accessToken, String id, String name, String email) throws Exception {
        socialUsers.put(accessToken, new JSONObject().put("id", id).put("name", name).put("email", email));
    }

    private static String socialAnswer(StoveServer.Request request) throws Exception {
        String token = null;
        if (request.path.startsWith("/v1/")) {
            List<String> authorization = request.headers.get("Authorization");
            token = authorization == null ? null : authorization.get(0).replaceFirst("^Bearer ", "");
        } else if (request.query != null) {
            for (String pair : request.query.split("&")) {
                if (pair.startsWith("access_token=")) {
                    // For Graph calls only the access_token query parameter is read; Graph also
                    // accepts the token in an Authorization header, which here leaves token null
                    // and gives error 190.
                    token = java.net.URLDecoder.decode(pair.substring("access_token=".length()), "UTF-8");
                }
            }
        }
        JSONObject user = token == null ? null : socialUsers.get(token);
        if (user == null && request.path.startsWith("/v3.1/")) {
            return new JSONObject().put("error", new JSONObject().put("code", 190).put("message", "Invalid OAuth access token.")).toString();
        }
        switch (request.path) {
            case "/v1/nid/me":
                return user == null
                        ? new JSONObject().put("resultcode", "024").put("message", "Authentication failed").toString()
                        : new JSONObject().put("resultcode", "00").put("message", "success").put("response", user).toString();
            case "/v3.1/me/ids_for_business":
                return new JSONObject().put("data", new JSONArray()
                        .put(new JSONObject().put("id", user.getString("id")).put("app", new JSONObject().put("id", "stand-in-app")))).toString();
            default:
                // Id, name and email every time, whatever a fields parameter asks for; Graph
                // returns only the fields requested, id and name when none are.
                return user.toString();
        }
    }
}
