/*
 * Process-wide string map of cashier settings sent by the server, with typed getters that supply
 * defaults for missing keys and parse comma-separated amount lists.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收银台配置: 服务器下发的键值
 */
public class PayConfigHelper {
	private static PayConfigHelper instance;
	private final Map<String, String> config = new HashMap<String, String>();

	public static synchronized PayConfigHelper getInstance() {
		if (instance == null) {
			instance = new PayConfigHelper();
		}
		return instance;
	}

	public void putAll(Map<String, String> values) {
		if (values != null) {
			// Merges the new values in: keys absent from values keep their earlier entries, and a
			// null map is ignored.
			config.putAll(values);
		}
	}

	public String get(String key) {
		return config.get(key);
	}

	public void put(String key, String value) {
		config.put(key, value);
	}

	private String get(String key, String def) {
		String value = config.get(key);
		return value == null ? def : value;
	}

	public String getPayHub_title() {
		return get("PayHubTitle", "收银台");
	}

	public String getUnit() {
		return get("Unit", "");
	}

	public String getServiceTel() {
		return get("ServiceTel", "");
	}

	public String getHelpUrl() {
		return get("HelpUrl", "");
	}

	public String getAgreeUrl() {
		return get("AgreeUrl", "");
	}

	public String getBankListUrl() {
		return get("BankListUrl", "");
	}

	/** 逗号分隔的金额 */
	private static List<Integer> amounts(String value) {
		List<Integer> list = new ArrayList<Integer>();
		if (value != null) {
			// Blank entries are skipped and a non-numeric entry throws NumberFormatException; "
			// 10, ,20" gives [10, 20].
			for (String item : value.split(",")) {
				if (item.trim().length() > 0) {
					list.add(Integer.valueOf(item.trim()));
				}
			}
		}
		return list;
	}

	/** 该支付方式可选的充值金额(元), 未单独配置时用通用的 */
	public List<Integer> getChargeList(Paytype_Schema schema) {
		// For PayType 5 this reads ChargeList_5 and falls back to ChargeList; if neither is set,
		// the null value yields an empty list.
		return amounts(get("ChargeList_" + schema.PayType, get("ChargeList")));
	}

	/** 小额免密可选的额度(分) */
	public List<Integer> getNoPwdList() {
		// Without a NoPwdList key, the default parses to [5000, 10000, 20000, 50000].
		return amounts(get("NoPwdList", "5000,10000,20000,50000"));
	}
}
