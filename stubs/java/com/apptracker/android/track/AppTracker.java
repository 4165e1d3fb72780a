// Stand-in for the AppTracker SDK: the ads code only names this class (X.class).
package com.apptracker.android.track;

public class AppTracker {
}
