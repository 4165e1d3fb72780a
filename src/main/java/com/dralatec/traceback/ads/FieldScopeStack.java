/*
 * Keeps a stack of field lists, one per nesting level, where addField and removeField act only on
 * the top level while pushLevel and popLevel grow or shrink the stack.
 */
package com.dralatec.traceback.ads;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class FieldScopeStack {
    private List<List<Field>> levels;
    /**
     * Index of the top list in levels, set to 0 by the constructor; pops must not outnumber
     * pushes, because popping the base level leaves -1 and the next addField or removeField then
     * fails.
     */
    private int depth = -1;

    public FieldScopeStack() {
        this.levels = new ArrayList();
        int i = this.depth + 1;
        this.depth = i;
        this.levels.add(i, new ArrayList());
    }

    final void addField(Field field) {
        this.levels.get(this.depth).add(field);
    }

    final void removeField(Field field) {
        // Removes only the first equal entry from the top level, and does nothing if the field is
        // absent there.
        this.levels.get(this.depth).remove(field);
    }

    final void pushLevel() {
        int i = this.depth + 1;
        this.depth = i;
        this.levels.add(i, new ArrayList());
    }

    final void popLevel() {
        this.levels.remove(this.depth);
        this.depth--;
    }

    final List<List<Field>> getLevels() {
        return this.levels;
    }
}
