package com.dralatec.traceback.ads;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.dralatec.traceback.SafeRunnable;

import java.lang.reflect.Field;

final class AttributionInitTask extends SafeRunnable {
    private AttributionManager manager;
    private Context context;
    private ReferrerReporter callback;

    AttributionInitTask(AttributionManager instance, Context context, ReferrerReporter callback) {
        this.manager = instance;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        AppsFlyerConversionListener defaultListener = null;

        int i = AttributionManager.cursor + 3;
        AttributionManager.mark = i % 128;
        try {
            if (i % 2 == 0) {
                Field conversionField = this.manager.finder.getFieldFinder().findFieldByQuery(AttributionManager.safedkGetAppsFlyerLib().getClass(), AppsFlyerConversionListener.class, 1, true, 0, 1, true, 0);
                conversionField.setAccessible(true);
                defaultListener = (AppsFlyerConversionListener) conversionField.get(AttributionManager.safedkGetAppsFlyerLib());
            } else {
                Field listenerField = this.manager.finder.getFieldFinder().findFieldByQuery(AttributionManager.safedkGetAppsFlyerLib().getClass(), AppsFlyerConversionListener.class, 0, true, 0, 0, false, 0);
                listenerField.setAccessible(true);
                defaultListener = (AppsFlyerConversionListener) listenerField.get(AttributionManager.safedkGetAppsFlyerLib());
            }
            // Wrap the listener already registered with AppsFlyer unless it is ours
            if (!(defaultListener instanceof AttributionManager.ConversionForwarder)) {
                AttributionManager.safedkRegisterConversionListener(AttributionManager.safedkGetAppsFlyerLib(), this.context, this.manager.new ConversionForwarder(this.context, defaultListener, this.callback));
                int i2 = AttributionManager.mark + 87;
                AttributionManager.cursor = i2 % 128;
            }
            this.manager.ready = true;
        } catch (Throwable th) {
            TraceLogger.logErrorWithData(AttributionManager.decodeString(25, '\u0000', 3).intern(), AttributionManager.decodeString(28, '\u0000', 224).intern(), AttributionManager.decodeString(9, '\u5242', 82).intern(), th, null);
        }
    }
}
