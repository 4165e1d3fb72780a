/*
 * Finds views of a given class in an Activity's hierarchy, filtered by a list of ids and a
 * class-name prefix, and finds the Activity that owns a view. collectViews delegates to
 * collectViewsInActivity with no host; that method searches an optional host view first, then the
 * whole window from its topmost parent, adding root results only if the list lacks them. Both
 * searches go through collectMatchingViews, which walks children depth first and tests each with
 * isMatchingView. Results are appended to a list the caller supplies.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewUtils {
    public static <E extends View> void collectViews(
            final Activity activity,
            final Class<E> viewClass,
            final boolean recurse,
            final List<Integer> whitelist,
            final List<E> views) {
        // Passes -1 for no host, null for no class-name prefix, and false for single.
        collectViewsInActivity(activity, viewClass, -1, null, false, recurse, whitelist, views);
    }

    public static <E extends View> void collectViewsInActivity(
            final Activity activity,
            final Class<E> viewClass,
            final int hostId,
            final String packageWhitelist,
            final boolean single,
            final boolean recurse,
            final List<Integer> whitelist,
            final List<E> views) {
        // Collect views from host first if such is given
        if (hostId != -1) {
            final View hostView = activity.findViewById(hostId);
            // The host itself is tested only by class, not against the id list or prefix; a
            // missing host gives null, which matches nothing and is skipped by
            // collectMatchingViews.
            if (viewClass.isInstance(hostView)) {
                views.add((E) hostView);
                if (single) {
                    return;
                }
            }

            collectMatchingViews(hostView, viewClass, packageWhitelist, single, recurse, whitelist, views);
            // Stop once a view was found if only a single one was requested
            if (views.size() > 0 && single) {
                return;
            }
        }

        // Collect views from the root of the activity, leaving out those the host gave already
        final View rootView = activity.findViewById(android.R.id.content);
        if (rootView != null) {
            final List<E> rootViews = new ArrayList<>();
            collectViewsFromRoot(rootView, viewClass, packageWhitelist, single, recurse, whitelist, rootViews);
            // The root search climbs past the content view to the top of the window, so it finds
            // the host's views again; removeAll drops those already collected.
            rootViews.removeAll(views);
            views.addAll(rootViews);
        }
    }

    private static <E extends View> void collectViewsFromRoot(final View rootView,
                                                              final Class<E> viewClass, final
                                                              String packageWhitelist, final boolean single, final boolean recurse, final List<Integer> whitelist, final List<E> views) {
        View root = rootView;
        // Climbs while the parent is a ViewGroup, so the search covers the whole window, not only
        // android.R.id.content.
        while (root.getParent() != null && root.getParent() instanceof ViewGroup) {
            root = (View) root.getParent();
        }

        collectMatchingViews(root, viewClass, packageWhitelist, single, recurse, whitelist, views);
    }

    public static <E extends View> void collectViewsFrom(
            final View parent,
            final Class<E> viewClass,
            final boolean single,
            final boolean recurse,
            final List<Integer> whitelist,
            final List<E> views) {
        final View host = parent;
        collectMatchingViews(host, viewClass, null, single, recurse, whitelist, views);
    }

    public static <E extends View> void collectMatchingViews(
            final View parent,
            final Class<E> viewClass,
            final String packageWhitelist,
            final boolean single,
            final boolean recurse,
            final List<Integer> whitelist,
            final List<E> views) {

        // Only descendants are tested, never the parent itself; a null or non-ViewGroup parent
        // adds nothing.
        if (parent instanceof ViewGroup) {
            final ViewGroup root = (ViewGroup) parent;
            for (int i = 0; i < root.getChildCount(); i++) {
                final View view = root.getChildAt(i);
                if (isMatchingView(view, viewClass, packageWhitelist, whitelist)) {
                    views.add((E) view);
                    if (single) {
                        return;
                    } else if (recurse) {
                        collectMatchingViews(view, viewClass, packageWhitelist, single, recurse, whitelist, views);
                    }
                }
                // A non matching parent might still have matching children
                else {
                    // Children of a non-matching view are always searched, whatever recurse is.
                    collectMatchingViews(view, viewClass, packageWhitelist, single, recurse, whitelist, views);
                    if (views != null && views.size() > 0 && single) {
                        return;
                    }
                }
            }
        }
    }

    public static <E extends View> boolean isMatchingView(
            final View view,
            final Class<E> viewClass,
            final String packageWhitelist,
            final List<Integer> whitelist) {
        // A null or empty id list accepts any id, and the prefix is checked against the runtime
        // class name, so "android.widget" accepts android.widget.TextView.
        return viewClass.isInstance(view)
                && (whitelist == null || whitelist.isEmpty() || whitelist.contains(view.getId()))
                && (packageWhitelist == null || view.getClass().getName().startsWith(packageWhitelist));
    }

    public static Activity getActivity(final View view) {
        if (view != null) {
            // Walk the parents up until we reach the content view
            View t = view;
            // Stops at the content view or at the first parent that is not a View, such as the
            // window's root.
            while (t.getId() != android.R.id.content && t.getParent() instanceof View) {
                t = (View) t.getParent();
            }

            // Get the parents context
            Context context = t.getContext();
            // Unwraps ContextWrapper layers until an Activity appears; a chain that ends at a
            // context that is not a wrapper yields null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }

                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        // Reached for a null view or when no Activity was found.
        return null;
    }
}
