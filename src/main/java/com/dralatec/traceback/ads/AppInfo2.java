/*
 * Collects identifying details of the running app into a caller-supplied JSON event, and answers
 * two runtime questions: whether a permission is granted and which of several classes can be
 * loaded. Every JSON key, log tag, fixed log-message part and probed class name comes from
 * decodeString. Each of those texts is a slice of one static character table, chosen by offset and
 * length and unmasked with a per-call key. The table and its multiplier are set up once, in the
 * static initializer, before any method can decode.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo2 {
    // counter and state are only shuffled around; their values never change the result
    private static int counter;
    private static int state = 1;
    /**
     * Multiplied by the character index while decoding, so each position gets a different mask;
     * after the cast to char only its low 16 bits take effect.
     */
    private static long cipherKey;
    /**
     * Source for every decoded string; a call reads entries offset through offset+length-1, so
     * that range must lie inside the array.
     */
    private static char cipherChars[];
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jo;-><clinit>()V");
        // The multiplier and table are loaded only when the SDK is reported enabled; otherwise
        // both fields keep their default values.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jo;-><clinit>()V");
            safedk_jo_clinit_22b8a85df545136d1c241090fdbf1357();
        StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/jo;-><clinit>()V");
        }
    }
    
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission counts the permission as held if either the current IPC
        // caller or this process holds it; any other result returns false at once.
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int next = state + 31;
        counter = next % 128;
        if (next % 2 != 0) {
        }
        int after = state + 5;
        counter = after % 128;
        if (after % 2 != 0) {
            try {
                int trap = 50 / 0;
                return true;
            } catch (Throwable e) {
                throw e;
            }
        }
        return true;
    }

    /**
     * Fills eventData in four independent steps: package name, installer, version code and name,
     * then app label. Each step has its own try, so a JSON or lookup failure is logged and the
     * later steps still run, while keys already written stay in place.
     */
    public static void fillAppInfo(Context context, JSONObject eventData) {
        String packageName = context.getPackageName();

        // Decoded once and reused as the log tag for every failure message below.
        String str = (decodeString(15, (char) (0), 2)).intern();
        try {
            eventData.put((decodeString(2, (char) (0), 0)).intern(), packageName);
        } catch (JSONException e) {
            LogUtils.LogError(str, (decodeString(34, (char) (50480), 17)).intern(), e);
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // Null when the installer is unknown, and JSONObject.put with a null value removes the
            // key rather than storing null.
            String installerPackageName = packageManager.getInstallerPackageName(packageName);
            eventData.put((decodeString(2, (char) (11695), 51)).intern(), installerPackageName);
            int next = counter + 107;
            state = next % 128;
            if (next % 2 == 0) {
            }
        } catch (JSONException e) {
            LogUtils.LogDebug(str, (decodeString(52, (char) (60209), 53)).intern() + e.getLocalizedMessage());
        }

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // versionCode is stored as a decimal string, so 42 becomes "42", not a JSON number.
            eventData.put((decodeString(2, (char) (10059), 105)).intern(), Integer.toString(packageInfo.versionCode));
            eventData.put((decodeString(2, (char) (0), 107)).intern(), packageInfo.versionName);
            int next = counter + 89;
            state = next % 128;
            int parity = next % 2;
        } catch (PackageManager.NameNotFoundException e) {
            // Builds the same message as the label step below, with the package name spliced
            // between two fixed parts.
            LogUtils.LogDebug(str, (decodeString(33, (char) (0), 109)).intern() + packageName + (decodeString(10, (char) (27710), 142)).intern() + e.getLocalizedMessage());
        } catch (JSONException e) {
            LogUtils.LogDebug(str, (decodeString(46, (char) (0), 152)).intern() + e.getLocalizedMessage());
        }

        try {
            // Looked up separately from the PackageInfo, so a failure here leaves the version
            // fields that were already written.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            String appName = packageManager.getApplicationLabel(applicationInfo).toString();
            eventData.put((decodeString(2, (char) (0), 198)).intern(), appName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.LogDebug(str, (decodeString(33, (char) (0), 109)).intern() + packageName + (decodeString(10, (char) (27710), 142)).intern() + e.getLocalizedMessage());
        } catch (JSONException e) {
            LogUtils.LogDebug(str, (decodeString(43, (char) (0), 200)).intern() + e.getLocalizedMessage());
        }
    }

    /**
     * Probes up to two classes by name, in order, and returns a one-character code. The first code
     * means the first class loads, the second means only the second class loads, and the third
     * means neither does. Because the first probe wins, swapping the probes changes the answer
     * when both classes exist.
     */
    public static String detectPlatform() {
        int next = state + 1;
        counter = next % 128;
        int parity = next % 2;
        String platform;
        try {
            // Class.forName(String) also initializes any class it finds, so a successful probe
            // runs that class's static initializer.
            Class.forName((decodeString(30, (char) (0), 243)).intern());
            platform = (decodeString(1, (char) (0), 273)).intern();
        } catch (ClassNotFoundException e) {
            try {
                Class.forName((decodeString(49, (char) (61737), 274)).intern());
                return (decodeString(1, (char) (2243), 323)).intern();
            } catch (ClassNotFoundException e2) {
                return (decodeString(1, (char) (0), 324)).intern();
            }
        }
        int after = counter + 5;
        state = after % 128;
        if (after % 2 != 0) {
            return platform;
        }
        try {
            ((AppInfo2) null).superHashCode();
            return platform;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes a string from the embedded XOR-encoded character table.
    private static String decodeString(int length, char cipherKey, int offset) {
        if (cipherChars.length == 0) return ""; // the table was blanked: nothing to decode
        int next = counter + 15;
        state = next % 128;
        if (next % 2 == 0) {
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            int step = counter + 63;
            state = step % 128;
            int parity = step % 2;
            // Each output char is the table entry XOR index times the static multiplier XOR the
            // per-call key, truncated to 16 bits. At index 0 the multiplier term drops out,
            // leaving entry XOR key. The parameter shadows the field, which is why the field is
            // reached through the class name.
            chars[i] = (char) (cipherChars[offset + i] ^ (i * AppInfo2.cipherKey) ^ cipherKey);
        }
        return new String(chars);
    }

	/**
	 * Sets the multiplier and the table, and is called only from the static initializer.
	 */
	static void safedk_jo_clinit_22b8a85df545136d1c241090fdbf1357() {
		AppInfo2.cipherKey = -5388555472477976434L;
	        AppInfo2.cipherChars = new char[] {  };
	}

    private int superHashCode() {
        return super.hashCode();
    }
}
