package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Replaces the player's info listener with a forwarding wrapper while keeping the original in
 * val$l.
 */
final class AbstractAdsHandler$18 extends SafeRunnable {
	final AbstractAdsHandler this$0;
	final MediaPlayer.OnInfoListener val$l;
	private MediaPlayer val$mp;

	AbstractAdsHandler$18(AbstractAdsHandler this$0, MediaPlayer val$mp, MediaPlayer.OnInfoListener val$l) {
		this.this$0 = this$0;
		this.val$mp = val$mp;
		this.val$l = val$l;
	}

	/**
	 * Runs when this task executes, not at construction.
	 */
	@Override
	public final void safeRun() {
		this$0.getAgent().replaceOnMediaInfoListener(val$mp, new AbstractAdsHandler$18$5(this));
	}
}
