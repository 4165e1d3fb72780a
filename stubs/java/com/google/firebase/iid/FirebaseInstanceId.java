// Stand-in for Firebase's FirebaseInstanceId. The push token comes from a test's own call to
// setToken; with none set the lookup fails, as it does on a device that cannot reach Firebase.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        // Answers even before FirebaseApp.initializeApp; Firebase's getInstance throws then, as
        // FirebaseApp.getInstance does.
        return INSTANCE;
    }

    /** Stand-in only: the token the next lookups give (null: lookups fail). */
    public synchronized void setToken(String token) {
        this.token = token;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        final String result = token;
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getToken() {
                return result;
            }
        });
    }
}
