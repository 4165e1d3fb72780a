/*
 * Runs the deferred setup of an f instance from the arguments captured at construction. It
 * configures the access$4800 object with the key and flags, builds helper objects from the
 * application context and stores them through f's access methods, and registers the f$5$
 * instances. An extra access$4000 step runs only in test mode. On any throwable, a stage passes it
 * to jp.ﾇ, calls access$6600 with false and stops; a run that succeeds ends by passing the result
 * of access$3800 to access$6600.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

final class f$5 extends SafeRunnable {
    /**
     * Counters ﬤ and ﭴ are each set to (the other + a constant) % 128; starting from 1 and 0 they
     * stay within 0 to 127, e.g. ﭴ 0 plus 97 sets ﬤ to 97.
     */
    private static int ﬤ = 1;
    /**
     * ﾇ reads ﭖ when it is non-null and falls back to ﮌ otherwise; ﭸ, ﮉ and ﱡ are offsets added to
     * the first char, the length and the table index.
     */
    private static byte[] ﭖ;
    private static int ﭴ;
    private static int ﭸ;
    private static int ﮉ;
    private static short[] ﮌ;
    private static int ﱡ;
    final f this$0;
    private Application val$ﾇ;
    private boolean val$ｋ;
    private Activity val$ﻛ;
    private String val$ﾒ;
    private boolean val$ﻏ;
    private boolean val$ﺙ;
    private boolean val$ﱟ;
    private String val$ﮐ;

    static {
        // The tables and offsets are set only when DexBridge reports the SDK enabled, timed
        // between startMeasure and stopMeasure; otherwise they keep their defaults.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$5;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/f$5;-><clinit>()V");
            safedk_f$5_clinit_d3e75ce210b81fbd32ba38bed2027216();
            instance.stopMeasure("Lcom/dralatec/traceback/i/f$5;-><clinit>()V");
        }
    }

    /**
     * Stores the enclosing f and each argument unchanged and does no other work, so all setup
     * waits until safeRun.
     */
    f$5(final f this$0,
        final Application application,
        final boolean enabled,
        final Activity gameActivity,
        final String key,
        final boolean metricsEnabled,
        final boolean debugEnabled,
        final boolean testMode,
        final String userId) {
        this.this$0 = this$0;
        this.val$ﾇ = application;
        this.val$ｋ = enabled;
        this.val$ﻛ = gameActivity;
        this.val$ﾒ = key;
        this.val$ﻏ = metricsEnabled;
        this.val$ﺙ = debugEnabled;
        this.val$ﱟ = testMode;
        this.val$ﮐ = userId;
    }

    @Override
    public final void safeRun() {
        int next = ﭴ + 97;
        ﬤ = next % 128;
        int parity = next % 2;
        Context applicationContext;
        Throwable error;
        // The label lets a false testMode jump past the access$4000 step straight to the final
        // stage.
        optionalStep: {
            try {
                LogUtils.LogDebug(ﾇ((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                        ﾇ((short) 41, 1423111773, (byte) 0, -125, -2003377370).intern());
                hr.ﻛ(val$ﾇ.getApplicationContext()).ﾇ();
                f.access$5300(this$0, val$ｋ);
                // The error-level log is written only when enabled is true, since the ternary
                // yields 0 exactly then.
                if ((val$ｋ ? 0 : 1) == 0) {
                    LogUtils.ExtLogError(ﾇ((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                            ﾇ((short) -6, 1423111777, (byte) 0, -125, -2003377345).intern());
                }
                // Class lookup by name; a failure is ignored
                try {
                    Class.forName(ﾇ((short) 21, 1423111787, (byte) 0, -125, -2003377251).intern());
                } catch (Throwable ignored) {}
                js.ﻐ(val$ﻛ);
                f.access$4800(this$0).ﾒ(val$ﾒ);
                f.access$4800(this$0).ﻐ(val$ﻏ);
                f.access$4800(this$0).ﾇ(val$ﺙ);
                f.access$4800(this$0).ｋ(val$ﱟ);
                applicationContext = val$ﾇ.getApplicationContext();
                f.access$5600(this$0, applicationContext);
                f.access$5500(this$0, new ih(applicationContext));
                f.access$5200(this$0,
                        new il(applicationContext, f.access$5100(this$0).ﾒ(),
                        new String(new char[]{})));
                an.ﻛ().ﾒ(applicationContext, f.access$5700(this$0), f.access$5100(this$0), f.access$6200(this$0));
                f.access$5000(this$0, new ig(applicationContext, f.access$5700(this$0), f.access$5100(this$0).ﻛ()));
                an.ﻛ().ﻐ(f.access$5400(this$0));
                f.access$6300(this$0, applicationContext);
                f.access$6100(this$0,
                        new w(applicationContext, f.access$4800(this$0), f.access$5100(this$0), val$ﻛ != null));
                // f$5$4 is registered only when this$0.ﻛ() is true, whereas f$5$3 is registered
                // whenever setup gets this far.
                if (this$0.ﻛ()) {
                    f.access$4700(this$0).ｋ(new f$5$4(this));
                }
                f.access$4700(this$0).ﾇ(new f$5$3(this));
                f owner = this$0;
                new az();
                // az.ﻐ is called statically with the context and the access$4700 value, and its
                // result is stored through access$4900.
                f.access$4900(owner, az.ﻐ(applicationContext, f.access$4700(this$0)));
                f.access$6400(this$0, applicationContext);
                f.access$6000(this$0, new ap(applicationContext, f.access$5400(this$0), f.access$4700(this$0), val$ﺙ));
                f.access$4500(this$0).ﻛ(new f$5$1(this));
                f.access$4500(this$0).ﻛ(new f$5$5(this));
                f.access$4500(this$0).ﻐ(new f$5$2(this));
                LogUtils.LogDebug(ﾇ((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                        new StringBuilder().append(ﾇ((short) 69, 1423111773, (byte) 0, -125, -2003377231).intern())
                        .append(f.access$5100(this$0).ﾇ()).toString());
                // The activity is passed when one was given, the application context otherwise,
                // with the flag telling which; e.g. a null activity makes (1 != 1) false, so
                // applicationContext and false are passed.
                f.access$5900(this$0, (val$ﻛ != null ? 0 : 1) != 1 ? val$ﻛ : applicationContext, val$ﮐ,
                        val$ﻛ != null);
                // With testMode false the expression is 76, so control breaks out of the label and
                // skips access$4000(...).ﻐ; with true it is 75 and that step runs.
                if ((val$ﱟ ? 75 : 76) == 76) {
                    break optionalStep;
                }
            } catch (Throwable caught) {
                // Each stage catches every Throwable, logs it through jp.ﾇ with the flag true, and
                // calls access$6600(false) before returning, so no later stage runs after an
                // error.
                error = caught;
                jp.ﾇ(ﾇ((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                        ﾇ((short) 3, 1423111759, (byte) 0, -125, -2003377197).intern(), error, true);
                f.access$6600(this$0, false);
                return;
            }
            int step = ﬤ + 23;
            ﭴ = step % 128;
            int stepParity = step % 2;
            try {
                f.access$4000(this$0).ﻐ(applicationContext);
            } catch (Throwable caught) {
                error = caught;
                jp.ﾇ(ﾇ((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                        ﾇ((short) 3, 1423111759, (byte) 0, -125, -2003377197).intern(), error, true);
                f.access$6600(this$0, false);
                return;
            }
        }
        try {
            f.access$6500(this$0, applicationContext);
            f.access$4100(this$0);
            f.access$6600(this$0, f.access$3800(this$0));
        } catch (Throwable caught) {
            error = caught;
            jp.ﾇ(ﾇ((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                    ﾇ((short) 3, 1423111759, (byte) 0, -125, -2003377197).intern(), error, true);
            f.access$6600(this$0, false);
            return;
        }
        int step = ﭴ + 107;
        ﬤ = step % 128;
        int stepParity = step % 2;
    }

    /**
     * The length is valueBitOffset + ﮉ, unless that sum is -1; then it is read from the table
     * entry at ﱡ + offset and the start index shifts by one. The first char is firstChar + ﭸ, and
     * each following char adds ((entry + lengthXorKey) XOR keyOffset) to the previous one while
     * the index walks backward. A length of zero or less gives an empty string.
     */
    private static String ﾇ(short lengthXorKey, int firstChar, byte keyOffset, int valueBitOffset, int offset) {
        // decrypts encrypted strings..
        StringBuilder sb = new StringBuilder();
        int realLength = valueBitOffset + ﮉ;
        int tooShort;
        if (realLength == -1) {
            int next = ﭴ + 49;
            ﬤ = next % 128;
            int parity = next % 2;
            tooShort = 1;
        } else {
            tooShort = 0;
        }
        if ((tooShort != 0 ? 1 : 0) != 0) {
            if ((ﭖ != null ? 0 : 1) != 1) {
                realLength = (byte) (ﭖ[ﱡ + offset] + ﮉ);
            } else {
                realLength = (short) (ﮌ[ﱡ + offset] + ﮉ);
            }
        }
        if (realLength > 0) {
            int next = ﭴ + 33;
            ﬤ = next % 128;
            int parity = next % 2;
            // Example: offset 5, length 3, ﱡ 10 and a length not read from the table give start
            // index 5 + 3 - 2 + 10 = 16, so entries 16 and 15 supply the second and third chars.
            int keyIndex = offset + realLength - 2 + ﱡ + (tooShort != 0 ? 1 : 0);
            char lastChar = (char) (firstChar + ﭸ);
            sb.append(lastChar);
            for (int i = 1; i < realLength; i++) {
                int step = ﬤ + 55;
                ﭴ = step % 128;
                if (step % 2 != 0) {
                    byte[] table = ﭖ;
                    try {
                        int trap = 23 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (table != null) {
                        lastChar += (byte) (ﭖ[keyIndex] + lengthXorKey) ^ keyOffset;
                        keyIndex--;
                    } else {
                        lastChar += (short) (ﮌ[keyIndex] + lengthXorKey) ^ keyOffset;
                        keyIndex--;
                    }
                } else if ((ﭖ != null ? 0 : 1) == 0) {
                    lastChar += (byte) (ﭖ[keyIndex] + lengthXorKey) ^ keyOffset;
                    keyIndex--;
                } else {
                    lastChar += (short) (ﮌ[keyIndex] + lengthXorKey) ^ keyOffset;
                    keyIndex--;
                }
                sb.append(lastChar);
            }
        }
        return sb.toString();
    }

    /**
     * Sets the table and offsets read by ﾇ; it is called only from the static initializer, when
     * the SDK is enabled.
     */
    static void safedk_f$5_clinit_d3e75ce210b81fbd32ba38bed2027216() {
        ﭖ = new byte[]{};
        ﭸ = -1423111690;
        ﮉ = 124;
        ﱡ = 2003377386;
    }
}
