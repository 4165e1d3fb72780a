package com.dralatec.traceback.ads;

import android.webkit.WebViewClient;

/** Predicate class which filters for a {@link WebViewClient} instance. */
final class WebViewClientFilter implements FieldPredicate {
  @Override
  public final boolean accept(ValueAccessor field) {
    return WebViewClient.class.equals(field.getField().getType());
  }
}
