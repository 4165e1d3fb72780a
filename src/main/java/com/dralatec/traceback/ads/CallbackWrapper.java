package com.dralatec.traceback.ads;

/** A bridge's callback that wraps an ad SDK's own callback. */
public interface CallbackWrapper extends ListenerWrapper<Object> {
    Object getDelegate();

    @Override
    default Object getListener() {
        return getDelegate();
    }
}
