/*
 * Exposes static accessors that reach an AdHandlersListener's connector, context and agent, plus
 * the Settings2 session data, under one type. Callers get time, last touch, current activity,
 * connector key and full SDK version this way. Most methods are one-line delegations with no
 * checks, so a null owner or connector throws NullPointerException. getSdkIdentifier is the only
 * member with its own logic: it passes fixed arguments to decode, which shifts, rotates and
 * optionally reverses characters using charOffset.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class SdkBridge extends BridgeBase {
    /**
     * decode subtracts this after adding its per-call offset, so each character moves by offset
     * minus 63.
     */
    private static int charOffset = 63;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ct;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ct;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ct;-><clinit>()V");
        }
    }

    public static Object getConnector(AdHandlersListener owner) {
        return owner.getConnector();
    }

    public static Object getContext(AdHandlersListener owner) {
        return owner.getContext();
    }

    public static long getCurrentTimeInMillis(AdHandlersListener owner) {
        return owner.getAgent().currentTimeInMilis();
    }

    public static JSONObject getLastTouch2(AdHandlersListener owner) {
        return owner.getAgent().getLastTouch();
    }

    public static Activity getCurrentActivity2(AdHandlersListener owner) {
        return owner.getAgent().getCurrentActivity();
    }

    /**
     * Each call builds a new TargetingData; no instance is shared.
     */
    public static TargetingData newValueHolder() {
        return new TargetingData();
    }

    public static String getConnectorKey(AdHandlersListener owner) {
        return owner.getConnector().getKey();
    }

    public static String getFullSdkVersion2(AdHandlersListener owner) {
        return owner.getConnector().getFullSdkVersion();
    }

    public static String getSdkIdentifier() {
        // intern returns the pooled copy of the decoded text, so repeated calls yield the same
        // String object.
        return decode("", true, 4, 5, 111).intern();
    }

    /**
     * Reads from the Settings2 singleton rather than from any owner.
     */
    public static JSONObject getSessionData() {
        return Settings2.getInstance().getData();
    }

    // Shifts each character, rotates the result left by the given amount and optionally reverses it.
    private static String decode(String encoded, boolean reverse, int rotation, int length, int offset) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] decoded = new char[length];
        for (int index = 0; index < length; index++) {
            // Each char becomes source plus offset minus charOffset, computed as int and narrowed
            // to char; with offset 111, 'A' (65) gives 65 + 111 - 63 = 113.
            decoded[index] = (char) (source[index] + offset);
            decoded[index] -= charOffset;
        }
        // Rotates left: with length 5 and rotation 2, "abcde" becomes "cdeab". Rotation must not
        // exceed length, or arraycopy throws.
        if (rotation > 0) {
            // Both arraycopy calls write into decoded, so they read from this snapshot of the
            // pre-rotation order.
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int tail = length - rotation;
            System.arraycopy(copy, 0, decoded, tail, rotation);
            System.arraycopy(copy, rotation, decoded, 0, tail);
        }
        char[] result;
        // Reversal runs after rotation, so "cdeab" turns into "baedc".
        if (reverse) {
            result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = decoded[length - index - 1];
            }
        } else {
            result = decoded;
        }
        return new String(result);
    }

    /**
     * charOffset keeps its initializer value 63 whether or not the SDK check passes.
     */
    static void initStaticFields() {}
}
