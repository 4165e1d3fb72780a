// Stand-in for Google Play services' GooglePlayServicesRepairableException.
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        // The code and Intent are dropped here; the Play services exception keeps them for
        // getConnectionStatusCode and getIntent.
        super(message);
    }
}
