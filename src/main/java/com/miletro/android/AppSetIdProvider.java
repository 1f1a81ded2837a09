/*
 * Fetches the Google Play services app set ID for the Unity activity and passes it to an
 * AppSetIdCallback. The overloads without an activity take UnityPlayer.currentActivity and build a
 * client from it. getAppSetId first checks the installed com.google.android.gms version code. If
 * the check fails, it calls onAppSetIdNotSupported right away. Otherwise it requests AppSetIdInfo
 * asynchronously and forwards the id and scope to onAppSetIdRetrieved from the task's success
 * listener.
 */
package com.miletro.android;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class AppSetIdProvider
{
    private static final String TAG = "AppSetIdProvider";
    /**
     * Used only as the minimum version code for the com.google.android.gms package in the support
     * check.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static Activity getCurrentActivity() {
        // The overloads without an activity read this field again on every call.
        return UnityPlayer.currentActivity;
    }

    public static boolean isGooglePlaySupportingAppSetId() {
        return isGooglePlaySupportingAppSetId(getCurrentActivity());
    }

    private static boolean isGooglePlaySupportingAppSetId(Activity activity) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            // PackageInfoCompat reads the long version code, and the check passes when it is at
            // least 9000.
            return PackageInfoCompat.getLongVersionCode(packageInfo) >= PLAY_SERVICES_RESOLUTION_REQUEST;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "This Google Play Services version doesn't support AppSetId: " + e);
            return false;
        }
    }

    public static void getAppSetId(AppSetIdCallback appSetIdGetCallback)
    {
        Activity activity = getCurrentActivity();
        AppSetIdClient appSetIdClient = getAppSetIdClient(activity);

        getAppSetId(activity, appSetIdClient, appSetIdGetCallback);
    }

    public static void getAppSetId(Activity activity, AppSetIdClient appSetIdClient, AppSetIdCallback appSetIdGetCallback)
    {
        // Unsupported devices get their callback synchronously on the calling thread, and no task
        // is started.
        if (!isGooglePlaySupportingAppSetId(activity)) {
            appSetIdGetCallback.onAppSetIdNotSupported();
            return;
        }
        Task<AppSetIdInfo> appSetId = appSetIdClient.getAppSetIdInfo();
        OnSuccessListener<AppSetIdInfo> onSuccessListener = new OnSuccessListener<AppSetIdInfo>() {
            @Override
            public void onSuccess(AppSetIdInfo appSetIdInfo) {
                // Runs on task success and passes the scope int through unchanged.
                String appSetId = appSetIdInfo.getId();
                int appSetScope = appSetIdInfo.getScope();
                Log.w(TAG, "Info retrieved AppSetID: " + appSetId + " scope: " + appSetScope);
                appSetIdGetCallback.onAppSetIdRetrieved(appSetId, appSetScope);
            }
        };
        appSetId.addOnSuccessListener(onSuccessListener);
    }

    private static AppSetIdClient getAppSetIdClient(Activity activity)
    {
        // The client is built from the application context rather than the activity.
        return AppSet.getClient(activity.getApplicationContext());
    }
}
