/*
 * Carries command handlers that work on an AdHandlersListener and a positional argument list.
 * wrapRunnable and createFunction look up a MessageTemplate by the name in args[0] and return a
 * SafeRunnable or ListFunction that renders it against the given VariableScope, logging under the
 * listener's tag and returning null if setup fails. The post and run handlers take a SafeRunnable
 * from the arguments and hand it to the matching listener method, with delays read by getDelay.
 * invokeFunction applies a ListFunction from args[0] to the list in args[1]. stepIndex and
 * stepCount are static values shared by all handlers.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;

public final class ThreadCommands extends BridgeBase {
  private static int stepIndex = 1;
  private static int stepCount = 0;
  private static long seed = 5956419119190511596L;

  static {
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dd;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.dralatec")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dd;-><clinit>()V");
      initStaticFields();
      instance.stopMeasure("Lcom/dralatec/traceback/i/dd;-><clinit>()V");
    }
  }

  // XOR-decodes an embedded string using its first char as key and the class seed.
  private static String decodeString(String encoded) {
      if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
    char[] value = null;
    int firstOr = 1;
    int step = stepCount + 27;
    stepIndex = step % 128;
    if (step % 2 == 0) {
      int length = ((Object[]) null).length;
    }
    if (encoded != null) {
      int next = stepCount + 119;
      stepIndex = next % 128;
      value = encoded.toCharArray();
      if (next % 2 == 0) {
        ((ThreadCommands) null).superHashCode();
      }
    }
    // The first char is the per-string key and is not part of the output, so output has one char
    // fewer than the input.
    char seedC = value[0];
    char[] output = new char[value.length - 1];
    while (firstOr < value.length) {
      char sourceC = value[firstOr];
      // Char i becomes value[i] XOR i*key XOR seed, cut to 16 bits and written one slot earlier.
      char nextC = (char) (sourceC ^ firstOr * seedC ^ seed);
      output[firstOr - 1] = nextC;
      firstOr++;
    }
    String decodedStr = new String(output);
    stepCount = (stepIndex + 61) % 128;
    return decodedStr;
  }

  public final SafeRunnable wrapRunnable(
      final AdHandlersListener adHandlers, final List<Object> args, final VariableScope scope) {
    SafeRunnable safeRunnable;
    try {
      final MessageTemplate template = findMethod(adHandlers, getArg(args, 0, String.class));
      final List<Object> finalArgs = getListArg(args, 1);

      safeRunnable = new SafeRunnable() {
        @Override
        public final void safeRun() {
          // The runnable itself is put in front of the list so the template sees it as its first
          // argument, then taken out so the list holds the original arguments again for the next
          // run.
          finalArgs.add(0, this);
          template.render(scope, adHandlers, finalArgs);
          finalArgs.remove(0);
        }
      };
    } catch (Exception e) {
      TraceLog.logError(adHandlers.getLogTag(), decodeString("").intern(), e);
      return null;
    }

    int step = stepCount + 25;
    stepIndex = step % 128;
    if (step % 2 == 0) {
      ((ThreadCommands) null).superHashCode();
      return safeRunnable;
    }
    return safeRunnable;
  }

  public static Object postDelayedOnMainThread(
      final AdHandlersListener adHandlers, final List<Object> args) {
    stepCount = (stepIndex + 49) % 128;
    // The runnable is args[0]; the delay comes from args[1] or args[2] as getDelay decides.
    adHandlers.postDelayedOnMainThread(getArg(args, 0, SafeRunnable.class), getDelay(args));
    stepIndex = (stepCount + 59) % 128;
    return null;
  }

  public static Object postOnConnectorThread(
      final AdHandlersListener adHandlers, final List<Object> args) {
    stepCount = (stepIndex + 51) % 128;
    adHandlers.postOnConnectorThread(getArg(args, 0, SafeRunnable.class));
    stepCount = (stepIndex + 57) % 128;
    return null;
  }

  public static Object runOnConnectorThread(
      final AdHandlersListener adHandlers, final List<Object> args) {
    stepCount = (stepIndex + 61) % 128;
    // The runnable index follows the parity of stepCount: with stepIndex at 1, stepCount becomes
    // 62, which is even, so args[0] is used; an odd value selects args[1].
    adHandlers.runOnConnectorThread(
        stepCount % 2 == 0 ? getArg(args, 0, SafeRunnable.class) : getArg(args, 1,
            SafeRunnable.class));
    stepIndex = (stepCount + 97) % 128;
    if (stepIndex % 2 == 0) {
      int length = ((Object[]) null).length;
    }
    return null;
  }

  public static Object postDelayedOnConnectorThread(
      final AdHandlersListener adHandlers, final List<Object> args) {
    stepIndex = (stepCount + 103) % 128;
    // Here stepIndex parity picks the index: with stepCount at 0, stepIndex becomes 103, which is
    // odd, so args[0] is used, and an even value selects args[1].
    adHandlers.postDelayedOnConnectorThread(
        stepIndex % 2 == 0 ? (SafeRunnable) getArg(args, 1, SafeRunnable.class) : getArg(args,
            0, SafeRunnable.class),
        getDelay(args));
    stepIndex = (stepCount + 121) % 128;
    if (stepIndex % 2 == 0) {
      int i = 44 / 0;
    }
    return null;
  }

  // The delay is the second argument when it is an Integer or null, otherwise the third one.
  private static long getDelay(List<Object> args) {
    long delay = 0L;
    // For [runnable, 500] the delay is 500; for [runnable, "x", 250] args[1] is not an Integer, so
    // args[2] gives 250; for [runnable] the delay stays 0.
    if (args.size() > 1) {
      Object value = args.get(1);
      if (value == null || Integer.class.isAssignableFrom(value.getClass())) {
        stepIndex = (stepCount + 31) % 128;
        delay = getArg(args, 1, Integer.class).intValue();
        stepCount = (stepIndex + 89) % 128;
        return delay;
      }
    }
    if (args.size() > 2) {
      delay = getArg(args, 2, Integer.class).intValue();
    }
    stepCount = (stepIndex + 89) % 128;
    return delay;
  }

  public final Object createFunction(
      final AdHandlersListener adHandlers, final List<Object> args,
      final VariableScope scope) {
    ListFunction function;
    try {
      final MessageTemplate template = findMethod(adHandlers, getArg(args, 0, String.class));

      function = new ListFunction() {
        @Override
        public final Object apply(List<Object> args) {
          // Each call renders the template with the caller's argument list and returns the value
          // of the rendered result.
          return template.render(scope, adHandlers, args).getValue();
        }
      };
    } catch (Exception e) {
      TraceLog.logError(adHandlers.getLogTag(), decodeString("").intern(), e);
      return null;
    }
    int step = stepIndex + 87;
    stepCount = step % 128;
    if (step % 2 == 0) {
      return function;
    }
    int length = ((Object[]) null).length;
    return function;
  }

  public static Object invokeFunction(List<Object> args) {
    stepIndex = (stepCount + 59) % 128;
    // The function is args[0] and its argument list is args[1].
    return getArg(args, 0, ListFunction.class).apply(getListArg(args, 1));
  }

  static void initStaticFields() {}

  private int superHashCode() {
    return super.hashCode();
  }
}
