package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Wrapper installed in place of the caller's completion listener; it forwards each completion off
 * the calling thread.
 */
final class AbstractAdsHandler$11$5 implements MediaPlayer.OnCompletionListener {
	final AbstractAdsHandler$11 this$1;
	AbstractAdsHandler$11$5(AbstractAdsHandler$11 this$1) {
		this.this$1 = this$1;
	}

	/**
	 * Returns at once; the original listener runs only when the connector thread gets to the
	 * posted task.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		this$1.this$0.postOnConnectorThread(new AbstractAdsHandler$11$5$1(this, mp));
	}
}
