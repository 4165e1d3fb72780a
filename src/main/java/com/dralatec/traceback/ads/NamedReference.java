/*
 * Resolves a name node to a Class. The name is pooled at construction; evaluation strips a decoded
 * suffix from it and asks the handlers' ad network hub for the class matching what remains,
 * wrapping the result in a ConfigValue. decodeString needs stringKey, which initStatics fills only
 * when the static block finds the SDK enabled. toString, equals and hashCode all go by the stored
 * name.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class NamedReference extends ExprNode {
    /**
     * Stays null unless initStatics has run, and decodeString fails at the clone while it is null.
     */
    private static int[] stringKey;
    private String name;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ds;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ds;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ds;-><clinit>()V");
        }
    }

    public NamedReference(String name, IndexedKey key) {
        super(key);
        // The name passes through StringPool.intern, so equal names share one String instance;
        // StringPool's map must already exist.
        this.name = StringPool.intern(name);
    }

    @Override
    public ConfigValue evaluate(VariableScope scope, AdHandlersListener handlers) {
        // The suffix is decoded from four ints on every call and cut to 6 chars before
        // Timestamps.removeSuffix applies it.
        String alias = Timestamps.removeSuffix(this.name, decodeString(new int[]{1816905878, -322698609, 1163247950, 1396195176}, 6).intern());
        Class className = handlers.getAdNetworkHub().findClass(alias);
        ConfigValue configValue = new ConfigValue(className);
        return configValue;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Two nodes are equal when both names are null or their names match by String.equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean b = true;
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NamedReference that = (NamedReference) o;
        if (this.name != null) {
            boolean equals = this.name.equals(that.name);
            return equals;
        } else if (that.name != null) {
            b = false;
        }
        return b;
    }

    @Override
    public int hashCode() {
        if (this.name == null) {
            return 0;
        }
        return this.name.hashCode();
    }

    // Decodes an obfuscated string constant block by block with the class key.
    private static String decodeString(int[] data, int len) {
        char[] chars = new char[4];
        int size = data.length << 1;
        char[] result = new char[size];
        int[] key = (int[]) stringKey.clone();
        for (int i2 = 0; i2 < data.length; i2 += 2) {
            chars[0] = (char) (data[i2] >> 16);
            chars[1] = (char) data[i2];
            chars[2] = (char) (data[i2 + 1] >> 16);
            chars[3] = (char) data[i2 + 1];
            XteaCipher.processBlock(chars, key, false);
            result[i2 << 1] = chars[0];
            result[(i2 << 1) + 1] = chars[1];
            result[(i2 << 1) + 2] = chars[2];
            result[(i2 << 1) + 3] = chars[3];
        }
        String s = new String(result, 0, len);
        return s;
    }

    static void initStatics() {
        // Each call replaces the key array; decodeString clones it for every use.
        stringKey = new int[]{-522479884, -1778340392, -255899627, 597083764, -458488875, 752364336, -1347974837, 621043414,
                -619714417, -2136655017, 1879526630, -1239601702, -1037316847, -539235483, 1569350025, -1635433621,
                -1091734132, 1314901581};
    }
}
