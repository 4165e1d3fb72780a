package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Replaces the player's prepared listener with a forwarding wrapper and keeps the original in
 * val$l.
 */
final class AbstractAdsHandler$15 extends SafeRunnable {
	final AbstractAdsHandler this$0;
	final MediaPlayer.OnPreparedListener val$l;
	private MediaPlayer val$mp;

	AbstractAdsHandler$15(AbstractAdsHandler this$0, MediaPlayer val$mp,
			MediaPlayer.OnPreparedListener val$l) {
		this.this$0 = this$0;
		this.val$mp = val$mp;
		this.val$l = val$l;
	}

	/**
	 * The agent does the swap when this task executes.
	 */
	@Override
	public final void safeRun() {
		this$0.getAgent().replaceOnMediaPreparedListener(val$mp, new AbstractAdsHandler$15$3(this));
	}
}
