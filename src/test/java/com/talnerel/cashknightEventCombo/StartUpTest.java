/*
 * Checks one cold launch: the permissions requested, the static settings MainActivity fills in,
 * and that an item the store still holds as owned is consumed and reported to Unity once.
 */
package com.talnerel.cashknightEventCombo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.Purchase;
import com.android.vending.billing.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends UnityCalls {
	@Test
	public void startUpAsksPermissionsPicksSettingsAndConsumesTheOwnedItem() {
		// Owning the IAP_ID item before launch lets start-up's inventory query find it, so the
		// single expected message is that item's purchase.
		IabHelper.own(new Purchase(PACKAGE, "IAB_item_ID", ""));

		MainActivity activity = launch();

		assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals("CashKnight", MainActivity.game_name);
		assertEquals("GAMESTUDIO\n", MainActivity.share_text);
		assertTrue(MainActivity.base64_inapp.contains("ss/dP5BbF3P1PKuRmLJwIyZhk44SWuoh2iSYdEtbKSe")); // this package's key
		assertEquals(Collections.singletonList(bought("IAB_item_ID")), sentToUnity());
	}
}
