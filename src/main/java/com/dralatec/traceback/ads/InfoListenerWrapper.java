/*
 * Wraps a MediaPlayer info listener: onInfo first passes the event to a supplied handler, then
 * forwards it to the wrapped listener held by ValueHolder and returns that listener's result. The
 * handler's boolean result is ignored, and any Throwable it throws is logged through
 * TraceLogger.logError with two decoded strings. With no wrapped listener onInfo returns false,
 * which tells MediaPlayer the event was not handled. The static counters are shared across
 * instances and rewritten on each call.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class InfoListenerWrapper
    extends ValueHolder<MediaPlayer.OnInfoListener>
    implements MediaPlayer.OnInfoListener {
  private InfoHandler handler;
  private static int seedA = 1;
  private static int seedB;
  private static int keyShiftB = 13;

  public interface InfoHandler {
    boolean handleInfo(InfoListenerWrapper wrapper, MediaPlayer player, int what, int extra);
  }

  public InfoListenerWrapper(MediaPlayer.OnInfoListener originalListener, InfoHandler handler) {
    super(originalListener);
    this.handler = handler;
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra) {
    {
      int v = seedB + 17;
      seedA = v % 128;
      int parity = v % 2;
    }
    try {
      // The handler's return value is discarded; only the wrapped listener decides what onInfo
      // returns.
      handler.handleInfo(InfoListenerWrapper.this, mp, what, extra);
      int v = seedB + 81;
      seedA = v % 128;
      int parity = v % 2;
    } catch (Throwable e) {
      TraceLogger.logError(decode("", false, 2, 30, 107).intern(),
          decode("", false, 17, 27, 108).intern(), e, false);
    }
    // A missing wrapped listener yields false, MediaPlayer's value for an unhandled info event.
    if (getValue() == null) {
      return false;
    }
    {
      int v = seedB + 93;
      seedA = v % 128;
      int parity = v % 2;
    }
    boolean handled = getValue().onInfo(mp, what, extra);
    {
      int v = seedB + 35;
      seedA = v % 128;
      int parity = v % 2;
    }
    return handled;
  }

  // Decodes an obfuscated string: shifts each char, then optionally rotates and reverses.
  private static String decode(final String encoded, final boolean reverse, final int rotation,
      final int length, final int offset) {
    Object source = encoded;
    int v = seedA + 51;
    seedB = v % 128;
    int parity = v % 2;
    if (parity != 0) {
      int junk = ((Object[]) null).length;
    }
    if (encoded != null) {
      int w = seedB + 3;
      seedA = w % 128;
      if (w % 2 != 0) {
        source = encoded.toCharArray();
      } else {
        source = encoded.toCharArray();
        int junk = 96 / 0;
      }
    }
    char[] chars = (char[]) source;
    char[] shifted = new char[length];
    for (int i = 0; i < length; i++) {
      // Each char moves by offset minus keyShiftB (13); with offset 107 every char rises by 94,
      // wrapping within 16 bits through the char cast.
      shifted[i] = (char) (chars[i] + offset);
      shifted[i] -= keyShiftB;
    }
    if (rotation > 0) {
      int w = seedA + 117;
      seedB = w % 128;
      int wParity = w % 2;
      char[] copy = new char[length];
      System.arraycopy(shifted, 0, copy, 0, length);
      // Left rotation: with length 4 and rotation 1, wxyz becomes xyzw, since the leading char is
      // copied to the tail and the rest shift forward.
      int tail = length - rotation;
      System.arraycopy(copy, 0, shifted, tail, rotation);
      System.arraycopy(copy, rotation, shifted, 0, tail);
    }
    char[] result;
    if (reverse) {
      result = new char[length];
      for (int i = 0; i < length; i++) {
        // Reads the rotated array from its end, so xyzw becomes wzyx.
        result[i] = shifted[length - i - 1];
      }
    } else {
      result = shifted;
    }
    return new String(result);
  }

  static void staticInitializer() {

  }

  // SafeDK start-up measurement around the class initializer.
  static {
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gw;-><clinit>()V");
    // Measures start-up time only when DexBridge reports the SDK enabled; otherwise only the debug
    // line is logged.
    if (DexBridge.isSDKEnabled("com.dralatec")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gw;-><clinit>()V");
      staticInitializer();
      instance.stopMeasure("Lcom/dralatec/traceback/i/gw;-><clinit>()V");
    }
  }
}
