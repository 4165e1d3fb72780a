/*
 * Describes three ad networks through NetworkInfo2: each nested class supplies a network name, an
 * SDK class, optional settings and an optional WebBridge adapter. Names and settings come from a
 * private string decoder in each class, and the three decoders use different schemes. Each class
 * keeps its own static counter and lastValue, which most methods step modulo 128 on entry and
 * exit; these values pick branches but never change what is returned. Each static initializer logs
 * first and then, only when DexBridge reports the SDK enabled, runs initStatics inside a
 * StartTimeStats measurement. getSettings and createAdapter return null for the plain Unity Ads
 * network.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.unity3d.ads.adunit.AdUnitActivity;
import com.unity3d.ads2.UnityAds;
import com.unity3d.services.UnityServices;

/** Unity ad network descriptors */
public final class AdProviders {

  /** Unity ads */
  public static final class UnityAdsProvider implements NetworkInfo2 {
    /**
     * XOR key used by decodeString; it is promoted to long in the XOR, and the cast back to char
     * keeps only the low 16 bits.
     */
    private static long key = -3568862102986612094L;

    /**
     * Static, so every instance and thread shares these two values; they only steer branches.
     */
    private static int counter = 1;
    private static int lastValue;

    static {
      // Logs before the enabled check, so class loading is recorded even when the SDK is disabled.
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gp$c;-><clinit>()V");
      // When disabled, initStatics is skipped and the static fields keep their declared
      // initializers.
      if (DexBridge.isSDKEnabled("com.dralatec")) {
        StartTimeStats instance = StartTimeStats.getInstance();
        // startMeasure and stopMeasure take the same signature string so the timer pairs them
        // around initStatics.
        instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gp$c;-><clinit>()V");
        initStatics();
        instance.stopMeasure("Lcom/dralatec/traceback/i/gp$c;-><clinit>()V");
      }
    }

    @Override
    public final String getNetworkName() {
      int entryStep = counter + 49;
      // The entry step is counter + 49 modulo 128, so with counter 1 lastValue becomes 50.
      lastValue = entryStep % 128;
      int entryParity = entryStep % 2;
      // intern makes repeated calls return one shared String instance.
      String name = decodeString("").intern();
      int exitStep = counter + 21;
      lastValue = exitStep % 128;
      int exitParity = exitStep % 2;
      return name;
    }

    @Override
    public final Class getSdkClass() {
      int entryStep = counter + 45;
      lastValue = entryStep % 128;
      int entryParity = entryStep % 2;
      // A class literal rather than a reflective lookup, so UnityAds must be linkable when this
      // method runs.
      Class<UnityAds> sdkClass = UnityAds.class;
      int exitStep = counter + 61;
      lastValue = exitStep % 128;
      int exitParity = exitStep % 2;
      return sdkClass;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
      int entryStep = counter + 31;
      lastValue = entryStep % 128;
      // An odd step picks 56 and enters the block, while an even step picks 10 and skips it; with
      // counter 1 the step is 32, which is even, so the block is skipped.
      if ((entryStep % 2 != 0 ? 56 : 10) != 10) {
        try {
          ((UnityAdsProvider) null).superHashCode();
        } catch (Throwable e) {
          throw e;
        }
      }
      // The exit step reads lastValue and writes counter, for example 32 + 89 = 121.
      int exitStep = lastValue + 89;
      counter = exitStep % 128;
      int exitParity = exitStep % 2;
      // Null means this network supplies no settings.
      return null;
    }

