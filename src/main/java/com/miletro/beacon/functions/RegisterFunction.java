/*
 * Native function that ignores its arguments and triggers the stored context's register method. It
 * returns null, so no registration result reaches the caller.
 */
package com.miletro.beacon.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.miletro.beacon.BeaconExtensionContext;

public class RegisterFunction extends BeaconFunction implements FREFunction {

	public RegisterFunction(BeaconExtensionContext context) {
		super(context);
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		this.context.register();		
		return null;
	}

}
