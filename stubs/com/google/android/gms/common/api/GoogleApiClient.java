// Stand-in for Google Play services' API client: connect() signs the sample person in.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;
import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public static GoogleApiClient last;
	public final List<String> apis = new ArrayList<>(), scopes = new ArrayList<>();
	public final List<ConnectionCallbacks> callbacks = new ArrayList<>();
	public final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
	private boolean connected;
	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);
		void onConnectionSuspended(int cause);
	}
	public interface OnConnectionFailedListener { void onConnectionFailed(ConnectionResult result); }
	public static class Builder {
		private final GoogleApiClient c = new GoogleApiClient();
		public Builder(Context context) { }
		public Builder addConnectionCallbacks(ConnectionCallbacks cb) {
			c.callbacks.add(cb);
			return this;
		}
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
			c.failedListeners.add(l);
			return this;
		}
		public Builder addApi(String api, Plus.PlusOptions options) {
			c.apis.add(api + " " + options.activityTypes);
			return this;
		}
		public Builder addScope(String scope) {
			c.scopes.add(scope);
			return this;
		}
		public GoogleApiClient build() {
			Log.d("GoogleApiClient", "build " + c.apis + " " + c.scopes);
			return last = c;
		}
	}
	/**
	 * isConnected turns true at once, every call posts onConnected, and no failure is ever
	 * reported; Play services connects asynchronously and ignores calls while connected.
	 */
	public void connect() {
		connected = true;
		Log.d("GoogleApiClient", "connect as " + Plus.email);
		new Handler(Looper.getMainLooper()).post(() -> {
			for (ConnectionCallbacks cb : callbacks)
				cb.onConnected(null);
		});
	}
	public void disconnect() {
		connected = false;
		Log.d("GoogleApiClient", "disconnect");
	}
	public boolean isConnected() { return connected; }
}
