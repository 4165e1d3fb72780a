// Part of the stand-in for the Stove servers: settings and web screens: push settings, resources, popups, cross promotion, links, GDS.
package standin;

final class Settings {
    static String answer(StoveServer.Request request) throws Exception {
        return null;
    }
}
