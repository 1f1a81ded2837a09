/*
 * Native function that ignores its arguments and the FREContext passed in. It tells the stored
 * BeaconExtensionContext to cancel all notifications and returns null to the caller.
 */
package com.miletro.beacon.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.miletro.beacon.BeaconExtensionContext;

public class CancelAllNotificationsFunction extends BeaconFunction implements
		FREFunction {

	public CancelAllNotificationsFunction(BeaconExtensionContext context) {
		super(context);
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		this.context.cancelAllNotifications();
		return null;
	}	

}
