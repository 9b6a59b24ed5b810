/*
 * Reply to the cashier command, decoded through Response.decodeJson: Gson fills the order,
 * recharge types, user account, string config maps and the card-kind map keyed by pay type from
 * JSON keys that match the field names.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.bean.MobileCardConfig;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收银台应答: 订单, 充值方式, 用户, 配置, 界面信息
 */
public class CashierRsp extends Response {
	public String TransID;
	public Order_Schema order;
	public ArrayList<Paytype_Schema> RechrTypeList;
	public AccountBean userInfo;
	public HashMap<String, String> Config;
	public HashMap<String, String> AllShows;
	public boolean NeedPayPwd;
	public String ADUri;
	/** 卡类支付方式的卡种配置, 以支付方式(PayType)为键 */
	public HashMap<String, MobileCardConfig> CardConfig;

	/**
	 * Must equal the reply's CmdID, or decodeJson returns null.
	 */
	@Override
	protected String getCmdID() {
		return "cashier";
	}
}
