package com.dralatec.traceback.ads;

import android.media.MediaPlayer;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/**
 * Swaps the prepared listener reached through the view for a forwarding wrapper, keeping the
 * original in val$l.
 */
final class AbstractAdsHandler$14 extends SafeRunnable {
	final AbstractAdsHandler this$0;
	final MediaPlayer.OnPreparedListener val$l;
	private View val$view;

	AbstractAdsHandler$14(AbstractAdsHandler this$0, View val$view,
			MediaPlayer.OnPreparedListener val$l) {
		this.this$0 = this$0;
		this.val$view = val$view;
		this.val$l = val$l;
	}

	/**
	 * Replacement is delegated to the agent and happens when this task runs.
	 */
	@Override
	public final void safeRun() {
		this$0.getAgent().replaceOnMediaPreparedListener(val$view, new AbstractAdsHandler$14$4(this));
	}
}
