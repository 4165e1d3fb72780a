/*
 * Bridges calls to an optional StoveLog library that is reached only through reflection. The
 * private constructor tries once to load the library class and keep its instance in a static
 * field; if that fails the field stays null and every later call does nothing. Each setter or
 * sender looks up a library method by name and exact parameter types, invokes it, and logs any
 * exception instead of throwing. setLogSettings parses a JSON string and routes each key to the
 * matching setter, and the int form of setUseNetwork maps an ordinal onto NetworkSetting. The
 * send*Action methods return the library's Boolean result, or false whenever nothing was sent or
 * the result is not a Boolean.
 */
package com.fenvozo.stovesdkcore;

import android.content.Context;

import com.google.gson.JsonObject;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoveLogBridge {

    private static final String TAG = "StoveLogBridge";

    /**
     * Lazily created singleton; there is no reset, so once it is built every getInstance call
     * returns this object.
     */
    private static StoveLogBridge instance = null;
    /**
     * Static handle to the library object, shared by all bridge calls; null means the library
     * could not be loaded and turns every method into a no-op.
     */
    private static Object stoveLogInstance = null;

    private static final String STOVE_LOG_SETTING_HOST = "host";
    private static final String STOVE_LOG_SETTING_USE_NETWORK = "useNetwork";
    private static final String STOVE_LOG_SETTING_SOURCE_TYPE = "logSourceType";
    public static final String LOG_KEY_EXTRA = "extra";

    public static final int STOVE_LOG_BRIDGE_SEND_OPTION_RETRY_INFINITELY = -1;
    public static final int STOVE_LOG_BRIDGE_SEND_OPTION_NO_RETRY = 0;

    /**
     * Each key is passed as the category string to the library's five-argument sendAction in
     * sendFixedAction.
     */
    public enum ActionType {
        // category
        ACTION_INITIALIZE("initialize"),
        ACTION_LOGIN("login"),
        ACTION_REGISTER("register"),
        ACTION_HEARTBEAT("heartbeat"),
        ACTION_ACTIVATE("activate"),
        ACTION_DEACTIVATE("deactivate"),
        ACTION_LOGOUT("logout"),
        ACTION_PURCHASE("purchase"),
        ACTION_LEVELUP("levelup");

        private String actionType = "";

        ActionType(String actions) {
            actionType = actions;
        }

        public String getKey() {
            return actionType;
        }
    }

    /**
     * Each key must equal a constant name in StoveLogSetting.Network, because setUseNetwork looks
     * up a field by that key. The ordinals (WIFI 0, BOTH 1) are what the int overload matches, so
     * reordering these constants changes what numeric settings mean.
     */
    public enum NetworkSetting {
        NETWORK_SETTING_WIFI("WIFI_ONLY"),
        NETWORK_SETTING_BOTH("BOTH");

        private String networkSetting = "";
        NetworkSetting(String networkSetting) {
            this.networkSetting = networkSetting;
        }

        public String getKey() {
            return networkSetting;
        }
    }

    /**
     * The null check keeps a loaded library instance from being replaced. A missing class, method
     * or failed call is logged, and stoveLogInstance stays null.
     */
    private StoveLogBridge(Context context) {
        if (stoveLogInstance == null) {
            try {

                // The StoveLog library is optional, so it is reached through reflection
                Class<?> stoveLogClass = Class.forName("com.fenvozo.stovelog.StoveLog");
                Method getInstanceMethod = stoveLogClass.getMethod("getInstance", Context.class);
                // getInstance is static on the library class, so it is invoked with a null target
                // and the given context.
                stoveLogInstance = getInstanceMethod.invoke(null, context);

            } catch (Exception e) {
                StoveLogger.e(TAG, "Error StoveLogBridge new instance", e);
            }
        }
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored once the
     * bridge exists.
     */
    public static StoveLogBridge getInstance(Context context) {

        if (instance == null) {
            instance = new StoveLogBridge(context);
        }

        return instance;
    }

    public void setHost(String host) {
        if (stoveLogInstance != null) {
            try {

                // getMethod finds only public methods, inherited ones included, and the parameter
                // types must match exactly, so a library signature change only logs an error here.
                Method setHostMethod = stoveLogInstance.getClass().getMethod("setHost", new Class[]{String.class});
                setHostMethod.invoke(stoveLogInstance, host);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void setHeader(Map<String, String> header) {
        if (stoveLogInstance != null) {
            try {

                Method setHeaderMethod = stoveLogInstance.getClass().getMethod("setHeader", new Class[]{Map.class});
                setHeaderMethod.invoke(stoveLogInstance, header);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void setTimeout(long timeout) {
        if (stoveLogInstance != null) {
            try {

                // The lookup uses the primitive long type, so the library method must take long,
                // not Long; invoke unboxes the autoboxed argument.
                Method setTimeoutMethod = stoveLogInstance.getClass().getMethod("setTimeout", new Class[]{long.class});
                setTimeoutMethod.invoke(stoveLogInstance, timeout);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void setUseNetwork(NetworkSetting networkSetting) {
        if (stoveLogInstance != null) {
            try {

                // Maps the setting onto the matching StoveLogSetting.Network enum constant
                Class<?> networkClass = Class.forName("com.fenvozo.stovelog.model.StoveLogSetting$Network");
                // The field lookup turns the key string, for example "WIFI_ONLY", into the enum
                // constant; field.get(null) reads that static constant. If the names drift, the
                // NoSuchFieldException is logged and no setting is applied.
                Field field = networkClass.getDeclaredField(networkSetting.getKey());
                Method setUseNetworkMethod = stoveLogInstance.getClass().getMethod("setUseNetwork", new Class[]{networkClass});
                setUseNetworkMethod.invoke(stoveLogInstance, field.get(null));

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void setUseNetwork(int network) {
        // A negative value means "not set". Example: 1 matches NETWORK_SETTING_BOTH through its
        // ordinal, while 5 matches nothing and nothing is called.
        if (network > -1) {
            NetworkSetting[] networkSettings = NetworkSetting.values();
            if (networkSettings != null) {
                for (NetworkSetting networkSetting : networkSettings) {
                    if (networkSetting.ordinal() == network) {
                        setUseNetwork(networkSetting);
                        break;
                    }
                }
            }
        }
    }

    public void setLogSourceType(String logSourceType) {
        if (stoveLogInstance != null) {
            try {

                Method setLogSourceTypeMethod = stoveLogInstance.getClass().getMethod("setLogSourceType", new Class[]{String.class});
                setLogSourceTypeMethod.invoke(stoveLogInstance, logSourceType);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    /**
     * Only keys that are present are applied: {"host":"h","useNetwork":0} calls setHost("h") and
     * setUseNetwork(0), which selects WIFI_ONLY, and leaves the source type unchanged.
     */
    public void setLogSettings(String jsonString) {
        if (stoveLogInstance != null) {
            try {

                JSONObject settingsJObj = new JSONObject(jsonString);

                // A null fallback, rather than an empty string, lets an absent key be told apart
                // from an empty value.
                String host = settingsJObj.optString(STOVE_LOG_SETTING_HOST, null);
                String logSourceType = settingsJObj.optString(STOVE_LOG_SETTING_SOURCE_TYPE, null);
                int useNetwork = settingsJObj.optInt(STOVE_LOG_SETTING_USE_NETWORK, -1);

                if (host != null) {
                    setHost(host);
                }

                if (logSourceType != null) {
                    setLogSourceType(logSourceType);
                }

                if (useNetwork > -1) {
                    setUseNetwork(useNetwork);
                }

            } catch (JSONException e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void sendInitialize() {
        if (stoveLogInstance != null) {
            try {

                // Unlike the setters, the senders use getDeclaredMethod with setAccessible so they
                // can reach non-public methods. Such methods must be declared on the library's
                // runtime class itself, because inherited methods are not found this way.
                Method initializeMehtod = stoveLogInstance.getClass().getDeclaredMethod("initialize", new Class[]{});
                initializeMehtod.setAccessible(true);
                initializeMehtod.invoke(stoveLogInstance);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void sendLogin(String memberNo) {
        if (stoveLogInstance != null) {
            try {

                Method loginMethod = stoveLogInstance.getClass().getDeclaredMethod("login", new Class[]{String.class});
                loginMethod.setAccessible(true);
                loginMethod.invoke(stoveLogInstance, memberNo);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void sendLogout() {
        if (stoveLogInstance != null) {
            try {

                Method logoutMethod = stoveLogInstance.getClass().getDeclaredMethod("logout", new Class[]{});
                logoutMethod.setAccessible(true);
                logoutMethod.invoke(stoveLogInstance);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void sendHeartbeat() {
        if (stoveLogInstance != null) {
            try {

                Method heartbeatMethod = stoveLogInstance.getClass().getDeclaredMethod("heartbeat", new Class[]{});
                heartbeatMethod.setAccessible(true);
                heartbeatMethod.invoke(stoveLogInstance);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void sendResume() {
        if (stoveLogInstance != null) {
            try {

                Method resumeMethod = stoveLogInstance.getClass().getDeclaredMethod("resume", new Class[]{});
                resumeMethod.setAccessible(true);
                resumeMethod.invoke(stoveLogInstance);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void sendPause() {
        if (stoveLogInstance != null) {
            try {

                Method pauseMethod = stoveLogInstance.getClass().getDeclaredMethod("pause", new Class[]{});
                pauseMethod.setAccessible(true);
                pauseMethod.invoke(stoveLogInstance);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    public void sendJoin(String payload) {
        if (stoveLogInstance != null) {
            try {

                Method joinMethod = stoveLogInstance.getClass().getDeclaredMethod("join", new Class[]{String.class});
                joinMethod.setAccessible(true);
                joinMethod.invoke(stoveLogInstance, payload);

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
    }

    /**
     * The trailing true is a fixed argument of the library's five-parameter sendAction overload. A
     * false return can mean the library refused the action, the library is missing, or the call
     * threw, so callers cannot tell these cases apart.
     */
    public boolean sendFixedAction(ActionType category, String action, String value, int needLogin) {
        boolean result = false;
        if (stoveLogInstance != null) {
            try {

                Method sendActionMethod = stoveLogInstance.getClass().getDeclaredMethod("sendAction", new Class[]{String.class, String.class, String.class, int.class, boolean.class});
                sendActionMethod.setAccessible(true);
                Object ret = sendActionMethod.invoke(stoveLogInstance, category.getKey(), action, value, needLogin, true);

                // The instanceof test already rejects null and any non-Boolean return type, which
                // leaves result false.
                if (ret != null && ret instanceof Boolean) {
                    result = (Boolean)ret;
                }

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
        return result;
    }

    /**
     * Both strings are parsed into JsonObject before the call, so malformed JSON throws inside the
     * try, is logged, and yields false.
     */
    public boolean sendCustomActionJson(String jsonStringAction, String jsonStringExtra, int needLogin) {
        boolean result = false;
        if (stoveLogInstance != null) {
            try {

                JsonObject objActionPayload = StoveGson.gson.fromJson(jsonStringAction, JsonObject.class);
                JsonObject extra = StoveGson.gson.fromJson(jsonStringExtra, JsonObject.class);

                // This picks the sendAction overload by its (JsonObject, JsonObject, int)
                // signature; the three send*Action methods each target a different overload.
                Method sendActionMethod = stoveLogInstance.getClass().getDeclaredMethod("sendAction", new Class[]{JsonObject.class, JsonObject.class, int.class});
                sendActionMethod.setAccessible(true);
                Object ret = sendActionMethod.invoke(stoveLogInstance, objActionPayload, extra, needLogin);

                if (ret != null && ret instanceof Boolean) {
                    result = (Boolean)ret;
                }

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
        return result;
    }

    public boolean sendCustomAction(String category, String action, String value, String extra, String customDW, int needLogin) {
        boolean result = false;
        if (stoveLogInstance != null) {
            try {

                // Seven-parameter overload. It takes extra and customDW as raw strings and passes
                // the same fixed trailing true as sendFixedAction.
                Method sendActionMethod = stoveLogInstance.getClass().getDeclaredMethod("sendAction", new Class[]{String.class, String.class, String.class, String.class, String.class, int.class, boolean.class});
                sendActionMethod.setAccessible(true);
                Object ret = sendActionMethod.invoke(stoveLogInstance, category, action, value, extra, customDW, needLogin, true);

                if (ret != null && ret instanceof Boolean) {
                    result = (Boolean)ret;
                }

            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }
        }
        return result;
    }

}
