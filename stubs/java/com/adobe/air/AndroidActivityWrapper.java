// Stand-in for the Adobe AIR runtime's AndroidActivityWrapper: it tells listeners of the AIR
// activity's state changes, which the host reports through reportStateChange.
package com.adobe.air;

import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper {
    private static final AndroidActivityWrapper instance = new AndroidActivityWrapper();
    private final List<StateChangeCallback> listeners = new CopyOnWriteArrayList<>();

    public enum ActivityState { STARTED, RESUMED, PAUSED, STOPPED }

    public interface StateChangeCallback {
        void onActivityStateChanged(ActivityState state);

        void onConfigurationChanged(Configuration config);
    }

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return instance;
    }

    public void addActivityStateChangeListner(StateChangeCallback callback) {
        listeners.add(callback);
    }

    public void removeActivityStateChangeListner(StateChangeCallback callback) {
        listeners.remove(callback);
    }

    /** Called by the host when the AIR activity changes state. */
    public void reportStateChange(ActivityState state) {
        for (StateChangeCallback listener : listeners) {
            listener.onActivityStateChanged(state);
        }
    }
}
