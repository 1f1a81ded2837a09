/*
 * Native function that ignores its arguments and calls registerIntent on the stored context. It
 * returns null, so no value from that call reaches the caller.
 */
package com.miletro.beacon.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.miletro.beacon.BeaconExtensionContext;

public class OnInvokeFunction extends BeaconFunction implements FREFunction {

	public OnInvokeFunction(BeaconExtensionContext context) {
		super(context);
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		this.context.registerIntent();		
		return null;
	}

}
