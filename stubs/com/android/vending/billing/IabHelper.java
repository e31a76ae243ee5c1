// Stand-in for Google Play's in-app billing helper (com.android.vending.billing), a billing service that is not
// rebuilt here: the store's state is kept in memory, with only the members MainActivity calls. Set-up succeeds;
// a purchase flow answers unpaid unless a test's own call to pay(sku) has made that sku paid; a paid purchase is
// owned until it is consumed. It has no store key and signs nothing. Results reach listeners on the main thread.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	static final int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

	private static final Set<String> paid = new HashSet<>();
	private static final Map<String, Purchase> owned = new LinkedHashMap<>();

	private final Handler mHandler;
	private boolean mDebug, mDisposed;

	/**
	 * The key is ignored; the real helper checks each purchase's signature against it.
	 */
	public IabHelper(Context context, String base64PublicKey) {
		mHandler = new Handler(context.getMainLooper());
	}

	/** A test's own call: the user pays for sku, so its purchase flows succeed. */
	public static void pay(String sku) {
		paid.add(sku);
	}

	/** A test's own call: a paid purchase that is not consumed yet, as an earlier run may leave one. */
	public static void own(Purchase purchase) {
		owned.put(purchase.getSku(), purchase);
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = new IabResult(OK, "Setup successful.");
		post(result, () -> listener.onIabSetupFinished(result));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final IabResult result = new IabResult(OK, "Inventory refresh successful.");
		final Inventory inventory = new Inventory(new LinkedHashMap<>(owned));
		post(result, () -> listener.onQueryInventoryFinished(result, inventory));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
		final IabResult result;
		Purchase purchase = null;
		if (owned.containsKey(sku)) {
			result = new IabResult(ITEM_ALREADY_OWNED, "Item already owned: " + sku);
		} else if (!paid.contains(sku)) {
			result = new IabResult(USER_CANCELED, "Not paid: " + sku);
		} else {
			purchase = new Purchase(act.getPackageName(), sku, extraData);
			owned.put(sku, purchase);
			result = new IabResult(OK, "Purchase successful: " + sku);
		}
		final Purchase bought = purchase;
		post(result, () -> listener.onIabPurchaseFinished(result, bought));
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result = owned.remove(purchase.getSku()) != null
				? new IabResult(OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
		post(result, () -> {
			if (listener != null) listener.onConsumeFinished(purchase, result);
		});
	}

	/** The stand-in starts no activity for a result, so no request is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Only drops queued answers; the real helper also refuses later calls with an exception.
	 */
	public void dispose() {
		mDisposed = true;
	}

	private void post(final IabResult result, final Runnable answer) {
		mHandler.post(() -> {
			if (mDisposed) return;
			if (mDebug) Log.d("IabHelper", result.toString());
			answer.run();
		});
	}
}
