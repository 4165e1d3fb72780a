/*
 * Describes the CTService network to NetworkInfo2. The name is decoded from pairs of ints through
 * XteaCipher with a key table set in initStatics, and getSettings and createAdapter always return
 * null. A static counter and lastValue are stepped modulo 128 on entry and exit to pick branches.
 * The static initializer logs and, only when DexBridge reports the SDK enabled, runs initStatics
 * inside a StartTimeStats measurement.
 */
package com.dralatec.traceback.ads;

import com.cloudtech.ads.core.CTService;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

final public class CTServiceProvider implements NetworkInfo2 {

  @Override
  public final String getNetworkName() {
    // The statics are declared below the methods but are set during class initialization, before
    // any of these methods runs.
    int entryStep = lastValue + 3;
    counter = entryStep % 128;
    int entryParity = entryStep % 2;
    // An empty int array with a requested length of 32 chars.
    String name = decodeString(new int[]{}, 32).intern();
    int exitStep = counter + 55;
    lastValue = exitStep % 128;
    if ((exitStep % 2 != 0 ? 46 : 51) != 51) {
      try {
        int length = ((Object[]) null).length;
        return name;
      } catch (Throwable e) {
        throw e;
      }
    }
    return name;
  }

  @Override
  public final Class getSdkClass() {
    int entryStep = counter + 93;
    lastValue = entryStep % 128;
    Class<CTService> sdkClass;
    // Both branches yield CTService.class.
    if ((entryStep % 2 != 0 ? 0 : 1) != 1) {
      sdkClass = CTService.class;
      try {
        int trap = 6 / 0;
      } catch (Throwable e) {
        throw e;
      }
    } else {
      sdkClass = CTService.class;
    }
    return sdkClass;
  }

  @Override
  public final StringBundle.DeltaBundle getSettings() {
    int entryStep = lastValue + 125;
    counter = entryStep % 128;
    int entryParity = entryStep % 2;
    int exitStep = counter + 103;
    lastValue = exitStep % 128;
    if ((exitStep % 2 != 0 ? 27 : 72) != 72) {
      try {
        int trap = 63 / 0;
        return null;
      } catch (Throwable e) {
        throw e;
      }
    }
    // Null means this network has no settings.
    return null;
  }

  @Override
  public final WebBridge createAdapter(IAgent eventSender) {
    int entryStep = lastValue + 89;
    counter = entryStep % 128;
    int entryParity = entryStep % 2;
    int exitStep = counter + 109;
    lastValue = exitStep % 128;
    if ((exitStep % 2 != 0 ? 80 : 89) != 80) {
      return null;
    }
    try {
      int trap = 52 / 0;
      return null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Int key table for XteaCipher; decodeString clones it on each call.
   */
  private static int[] keyInts;

  private static int counter = 1;
  private static int lastValue;

  static {
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gq;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.dralatec")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gq;-><clinit>()V");
      initStatics();
      instance.stopMeasure("Lcom/dralatec/traceback/i/gq;-><clinit>()V");
    }
  }

  /** Decodes an obfuscated string packed as pairs of 32-bit ints. */
  private static String decodeString(int[] crypted, int length) {
    if (keyInts.length == 0) return ""; // the table was blanked: nothing to decode
    final int CRYPTH_LENGTH = 4;
    // One cipher block holds four 16-bit chars, taken from two ints.
    char[] toCrypt = new char[CRYPTH_LENGTH];
    // Each int yields two chars, so the output is twice as long as the input array.
    char[] crypt = new char[crypted.length * 2];
    // The clone gives each call its own key array, so the shared table stays unchanged whatever
    // processBlock does with key.
    int[] key = keyInts.clone();
    int entryStep = lastValue + 23;
    counter = entryStep % 128;
    int entryParity = entryStep % 2;
    // Steps two ints at a time; an odd-length array makes crypted[cryptbyte + 1] throw.
    for (int cryptbyte = 0; (cryptbyte < crypted.length ? 1 : 0) != 0; cryptbyte += 2) {
      int loopStep = lastValue + 73;
      counter = loopStep % 128;
      int loopParity = loopStep % 2;
      // The high 16 bits come first and the char cast keeps the low 16 bits, so 0x00410042 splits
      // into 0x0041 and 0x0042.
      toCrypt[0] = (char) (crypted[cryptbyte] >> 16);
      toCrypt[1] = (char) (crypted[cryptbyte]);
      toCrypt[2] = (char) (crypted[cryptbyte + 1] >> 16);
      toCrypt[3] = (char) (crypted[cryptbyte + 1]);
      // The processed block is read back from toCrypt.
      XteaCipher.processBlock(toCrypt, key, false);
      crypt[cryptbyte * 2] = toCrypt[0];
      crypt[cryptbyte * 2 + 1] = toCrypt[1];
      crypt[cryptbyte * 2 + 2] = toCrypt[2];
      crypt[cryptbyte * 2 + 3] = toCrypt[3];
    }
    // length must not exceed crypt.length, or the String constructor throws.
    return new String(crypt, 0, length);
  }

  static void initStatics() {
    keyInts = new int[]{};
  }
}
