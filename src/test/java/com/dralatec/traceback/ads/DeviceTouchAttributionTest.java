package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.appsflyer.AppsFlyerLib;
import com.caltabex.astove.wbb.AppDriver;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kochava.base.Tracker;
import com.yandex.metrica.YandexMetrica;

import net.singular.sdk.Singular;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device id, touch and WebView capture, attribution collection. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTouchAttributionTest {
    private static AppDriver startApp() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(); // the app's onCreate initializes the SDK
        assertTrue(TracebackState.awaitInitialized(driver));
        return driver;
    }

    /** The id getGAIDWithFallbackAsync hands on, and whether it came on the main looper. */
    private static String deviceId(Context ctx) throws Exception {
        DeviceInfo2.safedk_js_clinit_0ec1122118f378e7f7c33cc7c59a6292(); // drop the cached ids
        PrefsValueStore.initState();
        List<String> ids = new ArrayList<>();
        TracebackImpl.getInstance().getGAIDWithFallbackAsync(ctx,
                uid -> ids.add((Looper.myLooper() == Looper.getMainLooper() ? "main:" : "other:") + uid));
        for (int i = 0; i < 250 && ids.isEmpty(); i++) {
            AppDriver.frame();
            Thread.sleep(20);
        }
        assertEquals(1, ids.size());
        return ids.get(0);
    }

    @Test
    public void deviceIdIsTheAdvertisingIdElseTheStoredFallbackElseTheAndroidId() throws Exception {
        Context ctx = startApp().top();
        AdvertisingIdClient.setAdvertisingIdInfo(new AdvertisingIdClient.Info("gaid-h8"));
        assertEquals("main:gaid-h8", deviceId(ctx));
        // without Play services: the id the code reads from its stored preference (name and key
        // are hidden strings, blank in this build), else the Android id setting (key blank too)
        AdvertisingIdClient.setAdvertisingIdInfo(null);
        ctx.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "stored-h8").commit();
        Settings.Secure.putString(ctx.getContentResolver(), "", "android-h8");
        assertEquals("main:stored-h8", deviceId(ctx));
        ctx.getSharedPreferences("", Context.MODE_PRIVATE).edit().remove("").commit();
        assertEquals("main:android-h8", deviceId(ctx));
    }

    @Test
    public void touchOnTheLauncherWindowBecomesTheLastTouch() throws Exception {
        Activity activity = startApp().top();
        // ViewWatcher finds the app's windows on each frame through a class whose name is hidden
        // (blank here), so the test hands the launcher's window to the listener the start
        // registered (TouchTracker.startTracking), as ViewWatcher would
        Field field = TouchTracker.class.getDeclaredField("viewListener");
        field.setAccessible(true);
        ((ViewListener) field.get(TouchTracker.getInstance())).onViewDetached(activity.getWindow().getDecorView());
        for (int i = 0; i < 5; i++) {
            AppDriver.frame(); // the overlay is laid out over the window
        }
        long before = Calendar.getInstance().getTimeInMillis();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 123f, 45f, 0);
        activity.dispatchTouchEvent(down);
        AdRequestParams touch = TouchTracker.getInstance().getLastTouch();
        assertEquals(123, touch.getWidth());
        assertEquals(45, touch.getHeight());
        assertTrue(touch.getTimeoutMillis() >= before && touch.getTimeoutMillis() <= Calendar.getInstance().getTimeInMillis());
        assertEquals(SystemClock.elapsedRealtime(), touch.getExpiryMillis());
        // the agent's copy for scripts: its keys are hidden (all blank), so the last value stays
        JSONObject agentTouch = TracebackImpl.getInstance().appLifecycle.agent.getLastTouch();
        assertEquals(touch.getExpiryMillis(), agentTouch.getLong(""));
    }

    @Test
    public void webViewClientIsWrappedAndPagesAndPayloadsAreCaptured() throws Exception {
        Activity activity = startApp().top();
        WebView webView = new WebView(activity);
        List<String> app = new ArrayList<>();
        webView.setWebViewClient(new WebViewClient() { // an ad SDK's own client
            @Override
            public void onPageFinished(WebView view, String url) {
                app.add("finished " + url);
            }
        });
        List<String> seen = new ArrayList<>();
        WebViewWrapper wrapper = WebViewWrapper.getInstance(webView, "trace://", false);
        wrapper.addListener(new WebViewCallbacks() {
            public void onReceivedError(WebView v, String prefix, String message) { seen.add(prefix + "|" + message); }
            public void onUrlLoading(WebView v, String url, boolean isRedirect) { seen.add(url + "|" + isRedirect); }
            public void onPageFinished2(WebView v) { seen.add("finished"); }
            public void onPageStarted2(WebView v, String message) { seen.add("started|" + message); }
        });
        assertTrue(wrapper.isClientAttached());
        // the WebView engine calls the client that is now set
        WebViewClient client = webView.getWebViewClient();
        client.onPageFinished(webView, "https://ads.example/creative");
        assertFalse(client.shouldOverrideUrlLoading(webView, "trace://impression"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://ads.example/click"));
        assertEquals(List.of("finished https://ads.example/creative"), app);
        assertEquals(List.of("finished", "trace://|impression", "https://ads.example/click|false"), seen);
        // a creative handed in as text is loaded as its Base64 (the url's prefix and suffix are hidden, blank)
        WebViewHelper.loadBase64Payload(webView, "<b>ad</b>");
        assertEquals(android.util.Base64.encodeToString("<b>ad</b>".getBytes(), android.util.Base64.NO_WRAP),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aWebViewUnderTheGivenHostIsCollectedOnce() throws Exception {
        Activity activity = startApp().top();
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        WebView webView = new WebView(activity);
        host.addView(webView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(host);
        List<WebView> found = new ArrayList<>();
        ViewUtils.collectViewsInActivity(activity, WebView.class, host.getId(), null, false, true, null, found);
        assertEquals(1, Collections.frequency(found, webView));
    }

    @Test
    public void attributionTheSdksWereGivenComesBackThroughTheReporter() throws Exception {
        Context ctx = startApp().top().getApplicationContext();
        // the install referrer arrives as Play sends it; the app hands it to AppsFlyer
        ctx.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(ctx.getPackageName())
                .putExtra("referrer", "cpi"));
        Tracker kochava = new Tracker();
        kochava.setAttribution("kochava-h8");
        kochava.setDeviceId("kochava-device-h8");
        Tracker.setInstance(kochava);
        Singular.setAttributionData(new JSONObject().put("campaign", "singular-h8"));
        Map<String, List<Object>> reports = new HashMap<>();
        ReferrerCollector[] collectors = {AttributionFetcher.createInstance(), new AttributionManager(),
                new AttributionReporter(), new SingularAttributionFetcher(), new MetricaDeviceIdReporter()};
        for (ReferrerCollector collector : collectors) {
            String name = collector.getClass().getSimpleName();
            collector.collect(ctx, (event, params, userId) -> reports.putIfAbsent(name, List.of(new HashMap<>(params), String.valueOf(userId))));
        }
        AppDriver.frame();
        // Adjust has no attribution and AppMetrica no device id yet: each is asked again 5 s later
        assertFalse(reports.containsKey("AttributionReporter") || reports.containsKey("MetricaDeviceIdReporter"));
        AdjustAttribution adjust = new AdjustAttribution();
        adjust.network = "net-h8";
        adjust.campaign = "camp-h8";
        Adjust.getDefaultInstance().setAttribution(adjust);
        Adjust.getDefaultInstance().setAdid("adid-h8");
        YandexMetrica.setDeviceId("metrica-h8");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // AppsFlyer's referrer is read after 5 s
        Map<String, String> referrer = new HashMap<>();
        for (String key : new String[]{"c", "p", "i"}) {
            referrer.put(key, null); // split by the hidden (blank) separators: each character a key
        }
        referrer.put("", ""); // the install date under a hidden key, formatted by a hidden (blank) pattern
        assertEquals(List.of(referrer, AppsFlyerLib.getInstance().getAppsFlyerUID(ctx)), reports.get("AttributionManager"));
        assertEquals(List.of(Map.of("network", "net-h8", "campaign", "camp-h8"), "adid-h8"), reports.get("AttributionReporter"));
        assertEquals(List.of(Map.of("", "kochava-h8"), "kochava-device-h8"), reports.get("ReflectiveAttribution"));
        assertEquals(List.of(Map.of("campaign", "singular-h8"), "null"), reports.get("SingularAttributionFetcher"));
        assertEquals(List.of(Map.of("", "metrica-h8"), "metrica-h8"), reports.get("MetricaDeviceIdReporter"));
    }
}
