// Stand-in for the billing helper's purchase (com.android.vending.billing): package, sku and developer payload,
// with the JSON the store would hand over. The stand-in signs nothing, so the signature is empty.
package com.android.vending.billing;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Purchase {
	private final String mPackageName, mSku, mDeveloperPayload, mOriginalJson;

	/**
	 * Builds its JSON; the real class parses the store's JSON.
	 */
	public Purchase(String packageName, String sku, String developerPayload) {
		mPackageName = packageName;
		mSku = sku;
		mDeveloperPayload = developerPayload;
		Map<String, String> json = new LinkedHashMap<>();
		json.put("packageName", packageName);
		json.put("productId", sku);
		json.put("developerPayload", developerPayload);
		mOriginalJson = new JSONObject(json).toString();
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return "";
	}

	@Override
	public String toString() {
		return "Purchase(" + mPackageName + ", " + mSku + ")";
	}
}
