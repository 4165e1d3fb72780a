/*
 * Wraps a MediaPlayer prepared listener: onPrepared hands the player to a supplied handler, then
 * calls the wrapped listener from ValueHolder if one is set. A Throwable from the handler is
 * logged through TraceLogger.logError with two decoded strings and does not stop the wrapped call.
 * decode builds each output char by XOR-ing the input with a key stream that CharMixer.mix
 * advances per position, together with the static key, seedB and mask fields.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class PreparedListenerWrapper
    extends ValueHolder<MediaPlayer.OnPreparedListener>
    implements MediaPlayer.OnPreparedListener {
  private static char mask;
  private static long key = -8605414554931008972L;
  private static int seedA;
  private static int seedB;
  private PreparedHandler handler;
  private static int keyShiftA = 1;

  public interface PreparedHandler {
    void handlePrepared(PreparedListenerWrapper wrapper, MediaPlayer player);
  }

  public PreparedListenerWrapper(MediaPlayer.OnPreparedListener originalListener, PreparedHandler handler) {
    super(originalListener);
    this.handler = handler;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    {
      int v = keyShiftA + 75;
      seedA = v % 128;
      int parity = v % 2;
    }
    // The handler's exceptions are caught here, so the wrapped listener below still runs after a
    // failing handler.
    try {
      handler.handlePrepared(PreparedListenerWrapper.this, mp);
    } catch (Throwable e) {
      TraceLogger.logError(decode("", "", 0, '\0', "").intern(),
          decode("", "", -1640932684, '\u7fac', "").intern(), e, false);
    }
    if (getValue() != null) {
      int v = seedA + 125;
      keyShiftA = v % 128;
      if (v % 2 == 0) {
        getValue().onPrepared(mp);
        int junk = 25 / 0;
      } else {
        getValue().onPrepared(mp);
      }
    }
    {
      int v = seedA + 101;
      keyShiftA = v % 128;
      int parity = v % 2;
    }
  }

  // Decodes an obfuscated string by XOR-ing it with a key stream derived from the two key strings.
  private static String decode(final String data,
      final String mixKey,
      final int keyAddend,
      final char keyXor,
      final String seedKey) {
    Object seedSource = seedKey;
    Object mixSource = mixKey;
    Object dataSource = data;
    int v = keyShiftA + 33;
    seedA = v % 128;
    int parity = v % 2;
    if (parity != 0) {
      int junk = 2 / 0;
    }
    if (seedKey != null) {
      seedSource = seedKey.toCharArray();
      int w = keyShiftA + 87;
      seedA = w % 128;
    }
    char[] seedChars = (char[]) seedSource;
    char[] mixChars = (char[]) (mixKey != null ? mixKey.toCharArray() : mixSource);
    char[] dataChars = (char[]) (data != null ? data.toCharArray() : dataSource);
    // Both key arrays are cloned so the mixing steps change copies, not the arrays built from the
    // arguments.
    char[] state = seedChars.clone();
    char[] mixState = mixChars.clone();
    // keyXor is folded into the first seed char and keyAddend into the third mix char, so seedKey
    // needs at least one char and mixKey at least three.
    state[0] = (char) (keyXor ^ state[0]);
    mixState[2] += (char) keyAddend;
    int length = dataChars.length;
    char[] result = new char[length];
    for (int i = 0; i < length; i++) {
      CharMixer.mix(state, mixState, i);
      // After mix runs for position i, the char at (i + 3) % 4 of the seed state is used, so i = 0
      // reads state[3]; the long key is XOR-ed in and the casts keep only its low 16 bits.
      result[i] = (char) (int) (dataChars[i] ^ state[(i + 3) % 4] ^ key ^ seedB ^ mask);
    }
    return new String(result);
  }

  static void staticInitializer() {

  }

  // SafeDK start-up measurement around the class initializer.
  static {
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gv;-><clinit>()V");
    // Measures start-up time only when DexBridge reports the SDK enabled; otherwise only the debug
    // line is logged.
    if (DexBridge.isSDKEnabled("com.dralatec")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gv;-><clinit>()V");
      staticInitializer();
      instance.stopMeasure("Lcom/dralatec/traceback/i/gv;-><clinit>()V");
    }
  }
}
