/*
 * Supplies a target's fields by walking its class hierarchy through FieldFinder, passing along the
 * name list this provider was built with.
 */
package com.dralatec.traceback.ads;

import java.lang.reflect.Field;
import java.util.List;

final class ExcludedFieldsProvider implements FieldProvider {
  private final List excludedNames;

  ExcludedFieldsProvider(List<String> excludedNames) {
    this.excludedNames = excludedNames;
  }

  @Override
  public final Field[] getFields(Object target) {
    return FieldFinder.getFieldsUpHierarchy(
        target.getClass(), true, -1, excludedNames
    );
  }
}
