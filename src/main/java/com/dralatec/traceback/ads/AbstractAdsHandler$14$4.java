package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Prepared-listener wrapper installed through a View; it forwards without running the listener
 * inline.
 */
final class AbstractAdsHandler$14$4 implements MediaPlayer.OnPreparedListener {
	final AbstractAdsHandler$14 this$1;
	AbstractAdsHandler$14$4(AbstractAdsHandler$14 this$1) {
		this.this$1 = this$1;
	}

	/**
	 * Posting means the original listener may run after this callback has returned.
	 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		this$1.this$0.postOnConnectorThread(new AbstractAdsHandler$14$4$4(this, mp));
	}
}
