/*
 * Lets a host receive the mode string chosen after phone verification succeeds.
 */
package com.syvelin.clbicycle.home.fragment;

public interface UserModeTypeLisener {
    void getModeType(String mode);
}
