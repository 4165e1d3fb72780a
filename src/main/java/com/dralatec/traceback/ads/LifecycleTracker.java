package com.dralatec.traceback.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class LifecycleTracker
  implements ForegroundListener
{
  private static char gridKey = '\u0005';
  private static char[] charTable;

  static
  {
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.dralatec"))
    {
      StartTimeStats stats = StartTimeStats.getInstance();
      stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip;-><clinit>()V");
      initCharTable();
      stats.stopMeasure("Lcom/dralatec/traceback/i/ip;-><clinit>()V");
    }
  }

  protected TaskPoller checker;
  boolean changingConfigs = false;

  private Set<EventCallbacks> listeners = new HashSet();

  private ForegroundListener listener;
  private Dispatcher dispatcher = new Dispatcher();
  private static LifecycleTracker instance;

  LifecycleTracker(byte b)
  {
    this();
  }

  private LifecycleTracker()
  {
  }

  public static synchronized LifecycleTracker getInstance()
  {
    if (instance == null)
    {
      if (Build.VERSION.SDK_INT >= 14)
      {
        instance = new CallbackTracker((byte) 0);
      }
      else
      {
        instance = new ProcessTracker((byte) 0);
        LogUtils.LogDebug(decodeString((byte) 69, 37, "").intern(), decodeString((byte) 28, 41, "").intern());
      }
    }

    return instance;
  }

  public final void setListener(ForegroundListener listener)
  {
    this.listener = listener;
  }

  public final synchronized void addListener(EventCallbacks listener) {
    this.listeners.add(listener);
  }

  public final synchronized void removeListener(EventCallbacks listener) {
    this.listeners.remove(listener);
  }

  protected final synchronized List<EventCallbacks> getListeners() {
    return new ArrayList(this.listeners);
  }

  @Override
  public final void onForeground()
  {
    if (this.listener != null)
      this.listener.onForeground();
  }

  @Override
  public final void onBackground()
  {
    if (this.listener != null)
      this.listener.onBackground();
  }

  // Decodes character pairs through a substitution grid over charTable.
  private static String decodeString(byte shift, int length, String data)
  {
    if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
    char[] input = data != null ? data.toCharArray() : null;
    char[] table = charTable;
    char key = gridKey;
    char[] out = new char[length];

    if (length % 2 != 0)
    {
      length--;
      out[length] = (char) (input[length] - shift);
    }

    if (length > 1)
    {
      for (int i = 0; i < length; i += 2)
      {
        char first = input[i];
        char second = input[i + 1];
        if (first == second)
        {
          out[i] = (char) (first - shift);
          out[i + 1] = (char) (second - shift);
        }
        else
        {
          int row1 = CharGrid.rowOf(first, key);
          int column1 = CharGrid.columnOf(first, key);
          int row2 = CharGrid.rowOf(second, key);
          int column2 = CharGrid.columnOf(second, key);
          if (column1 != column2)
          {
            if (row1 == row2)
            {
              int shifted1 = CharGrid.shift(column1, key);
              int shifted2 = CharGrid.shift(column2, key);
              out[i] = table[CharGrid.indexOf(row1, shifted1, key)];
              out[i + 1] = table[CharGrid.indexOf(row2, shifted2, key)];
            }
            else
            {
              out[i] = table[CharGrid.indexOf(row1, column2, key)];
              out[i + 1] = table[CharGrid.indexOf(row2, column1, key)];
            }
          }
          else
          {
            int shifted1 = CharGrid.shift(row1, key);
            int shifted2 = CharGrid.shift(row2, key);
            out[i] = table[CharGrid.indexOf(shifted1, column1, key)];
            out[i + 1] = table[CharGrid.indexOf(shifted2, column2, key)];
          }
        }
      }
    }

    return new String(out);
  }

  static void initCharTable()
  {
    charTable = new char[]{};
  }

  public abstract boolean isInForeground();

  public abstract Activity getCurrentActivity();

  public abstract void initialize(Application paramApplication, Activity paramActivity);

  @TargetApi(14)
  static final class CallbackTracker extends LifecycleTracker
    implements Application.ActivityLifecycleCallbacks
  {
    private static long keyLong;

    private static char[] charTable2;

    static
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.dralatec"))
      {
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$c;-><clinit>()V");
        initTables();
        stats.stopMeasure("Lcom/dralatec/traceback/i/ip$c;-><clinit>()V");
      }
    }

    private WeakReference<Application> applicationRef;
    private WeakReference<Activity> activityRef;
    private Map<Activity, Boolean> visibleActivities = new WeakHashMap();

    CallbackTracker(byte b)
    {
      this(b, traceConstructor("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;-><init>(B)V", "com.dralatec|Lcom/dralatec/traceback/i/ip$c;-><init>(B)V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;-><init>(B)V");
    }

    private CallbackTracker(byte b, StartTimeStats stats)
    {
      this();
    }

    private CallbackTracker()
    {
      this(traceConstructor("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;-><init>()V", "com.dralatec|Lcom/dralatec/traceback/i/ip$c;-><init>()V"));
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;-><init>()V");
    }

    private CallbackTracker(StartTimeStats stats)
    {
      super((byte) 0);
    }

    // SafeDK tracing run before delegating, since a constructor must delegate first.
    private static StartTimeStats traceConstructor(String trace, String measureKey)
    {
      Logger.d(trace);
      StartTimeStats stats = StartTimeStats.getInstance();
      Logger.d(trace);
      DexBridge.startMeasureIfSDKEnabled(measureKey);
      return stats;
    }

    @Override
    public final synchronized void initialize(Application application, Activity activity)
    {
      if (this.applicationRef == null)
      {
        this.applicationRef = new WeakReference(application);

        Context appCtx = application.getApplicationContext();

        if (Build.VERSION.SDK_INT >= 23)
          this.checker = new AppTasksPoller(appCtx, this);
        else {
          this.checker = new RunningTasksPoller(appCtx, this);
        }
        if (activity != null) {
          this.activityRef = new WeakReference(activity);
          DeviceInfo2.updateScreenMetrics(activity);

          synchronized (this) {
            this.visibleActivities.put(activity, Boolean.valueOf(true));
          }
        }

        application.registerActivityLifecycleCallbacks(this);
      }
    }

    @Override
    public final Activity getCurrentActivity() {
      return this.activityRef != null ? (Activity)this.activityRef.get() : null;
    }

    @Override
    public final synchronized boolean isInForeground() {
      return this.visibleActivities.size() > 0;
    }

    public void handleActivityResumed(Activity activity)
    {
      LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(18, '\ub991', 37).intern() + activity);
      try
      {
        this.activityRef = new WeakReference(activity);

        DeviceInfo2.updateScreenMetrics(activity);

        for (EventCallbacks listener : getListeners())
          listener.onActivityResumed(activity);
      }
      catch (Exception e) {
        TraceLogger.logError(decryptString(37, '\0', 0).intern(), decryptString(26, '\0', 55).intern(), e, false);
      }

      if (this.checker != null)
        this.checker.stop();
    }

    public void handleActivityPaused(Activity activity)
    {
      LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(17, '\u2be8', 81).intern() + activity);
      try
      {
        for (EventCallbacks listener : getListeners())
          listener.onActivityPaused(activity);
      }
      catch (Exception e)
      {
        TraceLogger.logError(decryptString(37, '\0', 0).intern(), decryptString(25, '\0', 98).intern(), e, false);
      }

      if (this.checker == null)
        this.checker = (Build.VERSION.SDK_INT >= 23 ? new AppTasksPoller(activity.getApplicationContext(), this) : new RunningTasksPoller(activity.getApplicationContext(), this));
      this.checker.start();
    }

    public void handleActivityCreated(Activity activity, Bundle savedInstanceState)
    {
      LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(18, '\u18fe', 123).intern() + activity);
      try {
        synchronized (LifecycleTracker.class) {
          if (this.activityRef == null) {
            this.activityRef = new WeakReference(activity);
            DeviceInfo2.updateScreenMetrics(activity);
            LifecycleTracker.class.notifyAll();
          }

        }

        for (EventCallbacks listener : getListeners())
          listener.onActivityCreated(activity, savedInstanceState);
      }
      catch (Exception e)
      {
        TraceLogger.logError(decryptString(37, '\0', 0).intern(), decryptString(26, '\0', 141).intern(), e, false);
      }
    }

    public void handleActivityStarted(Activity activity)
    {
      LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(18, '\0', 167).intern() + activity);
      try
      {
        if (this.activityRef == null)
        {
          this.activityRef = new WeakReference(activity);

          DeviceInfo2.updateScreenMetrics(activity);
        }
        synchronized (this)
        {
          this.visibleActivities.put(activity, Boolean.valueOf(true));
        }

        for (EventCallbacks listener : getListeners())
          listener.onActivityStarted(activity);
        if (!activity.getLocalClassName().equals(decryptString(43, '\ue619', 185).intern()))
          synchronized (this) {
            if ((this.visibleActivities.size() != 1) || (this.changingConfigs)) {
              LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(16, '\u1581', 245).intern());
            } else {
              notifyAppForeground(activity);
              LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(17, '\0', 228).intern());
            }
          }
      }
      catch (Exception e)
      {
        TraceLogger.logError(decryptString(37, '\0', 0).intern(), decryptString(26, '\ue7de', 261).intern(), e, false);
      }
    }

    public void handleActivityStopped(Activity activity)
    {
      LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(18, '\u12d0', 287).intern() + activity);
      int visibilityCount = -1;
      try {
        for (EventCallbacks listener : getListeners()) {
          listener.onActivityStopped(activity);
        }

        this.changingConfigs = activity.isChangingConfigurations();

        synchronized (this) {
          if ((this.visibleActivities.containsKey(activity)) && 
            (!activity.getLocalClassName().equals(decryptString(43, '\ue619', 185).intern()))) {
            this.visibleActivities.remove(activity);
            visibilityCount = this.visibleActivities.size();
          }

        }

        if (visibilityCount >= 0)
          if ((visibilityCount != 0) || (this.changingConfigs)) {
            LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(16, '\u1581', 245).intern());
          } else {
            notifyAppBackground(activity);
            LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(17, '\ud1d5', 305).intern());
          }
      }
      catch (Exception e) {
        TraceLogger.logError(decryptString(37, '\0', 0).intern(), decryptString(26, '\0', 322).intern(), e, false);
      }

      if (this.checker != null)
        this.checker.stop();
    }

    public void handleActivitySaveInstanceState(Activity activity, Bundle outState)
    {
      LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(28, '\ua630', 348).intern() + activity);
      try
      {
        for (EventCallbacks listener : getListeners())
          listener.onActivitySaveInstanceState(activity, outState);
      }
      catch (Exception e)
      {
        TraceLogger.logError(decryptString(37, '\0', 0).intern(), decryptString(36, '\u1168', 376).intern(), e, false);
      }
    }

    public void handleActivityDestroyed(Activity activity)
    {
      LogUtils.LogDebug(decryptString(37, '\0', 0).intern(), decryptString(20, '\ub28c', 412).intern() + activity);
      try
      {
        for (Iterator<?> localIterator = getListeners().iterator(); localIterator.hasNext(); ) { EventCallbacks listener = (EventCallbacks)localIterator.next();
          listener.onActivityDestroyed(activity);
        } 
      } catch (Exception e) {
        TraceLogger.logError(decryptString(37, '\0', 0).intern(), decryptString(28, '\ue331', 432).intern(), e, false);
      }
    }

    private void notifyAppBackground(Activity activity) {
      for (Iterator<?> localIterator = getListeners().iterator(); localIterator.hasNext(); ) { EventCallbacks listener = (EventCallbacks)localIterator.next();
        listener.onAppSentToBackground(activity);
      }
    }

    private void notifyAppForeground(Activity activity) {
      for (Iterator<?> localIterator = getListeners().iterator(); localIterator.hasNext(); ) { EventCallbacks listener = (EventCallbacks)localIterator.next();
        listener.onAppReturnedToForeground(activity);
      }
    }

    static void initTables()
    {
      charTable2 = new char[]{};
      keyLong = 4145570274293645699L;
    }

    private static String decryptString(int offset, char keyShort, int keyShortOffset) {
      if (charTable2.length == 0) return ""; // the table was blanked: nothing to decode
      char[] out = new char[offset];

      for (int i = 0; i < offset; i++)
      {
        out[i] = (char)(charTable2[(keyShortOffset + i)] ^ i * keyLong ^ keyShort);
      }

      return new String(out);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle)
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
      if (!DexBridge.isSDKEnabled("com.dralatec"))
      {
        return;
      }
      StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$c;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
      handleActivityCreated(activity, bundle);
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;->onActivityStarted(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.dralatec"))
      {
        return;
      }
      StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$c;->onActivityStarted(Landroid/app/Activity;)V");
      handleActivityStarted(activity);
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;->onActivityStarted(Landroid/app/Activity;)V");
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;->onActivityResumed(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.dralatec"))
      {
        return;
      }
      StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$c;->onActivityResumed(Landroid/app/Activity;)V");
      handleActivityResumed(activity);
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;->onActivityResumed(Landroid/app/Activity;)V");
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;->onActivityPaused(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.dralatec"))
      {
        return;
      }
      StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$c;->onActivityPaused(Landroid/app/Activity;)V");
      handleActivityPaused(activity);
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;->onActivityPaused(Landroid/app/Activity;)V");
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;->onActivityStopped(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.dralatec"))
      {
        return;
      }
      StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$c;->onActivityStopped(Landroid/app/Activity;)V");
      handleActivityStopped(activity);
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;->onActivityStopped(Landroid/app/Activity;)V");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
      if (!DexBridge.isSDKEnabled("com.dralatec"))
      {
        return;
      }
      StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$c;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
      handleActivitySaveInstanceState(activity, bundle);
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$c;->onActivityDestroyed(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.dralatec"))
      {
        return;
      }
      StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$c;->onActivityDestroyed(Landroid/app/Activity;)V");
      handleActivityDestroyed(activity);
      StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ip$c;->onActivityDestroyed(Landroid/app/Activity;)V");
    }
  }

  static final class ProcessTracker extends LifecycleTracker
  {
    private static int[] keyTable;

    static
    {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ip$e;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.dralatec"))
      {
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ip$e;-><clinit>()V");
        initKeyTable();
        stats.stopMeasure("Lcom/dralatec/traceback/i/ip$e;-><clinit>()V");
      }
    }

    private Context context;

    ProcessTracker(byte b)
    {
      this();
    }

    private ProcessTracker()
    {
      super((byte) 0);
    }

    @Override
    public final synchronized void initialize(Application application, Activity activity)
    {
      if (application != null)
      {
        this.context = application.getApplicationContext();
      }
      else if (activity != null)
      {
        this.context = activity.getApplicationContext();
      }
    }

    @Override
    public final Activity getCurrentActivity()
    {
      return null;
    }

    @Override
    public final boolean isInForeground()
    {
      List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) this.context.getSystemService(decodeBlocks(new int[]{}, 8).intern())).getRunningAppProcesses();
      if (processes == null)
      {
        return false;
      }
      String packageName = this.context.getPackageName();
      for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext(); )
      {
        ActivityManager.RunningAppProcessInfo info = iterator.next();
        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals(packageName))
        {
          return true;
        }
      }
      return false;
    }

    static void initKeyTable()
    {
      keyTable = new int[]{};
    }

    private static String decodeBlocks(int[] input, int len)
    {
      if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
      char[] buf = new char[4];
      char[] out = new char[input.length << 1];
      int[] key = (int[])keyTable.clone();

      for (int offset = 0; offset < input.length; offset += 2)
      {
        buf[0] = (char)(input[offset] >> 16);
        buf[1] = (char)input[offset];
        buf[2] = (char)(input[(offset + 1)] >> 16);
        buf[3] = (char)input[(offset + 1)];

        XteaCipher.processBlock(buf, key, false);
        out[(offset << 1)] = buf[0];
        out[(offset << 1) + 1] = buf[1];
        out[(offset << 1) + 2] = buf[2];
        out[(offset << 1) + 3] = buf[3];
      }

      return new String(out, 0, len);
    }

  }
}
