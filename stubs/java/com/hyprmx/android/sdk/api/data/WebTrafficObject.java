// Stand-in for the HyprMX SDK (com.hyprmx.android): a web traffic object with the URLs it was given.
package com.hyprmx.android.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

public class WebTrafficObject {
    public static class WebTrafficURL {
    }

    public final List<WebTrafficURL> urls = new ArrayList<WebTrafficURL>();
}