    @Override
    public final WebBridge createAdapter(IAgent eventSender) {
      int entryStep = counter + 59;
      lastValue = entryStep % 128;
      int entryParity = entryStep % 2;
      int exitStep = lastValue + 99;
      counter = exitStep % 128;
      int exitParity = exitStep % 2;
      // No adapter is built and eventSender is ignored.
      return null;
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String input) {
        if ("".equals(input)) return ""; // the text was blanked: nothing to decode
      Object source = input;
      int index = 1;
      // Only a non-null input is turned into a char array; a null input reaches the cast as null,
      // and reading the seed then throws NullPointerException.
      if ((input != null ? 0 : 1) != 1) {
        int nullStep = counter + 9;
        lastValue = nullStep % 128;
        int nullParity = nullStep % 2;
        source = input.toCharArray();
      }
      char[] charArray = (char[]) source;
      // The first char is a seed and is not output, so the result is one char shorter than the
      // input.
      char seed = charArray[0];
      char[] result = new char[charArray.length - 1];
      for (; (index < charArray.length ? 28 : 74) != 74; index++) {
        int loopStep = lastValue + 117;
        counter = loopStep % 128;
        int loopParity = loopStep % 2;
        // Output char index-1 is the input char XORed with index * seed and with key; for index 1
        // that is charArray[1] ^ seed ^ key.
        result[index - 1] = (char) (charArray[index] ^ index * seed ^ key);
      }
      return new String(result);
    }

    /**
     * Empty because this class's key is set by its field initializer.
     */
    static void initStatics() {}

    private int superHashCode() {
      // Returns Object's identity-based hash, bypassing any override.
      return super.hashCode();
    }
  }

  /** Unity services */
  public static final class UnityServicesProvider implements NetworkInfo2 {
    /**
     * The four char keys reach TeaCipher.decrypt in the order keyD, keyB, keyC, keyA.
     */
    private static char keyA = '\ue445';
    private static char keyB = '\ueb74';
    private static char keyC = '\u2d7e';
    private static char keyD = '\u057a';

    private static int counter = 1;
    private static int lastValue;

    static {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gp$a;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.dralatec")) {
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gp$a;-><clinit>()V");
        initStatics();
        instance.stopMeasure("Lcom/dralatec/traceback/i/gp$a;-><clinit>()V");
      }
    }

    @Override
    public final String getNetworkName() {
      int entryStep = counter + 37;
      lastValue = entryStep % 128;
      String service;
      // Both branches decode the same input, so the returned name does not depend on the step's
      // parity.
      if ((entryStep % 2 != 0 ? 0 : 1) != 0) {
        service = decodeString("").intern();
      } else {
        service = decodeString("").intern();
        try {
          int trap = 81 / 0;
        } catch (Throwable e) {
          throw e;
        }
      }
      int exitStep = counter + 119;
      lastValue = exitStep % 128;
      int exitParity = exitStep % 2;
      return service;
    }

    @Override
    public final Class getSdkClass() {
      // Unlike the other methods, this one derives counter from lastValue.
      int entryStep = lastValue + 105;
      counter = entryStep % 128;
      Class<UnityServices> sdkClass;
      if ((entryStep % 2 == 0 ? 88 : 61) != 61) {
        sdkClass = UnityServices.class;
        try {
          ((UnityServicesProvider) null).superHashCode();
        } catch (Throwable e) {
          throw e;
        }
      } else {
        sdkClass = UnityServices.class;
      }
      int exitStep = counter + 3;
      lastValue = exitStep % 128;
      int exitParity = exitStep % 2;
      return sdkClass;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
      // Both strings are decoded before the branch, so every call decodes them.
      StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(decodeString("").intern(),
          decodeString("").intern());
      int step = counter + 61;
      lastValue = step % 128;
      // An even step returns directly; with counter 1 the step is 62, which picks 18 and returns.
      if ((step % 2 != 0 ? 25 : 18) != 25) {
        return adCredentials;
      }
      try {
        ((UnityServicesProvider) null).superHashCode();
        return adCredentials;
      } catch (Throwable e) {
        throw e;
      }
    }

