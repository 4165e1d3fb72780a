package com.dralatec.traceback.ads;

import android.media.MediaPlayer;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/**
 * Same as the MediaPlayer variant, but the agent locates the media through the view.
 */
final class AbstractAdsHandler$13 extends SafeRunnable {
	final AbstractAdsHandler this$0;
	final MediaPlayer.OnCompletionListener val$l;
	private View val$view;

	AbstractAdsHandler$13(AbstractAdsHandler this$0, View val$view,
			MediaPlayer.OnCompletionListener val$l) {
		this.this$0 = this$0;
		this.val$view = val$view;
		this.val$l = val$l;
	}

	/**
	 * The wrapper holds this object so it can reach both the handler and the original listener.
	 */
	@Override
	public final void safeRun() {
		this$0.getAgent().replaceOnMediaCompletionListener(val$view, new AbstractAdsHandler$13$4(this));
	}
}
