/*
 * Result of a character validity check that carries the character's number and name over
 * BaseResult. Two constructors fix the type code at 7, and the other two take it from the caller.
 */
package com.fenvozo.stovesdkcore.models;

public class ValidCharacterModel extends BaseResult {
    private long character_no;
    private String character_name;

    public ValidCharacterModel(String oat, int resultCode, String resultMessage) {
        super(7, oat, resultCode, resultMessage);
    }

    public ValidCharacterModel(int obType, String oat, int resultCode, String resultMessage) {
        super(obType, oat, resultCode, resultMessage);
    }

    /**
     * Calls the two-argument BaseResult constructor, so no result code or message is passed in.
     */
    public ValidCharacterModel(int obType, String oat) {
        super(obType, oat);
    }

    /**
     * The only constructor that fills character_no and character_name; the others leave them at 0
     * and null.
     */
    public ValidCharacterModel(String oat, int resultCode, String resultMessage, long character_no, String character_name) {
        super(7, oat, resultCode, resultMessage);
        this.character_no = character_no;
        this.character_name = character_name;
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
}
