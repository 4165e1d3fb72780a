/*
 * Builds handler objects for views, media players, broadcasts and gestures from a script-style
 * argument list, and binds media handlers to players through the handlers object's agent. Each
 * make method resolves a template from args[0] and reads handler arguments from the slot after its
 * templates. It then returns a callback that renders the template with the event values placed
 * before those arguments. The layout, attach-state, receiver and gesture builders take an optional
 * trailing Boolean that chooses direct rendering over queuing on the connector thread. Exceptions
 * while building are logged and yield null. The bind methods register a handler directly, or
 * wrapped so that it runs on the connector thread.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MediaListenerFactory extends BridgeBase {

    /**
     * The click handler renders on whichever thread delivers the click, with arguments [handler,
     * wrapper, view] followed by the handler arguments.
     */
    public final Object makeViewListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);

            return new ClickListenerWrapper.ClickHandler() {
                @Override
                public final void handleClick(ClickListenerWrapper wrapper, View view) {
                    template.render(scope, listener,
                            concatArgs(handlerArgs, new Object[]{this, wrapper, view}));
                }
            };

        } catch (Exception e) {
            // Only Exception is caught, so Errors raised while resolving the template or arguments
            // still propagate.
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);
            return null;
        }
    }

    public final Object makeTouchListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);

            return new MediaTouchListener.TouchHandler() {
                @Override
                public final boolean handleTouch(MediaTouchListener touchListener, View view, MotionEvent motionEvent) {
                    // The render result's boolean becomes the touch handler's consumed flag.
                    return template.render(scope, listener,
                            concatArgs(handlerArgs, new Object[]{this, touchListener, view, motionEvent})).toBoolean();
                }
            };

        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);
            return null;
        }
    }

    public final Object makePlayerStartListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);

            return new PreparedListenerWrapper.PreparedHandler() {
                @Override
                public final void handlePrepared(PreparedListenerWrapper preparedListenerWrapper, MediaPlayer mediaPlayer) {
                    template.render(scope, listener,
                            concatArgs(handlerArgs, new Object[]{this, preparedListenerWrapper, mediaPlayer}));
                }
            };

        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);
            return null;
        }
    }

    /**
     * Builds an InfoListenerWrapper.InfoHandler. Its what and extra codes are boxed as Integers
     * after the player, and the render's boolean is returned as the handled flag.
     */
    public final Object makePlayerErrorListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);

            return new InfoListenerWrapper.InfoHandler() {
                @Override
                public final boolean handleInfo(InfoListenerWrapper infoListenerWrapper, MediaPlayer mediaPlayer, int what, int extra) {
                    return template.render(scope, listener,
                            concatArgs(handlerArgs, new Object[]{this, infoListenerWrapper, mediaPlayer, what, extra})).toBoolean();
                }
            };

        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);
            return null;
        }
    }

    public final Object makePlayerCompletionListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);
            return new MediaCompletionListener.CompletionCallback() {
                @Override
                public final void onPlayerCompleted(MediaCompletionListener mediaCompletionListener, MediaPlayer mediaPlayer) {
                    template.render(scope, listener,
                            concatArgs(handlerArgs, new Object[]{this, mediaCompletionListener, mediaPlayer}));
                }
            };
        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);
        }
        // The null return sits after the try block, so it is reached only when the catch runs.
        return null;
    }

    /**
     * Builds a seek-complete handler that renders with [handler, seek listener, player] ahead of
     * the handler arguments.
     */
    public final Object makePlayerInfoListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);

            return new MediaSeekListener.SeekHandler() {
                @Override
                public final void handleSeekComplete(MediaSeekListener mediaSeekListener, MediaPlayer mediaPlayer) {
                    template.render(scope, listener,
                            concatArgs(handlerArgs, new Object[]{this, mediaSeekListener, mediaPlayer}));
                }
            };

        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);

            return null;
        }
    }

    /**
     * args[2] is read only when present; without it the listener queues each layout change on the
     * connector thread.
     */
    public final Object makeLayoutChangeListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);

            boolean runDirect = false;
            if (args.size() > 2) {
                runDirect = getArg(args, 2, Boolean.class);
            }

            return new ViewLayoutChangeListener(this, handlerArgs, runDirect, template, scope, listener);

        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);

            return null;
        }
    }

    /**
     * Attach uses the template in args[0] and detach the one in args[1]. Handler arguments are at
     * index 2 and the optional direct flag is at index 3.
     */
    public final Object makeAttachStateListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate enterTemplate = resolveMethod(listener, args, 0);
            MessageTemplate leaveTemplate = resolveMethod(listener, args, 1);
            List<Object> handlerArgs = getListArg(args, 2);

            boolean runDirect = false;
            if (args.size() > 3) {
                runDirect = getArg(args, 3, Boolean.class);
            }

            return new AttachStateListener(this, enterTemplate, leaveTemplate, handlerArgs, runDirect, scope, listener);

        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);

            return null;
        }
    }

    /**
     * Layout is [template, handler arguments, optional Boolean]. The Boolean chooses between
     * rendering inside onReceive and queuing a ReceiverRunnable.
     */
    public final Object makeReceiver(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);

            boolean handleDirect = false;
            if (args.size() > 2) {
                handleDirect = getArg(args, 2, Boolean.class);
            }

            return new ReceiverWrapper(this, handleDirect, template, scope, listener, handlerArgs);

        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);

            return null;
        }
    }

    /**
     * The gesture listener reacts only to confirmed single taps, and only its direct mode can
     * return the render result as the consumed flag.
     */
    public final Object makeGestureListener(AdHandlersListener listener, List<Object> args, VariableScope scope) {
        try {
            MessageTemplate template = resolveMethod(listener, args, 0);
            List<Object> handlerArgs = getListArg(args, 1);

            boolean runDirect = false;
            if (args.size() > 2) {
                runDirect = getArg(args, 2, Boolean.class);
            }

            return new GestureWrapper(this, handlerArgs, runDirect, template, scope, listener);

        } catch (Exception e) {
            TraceLog.logError(listener.getLogTag(),
                    decryptString("").intern(), e);

            return null;
        }
    }

    /**
     * Expects [player, handler, optional Boolean]. A direct bind registers the handler itself;
     * otherwise a PlayerStartWrapper reposts each callback to the connector thread. Exceptions are
     * not caught here, and the result is null in every case.
     */
    public final Object bindPlayerStart(AdHandlersListener listener, List<Object> args) {
        MediaPlayer player;
        PreparedListenerWrapper.PreparedHandler handler;
        boolean isDirect = false;
        player = getArg(args, 0, MediaPlayer.class);
        handler = getArg(args, 1, PreparedListenerWrapper.PreparedHandler.class);

        if (args.size() > 2) {
            isDirect = getArg(args, 2, Boolean.class);
        }

        if (isDirect) {
            listener.getAgent().setPreparedHandler(player, handler);
        } else {
            listener.getAgent().setPreparedHandler(player, new PlayerStartWrapper(this, listener, handler));
        }

        return null;
    }

    /**
     * Non-direct binds install a PlayerErrorWrapper, which answers the player with false before
     * the handler runs.
     */
    public final Object bindPlayerError(AdHandlersListener listener, List<Object> args) {
        MediaPlayer player;
        InfoListenerWrapper.InfoHandler handler;
        boolean isDirect = false;
        player = getArg(args, 0, MediaPlayer.class);
        handler = getArg(args, 1, InfoListenerWrapper.InfoHandler.class);

        if (args.size() > 2) {
            isDirect = getArg(args, 2, Boolean.class);
        }

        if (isDirect) {
            listener.getAgent().setInfoHandler(player, handler);
        } else {
            listener.getAgent().setInfoHandler(player, new PlayerErrorWrapper(this, listener, handler));
        }

        return null;
    }

    /**
     * Same layout as bindPlayerStart, with a completion callback in slot 1.
     */
    public final Object bindPlayerCompletion(AdHandlersListener listener, List<Object> args) {
        MediaPlayer player;
        MediaCompletionListener.CompletionCallback completionCallback;
        boolean isDirect = false;
        player = getArg(args, 0, MediaPlayer.class);
        completionCallback = getArg(args, 1, MediaCompletionListener.CompletionCallback.class);

        if (args.size() > 2) {
            isDirect = getArg(args, 2, Boolean.class);
        }

        if (isDirect) {
            listener.getAgent().setCompletionHandler(player, completionCallback);
        } else {
            listener.getAgent().setCompletionHandler(player, new PlayerCompletionWrapper(this, listener, completionCallback));
        }

        return null;
    }

    /**
     * Event values come first: concatArgs([x, y], {h, v}) yields [h, v, x, y]. The result is a new
     * ArrayList, so callers can change it without affecting either input.
     */
    static List<Object> concatArgs(List<Object> fullArgs, Object[] baseArgs) {
        List<Object> combined = new ArrayList<>(Arrays.asList(baseArgs));
        combined.addAll(fullArgs);
        return combined;
    }

    /**
     * One key drives both the permutation and the per-character XOR in decryptString.
     */
    private static long stringKey = -3299063786985850677L;

    /**
     * The first four characters form a header that is dropped from the result. After CharShuffler
     * permutes the array with the key, each char at index i from 4 on is XORed with header char i
     * mod 4 and with (i - 4) times the key, keeping the low 16 bits. At i = 4 the key term is
     * zero, so only header char 0 applies.
     */
    private static String decryptString(String str) {
        if ("".equals(str)) return ""; // the text was blanked: nothing to decode
        char[] a = str != null ? str.toCharArray() : null;
        char[] a2 = CharShuffler.permuteChars(stringKey, a);
        for (int i = 4; i < a2.length; i++) {
            a2[i] = (char) (a2[i] ^ a2[i % 4] ^ (i - 4) * stringKey);
        }
        return new String(a2, 4, a2.length - 4);
    }

    static {
        // Logs through the analytics library and, when its enable check passes, wraps
        // safedkStaticInit in a StartTimeStats measurement.
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            safedkStaticInit();
            instance.stopMeasure("");
        }
    }

    static void safedkStaticInit() {
    }
}
