/*
 * Adapts a MessageTemplate to the AdEventHandler2 callback: each event name and data pair is
 * packed into an argument list, rendered against the stored scope and context, and the rendered
 * value returned as a JSONObject.
 */
package com.dralatec.traceback.ads;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

final class ProxyCallback implements AdEventHandler2 {

    private SdkBridge bridge;
    private MessageTemplate method;
    private VariableScope scope;
    private AdHandlersListener context;

    ProxyCallback(SdkBridge bridge, MessageTemplate method, VariableScope scope, AdHandlersListener context) {
        this.bridge = bridge;
        this.method = method;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final JSONObject invoke(String eventName, JSONObject eventData) {
        // eventName sits at index 0 and eventData at index 1; Arrays.asList yields a fixed-size
        // list.
        List<Object> params = Arrays.asList((Object) eventName, eventData);
        ConfigValue accessor = this.method.render(scope, context, params);
        // Throws ClassCastException when the rendered value is not a JSONObject.
        return (JSONObject) accessor.getValue();
    }
}
