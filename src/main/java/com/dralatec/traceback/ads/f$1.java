/*
 * Runs as a SafeRunnable that registers an f$1$4 callback: safeRun hands a decoded string and a
 * new f$1$4 wrapping this object to the object from f.access$3700. The three final settings are
 * read only later, by that callback. decode rebuilds strings from encodedChars, which the static
 * initializer fills only when the com.dralatec SDK is enabled.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

final class f$1 extends SafeRunnable {
    private static char[] encodedChars;
    final f owner;
    final boolean useProvided;
    final String providedValue;
    final boolean flushQueue;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$1;-><clinit>()V");
        // encodedChars is only filled when the "com.dralatec" SDK is enabled; otherwise decode fails
        // on the arraycopy from a null array.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/f$1;-><clinit>()V");
            initEncodedChars();
            instance.stopMeasure("Lcom/dralatec/traceback/i/f$1;-><clinit>()V");
        }
    }

    f$1(f owner, boolean useProvided, String providedValue, boolean flushQueue) {
        this.owner = owner;
        this.useProvided = useProvided;
        this.providedValue = providedValue;
        this.flushQueue = flushQueue;
    }

    @Override
    public final void safeRun() {
        // Params {0, 14, 134, 8} with no mask take all 14 chars of encodedChars, rotate them by 8,
        // reverse them and subtract 134 from each.
        f.access$3700(this.owner).ﾇ(decode(true, new int[]{0, 14, 134, 8}, null).intern(), new f$1$4(this));
    }

    // Decodes a slice of encodedChars: params are {offset, length, shift, rotation}.
    private static String decode(boolean reverse, int[] params, String mask) {
        try {
            byte[] bits = null;
            // The mask needs at least length bytes, one per char, or bits[i] throws.
            if (mask != null) {
                bits = mask.getBytes("ISO-8859-1");
            }
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(encodedChars, offset, chars, 0, length);
            char[] decoded;
            if (bits != null) {
                decoded = new char[length];
                char previous = '\0';
                for (int i = 0; i < length; i++) {
                    if (bits[i] == 1) {
                        // Each char is doubled, plus one where the mask byte is 1, minus the
                        // previous decoded char; e.g. 5 with bit 1 after 3 gives 10+1-3=8.
                        decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        decoded[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = decoded[i];
                }
            } else {
                decoded = chars;
            }
            // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab, because
            // the first two chars are copied to position split 3.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, decoded, split, rotation);
                System.arraycopy(copy, rotation, decoded, 0, split);
            }
            char[] result;
            if (reverse) {
                result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = decoded[length - i - 1];
                }
            } else {
                result = decoded;
            }
            if (shift > 0) {
                for (int i = 0; i < length; i++) {
                    // Char arithmetic wraps modulo 65536, so a char below shift wraps around
                    // instead of going negative.
                    result[i] -= shift;
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Checked exceptions such as UnsupportedEncodingException from getBytes leave here
            // unwrapped, through rethrow.
            throw rethrow(thrown);
        }
    }

    static void initEncodedChars() {
        encodedChars = new char[]{'\u00f8', '\u00ef', '\u00ec', '\u00b4', '\u00ed', '\u00e7', '\u00f2', '\u00ec', '\u00f4',
                '\u00eb', '\u00eb', '\u00d9', '\u00fa', '\u00f9'};
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged and nothing is
        // returned; the RuntimeException type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
