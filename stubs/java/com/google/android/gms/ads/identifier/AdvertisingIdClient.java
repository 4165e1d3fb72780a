// Stand-in for Play services' AdvertisingIdClient. The device has Play services, which made its
// advertising id once, at random; a test may set another Info through setAdvertisingIdInfo, or
// null: then Play services counts as unavailable and it throws, as the real client does on a
// device without Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static Info current = new Info(UUID.randomUUID().toString());

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** Stand-in only: sets what getAdvertisingIdInfo answers (null: Play services unavailable). */
    public static void setAdvertisingIdInfo(Info info) {
        current = info;
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Answers on any thread here; the Play services client throws IllegalStateException when
        // called on the main thread.
        if (current == null) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
        return current;
    }
}
