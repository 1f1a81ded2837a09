/*
 * Native function that reads a notification ID string from the first argument and asks the stored
 * context to cancel that local notification. It returns null whether or not the cancel happened,
 * so read failures reach only the log.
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

public class CancelLocalNotificationFunction extends BeaconFunction implements
		FREFunction {
	
	private static final int NOTIFICATION_ID_ARG_NUMBER = 0;

	public CancelLocalNotificationFunction(BeaconExtensionContext context) {
		super(context);
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// An empty argument array is only logged, because reading args[0] without this check would
		// throw an exception that none of the catch blocks handle.
		if(args.length > 0){
			try {
				String notificationID = args[NOTIFICATION_ID_ARG_NUMBER].getAsString();
				this.context.cancelLocalNotification(notificationID);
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
			Debug.log("CancelLocalNotificationFunction. Wrong arguments number.");
		}
		return null;
	}

}
