/*
 * Declares a factory that creates a media view for an Activity and attaches handlers to that view
 * and to a MediaPlayer. Its setters take handler types declared by the listener wrapper classes in
 * this package.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

public interface MediaViewFactory {
  String resolveText(StringBundle.DeltaBundle credentials, StringCallback callback);

  View createView(Activity activity);

  void setOnTouchListener(View view, MediaTouchListener.TouchHandler handler);

  void setOnClickListener(View view, ClickListenerWrapper.ClickHandler handler);

  void setOnPreparedListener(MediaPlayer player, PreparedListenerWrapper.PreparedHandler handler);

  /**
   * The buffering handler type comes from MediaSeekListener and the error callback from
   * MediaCompletionListener, so these parameter types do not share the setter's listener name.
   */
  void setOnBufferingListener(MediaPlayer player, MediaSeekListener.SeekHandler handler);

  void setOnInfoListener(MediaPlayer player, InfoListenerWrapper.InfoHandler handler);

  void setOnErrorListener(MediaPlayer player,
      MediaCompletionListener.CompletionCallback callback);

  <T> ValueAccessor<T> createAdapter(Object secret, AdRequestConfig config);
}
