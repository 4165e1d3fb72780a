package com.dralatec.traceback.ads;

import java.util.List;

/**
 * Interface for generic list operations
 */
public interface ListFunction {
    Object apply(List<Object> list);
}
