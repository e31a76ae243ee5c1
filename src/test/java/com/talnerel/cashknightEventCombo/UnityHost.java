package com.talnerel.cashknightEventCombo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part and no more. Launches MainActivity as Android does, then calls the public methods
 * named in -Dcalls="Method=text;Method=text" by name with their one string, in order, as Unity's Call does, and
 * prints the log, where each UnitySendMessage shows. Not part of the plain test run: start it with -Dtest=UnityHost.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost extends UnityCalls {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity activity = launch();
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.isEmpty()) continue;
			String[] nameAndText = call.split("=", 2);
			System.out.println("=== Unity calls " + nameAndText[0] + "(\"" + (nameAndText.length > 1 ? nameAndText[1] : "") + "\")");
			MainActivity.class.getMethod(nameAndText[0], String.class).invoke(activity, nameAndText.length > 1 ? nameAndText[1] : "");
			idle();
		}
	}
}
