/*
 * Walks an object graph by reflection from a source object, reading the fields of classes in the
 * configured packages and the contents of collections and maps, until a predicate accepts a node.
 * search first replays a cached field path through resolve and recurse. If there is no usable
 * path, it falls back to a full visit, which records its path in the registry's FieldScopeStack:
 * each field is pushed before descending and removed on backtrack. collectStrings reuses visit in
 * flagged mode, where matches are gathered instead of ending the walk. Results and timings are
 * logged only when metrics were enabled at construction.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Walks an object graph by reflection looking for a node accepted by a filter,
 * caching the field path that led to a match per search key.
 */
public final class ObjectGraphSearcher {

    /**
     * Keyed by the config params combined with the source's class; the value is the field path
     * left in the store by a successful full search.
     */
    private Map<AdRequestConfig.Params, FieldScopeStack> cache;
    private boolean debugEnabled;

    public ObjectGraphSearcher() {
        cache = new HashMap<AdRequestConfig.Params, FieldScopeStack>();
        // Read once, so a later change to the metrics setting does not affect this instance.
        debugEnabled = TracebackImpl.getInstance().isMetricsEnabled();
    }

    public final <T> ValueAccessor<T> search(Object source, FieldPredicate predicate, FieldProvider adapter,
                            List<String> packages, int depth, boolean limit) {
        return this.search(source, new AdRequestConfig.Builder().setLimitUnbounded(limit)
                .buildWithAdapter(predicate, adapter, packages, depth));
    }

