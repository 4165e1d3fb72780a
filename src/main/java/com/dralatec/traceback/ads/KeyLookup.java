/*
 * Resolves a variable by name as an expression node. evaluate reads the interned key from the
 * given scope and wraps the value in a ConfigValue. If the lookup throws, it logs an error and
 * returns a ConfigValue holding null instead. Equality, hashing and toString all depend on the key
 * alone.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class KeyLookup extends ExprNode {

    private static int charOffset = 10;

    private String key;

    static {
        // Class setup always logs first, and runs initStatics under a timing measure only when the
        // SDK check passes for the package name.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/eb;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/eb;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/eb;-><clinit>()V");
        }
    }

    public KeyLookup(String key, IndexedKey indexedKey) {
        super(indexedKey);
        this.key = StringPool.intern(key);
    }

    public final String getKey() {
        return key;
    }

    @Override
    public final ConfigValue evaluate(VariableScope scope, AdHandlersListener listener) {
        ConfigValue resolved;
        try {
            // Any exception from the scope is caught, so one failed lookup yields a null-valued
            // result rather than ending the caller's evaluation.
            resolved = new ConfigValue(scope.getVariable(key));
        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(), decode("", true, 24, 28, 109).intern() + this + getLabel(), e);
            return new ConfigValue(null);
        }

        return resolved;
    }

    @Override
    public final boolean equals(Object o) {
        // The char sentinels stand for plain tests: 'C' marks identity, and 75 marks matching
        // runtime classes, so objects of any other class never compare equal.
        if ((this == o ? 'C' : 30) != 'C') {
            if (o == null || (getClass() != o.getClass() ? 1 : 75) != 75) {
                return false;
            }
            KeyLookup lookup = (KeyLookup) o;
            return key.equals(lookup.key);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, which compares keys only; a null key hashes to 0.
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return key;
    }

    // Decodes an obfuscated string literal: shifts, rotates and optionally reverses its characters.
    private static String decode(String encoded, boolean reverse, int rotation, int length, int offset) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] shifted = new char[length];
        // Each character moves by offset minus charOffset, so an offset of 15 gives a net shift of
        // +5.
        for (int i = 0; i < length; i++) {
            shifted[i] = (char) (source[i] + offset);
            shifted[i] -= charOffset;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(shifted, 0, copy, 0, length);
            // This is a left rotation by rotation places: with length 5 and rotation 2, abcde
            // becomes cdeab.
            int split = length - rotation;
            System.arraycopy(copy, 0, shifted, split, rotation);
            System.arraycopy(copy, rotation, shifted, 0, split);
        }
        char[] result;
        if (!reverse) {
            result = shifted;
        } else {
            result = new char[length];
            // Reversal runs after the rotation, so cdeab becomes baedc.
            for (int i = 0; i < length; i++) {
                result[i] = shifted[length - i - 1];
            }
        }
        return new String(result);
    }

    static void initStatics() {}
}
