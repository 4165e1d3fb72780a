/*
 * Forwards each UI event callback (click, touch, focus, layout, scroll and their forms carrying an
 * extra object) to the owning EventTracker. Each handler passes a decoded template ID plus the
 * event's data, view, extra and activity to send(). send() puts a second decoded string in front
 * of the ID and hands the name, the trackOnly flag and the four arguments to
 * EventTracker.access$3600. Two static counters, shared by all instances, are stepped on every
 * call, and their parity picks between branches that in most handlers send the same event.
 * decode() rebuilds each string by XOR with a keystream that CharMixer.mix advances once per
 * character.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * An EventCallback bound to one EventTracker and one trackOnly flag; every handler ends in exactly
 * one send() call before any further branch.
 */
final class EventTracker$1 extends EventCallback {
    // Control-flow counters; each method updates one from the other.
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    // Masks mixed into every character produced by decode().
    private static int decodeIntMask;
    private static char decodeCharMask;
    private static long decodeLongMask = -3935034103589659713L;

    /**
     * Receives every event through access$3600; set only in the constructor.
     */
    private EventTracker owner;
    /**
     * Passed unchanged as the third argument of access$3600 for every event.
     */
    private boolean trackOnly;

    static {
        Logger.d("");
        // originalStaticInit runs only when DexBridge reports the SDK enabled, and
        // startMeasure/stopMeasure bracket it so its time is recorded.
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            originalStaticInit();
            instance.stopMeasure("");
        }
    }

    EventTracker$1(EventTracker tracker, boolean trackOnly) {
        this.owner = tracker;
        this.trackOnly = trackOnly;
    }

    @Override
    public final void onClick(JSONObject data, Object viewObject, Object activityObject) {
        // The step is built from one counter and stored mod 128 in the other, so both stay in
        // 0..127. Traced from the initial values, a first call gives 1 + 115 = 116, which is even,
        // so the else branch runs with seedOffset 0. The two branches differ only in the
        // seedOffset (1 or 0) that decode adds to the third seed character.
        int step = primaryCounter + 115;
        secondaryCounter = step % 128;
        if ((step % 2 != 0 ? 2 : 4) != 4) {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("",
                    "", 1, '\ub3b0', "").intern(), data, view, null,
                    activity);
        } else {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("",
                    "", 0, '\ub3b0', "").intern(), data, view, null,
                    activity);
        }
        // Advances the counter again; the parity computed here is not read.
        int nextStep = primaryCounter + 75;
        secondaryCounter = nextStep % 128;
        int parity = nextStep % 2;
    }

    @Override
    public final void reportSuccessWithExtra(JSONObject data, Object viewObject, Object extra, Object activityObject) {
        // From the initial secondaryCounter of 0 the step is 71, which is odd, so the first branch
        // runs with seedOffset 0. Otherwise the branches differ only in seedOffset, and both
        // forward the extra object.
        int step = secondaryCounter + 71;
        primaryCounter = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("",
                    "", 0, '\0', "").intern(), data, view, extra,
                    activity);
        } else {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("",
                    "", 1, '\0', "").intern(), data, view, extra,
                    activity);
        }
        int nextStep = secondaryCounter + 47;
        primaryCounter = nextStep % 128;
        int parity = nextStep % 2;
    }

    @Override
    public final void onTouch(JSONObject data, Object viewObject, Object activityObject) {
        // Both branches send the same template, decoded with a large negative seedOffset that the
        // char cast in decode truncates to its low 16 bits.
        int step = secondaryCounter + 35;
        primaryCounter = step % 128;
        if ((step % 2 == 0 ? 26 : 48) != 26) {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("", "",
                    -922386681, '\0', "").intern(), data, view, null, activity);
        } else {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("", "",
                    -922386681, '\0', "").intern(), data, view, null, activity);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final void onFocus(JSONObject data, Object viewObject, Object activityObject) {
        int step = secondaryCounter + 45;
        primaryCounter = step % 128;
        int parity = step % 2;
        // The Object parameters are cast here, so a view argument that is not a View, or an
        // activity argument that is not an Activity, fails with ClassCastException before anything
        // is sent.
        View view = (View) viewObject;
        Activity activity = (Activity) activityObject;
        // The event is sent before the second counter step, so its branch cannot affect what is
        // reported.
        send(decode("", "",
                0, '\0', "").intern(), data, view, null, activity);
        int nextStep = primaryCounter + 45;
        secondaryCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 33 : 29) != 33) {
            return;
        }
        try {
            ((EventTracker$1) null).super$hashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final void onClickWithExtra(JSONObject data, Object viewObject, Object extra, Object activityObject) {
        int step = primaryCounter + 21;
        secondaryCounter = step % 128;
        int parity = step % 2;
        View view = (View) viewObject;
        Activity activity = (Activity) activityObject;
        // Uses the same template arguments as the View-typed onClickWithExtra, so both overloads
        // report the same event name.
        send(decode("", "", -1684564395, '\0',
                "").intern(), data, view, extra, activity);
        int nextStep = primaryCounter + 73;
        secondaryCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final void onLayout(JSONObject data, Object viewObject, Object activityObject) {
        int step = secondaryCounter + 51;
        primaryCounter = step % 128;
        int parity = step % 2;
        View view = (View) viewObject;
        Activity activity = (Activity) activityObject;
        // Layout events with and without an extra object decode with the same arguments and differ
        // only in the extra they forward.
        send(decode("", "", 0, '\0',
                "").intern(), data, view, null, activity);
        int nextStep = secondaryCounter + 77;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onScroll(JSONObject data, Object viewObject, Object activityObject) {
        // Both branches send the same scroll template as the View-typed onScroll overload.
        int step = primaryCounter + 83;
        secondaryCounter = step % 128;
        int parity = step % 2;
        // The local zero serves as the false value of the later parity test.
        int zero = 0;
        if ((parity != 0 ? 0 : 1) != 0) {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("", "",
                    -512604341, '\0', "").intern(), data, view, null, activity);
        } else {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("", "",
                    -512604341, '\0', "").intern(), data, view, null, activity);
            try {
                ((EventTracker$1) null).super$hashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = primaryCounter + 65;
        secondaryCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : zero) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final void onScrollWithExtra(JSONObject data, Object viewObject, Object extra, Object activityObject) {
        int step = secondaryCounter + 19;
        primaryCounter = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            // Both branches decode with the same arguments, including a nonzero state mask, and
            // forward the extra object.
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("",
                    "", -1866125719, '\ub659', "").intern(), data,
                    view, extra, activity);
        } else {
            View view = (View) viewObject;
            Activity activity = (Activity) activityObject;
            send(decode("",
                    "", -1866125719, '\ub659', "").intern(), data,
                    view, extra, activity);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final void onScroll(JSONObject data, View view, Activity activity) {
        // The View-typed overloads take view and activity as declared types, so they need no
        // casts; the events they produce are otherwise the same as those of the Object-typed
        // handlers.
        int step = secondaryCounter + 33;
        primaryCounter = step % 128;
        if ((step % 2 == 0 ? 16 : 37) != 16) {
            send(decode("", "",
                    -512604341, '\0', "").intern(), data, view, null, activity);
        } else {
            send(decode("", "",
                    -512604341, '\0', "").intern(), data, view, null, activity);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = primaryCounter + 111;
        secondaryCounter = nextStep % 128;
        int parity = nextStep % 2;
    }

    @Override
    public final void onClick(JSONObject data, View view, Activity activity) {
        int step = primaryCounter + 55;
        secondaryCounter = step % 128;
        int parity = step % 2;
        // Decodes with the same arguments as the else branch of the Object-typed onClick, so the
        // two overloads can yield the same name.
        send(decode("",
                "", 0, '\ub3b0', "").intern(), data, view, null,
                activity);
        int nextStep = primaryCounter + 47;
        secondaryCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            int trap = 8 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final void onClickWithExtra(JSONObject data, View view, Object extra, Activity activity) {
        int step = secondaryCounter + 65;
        primaryCounter = step % 128;
        int parity = step % 2;
        // The extra object becomes the third element of the list built in send().
        send(decode("", "", -1684564395, '\0',
                "").intern(), data, view, extra, activity);
        int nextStep = secondaryCounter + 71;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onScrollWithExtra(JSONObject data, View view, Object extra, Activity activity) {
        int step = secondaryCounter + 125;
        primaryCounter = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            send(decode("",
                    "", -1866125719, '\ub659', "").intern(), data,
                    view, extra, activity);
        } else {
            send(decode("",
                    "", -1866125719, '\ub659', "").intern(), data,
                    view, extra, activity);
            try {
                int trap = 8 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final void onFocus(JSONObject data, View view, Activity activity) {
        int step = primaryCounter + 23;
        secondaryCounter = step % 128;
        int parity = step % 2;
        // Focus, layout and layout-with-extra all decode with seedOffset 0 and a zero state mask.
        send(decode("", "", 0, '\0',
                "").intern(), data, view, null, activity);
        int nextStep = primaryCounter + 51;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onLayout(JSONObject data, View view, Activity activity) {
        int step = primaryCounter + 43;
        secondaryCounter = step % 128;
        int parity = step % 2;
        send(decode("", "",
                0, '\0', "").intern(), data, view, null, activity);
        int nextStep = secondaryCounter + 9;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onLayoutWithExtra(JSONObject data, View view, Object extra, Activity activity) {
        int step = secondaryCounter + 91;
        primaryCounter = step % 128;
        int parity = step % 2;
        // The only layout handler that forwards an extra object.
        send(decode("",
                "", 0, '\0', "").intern(), data, view, extra, activity);
        int nextStep = primaryCounter + 29;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onTouch(JSONObject data, View view, Activity activity) {
        int step = secondaryCounter + 23;
        primaryCounter = step % 128;
        // Both branches send the same touch template.
        if ((step % 2 == 0 ? 26 : 84) != 84) {
            send(decode("", "",
                    -922386681, '\0', "").intern(), data, view, null, activity);
            try {
                ((EventTracker$1) null).super$hashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            send(decode("", "",
                    -922386681, '\0', "").intern(), data, view, null, activity);
        }
    }

    private void send(String templateID, JSONObject data, View view, Object extra, Activity activity) {
        // The event name is the decoded prefix followed by templateID. The list always holds data,
        // view, extra and activity in that order, and extra is null for handlers that carry none.
        // Arrays.asList keeps nulls and gives a fixed-size list. The fourth argument is always
        // false here.
        EventTracker.access$3600(owner,
                decode("",
                "", -1626126723, '\u6754', "").intern() + templateID,
                trackOnly, false, Arrays.asList(data, view, extra, activity));
        // The counter is stepped after the event is handed off.
        int step = primaryCounter + 13;
        secondaryCounter = step % 128;
        int parity = step % 2;
    }

    // Decodes an obfuscated string from its data, seed and state parts.
    private static String decode(String data, String seed, int seedOffset, char stateMask, String state) {
        Object seedSource = seed;
        Object dataSource = data;
        // The pair of constants only encodes the null test on state. All three strings must be
        // non-null: the state and seed arrays are cloned and the data array's length is read.
        char[] stateChars = (char[]) ((state != null ? 81 : 92) != 92 ? state.toCharArray() : state);
        if ((seed != null ? 15 : 82) == 15) {
            int step = secondaryCounter + 63;
            primaryCounter = step % 128;
            int parity = step % 2;
            seedSource = seed.toCharArray();
            int nextStep = secondaryCounter + 75;
            primaryCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        char[] seedChars = (char[]) seedSource;
        char[] dataChars = (char[]) ((data != null ? 95 : 96) != 96 ? data.toCharArray() : dataSource);
        // Mixing works on copies, so each call starts from the same state and seed characters. The
        // state needs at least four characters, because slots 0 to 3 are read, and the seed needs
        // at least three, because slot 2 is written.
        char[] workState = (char[]) stateChars.clone();
        char[] workSeed = (char[]) seedChars.clone();
        int index = 0;
        // The state mask is XORed into the first state character only, before any mixing.
        workState[0] = (char) (stateMask ^ workState[0]);
        // seedOffset is cast to char, so only its low 16 bits are added, and the sum wraps modulo
        // 65536. For example, an offset of 1 raises the third seed character by one.
        workSeed[2] += (char) seedOffset;
        int length = dataChars.length;
        char[] output = new char[length];
        for (; index < length; index++) {
            // Mixing runs before each output character and receives its index, so character i is
            // produced from the state as it stands after step i.
            CharMixer.mix(workState, workSeed, index);
            // The state slot used cycles 3, 0, 1, 2: index 0 reads slot 3, index 1 reads slot 0,
            // and index 5 reads slot 0 again. XOR with the long mask widens the value to long, and
            // the char cast keeps only its low 16 bits.
            output[index] = (char) (int) (dataChars[index] ^ workState[(index + 3) % 4] ^ decodeLongMask ^ decodeIntMask ^ decodeCharMask);
        }
        // The result is complete before the counters are stepped, so the branch below does not
        // change it.
        String result = new String(output);
        int step = secondaryCounter + 67;
        primaryCounter = step % 128;
        if (step % 2 == 0) {
            try {
                int trapLength = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Called only from the static initializer, and only when the SDK is enabled.
     */
    static void originalStaticInit() {}

    /**
     * Calls Object's hashCode through super, which bypasses any override in this class.
     */
    private int super$hashCode() {
        return super.hashCode();
    }
}
