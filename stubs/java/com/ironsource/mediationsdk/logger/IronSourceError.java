// Stand-in for the ironSource mediation SDK (com.ironsource): the error passed to failure callbacks.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
