/*
 * A parsed server answer: only the code and message come from the constructor, and the token comes
 * from deserialization, null if absent.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Game access token answer of the auth server.
 */
public class GameAccessTokenResult extends BaseResult {
    private String game_access_token;

    public GameAccessTokenResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public String getGame_access_token() {
        return game_access_token;
    }
}
