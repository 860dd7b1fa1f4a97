// Stand-in for the Facebook SDK's user profile: only the current profile slot.
package com.facebook;

public class Profile {
	public static volatile Profile current;
	public static void setCurrentProfile(Profile p) { current = p; android.util.Log.d("Profile", "current " + p); }
}
