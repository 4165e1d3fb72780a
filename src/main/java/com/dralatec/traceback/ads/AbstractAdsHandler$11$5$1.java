package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Runs the original completion listener later on the connector thread, with the player reported by
 * the wrapper.
 */
final class AbstractAdsHandler$11$5$1 extends SafeRunnable {
	private AbstractAdsHandler$11$5 owner;
	private MediaPlayer val$mp;
	AbstractAdsHandler$11$5$1(AbstractAdsHandler$11$5 owner, MediaPlayer val$mp) {
		this.owner = owner;
		this.val$mp = val$mp;
	}
	@Override
	public final void safeRun() {
		owner.this$1.val$l.onCompletion(val$mp);
	}
}
