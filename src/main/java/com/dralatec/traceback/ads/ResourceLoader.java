/*
 * Resolves string values from a remote base url through a local cache: each request returns the
 * current cached value at once and may start a background refresh. A StringBundle's description
 * becomes a url and a cache key, which are passed to the store's staleness check with a
 * ConnectionCallback that drives FetchTask. While settings are not busy, these checks are queued
 * in pendingTasks and later run by the task the constructor registers with settings. The class
 * initializer sets up the key and the prefix.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.List;

public final class ResourceLoader {
   /**
    * Key read by decryptString and set by initKey. It stays zero if the static block skips
    * initStatics.
    */
   private static long seedKey;
   /**
    * Passed to Timestamps.decrypt by FetchTask. It stays null if initStatics never runs.
    */
   static String prefix;
   private String baseUrl;
   TaskLoader listener;
   /**
    * Guarded by this object's lock, filled by resolve and drained by the settings task.
    */
   private List<Runnable> pendingTasks = new ArrayList<>();
   CacheStore store;

   static {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ig;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.dralatec")) {
         StartTimeStats instance = StartTimeStats.getInstance();
         instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ig;-><clinit>()V");
         initStatics();
         instance.stopMeasure("Lcom/dralatec/traceback/i/ig;-><clinit>()V");
      }
   }

   /**
    * initKey must run first because decryptString reads seedKey.
    */
   static void initStatics() {
      initKey();
      prefix = decryptString("").intern();
   }

   public ResourceLoader(Context context, TaskLoader listener, String baseUrl) {
      this.store = new CacheStore(context, decryptString("").intern(), decryptString("").intern());
      this.listener = listener;
      this.baseUrl = baseUrl;
      Settings2.getInstance().addTask(new Callback2() {
         @Override
         public final void execute() {
            List<Runnable> tasks;
            synchronized (ResourceLoader.this) {
               // Copies and clears the queue under the lock, then runs the tasks after releasing
               // it, so new requests can queue while earlier ones run.
               tasks = new ArrayList<>(pendingTasks);
               pendingTasks.clear();
            }
            for (Runnable task : tasks) {
               task.run();
            }
         }
      });
   }

   private synchronized String getBaseUrl() {
      return this.baseUrl;
   }

   public final String fetch(StringBundle bundle, StringCallback callback) {
      // Both parts must be non-empty; otherwise null is returned and no fetch starts.
      if (TextUtils.isEmpty(bundle.getPrimary()) || TextUtils.isEmpty(bundle.getSecondary())) {
         return null;
      }
      return this.resolve(bundle.describe(), callback);
   }

   public final String fetchByKey(String first, String second, StringCallback callback) {
      // Same rule as fetch, except that the bundle is built here from the two strings.
      StringBundle bundle = new StringBundle.XorBundle(first, second);
      if (!TextUtils.isEmpty(bundle.getPrimary()) && !TextUtils.isEmpty(bundle.getSecondary())) {
         return this.resolve(bundle.describe(), callback);
      }
      return null;
   }

   private static String decryptString(String encoded) {
      if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
      char[] chars = encoded != null ? encoded.toCharArray() : null;
      char[] decoded = CharShuffler.permuteChars(seedKey, chars);
      // The first four characters act as the XOR key for the rest.
      for (int i = 4; i < decoded.length; i++) {
         // Positions 0 to 3 are never written, so every round reads the original key chars. The
         // cast keeps only the low 16 bits of the long product.
         decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * seedKey);
      }
      return new String(decoded, 4, decoded.length - 4);
   }

   private String resolve(String path, final StringCallback callback) {
      // The url is the base url, a decrypted constant and the path. The key is the path with one
      // decrypted substring replaced by another.
      final String url = this.getBaseUrl() + decryptString("").intern() + path;
      final String key = path.replace(decryptString("").intern(), decryptString("").intern());
      boolean ready;
      synchronized (this) {
         // When settings are not busy, the check is queued for the settings task; otherwise it
         // runs once the lock is released.
         if (!Settings2.getInstance().isBusy()) {
            ready = false;
            // Deferred until the registered settings callback runs the queue.
            this.pendingTasks.add(new SafeRunnable() {
               @Override
               public final void safeRun() {
                  store.isStaleAsync(key, Settings2.getInstance().getSessionTtl(), new ConnectionCallback(ResourceLoader.this, url, key, callback));
               }
            });
         } else {
            ready = true;
         }
      }

      // Runs outside the synchronized block, so the store call never happens while the lock is
      // held.
      if (ready) {
         this.store.isStaleAsync(key, Settings2.getInstance().getSessionTtl(), new ConnectionCallback(this, url, key, callback));
      }

      // Returns what is cached right now; a refreshed value arrives later only through the
      // callback.
      return this.store.getNonEncryptedValue(key);
   }

   static void initKey() {
      seedKey = 1279032153404560918L;
   }
}
