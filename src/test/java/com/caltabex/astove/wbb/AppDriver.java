/*
 * Keeps its own stack of ActivityControllers with the top at the head and makes that stack follow
 * the app: settle repeatedly advances the main looper, launches every intent the app started, lets
 * standin.PlayStore answer the top activity and pops activities that finished, until nothing
 * changes for 600 ms. start must come first, because top, tap, back and the lifecycle helpers all
 * work on the stack's head. The user actions find views by id entry name, text or hint, act on
 * them, then settle; the invoke helpers call StoveSDKPluginActivity and read the answer back from
 * UnityPlayer.messages.
 */
package com.caltabex.astove.wbb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StoveServer;

/**
 * Runs the app as Android would under Robolectric: the manifest's application, its launcher
 * activity, every activity the app starts, back presses; and lets the main looper and the
 * background work settle. Used by the start command (AppConsole) and the tests.
 */
public class AppDriver {
    /**
     * The head is the top activity; launch pushes onto it, while settle and finish pop from it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Starts the stand-in server and the launcher activity. */
    public Activity start() throws Exception {
        // bound services (the SDK's HeartbeatService) are created and bound as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        StoveServer.start();
        // the device's system partition has free space (the SDK's event log stores events only then)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getRootDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Drops messages left from an earlier start so that later reads see only this run's.
        UnityPlayer.messages.clear();
        Application app = RuntimeEnvironment.getApplication();
        standin.PlayStore.install(app);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // null if the launcher intent resolved outside the app and nothing was pushed.
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Starts an activity as the app would, and lets it come up. */
    public void startActivity(Intent intent) throws Exception {
        // Needs a started activity; the intent reaches the stack in settle's started-activity
        // loop.
        top().startActivity(intent);
        settle();
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved through the package manager, and only a match in this
        // app's own package is pushed.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("started outside the app: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // another app's screen (a sign-in provider's), named by its class
            System.out.println("started outside the app: " + intent);
            return;
        }
        // The old top pauses before the new one is set up, as on Android; setup() creates, starts
        // and resumes the new activity.
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * Runs the main looper and waits for background work (loaders, requests, the SDK's executor)
     * until nothing has changed for a while; starts the activities the app started and closes
     * the ones that finished.
     */
    public void settle() throws Exception {
        // quietSince restarts whenever anything moves; settle returns after 600 ms without change,
        // or quietly at the 20 s deadline even if work is still running.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        // -1 never equals a sum of sizes, so the first pass always counts as a change.
        int seen = -1;
        while (System.currentTimeMillis() < deadline) {
            frame();
            boolean changed = false;
            Intent started;
            // Drains every intent Robolectric recorded since the last pass, so activities started
            // in a burst are all pushed in order.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(started);
                changed = true;
            }
            // the Play Store's purchase screen, started with startIntentSenderForResult
            if (!stack.isEmpty() && standin.PlayStore.answer(stack.peek().get())) {
                changed = true;
            }
            // Only the top is checked, so one finishing activity is popped per pass; changed keeps
            // the loop going so the next one is popped on a later pass.
            if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().resume();
                }
                changed = true;
            }
            // New game messages or server requests reset the quiet timer even when the looper
            // itself is idle.
            int now = UnityPlayer.messages.size() + StoveServer.requests.size();
            // Any AsyncTask still running on the shared pool counts as loading.
            boolean loading = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
            if (changed || loading || now != seen || !shadowOf(Looper.getMainLooper()).isIdle()) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 600) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Lets one display frame's time pass on the main looper: Robolectric's frames wait for the
     * clock here (TestStzApplication), so the app's delayed work and layouts come as time goes on.
     */
    public static void frame() {
        // idleFor moves the looper's clock on by 16 ms and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
    }

