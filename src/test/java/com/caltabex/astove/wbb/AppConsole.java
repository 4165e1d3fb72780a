package com.caltabex.astove.wbb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dralatec.traceback.ads.TracebackState;
import com.fenvozo.stovesdk.plugin.StoveSDKPluginActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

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
    private int screen;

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
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "tap":
                driver.tap(line.substring(4));
                break;
            case "type":
                driver.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                driver.back();
                break;
            case "call":
                call(line.substring(5).split(" "));
                break;
            default:
                String[] api = line.split(" ", 2);
                StoveSDKPluginActivity.invoke(Integer.parseInt(api[0]), api.length > 1 ? api[1] : null);
        }
    }

    // The public static method of StoveSDKPluginActivity with that name and as many parameters.
    private static void call(String[] words) throws Exception {
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Method method : StoveSDKPluginActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    values[i] = type == int.class ? Integer.valueOf(args[i]) : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                System.out.println("returned: " + method.invoke(null, values));
                return;
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + args.length + " arguments");
    }

    private void report() throws Exception {
        for (String message; (message = UnityPlayer.messages.poll()) != null; ) {
            System.out.println("unity: " + message);
        }
        Activity top = driver.top();
        Fragment fragment = driver.visibleFragment();
        System.out.println("screen: " + (top == null ? "none" : top.getClass().getName())
                + (fragment == null ? "" : " / " + fragment.getClass().getName()));
        if (top != null) {
            View root = top.getWindow().getDecorView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File("target/screens/" + String.format("%03d", screen++) + ".png");
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved: " + file);
            }
        }
    }
}
