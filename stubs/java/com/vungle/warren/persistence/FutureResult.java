// Stand-in for the Vungle SDK 6.x (com.vungle.warren): the result of a repository load.
package com.vungle.warren.persistence;

public class FutureResult<T> {
    private final T value;

    public FutureResult(T value) {
        this.value = value;
    }

    /**
     * Returns the stored value at once; the SDK's FutureResult is a Future whose get waits for the
     * background load to finish.
     */
    public T get() {
        return value;
    }
}
