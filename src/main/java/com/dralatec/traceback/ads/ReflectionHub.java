/*
 * Bundles one FieldFinder and one ObjectGraphSearcher created together, so callers sharing a hub
 * share the finder's reusable lists and scratch state.
 */
package com.dralatec.traceback.ads;

public final class ReflectionHub {
    private FieldFinder fieldFinder;
    private ObjectGraphSearcher memberCache;

    public ReflectionHub() {
        this.fieldFinder = new FieldFinder();
        this.memberCache = new ObjectGraphSearcher();
    }

    public final FieldFinder getFieldFinder() {
        return this.fieldFinder;
    }

    public final ObjectGraphSearcher getMemberCache() {
        return this.memberCache;
    }
}
