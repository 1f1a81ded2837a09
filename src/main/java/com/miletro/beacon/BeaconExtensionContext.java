/*
 * Shared context for the notification extension. It maps script function names to handler objects,
 * most of which call back into this context. It then routes work to an intent registrator, a local
 * notification scheduler and a remote registrator. initialize must run first; until then every
 * operation does nothing and scheduling returns null. A subclass supplies the remote registrator
 * through setNotificationsRegistrator.
 */
package com.miletro.beacon;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.miletro.beacon.functions.CancelAllNotificationsFunction;
import com.miletro.beacon.functions.CancelLocalNotificationFunction;
import com.miletro.beacon.functions.HasGrantedPermissionsFunction;
import com.miletro.beacon.functions.InitializeFunction;
import com.miletro.beacon.functions.IsSupportedFunction;
import com.miletro.beacon.functions.OnInvokeFunction;
import com.miletro.beacon.functions.RegisterFunction;
import com.miletro.beacon.functions.ScheduleLocalNotificationFunction;
import com.miletro.beacon.functions.SetNotificationIconNameFunction;
import com.miletro.beacon.local.LocalNotificationsScheduler;
import com.miletro.beacon.notifications.IntentRegistrator;
import com.miletro.beacon.remote.RemoteNotificationsRegistrator;
import com.miletro.beacon.utils.Debug;

import java.util.HashMap;
import java.util.Map;

public class BeaconExtensionContext extends FREContext {
	private boolean debug;
	private boolean isInitialized;
	private IntentRegistrator intentRegistrator;
	private LocalNotificationsScheduler localNotificationsScheduler;
	private RemoteNotificationsRegistrator notificationsRegistrator;
	/**
	 * Kept for subclasses; only the first initialize sets it.
	 */
	protected String senderId;

	public BeaconExtensionContext() {}

	@Override
	public void dispose() {}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each call builds a new map; the keys are the names the script side calls.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put("BeaconOnInvoke", new OnInvokeFunction(this));
		map.put("BeaconIsSupported", new IsSupportedFunction());
		map.put("BeaconInitialize", new InitializeFunction(this));
		map.put("BeaconRegister", new RegisterFunction(this));
		map.put("BeaconScheduleLocalNotification",
				new ScheduleLocalNotificationFunction(this));
		map.put("BeaconCancelLocalNotification",
				new CancelLocalNotificationFunction(this));
		map.put("BeaconCancelAllNotifications",
				new CancelAllNotificationsFunction(this));
		map.put("BeaconSetNotificationIconName",
				new SetNotificationIconNameFunction(this));
		map.put("BeaconHasGrantedPermissions",
				new HasGrantedPermissionsFunction());

		return map;
	}

	public boolean getIsInitialized() {
		return isInitialized;
	}

	public boolean getDebug() {
		return debug;
	}

	/**
	 * Only the first call has effect; later calls keep the first debug flag and sender id. The
	 * flag is set before the helpers are built, and autoBadge goes only to the scheduler.
	 */
	public void initialize(boolean debug, boolean autoBadge, String senderId) {
		if (!this.isInitialized) {
			this.debug = debug;
			this.senderId = senderId;
			isInitialized = true;
			Debug.setDebug(this.debug);
			this.intentRegistrator = new IntentRegistrator(this);
			this.localNotificationsScheduler = new LocalNotificationsScheduler(
					this, autoBadge);
		}
	}

	public void registerIntent() {
		if (this.isInitialized) {
			// Hands the registrator the intent the activity currently holds.
			this.intentRegistrator.register(getActivity().getIntent());
		}
	}

	public void register() {
		if (this.isInitialized) {
			// Relies on a subclass having set the registrator during its own initialize.
			notificationsRegistrator.register();
		}
	}

	public String scheduleLocalNotification(String soundName, String alert,
											int fireAfterSeconds, String userData) {
		if (this.isInitialized)
			return localNotificationsScheduler.schedule(soundName, alert,
					fireAfterSeconds, userData);

		// Null tells the caller that scheduling was attempted before initialize.
		return null;
	}

	public void cancelLocalNotification(String id) {
		if (this.isInitialized) {
			localNotificationsScheduler.cancelLocalNotification(id);
		}
	}

	public void cancelAllNotifications() {
		if (this.isInitialized) {
			localNotificationsScheduler.cancelAllNotifications();
		}
	}

	/**
	 * Subclasses call this after building their backend-specific registrator.
	 */
	protected void setNotificationsRegistrator(
			RemoteNotificationsRegistrator registrator) {
		notificationsRegistrator = registrator;
	}
}
