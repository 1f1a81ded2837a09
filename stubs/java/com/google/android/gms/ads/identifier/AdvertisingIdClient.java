// Stand-in for Google Play services' advertising id client (an ad service on the device): with the
// package com.google.android.gms installed it answers the id kept for this device, made once, and
// the device's limit-ad-tracking setting; without it, it throws as the client does.
package com.google.android.gms.ads.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String ID_SETTING = "advertising_id";
    private static final String LIMIT_SETTING = "limit_ad_tracking";

    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
        }
        ContentResolver resolver = context.getContentResolver();
        String id = Settings.Secure.getString(resolver, ID_SETTING);
        if (id == null) {
            id = UUID.randomUUID().toString();
            Settings.Secure.putString(resolver, ID_SETTING, id);
        }
        return new Info(id, Settings.Secure.getInt(resolver, LIMIT_SETTING, 0) == 1);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
