package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Delivers onPrepared to the original listener on the connector thread.
 */
final class AbstractAdsHandler$15$3$5 extends SafeRunnable {
	private AbstractAdsHandler$15$3 owner;
	private MediaPlayer val$mp;
	AbstractAdsHandler$15$3$5(AbstractAdsHandler$15$3 owner, MediaPlayer val$mp) {
		this.owner = owner;
		this.val$mp = val$mp;
	}
	@Override
	public final void safeRun() {
		owner.this$1.val$l.onPrepared(val$mp);
	}
}
