/*
 * Reads and deletes a guest refresh token kept as a text file at a fixed path. existGuestInfo is
 * built on the read. A missing file, a read error and a blank file all come back as no guest.
 */
package com.fenvozo.stovesdkcore.data;

import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveDefine;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The guest refresh token kept in a file on shared storage, so it outlives the app's own data.
 * The SDK only reads and removes it.
 */
public class StoveFile {
    private static final String TAG = StoveFile.class.getSimpleName();
    /**
     * The leading dot makes the directory hidden on Unix-style file systems.
     */
    private static final String SAVE_DIR = StoveDefine.SDCARD_PATH + File.separator + ".StovePlatform";
    private static final String GUEST_FILE_PATH = SAVE_DIR + File.separator + "StoveGuestInfo.txt";

    /** The stored guest refresh token, or null when there is none. */
    public static String getGuestRefreshToken() {
        File file = new File(GUEST_FILE_PATH);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop keeps reading because a single
            // read may return fewer bytes than requested, and a -1 ends it early.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // Only the bytes actually read are decoded, and trim removes surrounding whitespace
            // such as a trailing newline; a whitespace-only file becomes an empty string.
            return new String(data, 0, read, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            StoveLogger.e(TAG, "getGuestRefreshToken : " + e.getLocalizedMessage());
            return null;
        }
    }

    public static void removeGuestRefreshToken() {
        File file = new File(GUEST_FILE_PATH);
        // A delete that fails is only logged, and the method returns normally either way.
        if (file.exists() && !file.delete()) {
            StoveLogger.e(TAG, "removeGuestRefreshToken : not deleted");
        }
    }

    public static boolean existGuestInfo() {
        return !TextUtils.isEmpty(getGuestRefreshToken());
    }
}
