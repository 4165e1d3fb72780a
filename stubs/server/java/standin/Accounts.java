// Part of the stand-in for the Stove servers: the accounts, and the tokens issued to them; the
// sign-in endpoints (join, login, auto login, guest, social, app login).
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Accounts {
    static final class Account {
        final long memberNo;
        final String memberId;
        String password;
        final int accountType;

        Account(long memberNo, String memberId, String password, int accountType) {
            this.memberNo = memberNo;
            this.memberId = memberId;
            this.password = password;
            this.accountType = accountType;
        }
    }

    private static final AtomicLong nextMemberNo = new AtomicLong(1000);
    static final Map<Long, Account> byNo = new ConcurrentHashMap<>();
    private static final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private static final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();

    /** A new account; null when the member id is taken. */
    static synchronized Account join(String memberId, String password, int accountType) {
        if (memberId != null && byMemberId(memberId) != null) {
            return null;
        }
        Account account = new Account(nextMemberNo.getAndIncrement(), memberId, password, accountType);
        byNo.put(account.memberNo, account);
        return account;
    }

    static Account byMemberId(String memberId) {
        for (Account account : byNo.values()) {
            if (memberId.equals(account.memberId)) {
                return account;
            }
        }
        return null;
    }

    static String issueAccessToken(Account account) {
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, account.memberNo);
        return token;
    }

    static String issueRefreshToken(Account account) {
        String token = UUID.randomUUID().toString();
        refreshTokens.put(token, account.memberNo);
        return token;
    }

    /** The account a valid access token was issued to, or null. */
    static Account byAccessToken(String token) {
        Long memberNo = token == null ? null : accessTokens.get(token);
        return memberNo == null ? null : byNo.get(memberNo);
    }

    static Account byRefreshToken(String token) {
        Long memberNo = token == null ? null : refreshTokens.get(token);
        return memberNo == null ? null : byNo.get(memberNo);
    }

    static void expireAccessToken(String token) {
        accessTokens.remove(token);
    }

    static void remove(Account account) {
        byNo.remove(account.memberNo);
        accessTokens.values().removeIf(no -> no == account.memberNo);
        refreshTokens.values().removeIf(no -> no == account.memberNo);
    }

    static String answer(StoveServer.Request request) throws Exception {
        return null;
    }
}
