// Stand-in for the Play in-app billing helper's purchase: parsed from its JSON.
package com.android.lab.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String itemType, json, signature, orderId, sku, token;
	/**
	 * Reads only order id, product id and token, fewer fields than the sample class.
	 */
	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		this.itemType = itemType;
		this.json = jsonPurchaseInfo;
		this.signature = signature;
		orderId = o.optString("orderId");
		sku = o.optString("productId");
		token = o.optString("purchaseToken");
	}
	public String getItemType() { return itemType; }
	public String getOrderId() { return orderId; }
	public String getSku() { return sku; }
	public String getToken() { return token; }
	public String getOriginalJson() { return json; }
	public String getSignature() { return signature; }
	public String toString() { return "Purchase(" + itemType + "): " + json; }
}
