/*
 * A result sent to the game with the api id fixed at 10. The three-argument form leaves
 * game_access_token null for failures, and the four-argument form carries the token.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Game access token result (api 10).
 */
public class GameAccessTokenModel extends BaseResult {
    private String game_access_token;

    public GameAccessTokenModel(String requestId, int returnCode, String returnMessage) {
        super(10, requestId, returnCode, returnMessage);
    }

    public GameAccessTokenModel(String requestId, int returnCode, String returnMessage, String game_access_token) {
        super(10, requestId, returnCode, returnMessage);
        this.game_access_token = game_access_token;
    }
}
