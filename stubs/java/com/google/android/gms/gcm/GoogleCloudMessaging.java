// Stand-in for Google Cloud Messaging (a device service and server, not served): register gives a
// registration id made from the sender id and this app install, and fails without a network;
// messages arrive as com.google.android.c2dm.intent.RECEIVE broadcasts whose extras are the data.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (context.getSystemService(ConnectivityManager.class).getActiveNetwork() == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
        String install = preferences.getString("install", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            preferences.edit().putString("install", install).commit();
        }
        return String.join(",", senderIds) + ":" + install;
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType == null ? MESSAGE_TYPE_MESSAGE : messageType;
    }
}
