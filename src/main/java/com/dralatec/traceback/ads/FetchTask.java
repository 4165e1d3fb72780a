/*
 * Runs a network fetch off the main thread, taking the url, cache key and callback as its three
 * parameters in that order. If the loader listener's store is not connected, or a fetch fails
 * while it is disconnected, it registers a RetryOnReady that repeats the staleness check later. A
 * 200 response body is parsed as JSON, and when one field is non-empty the body is replaced by
 * decrypting that field with two more fields and the loader's prefix. The result must pass a
 * charset check before it is cached under the key and handed to the callback on the main thread.
 */
package com.dralatec.traceback.ads;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.nio.charset.Charset;

import org.json.JSONObject;

final class FetchTask extends AsyncTask<Object, Object, Object> {
   /**
    * Subtracted from every character in decode after the offset is added.
    */
   private static int shift = 156;
   final ConnectionCallback connection;

   static {
      // The log line is always written, but initStatics is timed and run only when the SDK check
      // passes.
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ig$5$4;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.dralatec")) {
         StartTimeStats instance = StartTimeStats.getInstance();
         instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ig$5$4;-><clinit>()V");
         initStatics();
         instance.stopMeasure("Lcom/dralatec/traceback/i/ig$5$4;-><clinit>()V");
      }
   }

   FetchTask(ConnectionCallback connection) {
      this.connection = connection;
   }

   @Override
   protected final Object doInBackground(Object... params) {
      try {
         // The casts rely on the order ConnectionCallback passes. Any other order throws
         // ClassCastException, which the outer catch logs.
         String url = (String) params[0];
         String cacheKey = (String) params[1];
         StringCallback callback = (StringCallback) params[2];
         if (!this.connection.loader.listener.getStore().isConnected()) {
            this.connection.loader.listener.getStore().addListener(new RetryOnReady(this, url, cacheKey, callback));
            return null;
         }

         try {
            TrackedEvent response = HttpHelper.fetch(url);
            // A null response or any non-200 code yields nothing. A retry is registered only while
            // disconnected; otherwise the failure is dropped without logging.
            if (response == null || response.getDetail().getCode() != 200) {
               if (!this.connection.loader.listener.getStore().isConnected()) {
                  this.connection.loader.listener.getStore().addListener(new RetryOnReady(this, url, cacheKey, callback));
               }
               return null;
            }

            String body = HttpHelper.extractJson(response);
            JSONObject json = new JSONObject(body);
            // When this field is missing or empty, the raw body is used unchanged.
            String payload = json.optString(decode("", false, 2, 3, 259).intern());
            if (!TextUtils.isEmpty(payload)) {
               String iv = json.optString(decode("", false, 1, 2, 267).intern());
               String authTag = json.optString(decode("", false, 3, 4, 265).intern());
               body = Timestamps.decrypt(payload, ResourceLoader.prefix, iv, authTag);
            }

            // A body with characters the named charset cannot encode is logged and discarded, so
            // it is never cached.
            if (!Charset.forName(decode("", false, 6, 8, 227).intern()).newEncoder().canEncode(body)) {
               TraceLogger.logError(decode("", false, 5, 15, 239).intern(), decode("", false, 8, 22, 252).intern() + url + decode("", true, 20, 23, 253).intern(), null, false);
               return null;
            }

            // An empty body is neither cached nor reported, so the callback is not called.
            if (!TextUtils.isEmpty(body)) {
               // The value is stored before the callback is posted, so later resolve calls can
               // read it from the cache.
               this.connection.loader.store.putTimestampedValue(cacheKey, body);
               MainHandler.postToMainThread(new ResultNotifier(this, callback, cacheKey, body));
            }
         } catch (Exception e) {
            // An exception during fetch or parsing becomes a retry while disconnected; while
            // connected it is only logged.
            if (!this.connection.loader.listener.getStore().isConnected()) {
               this.connection.loader.listener.getStore().addListener(new RetryOnReady(this, url, cacheKey, callback));
               return null;
            }
            TraceLogger.logError(decode("", false, 5, 15, 239).intern(), decode("", false, 21, 33, 251).intern() + url, e, false);
         }
      } catch (Exception e) {
         TraceLogger.logError(decode("", false, 5, 15, 239).intern(), decode("", false, 6, 33, 252).intern(), e, false);
      }
      return null;
   }

   /**
    * Builds length chars by adding offset and subtracting shift from each source char, rotates
    * them left by rotation places, then reverses them if reverse is set. Example: with length 5
    * and rotation 2, abcde becomes cdeab, and reversed it becomes baedc.
    */
   private static String decode(String encoded, boolean reverse, int rotation, int length, int offset) {
      char[] source = encoded != null ? encoded.toCharArray() : null;
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
         chars[i] = (char) (source[i] + offset);
         chars[i] -= shift;
      }

      if (rotation > 0) {
         char[] copy = new char[length];
         System.arraycopy(chars, 0, copy, 0, length);
         int tail = length - rotation;
         System.arraycopy(copy, 0, chars, tail, rotation);
         System.arraycopy(copy, rotation, chars, 0, tail);
      }

      char[] result;
      if (reverse) {
         result = new char[length];
         for (int i = 0; i < length; i++) {
            result[i] = chars[length - i - 1];
         }
      } else {
         result = chars;
      }
      return new String(result);
   }

   /**
    * Empty, so the static block only logs and times this call.
    */
   static void initStatics() {
   }
}
