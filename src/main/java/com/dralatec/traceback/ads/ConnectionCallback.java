/*
 * Receives the boolean that the store's asynchronous staleness check reports for a cache key, and
 * starts a background FetchTask for the url, key and callback only when that result is true and
 * caching is enabled in settings.
 */
package com.dralatec.traceback.ads;

final class ConnectionCallback implements CacheStore.BooleanCallback {
   private StringCallback callback;
   private String cacheKey;
   private String url;
   final ResourceLoader loader;

   ConnectionCallback(ResourceLoader loader, String url, String cacheKey, StringCallback callback) {
      this.loader = loader;
      this.url = url;
      this.cacheKey = cacheKey;
      this.callback = callback;
   }

   @Override
   public final void onBooleanResult(boolean result) {
      if (Settings2.getInstance().isCacheEnabled() && result) {
         Timestamps.executeAsyncTask(new FetchTask(this), this.url, this.cacheKey, this.callback);
      }
   }
}
