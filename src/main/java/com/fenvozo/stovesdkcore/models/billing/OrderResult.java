package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.BaseResult;

/**
 * The OrderResult is a response result data holding an {@link OrderResultContext}.
 */
public class OrderResult extends BaseResult {

    /**
     * The context stays null until set, so a failed order result can carry only its code and
     * message.
     */
    private OrderResultContext context;

    public OrderResult(int sdkCode, String sdkMessage) {
        super(sdkCode, sdkMessage);
    }

    /**
     * Gets OrderResultContext
     */
    public OrderResultContext getContext() {
        return context;
    }

    /**
     *  Sets OrderResultContext
     */
    public void setContext(OrderResultContext OrderResultContext) {
        // The parameter name is the same as its type name; the assignment still targets the field
        // through this.
        this.context = OrderResultContext;
    }
}
