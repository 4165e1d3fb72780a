/*
 * Checks how NetworkUtil.getStatus maps the active network reported by the connectivity manager to
 * ENetworkType. No active network gives NOT_CONNECTED, mobile and Wi-Fi give their own values, and
 * another connected type such as Ethernet also gives NOT_CONNECTED.
 */
package com.caltabex.plugins.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caltabex.plugins.common.enums.ENetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    private ENetworkType statusWith(NetworkInfo active) {
        Context context = RuntimeEnvironment.getApplication();
        // Replaces the active network on the shadow of the app's connectivity service before
        // asking for the status, so each call sees only the network passed in.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        return NetworkUtil.getStatus(context);
    }

    private static NetworkInfo connected(int type) {
        // Every network built here is connected and available, so only its type differs between
        // the cases.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void statusFollowsTheActiveNetworkType() {
        assertEquals(ENetworkType.NOT_CONNECTED, statusWith(null));
        assertEquals(ENetworkType.MOBILE, statusWith(connected(ConnectivityManager.TYPE_MOBILE)));
        assertEquals(ENetworkType.WIFI, statusWith(connected(ConnectivityManager.TYPE_WIFI)));
        assertEquals(ENetworkType.NOT_CONNECTED, statusWith(connected(ConnectivityManager.TYPE_ETHERNET)));
    }
}
