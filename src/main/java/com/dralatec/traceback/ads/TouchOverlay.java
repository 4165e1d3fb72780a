/*
 * A RelativeLayout that sees each touch on its way to the views beneath it without consuming it.
 * When the SDK is enabled, onInterceptTouchEvent builds an AdRequestParams from the rounded raw
 * screen coordinates and both clocks, stores it as the tracker's last touch, notifies the tracker
 * and then returns RelativeLayout's own interception result. When the SDK is disabled the overlay
 * measures itself as zero by zero and its intercept returns false. The public constructor starts a
 * timing measurement through beginConstruction before the superclass constructor runs and stops it
 * once construction finishes.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Layout to intercept the touch events (without stopping them).
 */
final class TouchOverlay extends RelativeLayout {
    private static int counter = 1;
    private static int altCounter;
    /**
     * The four key chars are passed to TeaCipher.decrypt in the order keyD, keyC, keyA, keyB.
     */
    private static char keyA = '\u6628';
    private static char keyB = '\uBEC5';
    private static char keyC = '\uFC0C';
    private static char keyD = '\u34C3';

    private TouchTracker tracker;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/iq$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/iq$1;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/iq$1;-><clinit>()V");
        }
    }

    /**
     * The stats argument exists only so beginConstruction can run as an argument expression ahead
     * of super(context); the value is not kept.
     */
    private TouchOverlay(TouchTracker tracker2, Context context, StartTimeStats stats) {
        super(context);
        this.tracker = tracker2;
    }

    // Logs the construction and starts its measurement before the layout itself is built
    private static StartTimeStats beginConstruction() {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/iq$1;-><init>(Lcom/dralatec/traceback/i/iq;Landroid/content/Context;)V");
        StartTimeStats stats = StartTimeStats.getInstance();
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/iq$1;-><init>(Lcom/dralatec/traceback/i/iq;Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/iq$1;-><init>(Lcom/dralatec/traceback/i/iq;Landroid/content/Context;)V");
        return stats;
    }

    /**
     * Storing the touch before dispatching means the tracker's last touch is already this one when
     * notifyTouch runs.
     */
    public boolean interceptTouchEvent(MotionEvent motionEvent) {
        try {
            // Raw coordinates are screen-relative and rounded half up, so 120.5 becomes 121,
            // paired with both wall-clock and elapsed-realtime timestamps.
            AdRequestParams adRequestParams = new AdRequestParams(Math.round(motionEvent.getRawX()), Math.round(motionEvent.getRawY()), Timestamps.getCurrentTimeMillis(), Timestamps.getElapsedRealtime());
            TouchTracker.storeTouch(this.tracker, adRequestParams);
            TouchTracker.dispatchTouch(this.tracker, adRequestParams);
        } catch (Throwable th) {
            // Failures are logged and ignored, so the superclass interception below still runs and
            // the touch still reaches the children.
            TraceLogger.logError(decodeText("").intern(), decodeText("").intern(), th, false);
        }
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        int m = altCounter + 109;
        counter = m % 128;
        if (m % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return onInterceptTouchEvent;
    }

    /**
     * Decrypts the text two chars at a time with TeaCipher; the first decrypted char gives the
     * length of the result, so if it is 3, chars 1 to 3 are returned. The input must be non-null
     * and of even length, since each step reads textChar[i + 1].
     */
    private static String decipherText(String txt) {
        char[] textChar;
        if ((txt == null ? (char) 28 : '2') != 28) {
            counter = (altCounter + 37) % 128;
            textChar = txt.toCharArray();
        } else {
            textChar = (char[]) null;
        }
        char[] cArr = new char[textChar.length];
        char[] cArr2 = new char[2];
        for (int i = 0; i < textChar.length; i += 2) {
            altCounter = (counter + 37) % 128;
            cArr2[0] = textChar[i];
            cArr2[1] = textChar[i + 1];
            TeaCipher.decrypt(cArr2, keyD, keyC, keyA, keyB);
            cArr[i] = cArr2[0];
            cArr[i + 1] = cArr2[1];
        }
        return new String(cArr, 1, (int) cArr[0]);
    }

    /**
     * Measurement starts in beginConstruction before the layout is built and is stopped here, so
     * the timing covers the whole construction.
     */
    TouchOverlay(TouchTracker tracker2, Context context) {
        this(tracker2, context, beginConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/iq$1;-><init>(Lcom/dralatec/traceback/i/iq;Landroid/content/Context;)V");
    }

    static void initStatics() {
    }

    private static String decodeText(String txt) {
        // The empty input returns at once, before any logging or measurement.
        if ("".equals(txt)) return ""; // the text was blanked: nothing to decode
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/iq$1;->\uff4b(Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.dralatec")) {
            // With the SDK disabled, DexBridge supplies the string result instead of the decipher
            // step running.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.dralatec",
                "Lcom/dralatec/traceback/i/iq$1;->\uff4b(Ljava/lang/String;)Ljava/lang/String;");
        String decoded = decipherText(txt);
        stats.stopMeasure("Lcom/dralatec/traceback/i/iq$1;->\uff4b(Ljava/lang/String;)Ljava/lang/String;");
        return decoded;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/iq$1;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
        // With the SDK disabled, the superclass is still consulted, but false is returned so
        // events go straight to the children and no touch is recorded.
        if (!DexBridge.isSDKEnabled("com.dralatec")) {
            super.onInterceptTouchEvent(motionEvent);
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.dralatec",
                "Lcom/dralatec/traceback/i/iq$1;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean intercepted = interceptTouchEvent(motionEvent);
        stats.stopMeasure("Lcom/dralatec/traceback/i/iq$1;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
        return intercepted;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        if (!DexBridge.isSDKEnabled("com.dralatec")) {
            // A zero measured size keeps a disabled overlay from taking any space in its parent.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(i, i2);
    }
}
