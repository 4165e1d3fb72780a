/*
 * Exercises the event log through the plugin's static entry points and the StoveServer and
 * LogCollector test servers. Actions are built with the fields the sender adds, written to
 * SharedPreferences stores, and posted. On success they are removed, and on failure they are moved
 * between two remainder stores and retried. @Before simulates a new process by nulling the log's
 * singletons and starting the app, and `since` marks where this test's server requests begin so
 * earlier tests' posts are ignored. await idles the main looper and polls until a condition holds
 * or 20 seconds pass.
 */
package com.fenvozo.stovelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.caltabex.astove.wbb.AppDriver;
import com.caltabex.astove.wbb.MainActivity;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.service.HeartbeatService;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.LogCollector;
import standin.PlayStore;
import standin.StoveServer;

/** The event log's jobs: events built, stored, posted to the stand-in collector, retried. */
@RunWith(RobolectricTestRunner.class)
public class StoveLogTest {
    /**
     * These are the SharedPreferences file names the log uses: one for new events, and two
     * remainder stores that the manager alternates between.
     */
    private static final String EVENT_STORE = "Stove_Event_Collector_Event";
    private static final String[] REMAINDER_STORES = {"Stove_Event_Collector_Remainder", "Stove_Event_Collector_Next_Remainder"};

    private final AppDriver driver = new AppDriver();
    private Application app;
    private int since;

