package com.dralatec.traceback.ads;

/**
 * A bridge's listener that wraps an ad SDK's own listener. An implementation gives the wrapped
 * listener through one of the three methods; the others answer the same.
 */
public interface BridgeListener extends ListenerWrapper<Object> {

    @Override
    default Object getListener() {
        return getDelegate();
    }

    default Object getDelegate() {
        return getWrapped();
    }

    default Object getWrapped() {
        return getListener();
    }
}
