/*
 * Supplies impression custom data by delegating to the object from f.access$4200. When no delegate
 * is set, it returns a new empty JSONObject instead of null.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.DralatecAdsCustomData;

import org.json.JSONObject;

final class f$5$2 implements DralatecAdsCustomData {
    private f$5 owner;

    f$5$2(f$5 outer) {
        this.owner = outer;
    }

    @Override
    public final JSONObject getImpressionCustomData(String cId, Advertising.AdType type, JSONObject provider) {
        if (f.access$4200(this.owner.this$0) != null) {
            return f.access$4200(this.owner.this$0).getImpressionCustomData(cId, type, provider);
        } else {
            return new JSONObject();
        }
    }
}
