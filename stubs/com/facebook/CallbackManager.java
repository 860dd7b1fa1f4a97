// Stand-in for the Facebook SDK's callback manager: the stand-in login opens no activity, so no result is its own.
package com.facebook;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data);
	class Factory {
		public static CallbackManager create() {
			return (req, res, data) -> { android.util.Log.d("CallbackManager", "result " + req + " " + res + " " + data); return false; };
		}
	}
}
