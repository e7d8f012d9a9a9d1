/*
 * Stand-in for the Unity engine's game activity (Unity's classes.jar is not served by any
 * registry). A plain Activity: the engine's own view and player are not rebuilt.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
