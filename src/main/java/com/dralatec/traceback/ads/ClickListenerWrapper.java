/*
 * Wraps a view click listener so that a supplied handler runs first and the wrapped listener, held
 * by the ValueHolder base and read through getValue, runs after it. Any Throwable from the handler
 * is caught and passed to TraceLogger.logError with two decoded strings, so a failing handler does
 * not stop the wrapped listener from being called. The static int fields are shared by every
 * instance and are rewritten on each click and each decode call.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ClickListenerWrapper
    extends ValueHolder<View.OnClickListener>
    implements View.OnClickListener {
  /**
   * Set once in the constructor and never checked for null; a null handler throws inside handle,
   * where the catch logs it like any other failure.
   */
  private ClickHandler handler;
  private static int seedA = 1;
  private static int seedB;
  private static int keyShift = 182;

  public interface ClickHandler {
    void handleClick(ClickListenerWrapper wrapper, View targetView);
  }

  /**
   * originalListener may be null, in which case onClick runs only the handler.
   */
  public ClickListenerWrapper(View.OnClickListener originalListener, ClickHandler handler) {
    super(originalListener);
    this.handler = handler;
  }

  @Override
  public final void onClick(View v) {
    // The handler sees the click before the wrapped listener, and its exceptions are caught inside
    // handle, so they never reach this method.
    handle(v);
    if (getValue() != null) {
      int counter = seedA + 43;
      seedB = counter % 128;
      if (counter % 2 == 0) {
        getValue().onClick(v);
      } else {
        getValue().onClick(v);
        int length = ((Object[]) null).length;
      }
    }
  }

  private void handle(final View v) {
    {
      int counter = seedA + 101;
      seedB = counter % 128;
      int parity = counter % 2;
    }
    try {
      handler.handleClick(ClickListenerWrapper.this, v);
      int counter = seedB + 65;
      seedA = counter % 128;
      int parity = counter % 2;
    } catch (Throwable e) {
      // Catching Throwable rather than Exception keeps errors as well as exceptions from the
      // handler off the click path.
      TraceLogger.logError(decode("", true, 11, 31, 276).intern(),
          decode("", false, 1, 28, 277).intern(), e, false);
    }
  }

  // Decodes an obfuscated string: shifts each char, then optionally rotates and reverses.
  private static String decode(final String encoded, final boolean reverse, final int rotation,
      final int length, final int offset) {
    Object source = encoded;
    if (encoded != null) {
      source = encoded.toCharArray();
    }
    char[] chars = (char[]) source;
    // length sets the output size, and each kept position reads chars[i], so length must not
    // exceed the input's char count.
    char[] shifted = new char[length];
    int i = 0;
    while (i < length) {
      int counter = seedB + 89;
      seedA = counter % 128;
      if (counter % 2 != 0) {
        // Each char moves by offset minus keyShift (182), and the char cast wraps the result
        // within 16 bits.
        shifted[i] = (char) (chars[i] + offset);
        shifted[i] -= keyShift;
        i++;
        continue;
      }
      shifted[i] = (char) (offset - chars[i]);
      shifted[i] <<= keyShift;
      i += 43;
    }
    if (rotation > 0) {
      int counter = seedA + 101;
      seedB = counter % 128;
      int parity = counter % 2;
      char[] copy = new char[length];
      System.arraycopy(shifted, 0, copy, 0, length);
      // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab, because the
      // first rotation chars go to the tail and the rest move to the front. rotation above length
      // makes arraycopy throw.
      int tail = length - rotation;
      System.arraycopy(copy, 0, shifted, tail, rotation);
      System.arraycopy(copy, rotation, shifted, 0, tail);
    }
    char[] result;
    if (reverse) {
      int counter = seedB + 99;
      seedA = counter % 128;
      int parity = counter % 2;
      result = new char[length];
      int j = 0;
      while (j < length) {
        int step = seedB + 87;
        seedA = step % 128;
        if (step % 2 == 0) {
          result[j] = shifted[length / j * 1];
          j += 76;
          continue;
        }
        // Mirrors the array, so cdeab becomes baedc.
        result[j] = shifted[length - j - 1];
        j++;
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
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gu;-><clinit>()V");
    // Timing runs only when DexBridge reports the SDK enabled for this package prefix; otherwise
    // only the debug line is logged.
    if (DexBridge.isSDKEnabled("com.dralatec")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gu;-><clinit>()V");
      staticInitializer();
      instance.stopMeasure("Lcom/dralatec/traceback/i/gu;-><clinit>()V");
    }
  }
}
