// Stand-in for the Play in-app billing helper's inventory of owned purchases.
package com.android.lab.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases;
	public Inventory(Map<String, Purchase> owned) { purchases = new LinkedHashMap<>(owned); }
	public List<String> getAllOwnedSkus(String itemType) {
		List<String> skus = new ArrayList<>();
		for (Purchase p : purchases.values())
			if (p.getItemType().equals(itemType))
				skus.add(p.getSku());
		return skus;
	}
	public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
