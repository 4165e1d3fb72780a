// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): a VAST ad with the click-through URL it was given.
package com.lifestreet.android.lsmsdk.vast.representation;

public class VASTAdRepresentation {
    private String clickThrough;

    public VASTAdRepresentation(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getClickThrough() {
        return clickThrough;
    }
}
