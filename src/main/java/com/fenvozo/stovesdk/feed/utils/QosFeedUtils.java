/*
 * Static helpers for the feed and community screens. They choose the page and mode for a screen
 * number, read session values from the core SDK, check strings and lists, find web addresses in
 * text, and prepare image files for upload. Two pieces of static state are kept: the community
 * page, and the last compressed image copy. compressImageFile replaces that copy and
 * deleteTempImageFile removes it, so at most one tracked copy exists at a time.
 */
package com.fenvozo.stovesdk.feed.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Patterns;

import com.fenvozo.stovesdk.feed.network.App;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Helpers shared by the feed and community screens.
 */
public class QosFeedUtils {
    private static final String TAG = "QosFeedUtils";

    /** The page the community screen opens ("commnunity_url"). */
    private static String sCommunityUrl;
    /** The last image copy compressImageFile wrote. */
    private static File sTempImageFile;

    public static void setCommunityUrl(String url) {
        sCommunityUrl = url;
    }

    /**
     * The page set with setCommunityUrl; for the guest book (206) it is a format taking the member
     * number and the nickname number. Without one, the other screens open the feed's web page.
     */
    public static String getCommunityUrl(int uiNum) {
        // Example: with no page set, screen 200 gets App.QOS_WEB_URL, but 206 gets back the unset
        // null or empty value as it is.
        if (isEmptyOrNullString(sCommunityUrl) && uiNum != 206) {
            return App.QOS_WEB_URL;
        }
        return sCommunityUrl;
    }

    /**
     * True for the screens that show the community web page (200, 201, 203 and 206); false for
     * the media upload screens (202, 204).
     */
    public static boolean isCommunityMode(int uiNum) {
        return uiNum == 200 || uiNum == 201 || uiNum == 203 || uiNum == 206;
    }

    /** The game number the community knows this game by: the game id of the online setting. */
    public static String getGameNo() {
        return OnlineSetting.getInstance().getGameId();
    }

    /** The mobile (Stove) access token. */
    public static String getStoveAccessToken(Context context) {
        return Stove.getAccessToken(context);
    }

    public static boolean isEmptyOrNullString(String value) {
        // TextUtils.isEmpty treats null and zero length alike; a string of spaces counts as not
        // empty.
        return TextUtils.isEmpty(value);
    }

    public static boolean isNotEmptyOrNullString(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isNotEmptyOrNullList(List<String> list) {
        // Both a null list and an empty list give false.
        return list != null && !list.isEmpty();
    }

    /**
     * The web addresses found in the text, in order; empty when there are none.
     */
    public static ArrayList<String> isMatchedUrl(String text) {
        ArrayList<String> urls = new ArrayList<>();
        if (text == null) {
            return urls;
        }
        // Each find continues after the previous match, so addresses come out in text order and
        // repeats are kept.
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    /** The file at path, or null when there is none. */
    public static File getFile(String path) {
        if (isEmptyOrNullString(path)) {
            return null;
        }
        File file = new File(path);
        // Directories and missing paths give null, not a File.
        return file.isFile() ? file : null;
    }

    /** True when the file is larger than maxBytes. */
    public static boolean isExceedFile(long maxBytes, File file) {
        // Example: maxBytes 1048576 and a file of 1048577 bytes gives true, and exactly equal
        // gives false. A missing file has length 0, so it never exceeds.
        return file.length() > maxBytes;
    }

    /**
     * A JPEG copy of the image at path, at the given quality (0-100), in the app's cache
     * directory. It stays there until deleteTempImageFile. When the image cannot be read or
     * written, the original file is returned.
     */
    public static File compressImageFile(Context context, String path, int quality) {
        File original = new File(path);
        // A path that does not decode as an image, or does not exist, gives a null bitmap. The
        // original File is then returned, even if it does not exist.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return original;
        }

        // The timestamp in the name keeps the new copy from overwriting the previous one, which is
        // deleted only further down.
        File copy = new File(context.getCacheDir(), "qos_feed_upload_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(copy);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            StoveLogger.e(TAG, "compressImageFile : " + e.getMessage());
            // The partly written copy is removed. sTempImageFile is not touched on failure, so the
            // previously tracked copy stays.
            copy.delete();
            return original;
        } finally {
            // The bitmap is recycled on every path that decoded it, so it is never reused after
            // this call.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }

        // The previous copy is deleted only after the new one is written, and the new copy then
        // becomes the tracked one.
        deleteTempImageFile();
        sTempImageFile = copy;
        return copy;
    }

    /** Deletes the copy compressImageFile wrote last, if any. */
    public static void deleteTempImageFile() {
        if (sTempImageFile != null) {
            sTempImageFile.delete();
            // Clearing the field makes a second call do nothing.
            sTempImageFile = null;
        }
    }
}
