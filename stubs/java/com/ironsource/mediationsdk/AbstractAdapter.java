// Stand-in for the ironSource mediation SDK (com.ironsource): the base of network adapters, passed to manager callbacks.
package com.ironsource.mediationsdk;

public abstract class AbstractAdapter {
}
