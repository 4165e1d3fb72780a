// Part of the stand-in for the Stove servers: the community API, the friends host, player profiles and stats.
package standin;

final class Community {
    static String answer(StoveServer.Request request) throws Exception {
        return null;
    }
}
