// Stand-in for the launcher activity that the Adobe AIR runtime makes for an app. It runs as a
// single task, and an intent that reopens it becomes its intent, where extensions read it.
package com.miletro.hovmobile;

import android.app.Activity;
import android.content.Intent;

public class AppEntry extends Activity {
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
