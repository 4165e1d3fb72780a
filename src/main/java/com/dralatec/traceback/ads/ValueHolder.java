/*
 * Stores one value, set at construction, and returns it through ListenerWrapper.getValue.
 */
package com.dralatec.traceback.ads;

/**
 * Holds one wrapped value.
 */
public class ValueHolder<T> implements ListenerWrapper<T> {
  public ValueHolder(T value) {
    // Stored as given; null is allowed.
    this.value = value;
  }

  private T value;

  /**
   * Final, so subclasses cannot change what getValue returns.
   */
  @Override
  public final T getValue() {
    return value;
  }
}
