/*
 * Represents a call expression: the constructor normalizes the function name and copies the
 * argument nodes, and evaluate resolves every argument before choosing how to run the call. One
 * name matched against a decoded constant logs the first argument and returns a ConfigValue
 * holding null. Otherwise an action from the listener's configuration renders the call, and
 * failing that the listener's storage executes it.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A call to a named function with a list of argument expressions.
 * <p/>
 * Upon {@link #evaluate(VariableScope, AdHandlersListener)}, the function is first looked up in the
 * configuration of the listener. If no function was found there, the listener's storage is asked to
 * execute the call instead.
 */
public class FunctionCall extends ExprNode {

    // Key parts for decoding the embedded strings
    private static char key3 = '\uea52';
    /**
     * decode passes these to TeaCipher.decrypt in the order key0, key1, key2, key3, not in
     * declaration order.
     */
    private static char key2 = '\u68e7';
    private static char key0 = '\u61e7';
    private static char key1 = '\u9eaf';

    /**
     * Held in normalized form, so evaluate and equals compare normalized names.
     */
    private String functionName;
    private ExprNode[] arguments;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dy;-><clinit>()V");
        // The log line is always written; the measurement and safedkStaticInit run only when this
        // SDK check succeeds.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dy;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dy;-><clinit>()V");
        }
    }

    public FunctionCall(String functionName, List<ExprNode> arguments, IndexedKey key) {
        super(key);
        this.functionName = TextNormalizer.normalize(functionName);
        // Because the array is sized exactly, toArray fills it in place, so later changes to the
        // caller's list do not reach this node.
        this.arguments = new ExprNode[arguments.size()];
        arguments.toArray(this.arguments);
    }

    final String getFunctionName() {
        return this.functionName;
    }

    final ExprNode[] getArguments() {
        return this.arguments;
    }

    final List<Object> evaluateArguments(VariableScope variableScope, AdHandlersListener adHandlersListener) {
        List<Object> arrayList = new ArrayList<>();
        ExprNode[] exprNodeArr = this.arguments;
        for (ExprNode exprNode : exprNodeArr) {
            // Arguments resolve left to right and are unwrapped to raw values, so each is
            // evaluated whichever branch evaluate later takes.
            arrayList.add(exprNode.resolve(variableScope, adHandlersListener).getValue());
        }
        return arrayList;
    }

    @Override
    public ConfigValue evaluate(VariableScope variableScope, AdHandlersListener adHandlersListener) {
        List<Object> evaluateArguments = evaluateArguments(variableScope, adHandlersListener);
        // This branch reads index 0, so a call with no arguments throws IndexOutOfBoundsException
        // here.
        if (this.functionName.equals(decode("\u27b4\u77f2\u0ec4\ueb2c").intern())) {
            LogUtils.LogError(new StringBuilder().append(decode("\u0b50\ufa23\u615d\ued02\u5c77\u0c9f").intern()).append(adHandlersListener.getLogTag()).toString(), new StringBuilder().append(evaluateArguments.get(0)).toString(), null);
            return new ConfigValue(null);
        }
        if (adHandlersListener.getConfig().findAction(this.functionName) != null) {
            // The rendered result has its flag set to false before it is returned.
            return adHandlersListener.getConfig().findAction(this.functionName).render(variableScope, adHandlersListener, evaluateArguments).setFlag(false);
        }
        // Reached only when no configured action matches; the storage's raw result is wrapped in a
        // new ConfigValue.
        return new ConfigValue(adHandlersListener.getStorage().execute(adHandlersListener, this.functionName, evaluateArguments, variableScope));
    }

    @Override
    public String toString() {
        return buildSignature(this.arguments);
    }

    String buildSignature(Object[] objArr) {
        // The name is followed by the joined arguments between two decoded delimiter strings.
        return new StringBuilder().append(this.functionName).append(decode("\u76c7\uc80d").intern()).append(join(objArr)).append(decode("\u5e0b\u436c").intern()).toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FunctionCall functionCall = (FunctionCall) obj;
        if (this.functionName.equals(functionCall.functionName)) {
            return Arrays.equals(this.arguments, functionCall.arguments);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal calls hash alike; a null
        // name contributes 0.
        return ((this.functionName != null ? this.functionName.hashCode() : 0) * 31) + Arrays.hashCode(this.arguments);
    }

    private static String decode(String string) {
        // Characters decrypt in pairs, so the input length must be even, or the last pair reads
        // past the array.
        char[] charArray = string == null ? null : string.toCharArray();
        char[] cArr = new char[charArray.length];
        char[] cArr2 = new char[2];
        for (int i = 0; i < charArray.length; i += 2) {
            cArr2[0] = charArray[i];
            cArr2[1] = charArray[i + 1];
            TeaCipher.decrypt(cArr2, key0, key1, key2, key3);
            cArr[i] = cArr2[0];
            cArr[i + 1] = cArr2[1];
        }
        // The first decoded char holds the length of the text that follows
        char c = cArr[0];
        // If the first decoded char is 4, the result is the chars at indices 1 to 4, and any
        // trailing padding is dropped.
        return new String(cArr, 1, c);
    }

    static void safedkStaticInit() {}
}
