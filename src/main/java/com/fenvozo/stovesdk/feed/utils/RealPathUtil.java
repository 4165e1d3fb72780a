/*
 * Forwards to the core SDK's RealPathUtil so feed code can use a class in its own package. It adds
 * no logic, and whatever the core returns is passed back as is.
 */
package com.fenvozo.stovesdk.feed.utils;

import android.content.Context;
import android.net.Uri;

/**
 * File path of a picked content Uri, as com.fenvozo.stovesdkcore.utils.RealPathUtil finds it.
 */
public class RealPathUtil {

    public static String getRealPath(Context context, Uri uri) {
        return com.fenvozo.stovesdkcore.utils.RealPathUtil.getRealPath(context, uri);
    }
}
