package com.fenvozo.stovesdkcore.utils;

import android.content.Context;

/**
 * Device state checks.
 */
public class PhoneUtils {
    public static boolean isNetworkConnected(Context context) {
        return StoveUtils.isAvailableNetwork(context);
    }
}