    @Before
    public void newProcess() throws Exception {
        // The log's singletons keep the context they were made with; a new process makes them on
        // this test's application.
        setStatic(StoveLogBridge.class, "instance", null);
        setStatic(StoveLogBridge.class, "stoveLogInstance", null);
        setStatic(StoveLog.class, "instance", null);
        LogCollector.failing = false;
        // The mark is taken before driver.start, so requests made during this test's start are
        // included in posted().
        since = StoveServer.requests.size();
        driver.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void collectorUp() {
        // The collector is switched back to accepting after every test, even a failed one, so
        // later tests' posts aren't refused.
        LogCollector.failing = false;
    }

    @Test
    public void gameCustomActionIsBuiltStoredSentAndRemovedOnResult200() throws Exception {
        initialize();
        // The nanoTime suffix makes the action type unique, so posts or stored leftovers from
        // earlier tests can't match it.
        String type = "stage_clear_" + System.nanoTime();
        // the event store's writes, seen as Android reports them on the main thread
        SharedPreferences store = app.getSharedPreferences(EVENT_STORE, Context.MODE_PRIVATE);
        List<String> written = new ArrayList<>();
        // Each write's key is recorded. The check below parses these keys as millisecond
        // timestamps.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> written.add(key);
        store.registerOnSharedPreferenceChangeListener(listener);
        // The configured host sends the post to /collect on log-host.example rather than the
        // default path, and the source type becomes "game".
        StoveSDKPluginActivity.setLogSettings("{\"host\":\"http://log-host.example/collect\",\"logSourceType\":\"game\"}");
        long before = System.currentTimeMillis();
        assertTrue(StoveSDKPluginActivity.sendAction("{\"action_type\":\"" + type + "\",\"action_category1\":\"stage\","
                + "\"action_simple_value\":\"3\",\"action_param\":{\"stage\":3}}", "{\"level\":\"12\"}", -1));
        long after = System.currentTimeMillis();

        JSONObject event = awaitPosted(type, 1).get(0);
        StoveServer.Request post = StoveServer.last("/collect");
        assertEquals("log-host.example", post.host);
        assertEquals("application/json", post.headers.get("Content-Type").get(0));
        assertEquals(type, actionType(post.json()));
        JSONObject action = event.getJSONObject("custom_action_info");
        assertEquals("stage", action.getString("action_category1"));
        assertEquals("3", action.getString("action_simple_value"));
        assertEquals(3, action.getJSONObject("action_param").getInt("stage"));
        // The action was given only as custom, so no standard action_info may appear.
        assertFalse(event.has("action_info"));
        assertEquals("12", event.getJSONObject("character_info").getString("level"));
        assertEquals("game", event.getString("log_source_type"));
        // the fields the sender adds
        assertEquals("WBB_IND", event.getString("app_id"));
        assertEquals("WBB_IND_GOOGLE_PLAY", event.getString("market_game_id"));
        assertEquals("live", event.getString("environment"));
        assertEquals("1.0.2.0", event.getString("log_sdk_version"));
        assertEquals("1.9.7.6", event.getString("mobile_sdk_version"));
        assertEquals("android", event.getString("device_os_name"));
        assertEquals("android", event.getJSONObject("id_engine").getString("os_name"));
        // send option -1: written to the event store under its time, and "result":200 removes it
        assertTrue(await(() -> written.stream().anyMatch(key -> Long.parseLong(key) >= before && Long.parseLong(key) <= after)));
        // Removal is checked in both the event store and the remainder stores, so the event is
        // gone everywhere.
        assertTrue(await(() -> !stored(EVENT_STORE, type) && !stored(REMAINDER_STORES, type)));
        store.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Test
    public void sdkSessionEventsInitializeLoginSetCharacterPauseLogout() throws Exception {
        // Clearing the initialized flag makes invoke(0) run a full initialize, which logs the
        // initialize event checked below.
        Stove.setInitialize(false);
        assertEquals(0, driver.invoke(0, null).getInt("return_code"));
        JSONObject initialize = awaitPosted("initialize", 1).get(0);
        assertEquals("sdk", initialize.getString("log_source_type"));
        // the first event of a first run says so
        assertEquals("0", initialize.getString("is_first_execute"));

        // auto login, then the game sets its character
        JSONObject character = driver.loginWithCharacter();
        assertEquals(0, character.getInt("return_code"));
        JSONObject loginEvent = awaitPosted("login", 1).get(0);
        assertEquals(String.valueOf(Stove.getMemberNo()), loginEvent.getString("member_no"));
        assertEquals("email", loginEvent.getString("oauth_type"));
        assertEquals("1", loginEvent.getString("is_first_execute"));
        JSONObject param = loginEvent.getJSONObject("action_info").getJSONObject("action_param");
        assertEquals("auto", param.getString("login_type"));
        assertEquals(Stove.getMemberNo(), param.getJSONObject("server_response").getJSONObject("login_info").getLong("member_no"));
        JSONObject setCharacter = awaitPosted("set_character", 1).get(0);
        assertEquals("stove_mobile_sdk", setCharacter.getString("event_tag"));
        assertEquals(character.getLong("character_no"), setCharacter.getJSONObject("character_info").getLong("character_no"));

        // the game's activity goes to the background while logged in
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        driver.settle();
        assertEquals(String.valueOf(Stove.getMemberNo()), awaitPosted("deactivate", 1).get(0).getString("member_no"));

        assertEquals(0, driver.invoke(2, null).getInt("return_code"));
        assertEquals("sdk", awaitPosted("logout", 1).get(0).getString("log_source_type"));
    }

    @Test
    public void sdkEventsHeartbeatPurchaseAndGuestJoin() throws Exception {
        // a heartbeat service bound in an earlier test belongs to an application that is gone
        StoveServiceUtil.getInstance().destroyHeartbeatService(app);
        // setting the character binds the heartbeat service; its second tick calls the server,
        // then logs the heartbeat
        driver.loginWithCharacter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartbeatService.HEART_BEAT_TIME));
        driver.settle();
        assertNotNull(StoveServer.last("/auth/v3/heartbeat"));
        assertEquals(String.valueOf(Stove.getMemberNo()), awaitPosted("heartbeat", 1).get(0).getString("member_no"));

        // a Google Play purchase the player paid logs what was bought
        PlayStore.payNextPurchase();
        UnityPlayer.messages.clear();
        StoveSDKPluginActivity.invoke(5, "{\"item_id\":\"wbb_gem_100\",\"payload\":\"log-1\"}");
        driver.settle();
        JSONObject paid = driver.nextResult();
        assertEquals(0, paid.getInt("return_code"));
        JSONObject purchase = awaitPosted("purchase", 1).get(0).getJSONObject("action_info").getJSONObject("action_param");
        assertEquals("buy", purchase.getString("purchase_type"));
        assertEquals("wbb_gem_100", purchase.getString("item_id"));
        assertEquals("google", purchase.getJSONObject("extra").getString("market"));
        // The logged order id must match the one returned to the game.
        assertEquals(paid.getString("order_id"), purchase.getJSONObject("extra").getString("order_id"));

        // logged out, a guest joins through the terms screen: the server's answer is the join's log
        Stove.logout(app);
        // With the login type reset and the guest token removed, command 16 goes through the terms
        // screen, where btn_finish is tapped.
        StoveShare.setLoginType(app, -1);
        StoveShare.removeGuestRefreshToken(app);
        UnityPlayer.messages.clear();
        StoveSDKPluginActivity.invoke(16, null);
        driver.settle();
        driver.tap("btn_finish");
        JSONObject guest = driver.nextResult();
        assertEquals(0, guest.getInt("return_code"));
        JSONObject response = awaitPosted("register", 1).get(0).getJSONObject("action_info").getJSONObject("action_param")
                .getJSONObject("server_response");
        assertEquals(0, response.getInt("return_code"));
        assertEquals(guest.getJSONObject("login_info").getLong("member_no"), response.getJSONObject("account_info").getLong("member_no"));
    }

