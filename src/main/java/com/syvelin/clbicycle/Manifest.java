/*
 * Exposes one custom permission name as a constant for code references.
 */
package com.syvelin.clbicycle;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.syvelin.clbicycle.permission.JPUSH_MESSAGE";
  }
}
