/*
 * Helpers shared by the settings and web-screen tests: they set up a logged-in app, call the SDK
 * the way the game does, and find the shown views. Most helpers call driver.settle after acting,
 * so that screens opened or closed by posted work are in place before the next assertion. WebView
 * helpers read the state Robolectric's shadow records, such as the last loaded URL, the last
 * evaluated script and the registered JavaScript interface. Server checks read the request list of
 * StoveServer.
 */
package com.fenvozo.stovesdk.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdkcore.data.Stove;
import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowDialog;

import standin.StoveServer;

/** What the settings and web-screen tests share. */
final class Screens {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private Screens() {
    }

    /** A started app with the SDK initialized and a fresh account logged in with a character. */
    static AppDriver loggedIn() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start();
        // API 0 runs only when Stove reports it is not yet initialized, so a repeated setup does
        // not initialize twice.
        if (!Stove.isInitialize()) {
            driver.invoke(0, null);
        }
        driver.loginWithCharacter();
        // what setting the character started (the promotion fetched and cached) comes to an end
        driver.settle();
        // Clearing the game's message list drops the setup's own results, so later checks see only
        // the messages the test triggers.
        UnityPlayer.messages.clear();
        return driver;
    }

    /** The game's call without waiting for a result; the screens it opens come up. */
    static void call(AppDriver driver, int apiId, String json) throws Exception {
        // invoke returns without waiting for a result; settle runs the pending work so that any
        // screen it opens is up before the caller asserts.
        StoveSDKPluginActivity.invoke(apiId, json);
        driver.settle();
    }

    /** The shown WebView of the top activity. */
    static WebView webView(AppDriver driver) {
        // Returns the first shown WebView in a depth-first search from the decor view, or null if
        // none is shown.
        return find(driver.top().getWindow().getDecorView(), WebView.class);
    }

    static String loadedUrl(AppDriver driver) {
        // This is the URL last passed to loadUrl, not the address the page navigated to
        // afterwards.
        return shadowOf(webView(driver)).getLastLoadedUrl();
    }

    /** Calls the page's StoveJSBridge.invoke(method, param) as the page's script would. */
    static void js(AppDriver driver, String method, String param) throws Exception {
        // The bridge object is taken from the interface the app registered under the name
        // "StoveJSBridge" and is called on the test thread; settle lets the work it posts finish.
        StoveJSBridge.JSObject bridge = (StoveJSBridge.JSObject) shadowOf(webView(driver)).getJavascriptInterface("StoveJSBridge");
        bridge.invoke(method, param);
        driver.settle();
    }

    /** The script the app ran last in the page (a bridge callback), or null. */
    static String lastScript(AppDriver driver) {
        return shadowOf(webView(driver)).getLastEvaluatedJavascript();
    }

    /** A parameter of a request's query, or null. */
    static String query(String query, String name) {
        // No URL decoding, and the first matching pair wins; matching on name plus '=' keeps
        // "ab=2" from matching "a", so in "a=1&ab=2", query(q, "a") gives "1".
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Clicks the settings row (a clickable layout) that shows this text. */
    static void tapRow(AppDriver driver, String text) throws Exception {
        View view = driver.find(text);
        if (view == null) {
            throw new IllegalArgumentException("no shown row " + text);
        }
        // Climbs from the matched text to its nearest clickable ancestor, which is the row itself.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        driver.settle();
    }

    /** The alert dialog shown last, or null. */
    static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts; a dismissed dialog or a dialog of another type yields
        // null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static void alertTap(AppDriver driver, int which) throws Exception {
        // A dialog must be showing, since the button is taken from alert() without a null check.
        alert().getButton(which).performClick();
        driver.settle();
    }

    /** The last request the stand-in server received on a path starting so, or null. */
    static StoveServer.Request lastStartingWith(String prefix) {
        // Scans backward so that the newest matching request is returned.
        for (int i = StoveServer.requests.size() - 1; i >= 0; i--) {
            if (StoveServer.requests.get(i).path.startsWith(prefix)) {
                return StoveServer.requests.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // The search is preorder: a shown view of the type is returned before its children are
        // searched.
        if (type.isInstance(view) && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
