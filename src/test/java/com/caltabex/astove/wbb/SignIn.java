/*
 * Holds the helpers the sign-in tests share: a started app with the SDK initialized and nobody
 * logged in, accounts joined with unique emails, and an account's login stored the way a finished
 * login leaves it. Other helpers work the alert dialogs and the started-for-result screens the SDK
 * opens. Every helper that acts on the UI calls AppDriver.settle afterwards, so a test's next
 * check sees the screens that action brought up.
 */
package com.caltabex.astove.wbb;

import android.app.Application;

import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;

import standin.Accounts;

/** What the sign-in tests share: a started, initialized app with nobody logged in. */
public final class SignIn {
    /**
     * A running count added to each email next to nanoTime, so two emails made in the same
     * nanosecond still differ.
     */
    private static int joined;

    private SignIn() {
    }

    /** Starts the app, initializes the SDK if needed, and logs out (locally) whoever is logged in. */
    public static AppDriver loggedOut() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start();
        // Api 0 is called only when the SDK reports it is not initialized, so a test that cleared
        // the flag gets init run again.
        if (!Stove.isInitialize()) {
            driver.invoke(0, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        Stove.logout(app);
        // Resetting the login type, the update cancel flag and the Unity message list clears what
        // earlier tests left behind.
        StoveShare.setLoginType(app, -1);
        Stove.setUpdateCancel(false);
        UnityPlayer.messages.clear();
        return driver;
    }

    /** A unique email for an account to join. */
    static String newEmail() {
        return "signin" + System.nanoTime() + "." + (++joined) + "@example.com";
    }

    /** An email account joined on the stand-in server. */
    static Accounts.Account joined(String password) {
        // Joins with account type 1, the type the email login screen is opened with.
        return Accounts.join(newEmail(), password, 1);
    }

    /** Keeps an account's login as the SDK does after a login: its refresh token and type stored. */
    static void stored(Accounts.Account account) {
        Application app = RuntimeEnvironment.getApplication();
        // The refresh token comes from Accounts for this account, so a later api 29 can log it in
        // without a password.
        StoveShare.setLoginRefreshToken(app, Accounts.issueRefreshToken(account));
        StoveShare.setLoginType(app, account.accountType);
    }

    /** The alert dialog shown last, or null. */
    static android.app.AlertDialog alert() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts; a dismissed dialog or any other kind gives null, and
        // alertTap then throws a NullPointerException.
        return dialog instanceof android.app.AlertDialog && dialog.isShowing() ? (android.app.AlertDialog) dialog : null;
    }

    /** The message of the alert shown last. */
    static String alertMessage() {
        // String.valueOf turns a missing message into the text null instead of throwing.
        return String.valueOf(org.robolectric.Shadows.shadowOf(alert()).getMessage());
    }

    /** Taps a button of the alert shown last (DialogInterface.BUTTON_POSITIVE ...). */
    static void alertTap(AppDriver driver, int which) throws Exception {
        alert().getButton(which).performClick();
        driver.settle();
    }

    /** The screen the SDK started for a result (a social login's) answers with this result. */
    static void answer(AppDriver driver, int resultCode, android.content.Intent data) throws Exception {
        org.robolectric.shadows.ShadowActivity activity = org.robolectric.Shadows.shadowOf(driver.top());
        // Takes the next intent the top activity started for a result and feeds the given result
        // back to it, as the started screen returning would.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        activity.receiveResult(started.intent, resultCode, data);
        driver.settle();
    }

    /** The game's call without waiting for a result; the screens it opens come up. */
    static void call(AppDriver driver, int apiId, String json) throws Exception {
        // Unlike driver.invoke, this does not wait for a result; the test takes it later with
        // driver.nextResult.
        StoveSDKPluginActivity.invoke(apiId, json);
        driver.settle();
    }
}
