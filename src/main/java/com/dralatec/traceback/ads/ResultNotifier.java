/*
 * A runnable that FetchTask posts to the main thread after caching a value. When run, it passes
 * that value to the caller's StringCallback.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class ResultNotifier extends SafeRunnable {
   private StringCallback callback;
   private String value;
   private FetchTask outer;
   private String cacheKey;

   ResultNotifier(FetchTask outer, StringCallback callback, String cacheKey, String value) {
      this.outer = outer;
      this.callback = callback;
      this.cacheKey = cacheKey;
      this.value = value;
   }

   @Override
   public final void safeRun() {
      this.callback.onResult(this.value);
   }
}
