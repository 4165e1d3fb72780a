package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Delivers onPrepared to the original listener on the connector thread.
 */
final class AbstractAdsHandler$14$4$4 extends SafeRunnable {
	private AbstractAdsHandler$14$4 owner;
	private MediaPlayer val$mp;
	AbstractAdsHandler$14$4$4(AbstractAdsHandler$14$4 owner, MediaPlayer val$mp) {
		this.owner = owner;
		this.val$mp = val$mp;
	}
	@Override
	public final void safeRun() {
		owner.this$1.val$l.onPrepared(val$mp);
	}
}
