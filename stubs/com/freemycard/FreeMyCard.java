// Stand-in for the FreeMyCard SDK: records initialization and submitted mission keys.
package com.freemycard;

import android.app.Activity;
import android.util.Log;

public class FreeMyCard {
	public static boolean initialized;
	public static boolean option1, option2;
	public static void Initialize(Activity activity, boolean o1, boolean o2) {
		initialized = true;
		option1 = o1;
		option2 = o2;
		Log.d("FreeMyCard", "Initialize " + o1 + " " + o2);
	}
	public static class Connect {
		public static String key1, key2;
		public static void SubmitMissionComplete(Activity activity, String k1, String k2, FreeMyCardNotifier notifier) {
			key1 = k1;
			key2 = k2;
			Log.d("FreeMyCard", "SubmitMissionComplete " + k1 + " " + k2 + " initialized=" + initialized);
			if (initialized)
				notifier.connectSuccess();
			else
				notifier.connectFailure();
		}
	}
}
