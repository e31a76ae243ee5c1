// Stand-in for the OneStore SDK's plugin (com.skplanet.dodo), a billing service that is not rebuilt here, with
// only the members MainActivity calls. A payment request answers unpaid through onError unless a test's own call
// to pay(productId) has made that product paid; the receipt verification checks a receipt against the payments
// this plugin made for that app id. Answers reach callbacks on the main thread.
package com.skplanet.dodo;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.skplanet.dodo.helper.ConverterFactory;
import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IapPlugin {
	public abstract static class AbsRequestCallback {
		protected abstract void onResponse(Response response);

		public abstract void onError(String reqid, String errcode, String errmsg);
	}

	private static final Set<String> paid = new HashSet<>();

	private static class Payment {
		final PaymentParams params;
		final String receipt;
		final String logTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());

		Payment(PaymentParams params, String receipt) {
			this.params = params;
			this.receipt = receipt;
		}
	}

	private final Map<String, Payment> mPayments = new HashMap<>();
	private final Handler mHandler;
	private int mRequests;
	private boolean mExited;

	private IapPlugin(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	/** A test's own call: the user pays for productId, so its payment requests succeed. */
	public static void pay(String productId) {
		paid.add(productId);
	}

	public static IapPlugin getPlugin(Context context, String mode) {
		Log.d("IapPlugin", "plugin created in " + mode + " mode");
		return new IapPlugin(context);
	}

	public void sendPaymentRequest(final AbsRequestCallback callback, PaymentParams params) {
		final String reqid = String.valueOf(++mRequests);
		if (!paid.contains(params.productId)) {
			post(() -> callback.onError(reqid, "-1", "not paid: " + params.productId));
			return;
		}
		final Response response = new Response();
		response.result.txid = UUID.randomUUID().toString();
		response.result.receipt = UUID.randomUUID().toString();
		mPayments.put(response.result.txid, new Payment(params, response.result.receipt));
		post(() -> callback.onResponse(response));
	}

	public void sendReceiptVerificationRequest(String appId, String txid, String receipt, final ReceiptVerificationTask.AbsRequestCallback callback) {
		Payment payment = mPayments.get(txid);
		Map<String, Object> answer = new LinkedHashMap<>();
		if (payment != null && payment.params.appId.equals(appId) && payment.receipt.equals(receipt)) {
			Map<String, String> product = new LinkedHashMap<>();
			product.put("product_id", payment.params.productId);
			product.put("log_time", payment.logTime);
			answer.put("status", 0);
			answer.put("detail", "0000");
			answer.put("product", Collections.singletonList(product));
		} else {
			answer.put("status", 1);
			answer.put("detail", "0001");
			answer.put("product", Collections.emptyList());
		}
		String json = new org.json.JSONObject(answer).toString();
		Log.d("IapPlugin", "receipt verification: " + json);
		post(() -> callback.onResponse(ConverterFactory.getConverter().fromJson2VerifyReceipt(json)));
	}

	public void exit() {
		mExited = true;
	}

	private void post(Runnable answer) {
		mHandler.post(() -> {
			if (!mExited) answer.run();
		});
	}
}
