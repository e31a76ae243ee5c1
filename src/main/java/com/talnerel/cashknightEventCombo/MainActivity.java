/*
 * Bridges a Unity game to Android services: Unity calls the public single-string methods, and
 * answers go back through UnityPlayer.UnitySendMessage to named game objects such as MyIAP,
 * MyCheckTimeCheat, MyLicense and MyAndroidPlugin. onCreate asks for runtime permissions and, when
 * IAP_NAVER is false, fills the per-package static settings through Init and starts the Google
 * billing helper, whose setup queries inventory and consumes a leftover purchase. A Google
 * purchase runs IAP_BuyItem, then mPurchaseFinishedListener, then consumeAsync, then
 * mConsumeFinishedListener, and these steps share the static IAP_ID and the m_InventoryTapJoy
 * snapshot. OneStore purchases need UnityCall_OneStoreIAP_Init before UnityCall_OneStoreIAP, and
 * then chain through the payment callback and the receipt-verification callback. Other methods
 * build a device-info string, detect disabled automatic time, restart the app, and open mail,
 * share and Facebook screens.
 */
package com.talnerel.cashknightEventCombo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.ReceiptVerificationTask;
import com.skplanet.dodo.helper.ConverterFactory;
import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;
import com.skplanet.dodo.pdu.VerifyReceipt;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Log tag used by every Log call here, including the anonymous listeners and the AsyncTask.
	 */
	static final String TAG = "Unity";
	public static String game_name = "";
	public static String googleplay_id = "";
	public static String share_text = "";
	/**
	 * Set by Init for the matched package; onCreate passes it to IabHelper as the key for checking
	 * purchase signatures.
	 */
	public static String base64_inapp = "";
	public static boolean IAP_NAVER = false;

	private static String NAVER_BASE64_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrhQfq3CksxajRx7vK3mQoT/IC2k7pObZwG4BhiaMpi6WfVqMtHmxwGPlfny2t78CcowGbQxsYPmkR7mEMn0GxGB5GXmOnUlh3pk84uobraXWM8QSTtcYLD5DwBk48Czz6cL+3UCEdNMPgS5skWu2W9TtGefhAESN7Fj1uSKLDNwIDAQAB";
	/**
	 * Reset to "START" by each IAP_BuyItem call and sent as the first '$'-separated field of the
	 * BuyProduct_Android message.
	 */
	public static String CheckIAP = "START";

	/**
	 * Null until UnityCall_OneStoreIAP_Init runs. UnityCall_OneStoreIAP and mAbsRequestCallback
	 * dereference it, so init must come first. onDestroy exits it and clears it.
	 */
	private IapPlugin mOneStorePlugin;
	/**
	 * Chosen by UnityCall_OneStoreIAP_Init and passed to IapPlugin.getPlugin; ReceiptConfirmTask
	 * also reads it to pick its endpoint.
	 */
	private String m_StrOneStoreMode = "release";
	private String ONESTORE_APPID = "ONESTORE_APP_ID";
	/**
	 * Request code that onRequestPermissionsResult matches to recognise replies to this class's
	 * own requests.
	 */
	private static final int MY_PERMISSIONS_REQUEST = 112112;
	/**
	 * Checked and requested as one batch; a denial of any entry triggers a request for all three.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * On payment success, this forwards the response's txid and receipt for verification under the
	 * same app id, which continues in mRvRequestCallback. Payment errors are only logged, so Unity
	 * receives no message when a payment fails.
	 */
	private IapPlugin.AbsRequestCallback mAbsRequestCallback = new IapPlugin.AbsRequestCallback() {
		@Override
		protected void onResponse(Response response) {
			Log.d(TAG, "[lib] 3. mOneStorePlugin.sendPaymentRequest sucess");
			mOneStorePlugin.sendReceiptVerificationRequest(ONESTORE_APPID, response.result.txid, response.result.receipt, mRvRequestCallback);
			Log.d(TAG, "[lib] 4. mOneStorePlugin.sendReceiptVerificationRequest");
		}

		@Override
		public void onError(String reqid, String errcode, String errmsg) {
			Log.d(TAG, "[lib] 3. mOneStorePlugin.sendPaymentRequest error");
			Log.d(TAG, "[lib] 3. reqid" + reqid);
			Log.d(TAG, "[lib] 3. errcode" + errcode);
			Log.d(TAG, "[lib] 3. errmsg" + errmsg);
		}
	};

	/**
	 * Grants an item only when verification succeeds; on failure it only logs, and Unity receives
	 * nothing.
	 */
	private ReceiptVerificationTask.AbsRequestCallback mRvRequestCallback = new ReceiptVerificationTask.AbsRequestCallback() {
		@Override
		protected void onResponse(VerifyReceipt verifyReceipt) {
			Log.d(TAG, "[lib] 5. mOneStorePlugin.sendReceiptVerificationRequest success");
			// Integer.valueOf(0).equals(...) returns false for a null status instead of throwing
			// on unboxing. Detail must be exactly "0000".
			if (Integer.valueOf(0).equals(verifyReceipt.status) && "0000".equals(verifyReceipt.detail)) {
				// Only the first product's id reaches Unity, through MyIAP.BuyProductTStore; an
				// empty or null product list sends nothing.
				if (verifyReceipt.product != null && verifyReceipt.product.size() > 0) {
					final VerifyReceipt.Product p = verifyReceipt.product.get(0);
					Log.d(TAG, "[lib] 6. VerifyReceipt");
					Log.d(TAG, "[lib] 6-4. log_time : " +p.log_time);
					UnityPlayer.UnitySendMessage("MyIAP", "BuyProductTStore", p.product_id);
				}
			}
		}

		@Override
		public void onError(int status) {
			Log.d(TAG, "[lib] 5. mOneStorePlugin.sendReceiptVerificationRequest fail");
		}
	};

 
	/**
	 * Created in onCreate only when IAP_NAVER is false, and set back to null in onDestroy;
	 * onActivityResult checks for null before using it.
	 */
	IabHelper mHelper; // IAP Library
	Context m_Context;

	String m_Language;
	String m_Version;
	/**
	 * Increased once for each permission reported as not granted, and accumulated across
	 * permission results.
	 */
	private int m_Alert = 0;

	// Returns true only for the first three legacy packages, which skip the rest of the setup
	boolean Init() {
		// The first three branches leave this true; every other package, matched or not, reaches
		// the else block and sets it false.
		boolean flag = true;

		String mPackage = getPackageName();

		if (mPackage.equals("com.jaemi.runontheblock"))
		{
			game_name = "RunOnTheBlock";
			googleplay_id = "GOOGLE_PROJECT_NUMBER_1";
			share_text = "Drift Mini Car";
			base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAymcAhOFe/Thyam3t01/t9m2ciC72onflwyYtXMehsTbuIfFWF3YT6w0qckUMvhqvyWsI+J9jOmfJ4cDzJVftWw7SNAgY+6HYcNwcKWvDD/dFZY5FnTjbQ+v1xwr/EaPsjYJoi6UwPU+XI92IurlOpTGdqknrD44YkR5hQ5whAw6kZrXw8OgBNzaEld2flqfjHaG+i+bdxutRYOS+h/oNAPkELDYF7W8zf4Zhjcq6wG1Lg6cwsi93YtxbfIQbDfS8dnniCySjrTmKavtCnNYX0SgJSCPReKxxoDZg4QjTQuYkV3VtCLX0P/d/a4BS3JjpAgJSykdHLPOF88yHEHUuNQIDAQAB";
		} else if (mPackage.equals("com.jaemi.dighero"))
		{
			game_name = "DigHero";
			googleplay_id = "GOOGLE_PROJECT_NUMBER_2";
			share_text = "DigHero";
			base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgvwGiiIgc4xDw0saWB725FuiO8YWtX6/WdvFtxji6cFKuBRYT64klA7t4/z/kLZUcaknX0i7IcngNBI5TjSzGeEPnIijA6Ze14pd5NlUIiJ1KcK0zimMC5+NZ6s2J0t00vSTtOu59EtWNrMRJm9x1YvfIBHa35nMfqwFPh2TJ21/HWalxDISYtsnVywXPXo4IJcHWv6Kl0YCooBK1bdF3Z6gsF57c8k+uLpQBt6302F5M+VV6cS/Hh67qdeB3C3QEOoGuuO5JEOr5to4T2lmAPvLJLpEKiZM1Cqo5nppBO9s3OqInopnAzNqB9UrA7D6BgWkc/4ISnShYHzX4gGsawIDAQAB";
		} else if (mPackage.equals("com.jaemi.no3"))
		{
			game_name = "JellyKnight";
			googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
			share_text = "Jelly Knight";
			base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjQVklghDA5Yd9reKnbeCPB96L9q5JEXv1B9bkd4Qjs+Mmj9I0dorpZ7efUiKS6mI/qQmCqnnClQeRm2v7pvVSzPSQwFhBPm1/oPMMLPBc5LwTVEOZXZAwrqaSD8uzRX70MuFHiHJh9Yw3DKnCBxPLaZw1V+cmJoXd7K3XbYq+n1daYahsLbKhN2PMxLrvFjIq9VtzRARocYZVZDXBcc9uZ8ZTB4kK392XkPfC0ZbFaT600vqgWSGETEXFaz78MvSZDqETwG5SHXEv7aIc9wRV+GiVj23cc8NwvFK47ezkuC1x2/lRnmuKhWZIsirXF0nLuI0jQYtB24icBlhtIDfvQIDAQAB";
		} else {
			// A package that matches none of these names leaves the static fields holding their
			// previous values, and Log and the false result still follow.
			if (mPackage.equals("com.jaemi.cashknight"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnGzJijK9G3vP9Zd8m7fPBbPkI/Y4lyutrcbmzJBhzN4ZAC2oQdSmh3KsxnxxutzfOt9QU/r5kIfQN5l6BqS4+5DOUS8VbeLsK45dzn/Nv5S0A8d6hUpZyvs81vJ75ITJiL2qpbNG9U2bybMlJYexqoYxuZ4QO7zpSL5m1ywNq2XQeJtX3XkavaL3kFslDdvAM7wSXea7/BFLeyifmosFGTH5nZMt7rgCEdgjTr+6GLt/gPNSD3Xj4f+9zVFlHJ0Zlbl1AL3FQmBo6iG6w6SgpEcgxfWmEpHnqnw+24KTOrmCzp7EgyC0pkRhDz4PiZcYn2c6c5p9yj20qI8wdTI8zQIDAQAB";
			} else if (mPackage.equals("com.talnerel.cashknight"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjz6LtU8OpnHL2YdC+Oj3GDeMDMf/8vKhlUvFZBBY87v+EOJ0eq73S/nZN2gSCkMwsqxBm902fRsgJujTs4DUbyoxjvOlEng7Twik8kTeoS1NH8lgCib5ku2X5X7v0Aa23rP6Q08e67hQEXU9z/D+RjL3hVA+D+lx9kVEOJvKiBYQBapGBx3kdFp15IdFzMr7X1tEzP+QbtJP0KeqfEz5w45e/W9l8plNa5xk/C/qLQ3ci/7wJJXuDXRaSjCqaY/MvBJygXIHtL+3TTUy2pvgtCc4O+GbOJ6KHxHJ5mIY9vPi/a5BDMqAVGqxUfePGhOlHDDPi9XHZFmgdCbFeZKULQIDAQAB";
			} else if (mPackage.equals("com.talnerel.freecashknight"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhU9+miNjNSv6gYoLPvgbWG2+PU9HIexb+VXwddFQ2mboG8LtDkidEpIiptIkPtOP+jRqXdtdyOEjawhDXM0CS1bm0bjkZMIMLnt9hLPBJNjUaQAZY89tJr3jfA/XbmF/nMu6V2aB2GctrcOfSzPYUBoYlxbkds1SUNyx6ZB/KXYHftDRuYIYdrfpVnSb9xDcFjQPm5PZIpjybqH6RVa2MX1+5aVm2Viu0J2jKPJ78mFZyB+5OgjLnRQaCZwIJEMui7pFs5jvsRz9s7eM4n0h9zmQk7ur/9izGkecQPmZuWfM1BaIy5UnEECpIYnojR11IDyQvEBHJ5Hw/R5v+DFDuwIDAQAB";
			} else if (mPackage.equals("com.talnerel.canadacashknight"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_4";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhFrzmpADKX7BsMevkzodSIc6bk8gzQQr6uluHP0FwG1Izsu/6AyEkZelY+pLDU1h18bbxdHdN6vVdrPhADshFxTrnQGRLMi1vN2+Bbqh9hP3YPBBcFD1u4LdZzOZj+V3rBzjnhLyGQYjhQmlD3dcOAzQWdcOd3LEY8jKAVhLrpLd0AVLuhZYaMZGZ/lS8sLZ/FDI4Ow2c7ig1qcIUK41PDXfoDZT8XGWKnr8LWzUpZvukT/N/KVVfxvCb8AwgnOzms8etWpq+2tiUv4fYxiAAYnltGVdHSJebh3aH3wqKV1e1BnDIlhdacpPFVysTsp4PEe0LcqdTEP2f03x6G2AewIDAQAB";
			} else if (mPackage.equals("com.talnerel.paidcashknight"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiJ7l00GIu6Q8NDL7VpjCG38fWPWs9uE8vIF2mHI5Pg0pUbDTV5h2BtkDw5E7WC7CvOgRU3zB2a9I8WY1w8YTv78jO31tPmnmsYm8Yxmi6JeNSLtgLElL9gCy8xcYxg/2A6XWTNlE0A8LxpGhgtVWmgDx99cJmHPOq1+sYGaI8VBlRql1o+l3FnVnfOolv7mS2qoeMxXEZw0JEEySf7gPMxbBAJYdu71I2CrY5ptgVn9nC5BADS4SnrOeS6Ub0SROcfI+KTiaLvLggclkSQzHeWK9lduBscZm0+CFqH07Y/R983Zv7K8BOkNsUMkJ+Ek04g/Iectft4IQsXBR6VsTpwIDAQAB";
			} else if (mPackage.equals("com.talnerel.robingoogle"))
			{
				game_name = "Robin";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_5";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqCUbqwGdGARRBZsgHALaAVKE2wLO/JayviBZtaw5b7Y3a0wcVekgnMT//hu59g2ZTo2fS5f1J/+7+rvjyb0yKJ1RGeg6sm9Zw/ewQ1E/Wk01F2SCc1Xc3DHmFBvKfe2OWpfhwYH6OUkD1UTHUiP/NhEXRTLr0zkQtx2+2RAWaLl04CUkkmOTyNb5xTVkq3ox9lzZ/Fw5zG+TQyKJr5vIdM8tLZPq6/Ir6tzH8X23jKx1UKP9fgtJNJJbsXikN6h1mPqqt8sgloi4wGfbNz5Lp5wr2Y6Un+s92nCO6pICORoBPzG2Mp6MVgg7TIiUKXFRKHI/O5ZAPi4L0ECfcVTgAQIDAQAB";
			} else if (mPackage.equals("com.talnerel.cashknightEventCash"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqXLSv3cvAPyWtk+ra4XnZ+NUWRF3lILiwuksii6BapGDFcvUMW++FabRWBIZrFetoYtlq5g3bxC89JSiMISJ/v9zI9Qf6fz1S8FsxOsJMmBBihoff06icLJNr7IhyRPJcujsJU6NeDOxMvIGCRb+USJOUg4xQRPrC4M3uQ75L46nAlWlzMYgpGCL3HwDQQqgSahb2Kx555C7cWalB+nMWCD6DTKJcNmbbOzmFjxLYc3E9BzxvFU3R881e3eJwxVNf3mwVlAz8ttzza8SkuQjjj48et8kwRzDmCt7fNTGpOiwtLD8BO/FjemFN3eVtpKssDDXU7d6RgVjHJdcvMIahwIDAQAB";
			} else if (mPackage.equals("com.talnerel.cashknightEventSoul"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgbyi3wwiERSr1/zWv9NupDLxKebnOgGrDPVnYH8x3caMgLjId6029N3PRt83ICH4i5PGu5lpYHPHEakWJNI7Qule4WEzsH46sUnHbRZYjVFJWtMEm0xdK2cgDXsKt49j6fBXzhS7JXVLoWA+fewKfsou/vVKe0Ubh9Y5yJ+XG0ZRybKN6rEsJFNhHcltp5tKmBGNyVSWCZoOG2c9AlutTe3uekiLsiyCFJOh4/z0KAsju4e1ZUgEPS2w+IlNiibcnKFLqK1l9HEb1IHl22BPmIorTlSsuT+07ythNyfkrnBHWtyu6UAg/lfh55awmxBHbPsuByELtj6HwVenYls/PQIDAQAB";
			} else if (mPackage.equals("com.talnerel.cashknightEventRuby"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA581HEqDbY0LvX74ZSOrBDMx2lgdArRYL9S3JvkVKoQk27yL035BWJsCqi1a8dYj3E0HRTP6nDO1hTV57BYeiJHS88teEmzrUnXuZAHgceBaLCRwhbolABjEkAIJeKSvjgzFZJSjDYtPzh8Tf8w09ijz1xw/s+Qbpe8wuwqre5CTdPLXC1tg+YqjbcI2ONdkBQQfu0IUBwKlcY7wJUWnv10KDCO6JLA/rPqKwOJ3fgzK4onsN9IhwMIA12E1kjpeyczENmN8oBpLLf6moghioYbj7QD8zN1fnC5rrwhBq4JsdV28T5UK+O2ccsWA8/plvD9RukxVGZnXkxebiQ9Ds/QIDAQAB";
			} else if (mPackage.equals("com.talnerel.cashknightEventSuperDuo"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs3k72o/2I8yqKBYyljzbsDnizUYsXy8RxiNJhIbh1wq5iserQlyudneiW06lqDekKxDb4QFbFGlm41Vex2V5Y2m5IKtcjP38jWvYgEyHYVVBSZS/QXR3CntN3+42rAg7nwrhoo67KZvIrO3sBP7XeaJpz1fYbokR2IvWA0kRZYYpcucPFRGaKmPiaxnjOtpfILKGWijPVp5IDhoDdn2bnBJCnaxgRDybJ9A1L7ilcehF4FrYxIebszvkgZZDEUGUL/0b9i9nc1uPTPgW9b7GBpyp4+Wi0Zge9xGyrx2jYuBBtwW5a9CyeVwJ3DaH25/X16Tz5JvZiqZ1CFyrOJ+OPwIDAQAB";
			} else if (mPackage.equals("com.talnerel.cashknightEventCombo"))
			{
				game_name = "CashKnight";
				googleplay_id = "GOOGLE_PROJECT_NUMBER_3";
				share_text = "GAMESTUDIO\n";
				base64_inapp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAss/dP5BbF3P1PKuRmLJwIyZhk44SWuoh2iSYdEtbKSe+ZMLH6n8Y9tAD0SXYxodzDWkJZOOQnPU79fWNa95QF1kGWtQgD6eG2N2mxUaNQTnCGxwHO6UIrTJ47/DfEEmMHj57RNiujOvx6cYE8lTNi37rUBPeLGNv5qEO1dMJf2c4CCUWuqfpQcS4vZGJdwMr6SvnItbQJWwwqqgNOSP0s5On3ZEqnuD2I++rlStCabCa0kAkoiFHU3gKjnteQbvcKaCsw0osSvYFG5lv71BQOY2A9xj0b4xx8zP2E55VNLmbyJHE7AP2BpLRwLSwsB+bQBWACKvrqDFseFVYHwrrbQIDAQAB";
			}

			// Overrides the key only when both the flag and this package name match; because this
			// package is not in the list above, the game fields are left as they were.
			if ((IAP_NAVER == true)&&(mPackage.equals("com.jaemi.ncashknight")) )
			{
				NAVER_BASE64_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrhQfq3CksxajRx7vK3mQoT/IC2k7pObZwG4BhiaMpi6WfVqMtHmxwGPlfny2t78CcowGbQxsYPmkR7mEMn0GxGB5GXmOnUlh3pk84uobraXWM8QSTtcYLD5DwBk48Czz6cL+3UCEdNMPgS5skWu2W9TtGefhAESN7Fj1uSKLDNwIDAQAB";
			}

			Log.d(TAG, "##### Package ##### : " + mPackage);
			Log.d(TAG, "##### GameName ##### : " + game_name);

			flag = false;
		}

		return flag;
	}

	public void makeToast(final String toastText) {
		// Posts the toast to the UI thread because Unity may call in from another thread. Any
		// exception is logged and not thrown back to the caller.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					Log.d(TAG, "##### Toast #####");

					Toast.makeText(m_Context, toastText, Toast.LENGTH_LONG).show();

				} catch (Exception e) {

					Log.d(TAG, "eclips : " + e.toString());
				}
			}
		});
	}

	// 이메일 보내기
	public void SendEmail(String nArg) {
		// nArg is ignored, and the mail app opens addressed to a fixed recipient. startActivity
		// throws ActivityNotFoundException if no app handles mailto.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
		startActivity(sendIntent);
	}

	// 공유하기
	public void ShareBox(String nArg) {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Perfect ~ !!\n\n");
		sendIntent.putExtra(Intent.EXTRA_TEXT, nArg);

		// The chooser title is the same text as the shared body.
		startActivity(Intent.createChooser(sendIntent, nArg));
	}

	// 페이스북
	public void GoFacebook(String nArg) {
		try {
			getPackageManager().getPackageInfo("com.facebook.katana", 0);
			String facebookUrl = "fb://page/" + nArg;
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
			facebookIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(facebookIntent);
			Log.d(TAG, "Open for facebook");
		} catch (Exception e) {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + nArg));
			startActivity(sendIntent);
			Log.d(TAG, "Open facebook by web");
		}
	}

	// 트위터
	public void GoTwitterKr(String nArg) {
	}

	// 트위터
	public void GoTwitterEn(String nArg) {
	}

	// 구글+
	public void GoGooglePlus(String nArg) {
	}

	// 단말 자동시간 설정 여부 전달
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void CheckTimeChange(String nArg) {
		Log.d(TAG, "[Lib] $$$$$$ TIME CHEAT CHECK START $$$$$$");

		// The AUTO_TIME setting reads 0 when the user has turned off network-provided time.
		final int AUTO_TIME_SETTING_DISABLE = 0;

		// From API 17 AUTO_TIME lives in Settings.Global; older releases keep it in
		// Settings.System.
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				int value = Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME);
				if (value == AUTO_TIME_SETTING_DISABLE) {
					Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ DETECK_TIME_CHANGE $$$$$$$$$$$$$$$$$$$$");
					UnityPlayer.UnitySendMessage("MyCheckTimeCheat", "CheckTimeCheat", "CHEAT");
					// Returning here skips the "OK" message, so each call sends Unity exactly one
					// reply. A missing setting is logged and falls through to "OK".
					return;
				}
			} catch (Settings.SettingNotFoundException e) {
				Log.d(TAG, "EXCEPTION : " + e.toString());
			}
		} else {
			try {
				int value = Settings.System.getInt(getContentResolver(), Settings.System.AUTO_TIME);
				if (value == AUTO_TIME_SETTING_DISABLE) {
					Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ DETECK_TIME_CHANGE $$$$$$$$$$$$$$$$$$$$");
					UnityPlayer.UnitySendMessage("MyCheckTimeCheat", "CheckTimeCheat", "CHEAT");
					return;
				}
			} catch (Settings.SettingNotFoundException e) {
				Log.d(TAG, "EXCEPTION : " + e.toString());
			}
		}
		UnityPlayer.UnitySendMessage("MyCheckTimeCheat", "CheckTimeCheat", "OK");
		Log.d(TAG, "[Lib] $$$$$$ TIME CHEAT CHECK END $$$$$$ : ");
	}

	// 인 엡 구입버튼 클릭
	public void IAP_BuyItem(String nArg) throws RemoteException, IntentSender.SendIntentException {

		CheckIAP = "START";
		Log.d(TAG, "Buy purchase button clicked.");
		// IAP_ID is static state that the purchase and inventory listeners and
		// verifyDeveloperPayload compare against. Starting a new purchase therefore changes what a
		// pending consumption is checked against.
		IAP_ID = nArg;

		if (IAP_NAVER == true) {
			Log.d(TAG, "## NAVER IAP START ##");

		} else {

			Log.d(TAG, "## GOOGLE IAP START ##");

			String payload = "";
			// The result returns through onActivityResult, then mHelper.handleActivityResult, then
			// mPurchaseFinishedListener; RC_REQUEST tags the request so the helper recognises it.
			// The payload is empty, and verifyDeveloperPayload does not compare it.
			mHelper.launchPurchaseFlow(this, IAP_ID, RC_REQUEST, mPurchaseFinishedListener, payload);

		}
	}

	// 앱버전 정로 가져옴
	public void GetVersion(String nArg) {
		// Builds "release/deviceId/versionCode/versionName/shortTz/longTz/package", for example
		// "9/01012345678/34/1.3.4/GMT+09:00/…/com.talnerel.cashknightEventCombo", and sends it to
		// MyLicense.SetDeviceInfo.
		m_Language = nArg;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

			TimeZone tz = TimeZone.getDefault();

			// Passing false to getDisplayName gives the standard-time name, so the result does not
			// change with daylight saving.
			String GmtShortName = TimeZone.getTimeZone(tz.getID()).getDisplayName(false, TimeZone.SHORT);
			String GmtLongName = TimeZone.getTimeZone(tz.getID()).getDisplayName(false, TimeZone.LONG);

			m_Version = Build.VERSION.RELEASE;
			m_Version += "/";
			m_Version += getMyPhoneNumber(this);
			m_Version += "/";
			m_Version += info.versionCode;
			m_Version += "/";
			m_Version += info.versionName;
			m_Version += "/";
			m_Version += GmtShortName;
			m_Version += "/";
			m_Version += GmtLongName;
			m_Version += "/";
			m_Version += getPackageName();
			Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ VERSION $$$$$$$$$$$$$$$$$$$$" + m_Version);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure m_Version keeps its earlier value, which is null on a first call, and is
			// still sent to Unity below.
			Log.e(TAG, e.toString());
		}
		Log.d(TAG, "$$$$$$$$$$$ ECLIPS 1 $$$$$$$$$$$$$$ GetVersion 1 ");
		UnityPlayer.UnitySendMessage("MyLicense", "SetDeviceInfo", m_Version);
	}

	public void RestartGame(String nArg) {
		Log.d(TAG, "$$$$$$$$$$$ ECLIPS 1 $$$$$$$$$$$$$$ RestartGame");
		Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
		int mPendingIntentId = 0;
		// FLAG_IMMUTABLE keeps the relaunch intent from being altered by whoever fires it; id 0
		// with this intent identifies the pending intent.
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC schedules the relaunch one second ahead without waking a sleeping device. The alarm
		// is held by the system, so it survives the process exit below.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
		finish();
		// finish alone would leave the process and the Unity runtime alive; System.exit(2) ends
		// the process so the alarm starts a fresh one.
		System.exit(2);
	}

	// 배치 관련 처리
	boolean m_Batch = false;

	public void StartRecord(String _nArg) {

	}

	/**
	 * In English or Korean locales with a known line number, the result is "0" plus its last ten
	 * characters. For example, "+821012345678" has last ten characters "1012345678", giving
	 * "01012345678". Otherwise an identifier is built from a fallback chain.
	 */
	String getMyPhoneNumber(Activity _arg) {
		String tResult = "";
		try {
			// Any exception, such as a SecurityException from a missing phone-state permission, is
			// swallowed by the outer catch, and the method returns whatever tResult held at that
			// moment.
			TelephonyManager mTelephony = (TelephonyManager) _arg.getSystemService(Context.TELEPHONY_SERVICE);
			String tLanguage = Locale.getDefault().getLanguage();
			Log.d(TAG, "$$$$$$$$$$$ GetLangauge $$$$$$$$$$$$$$ : " + tLanguage);

			Log.d(TAG, "$$$$$$$$$$$ Locale.ENGLISH $$$$$$$$$$$$$$ : " + Locale.ENGLISH.getLanguage());
			Log.d(TAG, "$$$$$$$$$$$ Locale.KOREAN $$$$$$$$$$$$$$ : " + Locale.KOREAN.getLanguage());

			tResult = mTelephony.getLine1Number();
			if ((tLanguage == Locale.ENGLISH.getLanguage() || tLanguage == Locale.KOREAN.getLanguage()) && tResult != null && tResult.isEmpty() == false) {
				// A line number shorter than ten characters makes substring throw; the catch then
				// returns the raw number, because tResult already holds it.
				tResult = tResult.substring(tResult.length() - 10, tResult.length());
				tResult = "0" + tResult;
			} else {
				String serial = Build.SERIAL;
				String model = android.os.Build.MODEL;
				if (null == serial)
					serial = "";
				if (null == model)
					model = "";

				// The fallback order is device id, subscriber id, ANDROID_ID, serial. Each found
				// value is wrapped with model and serial plus a suffix from Flk1 to F4 that
				// records which source was used.
				tResult = mTelephony.getDeviceId();
				if (tResult != null) {
					// An empty but non-null value stops the chain here without wrapping, so the
					// method returns "".
					if (!tResult.isEmpty())
						tResult = "aF" + model + tResult + serial + "Flk1";
				} else {
					tResult = mTelephony.getSubscriberId();
					if (tResult != null) {
						if (!tResult.isEmpty())
							tResult = "aF" + model + tResult + serial + "Flk2";
					} else {
						tResult = Settings.Secure.getString(_arg.getContentResolver(), Settings.Secure.ANDROID_ID);
						if (tResult != null) {
							if (!tResult.isEmpty())
								tResult = "aF" + model + tResult + serial + "Flk3";
						} else {
							if (serial != null && !serial.isEmpty())
								tResult = "TF" + serial + model + "F4";
						}
					}
				}
				// Replaces '+', '-', '#', '$' and '@' with 'a', so a model such as "SM-G9" appears
				// as "SMaG9" in the identifier.
				if (tResult != null && !tResult.isEmpty()) {
					tResult = tResult.replace('+', 'a');
					tResult = tResult.replace('-', 'a');
					tResult = tResult.replace('#', 'a');
					tResult = tResult.replace('$', 'a');
					tResult = tResult.replace('@', 'a');
				}
			}

		} catch (Exception ex) {
		}
		return tResult;
	}

	// 시스템 초기화
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "##### onCreate 1 ##### 2");

		super.onCreate(savedInstanceState);

		// Must be set before CheckPermissionStart, which passes m_Context to checkSelfPermission.
		m_Context = MainActivity.this;
		CheckPermissionStart(true);		

		Log.d(TAG, "##### onCreate #####");

		if (!IAP_NAVER) {
			// The boolean Init returns is not read here; only its effect on the static fields
			// matters.
			Init();								
		
			Log.d(TAG, "##### Init Google IAP #####");
			
			String base64EncodedPublicKey = base64_inapp;
					
			Log.d(TAG, "IAP-1");
			
			// Stops start-up if the key still holds the sample placeholder text instead of a real
			// key.
			if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
				throw new RuntimeException(
						"Please put your app's public key in MainActivity.java. See README.");
			}

			// Create the helper, passing it our context and the public key to verify signatures with
			Log.d(TAG, "Creating IAB helper.");
			mHelper = new IabHelper(this, base64EncodedPublicKey);

			mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			Log.d(TAG, "Starting setup.");
			// Setup is asynchronous, and inventory is queried only when it succeeds. After a
			// failed setup m_InventoryTapJoy stays null and no leftover purchase is consumed.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");

					if (result.isSuccess()) {
						Log.d(TAG, "Setup successful. Querying inventory.");
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		}

		Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ PACKAGE $$$$$$$$$$$$$$$$$$$$" + getPackageName());

		// 현재 intent를 onNewIntent로 넘긴다.
		onNewIntent(UnityPlayer.currentActivity.getIntent());
	}

	public void UnityCall_OneStoreIAP_Init(final String nAPPID) {
		Log.d(TAG, "<<<<<<<<<<<<<<< ONESTORE LIBRARY INIT >>>>>>>>>>>>>>>");
		// A "TEST_" prefix selects development mode, and String.replace strips every occurrence,
		// so "TEST_ABC" gives app id "ABC".
		if (nAPPID.startsWith("TEST_")) {
			ONESTORE_APPID = nAPPID.replace("TEST_", "");
			m_StrOneStoreMode = "development";
		}else{
			ONESTORE_APPID = nAPPID;
			m_StrOneStoreMode= "release";
		}
		
		mOneStorePlugin = IapPlugin.getPlugin(this, m_StrOneStoreMode);
		
	}

	// 원스토어_결제창표시
	public void UnityCall_OneStoreIAP(final String nIapCode) {
		Log.d(TAG, "[lib] 1. UnityCall_OneStoreIAP");
		// The app id saved by UnityCall_OneStoreIAP_Init is paired with the product code; the
		// outcome arrives in mAbsRequestCallback.
		PaymentParams params = new PaymentParams.Builder(ONESTORE_APPID, nIapCode).build(); 
		mOneStorePlugin.sendPaymentRequest(mAbsRequestCallback, params);
		Log.d(TAG, "[lib] 2. mOneStorePlugin.sendPaymentRequest");

	}

	void CheckPermissionStart(boolean _first) {
		Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ CheckPermission Start $$$$$$$$$$$$$$$$$$$$");
		// Before API 23 permissions are granted at install time, so nothing is checked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		boolean tPermissionOK = true;
		for (int i = 0; i < PERMISSIONS.length; i++) {
			int permissionCheck = ContextCompat.checkSelfPermission(m_Context, PERMISSIONS[i]);
			if (permissionCheck == PackageManager.PERMISSION_DENIED) {
				tPermissionOK = false;
			}
		}
		if (tPermissionOK == true) {
			return;
		}

		// Both branches call CheckPermission, so _first does not change the behaviour.
		if (_first) {
			CheckPermission();
		} else {
			CheckPermission();
		}
	}

	void CheckPermission() {
		Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ CheckPermission Start $$$$$$$$$$$$$$$$$$$$");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

		} else {

			// Calls requestPermissions for the whole array once for each denied entry found; for
			// example, two denied permissions produce two requests. The rationale and
			// non-rationale branches differ only in their log text.
			for (int i = 0; i < PERMISSIONS.length; i++) {
				int permissionCheck = ContextCompat.checkSelfPermission(m_Context, PERMISSIONS[i]);
				if (permissionCheck == PackageManager.PERMISSION_DENIED) {

					if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, PERMISSIONS[i]) == true) {
						Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ " + PERMISSIONS[i] + " $$$$$$$$$$$$$$$$$$$$ Pass !!");
						ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, MY_PERMISSIONS_REQUEST);
					} else {
						Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ " + PERMISSIONS[i] + " $$$$$$$$$$$$$$$$$$$$ Request !!");
						ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, MY_PERMISSIONS_REQUEST);
					}
				} else {
					Log.d(TAG, "$$$$ " + PERMISSIONS[i] + " ( YES !! )");
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST: {
				for (int i = 0; i < permissions.length; i++) {
					Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ " + permissions[i] + " $$$$$$$$$$$$$$$$$$$$ SIZE : " + permissions.length);
					// If the dialog is cancelled, grantResults is empty, and every permission
					// counts as failed. The length check runs first, so the index is not read out
					// of range in that case.
					if (grantResults.length <= 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ " + permissions[i] + " FAIL $$$$$$$$$$$$$$$$$$$$ : " + i);
						m_Alert++;
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {

		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// 앱 종료
	@Override
	protected void onDestroy() {

		Log.d(TAG, "--------------------------------- Destory 1");
		Log.e(TAG, "--------------------------------- Destory 1");

		super.onDestroy();

		Log.d(TAG, "--------------------------------- Destory 2");
		Log.e(TAG, "--------------------------------- Destory 2");

		// Purchase close
		if (mHelper != null) {
			// dispose releases the billing service binding; nulling the field makes a later
			// onActivityResult return early.
			mHelper.dispose();
			mHelper = null;
		}
		Log.d(TAG, "--------------------------------- Destory 3");
		Log.e(TAG, "--------------------------------- Destory 3");

		if (mOneStorePlugin != null) {
			mOneStorePlugin.exit();
			mOneStorePlugin = null;
		}
		Log.d(TAG, "--------------------------------- Destory 4");
		Log.e(TAG, "--------------------------------- Destory 4");
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {

		Log.d(TAG, "onActivityResult(" + aRequestCode + "," + aResultCode + "," + aData);

		// Pass on the activity result to the helper for handling
		if (mHelper == null)
			return;

		// handleActivityResult returns false for request codes other than the one it launched;
		// those go to the superclass.
		if (!mHelper.handleActivityResult(aRequestCode, aResultCode, aData)) {
			// not handled, so handle it ourselves
			super.onActivityResult(aRequestCode, aResultCode, aData);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	static final int RC_REQUEST = 10001;
	/**
	 * Static, so it keeps the last purchased SKU across activity re-creation in the same process;
	 * until IAP_BuyItem runs it holds this initial text.
	 */
	static String IAP_ID = "IAB_item_ID";

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			// Kept for the ITEM_ALREADY_OWNED path in mPurchaseFinishedListener, which looks up
			// owned items in this start-up snapshot.
			m_InventoryTapJoy = inventory;

			// A verified purchase of the current item is still owned, so consume it
			Purchase gasPurchase = inventory.getPurchase(IAP_ID);
			// At start-up only the SKU in IAP_ID is checked. If it is still owned, it is consumed
			// through mConsumeFinishedListener, which then reports the purchase to Unity.
			if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) { 
				Log.d(TAG, "[ We have gas. Consuming it. ]");
				mHelper.consumeAsync(inventory.getPurchase(IAP_ID),                                  
						mConsumeFinishedListener);

			} else { 			     
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
			}	      
		}
	};
	Inventory m_InventoryTapJoy;
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finish Start -------------------------");
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// 7 is the billing response code for an item that is already owned.
			if (result.getResponse() == 7)//ITEM_ALREADY_OWNED 
			{

				Log.d(TAG, "Own Consume Start : " + IAP_ID);
				// Uses the inventory from start-up, so an item bought after that query is not
				// found here and stays owned.
				Purchase gasPurchase = m_InventoryTapJoy.getPurchase(IAP_ID); 

				if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) { 

					// The null listener means this consumption sends no BuyProduct_Android message
					// to Unity.
					mHelper.consumeAsync(m_InventoryTapJoy.getPurchase(IAP_ID),                                  
							null);
					Log.d(TAG, "Own Consume Finish : " + IAP_ID);

				}
				//내가 가지고 있는 아이템 소진 
				return;
			}

			else if (result.isFailure()) {
				// Failed or cancelled purchases return silently, and Unity receives no reply.
				return;
			}

			else if (!verifyDeveloperPayload(purchase)) {
				return;
			}

			Log.d(TAG, "Purchase successful.");

			if (purchase.getSku().equals(IAP_ID) || IAP_ID.equals("android.test.purchased")) {
				Log.d(TAG, "Purchase is gas. Starting gas consumption. " + IAP_ID);
				// Unity is told about the purchase only after consumption succeeds, in
				// mConsumeFinishedListener.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}

			Log.d(TAG, "################ IAP SUCCESS #################");
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// successfully consumed, so hand the purchase data to Unity
				Log.d(TAG, "Consumption successful. Provisioning.");
				// Sends "CheckIAP$toString$originalJson$signature", for example "START$…$…$…", and
				// Unity must split the message on '$'. A failed consumption sends nothing.
				UnityPlayer.UnitySendMessage("MyIAP", "BuyProduct_Android",
						CheckIAP + "$" + purchase.toString() + "$" + purchase.getOriginalJson() + "$" + purchase.getSignature());
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	/** Checks the package name and SKU of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		// Only the package name and SKU are compared, so any purchase whose SKU differs from the
		// current IAP_ID is rejected.
		if (!getPackageName().equals(p.getPackageName())) {
			Log.d(TAG, "################ IAP FAIL 1");
			return false;
		} else if (!IAP_ID.equals(p.getSku())) {
			Log.d(TAG, "################ IAP FAIL 2");
			return false;
		}

		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	//화면 캡쳐
	private static String fileName = "screen.png";
	/**
	 * Set by saveBitmap to the Screenshots directory under external storage.
	 */
	private static String filePath;
	private Bitmap screenShot(View v) {
		Bitmap screenshot;
		// The bitmap takes the view's current size; a view not yet laid out has zero width or
		// height, and createBitmap then throws IllegalArgumentException.
		screenshot = Bitmap.createBitmap(v.getWidth(), v
		.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screenshot);
		v.draw(c);
		return screenshot;
	}

	private static File saveBitmap(Bitmap bm,String fileName) {
		// Creates the directory when it does not exist, and the file is overwritten if it does.
		filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots");
		File dir = new File(filePath);
		if (!dir.exists())
		dir.mkdirs();
		File file = new File(dir, fileName);

		try {
			FileOutputStream fOut = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			// Write errors are only printed; the File is returned even when nothing was written.
			e.printStackTrace();
		}
	return file;
	}
	public void BatchCheck(String _arg) {
		Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ Batch Check $$$$$$$$$$$$$$$$$$$$");
		// Unity gets a reply, reward "1000", only while m_Batch is true; otherwise the call sends
		// nothing.
		if (m_Batch == true) {
			Log.d(TAG, "$$$$$$$$$$$$$$$$$$$ Batch Check Ok $$$$$$$$$$$$$$$$$$$$");
			UnityPlayer.UnitySendMessage("MyAndroidPlugin", "BatchReward", "1000");
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Posts a JSON body with appid, txid and signdata to the receipt-confirmation endpoint in the
	 * background. onPostExecute parses a non-empty reply into a VerifyReceipt and only logs it.
	 */
	private class ReceiptConfirmTask extends AsyncTask<Void, Void, String> {

		private String receiptUrl;

		private final String param;

		public ReceiptConfirmTask(String txId, String appId, String signData) {

			// The "development" mode set by UnityCall_OneStoreIAP_Init selects the development
			// host; any other mode uses the release host.
			if (m_StrOneStoreMode == "development"){
				this.receiptUrl = "https://iapdev.tstore.co.kr/digitalsignconfirm.iap";
			} else {
				this.receiptUrl = "https://iap.tstore.co.kr/digitalsignconfirm.iap";
			}

			JSONObject json = new JSONObject();

			try {
				// The app id is upper-cased before sending; a JSONException leaves the fields put
				// so far in the body.
				json.put("appid", appId.toUpperCase());
				json.put("txid", txId);
				json.put("signdata", signData);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.param = json.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			if (!TextUtils.isEmpty(result)) {
				VerifyReceipt vr = ConverterFactory.getConverter().fromJson2VerifyReceipt(result);
				Log.d(TAG, vr.toString());
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;

			if (!TextUtils.isEmpty(this.param)) {
				try {
					URL url = new URL(this.receiptUrl);
					HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

					SSLContext sc = SSLContext.getInstance("TLS");
					// Null key and trust managers make TLS use the platform defaults.
					sc.init(null, null, new SecureRandom());
					conn.setSSLSocketFactory(sc.getSocketFactory());
					// Connect and read each time out after 10 seconds; a timeout surfaces as an
					// IOException and leaves result null.
					conn.setConnectTimeout(10 * 1000); // 10 seconds time out
					conn.setReadTimeout(10 * 1000); // 10 seconds time out
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.connect();

					// Post 방식으로 전달할 param 이 있으면 전달한다.
					BufferedOutputStream os = new BufferedOutputStream(conn.getOutputStream());
					os.write(this.param.getBytes("UTF-8"));
					os.flush();
					os.close();

					int responseCode = conn.getResponseCode();
					// Only HTTP 200 bodies are read; any other status returns null, and
					// onPostExecute then skips parsing.
					if (responseCode == 200) {
						BufferedInputStream bufis = new BufferedInputStream(conn.getInputStream());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buf = new byte[2048];
						int read;
						// Copies the body in 2048-byte chunks until read returns -1 at end of
						// stream.
						while ((read = bufis.read(buf, 0, buf.length)) != -1) {
							baos.write(buf, 0, read);
						}
						// Decodes with the platform default charset, which is UTF-8 on Android.
						result = new String(baos.toByteArray());
						baos.close();
						bufis.close();
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (KeyManagementException e) {
					e.printStackTrace();
				}
			}

			return result;
		}
	}
}
