/*
 * Listens for AIR activity state changes and asks the GCM context to check Google Play Services
 * again each time the activity resumes. The constructor registers the listener when an activity
 * wrapper exists, and dispose removes it.
 */
package com.miletro.beacon.gcm;

import android.app.Activity;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.BeaconStateChangeCallback;

public class ActivityStateChangeCallback implements BeaconStateChangeCallback {
	
	private Activity activity;
	GCMExtensionContext context;
	
	public ActivityStateChangeCallback(GCMExtensionContext context){
		this.activity = context.getActivity();
		this.context = context;
		
		AndroidActivityWrapper activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		if ( activityWrapper != null ){
			activityWrapper.addActivityStateChangeListner(this);
		}
	}

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState activityState) {
		switch ( activityState ){
            // Only RESUMED is acted on, so coming back to the app, for example after a Play
            // Services dialog, repeats the check. All other states are ignored.
            case RESUMED:
            	context.checkPlayServices();
            	break;
            default:
            	break;
        }
		
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
	}

	public void dispose() {
		AndroidActivityWrapper activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		if ( activityWrapper != null ){
			activityWrapper.removeActivityStateChangeListner(this);
		}		
	}

}
