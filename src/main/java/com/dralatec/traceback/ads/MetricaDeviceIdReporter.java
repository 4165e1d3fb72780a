/*
 * Obtains an AppMetrica device ID and a parameter map read by reflection out of YandexMetrica's
 * internal objects, then hands both to a ReferrerReporter. collect posts a runnable that calls
 * pollDeviceId. While nothing is sent and retries remain, each run requests the device ID through
 * a DeviceIdListener and reposts itself five seconds later. The listener, or the fallback once
 * retries reach zero, calls collectParams, passes the map and ID to sendParams and sets the sent
 * flag that stops polling. sendParams merges packed extra pairs and the ID into a copy of the map,
 * then queues a ReportTask. Reflective failures are logged via TraceLogger and become null
 * results.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;
import com.yandex.metrica.YandexMetrica;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MetricaDeviceIdReporter implements ReferrerCollector {
    /**
     * Counters rewritten by the methods below; the parity of each sum picks which of two branches
     * runs.
     */
    static int counterA = 1;
    private static char[] keyChars;
    /**
     * Mask used by decodeString, set only in initStaticFields together with the table.
     */
    private static long keyMask;
    static int counterB;

    /**
     * Bound to the main looper, so the first poll and every delayed repost run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The same runnable object is reposted after each request, which forms the polling loop.
     */
    private Runnable pendingRunnable;
    /**
     * Device-ID requests allowed before pollDeviceId falls back to collecting parameters directly.
     * With 30 and a 5000 ms delay, the fallback runs on the 31st poll, about 150 seconds after the
     * first.
     */
    private int retriesLeft = 30;
    /**
     * Set by markSent or by the fallback path; once true, later polls return without requesting.
     */
    boolean sent = false;
    /**
     * Supplies the field finder and member cache used by every reflective read in this class.
     */
    private ReflectionHub reflector = new ReflectionHub();

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ay;-><clinit>()V");
        }
    }

    MetricaDeviceIdReporter() {
    }

    static void initStaticFields() {
        keyChars = new char[]{};
        keyMask = -7955282237132223315L;
    }

    /**
     * Called by DeviceIdListener after a successful dispatch; it always returns true.
     */
    static boolean markSent(MetricaDeviceIdReporter reporter) {
        int tick = counterB + 63;
        counterA = tick % 128;
        reporter.sent = true;
        return true;
    }

    static ReflectionHub getReflector(MetricaDeviceIdReporter reporter) {
        int tick = counterA + 11;
        counterB = tick % 128;
        ReflectionHub hub = reporter.reflector;
        int next = counterA + 53;
        counterB = next % 128;
        return hub;
    }

    /**
     * Static entry point that lets DeviceIdListener reach sendParams.
     */
    static void dispatchParams(MetricaDeviceIdReporter reporter, ReferrerReporter callback, Map map, String id) {
        int tick = counterB + 123;
        counterA = tick % 128;
        if ((tick % 2 == 0 ? 1 : 0) != 0) {
            reporter.sendParams(callback, map, id);
            try {
                ((MetricaDeviceIdReporter) null).super$hashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            reporter.sendParams(callback, map, id);
        }
    }

    /**
     * Static entry point for collectParams; the result is null when the reflective walk finds
     * nothing.
     */
    static Map collectParamsFrom(MetricaDeviceIdReporter reporter) {
        int tick = counterA + 111;
        counterB = tick % 128;
        Map<String, String> map = reporter.collectParams();
        int next = counterA + 75;
        counterB = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            return map;
        }
        try {
            int zero = 66 / 0;
            return map;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final void collect(final Context context, final ReferrerReporter reporter) {
        // Kept in pendingRunnable so pollDeviceId can repost this same object after every request.
        this.pendingRunnable = new SafeRunnable() {
            @Override
            public final void safeRun() {
                pollDeviceId(MetricaDeviceIdReporter.this, reporter);
            }
        };
        // Posting instead of calling directly makes the first poll run on the main thread wherever
        // collect is called.
        mainHandler.post(this.pendingRunnable);
        int tick = counterB + 3;
        counterA = tick % 128;
    }

    /**
     * Builds the map that is actually reported from a copy of params, entries parsed from one of
     * its values, and the ID. A null params gives a map holding only the ID entry.
     */
    final void sendParams(final ReferrerReporter reporter, Map<String, String> params, final String id) {
        int tick = counterB + 7;
        counterA = tick % 128;
        int path = tick % 2 == 0 ? 94 : 79;
        Map<String, String> merged = new HashMap<>();
        copy: {
            if (path != 79) {
                try {
                    ((MetricaDeviceIdReporter) null).super$hashCode();
                } catch (Throwable e) {
                    throw e;
                }
                if (params == null) {
                    break copy;
                }
            } else if (params == null) {
                break copy;
            }
            // Copying leaves the caller's map unchanged while entries are added.
            merged = new HashMap<>(params);
            // This value, when present, holds extra items, split by one separator into items and
            // each item by a second separator into key and value.
            String extra = params.get(decodeString(8, '\0', 155).intern());
            if (extra != null) {
                String[] pairs = extra.split(decodeString(1, '\0', 163).intern());
                int length = pairs.length;
                for (int i = 0; (i < length ? 64 : 80) != 80; i++) {
                    int next = counterB + 69;
                    counterA = next % 128;
                    String[] pair;
                    if ((next % 2 == 0 ? 1 : 0) != 0) {
                        pair = pairs[i].split(decodeString(1, '\0', 10990).intern());
                        if (pair.length <= 0) {
                            continue;
                        }
                    } else {
                        pair = pairs[i].split(decodeString(1, '\0', 164).intern());
                        // Items without a second part are skipped, so pair[1] below exists on this
                        // path.
                        if ((pair.length > 1 ? 96 : 84) == 84) {
                            continue;
                        }
                    }
                    // Keys already in the copy win: if params already maps a key, an item for the
                    // same key is ignored.
                    if (!merged.containsKey(pair[0])) {
                        int last = counterB + 37;
                        counterA = last % 128;
                        String key;
                        String value;
                        if (last % 2 == 0) {
                            key = pair[0];
                            value = pair[1];
                        } else {
                            key = pair[0];
                            value = pair[1];
                        }
                        merged.put(key, value);
                    }
                }
            }
        }
        // The ID is added under its key only when that key is absent, so an ID already in params
        // is kept; a null id is stored as a null value.
        if (!merged.containsKey(decodeString(14, '\u42fd', 0).intern())) {
            int next = counterA + 95;
            counterB = next % 128;
            merged.put((next % 2 != 0 ? decodeString(107, '\u42fd', 1) : decodeString(14, '\u42fd', 0)).intern(), id);
        }
        // The report goes to MainHandler.runOnMainThread as a ReportTask carrying this reporter,
        // the callback, the merged map and the ID.
        MainHandler.runOnMainThread(new ReportTask(this, reporter, merged, id));
    }

    /**
     * Walks YandexMetrica's internals by field type instead of by name. It reads a static field of
     * YandexMetrica, then a parameterized-type field in the superclass of that value's class, then
     * the field readMapField selects, then the result of invokeMatchingGetter. A null at any step
     * ends in null, and a reflective throw along the way is logged.
     */
    final Map<String, String> collectParams() {
        int tick = counterA + 39;
        counterB = tick % 128;
        Object metrica;
        if (tick % 2 != 0) {
            // A null target reads a static field; false asks for the first Object-typed field
            // whose generic type is not parameterized.
            metrica = readFieldValue(YandexMetrica.class, null, false);
            if ((metrica != null ? 1 : 0) != 1) {
                return null;
            }
        } else {
            metrica = readFieldValue(YandexMetrica.class, null, false);
            if ((metrica != null ? 0 : 1) == 1) {
                return null;
            }
        }
        int next = counterB + 13;
        counterA = next % 128;
        Object holder = invokeMatchingGetter(readMapField(readFieldValue(metrica.getClass().getSuperclass(), metrica, true)));
        if (holder != null) {
            // Candidates are drawn from every class up the holder's hierarchy and tested with
            // MapKeyMatcher, which accepts a non-null Map field containing one decoded key. The
            // name list, 7 and false are passed through as given.
            ValueAccessor accessor = this.reflector.getMemberCache().search(holder, new MapKeyMatcher(this), new FieldProvider() {
                @Override
                public final Field[] getFields(Object obj) {
                    getReflector(MetricaDeviceIdReporter.this);
                    return FieldFinder.getFieldsUpHierarchy(obj.getClass(), true, -1, null);
                }
            }, Arrays.asList(new String[]{decodeString(18, '\u8a3b', 14).intern()}), 7, false);
            if (accessor != null) {
                int last = counterB + 35;
                counterA = last % 128;
                Map map;
                if (last % 2 == 0) {
                    map = (Map) accessor.get();
                    try {
                        int zero = 60 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    map = (Map) accessor.get();
                }
                // The accepted field's value is returned as the parameter map.
                return map;
            }
        }
        return null;
    }

    /**
     * Returns the value of the first field, from FieldFinder's Object-type query on type, whose
     * generic type is parameterized exactly when parameterized is true; returns null when none
     * matches. An exception from the lookup, iteration or read is logged with decoded tags and
     * also yields null.
     */
    private Object readFieldValue(Class type, Object target, boolean parameterized) {
        int tick = counterA + 81;
        counterB = tick % 128;
        Exception error;
        failure: {
            Iterator<Field> iterator;
            if ((tick % 2 != 0 ? 0 : 1) != 1) {
                try {
                    HookConfig query = FieldFinder.newQueryBuilder().ofType(Object.class).done().build();
                    iterator = reflector.getFieldFinder().findAllFields(type, query).iterator();
                } catch (Exception e) {
                    error = e;
                    break failure;
                }
                try {
                    try {
                        int zero = 93 / 0;
                    } catch (Exception e) {
                        error = e;
                        break failure;
                    }
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                try {
                    HookConfig query = FieldFinder.newQueryBuilder().ofType(Object.class).done().build();
                    iterator = reflector.getFieldFinder().findAllFields(type, query).iterator();
                } catch (Exception e) {
                    error = e;
                    break failure;
                }
            }
            while (true) {
                skip: {
                    Field field;
                    try {
                        if ((iterator.hasNext() ? 1 : 0) == 0) {
                            return null;
                        }
                        field = iterator.next();
                        // Fields that fail the parameterized test are skipped, and the scan goes
                        // on to the next one.
                        if ((field.getGenericType() instanceof ParameterizedType == parameterized ? 0 : 1) == 1) {
                            break skip;
                        }
                    } catch (Exception e) {
                        error = e;
                        break;
                    }
                    int next = counterA + 117;
                    counterB = next % 128;
                    try {
                        // With a null target this read succeeds only for static fields.
                        return field.get(target);
                    } catch (Exception e) {
                        error = e;
                        break;
                    }
                }
                int next = counterB + 35;
                counterA = next % 128;
            }
        }
        TraceLogger.logErrorWithData(decodeString(21, '\ud1ef', 32).intern(), decodeString(26, '\ued6c', 53).intern(), decodeString(10, '\u3225', 79).intern(), error, null);
        return null;
    }

    /**
     * Reads from obj the first field, in the superclass of obj's class, that matches an
     * Object-or-HashMap type query. A null obj or a missing field throws inside the try, is
     * logged, and returns null.
     */
    private Object readMapField(Object obj) {
        int tick = counterA + 93;
        counterB = tick % 128;
        Object value;
        try {
            HookConfig query = FieldFinder.newQueryBuilder().ofType(Object.class).or().orType(HashMap.class).done().build();
            value = reflector.getFieldFinder().findFirstField(obj.getClass().getSuperclass(), query).get(obj);
        } catch (Exception e) {
            TraceLogger.logErrorWithData(decodeString(21, '\ud1ef', 32).intern(), decodeString(31, '\u208d', 89).intern(), decodeString(10, '\u3225', 79).intern(), e,
                    null);
            return null;
        }
        int next = counterA + 35;
        counterB = next % 128;
        return value;
    }

    // Finds a no-arg method whose return type declares a field of that same type and invokes it.
    private static Object invokeMatchingGetter(Object obj) {
        int tick = counterA + 115;
        counterB = tick % 128;
        noResult: {
            Exception error;
            failure: {
                if (tick % 2 != 0) {
                    int nonNull;
                    try {
                        try {
                            int zero = 60 / 0;
                            nonNull = obj != null ? 1 : 0;
                        } catch (Exception e) {
                            error = e;
                            break failure;
                        }
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (nonNull == 0) {
                        break noResult;
                    }
                } else if (obj == null) {
                    break noResult;
                }
                Method[] methods;
                int methodCount;
                int index;
                try {
                    // Only methods declared on obj's own class are considered, not inherited ones.
                    methods = obj.getClass().getDeclaredMethods();
                    methodCount = methods.length;
                    index = 0;
                } catch (Exception e) {
                    error = e;
                    break failure;
                }
                scan:
                while (true) {
                    Method method;
                    found: {
                        exhausted: {
                            skip: {
                                String typeName;
                                Field[] fields;
                                int fieldCount;
                                int fieldIndex;
                                try {
                                    if (index >= methodCount) {
                                        break exhausted;
                                    }
                                    method = methods[index];
                                    // Methods with parameters are skipped because invoke is called
                                    // with no arguments.
                                    if ((method.getParameterTypes().length == 0 ? 1 : 0) != 1) {
                                        break skip;
                                    }
                                    Class<?> returnType = method.getReturnType();
                                    // Types are compared by toString, so a field matches only when
                                    // its type string equals the return type's, as in a class that
                                    // holds an instance of itself.
                                    typeName = returnType.toString();
                                    fields = returnType.getDeclaredFields();
                                    fieldCount = fields.length;
                                    fieldIndex = 0;
                                } catch (Exception e) {
                                    error = e;
                                    break;
                                }
                                while (true) {
                                    try {
                                        if (fieldIndex >= fieldCount) {
                                            break;
                                        }
                                    } catch (Exception e) {
                                        error = e;
                                        break scan;
                                    }
                                    int next = counterA + 77;
                                    counterB = next % 128;
                                    try {
                                        if (!fields[fieldIndex].getType().toString().equals(typeName)) {
                                            fieldIndex++;
                                            continue;
                                        }
                                    } catch (Exception e) {
                                        error = e;
                                        break scan;
                                    }
                                    int hit = counterB + 99;
                                    counterA = hit % 128;
                                    break found;
                                }
                            }
                            try {
                                index++;
                                continue;
                            } catch (Exception e) {
                                error = e;
                                break;
                            }
                        }
                        int end = counterA + 115;
                        counterB = end % 128;
                        method = null;
                    }
                    if (method != null) {
                        int invoke = counterB + 1;
                        counterA = invoke % 128;
                        try {
                            // setAccessible allows private methods; the first qualifying method in
                            // getDeclaredMethods order is the one invoked.
                            method.setAccessible(true);
                            return method.invoke(obj);
                        } catch (Exception e) {
                            error = e;
                            break;
                        }
                    }
                    // No zero-argument method qualified, so null is returned without logging.
                    break noResult;
                }
            }
            TraceLogger.logErrorWithData(decodeString(21, '\ud1ef', 32).intern(), decodeString(35, '\0', 120).intern(), decodeString(10, '\u3225', 79).intern(), error, null);
            return null;
        }
        int last = counterA + 19;
        counterB = last % 128;
        return null;
    }

    /**
     * Each step spends one retry, asks AppMetrica for the ID with a new DeviceIdListener, and
     * schedules the next step. If the listener succeeds in between, the next step sees sent and
     * stops.
     */
    static void pollDeviceId(MetricaDeviceIdReporter reporter, ReferrerReporter callback) {
        int tick = counterA + 61;
        counterB = tick % 128;
        if (tick % 2 != 0) {
            boolean alreadySent = reporter.sent;
            try {
                int zero = 33 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (alreadySent) {
                return;
            }
        } else if ((reporter.sent ? 99 : 61) == 99) {
            return;
        }
        int next = counterB + 85;
        counterA = next % 128;
        int path = next % 2 == 0 ? 20 : 7;
        String id = null;
        exhausted: {
            if (path != 20) {
                if (reporter.retriesLeft <= 0) {
                    break exhausted;
                }
            } else {
                int retries = reporter.retriesLeft;
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
                if (retries <= 0) {
                    break exhausted;
                }
            }
            // Counting down before each request caps the number of requests at the initial
            // retriesLeft of 30.
            reporter.retriesLeft--;
            YandexMetrica.requestAppMetricaDeviceID(new DeviceIdListener(reporter, callback));
            // The repost happens whether or not the listener has answered; only the sent check at
            // the top ends the loop.
            reporter.mainHandler.postDelayed(reporter.pendingRunnable, 5000L);
            return;
        }
        // Fallback once retries are used up: the reflected map is reported without an
        // AppMetrica-supplied ID, taking the ID from the map's own entry when present.
        Map<String, String> params = reporter.collectParams();
        // A null map reports nothing and leaves sent false, and no further step is scheduled, so
        // polling ends here.
        if ((params != null ? 0 : 1) != 1) {
            if (params != null) {
                id = params.get(decodeString(14, '\u42fd', 0).intern());
            } else {
                int last = counterA + 3;
                counterB = last % 128;
            }
            reporter.sendParams(callback, params, id);
            // Set here as well, because this path does not go through DeviceIdListener.
            reporter.sent = true;
        }
    }

    /**
     * Char i is keyChars[offset + i] XOR the low 16 bits of i * keyMask XOR key; offset + length
     * must stay inside the table.
     */
    private static String decodeString(int length, char key, int offset) {
        if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        int tick = counterB + 43;
        counterA = tick % 128;
        for (int i = 0; (i < length ? 1 : 0) != 0; i++) {
            chars[i] = (char) (int) (keyChars[offset + i] ^ i * keyMask ^ key);
        }
        String result = new String(chars);
        int next = counterA + 39;
        counterB = next % 128;
        if ((next % 2 != 0 ? 97 : 65) != 65) {
            try {
                ((MetricaDeviceIdReporter) null).super$hashCode();
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
