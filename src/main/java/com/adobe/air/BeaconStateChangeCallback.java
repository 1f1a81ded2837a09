/*
 * Declares no members; it only gives the wrapper's state-change callback a beacon-specific type.
 */
package com.adobe.air;

public interface BeaconStateChangeCallback extends AndroidActivityWrapper.StateChangeCallback {
}
