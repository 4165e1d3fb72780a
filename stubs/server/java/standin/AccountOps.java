// Part of the stand-in for the Stove servers: the account jobs after a login (character, heartbeat, tokens, logout, unregister, passwords, email, member info).
package standin;

final class AccountOps {
    static String answer(StoveServer.Request request) throws Exception {
        return null;
    }
}
