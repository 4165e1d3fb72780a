/*
 * Unlike the fixed-id models, the caller passes the api id. context comes only from
 * deserialization and has no setter, so it stays null when the object is built by hand.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Market item list (api 15), read from the billing server and sent to the game; the items are in
 * context.item_info.
 */
public class GetMarketGameListResult extends BaseResult {
    private ItemContext context;

    public GetMarketGameListResult(int apiId, String requestId, int returnCode, String returnMessage) {
        super(apiId, requestId, returnCode, returnMessage);
    }

    public ItemContext getContext() {
        return context;
    }
}
