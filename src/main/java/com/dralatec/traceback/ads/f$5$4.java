/*
 * Reposts every received JSON payload through LocalEventManager.post, together with the
 * f.access$4600 value and the constant hs.טּ.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.LocalEventManager;

import org.json.JSONObject;

class f$5$4 implements ad {
    private f$5 owner;

    f$5$4(f$5 outer) {
        this.owner = outer;
    }

    @Override
    public void onEventReceived(JSONObject payload) {
        LocalEventManager.post(f.access$4600(this.owner.this$0), hs.טּ, payload);
    }
}
