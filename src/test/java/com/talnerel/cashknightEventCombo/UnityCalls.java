package com.talnerel.cashknightEventCombo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.Purchase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: MainActivity launched as Android launches it, and what reached Unity. */
abstract class UnityCalls {
	static final String PACKAGE = "com.talnerel.cashknightEventCombo";
	static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	ActivityController<MainActivity> controller;

	MainActivity launch() {
		MainActivity.IAP_ID = "IAB_item_ID"; // as a new process starts with it
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(PACKAGE, MainActivity.class.getName());
		// setup() runs create, start and resume; idle then delivers the billing answers the
		// start-up queued.
		controller = Robolectric.buildActivity(MainActivity.class, main).setup();
		idle();
		return controller.get();
	}

	/** Lets the main thread deliver what the billing stand-ins answered. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under tag, in order. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	/** The messages UnityPlayer.UnitySendMessage got, as "object.method(text)". */
	static List<String> sentToUnity() {
		return logs("UnitySendMessage");
	}

	/** What Unity gets for a Google Play purchase of sku that was consumed. */
	static String bought(String sku) {
		Purchase p = new Purchase(PACKAGE, sku, "");
		// Equals what the activity sends only for a purchase whose developer payload is empty, as
		// the payload is part of the JSON.
		return "MyIAP.BuyProduct_Android(START$" + p + "$" + p.getOriginalJson() + "$)";
	}

	static boolean logged(String text) {
		// Only MainActivity.TAG is searched, and only whole messages match.
		return logs(MainActivity.TAG).contains(text);
	}
}
