/*
 * Native function that schedules a local notification from four arguments: text, title, delay in
 * seconds and a JSON string. It returns the context's result for that request, wrapped in an
 * FREObject. Fewer than four arguments, or any failure while reading or wrapping, yields null
 * after logging.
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

public class ScheduleLocalNotificationFunction extends BeaconFunction implements
		FREFunction {
	
	private static final int TEXT_ARG_NUMBER = 0;
	private static final int TITLE_ARG_NUMBER = 1;
	private static final int SECONDS_DELAY_ARG_NUMBER = 2;
	private static final int JSON_ARG_NUMBER = 3;
	
	public ScheduleLocalNotificationFunction(
			BeaconExtensionContext context) {
		super(context);
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// args.length > 3 means all four indexes exist; for example, a three-argument call fails
		// this test and is only logged.
		if(args.length > JSON_ARG_NUMBER){
			try {
				String text = args[TEXT_ARG_NUMBER].getAsString();
				String title = args[TITLE_ARG_NUMBER].getAsString();
				int secondsDelay = args[SECONDS_DELAY_ARG_NUMBER].getAsInt();
				String json = args[JSON_ARG_NUMBER].getAsString();
				// Returning here skips the final null return, so the caller gets null only when
				// something fails.
				return FREObject.newObject(this.context.scheduleLocalNotification(text, title, secondsDelay, json));                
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
			Debug.log("ScheduleLocalNotificationFunction. Wrong arguments number.");
		}
        return null;
	}
	
}
