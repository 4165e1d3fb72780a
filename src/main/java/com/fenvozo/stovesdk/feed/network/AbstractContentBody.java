/*
 * Base for one multipart body part that writes its own bytes to a stream.
 */
package com.fenvozo.stovesdk.feed.network;

import java.io.OutputStream;

public abstract class AbstractContentBody {
    protected static final String CRLF = "\r\n";

    public abstract void writeTo(OutputStream out);
}
