package com.caltabex.plugins.stove;

import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;

/**
 * Stove's Unity game activity: the Unity player with the Stove SDK wired to it.
 */
public class StoveUnityActivity extends StoveSDKPluginActivity {
}
