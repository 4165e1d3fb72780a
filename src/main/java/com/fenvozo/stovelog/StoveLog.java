/*
 * Collects analytics events and hands them to a StoveLogManager for delivery, through one lazily
 * created instance. The public sendAction overloads accept several action shapes and turn each
 * into an Event through BaseLogBuilder or CustomLogBuilder. They all end in the private sendEvent,
 * which resolves the send option, checks the enable flag and Stove.isInitialize(), and then calls
 * buildEventData. buildEventData adds account, referrer, first-run and server fields and
 * serializes the event to JSON. Private hooks such as initialize, login, join, logout, heartbeat,
 * resume and pause send fixed action types marked as SDK-sourced, and the setters change the
 * shared StoveLogSetting that is pushed to the manager before every send.
 */
package com.fenvozo.stovelog;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.fenvozo.stovelog.model.StoveLogData;
import com.fenvozo.stovelog.model.StoveLogSetting;
import com.fenvozo.stovelog.model.builder.BaseLogBuilder;
import com.fenvozo.stovelog.model.builder.CustomLogBuilder;
import com.fenvozo.stovelog.model.data.ActionInfo;
import com.fenvozo.stovelog.model.data.CharacterInfo;
import com.fenvozo.stovelog.model.data.CustomActionInfo;
import com.fenvozo.stovelog.model.data.Event;
import com.fenvozo.stovelog.utils.CollectorLog;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_ACTIVATE;
import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_DEACTIVATE;
import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_HEARTBEAT;
import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_INITIALIZE;
import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_LEVELUP;
import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_LOGIN;
import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_LOGOUT;
import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_PURCHASE;
import static com.fenvozo.stovelog.StoveLogConstants.STOVE_LOG_ACTION_TYPE_REGISTER;
import static com.fenvozo.stovelog.utils.CollectorLog.LogLevel.DEBUG_LEVEL;

public class StoveLog {
    private Context context;
    private StoveLogSetting setting;
    private StoveLogManager manager;
    /**
     * In-memory copy of the persisted first-run flag; it is read from preferences in the
     * constructor and read again in buildEventData for as long as it stays true.
     */
    private boolean isFirst = true;

    private static StoveLog instance;

    /**
     * Master switch checked by every send path; only initialize() changes it, from the
     * RUN_STOVE_LOG online config value.
     */
    private boolean useStoveLog = true;
    private String defaultSourceType = StoveLogConstants.STOVE_LOG_SOURCE_TYPE_STOVE_SDK;
    /**
     * Integer.MAX_VALUE means no configured default: sendEvent overrides a caller's option only
     * when this field equals 0 or -1. It is also the option passed by the two-argument sendAction.
     */
    private int defaultSendOption = Integer.MAX_VALUE;
    /**
     * Used by buildEventData for events whose own tag is empty; it stays null unless the online
     * config supplies one.
     */
    private String defaultEventTag;

    private Gson gson;
    /**
     * Action types routed to BaseLogBuilder by the string-typed sendAction; any other type goes
     * through CustomLogBuilder.
     */
    private Set<String> fixedActionType;

    private static final String PREFERENCES_NAME = "StoveLog";
    private static final String KEY_IS_FIRST_EXECUTE = "key_is_first_execute";

    /**
     * singleton동작을 위한 private Constructor
     *
     * @param context applicationContext
     */
    private StoveLog(Context context) {
        this.context = context;
        manager = new StoveLogManager(context);
        setting = new StoveLogSetting();
        gson = new GsonBuilder().disableHtmlEscaping().create();
        fixedActionType = getFixedActionType();
        // When the preference key is absent it defaults to true, so a fresh install starts as a
        // first execution.
        isFirst = isFirstExecute(context);
    }

