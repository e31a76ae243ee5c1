// Stand-in for the OneStore SDK's payment response (com.skplanet.dodo.pdu): the transaction id and its receipt.
package com.skplanet.dodo.pdu;

public class Response {
	public final Result result = new Result();

	public static class Result {
		public String txid;
		public String receipt;
	}
}
