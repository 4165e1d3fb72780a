/*
 * The six default methods call each other in a ring, from getValue through getCallback and back to
 * getValue. An implementation must override at least one of them, or any call recurses until a
 * StackOverflowError.
 */
package com.dralatec.traceback.ads;

/**
 * A listener that stands in for another one and forwards to it. An implementation gives the
 * wrapped one through one of these methods (the ad bridges use each of the names); every other
 * one answers the same.
 */
public interface ListenerWrapper<T> {

    /**
     * The cast is unchecked under erasure; a wrong type shows up only as a ClassCastException
     * where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    default T getValue() {
        return (T) getListener();
    }

    default Object getListener() {
        return getDelegate();
    }

    default Object getDelegate() {
        return getWrapped();
    }

    default Object getWrapped() {
        return getWrappedListener();
    }

    default Object getWrappedListener() {
        return getCallback();
    }

    default Object getCallback() {
        return getValue();
    }
}
