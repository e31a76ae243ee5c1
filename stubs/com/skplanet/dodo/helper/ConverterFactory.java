// Stand-in for the OneStore SDK's converters (com.skplanet.dodo.helper): reads a receipt verification's JSON.
package com.skplanet.dodo.helper;

import com.skplanet.dodo.pdu.VerifyReceipt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ConverterFactory {
	public static Converter getConverter() {
		return new Converter();
	}

	public static class Converter {
		public VerifyReceipt fromJson2VerifyReceipt(String json) {
			try {
				JSONObject o = new JSONObject(json);
				VerifyReceipt vr = new VerifyReceipt();
				vr.status = o.getInt("status");
				vr.detail = o.getString("detail");
				vr.product = new ArrayList<>();
				JSONArray products = o.optJSONArray("product");
				for (int i = 0; products != null && i < products.length(); i++) {
					JSONObject p = products.getJSONObject(i);
					VerifyReceipt.Product product = new VerifyReceipt.Product();
					product.product_id = p.getString("product_id");
					product.log_time = p.optString("log_time");
					vr.product.add(product);
				}
				return vr;
			} catch (JSONException e) {
				throw new IllegalArgumentException("not a receipt verification: " + json, e);
			}
		}
	}
}
