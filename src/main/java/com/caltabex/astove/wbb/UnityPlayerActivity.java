package com.caltabex.astove.wbb;

/**
 * The Unity game activity that UnityPlayerProxyActivity forwards to.
 */
public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
}
