package com.dralatec.traceback.ads;

import android.content.Context;

public interface ReferrerCollector {
    /**
     * Collects the stored referrer asynchronously.
     *
     * @param c context
     * @param reporter callback after collect process finished
     */
    void collect(Context c, ReferrerReporter reporter);
}
