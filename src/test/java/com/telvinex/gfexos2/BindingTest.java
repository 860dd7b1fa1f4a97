/*
 * Checks that a logged-in guest can be bound to Facebook or Google through BindingActivity. After
 * binding, the game ID must be unchanged, a new token and a new game_login row must appear, and a
 * later Facebook login must reach the same game ID. Binding must be refused, with a toast, when
 * nobody is logged in or the player already uses Facebook. Binding to a Facebook account the
 * server already knows must keep the guest session.
 */
package com.telvinex.gfexos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.facebook.FacebookSdk;
import com.google.android.gms.plus.Plus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindingTest extends Jobs {

	private BindingActivity bindingScreen() {
		Launcher.Binding(unity);
		return started(unity, BindingActivity.class);
	}

	/**
	 * Counts every game_login row, which grows by one per login or binding.
	 */
	private int logins() {
		Cursor c = new SQLObj(unity).getReadableDatabase().rawQuery("select count(*) from game_login", null);
		c.moveToFirst();
		int rows = c.getInt(0);
		c.close();
		return rows;
	}

	@Test
	public void guestBindsToFacebookAndKeepsItsGameId() throws Exception {
		JSONObject graph = FacebookSdk.getGraph();
		// A fresh Facebook id on each run, so the server has not seen it before the binding.
		String fbId = "fb-" + System.nanoTime();
		graph.getJSONObject("me").put("id", fbId);
		FacebookSdk.setGraph(graph);
		login("button_login_guest");
		String gameId = LoginActivity.UserGameId;
		String token = LoginActivity.G_AcceptToken;

		click(bindingScreen(), "button_login_fb");
		await(() -> LoginActivity._AccWay == 2);
		assertEquals(gameId, LoginActivity.UserGameId);
		assertNotEquals(token, LoginActivity.G_AcceptToken);
		assertEquals(fbId, Launcher.FB_getFBUID(unity));
		// Two rows are expected: the guest login and the binding.
		assertEquals(2, logins());

		logout();
		login("button_login_fb");
		assertEquals(gameId, LoginActivity.UserGameId);
	}

	@Test
	public void guestBindsToGoogleFromUnity() {
		login("button_login_guest");
		String gameId = LoginActivity.UserGameId;
		Launcher.Binding_Unity();
		click(started(unity, BindingActivity.class), "button_login_google");
		await(() -> LoginActivity._AccWay == 3);
		assertEquals(gameId, LoginActivity.UserGameId);
		assertEquals(Plus.person.getId(), LoginActivity.G_ACC);
	}

	@Test
	public void onlyALoggedInGuestMayBind() {
		// With nobody logged in, the binding screen closes itself at once with this toast.
		assertTrue(bindingScreen().isFinishing());
		assertEquals("尚未登入無法使用綁定功能", ShadowToast.getTextOfLatestToast());

		login("button_login_fb");
		assertTrue(bindingScreen().isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Facebook"));
	}

	@Test
	public void bindingToAnExistingAccountKeepsTheGuest() {
		// Logging in with Facebook first makes the server know that Facebook account, so binding
		// the later guest to it is refused.
		login("button_login_fb");
		logout();
		login("button_login_guest");
		String gameId = LoginActivity.UserGameId;
		ShadowToast.reset();
		click(bindingScreen(), "button_login_fb");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("account already exists"));
		assertEquals(gameId, LoginActivity.UserGameId);
		assertEquals(0, LoginActivity._AccWay);
	}
}
