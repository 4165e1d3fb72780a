package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Prepared-listener wrapper installed directly on a MediaPlayer.
 */
final class AbstractAdsHandler$15$3 implements MediaPlayer.OnPreparedListener {
	final AbstractAdsHandler$15 this$1;
	AbstractAdsHandler$15$3(AbstractAdsHandler$15 this$1) {
		this.this$1 = this$1;
	}

	/**
	 * Only posts the call; the original listener runs asynchronously.
	 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		this$1.this$0.postOnConnectorThread(new AbstractAdsHandler$15$3$5(this, mp));
	}
}
