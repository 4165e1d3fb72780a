package com.dralatec.traceback.ads;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AgentImpl implements IAgent {
   private ReflectionHub fieldFinder;
   private AdEventHandler adEventSender;
   private Handler connectorHandler;
   private ResourceLoader scriptGenerator;
   private MethodFinder methodFinder;
   private static long stringKey = 5278732097328024018L;

   // Decodes an obfuscated string constant
   private static String decryptString(String encrypted) {
       if ("".equals(encrypted)) return ""; // the text was blanked: nothing to decode
      Object source = encrypted;
      if (encrypted != null) {
         int i = opCounterB + 37;
         opCounterA = i % 128;
         if (i % 2 != 0) {
            source = encrypted.toCharArray();
         } else {
            source = encrypted.toCharArray();
            int i1 = 43 / 0;
         }
      }
      char[] encryptedBarray = (char[]) source;
      char[] decryptedBarray = StringCipher.decode(stringKey, encryptedBarray);
      int i = opCounterA + 29;
      opCounterB = i % 128;
      int i1 = i % 2;
      int index = 4;
      while (index < decryptedBarray.length) {
         int i3 = opCounterB + 119;
         opCounterA = i3 % 128;
         if (i3 % 2 != 0) {
            decryptedBarray[index] = (char) (int) (decryptedBarray[index] ^ decryptedBarray[index % 4] ^ (index - 4) * stringKey);
            index++;
         } else {
            decryptedBarray[index] = (char) (int) ((decryptedBarray[index] ^ decryptedBarray[index / 4]) - (index + 3 - stringKey));
            index += 98;
         }
         int i4 = opCounterA + 1;
         opCounterB = i4 % 128;
         int i5 = i4 % 2;
      }
      String decrypted = new String(decryptedBarray, 4, decryptedBarray.length - 4);
      int i3 = opCounterA + 117;
      opCounterB = i3 % 128;
      int i4 = i3 % 2;
      return decrypted;
   }

   // Counters driving the opaque branch predicates
   private static int opCounterA = 1;
   private static int opCounterB = 0;

   static {
      Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ao;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.dralatec")) {
         StartTimeStats instance = StartTimeStats.getInstance();
         instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ao;-><clinit>()V");
         safedkStaticInit();
         instance.stopMeasure("Lcom/dralatec/traceback/i/ao;-><clinit>()V");
      }
   }

   public AgentImpl(Context appContext, ResourceLoader scriptProvider, EventTracker deps) {
      HandlerThread handlerThread = new HandlerThread(decryptString("").intern());
      DralatecThreadBridge.threadStart(handlerThread);
      this.connectorHandler = new Handler(handlerThread.getLooper());
      this.adEventSender = new AdEventHandler(appContext, this.connectorHandler, deps);
      TraceLogger.setTracker(this.adEventSender);
      this.scriptGenerator = scriptProvider;
      this.fieldFinder = new ReflectionHub();
      this.methodFinder = new MethodFinder();
   }

   @Override
   public final AdEventHandler getAdEventSender() {
      int i = opCounterA + 107;
      opCounterB = i % 128;
      int i1 = i % 2;
      AdEventHandler sender = this.adEventSender;
      int i2 = opCounterA + 123;
      opCounterB = i2 % 128;
      int i3 = i2 % 2;
      return sender;
   }

   @Override
   public final void setupFrameListener(Callback3 callback) {
      int i = opCounterB + 93;
      opCounterA = i % 128;
      int i1 = i % 2;
      FrameTicker.getInstance().addListener(callback);
      int i2 = opCounterA + 83;
      opCounterB = i2 % 128;
      int i3 = i2 % 2;
   }

   @Override
   public final void removeFrameListener(Callback3 callback) {
      int i = opCounterA + 75;
      opCounterB = i % 128;
      int i1 = i % 2;
      FrameTicker.getInstance().removeListener(callback);
      int i2 = opCounterB + 79;
      opCounterA = i2 % 128;
      int i3 = i2 % 2;
   }

   /**
    * Get the current Activity
    * @return the current activity
    */
   @Override
   @Deprecated
   public final Activity getCurrentActivity() {
      int i = opCounterB + 21;
      opCounterA = i % 128;
      Activity activity;
      if (i % 2 != 0) {
         activity = LifecycleTracker.getInstance().getCurrentActivity();
      } else {
         activity = LifecycleTracker.getInstance().getCurrentActivity();
         int length = ((Object[]) null).length;
      }
      int i0 = opCounterA + 45;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         ((AgentImpl) null).superHashCode();
         return activity;
      }
      return activity;
   }

   /**
    * Get the AdWebview
    * @param activity Activity containing the AdWebview
    * @return the AdWebview or null if not found
    */
   @Override
   public final WebView getAdWebViewFromActivity(Activity activity, int pos, String name) {
      List<WebView> views = new ArrayList<WebView>();
      ViewUtils.collectViewsInActivity(activity, WebView.class, pos, name, true, false, null, views);
      View view;
      if (views.size() > 0) {
         int i = opCounterA + 39;
         opCounterB = i % 128;
         view = (i % 2 != 0 ? views.get(1) : views.get(0));
      } else {
         view = null;
      }
      WebView webView = (WebView) view;
      int i0 = opCounterA + 23;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         int length = ((Object[]) null).length;
         return webView;
      }
      return webView;
   }

   /**
    * Get a copy of the json
    * @param object json object
    * @return copied json object
    */
   @Override
   public final JSONObject copyJSONObject(JSONObject object) {
      int i = opCounterB + 7;
      opCounterA = i % 128;
      if (i % 2 == 0) {}
      return JsonUtils.cloneJson(object, false);
   }

   @Override
   public final JSONObject copyJSONObject(JSONObject object, boolean reflect) {
      int i = opCounterB + 61;
      opCounterA = i % 128;
      int i1 = i % 2;
      JSONObject o = JsonUtils.cloneJson(object, reflect);
      int i0 = opCounterB + 121;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
      return o;
   }

   @Override
   public final void copyJSONEntries(JSONObject src, JSONObject dest) {
      int i = opCounterB + 51;
      opCounterA = i % 128;
      int i1 = i % 2;
      JsonUtils.mergeJson(src, dest, false);
      int i0 = opCounterB + 87;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
   }

   @Override
   public final void copyJSONEntries(JSONObject src, JSONObject dest, boolean reflect) {
      int i = opCounterA + 37;
      opCounterB = i % 128;
      int i1 = i % 2;
      JsonUtils.mergeJson(src, dest, reflect);
      int i0 = opCounterB + 17;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         ((AgentImpl) null).superHashCode();
      }
   }

   /**
    * Identify the package name from a string
    * @param text string which contains a package name
    * @return package name
    */
   @Override
   public final String extractPackageNameFromString(String text) {
      int i = opCounterA + 21;
      opCounterB = i % 128;
      int i1 = i % 2;
      String packageName = Timestamps.extractId(text);
      int i0 = opCounterA + 65;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         ((AgentImpl) null).superHashCode();
      }
      return packageName;
   }

   /**
    * Find the first string from the dynamic object
    * @param instance dynamic object
    * @return the first string
    */
   @Override
   public final String getFirstString(Object instance, String parent) {
      String string;
      int i = opCounterB + 59;
      opCounterA = i % 128;
      if (i % 2 != 0) {
         string = FieldFinder.findInstanceStringField(instance, parent);
      } else {
         string = FieldFinder.findInstanceStringField(instance, parent);
         ((AgentImpl) null).superHashCode();
      }
      return string;
   }

   /**
    * Find the first static string field of the class by name
    * @param clazz class
    * @param name name of the field to search
    * @return the value of the field
    */
   @Override
   public final String getFirstString(Class clazz, String name) {
      int i = opCounterB + 105;
      opCounterA = i % 128;
      int i1 = i % 2;
      String str = FieldFinder.findStaticStringField(clazz, name);
      int i0 = opCounterA + 9;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         int length = ((Object[]) null).length;
         return str;
      }
      return str;
   }

   @Override
   public final Field getFirstFieldWithPrefix(Class clazz, String name) {
      Field field;
      int i = opCounterB + 61;
      opCounterA = i % 128;
      if (i % 2 != 0) {
         field = fieldFinder.getFieldFinder().findFieldByTypePrefix(clazz, name);
      } else {
         field = fieldFinder.getFieldFinder().findFieldByTypePrefix(clazz, name);
         ((AgentImpl) null).superHashCode();
      }
      return field;
   }

   /**
    * Find a field with a specific type in the class of the object
    * @param instance dynamic object
    * @param type field type
    * @return the matching field
    */
   @Override
   public final <T> Field getFirstFieldOfType(Object instance, Class<T> type) {
      int i = opCounterA + 59;
      opCounterB = i % 128;
      Class c;
      boolean a;
      if (i % 2 == 0) {
         c = instance.getClass();
         a = true;
      } else {
         c = instance.getClass();
         a = false;
      }
      return getFirstFieldOfType(c, type, a);
   }

   /**
    * Find a field with a specific type in the class
    * @param clazz class to search
    * @param type field type
    * @return the matching field
    */
   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type) {
      int i = opCounterA + 95;
      opCounterB = i % 128;
      int i1 = i % 2;
      Field field = getFirstFieldOfType(clazz, type, true);
      int i0 = opCounterB + 1;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int length = ((Object[]) null).length;
         return field;
      }
      return field;
   }

   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type, boolean dynamic) {
      int i = opCounterA + 51;
      opCounterB = i % 128;
      FieldFinder a;
      int i0;
      int i2;
      boolean b;
      int i3;
      if (i % 2 != 0) {
         a = fieldFinder.getFieldFinder();
         i0 = 1;
         i2 = 1;
         b = true;
         i3 = 1;
      } else {
         a = fieldFinder.getFieldFinder();
         i0 = 0;
         i2 = 0;
         b = false;
         i3 = 0;
      }
      return a.findFieldByQuery(clazz, type, i0, dynamic, i2, 0, b, i3);
   }

   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, int exclude) {
      int i = opCounterA + 99;
      opCounterB = i % 128;
      FieldFinder a;
      int a0;
      boolean b;
      if (i % 2 == 0) {
         a = fieldFinder.getFieldFinder();
         a0 = 0;
         b = true;
      } else {
         a = fieldFinder.getFieldFinder();
         a0 = 1;
         b = false;
      }
      return a.findFieldByQuery(clazz, type, a0, b, include, exclude, false, 0);
   }

   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type, boolean dynamic, int include, int exclude) {
      int i = opCounterA + 81;
      opCounterB = i % 128;
      FieldFinder a;
      int a0;
      if (i % 2 != 0) {
         a = fieldFinder.getFieldFinder();
         a0 = 1;
      } else {
         a = fieldFinder.getFieldFinder();
         a0 = 0;
      }
      return a.findFieldByQuery(clazz, type, a0, dynamic, include, exclude, false, 0);
   }

   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include) {
      int i = opCounterA + 33;
      opCounterB = i % 128;
      int i1 = i % 2;
      Field field;
      if (i1 == 0) {
         field = getFirstFieldOfType(clazz, type, include, true);
      } else {
         field = getFirstFieldOfType(clazz, type, include, false);
      }
      int i0 = opCounterB + 53;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         ((AgentImpl) null).superHashCode();
         return field;
      }
      return field;
   }

   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, boolean declared) {
      int i = opCounterB + 125;
      opCounterA = i % 128;
      FieldFinder a0;
      int i1;
      int i2;
      if (i % 2 != 0) {
         a0 = fieldFinder.getFieldFinder();
         i1 = 0;
         i2 = 0;
      } else {
         a0 = fieldFinder.getFieldFinder();
         i1 = 1;
         i2 = 1;
      }
      return a0.findFieldByQuery(clazz, type, include, declared, 0, i1, false, i2);
   }

   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, int exclude, int plainObjFilter) {
      int i = opCounterB + 59;
      opCounterA = i % 128;
      int i1 = i % 2;
      Field field = fieldFinder.getFieldFinder().findFieldByQuery(clazz, type, include, true, exclude, plainObjFilter, false, 0);
      int i0 = opCounterB + 105;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
      return field;
   }

   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, boolean declared, int exclude, int plainObjFilter) {
      int i = opCounterA + 9;
      opCounterB = i % 128;
      FieldFinder a0;
      boolean a;
      if (i % 2 == 0) {
         a0 = fieldFinder.getFieldFinder();
         a = false;
      } else {
         a0 = fieldFinder.getFieldFinder();
         a = true;
      }
      Field field = a0.findFieldByQuery(clazz, type, include, declared, exclude, plainObjFilter, a, 0);
      int i0 = opCounterA + 101;
      opCounterB = i0 % 128;
      int i2 = i0 % 2;
      return field;
   }

   @Override
   public final <T> Field getFirstFieldOfType(Class clazz, Class<T> type, int include, boolean declared, int exclude, int plainObjFilter, boolean a,
         int i) {
      int i4 = opCounterB + 63;
      opCounterA = i4 % 128;
      Field field;
      if (i4 % 2 != 0) {
         field = fieldFinder.getFieldFinder().findFieldByQuery(clazz, type, include, declared, exclude, plainObjFilter, a, i);
      } else {
         field = fieldFinder.getFieldFinder().findFieldByQuery(clazz, type, include, declared, exclude, plainObjFilter, a, i);
         int length = ((Object[]) null).length;
      }
      int i5 = opCounterB + 5;
      opCounterA = i5 % 128;
      int i6 = i5 % 2;
      return field;
   }

   /**
    * Find a field matching the criteria
    * @param clazz class to search
    * @param request criteria for the field
    * @return the matching field
    */
   @Override
   public final <T> Field getField(Class clazz, HookConfig request) {
      int i = opCounterB + 33;
      opCounterA = i % 128;
      Field field;
      if (i % 2 == 0) {
         field = fieldFinder.getFieldFinder().findFirstField(clazz, request);
         ((AgentImpl) null).superHashCode();
      } else {
         field = fieldFinder.getFieldFinder().findFirstField(clazz, request);
      }
      return field;
   }

   /**
    * Find all matching fields
    * @param clazz class to search
    * @param request criteria for the field
    * @return a list of matching fields
    */
   @Override
   public final List<Field> getFields(Class clazz, HookConfig request) {
      int i = opCounterA + 97;
      opCounterB = i % 128;
      int i1 = i % 2;
      List<Field> list = fieldFinder.getFieldFinder().findAllFields(clazz, request);
      int i0 = opCounterA + 83;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         int a = 8 / 0;
         return list;
      }
      return list;
   }

   /**
    * Create a builder to create field finders
    * @return new field finder builder
    */
   @Override
   public final HookConfig.Builder createFieldDefBuilder() {
      int i = opCounterA + 97;
      opCounterB = i % 128;
      int i1 = i % 2;
      HookConfig.Builder a = FieldFinder.newQueryBuilder();
      int i0 = opCounterB + 75;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
      return a;
   }

   @Override
   public final Field[] combineFields(Field[] f1, Field[] f2) {
      int i = opCounterA + 121;
      opCounterB = i % 128;
      int i1 = i % 2;
      Field[] field = ReflectUtils.concatFields(f1, f2);
      int i0 = opCounterA + 93;
      opCounterB = i0 % 128;
      int i2 = i0 % 2;
      return field;
   }

   /**
    * Get value of current time as long
    * @return current time in milliseconds
    */
   @Override
   public final long currentTimeInMilis() {
      int i = opCounterA + 25;
      opCounterB = i % 128;
      int i1 = i % 2;
      long currentTimeMillis = Timestamps.getCurrentTimeMillis();
      int i0 = opCounterB + 77;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
      return currentTimeMillis;
   }

   /**
    * Last touch (with details)
    * @return last touch
    */
   @Override
   public final synchronized JSONObject getLastTouch() {
      JSONObject jSONObject;
      int i = opCounterA + 51;
      opCounterB = i % 128;
      if (i % 2 == 0) {
         AdRequestParams lastTouch = TouchTracker.getInstance().getLastTouch();
         jSONObject = JsonUtils.buildRecord(lastTouch.getWidth(), lastTouch.getHeight(), lastTouch.getTimeoutMillis(), lastTouch.getExpiryMillis());
      } else {
         AdRequestParams lastTouch = TouchTracker.getInstance().getLastTouch();
         jSONObject = JsonUtils.buildRecord(lastTouch.getWidth(), lastTouch.getHeight(), lastTouch.getTimeoutMillis(), lastTouch.getExpiryMillis());
         ((AgentImpl) null).superHashCode();
      }
      return jSONObject;
   }

   /**
    * Get a url query parameter
    * @param url url related to parameter
    * @param key parameter name
    * @return parameter value
    */
   @Override
   public final String getQueryParameter(String url, String key) {
      int i = opCounterA + 117;
      opCounterB = i % 128;
      int i1 = i % 2;
      String queryParam = Timestamps.getQueryParam(url, key);
      int i0 = opCounterA + 31;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         ((AgentImpl) null).superHashCode();
         return queryParam;
      }
      return queryParam;
   }

   /**
    * Find all urls in an html response
    * @param input html response
    * @param pattern pattern for the urls
    * @return all urls found
    */
   @Override
   public final List<String> getAllUrlsFromHtml(String input, String pattern) {
      int i = opCounterA + 35;
      opCounterB = i % 128;
      int i1 = i % 2;
      List<String> strings = Timestamps.splitWithDelimiter(input, pattern);
      int i0 = opCounterB + 119;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         ((AgentImpl) null).superHashCode();
         return strings;
      }
      return strings;
   }

   @Override
   public final int versionCompare(String str1, String str2) {
      int i = opCounterB + 119;
      opCounterA = i % 128;
      int i1 = i % 2;
      int compareVersions = Timestamps.compareVersions(str1, str2);
      int i0 = opCounterB + 113;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
      return compareVersions;
   }

   /**
    * Create an object-settable field
    * @param f original field
    * @param o the containing object
    * @return accessor for the field
    */
   @Override
   public final <T> ValueAccessor<T> createObjectField(Field f, Object o) {
      int i = opCounterA + 91;
      opCounterB = i % 128;
      ValueAccessor<T> accessor;
      if (i % 2 != 0) {
         accessor = ObjectGraphSearcher.fieldNode(f, o);
         int i1 = 20 / 0;
      } else {
         accessor = ObjectGraphSearcher.fieldNode(f, o);
      }
      int i0 = opCounterB + 121;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
      return accessor;
   }

   @Override
   public final <T> ValueAccessor<T> getObjectField(Object instance, FieldPredicate predicate, FieldProvider extractor, List<String> callIds, int expiresAfterMilis) {
      int i = opCounterB + 17;
      opCounterA = i % 128;
      int i1 = i % 2;
      ValueAccessor<T> field = getObjectField(instance, predicate, extractor, callIds, expiresAfterMilis, true);
      int i0 = opCounterA + 105;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         int length = ((Object[]) null).length;
         return field;
      }
      return field;
   }

   /**
    * Retrieve a field from a dynamic object using a predicate
    * @param instance source object
    * @param predicate match predicate for candidates
    * @param extractor provides the method of extraction
    * @return object found
    */
   @Override
   public final <T> ValueAccessor<T> getObjectField(Object instance, FieldPredicate predicate, FieldProvider extractor, List<String> callIds, int expiresAfterMilis, boolean includeSuperclassFields) {
      int i = opCounterB + 9;
      opCounterA = i % 128;
      int i1 = i % 2;
      ValueAccessor<T> take = fieldFinder.getMemberCache().search(instance, predicate, extractor, callIds, expiresAfterMilis, includeSuperclassFields);
      int i0 = opCounterB + 33;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int i2 = 43 / 0;
         return take;
      }
      return take;
   }

   @Override
   public final <T> ValueAccessor<T> getObjectFieldByDef(Object instance, AdRequestConfig def) {
      int i = opCounterB + 65;
      opCounterA = i % 128;
      ValueAccessor<T> q;
      if (i % 2 == 0) {
         q = fieldFinder.getMemberCache().search(instance, def);
         int length = ((Object[]) null).length;
      } else {
         q = fieldFinder.getMemberCache().search(instance, def);
      }
      int i0 = opCounterB + 37;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int i1 = 99 / 0;
         return q;
      }
      return q;
   }

   /**
    * Check if the view is within the display area of the app
    * @param view view to check
    * @return true if view is visible
    */
   @Override
   public final boolean isViewVisible(View view) {
      int i = opCounterA + 23;
      opCounterB = i % 128;
      int i1 = i % 2;
      boolean visibleOnScreen = fieldFinder.getFieldFinder().isVisibleOnScreen(view);
      int i0 = opCounterB + 79;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
      return visibleOnScreen;
   }

   /**
    * Reflection on view to get the onclickListener
    * @param view view to check
    * @return clicklistener instance of the view
    */
   @Override
   public final View.OnClickListener getOnClickListener(View view) {
      int i = opCounterA + 73;
      opCounterB = i % 128;
      View.OnClickListener onClickListener;
      if (i % 2 == 0) {
         onClickListener = ListenerReflector.getClickListener(view);
      } else {
         onClickListener = ListenerReflector.getClickListener(view);
         int i1 = 81 / 0;
      }
      int i0 = opCounterB + 119;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
      return onClickListener;
   }

   @Override
   public final View.OnTouchListener getOnTouchListener(View view) {
      int i = opCounterA + 73;
      opCounterB = i % 128;
      int i1 = i % 2;
      View.OnTouchListener touchListener = ListenerReflector.getTouchListener(view);
      int i0 = opCounterA + 63;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         ((AgentImpl) null).superHashCode();
         return touchListener;
      }
      return touchListener;
   }

   /**
    * Change the onclicklistener of the view
    * @param view view to modify
    * @param tracker listener to invoke on click
    */
   @Override
   public final void replaceOnClickListener(View view, View.OnClickListener tracker) {
      FieldFinder.wrapOnClickListener(view, new ClickListenerWrapper.ClickHandler() {
         @Override
         public final void handleClick(ClickListenerWrapper origin, View view_a) {
            tracker.onClick(view_a);
         }
      });
      int i = opCounterB + 27;
      opCounterA = i % 128;
      int i1 = i % 2;
   }

   @Override
   public final void replaceOnClickListenerWith(View view, ClickListenerWrapper.ClickHandler handler) {
      int i = opCounterB + 43;
      opCounterA = i % 128;
      int i1 = i % 2;
      FieldFinder.wrapOnClickListener(view, handler);
      int i0 = opCounterA + 69;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         int length = ((Object[]) null).length;
      }
   }

   /**
    * Change the ontouchlistener of the view
    * @param view view to modify
    * @param tracker listener to invoke on touch
    */
   @Override
   public final void replaceOnTouchListener(View view, View.OnTouchListener tracker) {
      FieldFinder.wrapOnTouchListener(view, new MediaTouchListener.TouchHandler() {
         @Override
         public final boolean handleTouch(MediaTouchListener origin, View view_a, MotionEvent motionEvent) {
            return tracker.onTouch(view_a, motionEvent);
         }
      });
      int i = opCounterB + 67;
      opCounterA = i % 128;
      int i1 = i % 2;
   }

   @Override
   public final void replaceOnTouchListenerRaw(View view, MediaTouchListener.TouchHandler handler) {
      int i = opCounterB + 91;
      opCounterA = i % 128;
      if (i % 2 != 0) {
         FieldFinder.wrapOnTouchListener(view, handler);
      } else {
         FieldFinder.wrapOnTouchListener(view, handler);
         ((AgentImpl) null).superHashCode();
      }
   }

   /**
    * Change the media completion listener of the view
    * @param videoPlayer video view
    * @param tracker listener to invoke on completion
    */
   @Override
   @Deprecated
   public final void replaceOnMediaCompletionListener(View videoPlayer, MediaPlayer.OnCompletionListener tracker) {
      int i = opCounterA + 23;
      opCounterB = i % 128;
      int i1 = i % 2;
      fieldFinder.getFieldFinder().wrapCompletionListener(videoPlayer.getClass(), videoPlayer, tracker);
      int i0 = opCounterB + 29;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int i2 = 93 / 0;
      }
   }

   /**
    * Change the media completion listener of the player
    * @param player media player
    * @param tracker listener to invoke on completion
    */
   @Override
   public final void replaceOnMediaCompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener tracker) {
      ListenerReflector.wrapOnCompletionListener(player, new MediaCompletionListener.CompletionCallback() {
         @Override
         public final void onPlayerCompleted(MediaCompletionListener origin, MediaPlayer mediaPlayer) {
            tracker.onCompletion(mediaPlayer);
         }
      });
      int i = opCounterA + 99;
      opCounterB = i % 128;
      if (i % 2 != 0) {
         ((AgentImpl) null).superHashCode();
      }
   }

   /**
    * Replace the media prepared listener
    * @param view view to play the media in
    * @param tracker listener to invoke when prepared
    */
   @Override
   @Deprecated
   public final void replaceOnMediaPreparedListener(View view, MediaPlayer.OnPreparedListener tracker) {
      int i = opCounterA + 29;
      opCounterB = i % 128;
      int i1 = i % 2;
      fieldFinder.getFieldFinder().wrapPreparedListener(view, tracker);
      int i0 = opCounterA + 7;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         int i2 = 71 / 0;
      }
   }

   /**
    * Replace the media prepared listener
    * @param player media player
    * @param tracker listener to invoke when prepared
    */
   @Override
   public final void replaceOnMediaPreparedListener(MediaPlayer player, MediaPlayer.OnPreparedListener tracker) {
      ListenerReflector.wrapOnPreparedListener(player, new PreparedListenerWrapper.PreparedHandler() {
         @Override
         public final void handlePrepared(PreparedListenerWrapper origin, MediaPlayer mediaPlayer) {
            tracker.onPrepared(mediaPlayer);
         }
      });
      int i = opCounterB + 123;
      opCounterA = i % 128;
      if (i % 2 == 0) {
         int length = ((Object[]) null).length;
      }
   }

   @Override
   public final void replaceOnMediaInfoListener(MediaPlayer player, MediaPlayer.OnInfoListener tracker) {
      ListenerReflector.wrapOnInfoListener(player, new InfoListenerWrapper.InfoHandler() {
         @Override
         public final boolean handleInfo(InfoListenerWrapper origin, MediaPlayer mediaPlayer, int what, int extra) {
            return tracker.onInfo(mediaPlayer, what, extra);
         }
      });
      int i = opCounterB + 23;
      opCounterA = i % 128;
      int i1 = i % 2;
   }

   /**
    * Get the media player playing inside the video player
    * @param videoPlayer video view
    * @return media player object
    */
   @Override
   public final MediaPlayer getMediaPlayer(VideoView videoPlayer) {
      int i = opCounterB + 21;
      opCounterA = i % 128;
      int i1 = i % 2;
      MediaPlayer player = ListenerReflector.getMediaPlayer(videoPlayer);
      int i0 = opCounterB + 31;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int i2 = 73 / 0;
         return player;
      }
      return player;
   }

   @Override
   public final boolean isProde() {
      int i = opCounterB + 85;
      opCounterA = i % 128;
      boolean enabled;
      if (i % 2 == 0) {
         enabled = Prode.isEnabled();
         int i1 = 42 / 0;
      } else {
         enabled = Prode.isEnabled();
      }
      return enabled;
   }

   /**
    * Send an error log without extra data
    */
   @Override
   public final void sendErrorForIntegration(String message, String partner, String app, Throwable throwable) {
      int i = opCounterA + 47;
      opCounterB = i % 128;
      if (i % 2 == 0) {
         sendErrorForIntegration(message, partner, app, throwable, null);
      } else {
         sendErrorForIntegration(message, partner, app, throwable, null);
         int i0 = 72 / 0;
      }
   }

   /**
    * Send an error log with extra data
    * @param extras contextual data for the issue
    */
   @Override
   public final void sendErrorForIntegration(String message, String partner, String app, Throwable throwable, JSONObject extras) {
      int i = opCounterA + 111;
      opCounterB = i % 128;
      int i1 = i % 2;
      TraceLogger.logErrorWithData(message, partner, app, throwable, extras);
      int i0 = opCounterA + 83;
      opCounterB = i0 % 128;
      int i2 = i0 % 2;
   }

   @Override
   public final String getUtilsJs(String name, String version, StringCallback callback) {
      String str = scriptGenerator.fetch(new StringBundle.CharTableBundle(name, version), callback);
      int i = opCounterB + 73;
      opCounterA = i % 128;
      int i1 = i % 2;
      return str;
   }

   @Override
   public final String getWebViewJs(String name, String version, StringCallback callback) {
      String str = scriptGenerator.fetch(new StringBundle.CipherBundle(name, version), callback);
      int i = opCounterA + 113;
      opCounterB = i % 128;
      if (i % 2 != 0) {
         ((AgentImpl) null).superHashCode();
         return str;
      }
      return str;
   }

   /**
    * Remove impression extra entries from json object
    * @param input json object
    */
   @Override
   public final void removeImpExtraEnrtiesFromJson(JSONObject input) {
      int i = opCounterA + 71;
      opCounterB = i % 128;
      int i1 = i % 2;
      Timestamps.removeReservedKeys(input);
      int i0 = opCounterB + 87;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int i2 = 94 / 0;
      }
   }

   /**
    * Get the impression extra entries of a json object
    * @param originalExtra source json
    * @return json object with the impression extra entries
    */
   @Override
   public final JSONObject getImpExtra(JSONObject originalExtra) {
      int i = opCounterA + 83;
      opCounterB = i % 128;
      int i1 = i % 2;
      JSONObject filteredKeys = Timestamps.copyFilteredKeys(originalExtra);
      int i0 = opCounterB + 31;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int length = ((Object[]) null).length;
         return filteredKeys;
      }
      return filteredKeys;
   }

   /**
    * Checks if the json has impression extra entries
    * @param object source json
    */
   @Override
   public final boolean hasImpExtra(JSONObject object) {
      int i = opCounterB + 15;
      opCounterA = i % 128;
      boolean anyValue;
      if (i % 2 != 0) {
         anyValue = Timestamps.hasAnyValue(object);
      } else {
         anyValue = Timestamps.hasAnyValue(object);
         int i1 = 6 / 0;
      }
      return anyValue;
   }

   /**
    * Get handler for connector related tasks
    * @return handler
    */
   @Override
   public final Handler getConnectorHandler() {
      int i = opCounterA + 45;
      opCounterB = i % 128;
      Handler h;
      if (i % 2 == 0) {
         h = connectorHandler;
      } else {
         h = connectorHandler;
         ((AgentImpl) null).superHashCode();
      }
      int i0 = opCounterA + 43;
      opCounterB = i0 % 128;
      int i1 = i0 % 2;
      return h;
   }

   /**
    * Get the main thread handler
    * @return handler
    */
   @Override
   public final Handler getMainHandler() {
      int i = opCounterB + 17;
      opCounterA = i % 128;
      int i1 = i % 2;
      Handler mainHandler = MainHandler.getMainHandler();
      int i0 = opCounterB + 1;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         ((AgentImpl) null).superHashCode();
         return mainHandler;
      }
      return mainHandler;
   }

   @Override
   public final <T> T getObject(Class clazz, Object obj, HookConfig request, T fallback) throws Exception {
      Field field = getField(clazz, request);
      if (field != null) {
         int i = opCounterA + 41;
         opCounterB = i % 128;
         Object value;
         if (i % 2 != 0) {
            value = field.get(obj);
            int length = ((Object[]) null).length;
         } else {
            value = field.get(obj);
         }
         int i0 = opCounterA + 27;
         opCounterB = i0 % 128;
         if (i0 % 2 != 0) {
            ((AgentImpl) null).superHashCode();
            return (T) value;
         }
         return (T) value;
      }
      return fallback;
   }

   /**
    * Get a configuration value
    * @param key key of the setting
    * @param def default value
    * @return string value of the setting
    */
   @Override
   public final String getConfig(String key, String def, StringCallback callback) {
      int i = opCounterB + 89;
      opCounterA = i % 128;
      int i1 = i % 2;
      String str = scriptGenerator.fetchByKey(key, def, callback);
      int i0 = opCounterB + 81;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int length = ((Object[]) null).length;
         return str;
      }
      return str;
   }

   /**
    * Get the common configuration values
    */
   @Override
   public final JSONObject getCommonConfig() {
      JSONObject jSONObject;
      int i = opCounterA + 121;
      opCounterB = i % 128;
      if (i % 2 != 0) {
         jSONObject = Settings2.getInstance().getSource().getNestedObject();
         int i0 = 44 / 0;
      } else {
         jSONObject = Settings2.getInstance().getSource().getNestedObject();
      }
      return jSONObject;
   }

   /**
    * Get all string values of a dynamic object
    * @param instance dynamic object
    * @param startpoint starting point of the matched strings
    * @param expiresAfterMilis time to cache the result
    */
   @Override
   public final List<String> getAllStrings(Object instance, List<String> startpoint, int expiresAfterMilis) {
      int i = opCounterA + 3;
      opCounterB = i % 128;
      List<String> strings;
      if (i % 2 != 0) {
         strings = fieldFinder.getMemberCache().collectStrings(instance, startpoint, expiresAfterMilis);
         int length = ((Object[]) null).length;
      } else {
         strings = fieldFinder.getMemberCache().collectStrings(instance, startpoint, expiresAfterMilis);
      }
      return strings;
   }

   /**
    * Get all matches for the regex
    * @param input string to match with
    * @param regex pattern to search for
    * @return all matches found
    */
   @Override
   public final List<String> getAllRegexMatches(String input, String regex) {
      int i = opCounterB + 93;
      opCounterA = i % 128;
      int i1 = i % 2;
      List<String> allMatches = Timestamps.findAllMatches(input, regex);
      int i0 = opCounterA + 97;
      opCounterB = i0 % 128;
      int i2 = i0 % 2;
      return allMatches;
   }

   /**
    * Get first regex match
    * @param original string to match with
    * @param regexes json array of regexes
    * @return first found match
    */
   @Override
   public final String getFirstRegexMatch(String original, JSONArray regexes) {
      String str;
      int i = opCounterA + 11;
      opCounterB = i % 128;
      if (i % 2 == 0) {
         str = Timestamps.findFirstMatch(original, regexes);
      } else {
         str = Timestamps.findFirstMatch(original, regexes);
         ((AgentImpl) null).superHashCode();
      }
      return str;
   }

   /**
    * Checks if the string matches any of the elements in the json array
    * @param str string to match
    * @param sources json with items
    * @return true if the string matches any of the elements
    */
   @Override
   public final boolean matchesOne(String str, JSONArray sources) {
      int i = opCounterB + 123;
      opCounterA = i % 128;
      boolean matchesAny;
      if (i % 2 != 0) {
         matchesAny = JsonUtils.matchesAny(str, sources);
      } else {
         matchesAny = JsonUtils.matchesAny(str, sources);
         int length = ((Object[]) null).length;
      }
      return matchesAny;
   }

   /**
    * Get the first key out of a list of keys, which exists in the parent
    * @param parent json object
    * @param keys json array of candidates
    * @return first key found in the object
    */
   @Override
   public final String getFirstKey(JSONObject parent, JSONArray keys) {
      int i = opCounterA + 3;
      opCounterB = i % 128;
      String str;
      if (i % 2 == 0) {
         str = JsonUtils.firstExistingKey(parent, keys);
      } else {
         str = JsonUtils.firstExistingKey(parent, keys);
         int i1 = 80 / 0;
      }
      int i0 = opCounterA + 37;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         int i2 = 98 / 0;
         return str;
      }
      return str;
   }

   /**
    * Find all matches for the regexes in a json array
    * @param original original string
    * @param regexes json array containing regexes
    * @return all matches found
    */
   @Override
   public final List<String> getAllRegexMatches(String original, JSONArray regexes) {
      int i = opCounterA + 53;
      opCounterB = i % 128;
      List<String> str;
      if (i % 2 == 0) {
         str = Timestamps.findAllMatchesInArray(original, regexes);
      } else {
         str = Timestamps.findAllMatchesInArray(original, regexes);
         ((AgentImpl) null).superHashCode();
      }
      return str;
   }

   /**
    * Get the first query parameter value for the possible parameter keys
    * @param input string to find parameter in
    * @param paramKeys keys to be checked
    * @return first found parameter value
    */
   @Override
   public final String getFirstQueryParam(String input, JSONArray paramKeys) {
      int i = opCounterA + 21;
      opCounterB = i % 128;
      int i1 = i % 2;
      String str = Timestamps.extractFromArray(input, paramKeys);
      int i0 = opCounterA + 59;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         int i2 = 37 / 0;
         return str;
      }
      return str;
   }

   /**
    * Find a method in the class of the object
    * @param instance dynamic object
    * @param methodInfo criteria for the method
    * @return the first matching method or null
    */
   @Override
   public final Method getMethod(Object instance, MethodInfo methodInfo) {
      int i = opCounterB + 71;
      opCounterA = i % 128;
      int i1 = i % 2;
      Method method = getMethod(instance.getClass(), methodInfo);
      int i0 = opCounterA + 13;
      opCounterB = i0 % 128;
      if (i0 % 2 != 0) {
         ((AgentImpl) null).superHashCode();
         return method;
      }
      return method;
   }

   /**
    * Find a method in the class
    * @param type class to search
    * @param data criteria for the method
    * @return the first matching method or null
    */
   @Override
   public final Method getMethod(Class type, MethodInfo data) {
      List<Method> methods = methodFinder.findMethods(type, data);
      if (!methods.isEmpty()) {
         int i = opCounterA + 15;
         opCounterB = i % 128;
         int i0 = i % 2;
         Method method = methods.get(0);
         int i1 = opCounterA + 51;
         opCounterB = i1 % 128;
         int i2 = i1 % 2;
         return method;
      }
      return null;
   }

   /**
    * Find methods in the class of the object
    * @param instance dynamic object
    * @param methodInfo criteria for the method
    * @return the matching methods
    */
   @Override
   public final List<Method> getMethods(Object instance, MethodInfo methodInfo) {
      int i = opCounterB + 121;
      opCounterA = i % 128;
      int i1 = i % 2;
      List<Method> methods = getMethods(instance.getClass(), methodInfo);
      int i0 = opCounterB + 83;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         ((AgentImpl) null).superHashCode();
         return methods;
      }
      return methods;
   }

   /**
    * Find methods in the class
    * @param type class to search
    * @param methodInfo criteria for the method
    * @return the matching methods
    */
   @Override
   public final List<Method> getMethods(Class type, MethodInfo methodInfo) {
      int i = opCounterA + 83;
      opCounterB = i % 128;
      List<Method> methods;
      if (i % 2 != 0) {
         methods = methodFinder.findMethods(type, methodInfo);
         int length = ((Object[]) null).length;
      } else {
         methods = methodFinder.findMethods(type, methodInfo);
      }
      return methods;
   }

   /**
    * Change the seek handler for media player
    * @param player player to modify
    * @param seeker handler to add
    */
   @Override
   public final void replaceOnMediaListener(MediaPlayer player, MediaSeekListener.SeekHandler seeker) {
      int i = opCounterB + 95;
      opCounterA = i % 128;
      int i1 = i % 2;
      ListenerReflector.wrapOnSeekCompleteListener(player, seeker);
      int i0 = opCounterA + 53;
      opCounterB = i0 % 128;
      int i2 = i0 % 2;
   }

   @Override
   public final void replaceOnMediaCompletionListenerRaw(MediaPlayer player, MediaCompletionListener.CompletionCallback callback) {
      int i = opCounterB + 15;
      opCounterA = i % 128;
      if (i % 2 == 0) {
         ListenerReflector.wrapOnCompletionListener(player, callback);
         ((AgentImpl) null).superHashCode();
      } else {
         ListenerReflector.wrapOnCompletionListener(player, callback);
      }
      int i0 = opCounterA + 119;
      opCounterB = i0 % 128;
      int i1 = i0 % 2;
   }

   @Override
   public final void replaceOnMediaPreparedListenerRaw(MediaPlayer player, PreparedListenerWrapper.PreparedHandler handler) {
      int i = opCounterB + 49;
      opCounterA = i % 128;
      int i1 = i % 2;
      ListenerReflector.wrapOnPreparedListener(player, handler);
      int i0 = opCounterB + 59;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int length = ((Object[]) null).length;
      }
   }

   @Override
   public final void replaceOnMediaInfoListenerRaw(MediaPlayer player, InfoListenerWrapper.InfoHandler handler) {
      int i = opCounterA + 93;
      opCounterB = i % 128;
      int i1 = i % 2;
      ListenerReflector.wrapOnInfoListener(player, handler);
      int i0 = opCounterB + 91;
      opCounterA = i0 % 128;
      int i2 = i0 % 2;
   }

   /**
    * Get script for a script request
    * @return script
    */
   @Override
   public final String getScript(StringBundle request, StringCallback callback) {
      int i = opCounterA + 35;
      opCounterB = i % 128;
      String js;
      if (i % 2 == 0) {
         js = scriptGenerator.fetch(request, callback);
      } else {
         js = scriptGenerator.fetch(request, callback);
         ((AgentImpl) null).superHashCode();
      }
      int i0 = opCounterA + 119;
      opCounterB = i0 % 128;
      int i1 = i0 % 2;
      return js;
   }

   @Override
   public final Field[] getFields(Object instance) {
      int i = opCounterA + 91;
      opCounterB = i % 128;
      if (i % 2 != 0) {}
      Field[] fields = FieldFinder.getFieldsUpHierarchy(instance.getClass(), false, -1, null);
      int i1 = opCounterA + 43;
      opCounterB = i1 % 128;
      if (i1 % 2 != 0) {
         int i2 = 5 / 0;
         return fields;
      }
      return fields;
   }

   @Override
   public final Field[] getFields(Object instance, boolean declaredOnly) {
      int i = opCounterB + 53;
      opCounterA = i % 128;
      int i1 = i % 2;
      Field[] fields = FieldFinder.getFieldsUpHierarchy(instance.getClass(), declaredOnly, -1, null);
      int i0 = opCounterA + 101;
      opCounterB = i0 % 128;
      int i2 = i0 % 2;
      return fields;
   }

   /**
    * Get the first view of a specific type below the root view
    * @param root view tree
    * @return typed view or null
    */
   @Override
   public final <E extends View> E getView(View root, Class<E> clazz, boolean exactType) {
      List<E> views = new ArrayList<E>();
      ViewUtils.collectViewsFrom(root, clazz, true, exactType, null, views);
      if (views.isEmpty()) {
         int i = opCounterB + 33;
         opCounterA = i % 128;
         if (i % 2 == 0) {
            int length = ((Object[]) null).length;
            return null;
         }
         return null;
      }
      int i0 = opCounterB + 55;
      opCounterA = i0 % 128;
      int i1 = i0 % 2;
      return views.get(0);
   }

   /**
    * Find the first string field matching one of the names, checking every name
    * in order
    * @param instance dynamic object
    * @param names json array of possible field names
    * @return first value found or null
    */
   @Override
   public final String getFirstString(Object instance, JSONArray names) {
      if (names != null) {
         int i = opCounterA + 29;
         opCounterB = i % 128;
         int i1;
         if (i % 2 == 0) {
            i1 = 0;
         } else {
            i1 = 1;
         }
         for (; i1 < names.length(); i1++) {
            int i2 = opCounterB + 55;
            opCounterA = i2 % 128;
            int i3 = i2 % 2;
            String str = FieldFinder.findInstanceStringField(instance, names.optString(i1));
            if (str != null) {
               return str;
            }
         }
         return null;
      }
      return null;
   }

   /**
    * Create a builder to generate MethodInfo
    * @return new method definition builder
    */
   @Override
   public final MethodInfo.MethodInfoBuilder createMethodDefBuilder() {
      MethodInfo.MethodInfoBuilder c = new MethodInfo.MethodInfoBuilder();
      int i = opCounterA + 123;
      opCounterB = i % 128;
      int i1 = i % 2;
      return c;
   }

   /**
    * Get the content view of the activity
    * @param activity source activity
    * @return the content view
    */
   @Override
   public final View getContentView(Activity activity) {
      int i = opCounterA + 109;
      opCounterB = i % 128;
      View contentView;
      if (i % 2 != 0) {
         contentView = activity.findViewById(android.R.id.content);
         ((AgentImpl) null).superHashCode();
      } else {
         contentView = activity.findViewById(android.R.id.content);
      }
      int i0 = opCounterB + 61;
      opCounterA = i0 % 128;
      if (i0 % 2 == 0) {
         int i1 = 24 / 0;
         return contentView;
      }
      return contentView;
   }

   static void safedkStaticInit() {}

   @Override
   public final void shutdown() {
      int i = opCounterB + 37;
      opCounterA = i % 128;
      int i1 = i % 2;
   }

   // Only called on a null receiver inside branches that never run
   private int superHashCode() {
      return super.hashCode();
   }
}
