/*
 * Chained variable maps. Lookups and assignments walk from this scope to its parents, locking one
 * scope at a time. getRoot finds where a fresh chain should start.
 */
package com.dralatec.traceback.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The variables a script sees: its own, then those of the enclosing scopes. A root scope (a
 * listener's or a config's store) is where a called function's scope starts over.
 */
public class VariableScope {

    private final Map<String, Object> variables;
    private final VariableScope parent;
    private final boolean root;

    public VariableScope(Map<String, Object> variables, VariableScope parent, boolean root) {
        // A null map is replaced by an empty one. A given map is stored as is, so changes through
        // this scope show in that map.
        this.variables = variables != null ? variables : new HashMap<String, Object>();
        this.parent = parent;
        this.root = root;
    }

    public VariableScope(Map<String, Object> variables, VariableScope parent) {
        this(variables, parent, false);
    }

    public VariableScope(VariableScope parent) {
        this(new HashMap<String, Object>(), parent, false);
    }

    /** Declares the names in this scope, so assigning them sets them here. */
    public synchronized void defineVariables(List<String> names) {
        if (names == null) return;
        for (String name : names) {
            // Existing values are kept. The null entry makes containsKey true, so setVariable
            // stops at this scope.
            if (!variables.containsKey(name)) variables.put(name, null);
        }
    }

    /** Sets the variable in the nearest scope that has it, else in this one. */
    public void setVariable(String name, Object value) {
        VariableScope scope = this;
        while (scope != null) {
            synchronized (scope) {
                // Presence is tested with containsKey, so a variable holding null still shadows an
                // outer one.
                if (scope.variables.containsKey(name)) {
                    scope.variables.put(name, value);
                    return;
                }
            }
            scope = scope.parent;
        }
        // A name no scope has is created in this innermost scope. If the parent has x, setting x
        // from the child changes the parent, while a new y lands in the child.
        synchronized (this) {
            variables.put(name, value);
        }
    }

    /** The value from the nearest scope that has the name; null when none has it. */
    public Object getVariable(String name) {
        VariableScope scope = this;
        while (scope != null) {
            synchronized (scope) {
                // Returns null both for a missing name and for a variable set to null.
                if (scope.variables.containsKey(name)) return scope.variables.get(name);
            }
            scope = scope.parent;
        }
        return null;
    }

    /** The nearest root scope, or the outermost one. */
    public VariableScope getRoot() {
        VariableScope scope = this;
        while (!scope.root && scope.parent != null) scope = scope.parent;
        return scope;
    }
}
