/*
 * Returns a FullTraceWriter when Prode.isActive() is true, else a BasicTraceWriter, both built
 * from the same context and tracker.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

public final class JsonEnricherFactory {

    public static JsonEnricher create(Context ctx, EventTracker tracker) {
        return Prode.isActive()
                ? new JsonEnricher.FullTraceWriter(ctx, tracker)
                : new JsonEnricher.BasicTraceWriter(ctx, tracker);
    }
}
