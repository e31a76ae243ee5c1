// Stand-in for the OneStore SDK's payment parameters (com.skplanet.dodo.helper): the app id and product id.
package com.skplanet.dodo.helper;

public class PaymentParams {
	public final String appId, productId;

	private PaymentParams(String appId, String productId) {
		this.appId = appId;
		this.productId = productId;
	}

	public static class Builder {
		private final String appId, productId;

		public Builder(String appId, String productId) {
			this.appId = appId;
			this.productId = productId;
		}

		public PaymentParams build() {
			return new PaymentParams(appId, productId);
		}
	}
}
