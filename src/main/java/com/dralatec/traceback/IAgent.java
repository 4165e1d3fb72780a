/*
 * Interface through which connectors and their scripts reach shared services. These cover an
 * ad-event sender, the main and connector Handlers, frame callbacks, and the current Activity and
 * its views. There are reflection lookups over fields and methods, JSON copying, and regex and URL
 * helpers. Listeners on views and MediaPlayers can be replaced, and remote scripts and configs
 * load through a StringCallback. Implementations do all the work. The default methods at the end
 * only rename or forward to the abstract calls or to the FrameTicker singleton, so they add no
 * behaviour of their own.
 */
package com.dralatec.traceback;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.dralatec.traceback.ads.AdEventHandler;
import com.dralatec.traceback.ads.AdRequestConfig;
import com.dralatec.traceback.ads.Callback3;
import com.dralatec.traceback.ads.ClickListenerWrapper;
import com.dralatec.traceback.ads.FieldPredicate;
import com.dralatec.traceback.ads.FieldProvider;
import com.dralatec.traceback.ads.FrameListener;
import com.dralatec.traceback.ads.FrameTicker;
import com.dralatec.traceback.ads.HookConfig;
import com.dralatec.traceback.ads.InfoListenerWrapper;
import com.dralatec.traceback.ads.MediaCompletionListener;
import com.dralatec.traceback.ads.MediaSeekListener;
import com.dralatec.traceback.ads.MediaTouchListener;
import com.dralatec.traceback.ads.MethodInfo;
import com.dralatec.traceback.ads.PreparedListenerWrapper;
import com.dralatec.traceback.ads.StringBundle;
import com.dralatec.traceback.ads.StringCallback;
import com.dralatec.traceback.ads.ValueAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the ad connectors and their scripts may ask of the SDK (implemented by ads.AgentImpl):
 * the event sender, threads, the current screen, reflection and JSON helpers, listener
 * replacement on views and media players, remote scripts and configs.
 */
