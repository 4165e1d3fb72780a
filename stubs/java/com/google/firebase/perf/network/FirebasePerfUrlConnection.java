// Stand-in for Firebase Performance's FirebasePerfUrlConnection: records nothing and gives back
// the connection it is given.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) throws IOException {
        // Returned unwrapped here, whereas Firebase Performance wraps HTTP connections to time
        // them.
        return connection;
    }
}
