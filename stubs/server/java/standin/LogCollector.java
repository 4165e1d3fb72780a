// Part of the stand-in for the Stove servers: the event log collector.
package standin;

final class LogCollector {
    static String answer(StoveServer.Request request) throws Exception {
        return null;
    }
}
