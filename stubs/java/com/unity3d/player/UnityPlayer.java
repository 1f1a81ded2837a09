// Stand-in for the Unity player: it holds the activity that the player runs in, set by the host.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
