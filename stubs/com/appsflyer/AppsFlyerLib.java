// Stand-in for the AppsFlyer tracking SDK: keeps the key and the tracked events.
package com.appsflyer;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
	public static String key;
	public static int trackingSent;
	public static final List<String> events = new ArrayList<>();
	public static void setAppsFlyerKey(String k) {
		key = k;
		Log.d("AppsFlyerLib", "key " + k);
	}
	/**
	 * Only counts calls; the AppsFlyer SDK reports the launch to its servers.
	 */
	public static void sendTracking(Context context) {
		trackingSent++;
		Log.d("AppsFlyerLib", "sendTracking key=" + key);
	}
	public static void trackEvent(Context context, String eventName, Map<String, Object> values) {
		String e = eventName + " " + values;
		events.add(e);
		Log.d("AppsFlyerLib", "trackEvent " + e);
	}
}
