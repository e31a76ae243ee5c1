package com.talnerel.cashknightEventCombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends UnityCalls {
	@Test
	public void grantedPermissionsAreNotAskedAndRefusedOnesAreCounted() {
		// Granting all three permissions before launch leaves start-up nothing to ask for, which
		// the null last request then proves.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		MainActivity activity = launch();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
		activity.onRequestPermissionsResult(112112, PERMISSIONS, new int[] { granted, denied, denied });
		activity.onRequestPermissionsResult(1, PERMISSIONS, new int[] { denied, denied, denied }); // not its request
		// m_Alert counts refusals only under the activity's own request code: granted, denied,
		// denied gives 2, and the three denials under code 1 add nothing.
		assertEquals(2, (int) ReflectionHelpers.getField(activity, "m_Alert"));
	}

	@Test
	public void toastShowsTheTextLong() {
		// The toast must carry the given text and use the long duration.
		launch().makeToast("Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void emailOpensAMailAppOnTheSupportAddress() {
		MainActivity activity = launch();
		// Even an empty argument makes SendEmail start a SENDTO intent whose mailto data names the
		// support address.
		activity.SendEmail("");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());
	}

	@Test
	public void shareOpensAChooserForTheText() {
		MainActivity activity = launch();
		activity.ShareBox("Play CashKnight");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// ShareBox wraps its SEND intent in a chooser, so the shared text is read from the intent
		// carried in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Play CashKnight", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void facebookOpensTheAppWhenInstalledElseTheWebPage() {
		MainActivity activity = launch();
		// With no such package installed, the page id goes into a web URL; once the package is
		// registered with the shadow package manager, the same call builds an app URI instead.
		activity.GoFacebook("1234");
		assertEquals("https://www.facebook.com/1234", shadowOf(activity).getNextStartedActivity().getDataString());

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		activity.GoFacebook("1234");
		assertEquals("fb://page/1234", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void timeCheatIsReportedWhenAutomaticTimeIsOff() {
		MainActivity activity = launch();
		// AUTO_TIME 0 must report CHEAT and AUTO_TIME 1 must report OK, both through the same
		// call.
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 0);
		activity.CheckTimeChange("");
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 1);
		activity.CheckTimeChange("");
		assertEquals(Arrays.asList("MyCheckTimeCheat.CheckTimeCheat(CHEAT)", "MyCheckTimeCheat.CheckTimeCheat(OK)"), sentToUnity());
	}

	@Test
	public void batchRewardIsSentOnlyWhenBatchIsSet() {
		MainActivity activity = launch();
		// While m_Batch is false this call sends nothing, so only one reward message is expected.
		activity.BatchCheck("");
		activity.m_Batch = true; // nothing in the code sets it
		activity.BatchCheck("");
		assertEquals(Collections.singletonList("MyAndroidPlugin.BatchReward(1000)"), sentToUnity());
	}

	@Test
	public void deviceInfoCarriesVersionNumberTimeZoneAndPackage() {
		TimeZone zone = TimeZone.getDefault();
		// A fixed zone makes the KST names in the expected tail predictable, and the finally block
		// restores the old default.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		try {
			MainActivity activity = launch();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
			// The expected strings show +82 replaced by 0, so +821012345678 becomes 01012345678,
			// and each non-digit in the device id replaced by a, so 35-12+34#5$6@7 becomes
			// 35a12a34a5a6a7.
			phone.setLine1Number("+821012345678");
			phone.setDeviceId("35-12+34#5$6@7");
			Locale.setDefault(Locale.ENGLISH);
			// Under English the line number is expected; under French the device-id form between
			// model and serial is expected; once the permission is withdrawn, only the version and
			// the tail remain.
			activity.GetVersion("en");
			Locale.setDefault(Locale.FRENCH);
			Locale.setDefault(Locale.Category.DISPLAY, Locale.ENGLISH); // the zone's names stay English
			activity.GetVersion("fr");
			phone.setReadPhoneStatePermission(false);
			activity.GetVersion("fr");

			String tail = "/1/1.0/KST/Korean Standard Time/com.talnerel.cashknightEventCombo)";
			String head = "MyLicense.SetDeviceInfo(" + Build.VERSION.RELEASE + "/";
			assertEquals(Arrays.asList(head + "01012345678" + tail,
					head + "aF" + Build.MODEL + "35a12a34a5a6a7" + Build.SERIAL + "Flk1" + tail, head + tail), sentToUnity());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void restartSetsAnAlarmFinishesAndExitsWithTwo() {
		MainActivity activity = launch();
		// This manager allows everything but turns System.exit into a SecurityException carrying
		// the status, so the test can read the exit code without the JVM stopping.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.RestartGame("");
			fail("the process did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 2", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The alarm must fall within the coming second: a trigger 800 ms after the call, read 5 ms
		// later, gives 795.
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue("alarm " + ahead + " ms ahead", ahead > 0 && ahead <= 1000);
		// The alarm's saved intent must aim at the app's launcher component, so firing it
		// relaunches the game.
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(),
				relaunch.getComponent());
		assertTrue(activity.isFinishing());
		assertEquals(Collections.emptyList(), sentToUnity());
	}
}
