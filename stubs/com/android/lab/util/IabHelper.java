// Stand-in for the Play in-app billing helper: never grants a purchase; consumes only test-marked ones.
package com.android.lab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public static final Map<String, Purchase> owned = new LinkedHashMap<>();
	public static final List<String> purchaseRequests = new ArrayList<>();
	public static String publicKey;
	private String tag = "IabHelper";
	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
	public static void markOwned(Purchase p) { owned.put(p.getSku(), p); }
	public IabHelper(Context context, String base64PublicKey) { publicKey = base64PublicKey; }
	public void enableDebugLogging(boolean enable, String tag) { this.tag = tag; }
	/**
	 * Succeeds synchronously without binding to Play billing, unlike the sample helper.
	 */
	public void startSetup(OnIabSetupFinishedListener l) {
		Log.d(tag, "startSetup");
		l.onIabSetupFinished(new IabResult(0, "Setup successful"));
	}
	public void queryInventoryAsync(QueryInventoryFinishedListener l) {
		Log.d(tag, "queryInventory owned=" + owned.keySet());
		l.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), new Inventory(owned));
	}
	/**
	 * Calls back at once with the billing-unavailable result and opens no purchase screen, so
	 * nothing is ever bought.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener l, String payload) {
		purchaseRequests.add(sku + " " + payload);
		Log.d(tag, "launchPurchaseFlow " + sku + " payload=" + payload + ": unpaid");
		l.onIabPurchaseFinished(new IabResult(3, "Billing unavailable"), null);
	}
	public void consumeAsync(Purchase p, OnConsumeFinishedListener l) {
		boolean ok = owned.remove(p.getSku()) != null;
		Log.d(tag, "consume " + p.getSku() + (ok ? " ok" : " not owned"));
		l.onConsumeFinished(p, ok ? new IabResult(0, "Successful consume of sku " + p.getSku()) : new IabResult(8, "Item not owned"));
	}
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
	public void dispose() { Log.d(tag, "dispose"); }
}
