/*
 * Deferred task that forwards an info event, with its what and extra codes, to the handler wrapped
 * by a PlayerErrorWrapper. The handler's boolean result is dropped because the player already
 * received an answer.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class PlayerErrorRunnable extends SafeRunnable {
    private int extra;
    private MediaPlayer player;
    private InfoListenerWrapper wrapper;
    private PlayerErrorWrapper owner;
    private int what;

    PlayerErrorRunnable(PlayerErrorWrapper playerErrorWrapper, InfoListenerWrapper wrapper, MediaPlayer player, int what, int extra) {
        this.owner = playerErrorWrapper;
        this.wrapper = wrapper;
        this.player = player;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public final void safeRun() {
        this.owner.handler.handleInfo(this.wrapper, this.player, this.what, this.extra);
    }
}
