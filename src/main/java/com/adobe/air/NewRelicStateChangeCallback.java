/*
 * Declares no members; it only gives the wrapper's state-change callback a separate named type.
 */
package com.adobe.air;

public interface NewRelicStateChangeCallback extends AndroidActivityWrapper.StateChangeCallback{

}
