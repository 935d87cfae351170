// Stand-in for the Unity engine: logs each message that Unity's scripts would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/**
	 * Only logs the call under tag Unity as object.method(message); Unity's own UnitySendMessage
	 * calls that method on the named GameObject in the running scene.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
