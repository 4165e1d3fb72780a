/*
 * Forwards StoveSdk results to Unity in the order they arrive. initialize registers the shared
 * observer with StoveSdk and creates a single-thread executor. Each result the observer receives
 * becomes a task on that executor that calls UnitySendMessage. destroy shuts the executor down and
 * clears the field; the observer is not removed there, so later results find no executor and are
 * dropped.
 */
package com.fenvozo.stovesdk.plugin;

import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * StoveSDKPluginObservers Observers
 */
public class StoveSDKPluginObservers {
    // =============================================================================================
    // Common
    // =============================================================================================
    private static final String TAG = "StoveSDKPluginObservers";

    // =============================================================================================
    // Variables
    // =============================================================================================
    private static ExecutorService sdkExecutorService;      // Executor


    /**
     * PalmpleObserver
     * - StoveSDK처리 후 Unity로 콜백할 때 사용
     * - sdkExecutorService에서 순차적으로 처리
     */
    public static StoveNotifier.StoveObserver observer = new StoveNotifier.StoveObserver() {
        @Override
        public void onReceive(final String result) {
            Runnable newTask = new Runnable() {
                @Override
                public void run() {
                    StoveLogger.i(TAG, "[PalmpleObserver:onReceive] start >>>>>> result [" + result + "]");
                    // Unity로 CallBack 보내기, UnitySendMessage() 로 CallBack 보냄
                    UnityPlayer.UnitySendMessage("StoveSDKListenerObject", "StoveSDKListenerObject", result);
                    StoveLogger.i(TAG, "[PalmpleObserver:onReceive] end   >>>>>> result [" + result + "]");
                }
            };

            // The executor is null before initialize finishes and after destroy; a result received
            // then is lost without any log.
            if (sdkExecutorService != null) {
                sdkExecutorService.execute(newTask);
                StoveLogger.i(TAG, "[PalmpleObserver:onReceive] queueing...");
            }
        }
    };

    public static void initialize() {
        StoveLogger.i(TAG, "[initialize] start >>>>>>");

        // Addobserver Palmple Observer
        StoveSdk.getInstance().addStoveObserver(observer);
        // One worker thread runs the callbacks one at a time in the order they were queued.
        sdkExecutorService = Executors.newSingleThreadExecutor();

        StoveLogger.i(TAG, "[initialize] end   >>>>>>");
    }

    public static void destroy() {
        StoveLogger.i(TAG, "[destroy] start >>>>>>");

        // sdk executor service 삭제
        if (sdkExecutorService != null) {
            try {
                // shutdown still runs callbacks already queued but refuses new ones; the field is
                // cleared in finally even if shutdown throws.
                sdkExecutorService.shutdown();
            } catch (Exception e) {
                // do nothing
            } finally {
                sdkExecutorService = null;
            }
        }

        StoveLogger.i(TAG, "[destroy] end   >>>>>>");
    }
}
