/*
 * Routes named action strings from invoke to a handler table that the subclass's createHandlers
 * builds, to which the constructor adds three more handlers: one stores a string value and returns
 * it, one reports whether a value is stored, and one resolves a class name. Class names are
 * resolved by loadClassByName, which sends names containing a marker to ClassResolver, maps
 * primitive keyword names to their class literals and hands anything else to the subclass's
 * findSystemClass. Handler names, the marker, keyword names and log texts all come from
 * decodeString over a static table filled in the static initializer. Two static ints, slot and
 * counter, are advanced modulo 128 throughout the class as shared state.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Routes named actions to registered handlers and resolves class names for them.
 * Subclasses supply the handler table, the SDK version and the fallback class lookup.
 */
public abstract class WebBridge extends BridgeBase implements Invocable {

    /** Version reported when no value has been stored. */
    public abstract String getVersion();

    /** Builds the name-to-handler table. */
    abstract Map<String, Handler2> createHandlers();

    /**
     * Null means no value is stored, so hasValue reports false and getValue falls back to
     * getVersion.
     */
    private String value;

    private String tag;
    /**
     * Keyed by action name and read by invoke; the constructor adds to the map returned by
     * createHandlers, so that map must accept put.
     */
    private Map<String, Handler2> handlers;
    private IAgent agent;

