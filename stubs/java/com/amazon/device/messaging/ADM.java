// Stand-in for Amazon Device Messaging (a device service and server, not served). ADM is there on
// a device whose maker is Amazon; startRegister makes and keeps a registration id and delivers it
// to the app's handler through the manifest's ADM receiver, or, without a network, an error.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.UUID;

public class ADM {
    static final String REGISTRATION_ACTION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_UNREGISTERED = "unregistered";
    private final Context context;
    private final SharedPreferences preferences;

    public ADM(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("com.amazon.device.messaging", Context.MODE_PRIVATE);
    }

    public boolean isSupported() {
        return Build.MANUFACTURER.contains("Amazon");
    }

    public String getRegistrationId() {
        return preferences.getString(EXTRA_REGISTRATION_ID, null);
    }

    public void startRegister() {
        Intent registration = new Intent(REGISTRATION_ACTION).setPackage(context.getPackageName());
        if (context.getSystemService(ConnectivityManager.class).getActiveNetwork() == null) {
            registration.putExtra(EXTRA_ERROR, "SERVICE_NOT_AVAILABLE");
        } else {
            String id = "amzn1.adm-registration." + UUID.randomUUID();
            preferences.edit().putString(EXTRA_REGISTRATION_ID, id).commit();
            registration.putExtra(EXTRA_REGISTRATION_ID, id);
        }
        context.sendBroadcast(registration);
    }
}
