// Stand-in for Unity's player (com.unity3d.player), an engine that is not rebuilt here: only the members
// MainActivity uses. Each message to the game is logged, so a run shows it and a test can read it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
	}
}