    @Override
    public final WebBridge createAdapter(IAgent eventSender) {
      // Each call builds a new WebViewBridge around a decoded string and the caller's event
      // sender.
      UnityAdsBridge.WebViewBridge result = new UnityAdsBridge.WebViewBridge(
          decodeString("").intern(),
          eventSender);
      int step = lastValue + 11;
      counter = step % 128;
      if ((step % 2 == 0 ? 1 : 0) != 0) {
        try {
          int length = ((Object[]) null).length;
          return result;
        } catch (Throwable e) {
          throw e;
        }
      }
      return result;
    }

    // Decodes an obfuscated string constant; the first decoded char holds the length.
    private static String decodeString(String input) {
        if ("".equals(input)) return ""; // the text was blanked: nothing to decode
      // A null input passes through as null, and reading message.length then throws
      // NullPointerException.
      char[] message = (char[]) ((input != null ? 64 : 63) == 64 ? input.toCharArray() : input);
      char[] outPut = new char[message.length];

      // A two-char block buffer that is reused on every pass; decrypt's result is read back from
      // it.
      char[] data = new char[2];

      int entryStep = counter + 29;
      lastValue = entryStep % 128;
      int entryParity = entryStep % 2;
      // The loop steps two chars at a time, so the input length must be even or message[next] goes
      // out of bounds.
      for (int index = 0; (index < message.length ? 26 : 44) == 26; index += 2) {
        int loopStep = lastValue + 91;
        counter = loopStep % 128;
        int loopParity = loopStep % 2;
        data[0] = message[index];
        int next = index + 1;
        data[1] = message[next];
        TeaCipher.decrypt(data, keyD, keyB, keyC, keyA);
        outPut[index] = data[0];
        outPut[next] = data[1];
      }

      // The first decoded char gives the text length, and the text starts at position 1; for
      // example {3,'a','b','c'} yields "abc". A length above outPut.length - 1 throws
      // StringIndexOutOfBoundsException.
      char length = outPut[0];
      return new String(outPut, 1, length);
    }

    static void initStatics() {}

