/*
 * Keeps ids in insertion order without duplicates: adding an id that is already present keeps its
 * old position, and removing an absent id does nothing.
 */
package com.dralatec.traceback.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** The extra user ids added and removed through TracebackImpl.addExtraId/removeExtraId. */
final class ExtraUserIds {

    private final Set<String> ids = new LinkedHashSet<String>();

    synchronized void addId(String id) {
        ids.add(id);
    }

    synchronized void removeId(String id) {
        ids.remove(id);
    }
}
