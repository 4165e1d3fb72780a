/*
 * Waits for the listener's store to become ready after a fetch was skipped or failed while
 * disconnected. It unregisters itself, then reruns the staleness check for the same url, key and
 * callback, which can start a new FetchTask through ConnectionCallback.
 */
package com.dralatec.traceback.ads;

final class RetryOnReady implements ReadyListener {
   private StringCallback callback;
   private String cacheKey;
   private FetchTask outer;
   private String url;

   RetryOnReady(FetchTask outer, String url, String cacheKey, StringCallback callback) {
      this.outer = outer;
      this.url = url;
      this.cacheKey = cacheKey;
      this.callback = callback;
   }

   @Override
   public final void onReady() {
      this.outer.connection.loader.listener.getStore().removeListener(this);
      ResourceLoader loader = this.outer.connection.loader;
      loader.store.isStaleAsync(this.cacheKey, Settings2.getInstance().getSessionTtl(), new ConnectionCallback(loader, this.url, this.cacheKey, this.callback));
   }
}
