/*
 * Forwards each network status, with its message, to the listener from f.access$3900, and silently
 * drops it when that listener is null.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.ConnectorStatusListener;

final class f$5$5 implements ConnectorStatusListener {
    private f$5 owner;

    f$5$5(f$5 outer) {
        this.owner = outer;
    }

    @Override
    public final void onStatusReceived(String network, String status, String message) {
        if (f.access$3900(this.owner.this$0) != null) {
            f.access$3900(this.owner.this$0).onStatusReceived(network, status, message);
        }

    }
}
