// Stand-in for the Fyber SDK (com.fyber): the mediation user-activity callbacks.
package com.fyber.mediation;

public interface MediationUserActivityListener {
    boolean notifyOnBackPressed();

    void notifyOnUserLeft();
}
