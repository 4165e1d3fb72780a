package com.dralatec.traceback.ads;

import java.lang.reflect.Field;

/**
 * Read and write access to a value, possibly backed by a field.
 *
 * @param <T> the type held by the value accessor
 * @see Field
 */
public interface ValueAccessor<T> {
    /**
     * Get the associated value.
     *
     * @return the value
     */
    T get();

    /**
     * Set the associated value.
     *
     * @param value the new value
     */
    void set(T value);

    /**
     * Get the Field instance if this ValueAccessor is backed by one, returns null
     * otherwise.
     *
     * @return the field
     */
    Field getField();
}
