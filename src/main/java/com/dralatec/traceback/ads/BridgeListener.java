package com.dralatec.traceback.ads;

/** A bridge's listener that wraps an ad SDK's own listener. */
public interface BridgeListener extends ListenerWrapper<Object> {
}
