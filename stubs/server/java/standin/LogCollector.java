// Part of the stand-in for the Stove servers: the event log collector. It takes the events the
// SDK's log posts (the config's LOG_HOST, http://log-collector.example/events, or the log's
// default host, http://log-host.example/collect), keeps them, and answers "result":200 for an
// event it can read (a JSON object naming its app and the type of its action), 400 otherwise.
// A test may set `failing` to make it answer an error instead.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Returns null for any other path so the caller can try its other routes, checks method, failure
 * flag, JSON, app_id and action info in that order, prefers custom_action_info, and never clears
 * the shared events list.
 */
public final class LogCollector {
    /** When set, every event is answered with an error (result 503) and not kept. */
    public static volatile boolean failing;

    /** The events the collector took, in the order they came. */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();

    static String answer(StoveServer.Request request) throws Exception {
        if (!request.path.equals("/events") && !request.path.equals("/collect")) {
            return null;
        }
        if (!"POST".equals(request.method)) {
            return result(405, "POST only");
        }
        if (failing) {
            return result(503, "collector unavailable");
        }
        JSONObject event;
        try {
            event = request.json();
        } catch (JSONException e) {
            return result(400, "not a JSON object");
        }
        if (event.optString("app_id").isEmpty()) {
            return result(400, "no app_id");
        }
        JSONObject action = event.optJSONObject("custom_action_info");
        if (action == null) {
            action = event.optJSONObject("action_info");
        }
        if (action == null || action.optString("action_type").isEmpty()) {
            return result(400, "no action_type");
        }
        events.add(event);
        return result(200, "ok");
    }

    private static String result(int code, String message) throws JSONException {
        return new JSONObject().put("result", code).put("message", message).toString();
    }
}
