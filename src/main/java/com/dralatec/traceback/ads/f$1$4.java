/*
 * Receives a generated uid through il.b and reports it to the tracker from f.access$4700. An empty
 * uid first triggers a call, with two decoded strings, on the object from f.access$3700. The
 * report is a decoded name plus the result of ji.ﾒ, built from the owning f$1's settings and
 * values read from the enclosing f. The tracker is then flushed when f$1 asks for it. Every string
 * comes from decode, which needs keyTable filled by the static initializer.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class f$1$4 implements il.b {
    private static int[] keyTable;
    /**
     * The f$1 that created this callback: its fields pick the value sent and whether to flush, and
     * its owner is the f that every accessor reads.
     */
    private f$1 owner;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$1$4;-><clinit>()V");
        // The key table is only built when the "com.dralatec" SDK is enabled; if it is not, keyTable
        // stays null and decode fails on keyTable.clone().
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/f$1$4;-><clinit>()V");
            initKeyTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/f$1$4;-><clinit>()V");
        }
    }

    f$1$4(f$1 outer) {
        this.owner = outer;
    }

    @Override
    public final void ﾇ(String generatedUid) {
        boolean empty = TextUtils.isEmpty(generatedUid);
        if (empty) {
            f.access$3700(this.owner.owner)
                    .ﾇ(decode(new int[]{-1226467181, 868044358, 341218926, -220084908, 1803122002, 1719662820,
                    -931894981, -263235579}, 14).intern(),
                    decode(new int[]{853712271, -630487857, 1686965010, -529400093}, 5).intern());
        }

        w tracker = f.access$4700(this.owner.owner);
        String name = decode(new int[]{-634239835, -250235713, -507109826, -1865080935}, 7).intern();
        boolean useProvided = this.owner.useProvided;
        // Stays null unless useProvided is set; a set flag with a null providedValue falls back to
        // a decoded default.
        String value = null;
        if (useProvided) {
            if (this.owner.providedValue == null) {
                value = decode(new int[]{1545055420, -336870711}, 4).intern();
            } else {
                value = this.owner.providedValue;
            }
        }

        // The empty flag is passed on too, so an empty uid is still tracked after the call above.
        tracker.ﻐ(name,
                ji.ﾒ(value, f.access$4000(this.owner.owner), f.access$4500(this.owner.owner),
                new ir(f.access$4600(this.owner.owner)), f.access$4600(this.owner.owner), empty,
                f.access$4800(this.owner.owner)));
        boolean flushQueue = this.owner.flushQueue;
        if (flushQueue) {
            f.access$4700(this.owner.owner).ﾒ();
        }

    }

    // Decodes an obfuscated string: int pairs are split into 4-char blocks and run through the cipher in a.
    private static String decode(int[] data, int length) {
        char[] block = new char[4];
        // Each int yields two chars, high 16 bits then low, so out is twice data.length. data
        // needs an even count or data[next] runs past the end, and length may not exceed
        // out.length. For example, eight ints give 16 chars and length 14 keeps the first 14.
        char[] out = new char[data.length << 1];
        // Cloning per call means anything a.ﻐ does to key never reaches the shared keyTable.
        int[] key = (int[]) keyTable.clone();
        for (int i = 0; i < data.length; i += 2) {
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            int next = i + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            a.ﻐ(block, key, false);
            int pos = i << 1;
            out[pos] = block[0];
            out[pos + 1] = block[1];
            out[pos + 2] = block[2];
            out[pos + 3] = block[3];
        }
        return new String(out, 0, length);
    }

    static void initKeyTable() {
        keyTable = new int[]{875729810, -1947682920, -1939738867, -2109011034, -2012423673, 301176077, 1543535535,
                -740065188, 887305972, -122201462, -2009257795, 1378865223, -750703086, -982040195, 1567908476,
                83176656, -1206565800, 1991119654};
    }
}
