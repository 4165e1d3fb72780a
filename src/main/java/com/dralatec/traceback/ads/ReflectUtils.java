/*
 * Finds classes, constructors and methods by reflection, matching runtime argument values against
 * declared parameter types, and caches method lookups. findMethod builds a MethodKey from the
 * target and the arguments' runtime classes, then checks methodCache. On a miss it scans public
 * methods through findMethodIn, where parametersMatch and isAssignable accept null for reference
 * parameters and boxed values for primitive parameters, including widening. The static initializer
 * builds the decode table and the cache only when DexBridge reports the SDK enabled, so decode and
 * findMethod depend on that branch having run. Log texts come from decode, which rethrows any
 * failure unchecked through sneakyThrow.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtils {
    /**
     * Subtracted from every table entry that decode reads; set by initDecodeTable.
     */
    private static int decodeOffset;
    /**
     * Lookup table for decode; it stays null until initDecodeTable runs, and initDecodeTable
     * leaves it empty, so decode returns before any lookup.
     */
    private static char[] decodeTable;
    /**
     * When true, decode reads its bytesText argument; this flag is checked before decodeFromChars,
     * so it wins when both are set.
     */
    private static boolean decodeFromBytes;
    /**
     * Cache of findMethod results, created in runStaticInit; a ConcurrentHashMap allows concurrent
     * lookups, and findMethod stores only non-null results.
     */
    private static Map<MethodKey, Method> methodCache;
    private static boolean decodeFromChars;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jq;-><clinit>()V");
        // Without this branch, runStaticInit never runs, so decodeTable and methodCache keep their
        // default null values.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jq;-><clinit>()V");
            // Runs between startMeasure and stopMeasure, so the measured span covers exactly the
            // table and cache setup.
            runStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/jq;-><clinit>()V");
        }
    }

    /**
     * The order matters only in that both must finish before the first decode or findMethod call.
     */
    static void runStaticInit() {
        initDecodeTable();
        methodCache = new ConcurrentHashMap<>();
    }

    /**
     * Uses Class.forName with initialization, so loading a class here also runs its static
     * initializers; returns null on failure whether or not the flag is set, because the flag only
     * controls logging.
     */
    public static Class loadClass(String className, boolean showErrorOnFailure) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            if (showErrorOnFailure) {
                TraceLog.logError(decode(null, 127, null, "").intern(), decode(null, 127, null, "").intern() + className + decode(null, 127, null, "").intern(), ex);
                return null;
            }
            return null;
        }
    }

    /**
     * Resolves a public constructor with exactly the given declared types, then passes the list's
     * elements in order; a size mismatch surfaces as an exception from newInstance.
     */
    public static Object newInstanceOf(Class c, List<Object> constructorParams, Class<?>... parameterTypes) throws Exception {
        Constructor ctr = c.getConstructor(parameterTypes);
        Object result = ctr.newInstance(constructorParams.toArray());
        return result;
    }

    /**
     * Picks the first public constructor whose arity equals the list size and whose parameters
     * accept the values; if none fits, ctr stays null and the newInstance call throws
     * NullPointerException.
     */
    public static Object newInstanceMatching(Class c, List<Object> constructorParams) throws Exception {
        Constructor ctr = null;
        for (Constructor constructor : c.getConstructors()) {
            if (constructor.getParameterTypes().length == constructorParams.size() && parametersMatch(constructor.getParameterTypes(), constructorParams)) {
                ctr = constructor;
                break;
            }
        }
        Object result = ctr.newInstance(constructorParams.toArray());
        return result;
    }

    /**
     * A Class target is searched first for static methods of that class, then for instance methods
     * of Class itself; any other target is searched only for public instance methods of its
     * runtime class.
     */
    public static Method findMethod(Object target, String methodName, List<Object> params) {
        MethodKey methodKey = new MethodKey(target, methodName, toClassList(params));
        Method method = methodCache.get(methodKey);
        if (method != null) {
            // A cached method is re-checked against the actual values; on a mismatch the error is
            // logged and the full search runs again, and its result replaces the cache entry.
            if (parametersMatch(method.getParameterTypes(), params)) {
                return method;
            }
            TraceLog.logError(decode(null, 127, null, "").intern(), decode(null, 127, null, "").intern() + methodKey, null);
        }
        boolean isClass = target instanceof Class;
        Method found = isClass ? findMethodIn((Class) target, methodName, params, true) : null;
        if (found == null) {
            found = findMethodOnObject(target, methodName, params);
        }
        if (found != null) {
            // A Class target and an instance of that class produce equal keys, so both lookups
            // share one cache entry.
            methodCache.put(methodKey, found);
        }
        return found;
    }

    /**
     * Builds the cache key's type list from runtime classes, with a null element mapped to Object;
     * for example (5, null) gives [Integer, Object].
     */
    private static List<Class> toClassList(List<Object> params) {
        List<Class> classes = new ArrayList<>();
        for (Object p : params) {
            if (p != null) {
                classes.add(p.getClass());
            } else {
                classes.add(Object.class);
            }
        }
        return classes;
    }

    private static Method findMethodOnObject(Object target, String methodName, List<Object> params) {
        // Passing false restricts the search to instance methods, so for a Class target this finds
        // methods such as getName declared on Class.
        return findMethodIn(target.getClass(), methodName, params, false);
    }

    /**
     * Returns the first match in getMethods order, which covers inherited public methods; that
     * order is unspecified, so overloads that both fit may resolve either way.
     */
    private static Method findMethodIn(Class c, String methodName, List<Object> params, boolean isStaticCall) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == params.size() && Modifier.isStatic(m.getModifiers()) == isStaticCall && parametersMatch(m.getParameterTypes(), params)) {
                Method method = m;
                return method;
            }
        }
        return null;
    }

    /**
     * Callers must first ensure actual has at least expected.length elements, since each is read
     * by index; the callers here check equal sizes first.
     */
    private static boolean parametersMatch(Class<?>[] expected, List<Object> actual) {
        for (int i = 0; i < expected.length; i++) {
            Object pl = actual.get(i);
            // A null value fits any type assignable to Object, which covers every reference type
            // and rejects only primitives.
            if (pl == null && !Object.class.isAssignableFrom(expected[i])) {
                return false;
            }
            if (pl != null && !isAssignable(expected[i], pl)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isAssignable(Class c, Object o) {
        Class oClass = o.getClass();
        // Each primitive clause pairs a primitive parameter type with a boxed value of the same or
        // a narrower type; for example, a long parameter takes Long, Integer, Short or Byte, and
        // float takes every integer box but not Double. Any other case falls to an ordinary
        // assignability check on the value's runtime class.
        if ((c.isAssignableFrom(Byte.TYPE) && oClass.isAssignableFrom(Byte.class)) || ((c.isAssignableFrom(Short.TYPE) && oClass.isAssignableFrom(Short.class)) || ((c.isAssignableFrom(Short.TYPE) && oClass.isAssignableFrom(Byte.class)) || ((c.isAssignableFrom(Integer.TYPE) && oClass.isAssignableFrom(Integer.class)) || ((c.isAssignableFrom(Integer.TYPE) && oClass.isAssignableFrom(Short.class)) || ((c.isAssignableFrom(Integer.TYPE) && oClass.isAssignableFrom(Byte.class)) || ((c.isAssignableFrom(Long.TYPE) && oClass.isAssignableFrom(Long.class)) || ((c.isAssignableFrom(Long.TYPE) && oClass.isAssignableFrom(Integer.class)) || ((c.isAssignableFrom(Long.TYPE) && oClass.isAssignableFrom(Short.class)) || ((c.isAssignableFrom(Long.TYPE) && oClass.isAssignableFrom(Byte.class)) || ((c.isAssignableFrom(Float.TYPE) && oClass.isAssignableFrom(Float.class)) || ((c.isAssignableFrom(Float.TYPE) && oClass.isAssignableFrom(Long.class)) || ((c.isAssignableFrom(Float.TYPE) && oClass.isAssignableFrom(Integer.class)) || ((c.isAssignableFrom(Float.TYPE) && oClass.isAssignableFrom(Short.class)) || ((c.isAssignableFrom(Float.TYPE) && oClass.isAssignableFrom(Byte.class)) || ((c.isAssignableFrom(Double.TYPE) && oClass.isAssignableFrom(Double.class)) || ((c.isAssignableFrom(Double.TYPE) && oClass.isAssignableFrom(Float.class)) || ((c.isAssignableFrom(Double.TYPE) && oClass.isAssignableFrom(Long.class)) || ((c.isAssignableFrom(Double.TYPE) && oClass.isAssignableFrom(Integer.class)) || ((c.isAssignableFrom(Double.TYPE) && oClass.isAssignableFrom(Short.class)) || ((c.isAssignableFrom(Double.TYPE) && oClass.isAssignableFrom(Byte.class)) || ((c.isAssignableFrom(Boolean.TYPE) && oClass.isAssignableFrom(Boolean.class)) || (c != null && c.isAssignableFrom(oClass)))))))))))))))))))))))) {
            return true;
        }
        return false;
    }

    /**
     * Identifies a lookup by target class, method name and argument class list, and is used as the
     * methodCache key.
     */
    static final class MethodKey {
        private static boolean keyDecodeFromBytes;
        private static boolean keyDecodeFromChars;
        /**
         * Subtracted from each table entry in decodeKeyText; runKeyStaticInit does not reset it.
         */
        private static int keyDecodeOffset = 6;
        /**
         * Stays null until runKeyStaticInit runs in the static initializer, and is then empty, so
         * decodeKeyText returns early.
         */
        private static char[] keyDecodeTable;
        private Class targetClass;
        private String methodName;
        private List<Class> parameterTypes;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jq$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jq$b;-><clinit>()V");
                runKeyStaticInit();
                instance.stopMeasure("Lcom/dralatec/traceback/i/jq$b;-><clinit>()V");
            }
        }

        public MethodKey(Object target, String methodName, List<Class> parameterTypes) {
            // A Class target is stored as itself rather than as Class.class, so keys for static
            // lookups keep the target class apart.
            if (target instanceof Class) {
                this.targetClass = (Class) target;
            } else {
                this.targetClass = target.getClass();
            }
            this.methodName = methodName;
            this.parameterTypes = parameterTypes;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            MethodKey methodKey = (MethodKey) o;
            // The parameter lists compare element by element in order, so [Integer, Object] and
            // [Object, Integer] are different keys.
            if (this.targetClass.equals(methodKey.targetClass) && this.methodName.equals(methodKey.methodName) && this.parameterTypes.equals(methodKey.parameterTypes)) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Combines the three fields with the usual multiplier of 31, consistent with equals,
            // which compares the same three fields.
            return (((this.targetClass.hashCode() * 31) + this.methodName.hashCode()) * 31) + this.parameterTypes.hashCode();
        }

        @Override
        public final String toString() {
            // Mixes decoded text with the three fields; findMethod appends this text to its
            // mismatch log message.
            return decodeKeyText(null, 127, null, "").intern() + decodeKeyText(null, 127, null, "").intern() + this.targetClass + decodeKeyText(null, 127, null, "").intern() + this.methodName + '\'' + decodeKeyText(null, 127, null, "").intern() + this.parameterTypes + '}';
        }

        // Decodes an obfuscated string literal using this class's lookup table.
        private static String decodeKeyText(String chars, int shift, int[] codes, String bytesText) {
            if (keyDecodeTable.length == 0) return ""; // the table was blanked: nothing to decode
            try {
                int index = 0;
                // ISO-8859-1 maps each char below 256 to one byte, so the byte count equals the
                // string length.
                byte[] bytes = bytesText != null ? bytesText.getBytes("ISO-8859-1") : null;
                char[] charArray = chars != null ? chars.toCharArray() : null;
                char[] table = keyDecodeTable;
                int offset = keyDecodeOffset;
                if (keyDecodeFromBytes) {
                    int length = bytes.length;
                    char[] result = new char[length];
                    for (; index < length; index++) {
                        // Input is read back to front, so result[0] comes from the last element;
                        // for an input of length 3, result[2] comes from element 0.
                        result[index] = (char) (table[bytes[length - 1 - index] + shift] - offset);
                    }
                    return new String(result);
                }
                if (keyDecodeFromChars) {
                    int length = charArray.length;
                    char[] result = new char[length];
                    for (; index < length; index++) {
                        result[index] = (char) (table[charArray[length - 1 - index] - shift] - offset);
                    }
                    return new String(result);
                }
                int length = codes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    result[index] = (char) (table[codes[length - 1 - index] - shift] - offset);
                }
                return new String(result);
            } catch (Throwable thrown) {
                // Rethrows the original throwable unchanged, without wrapping, even if it is
                // checked.
                throw keySneakyThrow(thrown);
            }
        }

        static void runKeyStaticInit() {
            keyDecodeTable = new char[]{};
            // Both flags are true, so decodeKeyText takes the bytes branch whenever the table is
            // non-empty.
            keyDecodeFromChars = true;
            keyDecodeFromBytes = true;
        }

        /**
         * The unchecked cast to T is erased, so checked exceptions escape undeclared; the
         * RuntimeException return type lets callers write throw at the call site.
         */
        private static <T extends Throwable> RuntimeException keySneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Needs exact declared parameter types, unlike findMethod, which matches argument values;
     * returns null after logging when no public method fits.
     */
    public static Method getMethodExact(Object targetObject, String methodName, List<Class> parameterTypes) {
        Method method = null;
        try {
            Class[] pArray = new Class[parameterTypes.size()];
            for (int i = 0; i < parameterTypes.size(); i++) {
                pArray[i] = parameterTypes.get(i);
            }
            if (targetObject instanceof Class) {
                try {
                    return ((Class) targetObject).getMethod(methodName, pArray);
                } catch (NoSuchMethodException e) {
                    // A class target that lacks the method is retried against Class itself; if
                    // that also fails, the outer catch logs and returns null.
                    return Class.class.getMethod(methodName, pArray);
                }
            }
            return targetObject.getClass().getMethod(methodName, pArray);
        } catch (NoSuchMethodException ex) {
            TraceLog.logError(decode(null, 127, null, "").intern(), decode(null, 127, null, "").intern() + methodName + decode(null, 127, null, "").intern() + targetObject, ex);
            return method;
        }
    }

    /**
     * The second array's elements start at index fields1.length; for lengths 2 and 3 the result
     * has 5 entries, the second array at indexes 2 to 4.
     */
    public static Field[] concatFields(Field[] fields1, Field[] fields2) {
        int alen = fields1.length;
        int blen = fields2.length;
        Field[] result = new Field[alen + blen];
        System.arraycopy(fields1, 0, result, 0, alen);
        System.arraycopy(fields2, 0, result, alen, blen);
        return result;
    }

    public static Method[] concatMethods(Method[] methods1, Method[] methods2) {
        int alen = methods1.length;
        int blen = methods2.length;
        Method[] result = new Method[alen + blen];
        System.arraycopy(methods1, 0, result, 0, alen);
        System.arraycopy(methods2, 0, result, alen, blen);
        return result;
    }

    /**
     * A null or empty list accepts every non-null class; otherwise a class matches a non-empty
     * prefix of its fully qualified name, or an empty entry when it is in the unnamed package.
     */
    public static boolean isInPackages(Class cls, List<String> packages) {
        if (cls == null) {
            return false;
        }
        if (packages == null || packages.isEmpty()) {
            return true;
        }
        for (String p : packages) {
            if (p.equals("")) {
                if (cls.getPackage() == null) {
                    return true;
                }
                if (cls.getPackage().getName().equals("")) {
                    return true;
                }
            }
            if (!p.equals("")) {
                // The double negation reduces to startsWith, so any listed prefix of the class
                // name returns true.
                if (!(cls.getName().startsWith(p) ? false : true)) {
                    return true;
                }
            }
        }
        // Reached only when no listed entry matched; unless this class's own name starts with the
        // decoded prefix, a class in the same package as ReflectUtils still counts as included.
        if (!ReflectUtils.class.getName().startsWith(decode(null, 127, null, "").intern())) {
            if (ReflectUtils.class.getPackage() == null && cls.getPackage() == null) {
                return true;
            }
            return ReflectUtils.class.getPackage() != null && ReflectUtils.class.getPackage().equals(cls.getPackage());
        }
        return false;
    }

    // Decodes an obfuscated string literal using this class's lookup table.
    private static String decode(String chars, int shift, int[] codes, String bytesText) {
        if (decodeTable.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            int index = 0;
            byte[] bytes = bytesText != null ? bytesText.getBytes("ISO-8859-1") : null;
            char[] charArray = chars != null ? chars.toCharArray() : null;
            char[] table = decodeTable;
            int offset = decodeOffset;
            // The branches are tried in a fixed order (bytes, then chars, then the codes array),
            // and the first enabled one decides the result.
            if (decodeFromBytes) {
                int length = bytes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    // Each byte is added to the shift before indexing, while the chars and codes
                    // branches subtract it.
                    result[index] = (char) (table[bytes[length - 1 - index] + shift] - offset);
                }
                return new String(result);
            }
            if (decodeFromChars) {
                int length = charArray.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    result[index] = (char) (table[charArray[length - 1 - index] - shift] - offset);
                }
                return new String(result);
            }
            int length = codes.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                result[index] = (char) (table[codes[length - 1 - index] - shift] - offset);
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Any failure, including a lookup outside the table or a missing input for the chosen
            // branch, propagates as the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    static void initDecodeTable() {
        // Only ever used after the empty-table check in decode, so it has no effect while the
        // table is empty.
        decodeOffset = 284;
        decodeTable = new char[]{};
        decodeFromChars = true;
        decodeFromBytes = true;
    }

    /**
     * Same erased-generic rethrow as keySneakyThrow, used by decode.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
