package com.talnerel.cashknightEventCombo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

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
		Purchase owned = new Purchase("com.talnerel.cashknightEventCombo", "IAB_item_ID", "");
		IabHelper.own(owned);

		MainActivity activity = launch();

		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals("CashKnight", MainActivity.game_name);
		assertEquals("GAMESTUDIO\n", MainActivity.share_text);
		assertEquals(Collections.singletonList("MyIAP.BuyProduct_Android(START$" + owned + "$" + owned.getOriginalJson() + "$)"),
				sentToUnity());
	}
}
