/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.caltabex.astoveeu.wbb;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.caltabex.astoveeu.wbb.permission.C2D_MESSAGE";
  }
}
