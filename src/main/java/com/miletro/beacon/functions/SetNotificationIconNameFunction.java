/*
 * Native function that takes an icon name from the first argument and passes it to
 * Resources.setNotificationIconName, together with the calling FREContext's activity. It returns
 * null on every path.
 */
package com.miletro.beacon.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.miletro.beacon.BeaconExtensionContext;
import com.miletro.beacon.utils.Debug;
import com.miletro.beacon.utils.Resources;

public class SetNotificationIconNameFunction extends BeaconFunction implements
		FREFunction {
	private static final int NAME_ARG_NUMBER = 0;
	
	public SetNotificationIconNameFunction(BeaconExtensionContext context) {
		super(context);
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// A call with no arguments is only logged.
		if(args.length > 0){
			try {
				String name = args[NAME_ARG_NUMBER].getAsString();
				// The activity comes from the FREContext passed to call, not from the stored
				// BeaconExtensionContext.
				Resources.setNotificationIconName(name, context.getActivity());
            } catch (IllegalStateException exc) {
                log(exc);
            } catch (FRETypeMismatchException exc) {
            	log(exc);
            } catch (FREInvalidObjectException exc) {
            	log(exc);
            } catch (FREWrongThreadException exc) {
            	log(exc);
            }
        }
		else{
			Debug.log("SetNotificationIconNameFunction. Wrong arguments number.");
		}
		return null;
	}

}
