/*
 * Runs itself as a JUnit test under Robolectric so the app exists, then reads commands from
 * standard input line by line until the input ends. Each nonblank line is echoed, parsed by step
 * into a tap, a text entry, a back press, a reflective call or a numbered SDK invoke, and then
 * AppDriver.settle lets the app finish reacting. After every command, report prints what reached
 * the game through UnityPlayer.messages, any new toasts, the top screen and any dialog, and saves
 * a screenshot numbered in order. A failing command is printed and the loop goes on; the end of
 * input destroys every activity.
 */
package com.caltabex.astove.wbb;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dralatec.traceback.ads.TracebackState;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the app under Robolectric with the stand-in server up, driven by lines on
 * standard input as the game and the person holding the phone would (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppConsole.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final AppDriver driver = new AppDriver();
    /**
     * Number of the next screenshot file, counted over the whole run.
     */
    private int screen;
    /**
     * How many of Robolectric's shown toasts report has already printed, so each toast is printed
     * once.
     */
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        driver.start();
        System.out.println(TracebackState.awaitInitialized(driver)
                ? "traceback: initialized, events queued: " + TracebackState.queuedEvents()
                : "traceback: not initialized");
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // If step throws, settle is skipped for that line, but report still runs.
                step(line);
                driver.settle();
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            report();
        }
        driver.finish();
    }

    private void step(String line) throws Exception {
        // Only the first word picks the command; a command with nothing after it leaves words of
        // length 1, so tap and type fail with an index error, which run prints.
        String[] words = line.split(" ", 2);
        switch (words[0]) {
            case "tap":
                String name = words[1].trim();
                // A quoted name may hold spaces, and anything after its closing quote is dropped;
                // an unquoted name is taken whole, spaces included.
                driver.tap(name.startsWith("\"") ? nameAndRest(name)[0] : name);
                break;
            case "type":
                String[] field = nameAndRest(words[1].trim());
                driver.type(field[0], field[1]);
                break;
            case "back":
                driver.back();
                break;
            case "call":
                // substring(5) drops the leading call and its space; arguments are split on single
                // spaces, so none of them can hold a space.
                call(line.substring(5).split(" "));
                break;
            default:
                // Any other line is an api id and optional JSON: 102 becomes invoke(102, null),
                // and 7 followed by JSON passes everything after the first space; a non-numeric
                // first word throws NumberFormatException.
                String[] api = line.split(" ", 2);
                StoveSDKPluginActivity.invoke(Integer.parseInt(api[0]), api.length > 1 ? api[1] : null);
        }
    }

    // A view's name, in quotes when it holds spaces, and the rest of the line.
    private static String[] nameAndRest(String text) {
        // End is the closing quote for a quoted name, else the first space: the input "User name"
        // bob, quotes included, gives end 10 and {User name, bob}, while email a b gives end 5 and
        // {email, a b}.
        int end = text.startsWith("\"") ? text.indexOf('"', 1) : text.indexOf(' ');
        // With no closing quote or no space, the whole text with its quotes removed is the name
        // and the rest is empty.
        if (end < 0) {
            return new String[]{text.replace("\"", ""), ""};
        }
        return new String[]{text.substring(text.startsWith("\"") ? 1 : 0, end), text.substring(end + 1).trim()};
    }

    // The public static method of StoveSDKPluginActivity with that name and as many parameters.
    private static void call(String[] words) throws Exception {
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // getMethods includes inherited public methods in no set order, so among overloads with
        // the same count the first one found is used.
        for (Method method : StoveSDKPluginActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // int and boolean parameters are parsed, and Boolean.valueOf gives false for
                    // anything but true in any case; every other parameter gets the raw String.
                    values[i] = type == int.class ? Integer.valueOf(args[i]) : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                // The null receiver serves static methods; a void method prints returned: null.
                System.out.println("returned: " + method.invoke(null, values));
                return;
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + args.length + " arguments");
    }

    private void report() throws Exception {
        // Polls until the queue is empty, so each message the game got since the last report is
        // printed once and removed.
        for (String message; (message = UnityPlayer.messages.poll()) != null; ) {
            System.out.println("unity: " + message);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // ShadowToast keeps the text in a private field, read here by reflection.
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            System.out.println("toast: " + text.get(Shadow.extract(toasts.get(toastsSeen))));
        }
        Activity top = driver.top();
        Fragment fragment = driver.visibleFragment();
        // A support fragment from visibleFragment is named first; otherwise the top activity's
        // first platform fragment, if there is one.
        android.app.Fragment platformFragment = top == null || top.getFragmentManager().getFragments().isEmpty() ? null
                : top.getFragmentManager().getFragments().get(0);
        System.out.println("screen: " + (top == null ? "none" : top.getClass().getName())
                + (fragment != null ? " / " + fragment.getClass().getName()
                : platformFragment != null ? " / " + platformFragment.getClass().getName() : ""));
        Dialog dialog = driver.shownDialog();
        if (dialog != null) {
            System.out.println("dialog: " + describe(dialog.getWindow().getDecorView()));
        }
        if (top != null) {
            View root = top.getWindow().getDecorView();
            // The decor view has a size only after layout; before that nothing is drawn or saved
            // and screen does not advance.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                if (dialog != null) {
                    // the dialog's window, centred over the screen as Android places it
                    View window = dialog.getWindow().getDecorView();
                    // A 1080-wide screen and a 900-wide dialog window, for example, shift the
                    // canvas right by 90.
                    canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                }
                // %03d pads to at least three digits, so the first screenshot is 000.png.
                File file = new File("target/screens/" + String.format("%03d", screen++) + ".png");
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved: " + file);
            }
        }
    }

    // The texts a dialog shows, its buttons in brackets, a date picker's date under its name.
    private static String describe(View window) {
        List<View> views = new ArrayList<>();
        AppDriver.collect(window, views);
        List<String> parts = new ArrayList<>();
        for (View view : views) {
            if (!view.isShown()) {
                continue;
            }
            if (view instanceof DatePicker) {
                DatePicker picker = (DatePicker) view;
                // getMonth is zero-based, hence the +1; the label is the picker's id entry name,
                // or null if it has none.
                parts.add(String.format("%s: %04d-%02d-%02d", AppDriver.idName(view), picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !isIn(view, DatePicker.class)) {
                String text = ((TextView) view).getText().toString();
                parts.add(view instanceof Button ? "[" + text + "]" : text);
            }
        }
        return String.join(" | ", parts);
    }

    private static boolean isIn(View view, Class<?> kind) {
        // Climbs until a parent that is not a View, which ends at the window root.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (kind.isInstance(parent)) {
                return true;
            }
        }
        return false;
    }
}
