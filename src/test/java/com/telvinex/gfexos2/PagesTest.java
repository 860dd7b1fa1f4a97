/*
 * Checks the pages the game opens. The billing and online service pages must load in a WebView at
 * the URL pageUrl builds from the logged-in session. The billing page served for that URL must
 * mention the player and the item, and its close button must finish it. The Facebook invite and
 * share requests must pass their arguments to the dialogs and close at once.
 */
package com.telvinex.gfexos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

public class PagesTest extends Jobs {

	private static String loadedUrl(Activity page) {
		WebView web = page.findViewById(page.getResources().getIdentifier("webView1", "id", page.getPackageName()));
		// The last URL the WebView loaded, as Robolectric records it.
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void billingOpensThePaymentPageOfTheItem() throws Exception {
		login("button_login_guest");
		Launcher.Billing("gem100", "order-7", unity);
		BillingActivity page = started(unity, BillingActivity.class);
		String url = loadedUrl(page);
		// The expected order follows pageUrl: session pairs first, then item and facextra.
		// Billing's second argument arrives as facextra.
		assertEquals(LoginActivity.billingUrl + "?G_Game=" + LoginActivity.G_Game + "&G_GameId=" + LoginActivity.UserGameId
				+ "&G_AcceptToken=" + LoginActivity.G_AcceptToken + "&item=gem100&facextra=order-7", url);
		// Fetches the page from the account server to check that it was built for this player,
		// item and order.
		String html = new Scanner(new URL(url).openStream(), "utf-8").useDelimiter("\\A").next();
		assertTrue(html.contains(LoginActivity.UserGameId) && html.contains("gem100") && html.contains("order-7"));

		click(page, "btnclose");
		assertTrue(page.isFinishing());
	}

	@Test
	public void onlineServicesOpensTheServicePageOfThePlayer() {
		login("button_login_guest");
		Launcher.OnlineServices(unity);
		assertEquals(LoginActivity.serviceUrl + "?G_Game=" + LoginActivity.G_Game + "&G_GameId=" + LoginActivity.UserGameId
				+ "&G_AcceptToken=" + LoginActivity.G_AcceptToken, loadedUrl(started(unity, FeedBackActivity.class)));
	}

	@Test
	public void inviteShowsTheInviteDialog() {
		Launcher.InviteFBFriend(unity, "https://example.com/app", "https://example.com/preview.png");
		// FbUtilsActivity finishes inside onCreate, so it is already finishing as soon as it is
		// created.
		assertTrue(started(unity, FbUtilsActivity.class).isFinishing());
		// The last dialog shown holds the content built from the extras.
		AppInviteContent shown = AppInviteDialog.shown.get(AppInviteDialog.shown.size() - 1);
		assertEquals("https://example.com/app", shown.getApplinkUrl());
		assertEquals("https://example.com/preview.png", shown.getPreviewImageUrl());
	}

	@Test
	public void shareLinkFromUnityShowsTheShareDialog() {
		// The four strings must arrive unchanged through the extras, with the two URLs parsed to
		// Uri and back.
		Launcher.ShareLinkToFb("https://example.com/news", "https://example.com/news.png", "News", "Read it");
		assertTrue(started(unity, FbUtilsActivity.class).isFinishing());
		ShareLinkContent shown = ShareDialog.shown.get(ShareDialog.shown.size() - 1);
		assertEquals("https://example.com/news", shown.getContentUrl().toString());
		assertEquals("https://example.com/news.png", shown.getImageUrl().toString());
		assertEquals("News", shown.getContentTitle());
		assertEquals("Read it", shown.getContentDescription());
	}
}
