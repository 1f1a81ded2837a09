/*
 * Native function that initializes the stored context at most once. It reads a local-notifications
 * flag at index 0, a sender ID at index 1 and a debug flag at index 2, and a call after
 * initialization only logs a message.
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

public class InitializeFunction extends BeaconFunction implements FREFunction {
	
	private static final int ENABLE_LOCAL_NOTIFICATIONS_ARG_NUMBER = 0;
	private static final int SENDER_ID_ARG_NUMBER = 1;
	private static final int DEBUG_ARG_NUMBER = 2;

	public InitializeFunction(BeaconExtensionContext context) {
		super(context);
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(!this.context.getIsInitialized()){
			try {
				// The arguments are read in the order debug, flag, sender but passed to initialize
				// by meaning, so the index constants decide which value goes where. If any read
				// fails, it is logged and initialize is skipped.
				boolean debug = args[DEBUG_ARG_NUMBER].getAsBool();
				boolean enableLocalNotifications = args[ENABLE_LOCAL_NOTIFICATIONS_ARG_NUMBER].getAsBool();
				String senderId = args[SENDER_ID_ARG_NUMBER].getAsString();
				this.context.initialize(debug, enableLocalNotifications, senderId);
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
			Debug.log("InitializeFunction. Already initialized.");
		}		
		return null;
	}

}
