// Stand-in for Firebase's FirebaseApp: initializeApp makes the one app for the application;
// getInstance gives it once made.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            // Always made here; Firebase returns null when the app's resources hold no Firebase
            // options.
            instance = new FirebaseApp();
        }
        return instance;
    }

    /** The app initializeApp made; throws when none was made, as Firebase does. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }
}
