/*
 * Abstract subclass of SafeRunnable that adds no members.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

public abstract class SafeTask extends SafeRunnable {}
