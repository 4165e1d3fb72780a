/*
 * Each ﾒ call just invokes f.access$4300 on the outer f$5's this$0.
 */
package com.dralatec.traceback.ads;

final class f$5$3 implements ab {
    private f$5 owner;

    f$5$3(f$5 outer) {
        this.owner = outer;
    }

    @Override
    public final void ﾒ() {
        f.access$4300(this.owner.this$0);
    }
}
