// Stand-in for the ironSource mediation SDK (com.ironsource): named only as X.class.
package com.ironsource.sdk.controller;

public class InterstitialActivity {
}