    public final <T> ValueAccessor<T> search(Object source, AdRequestConfig location) {
        final long time = System.currentTimeMillis();

        FieldScopeStack store;
        ValueAccessor<T> item;

        // Adding the source class to the key means the same config used on different classes keeps
        // separate cached paths.
        AdRequestConfig.Params key = location.withType(source.getClass());
        if ((store = this.cache.get(key)) != null) {
            // A cached path only counts if it still resolves and the predicate still accepts its
            // end node; otherwise the entry is dropped and a full search runs.
            if (null != (item = this.resolve(source, store)) && matches(location.getUnit(), item)) {
                logResult(item, source, decodeString(19, '\0', 0).intern() + (System.currentTimeMillis() - time) + decodeString(2, '\0', 19).intern());
                return item;
            }
            this.logError(source, decodeString(9, '\ub7e7', 21).intern());
            this.cache.remove(key);
        }
        // A fresh registry per full search holds the visited objects and the path being built.
        final CallbackRegistry<T> search = new CallbackRegistry<T>(location);

        // The root is visited at depth 0, so the Activity exclusion in visit never applies to the
        // source itself.
        if ((item = this.visit(source, search, 0, null)) != null) {
            logResult(item, source, decodeString(9, '\0', 30).intern() + (System.currentTimeMillis() - time) + decodeString(4, '\0', 39).intern() + search.getObjects().size() + decodeString(15, '\0', 43).intern());
            // In non-flagged mode visit returns without removing fields or popping levels along
            // the winning branch, so the store now holds exactly that path.
            this.cache.put(key, search.getStore());
            return item;

        } else {
            logResult(null, source, decodeString(13, '\u4eb0', 58).intern() + (System.currentTimeMillis() - time) + decodeString(4, '\0', 39).intern() + search.getObjects().size() + decodeString(15, '\0', 43).intern());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> ValueAccessor<T> resolve(Object source, FieldScopeStack cache) {
        try {
            // Level 0 is a plain field chain from the source; each later level starts from an
            // element of the collection reached by the level before it.
            final List<Field> root = (List) cache.getLevels().get(0);

            return this.recurse(chainFields(source, root, null),
                    cache, 1);

        } catch (Exception ex) {
            LogUtils.LogError(decodeString(19, '\u7ea7', 71).intern(),
                    decodeString(35, '\u7e20', 90).intern(),
                    ex);
        }
        // Any exception while replaying, for example a field missing on a changed object, yields
        // null, which search treats as a stale cache entry.
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> ValueAccessor<T> recurse(ValueAccessor item, FieldScopeStack stack, int level) {
        // Once every level has been consumed, the current item is the end of the path and is
        // returned.
        if (level < stack.getLevels().size()) {
            final List<Field> current = (List) stack.getLevels().get(level);
            final Object base = item.get();

            // Both lists and maps are expanded here, whatever depth limits the original search
            // used, because the cached path already crossed this container.
            final List collection = toCollection(base, true, true);

            if (collection == null) {
                LogUtils.LogError(decodeString(19, '\u7ea7', 71).intern(), decodeString(37, '\0', 125).intern() + base.getClass());
                return null;
            }

            final Iterator iterator = collection.iterator();

            // Elements are tried in order. Only an exception moves on to the next element; a null
            // from the deeper level is returned as is. With three elements where the first throws,
            // the second element's result is returned.
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                ValueAccessor found;

                try {
                    if ((found = chainFields(next, current, childNode(base, next, item))) == null) {
                        continue;
                    }
                } catch (Exception ex) {
                    // Skip entries that don't follow the cached path
                    continue;
                }

                try {
                    return this.recurse(found, stack, level + 1);
                } catch (Exception ex) {
                    // Skip entries that don't follow the cached path
                }
            }

            return null;
        }

        return item;
    }

    @SuppressWarnings({"unchecked"})
    public static <T> ValueAccessor<T> fieldNode(Field field, Object base) {
        return new FieldBinding<T>(field, base, null);
    }

    @SuppressWarnings({"unchecked"})
    private static <T> ValueAccessor<T> chainFields(Object base, List<Field> selector, ValueAccessor item) throws IllegalAccessException {
        for (Object current : selector) {
            final Field field = (Field) current;
            final Object next;

            // For a field typed as WeakReference the referent is taken, so the next field is read
            // from the referent and not from the reference object.
            if (WeakReference.class.isAssignableFrom(field.getType())) {
                next = ((WeakReference) field.get(base)).get();

            } else {
                next = field.get(base);
            }

            item = new FieldBinding(field, base, item);
            base = next;
        }

        return item;
    }

    @SuppressWarnings({"unchecked"})
    private <T> ValueAccessor<T> visit(Object object, CallbackRegistry<T> search, int current, ValueAccessor parent) {
        // Stops when the depth reaches the configured level, and skips null, already visited
        // objects, and any Activity below the root.
        if (current != search.getCallback().getLevel() && object != null && !search.getObjects().contains(object)
                && !(current > 0 && object instanceof Activity)) {

            // Marking before descending is what stops cycles in the graph.
            search.getObjects().add(object);

            Field[] fieldArray;

            try {
                // An adapter, when present, decides which fields are examined instead of class
                // reflection.
                if (search.getCallback().getAdapter() != null) {
                    fieldArray = search.getCallback().getAdapter().getFields(object);
                } else {
                    Class clazz = object.getClass();
                    int level = 0;

                    // level starts at 0 and rises by one per superclass, so a limit of 0 adds
                    // nothing more, while a negative limit never matches and the whole hierarchy
                    // up to Object is walked.
                    final int limit = search.getCallback().resolveLimit(current);

                    fieldArray = clazz.getDeclaredFields();

                    // Adds the declared fields of the class and its superclasses up to the level limit
                    while (clazz != null && level != limit) {
                        fieldArray = ReflectUtils.concatFields(fieldArray, clazz.getDeclaredFields());
                        clazz = clazz.getSuperclass();
                        level++;
                    }
                }

                final FieldScopeStack store = search.getStore();

                for (final Field field : fieldArray) {
                    // Needed so private fields can be read.
                    field.setAccessible(true);

                    // The field stays in the path only if this branch ends the search; in flagged
                    // mode it is always removed again, because the walk never returns early.
                    store.addField(field);
                    final ValueAccessor result = this.visitNode(new FieldBinding<T>(field, object, parent), search, current);

                    if (result != null && !search.isFlagged()) {
                        return result;
                    }
                    store.removeField(field);
                }
            } catch (Throwable ex) {
                // Catching Throwable confines any reflection failure to this object: the rest of
                // its fields are skipped and the caller continues with its siblings.
                LogUtils.LogError(decodeString(19, '\u7ea7', 71).intern(), decodeString(25, '\0', 162).intern(), ex);
            }
        }

        return null;
    }

    @SuppressWarnings({"unchecked"})
    private ValueAccessor visitNode(ValueAccessor node, CallbackRegistry search, int current) {
        final Object base = node.get();

        // Skipping collected values as well as visited ones keeps collectStrings from gathering
        // the same value twice.
        if (search.getObjects().contains(base) || search.getItems().contains(base)) {
            return null;

        } else if (search.getCallback().meetsMinimum(current) && matches(search.getCallback().getUnit(), node)) {
            // In flagged mode the match is recorded, and visit ignores the returned node and keeps
            // walking.
            if (search.isFlagged()) {
                search.addItem(base);
            }

            return node;

        } else if (base instanceof WeakReference) {
            final WeakReference reference = (WeakReference) base;

            // The referent is read again after the null check because it can be cleared in
            // between, and it is followed only if its class is in the configured packages.
            if (reference.get() != null && search.getCallback().meetsFloor(current)) {
                final Object resolved = reference.get();
                final List<String> packages = search.getCallback().getNames();
                final boolean lazy = resolved != null && ReflectUtils.isInPackages(resolved.getClass(), packages);

                // Proceed with an eager lookup of the WeakReference
                if (lazy) {
                    return this.visit(reference.get(), search, current + 1, node);
                }
            }
        }

        final List<String> packages = search.getCallback().getNames();
        final boolean reflect = base != null && ReflectUtils.isInPackages(base.getClass(), packages);

        // Objects of package classes are reflected one level deeper; other objects are never
        // opened field by field.
        if (reflect) {
            return this.visit(base, search, current + 1, node);

        } else if (search.getCallback().isEnabled() && base != null) {
            // Marking a non-package value as visited makes any later path that reaches it stop at
            // the check above.
            search.getObjects().add(base);
        }

        final AdRequestConfig callback = search.getCallback();
        // Elements are visited at the same depth, so nesting through collections does not count
        // toward the depth limit. Each element gets its own path level, which is popped unless it
        // ended the search.
        final List collection = toCollection(base, callback.meetsCeiling(current), callback.meetsMaximum(current));
        final FieldScopeStack stack = search.getStore();
        ValueAccessor result = null;

        if (collection != null) {
            for (final Object object : collection) {
                final ValueAccessor child = childNode(base, object, node);

                stack.pushLevel();
                result = this.visitNode(child, search, current);

                if (result != null && !search.isFlagged()) {
                    return result;
                }
                stack.popLevel();
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public final List<String> collectStrings(Object source, List<String> packages, int maximum) {
        final FieldPredicate filter = new FieldPredicate() {
            @Override
            public final boolean accept(ValueAccessor item) {
                return item.get() instanceof String;
            }
        };

        final AdRequestConfig callback = new AdRequestConfig.Builder()
                .setCapUnbounded(true)
                .setMaximumUnbounded(true)
                .setFloor(-1)
                .build(filter, packages, maximum);

        final CallbackRegistry search = new CallbackRegistry<Object>(callback);
        search.enableFlag();

        this.visit(source, search, 0, null);

        return new ArrayList<String>(search.getItems());
    }

    /**
     * Any exception from a predicate, such as a cast on an unexpected value, is treated as
     * rejection so that it never aborts the traversal.
     */
    private static boolean matches(FieldPredicate unit, ValueAccessor item) {
        try {
            return unit.accept(item);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Copies into a new list so that later iteration does not use the live container. A map yields
     * its values and then its keys, so {a=1} gives [1, a]. Anything else, or a kind that is
     * disabled, gives null, which callers treat as a leaf.
     */
    private static List toCollection(Object item, boolean lists, boolean maps) {
        if (item instanceof Collection && lists) {
            return new ArrayList((Collection) item);
        }

        if (item instanceof Map && maps) {
            final List list = new ArrayList(((Map) item).values());
            list.addAll(((Map) item).keySet());
            return list;
        }

        return null;
    }

    @SuppressWarnings({"unchecked"})
    private static <T> ValueAccessor<T> childNode(Object parent, Object root, ValueAccessor node) {
        if (parent instanceof Collection) {
            return new FieldBinding<T>((Collection) parent, root, node);

        } else if (parent instanceof Map) {
            return new FieldBinding<T>((Map) parent, root, node);

        } else {
            return null;
        }
    }

    private void logResult(ValueAccessor result, Object source, String message) {
        if (debugEnabled) {
            if (result != null) {
                // When there is a match, its value is appended to the message.
                LogUtils.LogDebug(decodeString(19, '\u7ea7', 71).intern(), source + decodeString(2, '\ud9e2', 187).intern() + message + decodeString(8, '\0', 189).intern() + result.get());

            } else {
                LogUtils.LogDebug(decodeString(19, '\u7ea7', 71).intern(), source + decodeString(2, '\ud9e2', 187).intern() + message);
            }
        }
    }

    private void logError(Object source, String message) {
        if (debugEnabled) {
            LogUtils.LogError(decodeString(19, '\u7ea7', 71).intern(), source + decodeString(2, '\ud9e2', 187).intern() + message);
        }
    }


    /**
     * Character table read by decodeString together with keyMultiplier.
     */
    private static char[] encodedChars;
    private static long keyMultiplier;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hn;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hn;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hn;-><clinit>()V");
        }
    }

    // Only runs when SafeDK reports the SDK as enabled
    static void initStatics() {
        encodedChars = new char[] {};
        keyMultiplier = -2196219330245083798L;
    }

    /**
     * For index i, each output char is table[offset + i] XOR (i times keyMultiplier) XOR key,
     * narrowed to a char. It reads length chars starting at offset.
     */
    private static String decodeString(final int length, final char key, final int offset) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        final char[] data = new char[length];
        for (int index = 0x0; index < length; index++) {
            data[index] = (char) (int) (encodedChars[offset + index] ^ index * keyMultiplier ^ key);
        }
        return new String(data);
    }
}
