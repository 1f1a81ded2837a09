/*
 * Extension context that, on first initialization, creates a GCM registrator for the sender ID,
 * starts registration, stores the registrator with the base context and attaches a resume
 * listener. checkPlayServices and dispose act only once initialization has happened, because the
 * registrator and the listener exist only after initialize has run.
 */
package com.miletro.beacon.gcm;

import com.miletro.beacon.BeaconExtensionContext;

public class GCMExtensionContext extends BeaconExtensionContext {
	
	private ActivityStateChangeCallback activityStateChangeCallback;
	private GCMNotificationsRegistrator notificationsRegistrator;
	
	public GCMExtensionContext(){
		super();		
	}
	
	@Override
	public void initialize(boolean debug, boolean enableLocalNotifications, String senderId){
		if(!getIsInitialized()){
			super.initialize(debug, enableLocalNotifications, senderId);
			notificationsRegistrator = new GCMNotificationsRegistrator(senderId, this);
			notificationsRegistrator.register();		
			setNotificationsRegistrator(notificationsRegistrator);
			
			activityStateChangeCallback = new ActivityStateChangeCallback(this);
			
		}
	}
	
	public void checkPlayServices(){
		if(getIsInitialized()){
			notificationsRegistrator.checkPlayServices();
		}
	}
	
	@Override
	public void dispose(){
		if(getIsInitialized()){
			activityStateChangeCallback.dispose();
		}
	}
}
