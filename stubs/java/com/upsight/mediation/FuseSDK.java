// Stand-in for the Upsight (Fuse) mediation SDK: the ads code only names this class (X.class).
package com.upsight.mediation;

public class FuseSDK {
}
