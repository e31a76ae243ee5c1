// Stand-in for the OneStore SDK's receipt verification answer (com.skplanet.dodo.pdu).
package com.skplanet.dodo.pdu;

import java.util.List;

public class VerifyReceipt {
	public int status;
	public String detail;
	public List<Product> product;

	public static class Product {
		public String product_id;
		public String log_time;
	}
}
