/*
 * Unity player activity that initializes Firebase with itself as context before the parent's
 * onCreate runs.
 */
package com.caltabex.plugins.fcm;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.caltabex.astove.wbb.UnityPlayerActivity;

/**
 * FCM Unity Main Activity
 */
public class FCMNativeActivity extends UnityPlayerActivity
{
    @Override
    protected void onCreate(Bundle bundle)
    {
        FirebaseApp.initializeApp(this);

        super.onCreate(bundle);
    }
}
