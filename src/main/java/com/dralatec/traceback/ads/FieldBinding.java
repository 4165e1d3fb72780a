/*
 * Wraps a single value taken from one of three sources: a reflected field on a target object, a
 * collection, or a map. Each binding also keeps a parent accessor. The value is exposed both
 * through ValueAccessor and through invoke, which picks a property by name. get reads the field
 * reflectively, or for collection and map bindings returns the stored target itself. set and the
 * invoke write path only touch field bindings and ignore failures. invoke compares names with
 * strings that decodeString builds from the static table, so initStaticData must have run first.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Needed for the raw ValueAccessor, Collection and Map fields and for the unchecked casts to T in
 * get.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class FieldBinding<T> extends BridgeBase implements Invocable, ValueAccessor<T> {
    // The character table and the multiplier that decodeString combines; both are assigned only by
    // initStaticData.
    private static char[] chars;
    private static long xor;
    // Each constructor sets exactly one of field, collection or map, and the other two stay null;
    // the methods use those nulls to tell the kinds of binding apart.
    private Field field;
    private ValueAccessor parent;
    // For a field binding this is the object the field is read from or written to; for the other
    // kinds it is what get returns.
    private Object target;
    private Collection collection;
    private Map map;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hj;-><clinit>()V");
        // The static data is filled in only when this check passes; otherwise chars and xor keep
        // their default values.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hj;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hj;-><clinit>()V");
        }
    }

    FieldBinding(Field field, Object target, ValueAccessor parent) {
        this.field = field;
        this.target = target;
        this.parent = parent;
    }

    FieldBinding(Collection collection, Object target, ValueAccessor parent) {
        this.collection = collection;
        this.target = target;
        this.parent = parent;
    }

    FieldBinding(java.util.Map map, Object target, ValueAccessor parent) {
        this.map = map;
        this.target = target;
        this.parent = parent;
    }

    @Override
    public final T get() {
        // A null field means this is a collection or map binding; if neither was set, there is
        // nothing to return.
        if (field == null ? true : false) {
            if (collection == null && map == null) {
                return null;
            }
            return (T)target;
        }
        try {
            return (T)field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void set(T value) {
        // For collection and map bindings this does nothing.
        if (!(field == null)) {
            try {
                field.set(target, value);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final Field getField() {
        return field;
    }

    @Override
    public final Object invoke(String name, List<Object> arguments, MessageSink callbackContext, VariableScope scope) {
        Object value;
        boolean bool;
        // Dispatch on the hash of the member name, then confirm against the decoded name.
        switch (name.hashCode()) {
            // A name whose hash matches a case but whose text differs reaches break, and so does
            // an unknown name; both make invoke return null.
            case 1967798203:
                if (name.equals(decodeString(8, '\0', 0).intern())) {
                    return get();
                }
                break;
            case 1406685743:
                if (name.equals(decodeString(8, '\0', 8).intern())) {
                    // The first argument is written the same way set writes a value: only for a
                    // field binding, with errors ignored, and this case always returns null.
                    value = getArg(arguments, 0, Object.class);
                    if (field == null) {
                        bool = false;
                    } else {
                        bool = true;
                    }
                    if (bool) {
                        try {
                            field.set(target, value);
                        } catch (Exception ignored) {
                        }
                    }
                    return null;
                }
                break;
            case 2058833392:
                if (name.equals(decodeString(7, '\0', 16).intern())) {
                    return getField() != null;
                }
                break;
            case 1953253188:
                if (name.equals(decodeString(8, '\ua8f3', 23).intern())) {
                    return getField();
                }
                break;
            case 429960040:
                if (name.equals(decodeString(12, '\0', 31).intern())) {
                    return collection != null;
                }
                break;
            case 700591008:
                if (name.equals(decodeString(9, '\u7ac6', 67).intern())) {
                    return parent;
                }
                break;
            case 100472786:
                if (name.equals(decodeString(5, '\0', 56).intern())) {
                    return this.map != null ? true : false;
                }
                break;
            case -1249356250:
                if (name.equals(decodeString(6, '\0', 61).intern())) {
                    return map;
                }
                break;
            case -2039060844:
                if (name.equals(decodeString(13, '\ua418', 43).intern())) {
                    return collection;
                }
                break;
            default:
                break;
        }
        return null;
    }

    // Character i is chars[offset + i] XOR (i * xor) XOR key. At index 0 the product is 0, so the
    // first character is just chars[offset] ^ key. The calls in invoke read up to offset 67 plus
    // 9, so the table needs at least 76 entries.
    private static String decodeString(int length, char key, int offset) {
        if (chars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            // i * xor is a long; casting to int and then to char keeps only the low 16 bits of the
            // combined value.
            result[index] = (char) (int) (chars[offset + index] ^ index * xor ^ key);
        }
        return new String(result);
    }

    static void initStaticData() {
        chars = new char[]{};
        xor = -173341461113891579L;
    }
}
