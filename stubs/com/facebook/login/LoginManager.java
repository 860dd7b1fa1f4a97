// Stand-in for the Facebook SDK's login manager: signs the graph's "me" in and reports to the registered callback.
package com.facebook.login;

import android.util.Log;
import com.facebook.*;
import java.util.*;
import org.json.JSONObject;

public class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();
	public static volatile FacebookCallback<LoginResult> callback;
	public static volatile List<String> permissions;
	public static LoginManager getInstance() { return INSTANCE; }
	public void registerCallback(CallbackManager m, FacebookCallback<LoginResult> cb) { callback = cb; }
	public void logInWithReadPermissions(android.app.Activity a, Collection<String> perms) {
		permissions = new ArrayList<>(perms);
		JSONObject me = FacebookSdk.getGraph().optJSONObject("me");
		AccessToken t = me == null ? null : new AccessToken(me.optString("id"));
		if (t != null) AccessToken.setCurrentAccessToken(t);
		Log.d("LoginManager", "logIn " + permissions);
		// Looked up when run: callers may register the callback after calling here.
		new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
			FacebookCallback<LoginResult> cb = callback;
			if (cb == null) Log.w("LoginManager", "no callback registered");
			else if (t == null) cb.onError(new FacebookException("graph has no me"));
			else cb.onSuccess(new LoginResult(t));
		});
	}
	public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