    @Test
    public void failedPostStaysStoredAndIsSentInALaterRound() throws Exception {
        initialize();
        String type = "retry_" + System.nanoTime();
        // The collector refuses posts from this point, so the action below fails and is kept.
        LogCollector.failing = true;
        assertTrue(StoveSDKPluginActivity.sendAction("{\"action_type\":\"" + type + "\"}", null, -1));
        // sent, refused, moved to the remainder store, retried in the same round, refused again:
        // kept for the next round in the other store, which the manager swaps in as its remainder
        awaitPosted(type, 2);
        assertTrue(await(() -> stored(REMAINDER_STORES[1], type) && !stored(REMAINDER_STORES[0], type) && !stored(EVENT_STORE, type)));
        // LogCollector.events holds only the events it accepted, so refused posts never appear in
        // it.
        assertFalse(LogCollector.events.stream().anyMatch(e -> type.equals(actionType(e))));

        LogCollector.failing = false;
        String next = "next_" + System.nanoTime();
        // A new send with option 0 starts another round, and the kept event goes out with it as
        // its third post.
        assertTrue(StoveSDKPluginActivity.sendAction("{\"action_type\":\"" + next + "\"}", null, 0));
        awaitPosted(next, 1);
        // The three posts are two refused and one accepted.
        assertEquals(3, awaitPosted(type, 3).size());
        assertTrue(await(() -> !stored(REMAINDER_STORES, type)));
        assertTrue(LogCollector.events.stream().anyMatch(e -> type.equals(actionType(e))));
    }

