// Stand-in for the Facebook SDK's access token: names the signed-in user and holds the current token.
package com.facebook;

public class AccessToken {
	private static volatile AccessToken current;
	private final String userId;
	public AccessToken(String userId) { this.userId = userId; }
	public String getUserId() { return userId; }
	public static AccessToken getCurrentAccessToken() { return current; }
	public static void setCurrentAccessToken(AccessToken t) {
		current = t;
		android.util.Log.d("AccessToken", "current user " + (t == null ? null : t.userId));
	}
}
