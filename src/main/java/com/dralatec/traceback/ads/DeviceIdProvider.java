/*
 * Answers questions about apps installed on the device through the PackageManager of the
 * application context: whether a package is installed, its first-install and last-update times,
 * and a uid. The full app list is loaded by posting a PackageListRunnable with
 * MainHandler.postToWorker, and filterInstalled wraps its listener to keep only the requested
 * names. Lookups that fail return 0, -1, false or null instead of throwing. Each method also steps
 * the static oddCounter and evenCounter, and getApplicationInfo and getLastUpdateTime pick their
 * PackageManager flags from the parity of that step.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceIdProvider {
    /**
     * Character table read by decodeString; it is set by initStatics, which the static block calls
     * only when DexBridge.isSDKEnabled("com.dralatec") is true.
     */
    private static char[] encodedChars;
    // Branch counters; oddCounter always stays odd and evenCounter always stays even.
    static int oddCounter = 1;
    static int evenCounter;
    Context context;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ir;-><clinit>()V");
        // The table setup runs between startMeasure and stopMeasure, so StartTimeStats records how
        // long class initialisation took.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ir;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ir;-><clinit>()V");
        }
    }

    public interface ApplicationsListener {
        void onApplicationsLoaded(List<ApplicationInfo> applications);
    }

    public interface KeysListener {
        void onKeys(List<String> packageNames);
    }

    /**
     * Keeping the application context instead of the one passed in means a provider built from an
     * Activity does not hold on to that Activity; PackageListRunnable reads this field through its
     * owner.
     */
    public DeviceIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads every installed app off the caller's path, then reports which of packageNames are
     * among them; for example, packageNames [a, b] with installed apps [b, c] gives [b].
     */
    public final void filterInstalled(final List<String> packageNames, final KeysListener listener) {
        MainHandler.postToWorker(new PackageListRunnable(this, new ApplicationsListener() {
            @Override
            public final void onApplicationsLoaded(List<ApplicationInfo> applications) {
                List<String> result = new ArrayList<>();
                Iterator<ApplicationInfo> iterator = applications.iterator();

                while (iterator.hasNext()) {
                    ApplicationInfo info = iterator.next();
                    // The result follows the order of the installed list, not the order of
                    // packageNames.
                    if (packageNames.contains(info.packageName)) {
                        result.add(info.packageName);
                    }
                }

                // Runs even when loading failed, because PackageListRunnable then delivers an
                // empty list, so the listener receives an empty result rather than no call.
                listener.onKeys(result);
            }
        }));
        int next = evenCounter + 101;
        oddCounter = next % 128;
    }

    /**
     * Unlike filterInstalled, the listener receives the whole installed list unfiltered.
     */
    public final void queryApplications(ApplicationsListener listener) {
        MainHandler.postToWorker(new PackageListRunnable(this, listener));
        int next = oddCounter + 117;
        evenCounter = next % 128;
    }

    public final long getFirstInstallTime(String packageName) {
        int next = evenCounter + 5;
        oddCounter = next % 128;
        long result = 0;

        // Any failure, including an unknown package, leaves result at 0, so callers cannot tell a
        // missing package from an install time of 0.
        try {
            result = this.context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
            int after = evenCounter + 9;
            oddCounter = after % 128;
        } catch (Throwable e) {
            // Unknown package: report 0.
        }

        return result;
    }

    public final long getLastUpdateTime(String packageName) {
        try {
            int next = oddCounter + 107;
            evenCounter = next % 128;
            // oddCounter is odd, so adding 107 gives an even number: for example 1 + 107 = 108,
            // which makes useDefaultFlags true and selects flags 0.
            boolean useDefaultFlags = next % 2 == 0;

            return (useDefaultFlags ? this.context.getPackageManager().getPackageInfo(packageName, 0) : this.context.getPackageManager().getPackageInfo(packageName, 1)).lastUpdateTime;
        } catch (Throwable e) {
            return 0L;
        }
    }

    /**
     * Returns true exactly when getApplicationInfo finds the package; every lookup failure counts
     * as not installed.
     */
    public final boolean isInstalled(String packageName) {
        if (this.getApplicationInfo(packageName) != null) {
            int next = oddCounter + 69;
            evenCounter = next % 128;
            return true;
        }
        int next = evenCounter + 77;
        oddCounter = next % 128;
        return false;
    }

    /**
     * Returns -1 when getApplicationInfo yields null for the decoded package name.
     */
    public final int getUid() {
        int next = evenCounter + 27;
        oddCounter = next % 128;
        ApplicationInfo info = this.getApplicationInfo(decodeString(false, "", new int[]{}).intern());
        if (info != null) {
            int after = evenCounter + 75;
            oddCounter = after % 128;
            return info.uid;
        }
        return -1;
    }

    private ApplicationInfo getApplicationInfo(String packageName) {
        int next = oddCounter + 19;
        evenCounter = next % 128;
        // Same parity rule as getLastUpdateTime: for example 1 + 19 = 20, which is even, so flags
        // 0 is used.
        boolean useDefaultFlags = next % 2 == 0;

        try {
            if (useDefaultFlags) {
                return this.context.getPackageManager().getApplicationInfo(packageName, 0);
            }
            return this.context.getPackageManager().getApplicationInfo(packageName, 1);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed.
        } catch (Exception e) {
            // A missing package is expected and stays silent; any other exception is logged with
            // its localized message appended, and both paths fall through to return null.
            LogUtils.LogError(decodeString(true, "", new int[]{}).intern(), new StringBuilder(decodeString(true, "", new int[]{}).intern()).append(e.getLocalizedMessage()).toString());
        }

        int after = oddCounter + 75;
        evenCounter = after % 128;
        return null;
    }

    // Rebuilds an obfuscated string from this class's character table.
    private static String decodeString(final boolean reverse, final String bytes, final int[] params) {
        // The guard returns before params is indexed and before either counter moves.
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        int next = oddCounter + 59;
        evenCounter = next % 128;
        byte[] byteArray = null;
        if (bytes != null) {
            byteArray = bytes.getBytes(StandardCharsets.ISO_8859_1);
            int afterBytes = evenCounter + 63;
            oddCounter = afterBytes % 128;
        }

        // params holds four ints in a fixed order: start index in the table, character count,
        // amount subtracted from each character, and left-rotation distance.
        final int offset = params[0];
        final int count = params[1];
        final int delta = params[2];
        final int rotation = params[3];
        final char[] source = new char[count];
        System.arraycopy(encodedChars, offset, source, 0, count);
        char[] decoded = source;
        if (byteArray != null) {
            decoded = new char[count];
            char previous = '\0';
            // Each output character depends on the one before it: twice the table character minus
            // the previous output, plus 1 where the byte is 1; for example, sources 50 and 60 with
            // bytes 0 and 1 give 100, then 120 + 1 - 100 = 21.
            for (int k = 0; k < count; k++) {
                if (byteArray[k] == 1) {
                    decoded[k] = (char) ((source[k] << 1) + 1 - previous);
                } else {
                    decoded[k] = (char) ((source[k] << 1) - previous);
                }
                previous = decoded[k];
            }
        }

        // Rotates left by rotation places: count 4 and rotation 1 turn "abcd" into "bcda".
        if (rotation > 0) {
            int afterRotate = evenCounter + 45;
            oddCounter = afterRotate % 128;
            char[] copy = new char[count];
            System.arraycopy(decoded, 0, copy, 0, count);
            int remaining = count - rotation;
            System.arraycopy(copy, 0, decoded, remaining, rotation);
            System.arraycopy(copy, rotation, decoded, 0, remaining);
        }

        char[] result = decoded;
        if (reverse) {
            result = new char[count];
            for (int l = 0; l < count; l++) {
                result[l] = decoded[count - l - 1];
            }
        }

        // Lowers every character by params[2], the same value as delta.
        if (delta > 0) {
            for (int i = 0; i < count; i++) {
                int afterDelta = evenCounter + 5;
                oddCounter = afterDelta % 128;
                result[i] -= (char) params[2];
            }
        }

        return new String(result);
    }

    static void initStatics() {
        encodedChars = new char[]{};
    }
}
