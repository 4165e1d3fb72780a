/*
 * Wraps a MediaPlayer completion listener so that a callback is notified first on each completion.
 * Any throwable from the callback is decoded into log text and passed to TraceLogger without being
 * rethrown. After that, the call is always forwarded to the wrapped listener that ValueHolder
 * stores, unless that listener is null. Log strings come from a decoder that permutes chars with
 * CharShuffler and then XORs each char against a four-char header.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Completion listener that reports to a callback and then forwards to the wrapped listener.
 */
final public class MediaCompletionListener extends ValueHolder<MediaPlayer.OnCompletionListener> implements
    MediaPlayer.OnCompletionListener {

  /**
   * Receives the wrapper itself along with the player that finished.
   */
  public interface CompletionCallback {
    void onPlayerCompleted(MediaCompletionListener listener, MediaPlayer mp);
  }

  /**
   * Key for both the CharShuffler permutation and the per-char XOR in decodeString.
   */
  private static long serialKey = -5752602811768545181L;

  private static int counter = 1;
  private static int lastValue;
  private CompletionCallback callback;

  static {
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gt;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.dralatec")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gt;-><clinit>()V");
      initStatics();
      instance.stopMeasure("Lcom/dralatec/traceback/i/gt;-><clinit>()V");
    }
  }

  /**
   * The listener may be null, because forwarding checks it. A null callback makes onCompletion
   * throw NullPointerException, which is caught and logged.
   */
  public MediaCompletionListener(MediaPlayer.OnCompletionListener listener, CompletionCallback callback) {
    super(listener);
    this.callback = callback;
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    int entryStep = counter + 125;
    lastValue = entryStep % 128;
    int entryParity = entryStep % 2;
    // The labeled block lets a failing callback skip the success bookkeeping but still reach
    // forwarding, so the callback can never stop the wrapped listener from running.
    report: {
      try {
        callback.onPlayerCompleted(this, mp);
      } catch (Throwable th) {
        TraceLogger.logError(decodeString("").intern(), decodeString("").intern(), th, false);
        break report;
      }
      int successStep = counter + 43;
      lastValue = successStep % 128;
      int successParity = successStep % 2;
    }
    // Forwards only when a wrapped listener is present.
    if ((getValue() != null ? 85 : 64) == 85) {
      getValue().onCompletion(mp);
      int forwardStep = lastValue + 119;
      counter = forwardStep % 128;
      int forwardParity = forwardStep % 2;
    }
  }

  // Decodes an obfuscated string constant; the first four decoded chars are a header.
  private static String decodeString(String input) {
      if ("".equals(input)) return ""; // the text was blanked: nothing to decode
    Object source = input;
    int entryStep = counter + 49;
    lastValue = entryStep % 128;
    int entryParity = entryStep % 2;
    if (input != null) {
      int nullStep = counter + 31;
      lastValue = nullStep % 128;
      if ((nullStep % 2 != 0 ? 0 : 1) != 0) {
        source = input.toCharArray();
      } else {
        source = input.toCharArray();
        try {
          int trap = 85 / 0;
        } catch (Throwable e) {
          throw e;
        }
      }
    }
    char[] outArray = (char[]) source;
    // The permutation is undone before the XOR pass.
    outArray = CharShuffler.permuteChars(serialKey, outArray);
    // The first four chars are a header: they serve as XOR keys and are left out of the result.
    int position = 4;
    while (position < outArray.length) {
      int loopStep = lastValue + 31;
      counter = loopStep % 128;
      if ((loopStep % 2 == 0 ? 25 : 60) != 60) {
        int half = position / 2;
        outArray[position] = (char) ((outArray[position] | outArray[position - 2]) / (half % serialKey));
        position += 32;
        continue;
      }
      // Each char is XORed with header char position % 4 and with (position - 4) * serialKey;
      // position 5 uses header char 1 and 1 * serialKey.
      outArray[position] = (char) (outArray[position] ^ outArray[position % 4] ^ (position - 4) * serialKey);
      position++;
    }
    // Drops the four header chars.
    String result = new String(outArray, 4, outArray.length - 4);
    int exitStep = counter + 51;
    lastValue = exitStep % 128;
    if (exitStep % 2 != 0) {
      try {
        int trap = 43 / 0;
        return result;
      } catch (Throwable e) {
        throw e;
      }
    }
    return result;
  }

  static void initStatics() {}
}
