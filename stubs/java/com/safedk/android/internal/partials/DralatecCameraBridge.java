// Stand-in for SafeDK's instrumented startActivity call: it passes the call through.
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

public class DralatecCameraBridge {
    public static void activityStartActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
