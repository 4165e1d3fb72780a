/*
 * Holds one character's identity and profile as plain mutable properties: a numeric character
 * number plus text id, level, server, party, world, class and name. Every getter returns its field
 * as stored and every setter overwrites it with no validation, so any value, including null, is
 * accepted.
 */
package com.fenvozo.stovelog.model.data;

public class CharacterInfo {
    /**
     캐릭터넘버 자동채번
     */
    private long character_no = -1;
    /**
     캐릭터 아이디
     */
    private String character_id;
    /**
     캐릭터 레벨
     */
    private String level;
    /**
     서버아이디
     */
    private String server_id;
    /**
     파티이름
     */
    private String party_name;
    /**
     서버아이디 대용
     */
    private String world_id;
    /**
     클래스 이름
     */
    private String character_class;
    /**
     캐릭터 이름
     */
    private String character_name;

    /**
     * Returns -1 until setCharacter_no stores a value; because the setter accepts any long, -1
     * itself can also be stored explicitly.
     */
    public long getCharacter_no() {
        return character_no;
    }

    public void setCharacter_no(long character_no) {
        this.character_no = character_no;
    }

    public String getCharacter_id() {
        return character_id;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }

    /**
     * Level is kept as text, so it is never parsed or range-checked here.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public String getWorld_id() {
        return world_id;
    }

    /**
     * World id is a separate field from server id; setting one never changes the other.
     */
    public void setWorld_id(String world_id) {
        this.world_id = world_id;
    }

    public String getCharacter_class() {
        return character_class;
    }

    public void setCharacter_class(String character_class) {
        this.character_class = character_class;
    }

    public String getCharacter_name() {
        return character_name;
    }

    public void setCharacter_name(String character_name) {
        this.character_name = character_name;
    }
}
