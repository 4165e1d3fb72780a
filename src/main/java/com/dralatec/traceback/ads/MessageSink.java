package com.dralatec.traceback.ads;

import java.util.List;

/**
 * Receives messages sent by a {@link WebBridge}.
 */
public interface MessageSink {

    /** Sends {@code frame} tagged with {@code type}. */
    void send(String type, List<Object> frame);
}
