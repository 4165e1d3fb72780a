// Stand-in for the Unity engine's player view. The engine itself is outside code: this view
// renders nothing, keeps the soft-input state that the game's text field would hold, and keeps
// every message sent to the game, in order, for whoever drives the app (the start command, tests).
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /** The messages the app sent to the game, as "object method message". */
    public static final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

    String inputString;
    boolean softInputClosed;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
        messages.add(gameObject + " " + method + " " + message);
    }

    /**
     * Empty here, as is resume, where Unity's player pauses and resumes the engine.
     */
    public void pause() {
    }

    public void resume() {
    }

    static void access$6000(UnityPlayer player) {
        player.inputString = "";
    }

    void nativeSetInputString(String input) {
        inputString = input;
    }

    void nativeSoftInputClosed() {
        softInputClosed = true;
    }

    abstract class d {
        d(byte unused) {
        }

        public abstract void a();
    }
}
