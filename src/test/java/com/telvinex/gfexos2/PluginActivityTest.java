/*
 * Checks the in-app billing calls that PluginActivity makes for Unity, by reading the messages
 * sent to Unity in order. Setup reports its result, queries the inventory and, when asked,
 * consumes owned items. Buying sends nothing before setup, and after setup reports a non-zero
 * result with no other field. Consuming succeeds once for an owned purchase, fails on a repeat,
 * and sends nothing for unreadable purchase data.
 */
package com.telvinex.gfexos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.lab.util.IabHelper;
import com.android.lab.util.Purchase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

public class PluginActivityTest extends Jobs {
	/**
	 * Purchase data for order GPA.1 of gem100, used both as the owned purchase and as the expected
	 * purchaseData.
	 */
	private static final String GEM = "{\"orderId\":\"GPA.1\",\"productId\":\"gem100\",\"purchaseToken\":\"tok\"}";

	/** The message that Unity got at index: its "object.method" must be name; its JSON is returned. */
	private static JSONObject message(int index, String name) throws Exception {
		// Each message is "object.method", a space, then a JSON body. The part before the first
		// space is compared and the rest is parsed.
		String message = UnityPlayer.messages.get(index);
		assertEquals(name, message.substring(0, message.indexOf(' ')));
		return new JSONObject(message.substring(message.indexOf(' ') + 1));
	}

	@Test
	public void setupConsumesOwnedItems() throws Exception {
		IabHelper.markOwned(new Purchase("inapp", GEM, "sig"));
		// With true as the third argument, setup also consumes what is owned, giving exactly three
		// messages.
		unity.IabSetup("Shop", "key", true);
		assertEquals(0, message(0, "Shop.IabSetupFinished").getInt("Result"));
		assertEquals(0, message(1, "Shop.QueryInventoryFinished").getInt("Result"));
		JSONObject consumed = message(2, "Shop.ConsumeFinished");
		assertEquals(0, consumed.getInt("Result"));
		assertEquals("GPA.1", consumed.getString("OrderId"));
		assertEquals("gem100", consumed.getString("Sku"));
		assertEquals(GEM, consumed.getString("purchaseData"));
		assertEquals("sig", consumed.getString("signature"));
		assertEquals(3, UnityPlayer.messages.size());
	}

	@Test
	public void buyingIsNeverPaid() throws Exception {
		unity.BuyItem("gem100", "payload");
		assertTrue(UnityPlayer.messages.isEmpty());

		// Setup without consuming. Its messages are cleared so that index 0 is the purchase
		// result.
		unity.IabSetup("Shop", "key", false);
		UnityPlayer.messages.clear();
		unity.BuyItem("gem100", "payload");
		JSONObject result = message(0, "Shop.PurchaseFinished");
		assertNotEquals(0, result.getInt("Result"));
		assertEquals(1, result.length());
		assertEquals(1, UnityPlayer.messages.size());
	}

	@Test
	public void consumeItemOnlyConsumesOwnedPurchases() throws Exception {
		unity.IabSetup("Shop", "key", false);
		UnityPlayer.messages.clear();
		IabHelper.markOwned(new Purchase("inapp", GEM, "sig"));
		unity.ConsumeItem("inapp", GEM, "sig");
		assertEquals("gem100", message(0, "Shop.ConsumeFinished").getString("Sku"));
		// The same purchase again is no longer owned, so this second consume reports a non-zero
		// Result alone.
		unity.ConsumeItem("inapp", GEM, "sig");
		JSONObject failed = message(1, "Shop.ConsumeFinished");
		assertNotEquals(0, failed.getInt("Result"));
		assertEquals(1, failed.length());
		// Unreadable purchase data sends no message, so the count stays at two.
		unity.ConsumeItem("inapp", "not json", "sig");
		assertEquals(2, UnityPlayer.messages.size());
	}
}