    @Test
    public void noSendBeforeInitializeNorWhenTheConfigTurnsItOffMobileOnlyWhenAllowed() throws Exception {
        initialize();
        // With the flag cleared, sendAction returns false and nothing is stored. initialize() then
        // runs again because isInitialize is false.
        Stove.setInitialize(false);
        assertFalse(StoveSDKPluginActivity.sendAction("{\"action_type\":\"early\"}", null, -1));
        initialize();

        // the config's RUN_STOVE_LOG "false", read when the SDK logs its initialize
        OnlineSetting.getInstance().getConfigInfo().put("RUN_STOVE_LOG", "false");
        StoveLogBridge.getInstance(app).sendInitialize();
        assertFalse(StoveSDKPluginActivity.sendAction("{\"action_type\":\"off\"}", null, -1));
        // The flag is set back to "true" and the initialize is resent so later sends work. The key
        // is then removed so the config's default applies.
        OnlineSetting.getInstance().getConfigInfo().put("RUN_STOVE_LOG", "true");
        StoveLogBridge.getInstance(app).sendInitialize();
        OnlineSetting.getInstance().getConfigInfo().remove("RUN_STOVE_LOG");

        // on the mobile network with the setting Wi-Fi only: kept, not sent
        String type = "wifi_only_" + System.nanoTime();
        StoveSDKPluginActivity.setLogSettings("{\"useNetwork\":0}");
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(StoveSDKPluginActivity.sendAction("{\"action_type\":\"" + type + "\"}", null, -1));
        // A kept event ends up where a refused one does: in the second remainder store, and in
        // neither of the other two stores.
        assertTrue(await(() -> stored(REMAINDER_STORES[1], type) && !stored(REMAINDER_STORES[0], type) && !stored(EVENT_STORE, type)));
        // This negative check gives any wrong post 1.5 seconds to show up before asserting that
        // none was made.
        Thread.sleep(1500);
        assertTrue(posted(type).isEmpty());

        // on Wi-Fi it goes out with the next round
        network(ConnectivityManager.TYPE_WIFI);
        // This send's type is "wifi_" + type, so awaitPosted(type) can match only the event kept
        // from the mobile network.
        assertTrue(StoveSDKPluginActivity.sendAction("{\"action_type\":\"wifi_" + type + "\"}", null, 0));
        awaitPosted(type, 1);

        // mobile again, the setting both networks
        StoveSDKPluginActivity.setLogSettings("{\"useNetwork\":1}");
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(StoveSDKPluginActivity.sendAction("{\"action_type\":\"both_" + type + "\"}", null, 0));
        awaitPosted("both_" + type, 1);
        // Both lists are limited to posts since this test began, so none of them may be the
        // refused "early" or "off" actions.
        assertTrue(posted("early").isEmpty());
        assertTrue(posted("off").isEmpty());
    }

    private void initialize() throws Exception {
        // Skipping the call when already initialized avoids posting extra initialize events within
        // one test.
        if (!Stove.isInitialize()) {
            assertEquals(0, driver.invoke(0, null).getInt("return_code"));
        }
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only what ConnectivityManager reports as the active network changes; the type decides
        // between mobile and Wi-Fi behavior.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The events posted to the collector since the test began whose action type is the given one. */
    private List<JSONObject> posted(String type) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        List<StoveServer.Request> requests = StoveServer.requests;
        // The scan starts at since, and both the default /events path and the configured /collect
        // path count.
        for (int i = since; i < requests.size(); i++) {
            StoveServer.Request request = requests.get(i);
            if (request.path.equals("/events") || request.path.equals("/collect")) {
                JSONObject event = request.json();
                if (type.equals(actionType(event))) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    private List<JSONObject> awaitPosted(String type, int count) throws Exception {
        assertTrue("posted " + count + " x " + type, await(() -> posted(type).size() >= count));
        return posted(type);
    }

    private static String actionType(JSONObject event) {
        // custom_action_info takes precedence over action_info. When neither exists the result is
        // null, which never equals a type.
        JSONObject action = event.optJSONObject("custom_action_info");
        if (action == null) {
            action = event.optJSONObject("action_info");
        }
        return action == null ? null : action.optString("action_type");
    }

    private boolean stored(String[] stores, String type) throws Exception {
        for (String store : stores) {
            if (stored(store, type)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the log's store of that name holds an event of that action type. */
    private boolean stored(String store, String type) throws Exception {
        for (Object value : app.getSharedPreferences(store, Context.MODE_PRIVATE).getAll().values()) {
            // Each stored value is read as a string holding an object whose "logData" string is
            // the event's JSON. A value of any other kind would throw here.
            JSONObject data = new JSONObject((String) value);
            if (type.equals(actionType(new JSONObject(data.getString("logData"))))) {
                return true;
            }
        }
        return false;
    }

    private boolean await(Callable<Boolean> condition) throws Exception {
        // After the 20-second deadline the condition is called once more, so a condition that
        // turns true at the last moment still passes.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            if (condition.call()) {
                return true;
            }
            // Idling runs work posted to the main thread, such as SharedPreferences change
            // callbacks, between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.call();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
