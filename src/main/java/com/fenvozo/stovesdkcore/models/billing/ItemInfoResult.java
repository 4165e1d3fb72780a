package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.BaseResult;

/**
 * The ItemInfoResult  is a response result data  {@link ItemInfoResultContext}.
 */
public class ItemInfoResult extends BaseResult {
    /**
     * The context stays null until set, so an error result built from a code and message alone
     * carries no item data.
     */
    private ItemInfoResultContext context;

    /**
     * Creates an ItemInfoResult with the specified parameters.
     */
    public ItemInfoResult(int sdkCode, String sdkMessage) {
        super(sdkCode, sdkMessage);
    }

    /**
     * Gets context.
     *
     * @return the context.
     */
    public ItemInfoResultContext getContext() {
        return context;
    }

    /**
     * Sets the context
     */
    public void setContext(ItemInfoResultContext context) {
        this.context = context;
    }
}
