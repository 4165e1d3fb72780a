package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Carries the what and extra codes unchanged to the original info listener on the connector
 * thread.
 */
final class AbstractAdsHandler$18$5$4 extends SafeRunnable {
	private AbstractAdsHandler$18$5 owner;
	private int val$extra;
	private MediaPlayer val$mp;
	private int val$what;
	AbstractAdsHandler$18$5$4(AbstractAdsHandler$18$5 owner, MediaPlayer val$mp, int val$what, int val$extra) {
		this.owner = owner;
		this.val$mp = val$mp;
		this.val$what = val$what;
		this.val$extra = val$extra;
	}
	@Override
	public final void safeRun() {
		owner.this$1.val$l.onInfo(val$mp, val$what, val$extra);
	}
}