    /**
     * The next result the SDK sent to the game's listener object, waiting for it up to 10 s;
     * null if none came.
     */
    public JSONObject nextResult() throws Exception {
        String message = UnityPlayer.messages.poll();
        // Up to 500 rounds of a frame and a 20 ms sleep, about 10 s of sleeping; the first message
        // found ends the wait.
        for (int i = 0; message == null && i < 500; i++) {
            frame();
            Thread.sleep(20);
            message = UnityPlayer.messages.poll();
        }
        if (message == null) {
            return null;
        }
        // Only messages starting with this prefix carry a result, whose JSON is everything after
        // it; any other message fails the caller with an AssertionError.
        String prefix = "StoveSDKListenerObject StoveSDKListenerObject ";
        if (!message.startsWith(prefix)) {
            throw new AssertionError("not to the listener object: " + message);
        }
        return new JSONObject(message.substring(prefix.length()));
    }

    /** The game's call: invoke(apiId, json), then the result it leads to. */
    public JSONObject invoke(int apiId, String json) throws Exception {
        // The result is the next queued message, which belongs to this call only if nothing else
        // was left in UnityPlayer.messages.
        StoveSDKPluginActivity.invoke(apiId, json);
        return nextResult();
    }

    /**
     * Static, so emails stay distinct across AppDriver instances in one JVM.
     */
    private static int accountsJoined;

