/*
 * Stand-in for the pay server's top-ups, registered as the pay server's "query" command. A charge
 * is an order without a fee point (FeeID ""); once the pay server answers it paid (a billing
 * stand-in: only when a test's own call sets it paid), the amount less the charge type's fee
 * (RechrRate percent, from "chargeTypes" in pay.json) goes to the current user's balance, once.
 * Other queries are PayServer's.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeServer implements PayServer.Command {
	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		JSONObject answer = PayServer.query(request);
		JSONObject order = PayServer.order(request.optString("OrderID"));
		if (answer.has("RetCode") || !order.optString("FeeID").isEmpty() || order.optBoolean("credited")) {
			return answer;
		}
		int amount = order.getInt("FinalPayPrice");
		JSONObject user = PayServer.user();
		user.put("Balance", user.getInt("Balance") + amount - amount * rate(order.getInt("PayType")) / 100);
		order.put("credited", true);
		return answer;
	}

	private static int rate(int payType) throws Exception {
		JSONArray types = PayServer.data().getJSONArray("chargeTypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getInt("PayType") == payType) {
				return types.getJSONObject(i).optInt("RechrRate");
			}
		}
		return 0;
	}
}