public interface IAgent {
    /**
     * The object connectors hand their ad events to.
     */
    AdEventHandler getAdEventSender();
    /**
     * Frame callbacks registered through Callback3; a separate FrameListener pair at the end of
     * the interface goes to FrameTicker directly.
     */
    void setupFrameListener(Callback3 callback);
    void removeFrameListener(Callback3 callback);
    Activity getCurrentActivity();
    WebView getAdWebViewFromActivity(Activity activity, int pos, String name);
    /**
     * Returns a new object, while the copyJSONEntries forms below write into a dest the caller
     * already holds.
     */
    JSONObject copyJSONObject(JSONObject object);
    JSONObject copyJSONObject(JSONObject object, boolean reflect);
    void copyJSONEntries(JSONObject src, JSONObject dest);
    void copyJSONEntries(JSONObject src, JSONObject dest, boolean reflect);
    String extractPackageNameFromString(String text);
    /**
     * getFirstString has three lookups: by an instance and a parent name, by a class and a name,
     * and by an instance and a JSONArray of names.
     */
    String getFirstString(Object instance, String parent);
    String getFirstString(Class clazz, String name);
    Field getFirstFieldWithPrefix(Class clazz, String name);
    <T> Field getFirstFieldOfType(Object instance, Class<T> type);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type, boolean dynamic);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, int exclude);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type, boolean dynamic, int include, int exclude);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, boolean declared);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, int exclude, int plainObjFilter);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, boolean declared, int exclude, int plainObjFilter);
    <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, boolean declared, int exclude, int plainObjFilter, boolean a, int i);
    <T> Field getField(Class clazz, HookConfig request);
    List<Field> getFields(Class clazz, HookConfig request);
    HookConfig.Builder createFieldDefBuilder();
    Field[] combineFields(Field[] f1, Field[] f2);
    /**
     * A millisecond clock reading; the misspelt name is part of the interface and must stay as it
     * is.
     */
    long currentTimeInMilis();
    JSONObject getLastTouch();
    String getQueryParameter(String url, String key);
    List<String> getAllUrlsFromHtml(String input, String pattern);
    int versionCompare(String str1, String str2);
    <T> ValueAccessor<T> createObjectField(Field f, Object o);
    <T> ValueAccessor<T> getObjectField(Object instance, FieldPredicate predicate, FieldProvider extractor, List<String> callIds, int expiresAfterMilis);
    <T> ValueAccessor<T> getObjectField(Object instance, FieldPredicate predicate, FieldProvider extractor, List<String> callIds, int expiresAfterMilis, boolean includeSuperclassFields);
    <T> ValueAccessor<T> getObjectFieldByDef(Object instance, AdRequestConfig def);
    boolean isViewVisible(View view);
    View.OnClickListener getOnClickListener(View view);
    View.OnTouchListener getOnTouchListener(View view);
    /**
     * Each replace call swaps a listener on a view or player for a tracker. The *With and *Raw
     * forms take a handler interface instead of a ready listener object.
     */
    void replaceOnClickListener(View view, View.OnClickListener tracker);
    void replaceOnClickListenerWith(View view, ClickListenerWrapper.ClickHandler handler);
    void replaceOnTouchListener(View view, View.OnTouchListener tracker);
    void replaceOnTouchListenerRaw(View view, MediaTouchListener.TouchHandler handler);
    void replaceOnMediaCompletionListener(View videoPlayer, MediaPlayer.OnCompletionListener tracker);
    void replaceOnMediaCompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener tracker);
    void replaceOnMediaPreparedListener(View view, MediaPlayer.OnPreparedListener tracker);
    void replaceOnMediaPreparedListener(MediaPlayer player, MediaPlayer.OnPreparedListener tracker);
    void replaceOnMediaInfoListener(MediaPlayer player, MediaPlayer.OnInfoListener tracker);
    MediaPlayer getMediaPlayer(VideoView videoPlayer);
    boolean isProde();
    void sendErrorForIntegration(String message, String partner, String app, Throwable throwable);
    void sendErrorForIntegration(String message, String partner, String app, Throwable throwable, JSONObject extras);
    /**
     * Script and config loaders both return a String and take a StringCallback, so a result can
     * reach the caller by either path.
     */
    String getUtilsJs(String name, String version, StringCallback callback);
    String getWebViewJs(String name, String version, StringCallback callback);
    void removeImpExtraEnrtiesFromJson(JSONObject input);
    JSONObject getImpExtra(JSONObject originalExtra);
    boolean hasImpExtra(JSONObject object);
    /**
     * Two Handlers: one for connector work and one for the main thread, where UI and views must be
     * touched.
     */
    Handler getConnectorHandler();
    Handler getMainHandler();
    <T> T getObject(Class clazz, Object obj, HookConfig request, T fallback) throws Exception;
    String getConfig(String key, String def, StringCallback callback);
    JSONObject getCommonConfig();
    List<String> getAllStrings(Object instance, List<String> startpoint, int expiresAfterMilis);
    List<String> getAllRegexMatches(String input, String regex);
    /**
     * The JSONArray helpers take their regexes, sources, keys or parameter names as a list and use
     * the first that yields a result.
     */
    String getFirstRegexMatch(String original, JSONArray regexes);
    boolean matchesOne(String str, JSONArray sources);
    String getFirstKey(JSONObject parent, JSONArray keys);
    List<String> getAllRegexMatches(String original, JSONArray regexes);
    String getFirstQueryParam(String input, JSONArray paramKeys);
    Method getMethod(Object instance, MethodInfo methodInfo);
    Method getMethod(Class type, MethodInfo data);
    List<Method> getMethods(Object instance, MethodInfo methodInfo);
    List<Method> getMethods(Class type, MethodInfo methodInfo);
    void replaceOnMediaListener(MediaPlayer player, MediaSeekListener.SeekHandler seeker);
    void replaceOnMediaCompletionListenerRaw(MediaPlayer player, MediaCompletionListener.CompletionCallback callback);
    void replaceOnMediaPreparedListenerRaw(MediaPlayer player, PreparedListenerWrapper.PreparedHandler handler);
    void replaceOnMediaInfoListenerRaw(MediaPlayer player, InfoListenerWrapper.InfoHandler handler);
    /**
     * getScript loads a StringBundle request; loadConfig below is only another name for it.
     */
    String getScript(StringBundle request, StringCallback callback);
    Field[] getFields(Object instance);
    Field[] getFields(Object instance, boolean declaredOnly);
    <E extends View> E getView(View root, Class<E> clazz, boolean exactType);
    String getFirstString(Object instance, JSONArray names);
    MethodInfo.MethodInfoBuilder createMethodDefBuilder();
    View getContentView(Activity activity);
    void shutdown();

    // The names and types some callers use for the calls above.

    default void setupFrameListener(FrameListener listener) {
        // Goes straight to the FrameTicker singleton without the Callback3 calls above, so a
        // listener added here is taken off with removeFrameListener(FrameListener), which uses the
        // same singleton.
        FrameTicker.getInstance().addListener(listener);
    }

    default void removeFrameListener(FrameListener listener) {
        FrameTicker.getInstance().removeListener(listener);
    }

    /** Asks for a remote config; same as getScript. */
    default String loadConfig(StringBundle config, StringCallback callback) {
        return getScript(config, callback);
    }

    default void setPreparedHandler(MediaPlayer player, PreparedListenerWrapper.PreparedHandler handler) {
        // Each of these three setters forwards to the matching *Raw replacement above, so it
        // behaves exactly like that method.
        replaceOnMediaPreparedListenerRaw(player, handler);
    }

    default void setInfoHandler(MediaPlayer player, InfoListenerWrapper.InfoHandler handler) {
        replaceOnMediaInfoListenerRaw(player, handler);
    }

    default void setCompletionHandler(MediaPlayer player, MediaCompletionListener.CompletionCallback callback) {
        replaceOnMediaCompletionListenerRaw(player, callback);
    }

    /** Watches the field of instance that the definition describes. */
    default <T> ValueAccessor<T> subscribe(Object instance, AdRequestConfig def) {
        return getObjectFieldByDef(instance, def);
    }
}
