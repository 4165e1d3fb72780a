package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.BaseResult;

/**
 * The ConfirmOrderResult is a response result data holding an {@link OrderResultContext}.
 */
public class ConfirmOrderResult extends BaseResult{
    /**
     * The context stays null until setContext is called, so callers should check for null, for
     * example on an error result.
     */
    private OrderResultContext context;

    public ConfirmOrderResult(int code, String message) {
        super(code, message);
    }

    /**
     * This constructor passes the SDK code and message together with a separate local code and
     * message to BaseResult.
     */
    public ConfirmOrderResult(int sdkCode, String sdkMessage, int localCode, String localMessage) {
        super(sdkCode, sdkMessage, localCode, localMessage);
    }

    /**
     * Gets order Result Context Result
     */
    public OrderResultContext getContext() {
        return context;
    }

    /**
     * Sets order Result Context Result
     */
    public void setContext(OrderResultContext context) {
        this.context = context;
    }
}
