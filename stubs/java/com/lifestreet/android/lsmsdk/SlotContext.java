// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): a slot context holding the slot type, URL, tag and query parameters it was given.
package com.lifestreet.android.lsmsdk;

import java.util.Map;

public class SlotContext {
    private SlotType slotType;
    private String slotUrl;
    private String slotTag;
    private Map<String, String> slotQueryParams;

    public SlotType getSlotType() {
        return slotType;
    }

    public void setSlotType(SlotType slotType) {
        this.slotType = slotType;
    }

    public String getSlotUrl() {
        return slotUrl;
    }

    public void setSlotUrl(String slotUrl) {
        this.slotUrl = slotUrl;
    }

    public String getSlotTag() {
        return slotTag;
    }

    public void setSlotTag(String slotTag) {
        this.slotTag = slotTag;
    }

    public Map<String, String> getSlotQueryParams() {
        return slotQueryParams;
    }

    public void setSlotQueryParams(Map<String, String> slotQueryParams) {
        this.slotQueryParams = slotQueryParams;
    }
}
