// Part of the stand-in for the Stove servers: the endpoints, answered from the server's state.
package standin;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

class Routes {
    static String answer(StoveServer.Request request) throws Exception {
        String path = request.path;
        // CDN: the server keeps the version-independent config only, so a versioned path is 404
        // and the app falls back to 0.0.0. On the T store the game is a market game of its own.
        if (path.startsWith("/sdkconfig/")) {
            if (!path.endsWith("/0.0.0/sdkconfig.json")) {
                return null;
            }
            String config = data("sdkconfig.json");
            return Billing.marketType().equals("SKT_T_STORE") ? config.replace("WBB_IND_GOOGLE_PLAY", "WBB_IND_SKT_T_STORE") : config;
        }
        switch (path) {
            case "/auth/v2/init":
                return ok()
                        .put("in_app_billing_key", Billing.billingKey())
                        .put("market_type", Billing.marketType())
                        .put("company_id", "stand-in")
                        .put("company_name", "Stand-in")
                        .put("company_image", "")
                        .put("sms_ad_policy_yn", "N")
                        .put("accept_overseas_transfer", "Y")
                        .put("game_start_type", "0")
                        .put("server_timestamp", String.valueOf(System.currentTimeMillis()))
                        .toString();
            default:
                for (Route route : ROUTES) {
                    String answer = route.answer(request);
                    if (answer != null) {
                        return answer;
                    }
                }
                return null;
        }
    }

    /**
     * The plain placeholder image (placeholder.png) for an image URL the server handed out: the
     * promotion's and the other games' images of webscreens.json, a character's uploaded image.
     * Null for any other request.
     */
    static byte[] image(StoveServer.Request request) throws IOException {
        String url = "https://" + request.host + request.path;
        if (webscreens == null) {
            webscreens = data("webscreens.json");   // read once: every request is checked here
        }
        if (!webscreens.contains("\"" + url + "\"") && !Community.characterImages.containsValue(url)) {
            return null;
        }
        try (InputStream in = Routes.class.getResourceAsStream("placeholder.png")) {
            return StoveServer.readAll(in);
        }
    }

    private static volatile String webscreens;

    interface Route {
        /** The answer to a request on one of its paths, or null when the path isn't its own. */
        String answer(StoveServer.Request request) throws Exception;
    }

    private static final Route[] ROUTES = {
            Accounts::answer, AccountOps::answer, Billing::answer, Settings::answer, Community::answer, LogCollector::answer,
    };

    static JSONObject ok() throws Exception {
        return result(0, "Success");
    }

    static JSONObject result(int code, String message) throws Exception {
        return new JSONObject().put("return_code", code).put("return_message", message);
    }

    static String data(String name) throws IOException {
        try (InputStream in = Routes.class.getResourceAsStream(name)) {
            return new String(StoveServer.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