    /**
     * The tag is used as the log tag for every error this class reports through TraceLog.
     */
    public WebBridge(String tag, IAgent agent) {
        this.tag = tag;
        this.agent = agent;
        // createHandlers runs inside this constructor, before any subclass field initializers have
        // run, so a subclass implementation must not depend on its own instance fields.
        this.handlers = createHandlers();

        // Captured so the anonymous handlers below call back into this instance.
        final WebBridge bridge = this;
        // Map.put replaces any handler of the same name that createHandlers already registered;
        // this one stores the first argument as the value and returns the stored value.
        handlers.put(decodeString(17, '\uf068', 0).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink callback) {
                bridge.setValue((String) WebBridge.firstArgument(args, String.class));
                return WebBridge.storedValue(bridge);
            }
        });
        handlers.put(decodeString(19, '\u4a22', 17).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink callback) {
                // The boolean is autoboxed, so the caller of invoke receives a Boolean.
                return bridge.hasValue();
            }
        });
        handlers.put(decodeString(8, '\0', 36).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink callback) {
                // An empty argument list or a non-String first argument throws here; invoke
                // catches it as an Exception, logs it and returns null.
                return WebBridge.loadClassFor(bridge, (String) args.get(0));
            }
        });
    }

    /**
     * Delegates to getArg with index 0 and the requested type; the step arithmetic around it only
     * updates the static state, and the empty branch leaves the result unaffected.
     */
    static Object firstArgument(List list, Class type) {
        int step = slot + 117;
        counter = step % 128;
        if (step % 2 == 0) {
        }
        Object argument = getArg(list, 0, type);
        int exitStep = slot + 55;
        counter = exitStep % 128;
        int exitParity = exitStep % 2;
        return argument;
    }

    /**
     * The reactive flag is picked by the parity of slot + 13: for example, slot 0 gives step 13,
     * which is odd, so failures are not logged; slot 1 gives 14, which is even, so they are.
     */
    static Class loadClassFor(WebBridge bridge, String name) {
        int step = slot + 13;
        counter = step % 128;
        int parity = step % 2;
        int one = 1;
        Class type;
        if ((parity == 0 ? 1 : 0) != 0) {
            type = bridge.loadClassByName(name, true);
        } else {
            type = bridge.loadClassByName(name, false);
        }
        int exitStep = counter + 9;
        slot = exitStep % 128;
        if ((exitStep % 2 == 0 ? 0 : one) != 0) {
            try {
                ((WebBridge) null).superHashCode();
                return type;
            } catch (Throwable e) {
                throw e;
            }
        }
        return type;
    }

    /**
     * Static accessor the value-setting handler uses to read back the field it just wrote.
     */
    static String storedValue(WebBridge bridge) {
        int step = counter + 37;
        slot = step % 128;
        String stored;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            stored = bridge.value;
        } else {
            stored = bridge.value;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitStep = counter + 95;
        slot = exitStep % 128;
        int exitParity = exitStep % 2;
        return stored;
    }

    /**
     * Resolves a class name. Names containing the marker go to {@link ClassResolver},
     * primitive type names map to their classes, anything else to {@link #findSystemClass}.
     * Failures return null and are logged when {@code reactive} is set.
     */
    private Class loadClassByName(String name, boolean reactive) {
        int one = 1;
        Throwable error;
        failed: {
            int kind;
            resolved: {
                voidCase: {
                    charCase: {
                        charCaseCounted: {
                            byteCase: {
                                try {
                                    // The marker test comes first, so a marker name never reaches
                                    // the primitive-keyword switch and is resolved entirely by
                                    // ClassResolver.
                                    if ((name.contains(decodeString(1, '\0', 99).intern()) ? 20 : 24) == 20) {
                                        return ClassResolver.resolve(name, reactive);
                                    }
                                    kind = -1;
                                    // The switch keys on hashCode and each case re-checks equals,
                                    // so a different name that happens to share a hash leaves kind
                                    // at -1 and falls through to findSystemClass.
                                    switch (name.hashCode()) {
                                        case -1325958191:
                                            if (name.equals(decodeString(6, '\u87dd', 107).intern())) {
                                                kind = 2;
                                            }
                                            // break resolved jumps to the kind switch below; a
                                            // break naming an inner block instead jumps to the
                                            // code right after that block.
                                            break resolved;
                                        case 104431:
                                            if (name.equals(decodeString(3, '\0', 100).intern())) {
                                                kind = 0;
                                            }
                                            break resolved;
                                        case 3029738:
                                            if (name.equals(decodeString(4, '\u8f45', 118).intern())) {
                                                break;
                                            }
                                            break resolved;
                                        case 3039496:
                                            if (name.equals(decodeString(4, '\0', 126).intern())) {
                                                // Leaving byteCase runs the step after that block,
                                                // which sets kind to 6, the byte class.
                                                break byteCase;
                                            }
                                            break resolved;
                                        case 3052374:
                                            if (name.equals(decodeString(4, '\u0f31', 122).intern())) {
                                                // Leaving charCaseCounted runs its step and then
                                                // falls out of charCase, setting kind to 5, the char
                                                // class.
                                                break charCaseCounted;
                                            }
                                            break resolved;
                                        case 3327612:
                                            if ((name.equals(decodeString(4, '\0', 103).intern()) ? 0 : 1) != 1) {
                                                kind = 1;
                                            }
                                            break resolved;
                                        case 3625364:
                                            if ((name.equals(decodeString(4, '\0', 130).intern()) ? 55 : 73) != 73) {
                                                break voidCase;
                                            }
                                            break resolved;
                                        case 97526364:
                                            if (name.equals(decodeString(5, '\u521a', 113).intern())) {
                                                kind = 3;
                                            }
                                            break resolved;
                                        case 109413500:
                                            // Here the test is inverted: a mismatch keeps kind at
                                            // -1, and only an exact match reaches kind 8.
                                            if ((name.equals(decodeString(5, '\u232a', 134).intern()) ? 0 : one) != 0) {
                                                break resolved;
                                            }
                                            kind = 8;
                                            break resolved;
                                        default:
                                            break resolved;
                                    }
                                } catch (Throwable e) {
                                    error = e;
                                    break failed;
                                }
                                int step = counter + 97;
                                slot = step % 128;
                                if (step % 2 != 0) {
                                    break charCase;
                                }
                                kind = 4;
                                break resolved;
                            }
                            int step = slot + 33;
                            counter = step % 128;
                            int parity = step % 2;
                            kind = 6;
                            break resolved;
                        }
                        int step = slot + 83;
                        counter = step % 128;
                        int parity = step % 2;
                    }
                    kind = 5;
                    break resolved;
                }
                int step = counter + 123;
                slot = step % 128;
                kind = (step % 2 != 0 ? 0 : 1) != 1 ? 108 : 7;
            }
            // Only kind 8 reaches shortType; every other kind either returns directly or goes to
            // findSystemClass.
            Class<Short> shortType;
            try {
                switch (kind) {
                    case 0:
                        return int.class;
                    case 1:
                        return long.class;
                    case 2:
                        return double.class;
                    case 3:
                        return float.class;
                    case 4:
                        return boolean.class;
                    case 5:
                        return char.class;
                    case 6:
                        return byte.class;
                    case 7:
                        return void.class;
                    case 8:
                        shortType = short.class;
                        break;
                    default:
                        // Covers kind -1 and any other unmatched value; a throw from
                        // findSystemClass is caught below and becomes a null return.
                        return findSystemClass(name);
                }
            } catch (Throwable e) {
                // Both catch sites store the cause in error so the log call below can attach it.
                error = e;
                break failed;
            }
            int step = counter + 111;
            slot = step % 128;
            int parity = step % 2;
            return shortType;
        }
        // Failures are logged only when reactive is set; in either case the caller gets null,
        // never an exception.
        if (reactive) {
            TraceLog.logError(tag,
                    new StringBuilder().append(decodeString(6, '\0', 139).intern()).append(name)
                    .append(decodeString(10, '\uea31', 145).intern()).toString(), error);
        }
        return null;
    }

    /**
     * Sends {@code type} to {@code sink} with the listener first and every extra
     * argument after it. Failures are logged.
     */
    final void dispatch(ListenerWrapper listener, MessageSink sink, String type, Object... extra) {
        try {
            // Arrays.asList returns a fixed-size list, so the copy into an ArrayList is what makes
            // the add at index 0 possible.
            final List<Object> frame = new ArrayList<Object>(Arrays.asList(extra));
            // The listener goes at index 0, ahead of the extra arguments; for example, extra
            // values a and b give the frame listener, a, b.
            frame.add(0, listener);
            sink.send(type, frame);
        } catch (Throwable e) {
            // The message includes this bridge's toString; the exception is swallowed after
            // logging, so the caller never sees a send failure.
            TraceLog.logError(tag, new StringBuilder().append(decodeString(9, '\ubbc7', 155).intern()).append(this).toString(), e);
            return;
        }
        int step = counter + 43;
        slot = step % 128;
        int parity = step % 2;
    }

    /**
     * Runs the handler registered for the action name. An unknown action or a
     * failing handler is logged and yields null.
     */
    @Override
    public final Object invoke(final String callback, final List<Object> args, final MessageSink sink, VariableScope variables) {
        int step = slot + 81;
        counter = step % 128;
        int parity = step % 2;
        // An unknown name gives a null handler, which is logged without a cause and makes invoke
        // return null.
        final Handler2 handler = handlers.get(callback);
        int found = handler != null ? 21 : 6;
        Object result;
        handled: {
            try {
                if (found != 6) {
                    // Only Exception is caught below, so an Error thrown by a handler propagates
                    // to the caller.
                    result = handler.handle(args, sink);
                    break handled;
                }
                TraceLog.logError(tag,
                        new StringBuilder().append(decodeString(31, '\0', 44).intern()).append(callback)
                        .append(decodeString(23, '\0', 75).intern()).toString(), null);
            } catch (Exception e) {
                TraceLog.logError(tag,
                        new StringBuilder().append(decodeString(31, '\0', 44).intern()).append(callback)
                        .append(decodeString(1, '\u5e17', 98).intern()).toString(), e);
            }
            int failStep = counter + 91;
            slot = failStep % 128;
            if ((failStep % 2 != 0 ? 4 : 35) != 35) {
                try {
                    int quotient = 41 / 0;
                    return null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return null;
        }
        int exitStep = slot + 7;
        counter = exitStep % 128;
        if (exitStep % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Resolves a class name: through {@link #findSystemClass} when {@link Prode} is
     * active, otherwise without logging. Any failure yields null.
     */
    public final Class findClass(String name) {
        int step = slot + 115;
        counter = step % 128;
        int parity = step % 2;
        try {
            // When Prode is active the name goes straight to findSystemClass, skipping the marker
            // and primitive handling, and any throw yields null.
            if ((!Prode.isActive() ? 70 : 6) == 6) {
                return findSystemClass(name);
            }
        } catch (Throwable e) {
            return null;
        }
        int loadStep = counter + 111;
        slot = loadStep % 128;
        int loadParity = loadStep % 2;
        Class doStuff;
        try {
            // Otherwise resolution runs with reactive false, so a failed lookup yields null
            // without a log entry.
            doStuff = loadClassByName(name, false);
        } catch (Throwable e) {
            return null;
        }
        int exitStep = counter + 37;
        slot = exitStep % 128;
        if ((exitStep % 2 != 0 ? 82 : 99) != 99) {
            try {
                int length = ((Object[]) null).length;
                return doStuff;
            } catch (Throwable e) {
                throw e;
            }
        }
        return doStuff;
    }

    /** Resolves a class name, logging failures. */
    public final Class resolveClass(final String name) {
        int step = counter + 43;
        slot = step % 128;
        int parity = step % 2;
        // Unlike findClass, this always goes through the full resolution with logging enabled, and
        // is never routed to findSystemClass directly.
        Class type = loadClassByName(name, true);
        int exitStep = counter + 119;
        slot = exitStep % 128;
        int exitParity = exitStep % 2;
        return type;
    }

    /** Flavour-specific fallback lookup. */
    abstract Class findSystemClass(String name);

    /**
     * Both branches store the argument; passing null clears the value, so getValue then falls back
     * to getVersion.
     */
    public final void setValue(String value) {
        int step = counter + 65;
        slot = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            this.value = value;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.value = value;
        }
        int exitStep = counter + 59;
        slot = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * The only test is value != null; the arithmetic after it just advances the static state.
     */
    public final boolean hasValue() {
        if ((value != null ? 9 : 6) != 9) {
            return false;
        }
        int step = slot + 89;
        counter = step % 128;
        int parity = step % 2;
        int exitStep = slot + 75;
        counter = exitStep % 128;
        int exitParity = exitStep % 2;
        return true;
    }

    /**
     * Package-private accessor for the agent passed to the constructor; the bridge itself does
     * nothing else with it.
     */
    final IAgent getAgent() {
        int step = slot + 21;
        counter = step % 128;
        int parity = step % 2;
        IAgent result = agent;
        int exitStep = counter + 99;
        slot = exitStep % 128;
        int exitParity = exitStep % 2;
        return result;
    }

    /** Stored value, or {@link #getVersion} when none has been stored. */
    public String getValue() {
        int step = slot + 33;
        counter = step % 128;
        int parity = step % 2;
        // The test is inverted: a null value takes this branch and returns getVersion, while a
        // stored value is returned as is.
        if ((value != null ? 25 : 40) != 25) {
            String version = getVersion();
            int exitStep = counter + 37;
            slot = exitStep % 128;
            int exitParity = exitStep % 2;
            return version;
        }
        return value;
    }

    /** One action handler, called with the action's arguments. */
    interface Handler2 {
        /**
         * callback is the MessageSink given to invoke, handed on unchanged so a handler can send
         * frames back.
         */
        Object handle(List<Object> args, MessageSink callback);
    }

    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * Static, so every WebBridge instance shares and advances the same two counters; slot starts
     * at 0 and counter at 1.
     */
    private static int slot;
    private static int counter = 1;
    private static long keySalt;
    private static char[] keyTable;

    /**
     * Copies length chars from keyTable starting at index, each XORed with i times keySalt and
     * with transform; narrowing to char keeps only the low 16 bits. index + length must stay
     * within the table, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(final int length, final char transform, final int index) {
        if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
        int step = slot + 15;
        counter = step % 128;
        int parity = step % 2;
        final char[] out = new char[length];
        for (int i = 0; (i < length ? 0 : 1) != 1; i++) {
            int loopStep = slot + 125;
            counter = loopStep % 128;
            int loopParity = loopStep % 2;
            out[i] = (char) (keyTable[index + i] ^ i * keySalt ^ transform);
        }
        return new String(out);
    }

    /**
     * Sets the character table and the salt that decodeString reads; it is called only from the
     * static initializer below.
     */
    static void initStaticFields() {
        keyTable = new char[]{};
        keySalt = 2405471361653036031L;
    }

    static {
        // The initializer first writes a log line; only when DexBridge reports the SDK as enabled
        // does it time initStaticFields between startMeasure and stopMeasure.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bm;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bm;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bm;-><clinit>()V");
        }
    }
}
