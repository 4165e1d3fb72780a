/*
 * Writes one file as a multipart form-data part: a boundary line, a Content-Disposition header
 * naming the field and file, an optional Content-Type, a binary transfer-encoding header and a
 * blank line, then the raw file bytes and a closing CRLF. MultipartRequest.addFile creates it, and
 * getBody calls writeTo in order with the other parts.
 */
package com.fenvozo.stovesdk.feed.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBody extends AbstractContentBody {
    private static final int BUFFER_SIZE = 1024;
    private final File mFile;
    private final String mContentType;
    private final String mName;

    public FileBody(final String name, final File file, final String contentType) {
        mName = name;
        mFile = file;
        mContentType = contentType;
    }

    public String getName() {
        return mName;
    }

    public File getFile() {
        return mFile;
    }

    public String getContentType() {
        return mContentType;
    }

    /**
     * Any I/O error is logged and rethrown as an unchecked exception, so a request with a
     * cut-off part does not go out.
     */
    @Override
    public void writeTo(OutputStream out) {
        InputStream in = null;
        try {
            StringBuilder builder = new StringBuilder();
            // The boundary must be MultipartRequest.BOUNDARY, the value the request advertises in
            // its content type, or the server cannot split the parts.
            builder.append("--" + MultipartRequest.BOUNDARY + MultipartRequest.LINE_END)
                    .append("Content-Disposition: form-data; ")
                    .append("name=\"" + mName + "\"; ")
                    .append("filename=\"" + mFile.getName() + "\" ").append(CRLF);
            // TextUtils.isEmpty treats null as empty, so a null or empty type omits the
            // Content-Type line.
            if (!TextUtils.isEmpty(mContentType))
                builder.append("Content-Type: " + mContentType)
                        .append(CRLF);

            builder.append("Content-Transfer-Encoding: binary")
                    .append(CRLF)
                    .append(CRLF);

            out.write(builder.toString().getBytes());

            in = new BufferedInputStream(new FileInputStream(mFile));
            int available = in.available();
            // Each chunk is at most 1024 bytes and no larger than available() reports; with 2500
            // bytes reported, reads go 1024, 1024, 452, and the loop stops once read returns 0 or
            // -1.
            int bufferSize = Math.min(available, BUFFER_SIZE);

            byte[] buffer = new byte[bufferSize];
            int len = in.read(buffer, 0, buffer.length);
            while (len > 0) {
                out.write(buffer, 0, len);
                len = Math.min(in.available(), BUFFER_SIZE);
                len = in.read(buffer, 0, len);
            }
            out.write(CRLF.toString().getBytes());
            out.flush();
        } catch (Exception ignore) {
            Log.e("", "", ignore);
            throw new RuntimeException(ignore);
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception e) {
                }
        }
    }

    @Override
    public String toString() {
        return String.format("%s : %s", mName, mFile.getAbsolutePath());
    }
}
