// Stand-in for the launcher activity that the Adobe AIR runtime makes for an app.
package com.miletro.hovmobile;

import android.app.Activity;

public class AppEntry extends Activity {
}
