/*
 * Adapts web-view lifecycle and item callbacks from the base listener into calls on an
 * AdHandlersListener. Each callback casts or takes its view and activity, gets an action string
 * from decodeString and hands it to dispatchToBridge. dispatchToBridge puts another decoded string
 * in front of that action and passes the payload to owner.showAdUnit as a four-element list. Two
 * static counters, stepIndex and tempIndex, advance in every callback, and the parity of their
 * sums picks the offset given to decodeString, so the string chosen depends on earlier calls
 * across all instances. decodeString reads the character table and mode flags that
 * initStaticFields sets from the static initializer.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Arrays;

import org.json.JSONObject;

final class WebViewActionHandler extends WebViewBridgeListener {

    // Counters whose parity picks the branches and string offsets below.
    private static int stepIndex = 1;
    /**
     * Starts at 0; like stepIndex it is only ever assigned a sum modulo 128, so both stay in
     * 0..127, and both are static, shared by every handler instance.
     */
    private static int tempIndex;
    /**
     * When true, decodeString builds its result from the bytes of keyNum, read from the last byte
     * to the first; initStaticFields sets it to true.
     */
    private static boolean reverseMode;
    /**
     * Read only when reverseMode is false: false selects the indices path, true the text path.
     */
    private static boolean indexMode;
    /**
     * Subtracted from each table entry in the reverse and indices paths, but added in one branch
     * of the text path.
     */
    private static int key = 277;
    /**
     * Character table that decodeString indexes; initStaticFields leaves it empty, which makes
     * decodeString return an empty string.
     */
    private static char[] alphabet;

    static {
        Logger.d("");
        // The table and mode flags are assigned only when this check passes, and the measurement
        // calls bracket that assignment.
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStaticFields();
            instance.stopMeasure("");
        }
    }

    /**
     * Receives every dispatch; set once in the constructor.
     */
    private AdHandlersListener owner;
    /**
     * Passed unchanged as the second argument of every showAdUnit call.
     */
    private boolean flag;

    WebViewActionHandler(AdHandlersListener traceback, boolean fromTraceback) {
        this.owner = traceback;
        this.flag = fromTraceback;
    }

    @Override
    public final void onItemAdded(JSONObject ofContent, Object withWebView, Object fromActivity) {
        // Example: on a first call with stepIndex at 1, tempIndex becomes (1 + 37) % 128 = 38.
        tempIndex = (stepIndex + 37) % 128;
        // These casts throw ClassCastException if the untyped arguments are not a WebView and an
        // Activity; null passes through the cast.
        final WebView webView = (WebView) withWebView;
        final Activity activity = (Activity) fromActivity;
        dispatchToBridge(decodeString(null, 127, null, "").intern(), ofContent, webView, null, activity);
        tempIndex = (stepIndex + 107) % 128;
    }

    @Override
    public final void onItemAddedWithExtra(JSONObject ofContent, Object withWebView, Object andExtra, Object fromActivity) {
        stepIndex = (tempIndex + 67) % 128;
        final WebView webView = (WebView) withWebView;
        final Activity activity = (Activity) fromActivity;
        // WithExtra variants pass andExtra as the third list element, where the plain variants
        // pass null.
        dispatchToBridge(decodeString(null, 127, null, "").intern(), ofContent, webView, andExtra, activity);
        tempIndex = (stepIndex + 17) % 128;
    }

    @Override
    public final void onItemUpdated(JSONObject ofContent, Object withWebView, Object fromActivity) {
        int step = tempIndex + 109;
        stepIndex = step % 128;

        final WebView webView = (WebView) withWebView;
        final Activity activity = (Activity) fromActivity;

        // The parity of the unreduced sum picks the offset: with tempIndex 0, step is 109, which
        // is odd, so 127 is used; with tempIndex 1, step is 110, which is even, so 122 is used.
        String disp = decodeString(null, step % 2 != 0 ? 127 : 122, null, "").intern();
        dispatchToBridge(disp, ofContent, webView, null, activity);
    }

    @Override
    public final void onItemRemoved(JSONObject ofContent, Object withWebView, Object fromActivity) {
        stepIndex = (tempIndex + 65) % 128;
        final WebView webView = (WebView) withWebView;
        final Activity activity = (Activity) fromActivity;
        dispatchToBridge(decodeString(null, 127, null, "").intern(), ofContent, webView, null, activity);
        int next = stepIndex + 83;
        tempIndex = next % 128;
        if (next % 2 != 0) {
            int i = 29 / 0;
        }
    }

    @Override
    public final void onItemRemovedWithExtra(JSONObject ofContent, Object withWebView, Object andExtra, Object fromActivity) {
        tempIndex = (stepIndex + 27) % 128;
        final WebView webView = (WebView) withWebView;
        final Activity activity = (Activity) fromActivity;
        dispatchToBridge(decodeString(null, 127, null, "").intern(), ofContent, webView, andExtra, activity);
        tempIndex = (stepIndex + 75) % 128;
    }

    @Override
    public final void onItemFetched(JSONObject ofContent, Object withWebView, Object fromActivity) {
        int step = stepIndex + 3;
        tempIndex = step % 128;

        final WebView webView = (WebView) withWebView;
        final Activity activity = (Activity) fromActivity;

        // Same scheme with the parity reversed: an odd step gives 68 and an even step gives 127.
        String disp = decodeString(null, step % 2 != 0 ? 68 : 127, null, "").intern();
        dispatchToBridge(disp, ofContent, webView, null, activity);
    }

    @Override
    public final void onItemChecked(JSONObject ofContent, Object withWebView, Object fromActivity) {
        int step = stepIndex + 39;
        tempIndex = step % 128;

        final WebView webView = (WebView) withWebView;
        final Activity activity = (Activity) fromActivity;

        String disp = decodeString(null, step % 2 != 0 ? 36 : 127, null, "").intern();
        dispatchToBridge(disp, ofContent, webView, null, activity);

        tempIndex = (stepIndex + 5) % 128;
    }

    @Override
    public final void onItemCheckedWithExtra(JSONObject ofContent, Object withWebView, Object andExtra, Object fromActivity) {
        stepIndex = (tempIndex + 109) % 128;
        final WebView webView = (WebView) withWebView;
        final Activity activity = (Activity) fromActivity;
        dispatchToBridge(decodeString(null, 127, null, "").intern(), ofContent, webView, andExtra, activity);
        int next = tempIndex + 29;
        stepIndex = next % 128;
        if (next % 2 == 0) {
            int i = 24 / 0;
        }
    }

    @Override
    public final void onWebViewStopped(JSONObject bundle, WebView webView, Activity activity) {
        int step = tempIndex + 123;
        stepIndex = step % 128;
        // The lifecycle callbacks receive a typed WebView and Activity, so they need no cast
        // before dispatching.
        String disp = decodeString(null, step % 2 != 0 ? 127 : 113, null, "").intern();

        dispatchToBridge(disp, bundle, webView, null, activity);

        int next = stepIndex + 119;
        tempIndex = next % 128;
        if (next % 2 != 0) {
            Object[] objArray = null;
            int i = objArray.length;
        }
    }

    @Override
    public final void onWebViewDestroyed(JSONObject bundle, WebView webView, Activity activity) {
        int step = stepIndex + 107;
        tempIndex = step % 128;
        String disp = decodeString(null, step % 2 != 0 ? 96 : 127, null, "").intern();

        dispatchToBridge(disp, bundle, webView, null, activity);
    }

    @Override
    public final void onWebViewReadyWithExtra(JSONObject bundle, WebView webView, Object extra, Activity activity) {
        String disp;

        int step = tempIndex + 115;
        stepIndex = step % 128;
        disp = decodeString(null, step % 2 == 0 ? 66 : 127, null, "").intern();

        dispatchToBridge(disp, bundle, webView, extra, activity);

        tempIndex = (stepIndex + 53) % 128;
    }

    @Override
    public final void onWebViewResumedWithExtra(JSONObject bundle, WebView webView, Object extra, Activity activity) {
        String disp;

        int step = stepIndex + 67;
        tempIndex = step % 128;
        disp = decodeString(null, step % 2 != 0 ? 62 : 127, null, "").intern();

        dispatchToBridge(disp, bundle, webView, extra, activity);
    }

    @Override
    public final void onWebViewReady(JSONObject bundle, WebView webView, Activity activity) {
        String disp;

        int step = stepIndex + 99;
        tempIndex = step % 128;
        disp = decodeString(null, step % 2 != 0 ? 110 : 127, null, "").intern();

        dispatchToBridge(disp, bundle, webView, null, activity);

        tempIndex = (stepIndex + 71) % 128;
    }

    @Override
    public final void onWebViewResumed(JSONObject bundle, WebView webView, Activity activity) {
        tempIndex = (stepIndex + 59) % 128;
        dispatchToBridge(decodeString(null, 127, null, "").intern(), bundle, webView, null, activity);
        stepIndex = (tempIndex + 97) % 128;
    }

    @Override
    public final void onWebViewDestroyedWithExtra(JSONObject bundle, WebView webView, Object extra, Activity activity) {
        tempIndex = (stepIndex + 117) % 128;
        dispatchToBridge(decodeString(null, 127, null, "").intern(), bundle, webView, extra, activity);

        int next = stepIndex + 81;
        tempIndex = next % 128;
        if (next % 2 != 0) {
            Object[] objArray = null;
            int i = objArray.length;
        }
    }

    @Override
    public final void onWebViewPaused(JSONObject bundle, WebView webView, Activity activity) {
        int step = stepIndex + 61;
        tempIndex = step % 128;
        String disp = decodeString(null, step % 2 != 0 ? 3 : 127, null, "").intern();

        dispatchToBridge(disp, bundle, webView, null, activity);

        tempIndex = (stepIndex + 15) % 128;
    }

    private void dispatchToBridge(String action, JSONObject content, WebView webView, Object extra, Activity activity) {
        final Object[] params = {content, webView, extra, activity};
        // The action becomes the suffix of a second decoded string. The list keeps the order
        // content, webView, extra, activity, with extra possibly null, and the third argument is
        // false on every call.
        owner.showAdUnit(decodeString(null, 127, null, "").intern() + action, flag, false, Arrays.asList(params));

        // This runs after showAdUnit returns, so each dispatch advances stepIndex before the
        // calling callback makes its own trailing counter update.
        int next = tempIndex + 81;
        stepIndex = next % 128;
        if (next % 2 != 0) return;
        int i = 90 / 0;
    }

    /**
     * Decodes an obfuscated string through the character table.
     *
     * @param indices use list of indices instead of text
     * @param offset  index offset
     */
    private static String decodeString(String text, int offset, int[] indices, String keyNum) {
        if (alphabet.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            char[] chars = null;

            byte[] keynoBytes =
                    keyNum != null ? keyNum.getBytes("") : null;

            // Text is converted here but read only by the text path.
            if (text != null) {
                tempIndex = (stepIndex + 75) % 128;
                chars = text.toCharArray();
            }

            char[] alphabet = WebViewActionHandler.alphabet;
            int precalcKey = WebViewActionHandler.key;

            // Example of this path: for key bytes b0, b1, b2 the result is table[b2+offset]-key,
            // table[b1+offset]-key, table[b0+offset]-key, so the output is in reverse byte order.
            if (WebViewActionHandler.reverseMode) {
                stepIndex = (tempIndex + 23) % 128;
                final int keynoLength = keynoBytes.length;
                char[] result = new char[keynoLength];

                for (int i = 0; i < keynoLength; i++) {
                    result[i] = (char) (alphabet[keynoBytes[keynoLength - 1 - i] + offset] - precalcKey);
                }

                return new String(result);
            }

            // Indices are also read from last to first, but here offset is subtracted from each
            // index instead of added.
            if (!WebViewActionHandler.indexMode) {
                final int keynoLength = indices.length;
                char[] result = new char[keynoLength];

                for (int i = 0; i < keynoLength; i++) {
                    result[i] = (char) (alphabet[indices[keynoLength - 1 - i] - offset] - precalcKey);
                }

                return new String(result);
            }

            // Text path: characters are read from the end of the text, and each pass of the loop
            // advances stepIndex from tempIndex, whose parity picks the branch.
            final int length = chars.length;
            char[] result = new char[length];
            int i = 0;
            while (i < length) {
                int step = tempIndex + 13;
                stepIndex = step % 128;
                if (step % 2 == 0) {
                    result[i] = (char) (alphabet[chars[(length >>> 1) / i] - offset] + precalcKey);
                    i += 119;
                    continue;
                }
                result[i] = (char) (alphabet[chars[length - 1 - i] - offset] - precalcKey);
                i++;
            }

            String decoded = new String(result);
            int next = tempIndex + 55;
            stepIndex = next % 128;
            if (next % 2 == 0) {
                int crash = 73 / 0;
            }

            return decoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initStaticFields() {
        // With an empty table and both flags set, every later call to decodeString takes the early
        // empty-string return.
        alphabet = new char[]{};
        indexMode = true;
        reverseMode = true;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is to an erased type parameter, so it is not checked at run time and the
        // throwable is thrown as it is. The RuntimeException return type is never produced and
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
