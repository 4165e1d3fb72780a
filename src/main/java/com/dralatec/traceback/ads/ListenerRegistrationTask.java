package com.dralatec.traceback.ads;

import com.kochava.base.AttributionListener;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;
import com.dralatec.traceback.SafeRunnable;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

final class ListenerRegistrationTask extends SafeRunnable {
    private AttributionFetcher owner;
    private ReferrerReporter callback;

    ListenerRegistrationTask(AttributionFetcher owner, ReferrerReporter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        try {
            Field field = owner.listenerFinder
                    .getFieldFinder().findFieldByQuery(Tracker.class, Tracker.class, 0, true, 8, 0, false, 0);
            field.setAccessible(true);
            Object target = field.get(null);

            List names = Arrays.asList(AttributionFetcher.decodeString(
                    (byte) 0,
                    17,
                    "").intern());
            FieldFilter provider = new FieldFilter(owner);

            if (owner.hasUpdateClass()) {
                ValueAccessor accessor = owner.attributionFinder
                        .getMemberCache().search(
                                target, new AttributionUpdateListenerFilter(owner), provider, names, 4, false);
                if (accessor == null) return;
                AttributionUpdateListener updateListener =
                        (AttributionUpdateListener) accessor.get();
                if (!(updateListener instanceof AttributionFetcher.UpdateListenerWrapper)) {
                    accessor.set(owner.new UpdateListenerWrapper(
                            updateListener, callback));
                    int step = AttributionFetcher.tickSeed + 13;
                    AttributionFetcher.sequenceIndex = step % 128;
                }
            } else if (owner.hasAttributionClass()) {
                ValueAccessor accessor = owner.attributionFinder
                        .getMemberCache().search(
                                target, new AttributionListenerFilter(owner), provider, names, 4, false);
                if (accessor == null) return;
                int step = AttributionFetcher.tickSeed + 3;
                AttributionFetcher.sequenceIndex = step % 128;
                AttributionListener listener =
                        (AttributionListener) accessor.get();
                if (step % 2 == 0) {
                    boolean wrapped = listener instanceof AttributionFetcher.ListenerWrapper;
                    int trap = 35 / 0;
                    if (wrapped) return;
                } else if (listener instanceof AttributionFetcher.ListenerWrapper) {
                    return;
                }
                accessor.set(owner.new ListenerWrapper(
                        listener, callback));
            }
        } catch (Throwable t) {
            TraceLogger.logErrorWithData(
                    AttributionFetcher.decodeString((byte) 44, 23, "").intern(),
                    AttributionFetcher.decodeString((byte) 80, 25,
                            "").intern()
                    , AttributionFetcher.decodeString((byte) 65, 7, "").intern()
                    , t
                    , null
            );
        }
    }
}
