/*
 * Holds four range settings, start, end, loop and step, that subclasses set through setValues and
 * clear with reset, and exposes them both through getters and by name through invoke. invoke
 * matches the requested name's hashCode first and then confirms it with equals against a decoded
 * string, returning the boxed field or null for any other name. decode turns a key-processed char
 * array into a string and drops its four leading key chars. The static counters are shared by all
 * instances and rewritten on each call.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public abstract class ValueRange extends BridgeBase implements Invocable {
  protected int start;
  protected int end;
  protected boolean loop;
  protected int step;
  private static long key = 2566128449877063418L;
  private static int counterA = 1;
  private static int counterB;

  protected void reset() {
    {
      int v = counterA + 105;
      counterB = v % 128;
      int parity = v % 2;
    }
    // Returns every field to its default: start and end to zero, loop to false and step to zero.
    start = 0;
    end = 0;
    loop = false;
    step = 0;
    int v = counterB + 1;
    counterA = v % 128;
    if (v % 2 != 0) {
      return;
    }
    ((ValueRange) null).superHashCode();
  }

  public final int getStart() {
    int v = counterB + 75;
    counterA = v % 128;
    int value;
    if (v % 2 != 0) {
      value = start;
    } else {
      value = start;
      int junk = 67 / 0;
    }
    int w = counterA + 15;
    counterB = w % 128;
    if (w % 2 == 0) {
      return value;
    }
    int junk = 19 / 0;
    return value;
  }

  public final int getEnd() {
    int v = counterB + 13;
    counterA = v % 128;
    int value;
    if (v % 2 != 0) {
      value = end;
    } else {
      value = end;
      ((ValueRange) null).superHashCode();
    }
    int w = counterB + 119;
    counterA = w % 128;
    if (w % 2 == 0) {
      int junk = ((Object[]) null).length;
      return value;
    }
    return value;
  }

  public final boolean isLoop() {
    int v = counterA + 19;
    counterB = v % 128;
    boolean value;
    if (v % 2 == 0) {
      value = loop;
    } else {
      value = loop;
      ((ValueRange) null).superHashCode();
    }
    return value;
  }

  public final int getStep() {
    {
      int v = counterB + 15;
      counterA = v % 128;
      int parity = v % 2;
    }
    int value = step;
    int v = counterB + 101;
    counterA = v % 128;
    if (v % 2 == 0) {
      int junk = 28 / 0;
      return value;
    }
    return value;
  }

  /**
   * Assigns all four fields together; nothing here ties start to end or limits step.
   */
  protected final void setValues(final int newStart, final int newEnd, final boolean newLoop,
      final int newStep) {
    {
      int v = counterA + 27;
      counterB = v % 128;
      if (v % 2 == 0) {
        start = newStart;
        end = newEnd;
        loop = newLoop;
        step = newStep;
      } else {
        start = newStart;
        end = newEnd;
        loop = newLoop;
        step = newStep;
        int junk = 27 / 0;
      }
    }
    {
      int v = counterA + 21;
      counterB = v % 128;
      if (v % 2 != 0) {
        int junk = 31 / 0;
      }
    }
  }

  @Override
  public Object invoke(final String name, final List<Object> args, final MessageSink context,
      final VariableScope scope) {
    {
      int v = counterB + 41;
      counterA = v % 128;
      int parity = v % 2;
    }
    // Switching on hashCode avoids decoding every name; the equals check is still needed because
    // different strings can share a hash code.
    switch (name.hashCode()) {
      case -1364618692: {
        if (name.equals(decode("").intern())) {
          // step is boxed to an Integer here, and the other cases box their field the same way.
          return step;
        }
        break;
      }

      case 40343229: {
        if (name.equals(decode("").intern())) {
          Boolean value = loop;
          int v = counterB + 119;
          counterA = v % 128;
          int parity = v % 2;
          return value;
        }
        break;
      }

      case 624599687: {
        if (name.equals(decode("").intern())) {
          int v = counterA + 47;
          counterB = v % 128;
          int parity = v % 2;
          return start;
        }
        break;
      }

      case 1655843769: {
        if (name.equals(decode("").intern())) {
          int v = counterB + 101;
          counterA = v % 128;
          int parity = v % 2;
          return end;
        }
        break;
      }

    }
    // Names not matched above, including hash matches that fail the equals check, return null.
    return null;
  }

  // Decodes an obfuscated string; the first four decoded chars are the key block and are skipped.
  private static String decode(final String encoded) {
    Object source = encoded;
    int v = counterA + 73;
    counterB = v % 128;
    if (v % 2 != 0) {
      int junk = ((Object[]) null).length;
    }
    if (encoded != null) {
      int w = counterB + 125;
      counterA = w % 128;
      if (w % 2 == 0) {
        source = encoded.toCharArray();
        ((ValueRange) null).superHashCode();
      } else {
        source = encoded.toCharArray();
      }
    }
    char[] chars = (char[]) source;
    // CharCipher.process with the static key produces the working array, whose first four chars
    // serve as the key block for every later position.
    char[] decoded = CharCipher.process(key, chars);
    for (int i = 4; i < decoded.length; i++) {
      // Each later char is XOR-ed with the block char at i % 4 and with (i - 4) times key; for i =
      // 5 that is decoded[1] and key itself, and the casts cut the long result to 16 bits.
      decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * key);
      int w = counterB + 89;
      counterA = w % 128;
      int parity = w % 2;
    }
    // Skips the four key chars; a processed array shorter than four chars makes this constructor
    // throw.
    return new String(decoded, 4, decoded.length - 4);
  }

  /**
   * Empty nested base type that only ties its subclasses to BridgeBase.
   */
  public static abstract class Entry extends BridgeBase {
  }

  /**
   * Calls BridgeBase's hashCode directly; being private, it cannot be overridden by subclasses of
   * ValueRange.
   */
  private int superHashCode() {
    return super.hashCode();
  }

  static void staticInitializer() {

  }

  // SafeDK start-up measurement around the class initializer.
  static {
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gz;-><clinit>()V");
    // Measures start-up time only when DexBridge reports the SDK enabled; otherwise only the debug
    // line is logged.
    if (DexBridge.isSDKEnabled("com.dralatec")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gz;-><clinit>()V");
      staticInitializer();
      instance.stopMeasure("Lcom/dralatec/traceback/i/gz;-><clinit>()V");
    }
  }
}
