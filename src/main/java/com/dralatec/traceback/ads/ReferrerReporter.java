/*
 * Callback that receives an event name, string parameters and an optional user id.
 */
package com.dralatec.traceback.ads;

import java.util.Map;

public interface ReferrerReporter {
    void report(String eventName, Map<String, String> params, String userId);
}
