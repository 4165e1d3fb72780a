package com.dralatec.traceback.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReceiverRegistry {
    // Counters that drive the parity checks below.
    private static int iftSdk = 1;
    private static int isBufferFull = 0;
    private static int[] key;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aa;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aa;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/aa;-><clinit>()V");
        }
    }

    public static Object invokeStaticWithContext(Context context) {
        int counter = isBufferFull + 103;
        iftSdk = counter % 128;
        try {
            Method method;
            Object[] args;
            if (counter % 2 == 0) {
                method = ReflectUtils.findMethod(
                        loadTargetClass(),
                        decodeIntsToString(new int[]{}, 46).intern(),
                        Arrays.asList(new Object[]{context})
                );
                args = new Object[0];
                args[0] = context;
            } else {
                method = ReflectUtils.findMethod(
                        loadTargetClass(),
                        decodeIntsToString(new int[]{}, 11).intern(),
                        Arrays.asList(new Object[]{context})
                );
                args = new Object[]{context};
            }
            return method.invoke(null, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    public static void registerReceiver(Object receiverInstance, BroadcastReceiver receiver, IntentFilter filter) {
        String methodName;

        int counter = iftSdk + 79;
        isBufferFull = counter % 128;
        try {
            methodName = decodeIntsToString(new int[]{}, 16).intern();
            ReflectUtils.findMethod(
                    receiverInstance, methodName,
                    Arrays.asList(new Object[]{receiver, filter})
            ).invoke(receiverInstance, receiver, filter);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return;
        }

        int next = isBufferFull + 99;
        iftSdk = next % 128;
        if (next % 2 == 0) {
            ((ReceiverRegistry) null).hashCode();
        }
    }

    public static void unregisterReceiver(Object receiverInstance, BroadcastReceiver receiver) {
        String methodName;
        int counter = isBufferFull + 85;
        iftSdk = counter % 128;
        try {
            methodName = decodeIntsToString(new int[]{}, 18).intern();
            ReflectUtils.findMethod(
                    receiverInstance, methodName,
                    Arrays.asList(new Object[]{receiver})
            ).invoke(receiverInstance, receiver);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return;
        }

        int next = iftSdk + 7;
        isBufferFull = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public static Class loadTargetClass() {
        String className;
        int counter = iftSdk + 89;
        isBufferFull = counter % 128;
        className = decodeIntsToString(new int[]{}, 60).intern();
        Class foundClass = ReflectUtils.loadClass(className, false);

        // Fall back to a second class name when the first one is not present.
        if (foundClass == null) {
            className = decodeIntsToString(new int[]{}, 48).intern();
            foundClass = ReflectUtils.loadClass(className, false);

            int next = isBufferFull + 111;
            iftSdk = next % 128;
        }
        return foundClass;
    }

    // Decrypts pairs of ints block by block with a copy of the key and keeps the first length chars.
    private static String decodeIntsToString(int[] source, int length) {
        if (key.length == 0) return ""; // the table was blanked: nothing to decode
        char[] buffer = new char[4], temp = new char[source.length << 1];

        int[] data = key.clone();

        for (int i = 0; i < source.length; i += 2) {
            int counter = isBufferFull + 123;
            iftSdk = counter % 128;
            buffer[0] = (char) (source[i] >> 16);
            buffer[1] = (char) (source[i]);
            buffer[2] = (char) (source[i + 1] >> 16);
            buffer[3] = (char) (source[i + 1]);
            XteaCipher.processBlock(buffer, data, false);
            temp[(i << 1)] = buffer[0];
            temp[(i << 1) + 1] = buffer[1];
            temp[(i << 1) + 2] = buffer[2];
            temp[(i << 1) + 3] = buffer[3];
        }

        String result = new String(temp, 0, length);

        int next = iftSdk + 51;
        isBufferFull = next % 128;
        return result;
    }

    static void initStatics() {
        key = new int[]{};
    }
}
