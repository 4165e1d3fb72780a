package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProviderRegistry {

    private static char[] table;
    private static int counter;
    private static long seed;
    private static int nextCounter = 1;
    private static Map<String, List<? extends NetworkInfo2>> providers;

    // SafeDK measures the registry setup and only runs it when the SDK is enabled.
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/av;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/av;-><clinit>()V");
            initProviders();
            instance.stopMeasure("Lcom/dralatec/traceback/i/av;-><clinit>()V");
        }
    }

    static void initProviders() {
        initTables();
        Map<String, List<? extends NetworkInfo2>> m =
                new LinkedHashMap<String, List<? extends NetworkInfo2>>();
        m.put(decode(8, '\u7bbc', 0).intern(), Arrays.asList(new AdColonyInfo()));
        m.put(decode(8, '\u1707', 8).intern(), null);
        m.put(decode(5, '\u0000', 16).intern(), Arrays.asList(new AdMobInfo()));
        m.put(decode(7, '\u0000', 21).intern(), Arrays.asList(new AerServProvider()));
        m.put(decode(9, '\u0000', 28).intern(), Arrays.asList(new AmazonAdsInfo()));
        m.put(decode(8, '\u0000', 37).intern(), Arrays.asList(
                new CallbackRegistry.AppLovinProvider3(), new CallbackRegistry.UpsightAppLovinProvider()));
        m.put(decode(7, '\u75fb', 45).intern(), null);
        m.put(decode(8, '\uaca2', 52).intern(), null);
        m.put(decode(9, '\u0000', 60).intern(), Arrays.asList(new TikTokProvider()));
        m.put(decode(10, '\u6e70', 69).intern(), Arrays.asList(new ChartboostInfo()));
        m.put(decode(10, '\u332b', 79).intern(), null);
        m.put(decode(12, '\uaa57', 89).intern(), null);
        m.put(decode(11, '\uf591', 101).intern(), null);
        m.put(decode(8, '\u0000', 112).intern(), Arrays.asList(new FacebookProvider()));
        m.put(decode(6, '\u0000', 120).intern(), Arrays.asList(new FlurryProvider()));
        m.put(decode(5, '\u0000', 126).intern(), Arrays.asList(new FyberNetwork()));
        m.put(decode(4, '\u0000', 131).intern(), Arrays.asList(new FuseNetwork()));
        m.put(decode(6, '\u0000', 135).intern(), Arrays.asList(new AdRequestParams.HeyzapProvider()));
        m.put(decode(6, '\u0000', 141).intern(), Arrays.asList(
                new HyprMxNetworks.HyprMxOffer(), new HyprMxNetworks.HyprMxPlacement()));
        m.put(decode(6, '\ud410', 147).intern(), Arrays.asList(new InMobiNames()));
        m.put(decode(11, '\udeff', 153).intern(), Arrays.asList(
                new AdNetworkProviders.InneractiveProviderLegacy(),
                new AdNetworkProviders.FyberInneractiveProvider()));
        m.put(decode(10, '\u0000', 164).intern(), Arrays.asList(new IronSourceNames()));
        m.put(decode(4, '\ue732', 174).intern(), null);
        m.put(decode(8, '\u0000', 178).intern(), Arrays.asList(new AppTrackerProvider()));
        m.put(decode(10, '\ub4c6', 186).intern(), Arrays.asList(new LifestreetProvider()));
        m.put(decode(6, '\u0000', 196).intern(), null);
        m.put(decode(9, '\u5b01', 202).intern(), Arrays.asList(new MediaBrixAdapter()));
        m.put(decode(10, '\ud71c', 211).intern(), Arrays.asList(new MillennialAdapter()));
        m.put(decode(9, '\u563e', 221).intern(), Arrays.asList(new MIntegralNames()));
        m.put(decode(7, '\u2d5c', 230).intern(), null);
        m.put(decode(6, '\ub472', 237).intern(), Arrays.asList(new MobFoxAdapter()));
        m.put(decode(10, '\u51ef', 243).intern(), null);
        m.put(decode(8, '\u4946', 253).intern(), null);
        m.put(decode(5, '\u0000', 261).intern(), Arrays.asList(new MoPubNames()));
        m.put(decode(7, '\u0000', 266).intern(), null);
        m.put(decode(5, '\u8b6e', 273).intern(), Arrays.asList(new PresageAdapter2()));
        m.put(decode(5, '\u0000', 278).intern(), Arrays.asList(new OpenXAdapter()));
        m.put(decode(9, '\u0000', 283).intern(), null);
        m.put(decode(9, '\u0000', 292).intern(), null);
        m.put(decode(6, '\ucaf3', 301).intern(), null);
        m.put(decode(7, '\u023a', 307).intern(), Arrays.asList(new RfmAdapter()));
        m.put(decode(6, '\u8378', 314).intern(), Arrays.asList(new SmaatoAdapter()));
        m.put(decode(8, '\u78a5', 320).intern(), null);
        m.put(decode(6, '\u07ca', 328).intern(), Arrays.asList(new TapjoyAdapter()));
        m.put(decode(8, '\uc42e', 334).intern(), null);
        m.put(decode(8, '\u0000', 342).intern(), Arrays.asList(
                new AdProviders.AdUnitProvider(), new AdProviders.UnityServicesProvider(),
                new AdProviders.UnityAdsProvider()));
        m.put(decode(6, '\u0000', 350).intern(), Arrays.asList(
                new AdapterRegistry.VunglePubAdapterInfo(), new AdapterRegistry.VungleWarrenAdapterInfo(),
                new AdapterRegistry.VungleAdapterInfo()));
        m.put(decode(5, '\u0000', 356).intern(), null);
        m.put(decode(6, '\ucc44', 361).intern(), null);
        m.put(decode(8, '\u3c14', 367).intern(), Arrays.asList(new CTServiceProvider()));
        m.put(decode(7, '\u366c', 375).intern(), Arrays.asList(new YouAppiAdapterInfo()));
        m.put(decode(7, '\u0000', 382).intern(), null);
        providers = Collections.unmodifiableMap(m);
        int i = counter + 1;
        nextCounter = i % 128;
    }

    static void initTables() {
        table = new char[]{};
        seed = 752374578954163917L;
    }

    // Decodes an entry of the encoded string table.
    private static String decode(int i, char c, int j) {
        if (table.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[i];
        int pos = 0;
        while (pos < i) {
            int step = counter + 117;
            nextCounter = step % 128;
            if (step % 2 == 0) {
                chars[pos] = (char) ((table[j >>> pos] % (pos - seed)) * c);
                pos += 32;
            } else {
                chars[pos] = (char) ((table[j + pos] ^ (pos * seed)) ^ c);
                pos++;
            }
            nextCounter = (counter + 1) % 128;
        }
        return new String(chars);
    }

    static boolean hasProvider(String providerName) {
        List<? extends NetworkInfo2> providerMap = providers.get(providerName);
        if (providerMap != null) {
            Iterator<? extends NetworkInfo2> it = providerMap.iterator();
            do {
                if (!it.hasNext()) {
                    return false;
                }
                counter = (nextCounter + 75) % 128;
            } while (!passes(it.next()));
            int i = nextCounter + 1;
            counter = i % 128;
            return i % 2 == 0;
        }
        int i = nextCounter + 119;
        counter = i % 128;
        if (i % 2 != 0) {
            int trap = 56 / 0;
        }
        return false;
    }

    static List<NetworkInfo2> providersFor(String providerName) {
        List<NetworkInfo2> result = new ArrayList<NetworkInfo2>();
        Iterator<? extends NetworkInfo2> it = providers.get(providerName).iterator();
        while (true) {
            if (!it.hasNext()) {
                int i = counter + 39;
                nextCounter = i % 128;
                return result;
            }
            NetworkInfo2 info = it.next();
            boolean add = false;
            if (passes(info)) {
                add = true;
            }
            if (add) {
                counter = (nextCounter + 95) % 128;
                result.add(info);
            }
        }
    }

    private static boolean passes(NetworkInfo2 info) {
        check:
        {
            try {
                if (!Prode.isActive()) {
                    Class.forName(info.getNetworkName());
                    break check;
                }
            } catch (Throwable th) {
                return false;
            }
            int i = counter + 125;
            nextCounter = i % 128;
            try {
                if (i % 2 != 0) {
                    info.getSdkClass();
                    break check;
                }
                info.getSdkClass();
            } catch (Throwable th) {
                return false;
            }
            try {
                int trap = 85 / 0;
            } catch (Throwable th) {
                return false;
            }
        }
        int i = counter + 63;
        nextCounter = i % 128;
        if (i % 2 == 0) {
            ((ProviderRegistry) null).superHashCode();
        }
        return true;
    }

    static List<String> names() {
        ArrayList<String> keys = new ArrayList<String>(providers.keySet());
        int i = counter + 79;
        nextCounter = i % 128;
        if (!(i % 2 == 0)) {
            return keys;
        }
        int trap = 1 / 0;
        return keys;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
