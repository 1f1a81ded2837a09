// Stand-in for Google Play services' app set id API (a device service): the client answers an id
// made once and kept for this app install, with the app scope.
package com.google.android.gms.appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class AppSet {
    private static final String ID_KEY = "app_set_id";

    private AppSet() {}

    public static AppSetIdClient getClient(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.appset", Context.MODE_PRIVATE);
        return () -> {
            String id = preferences.getString(ID_KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(ID_KEY, id).apply();
            }
            return Tasks.forResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
        };
    }
}
