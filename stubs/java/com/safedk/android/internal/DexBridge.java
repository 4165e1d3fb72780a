// Stand-in for SafeDK's DexBridge: every SDK counts as enabled, and the empty objects that the
// instrumented wrappers fall back on are plain empty values of the named type.
package com.safedk.android.internal;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

public class DexBridge {
    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        return true;
    }

    public static void appClassOnCreateBefore(Application application) {
    }

    public static Object generateEmptyObject(String typeDescriptor) {
        switch (typeDescriptor) {
            case "Landroid/content/Intent;":
                return new Intent();
            case "Landroid/os/Bundle;":
                return new Bundle();
            case "Ljava/util/Map;":
                return new HashMap<>();
            case "Landroid/net/Uri;":
                return Uri.EMPTY;
            default:
                return null;
        }
    }
}
