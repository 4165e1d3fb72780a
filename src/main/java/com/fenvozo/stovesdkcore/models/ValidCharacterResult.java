/*
 * Result of a character validity check that holds the character's number, name and world id, with
 * the type code and oat taken from the caller.
 */
package com.fenvozo.stovesdkcore.models;

public class ValidCharacterResult extends BaseResult {

    private long character_no; // 	검사 할 유저 캐릭터 고유번호
    private String character_name;
    /**
     * Held as a String, not a number type.
     */
    private String world_id;    // 캐릭터가 속한 월드 고유번호

    /**
     * Leaves character_no at 0 and the name and world id null until they are set.
     */
    public ValidCharacterResult(int obType, String oat) {
        super(obType, oat);
    }

    /**
     * Fills all three fields at once.
     */
    public ValidCharacterResult(int obType, String oat, long character_no, String character_name, String world_id) {
        super(obType, oat);
        this.character_no = character_no;
        this.character_name = character_name;
        this.world_id = world_id;
    }

    public long getCharacter_no() {
        return character_no;
    }

    public void setCharacter_no(long character_no) {
        this.character_no = character_no;
    }

    public String getCharacter_name() {
        return character_name;
    }

    public void setCharacter_name(String character_name) {
        this.character_name = character_name;
    }

    public String getWorld_id() {
        return world_id;
    }

    public void setWorld_id(String world_id) {
        this.world_id = world_id;
    }
}
