/*
 * Checks what the game reports about a logged-in guest. A charge and an event must each be tracked
 * through AppsFlyer and posted to the server together with the session. A charge carrying a token
 * the server rejects must not be kept. FreeMycardMissonComplete must log "FreeMycard call ok".
 * Profile pictures must come back only for game IDs the server knows, whether one ID or forty are
 * asked for.
 */
package com.telvinex.gfexos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.appsflyer.AppsFlyerLib;

import gf.GFServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RecordTest extends Jobs {

	@Test
	public void chargeIsTrackedAndKeptByTheServer() {
		login("button_login_guest");
		// Kept revenues are counted first because the server's list may hold entries from earlier
		// tests.
		int kept = GFServer.revenues.size();
		Launcher.recordCharge(unity, "gem100", "Gems", "100 gems", "TWD", 1, 30f);
		assertTrue(AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1).startsWith("gem100 "));
		await(() -> GFServer.revenues.size() > kept);
		Map<String, String> revenue = GFServer.revenues.get(kept);
		assertEquals(LoginActivity.UserGameId, revenue.get("G_GameId"));
		assertEquals(LoginActivity.G_AcceptToken, revenue.get("G_AcceptToken"));
		assertEquals("gem100", revenue.get("G_Id"));
		assertEquals("100 gems", revenue.get("G_detail"));
		assertEquals("TWD", revenue.get("G_money_kind"));
		// The amount 1 reaches the server as the text "1".
		assertEquals("1", revenue.get("G_amount"));
	}

	@Test
	public void eventIsTrackedAndKeptByTheServer() {
		login("button_login_guest");
		int kept = GFServer.events.size();
		Launcher.recordEvent(unity, "stage", new String[] {"level", "score"}, new String[] {"3", "900"});
		assertTrue(AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1).startsWith("stage "));
		await(() -> GFServer.events.size() > kept);
		Map<String, String> event = GFServer.events.get(kept);
		assertEquals(LoginActivity.UserGameId, event.get("G_GameId"));
		// The server stores the key as the event name twice, and the value as the name@value pairs
		// joined with commas.
		assertEquals("stage,stage", event.get("key"));
		assertEquals("level@3,score@900", event.get("value"));
	}

	@Test
	public void chargeWithAWrongTokenIsNotKept() throws Exception {
		login("button_login_guest");
		// A newer game_login row with a wrong token. The test relies on the charge taking its
		// token from this newest row rather than from the static field.
		ContentValues row = new ContentValues();
		row.put("G_GameId", LoginActivity.UserGameId);
		row.put("G_AcceptToken", "wrong-token");
		row.put("G_Game", LoginActivity.G_Game);
		new SQLObj(unity).getWritableDatabase().insert("game_login", "", row);
		int kept = GFServer.revenues.size();
		// Cleared so that the await below sees this request's reply and not an older one.
		GFUtil.retTemp = null;
		Launcher.recordCharge(unity, "gem100", "Gems", "100 gems", "TWD", 1, 30f);
		await(() -> GFUtil.retTemp != null);
		// Code 0 is the refusal, and no revenue is added.
		assertEquals(0, GFUtil.retTemp.getInt("Code"));
		assertEquals(kept, GFServer.revenues.size());
	}

	@Test
	public void freeMyCardMissionCompletes() {
		Launcher.FreeMycardMissonComplete(unity);
		assertTrue(ShadowLog.getLogsForTag("G+").stream().anyMatch(log -> log.msg.equals("FreeMycard call ok")));
	}

	@Test
	public void profilePicturesOfKnownPlayers() throws Exception {
		login("button_login_guest");
		JSONObject pictures = new JSONObject(Launcher.getUserProfilepic(unity, LoginActivity.UserGameId + ",999999999"));
		assertTrue(pictures.getString(LoginActivity.UserGameId).startsWith("http"));
		assertFalse(pictures.has("999999999"));
		// A single unknown ID gives an empty string rather than an empty JSON object.
		assertEquals("", Launcher.getUserProfilepic(unity, "999999999"));
		String ids = "";
		for (int i = 0; i < 40; i++) {
			GFUtil.retTemp = null;
			// Each distinct account posted straight to login with G_AccWay 1 gives a game ID to
			// add to the list. With a null handler, the request only fills retTemp.
			GFUtil.makeRequestToServer(null, LoginActivity.loginUrl, "G_AccWay=1&G_ACC=player" + i, 0);
			await(() -> GFUtil.retTemp != null);
			ids += GFUtil.retTemp.getString("G_GameId") + ",";
		}
		// All forty IDs, sent with a trailing comma, must come back with pictures.
		assertEquals(40, new JSONObject(Launcher.getUserProfilepic(unity, ids)).length());
	}
}
