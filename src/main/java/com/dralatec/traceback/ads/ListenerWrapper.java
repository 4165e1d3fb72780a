package com.dralatec.traceback.ads;

/**
 * A listener that stands in for another one and forwards to it. An implementation gives the
 * wrapped one through either method; each answers what the other gives.
 */
public interface ListenerWrapper<T> {

    @SuppressWarnings("unchecked")
    default T getValue() {
        return (T) getListener();
    }

    default Object getListener() {
        return getValue();
    }
}
