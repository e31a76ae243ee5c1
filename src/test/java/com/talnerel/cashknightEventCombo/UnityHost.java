package com.talnerel.cashknightEventCombo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays Unity's part and no more. Launches MainActivity as Android does, then calls the public methods
 * named in -Dcalls="Method=text;Method=text" by name with their one string, in order, as Unity's Call does, and
 * prints the log, where each UnitySendMessage shows, with what the device starts or shows as a toast.
 * Not part of the plain test run: start it with -Dtest=UnityHost.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost extends UnityCalls {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity activity = launch();
		showDevice(activity, 0);
		// An unset or empty property gives one empty entry, skipped below.
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.isEmpty()) continue;
			// Splits at the first = only: Buy==x gives name Buy and text =x; no = gives empty
			// text.
			String name = call.split("=", 2)[0], text = call.substring(name.length()).replaceFirst("^=", "");
			// Counted before the call, so only a toast this call shows is printed.
			int toasts = ShadowToast.shownToastCount();
			System.out.println("=== Unity calls " + name + "(\"" + text + "\")");
			// The method must be public and take one String; any other signature throws
			// NoSuchMethodException.
			MainActivity.class.getMethod(name, String.class).invoke(activity, text);
			idle();
			showDevice(activity, toasts);
		}
	}

	static void showDevice(MainActivity activity, int toastsBefore) {
		// Drains every started intent so none is printed twice.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
			System.out.println("=== the device starts " + started.toUri(0));
		if (ShadowToast.shownToastCount() > toastsBefore)
			System.out.println("=== the device shows the toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
	}
}
