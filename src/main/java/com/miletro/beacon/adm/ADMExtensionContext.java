/*
 * ADM variant of the context. On the first initialize it creates and starts its registrator, then
 * hands it to the base class.
 */
package com.miletro.beacon.adm;

import com.miletro.beacon.BeaconExtensionContext;

public class ADMExtensionContext extends BeaconExtensionContext {
	/**
	 * Static so the message handler's callbacks can reach the current registrator.
	 */
	public static ADMNotificationsRegistrator notificationsRegistrator;

	public ADMExtensionContext() {}

	@Override
	public void initialize(boolean debug, boolean autoBadge, String senderId) {
		if (!getIsInitialized()) {
			super.initialize(debug, autoBadge, senderId);

			notificationsRegistrator = new ADMNotificationsRegistrator(this);
			notificationsRegistrator.register();

			setNotificationsRegistrator(notificationsRegistrator);
		}
	}
}
