package com.dralatec.traceback.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of a chain of placement scopes, pointing to the enclosing parent.
 * Lookups walk outward from the innermost scope to the outermost.
 */
public final class ScopeChain {

    private ScopeChain parent;

    private PlacementConfig spec;

    public ScopeChain(PlacementConfig spec, ScopeChain parent) {
        this.spec = spec;
        this.parent = parent;
    }

    /** Name of this scope's placement. */
    public final String getName() {
        return spec.getName();
    }

    /** Enclosing (next-outer) scope, or null at the root. */
    public final ScopeChain getParent() {
        return parent;
    }

    /**
     * Names gathered across this scope and every scope enclosing it, innermost
     * first (this scope's own, then each parent's).
     */
    public final List<String> collectNames() {
        List<String> names = new ArrayList<String>(spec.getTags());

        ScopeChain up = parent;

        if (up != null) {
            names.addAll(up.collectNames());
        }

        return names;
    }

    /**
     * Rules gathered across this scope and every scope enclosing it, innermost
     * first: this scope's own rules, then each parent's, up to the root.
     */
    public final List<ConfigEntry2> collectRules() {
        List<ConfigEntry2> entries = new ArrayList<ConfigEntry2>(spec.getEntries());

        ScopeChain up = parent;

        if (up != null) {
            entries.addAll(up.collectRules());
        }

        return entries;
    }

    /**
     * Walks this scope and every scope enclosing it for the nearest entry named
     * {@code item}; the first match wins. Returns null when no scope has one.
     */
    public final SettingsEntry findField(String item) {
        ScopeChain node = this;

        while (node != null) {
            SettingsEntry hit = node.spec.getGroups().get(item);

            if (hit != null) {
                return hit;
            }

            node = node.parent;
        }

        return null;
    }

    /**
     * Walks this scope and every scope enclosing it for the nearest action named
     * {@code event}; the first match wins. Returns null when no scope has one.
     */
    public final MessageTemplate findAction(String event) {
        ScopeChain node = this;

        while (node != null) {
            MessageTemplate hit = node.spec.getItems().get(event);

            if (hit != null) {
                return hit;
            }

            node = node.parent;
        }

        return null;
    }

    public ScopeChain() {
    }
}
