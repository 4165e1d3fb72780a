// Stand-in for the Vungle SDK 6.x (com.vungle.warren): the store; it loads what was saved in it under an id.
package com.vungle.warren.persistence;

import java.util.HashMap;
import java.util.Map;

public class Repository {
    private final Map<String, Object> items = new HashMap<String, Object>();

    public void save(String id, Object item) {
        items.put(id, item);
    }

    /**
     * Reads an in-memory map at once, where the SDK's Repository loads from its database.
     */
    public <T> FutureResult<T> load(String id, Class<T> type) {
        Object item = items.get(id);
        return new FutureResult<T>(type.isInstance(item) ? type.cast(item) : null);
    }
}
