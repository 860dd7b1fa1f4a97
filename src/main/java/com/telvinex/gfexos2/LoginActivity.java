/*
 * Logs the player in, as a guest or through Facebook, and keeps the session in static fields that
 * other screens read. onCreate builds every server URL from the gf_server string, then either
 * clears the session (extra "logout") or shows the login layout. A guest click, or the Graph reply
 * after a Facebook login, calls login. login signs the request with a cut-down MD5 hash and posts
 * it through GFUtil on a background thread. handler then runs on the thread that created the
 * activity: it copies the reply held in GFUtil.retTemp into the static fields and a new game_login
 * row, and finishes. pageUrl reads those fields, so a successful login must come before it.
 */
package com.telvinex.gfexos2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import fbfriend.FBFriendList;
import fbfriend.FacebookFriend;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

/**
 * The login screen (guest or Facebook) and the player's state. Extra "extra" = "logout" logs the
 * player out instead.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * G_Game is read from resources in onCreate. The other three are set from a successful login
	 * reply and set back to null on logout.
	 */
	public static String G_Game = null;
	public static String UserGameId = null;
	public static String G_ACC = null;
	public static String G_AcceptToken = null;
	/** 0 guest, 1 member, 2 Facebook, 3 Google, 4 GF+; -1 while nobody is logged in. */
	public static int _AccWay = -1;
	/**
	 * Facebook friends of the player. Emptied on logout.
	 */
	public static ArrayList<FacebookFriend> myList = new ArrayList<FacebookFriend>();

	/**
	 * Each endpoint is gf_server plus a path word. They are set on every onCreate, including the
	 * logout path, because that assignment runs before the logout check.
	 */
	public static String loginUrl = null;
	public static String licenceUrl = null;
	public static String bindingUrl = null;
	public static String RevenueUrl = null;
	public static String EventUrl = null;
	public static String profilepicUrl = null;
	public static String billingUrl = null;
	public static String serviceUrl = null;
	/**
	 * Handed to FBFriendList after a login whose reply says Facebook.
	 */
	private static String facebookAppId = null;

	/**
	 * Created only on the non-logout path. onActivityResult forwards to it so that the Facebook
	 * login result reaches the callback registered in onCreate.
	 */
	private CallbackManager callbackManager = null;

	public static String getUniqueID(Context ctx) {
		return BindingActivity.getUniqueID(ctx);
	}

	/** base with G_Game, G_GameId, G_AcceptToken and the given name/value pairs, URL-encoded. */
	static String pageUrl(String base, String... pairs) {
		// The three session pairs always come first, so the first name gets "?" and every later
		// name gets "&". Example: pageUrl(b, "item", "gem100") gives
		// b?G_Game=…&G_GameId=…&G_AcceptToken=…&item=gem100. Only values are URL-encoded, and
		// String.valueOf turns a null value into the text "null". pairs must have an even length,
		// or all.get(i + 1) throws.
		ArrayList<String> all = new ArrayList<String>(Arrays.asList("G_Game", G_Game, "G_GameId", UserGameId, "G_AcceptToken", G_AcceptToken));
		all.addAll(Arrays.asList(pairs));
		StringBuilder url = new StringBuilder(base);
		try {
			for (int i = 0; i < all.size(); i += 2)
				url.append(i == 0 ? "?" : "&").append(all.get(i)).append("=").append(URLEncoder.encode(String.valueOf(all.get(i + 1)), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// Java always supports utf-8, so this branch is not reached in practice. If it were,
			// the URL would be returned cut short at the failing pair.
			Log.e("G+", e.toString());
		}
		return url.toString();
	}

	/**
	 * Resources are looked up by name. getIdentifier returns 0 for a name it does not know.
	 */
	private int resId(String name, String type) {
		return getResources().getIdentifier(name, type, getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String server = getString(resId("gf_server", "string"));
		G_Game = getString(resId("G_Game", "string"));
		facebookAppId = getString(resId("facebook_app_id", "string"));
		loginUrl = server + "login";
		licenceUrl = server + "licence";
		bindingUrl = server + "binding";
		RevenueUrl = server + "revenue";
		EventUrl = server + "event";
		profilepicUrl = server + "profilepic";
		billingUrl = server + "billing";
		serviceUrl = server + "service";
		FacebookSdk.sdkInitialize(getApplicationContext());

		// Logout clears the session fields, the friend list and the Facebook login, then closes
		// without showing any view.
		if ("logout".equals(getIntent().getStringExtra("extra"))) {
			UserGameId = null;
			G_ACC = null;
			G_AcceptToken = null;
			_AccWay = -1;
			myList.clear();
			LoginManager.getInstance().logOut();
			finish();
			return;
		}
		// Only ROTATION_270 selects reverse landscape. Any other value, or a missing extra, gives
		// normal landscape.
		setRequestedOrientation(getIntent().getIntExtra("orientation", Surface.ROTATION_0) == Surface.ROTATION_270
				? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(resId("layout_login", "layout"));
		// All three views share onClick, which tells them apart by id.
		for (String view : new String[] {"button_login_guest", "button_login_fb", "textview_licence"})
			findViewById(resId(view, "id")).setOnClickListener(this);

		callbackManager = CallbackManager.Factory.create();
		// After a Facebook login succeeds, a Graph request asks for id, name and email. When it
		// completes, the id becomes the account and login is called with accWay 2. If the id is
		// missing, optString gives an empty string, and that empty account is sent to the server.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {
								login(object.optString("id"), 2, object.optString("email"));
							}
						});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				Log.d("FB", "CANCEL");
			}

			@Override
			public void onError(FacebookException exception) {
				Toast.makeText(getApplicationContext(), exception.toString(), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == resId("button_login_guest", "id")) {
			login(getUniqueID(this), 0, null);
		} else if (v.getId() == resId("button_login_fb", "id")) {
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
		} else {
			Intent intent = new Intent(this, LicenceActivity.class);
			intent.putExtra("kind", "1");
			intent.putExtra("orientation", getIntent().getIntExtra("orientation", Surface.ROTATION_0));
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/** Posts the account to the server's login; email only for Facebook. */
	private void login(String acc, int accWay, String email) {
		try {
			long ts = new Date().getTime() / 1000;
			// The hash covers the account, the game, the literal password "null", the device ID,
			// the time, the way and the email. A null email formats as "null". Example: account A,
			// game G, device D, ts 100, way 0 and no email give "Ax1xGxnullxD=100+0+null".
			String mHash = String.format("%sx1x%sx%sx%s=%d+%d+%s", acc, G_Game, "null", getUniqueID(this), ts, accWay, email);
			byte[] digest = MessageDigest.getInstance("md5").digest(mHash.getBytes("utf-8"));
			// %032X pads the digest to 32 upper-case hex digits, keeping leading zeros.
			// substring(3, 13) then keeps the ten digits at positions 3 to 12.
			String strHash = String.format("%032X", new BigInteger(1, digest)).substring(3, 13);
			// The body repeats the values the hash was built from, and G_Device is always 1. acc
			// and email are URL-encoded, but G_Game and the device ID are sent as they are.
			String content = String.format("G_ACC=%s&G_PWD=%s&G_Game=%s&G_Device=%d&G_unique=%s&ts=%d&hash=%s&G_AccWay=%d",
					URLEncoder.encode(acc, "utf-8"), "null", G_Game, 1, getUniqueID(this), ts, strHash, accWay);
			if (email != null)
				content += "&email=" + URLEncoder.encode(email, "utf-8");
			// accWay travels as caseType, which handler does not read.
			GFUtil.makeRequestToServer(handler, loginUrl, content, accWay);
		} catch (Exception ex) {
			Log.e("login_G+", ex.toString());
			Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A kind other than 1 (the server's Code was not 1, or the request failed) shows Message and
	 * leaves the screen open for another try.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			if (b.getInt("kind") != 1) {
				Toast.makeText(getApplicationContext(), b.getString("Message"), Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// The session is read from GFUtil.retTemp rather than from the message, so this
				// relies on retTemp still holding this login's reply.
				JSONObject ret = GFUtil.retTemp;
				UserGameId = ret.getString("G_GameId");
				G_ACC = ret.getString("G_ACC");
				G_AcceptToken = ret.getString("G_AcceptToken");
				// _AccWay comes from the reply's G_Regular, not from the button that was pressed.
				_AccWay = ret.getInt("G_Regular");
				ContentValues cv = new ContentValues();
				// If any of these columns is missing, getString throws: no row is stored and the
				// screen stays open with a toast. The fields set above keep their new values.
				for (String column : new String[] {"G_SID", "G_ACC", "G_AcceptToken", "G_GameId", "G_PWD"})
					cv.put(column, ret.getString(column));
				cv.put("G_AccWay", _AccWay);
				cv.put("G_Game", G_Game);
				SQLObj sql = new SQLObj(LoginActivity.this);
				// Each login appends a row, so the newest login has the highest _ID.
				sql.getWritableDatabase().insert("game_login", "", cv);
				sql.close();
				if (_AccWay == 2)
					new FBFriendList().execute(facebookAppId);
				finish();
			} catch (Exception ex) {
				Log.e("handleMessage_G+", ex.toString());
				Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
			}
		}
	};
}
