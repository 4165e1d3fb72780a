/*
 * Base of every step: evaluation turns a scope and listener into a ConfigValue.
 */
package com.dralatec.traceback.ads;

public abstract class Step {
    public abstract ConfigValue evaluate(VariableScope variableScope, AdHandlersListener adHandlersListener);
}
