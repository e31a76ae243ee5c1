package com.talnerel.cashknightEventCombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Purchase;
import com.skplanet.dodo.IapPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends UnityCalls {
	@Test
	public void paidPurchaseIsConsumedAndSentEveryTime() throws Exception {
		MainActivity activity = launch();
		IabHelper.pay("gem_100");
		activity.IAP_BuyItem("gem_100");
		idle();
		activity.IAP_BuyItem("gem_100");
		idle();
		assertEquals(Arrays.asList(bought("gem_100"), bought("gem_100")), sentToUnity());
	}

	@Test
	public void unpaidPurchaseSendsNothing() throws Exception {
		launch().IAP_BuyItem("gem_unpaid");
		idle();
		assertTrue(logged("Purchase finish Start -------------------------"));
		assertEquals(Collections.emptyList(), sentToUnity());
	}

	@Test
	public void alreadyOwnedPurchaseIsConsumedWithoutListener() throws Exception {
		// Because gem_owned is owned before launch, the purchase flow answers already owned. The
		// activity then consumes it with no listener, so the log shows the consume but Unity gets
		// nothing.
		IabHelper.own(new Purchase(PACKAGE, "gem_owned", ""));
		MainActivity activity = launch();
		activity.IAP_BuyItem("gem_owned");
		idle();
		assertTrue(logged("Own Consume Finish : gem_owned"));
		assertEquals(Collections.emptyList(), sentToUnity());

		IabHelper.pay("gem_owned"); // no longer owned, so it sells again
		activity.IAP_BuyItem("gem_owned");
		idle();
		assertEquals(Collections.singletonList(bought("gem_owned")), sentToUnity());
	}

	@Test
	public void purchaseCheckWantsTheAppsPackageAndTheSkuBeingBought() {
		MainActivity activity = launch();
		// The check passes only when the purchase names this package and the SKU in IAP_ID; a
		// difference in either field fails it.
		assertTrue(activity.verifyDeveloperPayload(new Purchase(PACKAGE, MainActivity.IAP_ID, "")));
		assertFalse(activity.verifyDeveloperPayload(new Purchase("com.other.app", MainActivity.IAP_ID, "")));
		assertFalse(activity.verifyDeveloperPayload(new Purchase(PACKAGE, "other_sku", "")));
	}

	@Test
	public void activityResultGoesOnUnlessHandledAndDestroyEndsBothStores() throws Exception {
		MainActivity activity = launch();
		activity.onActivityResult(MainActivity.RC_REQUEST, Activity.RESULT_OK, null);
		assertTrue(logged("onActivityResult(" + MainActivity.RC_REQUEST + "," + Activity.RESULT_OK + ",null"));
		assertFalse(logged("onActivityResult handled by IABUtil."));

		IabHelper.pay("gem_late");
		IapPlugin.pay("item_late");
		activity.IAP_BuyItem("gem_late");
		activity.UnityCall_OneStoreIAP_Init("APP1");
		activity.UnityCall_OneStoreIAP("item_late");
		// Destroying before idle disposes the helper and exits the plugin, so answers already
		// posted are dropped and both fields end null.
		controller.pause().stop().destroy();
		idle();
		assertNull(activity.mHelper);
		assertNull(ReflectionHelpers.getField(activity, "mOneStorePlugin"));
		assertEquals(Collections.emptyList(), sentToUnity());
		activity.onActivityResult(MainActivity.RC_REQUEST, Activity.RESULT_OK, null); // no helper: returns at once
	}

	@Test
	public void oneStoreInitPicksModeAndAppId() {
		MainActivity activity = launch();
		// A TEST_ prefix picks development mode and is stripped, so TEST_APP1 gives APP1; without
		// the prefix the mode is release and the id stays as given.
		activity.UnityCall_OneStoreIAP_Init("TEST_APP1");
		assertEquals("development", ReflectionHelpers.getField(activity, "m_StrOneStoreMode"));
		assertEquals("APP1", ReflectionHelpers.getField(activity, "ONESTORE_APPID"));
		activity.UnityCall_OneStoreIAP_Init("APP1");
		assertEquals("release", ReflectionHelpers.getField(activity, "m_StrOneStoreMode"));
		assertEquals("APP1", ReflectionHelpers.getField(activity, "ONESTORE_APPID"));
		assertEquals(Arrays.asList("plugin created in development mode", "plugin created in release mode"),
				logs("IapPlugin"));
	}

	@Test
	public void oneStorePaidProductIsVerifiedAndSent() {
		MainActivity activity = launch();
		activity.UnityCall_OneStoreIAP_Init("TEST_APP1");
		IapPlugin.pay("item_1");
		activity.UnityCall_OneStoreIAP("item_1");
		idle();
		// A paid OneStore product passes the payment request, then the receipt check, and only
		// then reaches Unity with its product id.
		assertEquals(Collections.singletonList("MyIAP.BuyProductTStore(item_1)"), sentToUnity());
	}

	@Test
	public void oneStoreUnpaidOrRefusedReceiptSendsNothing() {
		MainActivity activity = launch();
		activity.UnityCall_OneStoreIAP_Init("APP1");
		activity.UnityCall_OneStoreIAP("item_unpaid");
		idle();
		// An unpaid product fails at the payment request, so no receipt check follows.
		assertTrue(logged("[lib] 3. mOneStorePlugin.sendPaymentRequest error"));

		IapPlugin.pay("item_2");
		activity.UnityCall_OneStoreIAP("item_2");
		activity.UnityCall_OneStoreIAP_Init("APP2"); // the receipt paid under APP1 is checked for APP2
		idle();
		// The verification request still completes, but its non-zero status keeps the product from
		// Unity.
		assertTrue(logged("[lib] 5. mOneStorePlugin.sendReceiptVerificationRequest success"));
		assertEquals(Collections.emptyList(), sentToUnity());
	}
}
