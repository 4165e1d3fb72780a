package com.dralatec.traceback.ads;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecCameraBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.keeva.Base64;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Helper class for dealing with {@link WebView} instances: loads Base64 encoded content into a
 * {@link WebView}, opens intent URIs and finds the {@link WebViewClient} and
 * {@link WebChromeClient} set on a {@link WebView}, also when they are wrapped in another client.
 */
public final class WebViewHelper {
  // Reflection-related fields:-----------------------------------------------------------------

  /** Bridge used for reflective access. */
  static ReflectionHub bridgeRegistry;
  /** Whether the search for the WebView clients still has to be run. */
  private static boolean initialized;
  /** State of the {@link WebViewClient} hook. */
  private static HookState webViewState;
  /** State of the {@link WebChromeClient} hook. */
  private static HookState chromeState;

  // Misc. fields:------------------------------------------------------------------------------

  /** Encoded character data used for string decoding. */
  private static char[] encodedChars;
  /** XOR key used for string decoding. */
  private static long xorKey;

  static {
    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jx;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.dralatec")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jx;-><clinit>()V");
      safedk_WebViewHelper_clinit();
      instance.stopMeasure("Lcom/dralatec/traceback/i/jx;-><clinit>()V");
    }
  }

  /** Sets up the decoding tables, the hook states and the reflection bridge. */
  static void safedk_WebViewHelper_clinit() {
    initDecodeTables();
    initialized = true;
    webViewState = new HookState();
    chromeState = new HookState();
    bridgeRegistry = new ReflectionHub();
  }

  /** Container class for the hook state. */
  static final class HookState {
    /** Whether the client was found directly in a field of the {@link WebView}. */
    private boolean found;
    /** Whether the client was found inside the value of such a field. */
    private boolean finished;

    /** Default constructor. Leaves the state in a "reset" condition. */
    private HookState() {
      found = false;
      finished = false;
    }

    /** Retrieve the {@link #found} field. */
    final boolean getFound() {
      return found;
    }

    /** Marks {@link #found} as {@code true}. */
    final void markFound() {
      found = true;
    }

    /** Retrieve the {@link #finished} field. */
    final boolean getFinished() {
      return finished;
    }

    /** Marks {@link #finished} as {@code true}. */
    final void markFinished() {
      finished = true;
    }
  }

  //------------------------------------
  //------- Reflection accessors  -------
  //------------------------------------

  /** Returns the current configuration for hook usage. */
  private static synchronized JsonSettings getConfig() {
    return Settings2.getInstance().getStats();
  }

  //------------------------------------
  //------- Static initialization  -------
  //------------------------------------

  /** Initialize the {@code WebView} subsystem. */
  private static void initWebViews(Context context) {
    if (initialized) {
      initialized = false;
      try {
        WebView testWebView = new WebView(context);

        WebViewClientProxy webViewClientMock =
            new WebViewClientProxy(
                /* delegate= */ null,
                new WebViewClient() {
                  @Override
                  public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    CreativeInfoManager.onResourceLoaded("com.dralatec", view, url);
                  }

                  @Override
                  @SuppressWarnings("deprecation")
                  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return CreativeInfoManager.onWebViewResponse(
                        "com.dralatec", url, super.shouldInterceptRequest(view, url));
                  }
                });

        testWebView.setWebViewClient(webViewClientMock);

        DelegatingWebChromeClient chromeClientMock =
            new DelegatingWebChromeClient(/* delegate= */ null, new WebChromeClient() {});

        testWebView.setWebChromeClient(chromeClientMock);

        webViewState = hookWebView(testWebView, webViewClientMock, new WebViewClientFilter());
        chromeState = hookWebView(testWebView, chromeClientMock, new ChromeClientFilter());
      } catch (Throwable t) {
        TraceLogger.logError(decodeString(19, '\0', 115).intern(), decodeString(32, '\u5618', 235).intern(), t, false);
      }
    }
  }

  //------------------------------------
  //------- Recursive field hook  --------
  //------------------------------------

  private static <T> HookState hookWebView(WebView webView, T client, FieldPredicate fieldFilter) {
    HookState state = new HookState();

    List<String> firstNames = getConfig().getNames();
    int firstCount = getConfig().getCount();

    ValueAccessor<T> topLevelField =
        bridgeRegistry
            .getMemberCache()
            .search(
                webView, fieldFilter, new ExcludedFieldsProvider(firstNames), firstNames, firstCount, true);

    boolean foundFirst = topLevelField != null;

    if (foundFirst) {
      // The client sits directly in a field of the WebView:
      T firstValue = topLevelField.get();
      if (firstValue == client) {
        state.markFound();
      } else {
        List<String> secondNames = getConfig().getValues();
        int secondCount = getConfig().getIndex();

        ValueAccessor<T> subField =
            bridgeRegistry
                .getMemberCache()
                .search(
                    firstValue,
                    fieldFilter,
                    new ExcludedFieldsProvider(secondNames),
                    secondNames,
                    secondCount,
                    true);

        if (subField != null && subField.get() == client) {
          // The client sits one level deeper, inside the value of the top-level field
          state.markFinished();
        }
      }
    }

    return state;
  }

  //-----------------------------------
  //------- Client fetch method  -------
  //-----------------------------------

  /**
   * Tries to retrieve the client of type {@code T} from the given {@link WebView} {@code wView},
   * looking one level deeper when {@code hookState} says so.
   *
   * @param wView The {@link WebView} instance to search in.
   * @param fieldFilter Filter for the fields to match.
   * @param hookState The {@link WebViewHelper.HookState} corresponding to {@code T}.
   * @return The found accessor, or {@code null} if none was found.
   */
  private static <T> ValueAccessor<T> findHookedClient(
      WebView wView, FieldPredicate fieldFilter, HookState hookState) {
    try {
      if (!hookState.getFound() && !hookState.getFinished()) {
        return null;
      }

      List<String> searchNames = getConfig().getNames();
      int searchCount = getConfig().getCount();

      ValueAccessor<T> result =
          bridgeRegistry
              .getMemberCache()
              .search(
                  wView,
                  fieldFilter,
                  new ExcludedFieldsProvider(searchNames),
                  searchNames,
                  searchCount,
                  true);

      if (hookState.getFinished() && result != null) {
        T clientInstance = result.get();
        if (clientInstance != null) {
          if (!clientInstance.getClass().equals(result.getField().getType())) {
            List<String> secondNames = getConfig().getValues();
            int secondCount = getConfig().getIndex();

            result =
                bridgeRegistry
                    .getMemberCache()
                    .search(
                        clientInstance,
                        fieldFilter,
                        new ExcludedFieldsProvider(secondNames),
                        secondNames,
                        secondCount,
                        true);
          }
        }
      }

      return result;
    } catch (Throwable error) {
      TraceLogger.logError(decodeString(19, '\0', 115).intern(), decodeString(26, '\ua80a', 267).intern(), error, false);
    }

    return null;
  }

  // ----------------------------------------------------------------------------------------------
  // Public methods (API):
  // ----------------------------------------------------------------------------------------------

  /**
   * Loads a URL built around the Base64 encoding of {@code src} into the given {@link WebView},
   * unless a flag found by reflection on the WebView's provider is set.
   *
   * @param wView The {@link WebView} instance.
   * @param src The content to encode in Base64.
   */
  public static void loadBase64Payload(WebView wView, String src) {
    try {
      Object webViewProvider = ListenerReflector.getWebViewProvider(wView);

      for (Field f : webViewProvider.getClass().getDeclaredFields()) {
        if (f.getType().getName().endsWith(decodeString(10, '\0', 0).intern())) {
          f.setAccessible(true);
          Object fieldValue = f.get(webViewProvider);

          Field flagField = fieldValue.getClass().getDeclaredField(decodeString(12, '\u1ead', 10).intern());
          flagField.setAccessible(true);

          // Skip loading when the flag is set
          if (flagField.getBoolean(fieldValue)) {
            return;
          }

          break;
        }
      }
    } catch (Exception exception) {
      // Load anyway
    }

    DralatecNetworkBridge.webviewLoadUrl(
        wView, decodeString(22, '\0', 22).intern() + Base64.encode(src.getBytes())
            + decodeString(4, '\uf0e2', 44).intern());
  }

  /**
   * Open the given intent {@code uri} in an activity.
   *
   * @param wView Containing {@link WebView} instance.
   * @param uri Intent {@code uri}.
   * @return Whether an activity was started.
   */
  public static boolean openIntentUri(WebView wView, String uri) {
    try {
      Context ctx = wView.getContext();
      Intent i;
      try {
        i = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
      } catch (Exception ignored) {
        return false;
      }

      safedk_Intent_addCategory(i, decodeString(33, '\ubb8d', 48).intern());
      safedk_Intent_setComponent(i, null);
      Intent selector = safedk_Intent_getSelector(i);
      if (selector != null) {
        safedk_Intent_addCategory(selector, decodeString(33, '\ubb8d', 48).intern());
        safedk_Intent_setComponent(selector, null);
      }
      safedk_Intent_putExtra(i, decodeString(34, '\uacb9', 81).intern(), ctx.getPackageName());
      try {
        safedk_Context_startActivity(ctx, i);
        return true;
      } catch (ActivityNotFoundException e) {
        return false;
      }
    } catch (Throwable t) {
      TraceLogger.logError(decodeString(19, '\0', 115).intern(), decodeString(33, '\u7d2c', 134).intern(), t, false);
    }

    return false;
  }

  /** @return The hooked {@link WebViewClient} from the given {@link WebView} instance. */
  public static WebViewClient getHookedWebViewClient(WebView wView) {
    // On API 26+ the WebView can be asked directly, if the config allows it:
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getConfig().isActive()) {
      return wView.getWebViewClient();
    }

    // Otherwise, find the client ourselves:
    initWebViews(wView.getContext());

    ValueAccessor<? extends WebViewClient> result = findHookedClient(
        wView, new WebViewClientFilter(), WebViewHelper.webViewState);

    if (result == null) {
      throw new RuntimeException(decodeString(33, '\0', 167).intern());
    }

    return result.get();
  }

  /** @return The hooked {@link WebChromeClient} from the given {@link WebView} instance. */
  public static WebChromeClient getHookedChromeClient(WebView wView) {
    // On API 26+ the WebView can be asked directly, if the config allows it:
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getConfig().isPending()) {
      return wView.getWebChromeClient();
    }

    // Otherwise, find the client ourselves:
    initWebViews(wView.getContext());

    ValueAccessor<? extends WebChromeClient> result = findHookedClient(
        wView, new ChromeClientFilter(), WebViewHelper.chromeState);

    if (result == null) {
      throw new RuntimeException(decodeString(35, '\0', 200).intern());
    }

    return result.get();
  }

  /** Decodes {@code length} characters of {@link #encodedChars} starting at {@code offset}. */
  private static String decodeString(int length, char key, int offset) {
    if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
    char[] chars = new char[length];
    for (int index = 0; index < length; index++) {
      chars[index] = (char) (encodedChars[offset + index] ^ index * xorKey ^ key);
    }
    return new String(chars);
  }

  public static void safedk_Context_startActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
        return;
    }

    BrandSafetyUtils.detectAdClick(intent, "com.dralatec");
    DralatecCameraBridge.activityStartActivity(context, intent);
  }

  
  public static Intent safedk_Intent_addCategory(Intent intent, String category) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addCategory(Ljava/lang/String;)Landroid/content/Intent;");
    if (intent == null) {
        return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
    }
    return intent.addCategory(category);
}

public static Intent safedk_Intent_getSelector(Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getSelector()Landroid/content/Intent;");
    if (intent == null) {
        return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
    }
    return intent.getSelector();
}

public static Intent safedk_Intent_putExtra(Intent intent, String name, String value) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
    if (intent == null) {
        return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
    }
    return intent.putExtra(name, value);
}

public static Intent safedk_Intent_setComponent(Intent intent, ComponentName componentName) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setComponent(Landroid/content/ComponentName;)Landroid/content/Intent;");
    if (intent == null) {
        return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
    }
    return intent.setComponent(componentName);
}

  static void initDecodeTables() {
    encodedChars = new char[]{};
    xorKey = -4637185815239110797L;
  }
}
