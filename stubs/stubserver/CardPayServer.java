/*
 * Stand-in for the pay server's card payments (PayType 1: phone recharge cards; 2: game point
 * cards), registered as the pay server's "order" command. A card order is checked against the card
 * configuration in pay.json ("cardConfig": per pay type, the card types with their denominations in
 * hundredths and their card number and password lengths; the cashier hands the same data to the
 * SDK), and is answered 6111 while an earlier card order of the same transaction is unpaid, unless
 * it says IgnoreLast 1. Other orders, the accepted card orders and the result query are PayServer's:
 * a billing stand-in, so card orders stay unpaid unless a test's own call sets them paid.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CardPayServer implements PayServer.Command {
	/** The last card order of each transaction. */
	private static final Map<String, String> lastOrders = new HashMap<String, String>();

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		int payType = request.getInt("PayType");
		if (payType != 1 && payType != 2) {
			return PayServer.order(request);
		}
		if (!valid(payType, new JSONObject(request.getString("PayInfo")))) {
			return PayServer.fail(4250, "卡号或密码不正确，请核对后重新输入");
		}
		String transId = request.optString("TransID");
		String last = lastOrders.get(transId);
		if (last != null && request.optInt("IgnoreLast") != 1 && !PayServer.isPaid()
				&& !PayServer.order(last).getBoolean("paid")) {
			return PayServer.fail(6111, "您有一笔卡类订单尚未完成，可继续查询或重新支付")
					.put("OrderInfo", new JSONObject().put("OrderID", last));
		}
		JSONObject answer = PayServer.order(request);
		lastOrders.put(transId, answer.getJSONObject("OrderInfo").getString("OrderID"));
		return answer;
	}

	/** The card's type is one of the pay type's, and its number, password and amount fit that type. */
	private static boolean valid(int payType, JSONObject card) throws Exception {
		JSONArray types = PayServer.data().getJSONObject("cardConfig").getJSONObject(String.valueOf(payType))
				.getJSONArray("cards");
		for (int i = 0; i < types.length(); i++) {
			JSONObject type = types.getJSONObject(i);
			if (type.getString("id").equals(card.optString("cardtype"))) {
				JSONArray denominations = type.optJSONArray("denoList");
				return has(type.getJSONArray("cardNoLenList"), card.optString("cardno").length())
						&& has(type.getJSONArray("cardPswLenList"), card.optString("cardpwd").length())
						&& (denominations == null || has(denominations, card.optInt("cardamount")));
			}
		}
		return false;
	}

	private static boolean has(JSONArray values, int value) {
		for (int i = 0; i < values.length(); i++) {
			if (values.optInt(i) == value) {
				return true;
			}
		}
		return false;
	}
}
