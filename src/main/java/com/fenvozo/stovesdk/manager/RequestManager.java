/*
 * Holds one Volley RequestQueue and one ImageLoader for the SDK, reached through the synchronized
 * getInstance. The constructor stores the context in a static field and gets the queue from
 * getRequestQueue, which creates it lazily on the application context. It then builds the
 * ImageLoader over that queue with an in-memory bitmap cache. Each Volley call goes through a
 * static helper that asks DexBridge.isSDKEnabled about "com.android.volley" and returns null when
 * the check fails. Otherwise the helper brackets the call with StartTimeStats measurements, so the
 * queue and loader can both be null and requests are enqueued only when the check passes.
 */
package com.fenvozo.stovesdk.manager;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * RequestManager
 */
public class RequestManager {
    // =============================================================================================
    // Field
    // =============================================================================================
    // Instance 변수
    private static RequestManager mInstance;
    /**
     * Static, so every construction overwrites it; getRequestQueue reads it and takes its
     * application context.
     */
    private static Context mContext;
    /**
     * Stays null while the volley check fails, so each later getRequestQueue call tries to create
     * it again.
     */
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    // =============================================================================================
    // Constructor
    // =============================================================================================
    public RequestManager(Context context) {
        mContext = context;
        mRequestQueue = getRequestQueue();

        mImageLoader = safedk_ImageLoader_init_2bbc313f8036dd9d05c64a15d3fd7f53(mRequestQueue,
                new ImageLoader.ImageCache() {
                    // LruCache counts entries by default (sizeOf returns 1), so this keeps at most
                    // 50 bitmaps and evicts the least recently used first; keys are whatever
                    // ImageLoader passes in.
                    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(50);

                    // 캐시에 데이터 넣기
                    @Override
                    public void putBitmap(String key, Bitmap bitmap) {
                        mCache.put(key, bitmap);
                    }

                    // 캐시에서 데이터 가져오기
                    @Override
                    public Bitmap getBitmap(String key) {
                        return mCache.get(key);
                    }
                });
    }

    // =============================================================================================
    // Property
    // =============================================================================================
    /**
     * 싱글톤으로 마지막 인자에는 App Context를 사용 => AppContext 를 사용하기 위해
     *
     * @param context
     * @return RequestManager
     */
    public static synchronized RequestManager getInstance(Context context) {
        // The first caller's context builds the instance and later contexts are ignored;
        // synchronization stops two threads from both creating one.
        if (mInstance == null) {
            mInstance = new RequestManager(context);
        }
        return mInstance;
    }

    /**
     * RequestQueue 에 요청을 추가하는 메소드
     *
     * @param request
     */
    public <T> void addToRequestQueue(Request<T> request) {
        // Goes through getRequestQueue so a queue that failed to be created at construction gets
        // another attempt; the Request returned by the helper is discarded.
        safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(getRequestQueue(), request);
    }

    /**
     * RequestQueue 반환
     *
     * @return RequestQueue
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // getApplicationContext hands the queue the app-wide context rather than the context
            // that was passed in.
            mRequestQueue = safedk_Volley_newRequestQueue_228b24e083c0b3f415d15166afe2f629(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * ImageLoader 반환
     *
     * @return ImageLoader
     */
    public ImageLoader getImageLoader() {
        // Null when the volley check failed at construction; nothing rebuilds it afterwards.
        return mImageLoader;
    }

    // =============================================================================================
    // SafeDK
    // =============================================================================================
    // Volley SDK가 비활성화된 경우 null 반환
    public static ImageLoader safedk_ImageLoader_init_2bbc313f8036dd9d05c64a15d3fd7f53(RequestQueue queue,
            ImageLoader.ImageCache cache) {
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/ImageLoader;-><init>(Lcom/android/volley/RequestQueue;Lcom/android/volley/toolbox/ImageLoader$ImageCache;)V");
        // When the check fails no loader is created and the caller receives null.
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // startMeasure and stopMeasure bracket only the constructor call and are keyed by the same
        // descriptor string.
        instance.startMeasure("com.android.volley",
                "Lcom/android/volley/toolbox/ImageLoader;-><init>(Lcom/android/volley/RequestQueue;Lcom/android/volley/toolbox/ImageLoader$ImageCache;)V");
        ImageLoader loader = new ImageLoader(queue, cache);
        instance.stopMeasure("Lcom/android/volley/toolbox/ImageLoader;-><init>(Lcom/android/volley/RequestQueue;Lcom/android/volley/toolbox/ImageLoader$ImageCache;)V");
        return loader;
    }

    // Volley SDK가 비활성화된 경우 null 반환
    public static Request safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(RequestQueue queue, Request request) {
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        // When the check fails the request is never enqueued and null is returned instead of the
        // added request.
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley",
                "Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        Request added = queue.add(request);
        instance.stopMeasure("Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        return added;
    }

    // Volley SDK가 비활성화된 경우 null 반환
    public static RequestQueue safedk_Volley_newRequestQueue_228b24e083c0b3f415d15166afe2f629(Context context) {
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
        // Returns null without creating a queue when the check fails, leaving mRequestQueue null
        // in getRequestQueue.
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley",
                "Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
        RequestQueue queue = Volley.newRequestQueue(context);
        instance.stopMeasure("Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
        return queue;
    }
}