    /***
     * get StoveLog Instance
     *
     * @param context applicationContext
     * @return StoveLog Instance
     */
    public static StoveLog getInstance(Context context) {
        // Only the first call creates the instance; later calls ignore their context argument.
        if (instance == null) {
            // Stores the application context, so the instance never retains the short-lived
            // context a caller may pass.
            instance = new StoveLog(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * get Stove Log Setting
     * @return StoveLogSetting
     */
    public StoveLogSetting getSetting() {
        return setting;
    }
    /**
     * setLogHost
     *
     * @param host the host
     */
    public void setHost(String host) {
        // A null host is ignored and the previous value is kept; setHeader, setUseNetwork and
        // setLogSourceType use the same guard.
        if (setting != null && host != null) {
            setting.host = host;
        }
    }

    /**
     * setTimeout
     *
     * @param timeOut timeout
     */
    public void setTimeout(long timeOut) {
        // Zero or negative timeouts are ignored and the prior value is kept.
        if (setting != null && timeOut > 0) {
            setting.timeOut = timeOut;
        }
    }

    /**
     * setHeader
     *
     * @param header header
     */
    public void setHeader(Map<String, String> header) {
        if (setting != null && header != null) {
            setting.header = header;
        }
    }

    /**
     * setUseNetwork
     *
     * @param useNetwork use network
     */
    public void setUseNetwork(StoveLogSetting.Network useNetwork) {
        if (setting != null && useNetwork != null) {
            setting.useNetwork = useNetwork;
        }
    }

    /**
     * set LogSourceType
     *
     * @param logSourceType logSourceType
     */
    public void setLogSourceType(String logSourceType) {
        if (setting != null && logSourceType != null) {
            setting.logSourceType = logSourceType;
        }
    }

    /**
     * send event with sendOption
     *
     * @param event      event
     * @param sendOption sendOption
     */
    public void sendEvent(Event event, int sendOption) {
        CollectorLog.log(this, DEBUG_LEVEL, "Call sendEvent(Event, int) [" + event + ", " + sendOption + "]");
        sendEvent(false, event, sendOption);
    }

    /**
     * send event
     *
     * @param event event
     */
    public void sendEvent(Event event) {
        CollectorLog.log(this, DEBUG_LEVEL, "Call sendEvent(Event) [" + event + "]");
        // Passes 0, the no-retry constant, unless a configured default of 0 or -1 overrides it in
        // the private sendEvent.
        sendEvent(false, event, 0);
    }

    /**
     * send event
     *
     * @param event event
     */
    private void sendEvent(boolean fromSdk, Event event, int sendOption) {

        // SDK-originated events keep their send option and are always given source type "sdk",
        // overwriting whatever the event had.
        if (fromSdk) {
            CollectorLog.log(this, DEBUG_LEVEL, "Call sendEvent(boolean, Event, int) [" + fromSdk + ", " + event + ", " + sendOption + "]");
            event.setLog_source_type(StoveLogConstants.STOVE_LOG_SOURCE_TYPE_STOVE_SDK);
        } else {
            // Only the two defined constants count as a configured default. Example: online config
            // LOG_SEND_OPTION "-1" makes a caller's sendEvent(event, 0) go out with -1, while a
            // value of "5" leaves the caller's option untouched.
            if (defaultSendOption == StoveLogConstants.STOVE_LOG_SEND_OPTION_RETRY_INFINITELY || defaultSendOption == StoveLogConstants.STOVE_LOG_SEND_OPTION_NO_RETRY) {
                sendOption = defaultSendOption;
            }
        }

        // The option is resolved before this check, but nothing is sent while logging is disabled;
        // the call returns silently.
        if (!useStoveLog) {
            return;
        }

        // Events sent before initialization are dropped, not queued.
        if (Stove.isInitialize()) {
            StoveLogData data = buildEventData(event);
            if (data != null) {
                data.sendOption = sendOption;
                // Pushing the current setting on every send makes changes from the setters (host,
                // timeout, header, network) apply to the next event.
                manager.applySetting(setting);
                manager.sendEvent(data);
            }
        }
    }


    /**
     * send action
     *
     * @param action        action(ActionInfo or CustomActionInfo or String or JSONObject)
     * @param characterInfo characterInfo
     */
    public boolean sendAction(Object action, CharacterInfo characterInfo, int sendOption) {
        return sendAction(action, characterInfo, sendOption, false);
    }

    /**
     * send action
     *
     * @param action        action(ActionInfo or CustomActionInfo or String or JSONObject)
     * @param characterInfo characterInfo
     */
    public boolean sendAction(Object action, CharacterInfo characterInfo) {
        // Uses defaultSendOption directly, so with no configured default the event carries
        // Integer.MAX_VALUE as its option.
        return sendAction(action, characterInfo, defaultSendOption, false);
    }

    /**
     * send action
     *
     * @param action       action
     * @param character    character
     * @param optionSender optionSender
     */
    public boolean sendAction(JsonObject action, JsonObject character, int optionSender) {
        // A parse failure leaves the object null; a null action makes the dispatcher return false,
        // while a null character is passed on as is.
        CustomActionInfo actionObject = null;
        try {
            actionObject = gson.fromJson(action, CustomActionInfo.class);
        } catch (JsonSyntaxException ignore) {

        }

        CharacterInfo characterObject = null;
        try {
            characterObject = gson.fromJson(character, CharacterInfo.class);
        } catch (JsonSyntaxException ignore) {

        }


        return sendAction(actionObject, characterObject, optionSender, false);
    }

    /**
     * send action
     *
     * @param action        action
     * @param character     character
     * @param optionSender  optionSender
     * @param fromSdk       fromSdk
     */
    private boolean sendAction(Object action, CharacterInfo character, int optionSender, boolean fromSdk) {
        if (action == null) {
            return false;
        } else if (action instanceof ActionInfo) {
            // The casts select the typed private overloads at compile time; without them this call
            // would resolve back to this same method.
            return sendAction((ActionInfo) action, character, optionSender, fromSdk);
        } else if (action instanceof CustomActionInfo) {
            return sendAction((CustomActionInfo) action, character, optionSender, fromSdk);
        } else if (action instanceof String) {
            return sendAction((String) action, character, optionSender, fromSdk);
        } else if (action instanceof JSONObject) {
            // An org.json JSONObject is turned into text and then parsed by Gson as a
            // CustomActionInfo through the String overload.
            return sendAction(action.toString(), character, optionSender, fromSdk);
        }

        // Any other type, such as a Map, is rejected with false.
        return false;

    }

    /**
     * send action
     *
     * @param action       action
     * @param character    character
     * @param optionSender optionSender
     */
    private boolean sendAction(String action, CharacterInfo character, int optionSender, boolean fromSdk) {
        if (fromSdk) {
            CollectorLog.log(this, DEBUG_LEVEL, "Call sendAction(String, CharacterInfo, int, boolean) [" + action + ", " + character + ", " + optionSender + ", " + fromSdk + "]");
        }

        if (!useStoveLog) {
            return false;
        }
        if (!Stove.isInitialize()) {
            return false;
        }
        // Null or empty text returns false before parsing; a Gson parse error is swallowed and
        // also yields false.
        if (action == null || action.length() == 0) {
            return false;
        }
        CustomActionInfo actionObject = null;
        try {
            actionObject = gson.fromJson(action, CustomActionInfo.class);
        } catch (JsonSyntaxException ignore) {
        }
        if (actionObject == null) {
            return false;
        }

        return sendAction(actionObject, character, optionSender, fromSdk);
    }

    /**
     * send action
     *
     * @param action        action
     * @param characterInfo characterInfo
     * @param optionSender  optionSender
     */
    private boolean sendAction(ActionInfo action, CharacterInfo characterInfo, int optionSender, boolean fromSdk) {
        if (fromSdk) {
            CollectorLog.log(this, DEBUG_LEVEL, "Call sendAction(ActionInfo, CharacterInfo, int, boolean) [" + action + ", " + characterInfo + ", " + optionSender + ", " + fromSdk + "]");
        }
        if (!useStoveLog) {
            return false;
        }
        if (!Stove.isInitialize()) {
            return false;
        }
        if (action == null) {
            return false;
        }

        // Returns true once the event is built and passed to sendEvent; the result does not report
        // whether delivery succeeded.
        Event event = new BaseLogBuilder()
                .setCharacter(characterInfo)
                .setAction(action)
                .build();
        sendEvent(fromSdk, event, optionSender);

        return true;
    }


    /**
     * send action
     *
     * @param action        action
     * @param characterInfo characterInfo
     * @param optionSender  optionSender
     */
    private boolean sendAction(CustomActionInfo action, CharacterInfo characterInfo, int optionSender, boolean fromSdk) {
        if (fromSdk) {
            CollectorLog.log(this, DEBUG_LEVEL, "Call sendAction(CustomActionInfo, CharacterInfo, int, boolean) [" + action + ", " + characterInfo + ", " + optionSender + ", " + fromSdk + "]");
        }
        if (!useStoveLog) {
            return false;
        }
        if (!Stove.isInitialize()) {
            return false;
        }
        if (action == null) {
            return false;
        }

        Event event = new CustomLogBuilder()
                .setCustomAction(action)
                .setCharacter(characterInfo)
                .build();
        sendEvent(fromSdk, event, optionSender);


        return true;
    }

    /**
     * Builds an event from a type name and a JSON text param. Only a null type is rejected here;
     * an empty type string is accepted, unlike the seven-argument variant.
     */
    public boolean sendAction(String type, String param, String event_tag, int sendOption, boolean fromSdk) {
        if (fromSdk) {
            CollectorLog.log(this, DEBUG_LEVEL, "Call sendAction(String type, String param, String eventTag, int sendOption, boolean fromSDK)");
        }
        if (!useStoveLog) {
            return false;
        }
        if (!Stove.isInitialize()) {
            return false;
        }
        if (type == null) {
            return false;
        }
        JsonObject json = null;
        if (param != null && param.length() > 0) {
            try {
                // If parsing throws, json stays null and the event is sent without an
                // action_param.
                json = gson.fromJson(param, JsonObject.class);
            } catch (JsonSyntaxException | ClassCastException e) {
                json = null;
            }
        }

        Event event;
        // Example: type "login" is in fixedActionType, so it gets a standard event and its
        // action_info receives the param; a type such as "quest_clear" goes through
        // CustomLogBuilder and fills custom_action_info instead.
        if (fixedActionType.contains(type)) {
            event = new BaseLogBuilder()
                    .setEventTag(event_tag)
                    .setActionType(type)
                    .build();
            if (json != null) {
                ActionInfo action_info = event.getAction_info();
                action_info.setAction_param(json);
                event.setAction_info(action_info);
            }
        } else {
            event = new CustomLogBuilder()
                    .setEventTag(event_tag)
                    .setCustomActionType(type)
                    .build();
            if (json != null) {
                CustomActionInfo custom_action_info = event.getCustom_action_info();
                custom_action_info.setAction_param(json);
                event.setCustom_action_info(custom_action_info);
            }
        }

        sendEvent(fromSdk, event, sendOption);
        return true;
    }

    /**
     * Always builds a custom event with both category fields; a null or whitespace-only type
     * returns false.
     */
    public boolean sendAction(String type, String category1, String category2, String param, String event_tag, int sendOption, boolean sdk) {
        if (sdk) {
            CollectorLog.log(this, DEBUG_LEVEL, "Call sendAction(String type, String category1, String category2, String param, String eventTag, int sendOption, boolean sdk)");
        }

        if (!useStoveLog) {
            return false;
        }
        if (!Stove.isInitialize()) {
            return false;
        }
        if (type == null || type.trim().length() == 0) {
            return false;
        }

        Event event = new CustomLogBuilder()
                .setCustomActionType(type)
                .setCategory1(category1)
                .setCategory2(category2)
                .setEventTag(event_tag)
                .build();

        CharacterInfo characterInfo = getCharacterInfo();

        if (event != null) {
            CustomActionInfo action = event.getCustom_action_info();

            // Unlike the five-argument variant, action_param is always set: a null param, or one
            // Gson cannot parse, becomes an empty JSON object.
            if (param != null) {
                JsonObject jsonObject;
                try {
                    jsonObject = gson.fromJson(param.toString(), JsonObject.class);
                } catch (JsonSyntaxException | ClassCastException e) {
                    jsonObject = new JsonObject();
                }
                action.setAction_param(jsonObject);
            } else {
                action.setAction_param(new JsonObject());
            }

            event.setCustom_action_info(action);
        } else {
            return false;
        }


        sendEvent(sdk, event, sendOption);
        return true;
    }

    /**
     * get character info
     *
     * @return character info
     */
    private CharacterInfo getCharacterInfo() {
        // Returns an empty CharacterInfo; the account-derived character fields are filled later in
        // buildEventData.
        return new CharacterInfo();
    }


    /**
     * initialize setting
     */
    private void initialize() {
        CollectorLog.log(this, DEBUG_LEVEL, "Call initialize()");
        // Online config values are strings, and each key is applied only when present, so a
        // missing key keeps the field's current value.
        Map<String, String> config = OnlineSetting.getInstance().getConfigInfo();
        if (config != null) {
            if (config.get(StoveLogConstants.STOVE_LOG_CONFIG_RUN_STOVE_LOG) != null) {
                // Any value other than "false" (case-insensitive), including "no" or "0", leaves
                // logging enabled.
                useStoveLog = !config.get(StoveLogConstants.STOVE_LOG_CONFIG_RUN_STOVE_LOG).equalsIgnoreCase("false");
            }

            // Clears the event, remainder and next-remainder stores through a new
            // StoveLogStorageManager, before the initialize event is queued.
            if (config.get(StoveLogConstants.STOVE_LOG_CONFIG_DELETE_ALL_LOG) != null && config.get(StoveLogConstants.STOVE_LOG_CONFIG_DELETE_ALL_LOG).equalsIgnoreCase("true")) { // 모든 로그 저장소 삭제
                StoveLogStorageManager manager = new StoveLogStorageManager(context);
                manager.purgeEvent();
                manager.purgeRemainder();
                manager.purgeNextRemainder();
            }

            if (config.get(StoveLogConstants.STOVE_LOG_CONFIG_LOG_SOURCE_TYPE) != null) {
                defaultSourceType = config.get(StoveLogConstants.STOVE_LOG_CONFIG_LOG_SOURCE_TYPE);
            }

            if (config.get(StoveLogConstants.STOVE_LOG_CONFIG_SEND_OPTION) != null) {
                try {
                    // A non-numeric value resets the field to Integer.MAX_VALUE, which means no
                    // override in sendEvent.
                    defaultSendOption = Integer.parseInt(config.get(StoveLogConstants.STOVE_LOG_CONFIG_SEND_OPTION));
                } catch (NumberFormatException ignore) {
                    defaultSendOption = Integer.MAX_VALUE;
                }
            }

            if (config.get(StoveLogConstants.STOVE_LOG_CONFIG_EVENT_TAG_KEY) != null) {
                defaultEventTag = config.get(StoveLogConstants.STOVE_LOG_CONFIG_EVENT_TAG_KEY);
            }
        }

        // Sent before the first-run flag is cleared. On a first launch buildEventData still reads
        // true from preferences, so this event reports is_first_execute "0".
        sendEvent(true, new BaseLogBuilder().setActionType(STOVE_LOG_ACTION_TYPE_INITIALIZE).setActionParam("").build(), 0);

        // SharedPreferences.apply() updates the in-memory map at once and writes to disk later, so
        // from now on buildEventData sees false and events report "1".
        if (isFirst) {
            setIsFirstExecute(context, false);
            isFirst = false;
        }

    }

    /**
     * send login
     *
     * @param response response
     */
    private void login(String response) {
        CollectorLog.log(this, DEBUG_LEVEL, "Call login(String) [" + response + "]");
        JsonObject data = null;

        // A null or empty response sends the event without server_response; non-empty text is
        // parsed into a JsonObject.
        if (response != null && response.length() > 0) {
            if (gson == null) {
                gson = new Gson();
            }
            data = gson.fromJson(response, JsonObject.class);
        }

        BaseLogBuilder builder = new BaseLogBuilder();
        builder.setActionType(STOVE_LOG_ACTION_TYPE_LOGIN)
                .putActionParam("login_type", StoveSdk.getInstance().getAutoLoginStatus(this.context) ? "auto" : "manual");

        if (data != null) {
            builder.putActionParam(StoveLogConstants.Param.SERVER_RESPONSE, data);
        }
        // -1 is the retry-infinitely option. Login, join and logout send with it, while
        // initialize, heartbeat, resume and pause send with 0. The fromSdk path does not override
        // either value.
        sendEvent(true, builder.build(), -1);
    }

    /**
     * send join
     *
     * @param response response
     */
    private void join(String response) {
        CollectorLog.log(this, DEBUG_LEVEL, "Call join(String) [" + response + "]");
        JsonObject data = null;
        if (response != null && response.length() > 0) {
            if (gson == null) {
                gson = new Gson();
            }
            data = gson.fromJson(response, JsonObject.class);
        }

        BaseLogBuilder builder = new BaseLogBuilder()
                .setActionType(STOVE_LOG_ACTION_TYPE_REGISTER);

        if (data != null) {
            builder.putActionParam(StoveLogConstants.Param.SERVER_RESPONSE, data);
        }
        sendEvent(true, builder.build(), -1);
    }

    /**
     * send logout
     */
    private void logout() {
        CollectorLog.log(this, DEBUG_LEVEL, "Call logout()");
        Event event = new BaseLogBuilder()
                .setActionType(STOVE_LOG_ACTION_TYPE_LOGOUT)
                .setActionParam("")
                .build();
        sendEvent(true, event, -1);
    }

    /**
     * send heartbeat
     */
    private void heartbeat() {
        CollectorLog.log(this, DEBUG_LEVEL, "Call heartbeat()");
        sendEvent(true, new BaseLogBuilder().setActionType(STOVE_LOG_ACTION_TYPE_HEARTBEAT).setActionParam("").build(), 0);
    }

    /**
     * send resume
     */
    private void resume() {
        // Activate and deactivate events go out only while initialized and logged in; otherwise
        // the call does nothing, not even the debug log.
        if (Stove.isInitialize() && Stove.isLogin()) {
            CollectorLog.log(this, DEBUG_LEVEL, "Call resume()");
            sendEvent(true, new BaseLogBuilder().setActionType(STOVE_LOG_ACTION_TYPE_ACTIVATE).setActionParam("").build(), 0);
        }
    }

    /**
     * send pause
     */
    private void pause() {
        if (Stove.isInitialize() && Stove.isLogin()) {
            CollectorLog.log(this, DEBUG_LEVEL, "Call pause()");
            sendEvent(true, new BaseLogBuilder().setActionType(STOVE_LOG_ACTION_TYPE_DEACTIVATE).setActionParam("").build(), 0);
        }
    }


    /**
     * buildEventData
     *
     * @param event event
     * @return data
     */
    private StoveLogData buildEventData(Event event) {
        StoveLogData data = new StoveLogData();

        // A missing setting is recreated; an existing setting with a null source type gets "sdk",
        // so events always have a source type to fall back on.
        if (setting == null) {
            setting = new StoveLogSetting();
        } else if (setting.logSourceType == null) {
            setting.logSourceType = StoveLogConstants.STOVE_LOG_SOURCE_TYPE_STOVE_SDK;
        }

        if (event != null) {

            // Fills only an empty source type, so SDK events keep the "sdk" set in sendEvent and
            // user events get setting.logSourceType.
            if (event.getLog_source_type() == null || event.getLog_source_type().length() == 0) {
                event.setLog_source_type(setting.logSourceType);
            }

            // An empty tag becomes defaultEventTag when that is non-blank, otherwise the empty
            // string, so event_tag is never null in the output.
            if (event.getEvent_tag() == null || event.getEvent_tag().length() == 0) {
                if (defaultEventTag != null && defaultEventTag.trim().length() > 0) {
                    event.setEvent_tag(defaultEventTag);
                } else {
                    event.setEvent_tag("");
                }
            }

            /** sdk log info **/
            AccountInfo accountInfo = Stove.getAccountInfo();
            // Known account type codes map to fixed labels; any other code is written as its
            // decimal text, e.g. 4 becomes "4". When there is no account the label is "unknown".
            String oauthType;
            if (accountInfo != null) {
                switch (accountInfo.getAccount_type()) {
                    case 0:
                        oauthType = "guest";
                        break;
                    case 1:
                        oauthType = "email";
                        break;
                    case 2:
                        oauthType = "facebook";
                        break;
                    case 3:
                        oauthType = "twitter";
                        break;
                    case 6:
                        oauthType = "naver";
                        break;
                    case 9:
                        oauthType = "google";
                        break;
                    case 10:
                        oauthType = "simple";
                        break;
                    default:
                        oauthType = accountInfo.getAccount_type() + "";
                        break;
                }
            } else {
                oauthType = "unknown";
            }

            // Without an account, member_no is the empty string.
            event.setMember_no((accountInfo == null) ? "" : accountInfo.getMember_no() + "");
            event.setOauth_type(oauthType);
            event.setParent_member_no(Stove.getParent_member_no() + "");

            // The referrer comes from shared storage only when the event has none.
            if (event.getInstall_referrer() == null || event.getInstall_referrer().length() == 0) {
                event.setInstall_referrer(StoveShare.getReferrerInfo(context));
            }

            // Preferences are read again only while the cached flag is true; once false, it stays
            // false for the rest of the process.
            if (isFirst) {
                isFirst = isFirstExecute(context);
            }
            // The encoding is inverted: "0" marks the first execution and "1" marks any later one.
            event.setIs_first_execute(isFirst ? "0" : "1");
            String gds = StoveShare.getGdsInfo(context);
            // Null or blank gds text becomes an empty object; non-blank text is parsed by Gson as
            // a JsonObject.
            if (gds != null && gds.trim().length() > 0) {
                event.setGds_info(gson.fromJson(gds, JsonObject.class));
            } else {
                event.setGds_info(new JsonObject());
            }


            CharacterInfo characterInfo = event.getCharacter_info();

            // Character number and id come from the account's nickname fields and override any
            // values the caller passed; without an account they are -1 and "".
            if (accountInfo != null) {
                characterInfo.setCharacter_no(accountInfo.getNicknameNo());
                characterInfo.setCharacter_id(accountInfo.getAccount_nickname());
            } else {
                characterInfo.setCharacter_no(-1L);
                characterInfo.setCharacter_id("");
            }

            // A null world id is written as "".
            characterInfo.setServer_id((Stove.getWorld_id() == null) ? "" : Stove.getWorld_id());
            event.setCharacter_info(characterInfo);

            // The manager sends this JSON string; the Event object itself is not kept.
            data.logData = gson.toJson(event);
            CollectorLog.log(this, DEBUG_LEVEL, "[BuildData] " + data.logData);
            return data;
        } else {
            // Reached only for a null event, and sendEvent then sends nothing.
            return null;
        }
    }

    private void setIsFirstExecute(Context context, boolean value) {
        // Writes to the private "StoveLog" preference file; apply() does not block on the disk
        // write.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_FIRST_EXECUTE, value).apply();
    }

    private boolean isFirstExecute(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_FIRST_EXECUTE, true);
    }

    /**
     * Built once in the constructor; membership is an exact, case-sensitive string match, so
     * "Login" would be sent as a custom action.
     */
    private Set<String> getFixedActionType() {
        Set<String> fixedActionType = new HashSet<>();
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_INITIALIZE);
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_LOGIN);
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_LOGOUT);
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_REGISTER);
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_HEARTBEAT);
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_ACTIVATE);
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_DEACTIVATE);
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_PURCHASE);
        fixedActionType.add(STOVE_LOG_ACTION_TYPE_LEVELUP);

        return fixedActionType;
    }


}