    private int superHashCode() {
      return super.hashCode();
    }
  }

  /** Unity ad unit activity */
  public static final class AdUnitProvider implements NetworkInfo2 {
    /**
     * Table and offsets for decodeString; initStatics sets all of them except keyShorts.
     */
    private static int keyA;
    private static int keyC;
    private static byte[] keyBytes;
    private static short[] keyShorts;
    private static int keyB;

    /**
     * Starts with counter 0 and lastValue 1, the reverse of the other two classes.
     */
    private static int counter;
    private static int lastValue = 1;

    static {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gp$b;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.dralatec")) {
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gp$b;-><clinit>()V");
        initStatics();
        instance.stopMeasure("Lcom/dralatec/traceback/i/gp$b;-><clinit>()V");
      }
    }

    @Override
    public final String getNetworkName() {
      int entryStep = counter + 87;
      lastValue = entryStep % 128;
      int entryParity = entryStep % 2;
      // The arguments are offset, charBase, type, version and length, in the order decodeString
      // takes them.
      String className = decodeString(46825998, 54467278, (byte) 0, (short) 0, -54).intern();
      int exitStep = lastValue + 47;
      counter = exitStep % 128;
      if ((exitStep % 2 != 0 ? 1 : 0) != 0) {
        try {
          int trap = 12 / 0;
          return className;
        } catch (Throwable e) {
          throw e;
        }
      }
      return className;
    }

    @Override
    public final Class getSdkClass() {
      int entryStep = counter + 93;
      lastValue = entryStep % 128;
      Class<AdUnitActivity> sdkClass;
      if ((entryStep % 2 == 0 ? 6 : 23) != 23) {
        sdkClass = AdUnitActivity.class;
        try {
          ((AdUnitProvider) null).superHashCode();
        } catch (Throwable e) {
          throw e;
        }
      } else {
        sdkClass = AdUnitActivity.class;
      }
      return sdkClass;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
      StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(
          decodeString(46826034, 54467278, (byte) 0, (short) 0, -69).intern(),
          decodeString(46826055, 54467228, (byte) 0, (short) 0, -88).intern());
      int step = lastValue + 95;
      counter = step % 128;
      if ((step % 2 != 0 ? 1 : 0) != 1) {
        return adCredentials;
      }
      try {
        int trap = 26 / 0;
        return adCredentials;
      } catch (Throwable e) {
        throw e;
      }
    }

    @Override
    public final WebBridge createAdapter(IAgent eventSender) {
      UnityAdsBridge.AdsBridgeV2 result = new UnityAdsBridge.AdsBridgeV2(
          decodeString(46826057, 54467296, (byte) 0, (short) 0, -80).intern(), eventSender);
      int step = lastValue + 105;
      counter = step % 128;
      int parity = step % 2;
      return result;
    }

    // Decodes an obfuscated string from the static tables.
    private static String decodeString(int offset, int charBase, byte type, short version, int length) {
      if (keyBytes.length == 0) return ""; // the table was blanked: nothing to decode
      StringBuilder sb = new StringBuilder();

      // The character count is length + keyA; with keyA 91, a length of -54 gives 37.
      int lenthValue = length + keyA;
      int keyInitialized;
      // Only a sum of exactly -1 takes the count from the table instead.
      if (lenthValue == -1) {
        int firstStep = counter + 93;
        lastValue = firstStep % 128;
        int firstParity = firstStep % 2;
        int secondStep = counter + 119;
        lastValue = secondStep % 128;
        if (secondStep % 2 == 0) {
        }
        keyInitialized = 1;
      } else {
        keyInitialized = 0;
      }
      if (keyInitialized != 0) {
        if ((keyBytes != null ? 57 : 44) != 44) {
          int tableStep = lastValue + 53;
          counter = tableStep % 128;
          lenthValue = (byte) (tableStep % 2 != 0 ? keyBytes[keyB * offset] - keyA : keyBytes[keyB + offset] + keyA);
        } else {
          lenthValue = (short) (keyShorts[keyB + offset] + keyA);
        }
      }

      // A count of zero or less yields an empty string.
      if (lenthValue > 0) {
        // The walk runs backwards through the table. With offset 46825998 and keyB -46825998 these
        // cancel, so a count of 37 starts at index 35, plus 1 when the count came from the table.
        int index = offset + lenthValue - 2 + keyB + ((keyInitialized != 0 ? 90 : 64) != 90 ? 0 : 1);

        // The first output char is charBase + keyC cut to 16 bits, and later chars build on it.
        char xorKey = (char) (charBase + keyC);

        sb.append(xorKey);

        int position = 1;
        while (position < lenthValue) {
          int loopStep = counter + 23;
          lastValue = loopStep % 128;
          if (loopStep % 2 == 0) {
            byte[] bytes = keyBytes;
            int tableCheck;
            try {
              ((AdUnitProvider) null).superHashCode();
              tableCheck = bytes != null ? 83 : 24;
            } catch (Throwable e) {
              throw e;
            }
            if (tableCheck == 24) {
              // Each further char is the previous char plus the table entry (plus version) XOR
              // type, so the output is a running sum of table entries.
              xorKey += (short) (keyShorts[index] + version) ^ type;
              index--;
            } else {
              xorKey += (byte) (keyBytes[index] + version) ^ type;
              index--;
            }
          } else if (keyBytes == null) {
            xorKey += (short) (keyShorts[index] + version) ^ type;
            index--;
          } else {
            xorKey += (byte) (keyBytes[index] + version) ^ type;
            index--;
          }
          sb.append(xorKey);

          position++;
          int endStep = counter + 39;
          lastValue = endStep % 128;
          if (endStep % 2 == 0) {
          }
        }
      }
      return sb.toString();
    }

    /**
     * Sets the table and offsets. keyB is the negation of the offset used in getNetworkName, so
     * that call indexes near the start of the table.
     */
    static void initStatics() {
      keyBytes = new byte[]{};
      keyC = -54467179;
      keyA = 91;
      keyB = -46825998;
    }

    private int superHashCode() {
      return super.hashCode();
    }
  }
}
