package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Completion wrapper for a listener attached through a View rather than a MediaPlayer.
 */
final class AbstractAdsHandler$13$4 implements MediaPlayer.OnCompletionListener {
	final AbstractAdsHandler$13 this$1;
	AbstractAdsHandler$13$4(AbstractAdsHandler$13 this$1) {
		this.this$1 = this$1;
	}

	/**
	 * Only posts the call; the original listener runs asynchronously.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		this$1.this$0.postOnConnectorThread(new AbstractAdsHandler$13$4$1(this, mp));
	}
}
