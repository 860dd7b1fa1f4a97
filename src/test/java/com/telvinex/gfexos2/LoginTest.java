/*
 * Covers the login screen end to end against the account server. A guest login must store its
 * session and keep its game ID across logins. A Facebook login started from Unity must load every
 * friend. A refused login and an unreachable server must each leave the player logged out, with a
 * toast. Logout must clear the session, the Facebook token and the friends, and the licence text
 * must come from the server.
 */
package com.telvinex.gfexos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.unity3d.player.UnityPlayer;

import fbfriend.FacebookFriend;

import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Jobs {

	@Test
	public void guestLoginStoresTheAccountAndKeepsItsGameId() {
		login("button_login_guest");
		String gameId = LoginActivity.UserGameId;
		String token = LoginActivity.G_AcceptToken;
		assertNotNull(gameId);
		assertEquals(0, LoginActivity._AccWay);
		assertTrue(Launcher.getAccountGuestOrNot(unity));
		Cursor c = new SQLObj(unity).getReadableDatabase().rawQuery(
				"select G_GameId, G_AcceptToken, G_AccWay from game_login where G_Game=? order by _ID desc", new String[] {LoginActivity.G_Game});
		assertTrue(c.moveToFirst());
		assertEquals(gameId, c.getString(0));
		assertEquals(token, c.getString(1));
		assertEquals(0, c.getInt(2));
		c.close();

		// A second guest login from the same device must reach the same game ID, with a new token.
		login("button_login_guest");
		assertEquals(gameId, LoginActivity.UserGameId);
		assertNotEquals(token, LoginActivity.G_AcceptToken);
	}

	@Test
	public void facebookLoginFromUnityLoadsEveryFriendPage() throws Exception {
		assertEquals(unity, UnityPlayer.currentActivity);
		Launcher.Login_Unity();
		final LoginActivity screen = started(unity, LoginActivity.class);
		click(screen, "button_login_fb");
		await(() -> screen.isFinishing());

		JSONObject graph = FacebookSdk.getGraph();
		assertEquals(2, LoginActivity._AccWay);
		assertFalse(Launcher.getAccountGuestOrNot(unity));
		assertEquals(graph.getJSONObject("me").getString("id"), Launcher.FB_getFBUID(unity));
		int friends = graph.getJSONArray("friends").length();
		int invitable = graph.getJSONArray("invitable_friends").length();
		// The test needs more than 25 entries in both Graph lists.
		assertTrue(friends > 25 && invitable > 25);
		// The list fills asynchronously after the login screen closes, so its size is awaited. It
		// must hold the friends and the invitable friends together.
		await(() -> Launcher.FB_getAppFriendlist(unity).size() == friends + invitable);
		HashSet<String> installed = new HashSet<String>();
		for (FacebookFriend friend : Launcher.FB_getAppFriendlist(unity)) {
			assertNotNull(friend.Picture());
			if (friend.Installed())
				installed.add(friend.Uid());
		}
		// Only app friends are marked installed, so the number of distinct installed uids must
		// equal the friends count.
		assertEquals(friends, installed.size());
	}

	@Test
	public void refusedLoginShowsTheReasonAndStaysLoggedOut() throws Exception {
		JSONObject graph = FacebookSdk.getGraph();
		// With no id in the me reply, login sends an empty G_ACC, and the server's refusal text
		// becomes the toast.
		graph.getJSONObject("me").remove("id");
		FacebookSdk.setGraph(graph);
		LoginActivity screen = loginScreen();
		click(screen, "button_login_fb");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("G_ACC is empty", ShadowToast.getTextOfLatestToast());
		assertNull(LoginActivity.UserGameId);
		// A refused reply leaves the screen open.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void unreachableServerShowsTheError() {
		LoginActivity screen = loginScreen();
		// Set after the screen's onCreate, because onCreate would otherwise reset loginUrl from
		// gf_server. Port 1 on localhost gives a connection error, which GFUtil reports as kind 2
		// with the exception text.
		LoginActivity.loginUrl = "http://127.0.0.1:1/login";
		click(screen, "button_login_guest");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
		assertNull(LoginActivity.UserGameId);
	}

	@Test
	public void logoutClearsThePlayer() {
		login("button_login_fb");
		// Waits until friends have loaded, so that logout is shown to empty a filled list.
		await(() -> LoginActivity.myList.size() > 0);
		logout();
		assertNull(LoginActivity.UserGameId);
		assertNull(LoginActivity.G_AcceptToken);
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals("", Launcher.FB_getFBUID(unity));
		assertTrue(LoginActivity.myList.isEmpty());
	}

	@Test
	public void licenceTextComesFromTheServer() {
		LoginActivity screen = loginScreen();
		click(screen, "textview_licence");
		final LicenceActivity licence = started(screen, LicenceActivity.class);
		final Button ok = licence.findViewById(licence.getResources().getIdentifier("button1", "id", licence.getPackageName()));
		// The test treats the button becoming enabled as the sign that the text has loaded.
		await(() -> ok.isEnabled());
		TextView text = licence.findViewById(licence.getResources().getIdentifier("textview1", "id", licence.getPackageName()));
		assertTrue(text.getText().toString().contains(LoginActivity.G_Game));
	}
}
