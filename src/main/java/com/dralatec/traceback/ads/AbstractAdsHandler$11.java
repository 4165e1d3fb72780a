package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Swaps the player's completion listener for a forwarding wrapper; val$l keeps the original so the
 * wrapper can still reach it.
 */
final class AbstractAdsHandler$11 extends SafeRunnable {
	final AbstractAdsHandler this$0;
	final MediaPlayer.OnCompletionListener val$l;
	private MediaPlayer val$mp;

	AbstractAdsHandler$11(AbstractAdsHandler this$0, MediaPlayer val$mp,
			MediaPlayer.OnCompletionListener val$l) {
		this.this$0 = this$0;
		this.val$mp = val$mp;
		this.val$l = val$l;
	}

	/**
	 * Runs as a task, so the replacement happens on whichever thread executes it, not at
	 * construction.
	 */
	@Override
	public final void safeRun() {
		this$0.getAgent().replaceOnMediaCompletionListener(val$mp, new AbstractAdsHandler$11$5(this));
	}
}
