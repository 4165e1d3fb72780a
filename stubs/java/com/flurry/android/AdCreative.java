// Stand-in for the Flurry SDK (com.flurry.android): an ad creative with the format it was given.
package com.flurry.android;

public class AdCreative {
    private final String format;

    public AdCreative(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
