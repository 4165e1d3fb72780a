// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the string helpers the ads code calls.
package com.lifestreet.android.lsmsdk.commons;

import java.util.Locale;

public class StringUtils {
    public static boolean containsIgnoreCase(String text, String part) {
        if (text == null || part == null) {
            return false;
        }
        return text.toLowerCase(Locale.US).contains(part.toLowerCase(Locale.US));
    }
}
