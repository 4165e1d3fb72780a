package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Info-listener wrapper; the original listener's boolean result is discarded.
 */
final class AbstractAdsHandler$18$5 implements MediaPlayer.OnInfoListener {
	final AbstractAdsHandler$18 this$1;
	AbstractAdsHandler$18$5(AbstractAdsHandler$18 this$1) {
		this.this$1 = this$1;
	}

	/**
	 * Always returns false, reporting the info event as unhandled to the player.
	 */
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		this$1.this$0.postOnConnectorThread(new AbstractAdsHandler$18$5$4(this, mp, what, extra));
		return false;
	}
}
