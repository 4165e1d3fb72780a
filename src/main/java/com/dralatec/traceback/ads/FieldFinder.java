/*
 * Finds fields of classes by reflection and uses them to read or replace listeners held inside
 * views and media objects, so caller handlers run alongside the ones already set. Every field
 * search ends in addMatchingFields. It takes either the class's declared fields or, for a looping
 * query, fields gathered up the superclass chain, and keeps those a FieldFilter accepts. The
 * single-result lookups reuse the shared cachedFields list, locking on Timestamps.class or, for
 * the type-prefix search, on this instance. Each listener wrap first checks whether the current
 * listener is already a wrapper, so repeated calls do not nest wrappers.
 */
package com.dralatec.traceback.ads;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AbsListView;
import android.widget.VideoView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class FieldFinder {
    /**
     * Source characters for decodeString; stays null until initCharTable runs in the static
     * initializer.
     */
    private static char[] charTable;
    /**
     * Result list reused by findFieldByTypePrefix and findFirstField and cleared at the start of
     * each call, so callers only ever receive its first element.
     */
    private List<Field> cachedFields;
    /**
     * Query reused by findFieldByQuery and reconfigured on every call instead of being
     * reallocated.
     */
    private HookConfig fieldQuery;
    /**
     * Scratch rectangle for isVisibleOnScreen, overwritten on every call.
     */
    private Rect hitRect;
    /**
     * Filter shared by findFields; setQuery resets both its query and its skip counter before each
     * search.
     */
    private FieldFilter filter;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hg;-><clinit>()V");
        // initCharTable runs only when the SDK is enabled for this prefix, and StartTimeStats
        // brackets it so the initialization time is recorded.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hg;-><clinit>()V");
            initCharTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hg;-><clinit>()V");
        }
    }

    public FieldFinder() { this.hitRect = new Rect(); }

    /**
     * Passes a null instance, so only static String fields can yield a value; reading an instance
     * field with null throws, and the catch skips that field.
     */
    public static String findStaticStringField(final Class clazz, final String regex) { return findStringField(null, clazz, regex); }

    /**
     * Looks only at fields declared on the runtime class itself, not inherited ones.
     */
    public static String findInstanceStringField(final Object instance, final String regex) { return findStringField(instance, instance.getClass(), regex); }

    /**
     * Returns the first String field, in getDeclaredFields order, whose non-null value fully
     * matches regex (matches, not find), or null if none does. The pattern is compiled inside the
     * try, so an invalid regex is swallowed and the result is null.
     */
    private static String findStringField(Object instance, final Class cls, final String regex) {
        final Field[] declaredFields = cls.getDeclaredFields();
        for (int i = 0; i < declaredFields.length; ++i) {
            if (declaredFields[i].getType().equals(String.class)) {
                declaredFields[i].setAccessible(true);
                try {
                    final String value = (String) declaredFields[i].get(instance);
                    if (value != null && Pattern.compile(regex).matcher(value).matches()) {
                        return value;
                    }
                }
                catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Accepts fields whose type's qualified name starts with prefix, ignoring case; for example,
     * "android.media" accepts a MediaPlayer field. This anonymous filter has no query, so only
     * fields declared directly on clazz are searched.
     */
    public final Field findFieldByTypePrefix(final Class<?> clazz, final String prefix) {
        final FieldFilter typeFilter = new FieldFilter() {
            @Override
            public boolean accepts(final Field field) {
                return field.getType().getName().toLowerCase().startsWith(prefix.toLowerCase());
            }
        };
        synchronized (this) {
            if (cachedFields == null) {
                cachedFields = new ArrayList<Field>();
            }
            cachedFields.clear();
            addMatchingFields(clazz, typeFilter, cachedFields);
            if (cachedFields.isEmpty()) {
                return null;
            }
            return cachedFields.get(0);
        }
    }

    /**
     * Configures the reusable query from the arguments and returns the first field it selects, or
     * null.
     */
    public final <T> Field findFieldByQuery(final Class<?> clazz, final Class<T> targetClass, final int requiredModifiers, final boolean targetClassEnabled, final int excludedModifiers, final int targetId, final boolean loop, final int depth) {
        synchronized (Timestamps.class) {
            if (fieldQuery == null) {
                fieldQuery = new HookConfig();
            }
            fieldQuery.configure(targetClass, requiredModifiers, targetClassEnabled, excludedModifiers, targetId, loop, depth);
            return findFirstField(clazz, fieldQuery);
        }
    }

    /**
     * Fills the shared list and returns its first element, so the result is the first field the
     * filter accepts.
     */
    public final Field findFirstField(final Class<?> clazz, final HookConfig fieldQuery) {
        synchronized (Timestamps.class) {
            if (cachedFields == null) {
                cachedFields = new ArrayList<Field>();
            }
            cachedFields.clear();
            findFields(clazz, fieldQuery, cachedFields);
            if (cachedFields.isEmpty()) {
                return null;
            }
            return cachedFields.get(0);
        }
    }

    /**
     * Collects into a fresh list, so the result stays valid after later searches, but it still
     * uses the shared filter under the lock.
     */
    public final List<Field> findAllFields(final Class<?> clazz, final HookConfig query) {
        final ArrayList<Field> list = new ArrayList<Field>();
        findFields(clazz, query, list);
        return list;
    }

    /**
     * Pointing the shared filter at hookConfig also resets its skip counter, so each search counts
     * matches afresh.
     */
    private void findFields(final Class<?> clazz, final HookConfig hookConfig, final List<Field> list) {
        synchronized (Timestamps.class) {
            if (filter == null) {
                filter = new FieldFilter();
            }
            filter.setQuery(hookConfig);
            addMatchingFields(clazz, filter, list);
        }
    }

    public static HookConfig.Builder newQueryBuilder() {
        return new HookConfig.Builder();
    }

    /**
     * The result comes from getGlobalVisibleRect, which is true when any part of the view is
     * visible; hitRect then holds that visible area in screen coordinates.
     */
    public final boolean isVisibleOnScreen(final View view) {
        view.getHitRect(this.hitRect);
        return view.getGlobalVisibleRect(this.hitRect);
    }

    /**
     * The listener is read by reflection and the original, possibly null, is kept inside the
     * wrapper.
     */
    public static void wrapOnClickListener(final View view, final ClickListenerWrapper.ClickHandler clickHandler) {
        final View.OnClickListener clickListener = ListenerReflector.getClickListener(view);
        if (!(clickListener instanceof ClickListenerWrapper)) {
            view.setOnClickListener(new ClickListenerWrapper(clickListener, clickHandler));
        }
    }

    /**
     * Same check-then-wrap as for clicks, applied to the touch listener.
     */
    public static void wrapOnTouchListener(final View view, final MediaTouchListener.TouchHandler touchHandler) {
        final View.OnTouchListener touchListener = ListenerReflector.getTouchListener(view);
        if (!(touchListener instanceof MediaTouchListener)) {
            view.setOnTouchListener(new MediaTouchListener(touchListener, touchHandler));
        }
    }

    public final void wrapCompletionListener(final Class<?> clazz, final Object target, final MediaPlayer.OnCompletionListener onCompletionListener) {
        try {
            // The query is built from literal settings; a null result means no matching field was
            // found and the target is left untouched.
            final Field fieldByQuery = this.findFieldByQuery(clazz, MediaPlayer.OnCompletionListener.class, 0, true, 0, 16, false, 0);
            if (fieldByQuery != null) {
                // get and set throw if target is not an instance of clazz; the catch below handles
                // that.
                final MediaPlayer.OnCompletionListener existing = (MediaPlayer.OnCompletionListener) fieldByQuery.get(target);
                if (!(existing instanceof MediaCompletionListener)) {
                    fieldByQuery.set(target, new MediaCompletionListener(existing, new MediaCompletionListener.CompletionCallback() {
                        @Override
                        public final void onPlayerCompleted(final MediaCompletionListener mediaCompletionListener, final MediaPlayer mediaPlayer) {
                            onCompletionListener.onCompletion(mediaPlayer);
                        }
                    }));
                }
            }
        }
        catch (Exception ex) {
            // Errors from the lookup or the swap are logged, not rethrown, so playback continues
            // with the listener unchanged.
            TraceLogger.logError(decodeString(true, "", new int[]{}).intern(), decodeString(false, "", new int[]{}).intern(), ex, false);
        }
    }

    public final void wrapPreparedListener(final View view, final MediaPlayer.OnPreparedListener onPreparedListener) {
        try {
            // Searches fields declared on VideoView rather than on view's runtime class, so view
            // must be a VideoView or a subclass for get and set to succeed.
            final Field firstField = this.findFirstField(VideoView.class, new HookConfig.Builder().setTargetClass(MediaPlayer.OnPreparedListener.class).build());
            if (firstField != null) {
                final MediaPlayer.OnPreparedListener existing = (MediaPlayer.OnPreparedListener) firstField.get(view);
                if (!(existing instanceof PreparedListenerWrapper)) {
                    firstField.set(view, new PreparedListenerWrapper(existing, new PreparedListenerWrapper.PreparedHandler() {
                        @Override
                        public final void handlePrepared(final PreparedListenerWrapper preparedListenerWrapper, final MediaPlayer mediaPlayer) {
                            onPreparedListener.onPrepared(mediaPlayer);
                        }
                    }));
                }
            }
        }
        catch (Exception ex) {
            TraceLogger.logError(decodeString(true, "", new int[]{}).intern(), decodeString(true, "", new int[]{}).intern(), ex, false);
        }
    }

    /**
     * Returns null when the field is unavailable, when reading it fails, or when no scroll
     * listener is set.
     */
    public static AbsListView.OnScrollListener getScrollListener(final AbsListView view) {
        try {
            final Field scrollListenerField = ListenerReflector.getScrollListenerField();
            if (scrollListenerField != null) {
                return (AbsListView.OnScrollListener)scrollListenerField.get(view);
            }
        }
        catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * Returns the declared and public fields of the first class, walking up from clazz, that
     * ReflectUtils.isInPackages accepts. When includeSuperclasses is set, fields of up to maxDepth
     * further superclasses are added. maxDepth 0 adds none, 2 adds two, and a negative value never
     * equals depth, so the walk runs to the top. The result is empty when no class passes.
     */
    public static Field[] getFieldsUpHierarchy(final Class clazz, final boolean includeSuperclasses, final int maxDepth, final List<String> packages) {
        Class superclass;
        // walk up to the first class that passes the package check
        for (superclass = clazz; superclass != null && !ReflectUtils.isInPackages(superclass, packages); superclass = superclass.getSuperclass()) {}
        Field[] concatFields = new Field[0];
        if (superclass != null) {
            concatFields = ReflectUtils.concatFields(superclass.getDeclaredFields(), superclass.getFields());
            if (includeSuperclasses) {
                Class superclass2 = superclass.getSuperclass();
                int depth = 0;
                while (superclass2 != null && depth != maxDepth) {
                    concatFields = ReflectUtils.concatFields(ReflectUtils.concatFields(concatFields, superclass2.getDeclaredFields()), superclass2.getFields());
                    superclass2 = superclass2.getSuperclass();
                    ++depth;
                }
            }
        }
        return concatFields;
    }

    /**
     * A looping query walks the hierarchy with a null package list, bounded by getStep; otherwise
     * only clazz's declared fields are checked. Each accepted field is made accessible, so callers
     * can get and set private fields.
     */
    private static void addMatchingFields(final Class<?> clazz, final FieldFilter fieldFilter, final List<Field> list) {
        final HookConfig query = fieldFilter.getQuery();
        Field[] getFields;
        if (query != null && query.isLoop()) {
            getFields = getFieldsUpHierarchy(clazz, query.isLoop(), query.getStep(), null);
        }
        else {
            getFields = clazz.getDeclaredFields();
        }
        for (final Field element : getFields) {
            if (fieldFilter.accepts(element)) {
                element.setAccessible(true);
                list.add(element);
            }
        }
    }

    // Rebuilds a string from a slice of the char table: optional bit mask, rotation, reversal and shift.
    private static String decodeString(final boolean reverse, final String mask, final int[] params) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            byte[] bits = null;
            if (mask != null) {
                bits = mask.getBytes("ISO-8859-1");
            }
            // params holds offset, length, shift and rotation, in that order.
            final int offset = params[0];
            final int length = params[1];
            final int shift = params[2];
            final int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(charTable, offset, chars, 0, length);
            if (bits != null) {
                final char[] unmasked = new char[length];
                char previous = '\0';
                for (int i = 0; i < length; ++i) {
                    if (bits[i] == 1) {
                        // Each output char is twice the stored char plus the mask bit, minus the
                        // previous output char.
                        unmasked[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        unmasked[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = unmasked[i];
                }
                chars = unmasked;
            }
            if (rotation > 0) {
                final char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                // With length 5 and rotation 2, split is 3, so "abcde" becomes "cdeab".
                final int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                final char[] reversed = new char[length];
                for (int i = 0; i < length; ++i) {
                    reversed[i] = chars[length - i - 1];
                }
                chars = reversed;
            }
            if (shift > 0) {
                for (int i = 0; i < length; ++i) {
                    // Subtraction on char wraps within 16 bits.
                    chars[i] -= params[2];
                }
            }
            return new String(chars);
        }
        catch (Throwable thrown) {
            // Lets checked exceptions such as UnsupportedEncodingException escape without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    /**
     * With an empty table, decodeString returns before reading its arguments.
     */
    static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * T is inferred as an unchecked type at the call site, so any Throwable is thrown without
     * declaration. The RuntimeException return type lets callers write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The filter is stateful: acceptance depends on how many matches came earlier, so results
     * follow field enumeration order.
     */
    class FieldFilter {

        private HookConfig query;
        /**
         * Number of matching fields still to skip before accepting.
         */
        private int remaining;

        public final void setQuery(final HookConfig query) {
            this.query = query;
            this.remaining = this.query.getTargetId();
        }

        public final HookConfig getQuery() {
            return this.query;
        }

        public boolean accepts(final Field field) {
            if (this.query == null) {
                return false;
            }
            // Every getStart bit is required; for example, requiring static|final (24) rejects a
            // field that is only static (8), because 8 != 24.
            if ((field.getModifiers() & this.query.getStart()) != this.query.getStart()) {
                return false;
            }
            // Any getEnd bit present rejects the field.
            if ((field.getModifiers() & this.query.getEnd()) != 0x0) {
                return false;
            }
            if (this.query.getClasses().contains(field.getType())) {
                return false;
            }
            if (this.query.matchesType(field.getType())) {
                // With targetId 2, the first two matching fields count remaining down from 2 to 0
                // and are rejected. The third is accepted, and any later matches are accepted too.
                if (this.remaining == 0) {
                    return true;
                }
                --this.remaining;
            }
            return false;
        }
    }
}