    /**
     * Starts the app and initializes the SDK if needed, logs out a logged-in account locally,
     * joins a fresh email account on the stand-in server (password "password1") and logs it in as
     * the program does: its refresh token stored, then invoke(1) auto login. Returns the LoginModel
     * JSON that reached the game.
     */
    public JSONObject loginNewAccount() throws Exception {
        if (top() == null) {
            start();
        }
        if (!com.fenvozo.stovesdkcore.data.Stove.isInitialize()) {
            invoke(0, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // A positive member number is logged out first, so the new account replaces it.
        if (com.fenvozo.stovesdkcore.data.Stove.getMemberNo() > 0) {
            com.fenvozo.stovesdkcore.data.Stove.logout(app);
        }
        // nanoTime plus the counter keeps the address distinct even if two calls read the same
        // nanoTime.
        String email = "user" + System.nanoTime() + "." + (++accountsJoined) + "@example.com";
        standin.Accounts.Account account = standin.Accounts.join(email, "password1", 1);
        com.fenvozo.stovesdkcore.data.StoveShare.setLoginRefreshToken(app, standin.Accounts.issueRefreshToken(account));
        com.fenvozo.stovesdkcore.data.StoveShare.setLoginType(app, 1);
        // Cleared so that the result invoke(1) waits for is the login's and not an earlier
        // message.
        UnityPlayer.messages.clear();
        return invoke(1, null);
    }

    private static long charactersMade;

    /**
     * loginNewAccount(), then the game's server makes a character for the account on the stand-in
     * server and the game sets it: invoke(7, {character_no, character_name, world_id}). Returns
     * the result of invoke 7 (api 7, character_no, character_name).
     */
    public JSONObject loginWithCharacter() throws Exception {
        loginNewAccount();
        // For example, a nanoTime % 1000000 of 123456 and the first character give 7000000 +
        // 12345600 + 1 = 19345601; % 100 keeps the counter in the last two digits.
        long characterNo = 7000000 + System.nanoTime() % 1000000 * 100 + (++charactersMade) % 100;
        String name = "Hero" + characterNo;
        standin.AccountOps.addCharacter(com.fenvozo.stovesdkcore.data.Stove.getMemberNo(), characterNo, name, "world1",
                com.fenvozo.stovesdkcore.models.online.OnlineSetting.getInstance().getGameId());
        return invoke(7, new JSONObject().put("character_no", characterNo).put("character_name", name)
                .put("world_id", "world1").toString());
    }

    /** The back key, where Android sends it: to the shown dialog's window, else the top activity's. */
    public void back() throws Exception {
        Dialog dialog = shownDialog();
        // Without a shown dialog this needs a top activity; a nonempty platform fragment back
        // stack is popped instead of sending the key.
        if (dialog == null && top().getFragmentManager().getBackStackEntryCount() > 0) {
            // Android's Activity.onBackPressed pops the activity's own fragment back stack first
            // (a screen added to its window, as the community feed is); Robolectric's only finishes.
            top().getFragmentManager().popBackStackImmediate();
            settle();
            return;
        }
        // Both down and up are sent, as a real key press delivers them.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
        }
        settle();
    }

    /** The dialog shown over the app (the last one shown that still shows), or null. */
    public Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the newest, skipping dialogs already dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The person leaves the app (the home key): the top activity pauses and stops. */
    public void home() throws Exception {
        // home, returnToApp, cover and uncover act on the stack's head, so they need start()
        // first; an empty stack throws NullPointerException.
        stack.peek().pause().stop();
        settle();
    }

    /** The person comes back to the app left with home(): the top activity restarts and resumes. */
    public void returnToApp() throws Exception {
        stack.peek().restart().resume();
        settle();
    }

    /** Another app's window comes over the app: the top activity pauses but stays visible. */
    public void cover() throws Exception {
        stack.peek().pause();
        settle();
    }

    /** The window over the app (cover()) goes away: the top activity resumes. */
    public void uncover() throws Exception {
        stack.peek().resume();
        settle();
    }

    /** The shown view whose id name or text is the given name, in the shown dialog first, or null. */
    public View find(String name) {
        List<View> views = new ArrayList<>();
        Dialog dialog = shownDialog();
        if (dialog != null) {
            // Dialog views are collected first, so a name found both in the dialog and on the
            // screen beneath it finds the dialog's view.
            collect(dialog.getWindow().getDecorView(), views);
        }
        collect(top().getWindow().getDecorView(), views);
        for (View view : views) {
            // First pass: id entry name or exact text, in collect's depth-first order, so the
            // outermost and earliest match wins over a hint match.
            if (view.isShown() && (name.equals(idName(view)) || view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
                return view;
            }
        }
        // a text field the code made without an id, by its hint
        for (View view : views) {
            if (view.isShown() && view instanceof TextView && ((TextView) view).getHint() != null && name.contentEquals(((TextView) view).getHint())) {
                return view;
            }
        }
        return null;
    }

    /** find(name), letting the app settle a few more times while the view isn't shown yet. */
    private View await(String name) throws Exception {
        View view = find(name);
        // Up to five more settles, each of up to 20 s, before giving up with null.
        for (int i = 0; view == null && i < 5; i++) {
            settle();
            view = find(name);
        }
        return view;
    }

    public void tap(String name) throws Exception {
        View view = await(name);
        if (view == null) {
            throw new IllegalArgumentException("no shown view " + name);
        }
        // a touch on a view that takes no clicks goes to the clickable view around it (a row)
        while (!view.isClickable() && view.getParent() instanceof View && ((View) view.getParent()).getId() != android.R.id.content) {
            view = (View) view.getParent();
        }
        // a person's tap comes a while after the last one (the code ignores quick repeat taps)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        settle();
    }

    /** Sets a text field's text, or a date picker's date (text YYYY-MM-DD). */
    public void type(String name, String text) throws Exception {
        View view = await(name);
        if (view instanceof DatePicker) {
            // The month is read 1-based and passed 0-based, so 03 becomes 2; text without two
            // dashes throws an index error.
            String[] date = text.split("-");
            ((DatePicker) view).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            settle();
            return;
        }
        // A null from await lands here too, so a missing view reports as no shown text field.
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no shown text field " + name);
        }
        ((TextView) view).setText(text);
        settle();
    }

    /** The fragment shown in the top activity, or null. */
    public Fragment visibleFragment() {
        if (!(top() instanceof FragmentActivity)) {
            return null;
        }
        // Scans newest first and returns the last visible support fragment that was added.
        List<Fragment> fragments = ((FragmentActivity) top()).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Pauses and destroys every activity, top first. */
    public void finish() {
        while (!stack.isEmpty()) {
            // Each activity is paused, stopped and destroyed in that order, as Android ends one.
            stack.pop().pause().stop().destroy();
        }
    }

    static String idName(View view) {
        // Views without an id, and ids the resources can't name, give null, so find can then match
        // them only by text or hint.
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void collect(View view, List<View> into) {
        // Preorder, with a parent before its children, which sets the order in which find matches.
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }
}
