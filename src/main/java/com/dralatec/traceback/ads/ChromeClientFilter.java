package com.dralatec.traceback.ads;

import android.webkit.WebChromeClient;

/** Predicate class which filters for a {@link WebChromeClient} instance. */
final class ChromeClientFilter implements FieldPredicate {
  @Override
  public final boolean accept(ValueAccessor field) {
    return WebChromeClient.class.equals(field.getField().getType());
  }
}
