/*
 * Base for the extension functions. It holds the BeaconExtensionContext given at construction and
 * sends caught exceptions to Debug.log.
 */
package com.miletro.beacon.functions;

import com.miletro.beacon.BeaconExtensionContext;
import com.miletro.beacon.utils.Debug;

public abstract class BeaconFunction {
	
	protected BeaconExtensionContext context;
	
	public BeaconFunction(BeaconExtensionContext context){
		this.context = context;
	}
	
	protected void log(Exception exc){
		Debug.log(exc);
	}
	
}
