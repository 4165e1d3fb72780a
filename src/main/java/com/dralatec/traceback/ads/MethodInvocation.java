/*
 * Evaluates a method-call node. evaluate resolves the arguments first, then either hands a call on
 * a KeyLookup target with one particular key to the listener's configured action of that name, or
 * resolves the target and dispatches by runtime type: Invocable and RemoteInvocable objects run
 * the call themselves, and other objects are called by reflection. Reflection matches on the
 * argument values, or on the Class values of explicit parameter-type expressions when those were
 * given. toString, buildSignature and formatArguments render the call as text.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class MethodInvocation extends FunctionCall {
    // Rolling branch state shared by all methods of this class; some values lead to a deliberate fault.
    private static int branchState;
    private static int branchCounter = 1;
    // Masks mixed into every character produced by decryptString.
    private static int keyIntMask;
    private static char keyCharMask;
    /**
     * Combined with keyIntMask and keyCharMask in decryptString; only the low 16 bits of the
     * combined value reach the output, since each result is cast to char.
     */
    private static long keyLongMask = -3906098649458335680L;
    private ExprNode target;

    /**
     * Expressions for explicit parameter types; null when none were given, which makes evaluate
     * match the method by argument values.
     */
    private ExprNode[] arguments2;

    static {
        // initializeStatics runs only when DexBridge reports the SDK enabled, and its body is
        // empty, so the masks keep their field initial values either way.
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initializeStatics();
            instance.stopMeasure("");
        }
    }

    public MethodInvocation(
            ExprNode expr, String methodName, List<ExprNode> capture, List<ExprNode> subscript, IndexedKey caseFragment) {
        super(methodName, subscript, caseFragment);
        this.target = expr;
        // The capture list is copied into a fresh array, so later changes to the list do not reach
        // this node; a null list leaves arguments2 null.
        if (capture != null) {
            this.arguments2 = new ExprNode[capture.size()];
            capture.toArray(this.arguments2);
        }
    }

    @Override
    public final ConfigValue evaluate(VariableScope scope, AdHandlersListener listener) {
        int state = branchState + 51;
        branchCounter = state % 128;
        // Arguments are evaluated before the target, so their side effects happen first even when
        // the call later fails.
        List<Object> list = evaluateArguments(scope, listener);
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        if (this.target instanceof KeyLookup) {
            int keyState = branchCounter + 115;
            branchState = keyState % 128;
            boolean isConfigKey = ((KeyLookup) this.target).getKey()
                    .equals(decryptString("", "", -870655856, '\uc6e6', "").intern());
            if (keyState % 2 != 0) {
                throw new NullPointerException();
            }
            if (isConfigKey) {
                int returnState = branchCounter + 99;
                branchState = returnState % 128;
                // The configured action named by this call renders with the evaluated arguments,
                // and its result's flag is cleared before it is returned.
                return listener.getConfig()
                        .findAction(getFunctionName()).render(scope, listener, list).setFlag(false);
            }
        }
        Object target2 = this.target.resolve(scope, listener).getValue();
        if (target2 instanceof Invocable) {
            // Invocable receives the listener's callback, while RemoteInvocable receives the
            // listener itself, each along with the function name, arguments and scope.
            return new ConfigValue(((Invocable) target2).invoke(getFunctionName(), list, listener.getCallback(), scope));
        }
        if (target2 instanceof RemoteInvocable) {
            return new ConfigValue(((RemoteInvocable) target2).invoke(listener, getFunctionName(), list, scope));
        }
        try {
            Method method;
            if (this.arguments2 == null) {
                method = ReflectUtils.findMethod(target2, getFunctionName(), list);
            } else {
                List<Class> parameterTypes = new ArrayList<>();
                for (ExprNode argument : this.arguments2) {
                    int loopState = branchCounter + 105;
                    branchState = loopState % 128;
                    // Each type expression must resolve to a Class; anything else throws
                    // ClassCastException, which the generic catch wraps in a RuntimeException.
                    parameterTypes.add((Class) argument.resolve(scope, listener).getValue());
                }
                method = ReflectUtils.getMethodExact(target2, getFunctionName(), parameterTypes);
                int doneState = branchState + 83;
                branchCounter = doneState % 128;
            }
            // A missing method is logged, then thrown as NoSuchMethodException, which the generic
            // catch below turns into a RuntimeException.
            if (method == null) {
                TraceLog.logError(listener.getLogTag(),
                        decryptString("", "", 8426226, '\0', "").intern() + getFunctionName() + formatArguments()
                                + decryptString("", "", 0, '\0', "").intern() + list, null);
                throw new NoSuchMethodException(decryptString("", "", 8426226, '\0', "").intern() + getFunctionName()
                        + formatArguments() + decryptString("", "", 0, '\0', "").intern() + list);
            }
            // The argument list becomes the reflective call's parameters; an exception from the
            // called method arrives as InvocationTargetException and is wrapped below.
            return new ConfigValue(method.invoke(target2, list.toArray()));
        } catch (IllegalAccessException e) {
            TraceLog.logError(listener.getLogTag(), decryptString("", "", 2100218366, '\0', "").intern() + toString(), e);
            // Access and argument mismatches are logged and give null rather than a ConfigValue,
            // so callers must allow a null result.
            return null;
        } catch (IllegalArgumentException e2) {
            TraceLog.logError(listener.getLogTag(), decryptString("", "", 2100218366, '\0', "").intern() + toString(),
                    e2);
            return null;
        } catch (Exception reason) {
            // Every other exception, including the NoSuchMethodException raised above, propagates
            // wrapped with its cause kept.
            throw new RuntimeException(reason);
        }
    }

    @Override
    public final String toString() {
        int state = branchCounter + 71;
        branchState = state % 128;
        // Renders the list from getArguments through buildSignature.
        String buildSignature = buildSignature(getArguments());
        if (state % 2 != 0) {
            throw new NullPointerException();
        }
        int returnState = branchCounter + 37;
        branchState = returnState % 128;
        if (returnState % 2 != 0) {
            throw new NullPointerException();
        }
        return buildSignature;
    }

    @Override
    final String buildSignature(Object[] list) {
        // The text joins the target's own toString, the function name, any explicit parameter
        // types and the joined argument list, with separators produced by decryptString.
        String str = this.target + decryptString("", "", 941810259, '\ua673', "").intern() + getFunctionName()
                + formatArguments() + decryptString("", "", 520942569, '\u9a96', "").intern() + join(list)
                + decryptString("", "", -1820616665, '\ued82', "").intern();
        int state = branchState + 115;
        branchCounter = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    private String formatArguments() {
        int state = branchState + 125;
        branchCounter = state % 128;
        if (this.arguments2 != null) {
            // Explicit parameter types are joined between two separators; with none, this part of
            // the signature is empty.
            return decryptString("", "", 1252636702, '\ud32d', "").intern() + join(this.arguments2)
                    + decryptString("", "", 1701994646, '\u8929', "").intern();
        }
        int emptyState = branchCounter + 65;
        branchState = emptyState % 128;
        if (emptyState % 2 != 0) {
            throw new NullPointerException();
        }
        return "";
    }

    @Override
    public final boolean equals(Object obj) {
        // Identical references match at once; otherwise the class must match exactly, the
        // superclass state must be equal, and a null target equals only a null target.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        int state = branchCounter + 89;
        branchState = state % 128;
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        MethodInvocation methodInvocation = (MethodInvocation) obj;
        if (this.target == null) {
            if (methodInvocation.target != null) {
                return false;
            }
        } else {
            int targetState = branchCounter + 61;
            branchState = targetState % 128;
            if (!this.target.equals(methodInvocation.target)) {
                return false;
            }
        }
        if (this.arguments2 != null) {
            int argumentsState = branchCounter + 121;
            branchState = argumentsState % 128;
            if (argumentsState % 2 != 0) {
                throw new ArithmeticException();
            }
            return this.arguments2.equals(methodInvocation.arguments2);
        }
        return methodInvocation.arguments2 == null;
    }

    @Override
    public final int hashCode() {
        int state = branchState + 55;
        branchCounter = state % 128;
        int argumentsHash = 0;
        int hashCode;
        if (state % 2 != 0) {
            hashCode = super.hashCode() * 31;
        } else {
            hashCode = super.hashCode() * 17;
        }
        // A null target contributes 0, so hashing never dereferences it.
        int targetHash = this.target != null ? this.target.hashCode() : 0;
        hashCode = (hashCode + targetHash) * 31;
        if (this.arguments2 != null) {
            argumentsHash = this.arguments2.hashCode();
            int hashState = branchCounter + 1;
            branchState = hashState % 128;
        }
        return hashCode + argumentsHash;
    }

    // Decodes an obfuscated string constant.
    private static String decryptString(String data, String key, int keyShift, char keyMask, String seed) {
        if ("".equals(data)) return ""; // the text was blanked: nothing to decode
        int entryState = branchCounter + 39;
        branchState = entryState % 128;
        char[] seedChars = null;
        if (seed != null) {
            int convertState = branchCounter + 55;
            branchState = convertState % 128;
            seedChars = seed.toCharArray();
        }
        // Both seed and key are cloned below, so neither may be null; the key needs at least three
        // chars and the seed at least one.
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] mixState = seedChars.clone();
        char[] mixKey = keyChars.clone();
        // The first seed char is XORed with keyMask and keyShift is added to the third key char,
        // so calls with different masks and shifts start from different working states.
        mixState[0] = (char) (keyMask ^ mixState[0]);
        mixKey[2] += (char) keyShift;
        int length = dataChars.length;
        char[] decoded = new char[length];
        for (int index = 0; index < length; index++) {
            // KeySchedule.advance updates the working state before each char is mixed, so each
            // output char depends on its position; slot (index + 3) % 4 is read, which is slot 3
            // for index 0 and slot 0 for index 1, so mixState needs at least four chars.
            KeySchedule.advance(mixState, mixKey, index);
            decoded[index] = (char) (int) (dataChars[index] ^ mixState[(index + 3) % 4] ^ keyLongMask ^ keyIntMask
                    ^ keyCharMask);
        }
        String result = new String(decoded);
        int exitState = branchCounter + 21;
        branchState = exitState % 128;
        if (exitState % 2 != 0) {
            throw new NullPointerException();
        }
        return result;
    }

    static void initializeStatics() {}
}
