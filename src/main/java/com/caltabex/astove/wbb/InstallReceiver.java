/*
 * Receives broadcasts and hands each one unchanged to the Stove plugin's install receiver, adding
 * no handling of its own.
 */
package com.caltabex.astove.wbb;

import android.content.Context;
import android.content.Intent;

import com.caltabex.plugins.stove.StoveInstallReceiver;

/**
 * Default Stove's BroadcastReceiver implementation.
 */
public class InstallReceiver extends StoveInstallReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
