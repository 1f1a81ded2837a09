/*
 * Receives ADM callbacks. Messages become notifications through the notification builder, and
 * registration results go to the registrator stored statically on the ADM context.
 */
package com.miletro.beacon.adm;

import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.miletro.beacon.notifications.NotificationBuilder;

public class ADMMessageHandler extends ADMMessageHandlerBase {
	private static final String MESSAGE_HANDLER_CLASS_NAME = ADMMessageHandler.class
			.getName();

	/**
	 * Uses this class's own name as the name given to the base.
	 */
	public ADMMessageHandler() {
		super(MESSAGE_HANDLER_CLASS_NAME);
	}

	public ADMMessageHandler(String className) {
		super(className);
	}

	@Override
	protected void onMessage(Intent intent) {
		NotificationBuilder notificationBuilder = new NotificationBuilder(this);
		notificationBuilder.setIntent(intent);
		notificationBuilder.build();
	}

	@Override
	protected void onRegistered(String regId) {
		// If no context has initialized yet, the registration id is dropped.
		if (ADMExtensionContext.notificationsRegistrator != null) {
			ADMExtensionContext.notificationsRegistrator.registerDevice(regId);
		}
	}

	@Override
	protected void onRegistrationError(String errorId) {
		if (ADMExtensionContext.notificationsRegistrator != null) {
			ADMExtensionContext.notificationsRegistrator
					.registrationFailed(errorId);
		}
	}

	@Override
	protected void onUnregistered(String registrationId) {}

	/**
	 * Receiver bound to this handler class, so delivered messages reach it.
	 */
	public static class MessageAlertReceiver extends ADMMessageReceiver {
		public MessageAlertReceiver() {
			super(ADMMessageHandler.class);
		}
	}
}
