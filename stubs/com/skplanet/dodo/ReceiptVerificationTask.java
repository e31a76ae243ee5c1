// Stand-in for the OneStore SDK's receipt verification (com.skplanet.dodo): only the callback type MainActivity
// implements; IapPlugin.sendReceiptVerificationRequest does the check.
package com.skplanet.dodo;

import com.skplanet.dodo.pdu.VerifyReceipt;

public class ReceiptVerificationTask {
	public abstract static class AbsRequestCallback {
		protected abstract void onResponse(VerifyReceipt verifyReceipt);

		public abstract void onError(int status);
	}
}
