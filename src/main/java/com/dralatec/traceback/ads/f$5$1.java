/*
 * Relays adDisplayed and adClosed to the listener returned by f.access$4400 on the outer object.
 * Each event is dropped when that listener is null; the accessor is read twice per event.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;

final class f$5$1 implements AdListener {
    private f$5 owner;

    f$5$1(f$5 outer) {
        this.owner = outer;
    }

    @Override
    public final void adDisplayed(String cId, Advertising.AdType type) {
        if (f.access$4400(this.owner.this$0) != null) {
            f.access$4400(this.owner.this$0).adDisplayed(cId, type);
        }

    }

    @Override
    public final void adClosed(String cId, Advertising.AdType type) {
        if (f.access$4400(this.owner.this$0) != null) {
            f.access$4400(this.owner.this$0).adClosed(cId, type);
        }
    }
}
