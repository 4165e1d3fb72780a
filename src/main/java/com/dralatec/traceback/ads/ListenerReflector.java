/*
 * Reads and replaces private fields of Android framework objects through reflection: per-view
 * click and touch listeners, a global list of views, a scroll-listener field of AbsListView, the
 * player inside a VideoView, MediaPlayer callback listeners and a WebView's provider object. Each
 * lookup goes through getDeclaredFieldSafely, and several resulting Field objects are cached in
 * static fields, guarded by a lock on Timestamps.class, so reflection runs once per process. The
 * wrap methods swap a player's listener for a wrapper that keeps the previous one. Every class,
 * method and field name comes from decode, which reads the table that the static initializer
 * fills.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.VideoView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListenerReflector {
	private static Field viewListField = null;
    private static Field clickListenerField = null;

    private static Field touchListenerField = null;
    private static Field scrollListenerField = null;
    private static Field listenerInfoField = null;
    /**
     * Result of the static method invoked in getChildViews, kept together with listenerInfoClass
     * so the class lookup and the call happen once.
     */
    private static Object listenerInfo = null;
    private static Class listenerInfoClass = null;

    /* Packed table from which all strings of this class are decoded. */
    private static char[] encodedChars;
    private static long decodeKey;

    static {
        // The string table is filled only when the DexBridge check passes, and decode reads
        // encodedChars, so decode depends on this block having run initStringTable.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jn;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jn;-><clinit>()V");
            initStringTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/jn;-><clinit>()V");
        }
    }

    /**
     * Returns an empty list below API 14 and on any Throwable, which is logged, so callers never
     * receive null.
     */
    public static List<View> getChildViews() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                return new ArrayList<View>();

            // API levels below 17 and from 17 upward use different class and method names; both
            // branches cache their results in the same two fields.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (listenerInfoClass == null || listenerInfo == null) {
                    listenerInfoClass = Class.forName(decode(30, '\u7086', 0).intern());
                    // getMethod with no parameter types plus invoke(null) means the target is a
                    // static, no-argument method.
                    listenerInfo = listenerInfoClass.getMethod(decode(10, '\0', 30).intern()).invoke(null);
                }
            } else {
                if (listenerInfoClass == null || listenerInfo == null) {
                    listenerInfoClass = Class.forName(decode(32, '\u3797', 40).intern());
                    listenerInfo = listenerInfoClass.getMethod(decode(11, '\u163c', 72).intern()).invoke(null);
                }
            }

            return getViewList(listenerInfoClass, listenerInfo);
        } catch (Throwable t) {
            LogUtils.LogDebug(decode(19, '\ue319', 83).intern(), decode(35, '\u455c', 102).intern() + t.getLocalizedMessage());
        }

        return new ArrayList<View>();
    }

    /**
     * From API 15 upward (the check is strictly greater than 14) the listener is read from the
     * view's listener-info object, otherwise straight from the View; any failure yields null.
     */
    public static View.OnClickListener getClickListener(View view) {
        Object listenerObj = view;
        Class listenerClass = View.class;

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                listenerObj = getListenerInfo(view);

                if(listenerObj == null) {
                    return null;
                }

                listenerClass = listenerObj.getClass();
            }

            synchronized (Timestamps.class) {
                if (clickListenerField == null) {
                    // The field is cached against the class seen on the first call. If lookup
                    // fails it stays null, the get below throws, the catch swallows it and the
                    // method returns null, and the lookup is retried on the next call.
                    clickListenerField = getDeclaredFieldSafely(listenerClass, decode(16, '\u4f4e', 137).intern());
                }
            }

            return (View.OnClickListener)clickListenerField.get(listenerObj);

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same path as getClickListener, with its own cached field.
     */
    public static View.OnTouchListener getTouchListener(View view) {
        Object listenerObj = view;
        Class listenerClass = View.class;

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                listenerObj = getListenerInfo(view);

                if(listenerObj == null) {
                    return null;
                }

                listenerClass = listenerObj.getClass();
            }

            synchronized (Timestamps.class) {
                if (touchListenerField == null) {
                    touchListenerField = getDeclaredFieldSafely(listenerClass, decode(16, '\0', 153).intern());
                }
            }

            return (View.OnTouchListener) touchListenerField.get(listenerObj);

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Returns the Field itself rather than a value, so the caller chooses which AbsListView to
     * read or write.
     */
    public static Field getScrollListenerField() {
        try {

            synchronized (Timestamps.class) {
                if (scrollListenerField == null) {
                    scrollListenerField = getDeclaredFieldSafely(AbsListView.class, decode(17, '\uf92a', 169).intern());
                }
            }

            return scrollListenerField;

        } catch (Exception e) {
        }

        return null;
    }

    public static MediaPlayer getMediaPlayer(VideoView videoView) {
        try {

            // Not cached: the lookup repeats on every call.
            Field mediaPlayerField = getDeclaredFieldSafely(VideoView.class, decode(12, '\0', 186).intern());

            if(mediaPlayerField == null) {
                return null;
            }

            return (MediaPlayer)mediaPlayerField.get(videoView);

        } catch (Exception e) {
            TraceLogger.logError(decode(19, '\ue319', 83).intern(), decode(23, '\uca79', 198).intern(), e, false);

            return null;
        }
    }

    /**
     * Wrapping happens at most once per player, so the original listener sits inside exactly one
     * wrapper.
     */
    public static void wrapOnInfoListener(MediaPlayer mediaPlayer, InfoListenerWrapper.InfoHandler infoHandler) {
        /* public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); } */
        try {
            Field onInfoListenerField = getDeclaredFieldSafely(MediaPlayer.class, decode(15, '\u5519', 221).intern());
            MediaPlayer.OnInfoListener onInfoListener = (MediaPlayer.OnInfoListener) onInfoListenerField.get(mediaPlayer);

            // Check that our listener wasn't already set.
            if (onInfoListener instanceof InfoListenerWrapper) {
                return;
            }

            // The previous listener, which may be null, is handed to the wrapper together with the
            // handler.
            onInfoListenerField.set(mediaPlayer, new InfoListenerWrapper(onInfoListener, infoHandler));
        } catch (Exception e) {
            TraceLogger.logError(decode(19, '\ue319', 83).intern(), decode(35, '\0', 236).intern(), e, false);
        }
    }

    /**
     * Same once-only wrapping as wrapOnInfoListener, applied to the completion listener.
     */
    public static void wrapOnCompletionListener(
        MediaPlayer mediaPlayer, MediaCompletionListener.CompletionCallback completionCallback) {
        try {
            Field onCompleteField = getDeclaredFieldSafely(
                MediaPlayer.class, decode(21, '\0', 271).intern());
            MediaPlayer.OnCompletionListener onCompletionListener =
                (MediaPlayer.OnCompletionListener) onCompleteField.get(mediaPlayer);

            // Check that our listener wasn't already set.
            if (onCompletionListener instanceof MediaCompletionListener) {
                return;
            }

            onCompleteField.set(mediaPlayer, new MediaCompletionListener(onCompletionListener,
                        completionCallback));
        } catch (Exception e) {
            TraceLogger.logError(decode(19, '\ue319', 83).intern(), decode(41, '\0', 292).intern(), e, false);
        }
    }

    /**
     * Same once-only wrapping, applied to the prepared listener.
     */
    public static void wrapOnPreparedListener(MediaPlayer mediaPlayer, PreparedListenerWrapper.PreparedHandler preparedHandler) {
        try {
            Field onPreparedListenerField = getDeclaredFieldSafely(MediaPlayer.class, decode(19, '\0', 333).intern());
            MediaPlayer.OnPreparedListener onPreparedListener = (MediaPlayer.OnPreparedListener) onPreparedListenerField.get(mediaPlayer);

            // Check that our listener wasn't already set.
            if (onPreparedListener instanceof PreparedListenerWrapper) {
                return;
            }

            onPreparedListenerField.set(mediaPlayer, new PreparedListenerWrapper(onPreparedListener, preparedHandler));
        } catch (Exception e) {
            TraceLogger.logError(decode(19, '\ue319', 83).intern(), decode(39, '\0', 352).intern(), e, false);
        }
    }

    /**
     * Same once-only wrapping, applied to the seek-complete listener.
     */
    public static void wrapOnSeekCompleteListener(
        MediaPlayer mediaPlayer, MediaSeekListener.SeekHandler seekHandler) {
        try {
            Field onSeekCompleteListenerField = getDeclaredFieldSafely(
                    MediaPlayer.class, decode(23, '\0', 391).intern());
            MediaPlayer.OnSeekCompleteListener onSeekCompleteListener =
                (MediaPlayer.OnSeekCompleteListener) onSeekCompleteListenerField.get(mediaPlayer);

            // Check that our listener wasn't already set.
            if (onSeekCompleteListener instanceof MediaSeekListener) {
                return;
            }

            onSeekCompleteListenerField.set(mediaPlayer, new MediaSeekListener(onSeekCompleteListener,
                        seekHandler));
        } catch (Exception e) {
            TraceLogger.logError(decode(19, '\ue319', 83).intern(), decode(38, '\0', 414).intern(), e, false);
        }
    }

    /**
     * Returns null when the field is missing or cannot be read; the error is logged.
     */
    public static Object getWebViewProvider(WebView webView) {
        Object webViewProvider = null;

        try {
            Field mProviderField = getDeclaredFieldSafely(WebView.class, decode(9, '\0', 452).intern());
            webViewProvider = mProviderField.get(webView);

        } catch (Exception e) {
            TraceLogger.logError(decode(19, '\ue319', 83).intern(), decode(27, '\0', 461).intern(), e, false);
        }

        return webViewProvider;
    }



    /**
     * The field's value may be a List or a View array depending on the platform; arrays are
     * wrapped with Arrays.asList, and any other value, null included, gives an empty list.
     */
    private static List<View> getViewList(Class listenerInfoClass, Object listenerInfo) throws Exception {
        if (viewListField == null) {
            // Unlike the other lookups, this one calls getDeclaredField directly, so a missing
            // field throws to getChildViews, which logs it.
            viewListField = listenerInfoClass.getDeclaredField(decode(6, '\u503b', 488).intern());
            viewListField.setAccessible(true);
        }

        Object viewListRaw = viewListField.get(listenerInfo);

        if (!(viewListRaw instanceof List)) {
            if (viewListRaw instanceof View[]) {
                return Arrays.asList((View[]) viewListField.get(listenerInfo));
            } else {
                return new ArrayList<View>();
            }
        } else {
            return (List<View>) viewListField.get(listenerInfo);
        }
    }

    /**
     * Returns the per-view listener-info object, or null on failure, which the listener getters
     * treat as "no listener".
     */
    private static Object getListenerInfo(View view) {
        try {

            synchronized (Timestamps.class) {
                if (listenerInfoField == null) {
                    listenerInfoField = getDeclaredFieldSafely(View.class, decode(13, '\u1f71', 494).intern());
                }
            }

            return listenerInfoField.get(view);

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * setAccessible(true) lets private fields be read and written. Any exception is logged and
     * turned into null, so callers must check for null or rely on their own catch.
     */
    private static Field getDeclaredFieldSafely(Class clazz, String lfFieldName) {
        Field field = null;

        try {
            field = clazz.getDeclaredField(lfFieldName);
            field.setAccessible(true);
        } catch (Exception e) {
            TraceLogger.logError(decode(19, '\ue319', 83).intern(), decode(25, '\0', 507).intern(), e, false);
            return null;
        }

        return field;
    }

    /* Decodes one entry of the packed string table. */
    private static String decode(int length, char key, int offset) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (encodedChars[offset + index] ^ index * decodeKey ^ key);
        }
        return new String(chars);
    }

    static void initStringTable() {
        try {
            // The array size fixes how many chars are copied; a ByteBuffer reads each pair of
            // bytes as one big-endian char.
            char[] chars = new char[0]; // the table was blanked: it holds nothing
            // ISO-8859-1 maps each char below 256 to one byte, so the byte pairs rebuild the
            // 16-bit table chars.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 0);
            encodedChars = chars;
            decodeKey = 6579774344901577727L;
        } catch (Throwable thrown) {
            // getBytes declares a checked UnsupportedEncodingException; sneakyThrow passes it out
            // of the static initializer without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Because of erasure the cast to T does nothing at runtime, so any Throwable leaves unchanged.
     * The RuntimeException return type lets callers write throw so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
