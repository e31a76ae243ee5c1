// Stand-in for the billing helper's inventory (com.android.vending.billing): the purchases owned, by sku.
package com.android.vending.billing;

import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases;

	Inventory(Map<String, Purchase> purchases) {
		mPurchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
