/*
 * Collects event fields through chained setters and assembles an Event from them. build() creates
 * a fresh ActionInfo and CharacterInfo and replaces null strings with "". A caller-supplied
 * ActionInfo or CharacterInfo takes the place of the assembled one. Subclasses call super.build()
 * and then reshape the result. The action parameters live in one Gson JsonObject that each
 * setActionParam overload replaces and each putActionParam adds to.
 */
package com.fenvozo.stovelog.model.builder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenvozo.stovelog.model.data.ActionInfo;
import com.fenvozo.stovelog.model.data.CharacterInfo;
import com.fenvozo.stovelog.model.data.Event;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseLogBuilder {

    /**
     * Built with HTML escaping disabled, so characters such as < > & = stay literal in the JSON.
     * Subclasses reuse it for their JSON round trips.
     */
    protected Gson gson;

    private String eventTag = null;
    private String referrer = null;
    private String actionType = null;
    private ActionInfo action;
    /**
     * Stays null until a setActionParam or putActionParam call creates it. build() passes it on
     * unchanged, so an event built without any parameter calls carries a null action_param.
     */
    private JsonObject param = null;
    private CharacterInfo character;

    /**
     * 캐릭터 정보
     */
    private long characterNo = -1;
    private String characterId = null;
    private int characterLevel = 0;
    private String serverId = null;
    private String partyName = null;
    private String characterName = null;
    private String characterClass = null;
    private String worldID = null;

    public BaseLogBuilder() {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public BaseLogBuilder setEventTag(String value) {
        eventTag = value;
        return this;
    }

    public BaseLogBuilder setReferrer(String value) {
        referrer = value;
        return this;
    }

    public BaseLogBuilder setActionType(String value) {
        actionType = value;
        return this;
    }

    public BaseLogBuilder setAction(ActionInfo value) {
        action = value;
        return this;
    }

    public BaseLogBuilder setCharacter(CharacterInfo value) {
        character = value;
        return this;
    }

    /**
     * The text is first validated with org.json. Invalid JSON prints a stack trace and leaves the
     * current parameters untouched. Valid JSON replaces the whole object, which discards keys
     * added earlier by putActionParam. Null or blank text only makes sure an empty object exists.
     */
    public BaseLogBuilder setActionParam(String value) {
        if (param == null) {
            param = new JsonObject();
        }
        if (value != null && value.trim().length() > 0) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jo != null) {
                this.param = gson.fromJson(jo.toString(), JsonObject.class);
            }
        }
        return this;
    }
    /**
     * The map goes through Gson to JSON and back into a JsonObject, replacing every earlier
     * parameter. A null map leaves them as they are.
     */
    public BaseLogBuilder setActionParam(Map<String, Object> params) {
        if (param == null) {
            param = new JsonObject();
        }
        if (params != null) {
            String json = gson.toJson(params);
            this.param = gson.fromJson(json, JsonObject.class);
        }
        return this;
    }

    public BaseLogBuilder setActionParam(JSONObject param) {
        if (this.param == null) {
            this.param = new JsonObject();
        }
        if (param != null) {
            this.param = gson.fromJson(param.toString(), JsonObject.class);
        }
        return this;
    }

    /**
     * A null or blank key becomes "action_param_" plus the current milliseconds. Two such puts
     * within one millisecond therefore share a key, and the second overwrites the first. A null
     * value is stored as JSON null.
     */
    public BaseLogBuilder putActionParam(String key, String value) {
        if (param == null) {
            param = new JsonObject();
        }
        if (key == null || key.trim().length() == 0) {
            key = "action_param_" + System.currentTimeMillis();
        }
        this.param.addProperty(key, value);
        return this;
    }

    public BaseLogBuilder putActionParam(String key, int value) {
        if (param == null) {
            param = new JsonObject();
        }
        if (key == null || key.trim().length() == 0) {
            key = "action_param_" + System.currentTimeMillis();
        }
        this.param.addProperty(key, value);
        return this;
    }

    public BaseLogBuilder putActionParam(String key, boolean value) {
        if (param == null) {
            param = new JsonObject();
        }
        if (key == null || key.trim().length() == 0) {
            key = "action_param_" + System.currentTimeMillis();
        }
        this.param.addProperty(key, value);
        return this;
    }

    /**
     * Unlike the other put variants, a null value is skipped entirely, so no key is added.
     */
    public BaseLogBuilder putActionParam(String key, JsonObject value) {
        if (param == null) {
            param = new JsonObject();
        }
        if (key == null || key.trim().length() == 0) {
            key = "action_param_" + System.currentTimeMillis();
        }
        if (value != null) {
            this.param.add(key, value);
        }
        return this;
    }

    public BaseLogBuilder putActionParam(String key, JSONArray value) {
        if (param == null) {
            param = new JsonObject();
        }
        if (key == null || key.trim().length() == 0) {
            key = "action_param_" + System.currentTimeMillis();
        }
        // A null array is stored as JSON null. Otherwise the org.json array is reparsed into a
        // Gson JsonArray through its text form.
        this.param.add(key, value == null ? null : gson.fromJson(value.toString(), JsonArray.class));
        return this;
    }

    public BaseLogBuilder setCharacterNo(long characterNo) {
        this.characterNo = characterNo;
        return this;
    }

    public BaseLogBuilder setCharacterID(String characterId) {
        this.characterId = characterId;
        return this;
    }

    public BaseLogBuilder setCharacterLevel(int characterLevel) {
        this.characterLevel = characterLevel;
        return this;
    }

    public BaseLogBuilder setServerID(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public BaseLogBuilder setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public BaseLogBuilder setCharacterName(String characterName) {
        this.characterName = characterName;
        return this;
    }

    public BaseLogBuilder setCharacterClass(String characterClass) {
        this.characterClass = characterClass;
        return this;
    }

    public BaseLogBuilder setWorldID(String worldID) {
        this.worldID = worldID;
        return this;
    }

    /**
     * Each call builds new info objects from the stored fields, and the builder keeps its state,
     * so calling build twice gives two equal events.
     */
    public Event build() {
        Event event = new Event();

        event.setEvent_tag(eventTag == null ? "" : eventTag);
        event.setInstall_referrer(referrer == null ? "" : referrer);

        ActionInfo action = new ActionInfo();
        action.setAction_type(actionType == null ? "" : actionType);
        action.setAction_param(param);

        CharacterInfo character = new CharacterInfo();
        character.setCharacter_no(characterNo);
        character.setCharacter_id(characterId == null ? "" : characterId);
        // The int level is sent as text, for example 12 becomes "12".
        character.setLevel("" + characterLevel);
        character.setServer_id(serverId == null ? "" : serverId);
        character.setCharacter_name(characterName == null ? "" : characterName);
        character.setCharacter_class(characterClass == null ? "" : characterClass);
        character.setParty_name(partyName == null ? "" : partyName);
        character.setWorld_id(worldID == null ? "" : worldID);

        // An action or character the caller set is used as given.
        event.setAction_info(this.action != null ? this.action : action);
        event.setCharacter_info(this.character != null ? this.character : character);
        return event;
    }

    /**
     * Does nothing in this class. Only CustomLogBuilder stores this value, so on a plain builder
     * the call has no effect.
     */
    public BaseLogBuilder setCustomActionType(String value) {
        return this;
    }

    /**
     * Also a no-op here, and likewise only stored by CustomLogBuilder.
     */
    public BaseLogBuilder setActionSimpleValue(float value) {
        return this;
    }

}
