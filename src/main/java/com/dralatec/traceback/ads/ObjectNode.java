/*
 * Builds a JSON object from named child expression nodes. The constructor copies the given map
 * with interned keys. evaluate resolves each child, puts its value under its key in a new
 * JSONObject, and wraps that object in a ConfigValue. toString renders keys and children between
 * decoded delimiters, and equals and hashCode depend only on the children map. Because the map is
 * a HashMap, the order of toString output and of JSON insertion follows HashMap iteration, not the
 * caller's order.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectNode extends ExprNode {
    /**
     * Key chars that this class's decode passes to CharCipher.decrypt.
     */
    private static char cipherKey1 = '\uc452';
    private static char cipherKey2 = '\ua881';
    private static char cipherKey3 = '\u81d4';
    private static char cipherKey4 = '\uf6e7';
    /**
     * Assigned once in the constructor and never replaced afterwards.
     */
    private Map<String, ExprNode> children;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dv;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dv;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dv;-><clinit>()V");
        }
    }

    public ObjectNode(Map<String, ExprNode> map, IndexedKey indexedKey) {
        super(indexedKey);
        // Copies the entries so later changes to the caller's map do not reach this node. Keys go
        // through StringPool.intern, while the child nodes themselves are the same references, not
        // copies.
        this.children = new HashMap();
        for (String str : map.keySet()) {
            this.children.put(StringPool.intern(str), map.get(str));
        }
    }

    @Override
    public final ConfigValue evaluate(VariableScope variableScope, AdHandlersListener adHandlersListener) {
        JSONObject jSONObject = new JSONObject();
        for (String str : this.children.keySet()) {
            // Each child is fully resolved, so chains of nodes are unwrapped before the value is
            // stored.
            ConfigValue resolve = this.children.get(str).resolve(variableScope, adHandlersListener);
            try {
                jSONObject.put(str, resolve.getValue());
            } catch (JSONException e) {
                TraceLog.logError(adHandlersListener.getLogTag(), decode("").intern() + getLabel(), e);
            }
        }
        return new ConfigValue(jSONObject);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(decode("").intern());
        Iterator<String> it = this.children.keySet().iterator();
        boolean z2 = true;
        while (true) {
            // When the iterator runs out, the closing text is appended and the string is returned.
            if ((!it.hasNext() ? 'Z' : (char) 4) != 4) {
                return sb.append(decode("").intern()).toString();
            }
            String next = it.next();
            // The separator goes before every entry except the first.
            if (!z2) {
                sb.append(decode("").intern());
            }
            sb.append(decode("").intern());
            sb.append(next);
            sb.append(decode("").intern());
            // Each child renders through its own toString, so nested nodes render recursively.
            sb.append(this.children.get(next));
            z2 = false;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, and the char comparison is just a class inequality test.
        if ((getClass() != obj.getClass() ? '.' : '4') == '.') {
            return false;
        }
        ObjectNode objectNode = (ObjectNode) obj;
        Map<String, ExprNode> map = this.children;
        // Map equality calls each child node's equals, so two nodes are equal when they have the
        // same keys and equal children.
        return map != null ? map.equals(objectNode.children) : objectNode.children == null;
    }

    @Override
    public final int hashCode() {
        // Returns the children map's hash, or 0 when the map is null.
        return (this.children != null ? '?' : 'A') != 'A' ? this.children.hashCode() : 0;
    }

    // Decrypts an encoded string two chars at a time; the first decrypted char holds the length.
    private static String decode(String s) {
        if ("".equals(s)) return ""; // the text was blanked: nothing to decode
        char[] chars = s.toCharArray();
        char[] result = new char[chars.length];
        char[] pair = new char[2];
        for (int i = 0; i < chars.length; i += 2) {
            pair[0] = chars[i];
            pair[1] = chars[i + 1];
            // Uses the same pairwise scheme as ExprNode's decoder, but with this class's own four
            // keys.
            CharCipher.decrypt(pair, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
            result[i] = pair[0];
            result[i + 1] = pair[1];
        }
        return new String(result, 1, result[0]);
    }

    /**
     * Does nothing, because the keys are set by their field initializers.
     */
    static void staticInit() {}
}
