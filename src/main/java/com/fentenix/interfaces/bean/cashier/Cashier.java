/*
 * Process-wide cashier state filled from server data. notifyFeeInfo and notifyPayTypeInfo read an
 * Order_Schema passed as Object, and nofityChargeTypeInfo takes the top-up type list. The getters
 * serve prices, pay types and the current account's balance, user type and no-password limit.
 * Account values come from AccountCacheHelper and fall back to a new AccountBean when nobody is
 * signed in.
 */
package com.fentenix.interfaces.bean.cashier;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.network.protocol.schemas.Activity_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台状态: 商品, 计费点, 支付及充值方式, 促销, 当前用户; 金额单位为分
 */
public class Cashier {
	private static Cashier instance;
	private String waresName = "";
	private List<Feeinfo_Schema> feeInfo = new ArrayList<Feeinfo_Schema>();
	private ArrayList<Paytype_Schema> payTypes = new ArrayList<Paytype_Schema>();
	private ArrayList<Paytype_Schema> chargeTypes = new ArrayList<Paytype_Schema>();
	private List<Activity_Schema> activities = new ArrayList<Activity_Schema>();
	private Paytype_Schema mCurrPaytypeSchema = new Paytype_Schema();

	public static synchronized Cashier instance() {
		if (instance == null) {
			instance = new Cashier();
		}
		return instance;
	}

	public void notifyFeeInfo(Object order) {
		// Anything other than an Order_Schema fails with ClassCastException.
		Order_Schema schema = (Order_Schema) order;
		waresName = schema.WaresName;
		// A null FeeInfo keeps the previous list, whereas a null Activities resets to an empty
		// list.
		if (schema.FeeInfo != null) {
			feeInfo = schema.FeeInfo;
		}
		activities = schema.Activities != null ? schema.Activities : new ArrayList<Activity_Schema>();
	}

	public void notifyPayTypeInfo(Object order) {
		Order_Schema schema = (Order_Schema) order;
		payTypes = schema.PayTypes != null ? schema.PayTypes : new ArrayList<Paytype_Schema>();
	}

	public void nofityChargeTypeInfo(Object rechrTypeList) {
		chargeTypes = rechrTypeList != null ? (ArrayList<Paytype_Schema>) rechrTypeList
				: new ArrayList<Paytype_Schema>();
	}

	private static AccountBean user() {
		AccountBean account = AccountCacheHelper.getInstance().getCurAccount();
		// With no account the AccountBean defaults apply: balance 0, user type Q and limit 0.
		return account != null ? account : new AccountBean();
	}

	public String getWaresName() {
		return waresName;
	}

	public List getmFeeinfoSchema() {
		return feeInfo;
	}

	public List getActivityList() {
		return activities;
	}

	public ArrayList<Paytype_Schema> getPayTypes() {
		return payTypes;
	}

	public ArrayList<Paytype_Schema> getChargeTypes() {
		return chargeTypes;
	}

	private static Paytype_Schema find(List<Paytype_Schema> list, int payType) {
		for (Paytype_Schema schema : list) {
			// Returns the first match, or null when the type is not in the list.
			if (schema.PayType == payType) {
				return schema;
			}
		}
		return null;
	}

	public Paytype_Schema getPayType(int payType) {
		return find(payTypes, payType);
	}

	public Paytype_Schema getChargeType(int payType) {
		return find(chargeTypes, payType);
	}

	public Paytype_Schema getmCurrPaytypeSchema() {
		return mCurrPaytypeSchema;
	}

	public void setmCurrPaytypeSchema(Paytype_Schema schema) {
		mCurrPaytypeSchema = schema;
	}

	/** 商品价格(第一个计费点) */
	public int getPrice() {
		// Only the first fee entry counts; with no entries the price is 0.
		return feeInfo.isEmpty() ? 0 : feeInfo.get(0).Price;
	}

	/**
	 * 用该支付方式实付的金额: 打折或加手续费后的价格
	 */
	public int getFinalPay(Paytype_Schema schema) {
		// Discount is a percentage; a zero or negative discount, or a null schema, leaves the
		// price unchanged.
		if (schema == null || schema.Discount <= 0) {
			return getPrice();
		}
		// Integer math truncates: a price of 999 with Discount 95 gives 94905 / 100 = 949.
		return getPrice() * schema.Discount / 100;
	}

	public int getBalance() {
		return user().Balance;
	}

	public String getUserType() {
		return user().UserType;
	}

	public int getNoPwdLimit() {
		return user().NoPwdLimit;
	}
}
