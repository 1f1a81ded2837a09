/*
 * Passes a registration outcome to the AIR side through an FREContext. A task started by
 * registerInBackground does the work. registerDevice then sends a REGISTRATION_COMPLETE status
 * event carrying the device id, or registrationFailed sends a REGISTRATION_FAILED event carrying
 * the message.
 */
package com.miletro.beacon.remote;

import android.app.Activity;
import android.os.AsyncTask;

import com.adobe.fre.FREContext;

public class RemoteNotificationsRegistrator {
	
	private static final String REGISTRATION_COMPLETE_EVENT = "REGISTRATION_COMPLETE";
	private static final String REGISTRATION_FAILED_EVENT = "REGISTRATION_FAILED";
	
	protected AsyncTask backgroundTask;
	
	protected FREContext context;
	protected Activity activity;
	
	public RemoteNotificationsRegistrator(FREContext context) {
		this.context = context;
		this.activity = context.getActivity();
	}
	
	public void register() {
	}
	
	/**
	 * Stores the task in backgroundTask before starting it, so this object keeps a reference to
	 * the running task.
	 */
	protected void registerInBackground(AsyncTask<Object, Object, Object> asyncTask) {
		backgroundTask = asyncTask;
		backgroundTask.execute();
	}
	
	public void registerDevice(String deviceId) {
		context.dispatchStatusEventAsync(REGISTRATION_COMPLETE_EVENT, deviceId);
	}
	
	final public void registrationFailed(String msg) {
		context.dispatchStatusEventAsync(REGISTRATION_FAILED_EVENT, msg);
	}
	
}
