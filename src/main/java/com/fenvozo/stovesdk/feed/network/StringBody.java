/*
 * Writes one text field as a multipart form-data part with a text/plain type, using the boundary
 * from MultipartRequest.
 */
package com.fenvozo.stovesdk.feed.network;

import android.util.Log;

import java.io.OutputStream;

public class StringBody extends AbstractContentBody {
    private final String mValue;
    private final String mName;

    public StringBody(final String name, final String value) {
        this.mName = name;
        this.mValue = value;
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            out.write(("--" + MultipartRequest.BOUNDARY + "\r\n" +
                    "Content-Disposition: form-data; name=\"" + mName + "\" " + "\r\n" +
                    "Content-Type: text/plain\r\n\r\n" +
                    mValue + "\r\n").getBytes());
            out.flush();
        } catch (Exception ignore) {
            // Write errors are logged with no message and not rethrown, so getBody carries on with
            // the remaining parts.
            Log.e("", "");
        }
    }

    @Override
    public String toString() {
        return String.format("%s : %s", mName, mValue);
    }
}
