package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Delivers a completion to the original listener on the connector thread.
 */
final class AbstractAdsHandler$13$4$1 extends SafeRunnable {
	private AbstractAdsHandler$13$4 owner;
	private MediaPlayer val$mp;
	AbstractAdsHandler$13$4$1(AbstractAdsHandler$13$4 owner, MediaPlayer val$mp) {
		this.owner = owner;
		this.val$mp = val$mp;
	}
	@Override
	public final void safeRun() {
		owner.this$1.val$l.onCompletion(val$mp);
	}
}
