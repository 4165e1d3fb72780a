// Stand-in for SafeDK's SpecialsBridge: passes the instrumented call through to the real one.
package com.safedk.android.internal.special;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class SpecialsBridge {
    public static <O> GoogleApiClient.Builder googleApiClientBuilder_addApi(GoogleApiClient.Builder builder, Api<O> api,
            O options) {
        return builder.addApi(api, options);
    }
}
