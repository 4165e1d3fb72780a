// Stand-in for the Vungle publisher SDK 5.x (com.vungle.publisher): the SDK singleton; the ads code reads its version string field by reflection.
package com.vungle.publisher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    /**
     * Null here unless set, where Vungle's SDK holds its version string.
     */
    public static String VERSION;

    private static final VunglePub INSTANCE = new VunglePub();

    private final List<EventListener> eventListeners = new ArrayList<EventListener>();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void addEventListeners(EventListener... listeners) {
        eventListeners.addAll(Arrays.asList(listeners));
    }
}
