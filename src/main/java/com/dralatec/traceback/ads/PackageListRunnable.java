/*
 * Loads the list of installed applications and hands it to a
 * DeviceIdProvider.ApplicationsListener. DeviceIdProvider creates one per request and posts it
 * with MainHandler.postToWorker; safeRun asks the owner's PackageManager for the list through
 * DralatecPackagemanagerBridge, falls back to an empty list if that throws, and delivers the
 * result through MainHandler.runOnMainThread. decodeString builds the error log's text from a
 * shared character table.
 */
package com.dralatec.traceback.ads;

import android.content.pm.ApplicationInfo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecPackagemanagerBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class PackageListRunnable extends SafeRunnable {
    /**
     * Table indexed by decodeString; set in initStatics, which the static block runs only when
     * DexBridge.isSDKEnabled returns true.
     */
    private static char[] encodedChars;
    // Branch counters; oddCounter always stays odd and evenCounter always stays even.
    private static int oddCounter = 1;
    private static int evenCounter;
    /**
     * These two flags choose the decodeString input; initStatics sets both, and the bytes branch
     * is checked first.
     */
    private static boolean decodeFromBytes;
    private static boolean decodeFromChars;
    /**
     * Subtracted from every character fetched from the table, for example a table value of 100
     * becomes 51.
     */
    private static int keyOffset = 49;
    /**
     * Supplies the context whose PackageManager lists the apps.
     */
    private DeviceIdProvider owner;
    final DeviceIdProvider.ApplicationsListener listener;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ir$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ir$1;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ir$1;-><clinit>()V");
        }
    }

    PackageListRunnable(DeviceIdProvider owner, DeviceIdProvider.ApplicationsListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void safeRun() {
        List<ApplicationInfo> applications = new ArrayList<>();

        try {
            // Flags 0 asks for the basic ApplicationInfo of each installed app.
            applications = DralatecPackagemanagerBridge.packageManagerGetInstalledApplications(this.owner.context.getPackageManager(), 0);
            int next = oddCounter + 109;
            evenCounter = next % 128;
        } catch (Exception e) {
            // On failure, applications keeps its empty starting list, so the listener still gets
            // called, with nothing in it.
            LogUtils.LogError(decodeString(null,
                    127, null,
                            "").intern(), new StringBuilder(decodeString(null,
                            127, null,
                                    "").intern()).append(e.getLocalizedMessage()).toString());
        }

        // applications is reassigned in the try block, so it cannot be captured by the inner
        // class; this final copy can.
        final List<ApplicationInfo> flyItems = applications;
        MainHandler.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                PackageListRunnable.this.listener.onApplicationsLoaded(flyItems);
            }
        });
    }

    // Rebuilds an obfuscated string from bytes, chars or codes via the character table.
    private static String decodeString(final String chars, int offset, int[] codes, final String bytes) {
        // Returning here skips every branch below, so none of the nullable inputs is dereferenced.
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        byte[] byteArray = null;
        if (bytes != null) {
            int next = evenCounter + 41;
            oddCounter = next % 128;
            byteArray = bytes.getBytes(StandardCharsets.ISO_8859_1);
        }

        char[] charArray = chars != null ? chars.toCharArray() : null;
        char[] table = PackageListRunnable.encodedChars;
        int key = keyOffset;
        // Bytes are read from last to first, and each signed byte (-128 to 127) plus offset
        // indexes the table.
        if (decodeFromBytes) {
            int length = byteArray.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                int next = evenCounter + 29;
                oddCounter = next % 128;
                result[i] = (char) (table[byteArray[length - 1 - i] + offset] - key);
            }
            return new String(result);
        }

        // Same reverse walk over the characters, but offset is subtracted instead of added.
        if (decodeFromChars) {
            int length = charArray.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[charArray[length - 1 - i] - offset] - key);
            }
            return new String(result);
        }

        // Fallback when neither flag is set: reads the int codes in reverse with offset
        // subtracted.
        int length = codes.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            int next = evenCounter + 5;
            oddCounter = next % 128;
            result[i] = (char) (table[codes[length - 1 - i] - offset] - key);
        }
        return new String(result);
    }

    static void initStatics() {
        encodedChars = new char[]{};
        decodeFromChars = true;
        decodeFromBytes = true;
    }
}
