package com.dralatec.traceback.ads;

/** A bridge's callback that wraps an ad SDK's own callback. */
public interface CallbackWrapper extends ListenerWrapper<Object> {
}
