// Stand-in for the Unity engine's player bridge: records messages sent to game objects.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<>();
	public static void UnitySendMessage(String object, String method, String message) {
		String m = object + "." + method + " " + message;
		messages.add(m);
		Log.d("UnityPlayer", m);
	}
}
