/*
 * Stand-in for the ReYun analytics SDK (a vendor's SDK that no registry serves).
 * It has only the members the app calls. It keeps each call it takes (its name and
 * arguments) in order, logs it while ReYunConst.DebugMode is on, and takes no calls
 * after exitSdk until it is initialised again.
 */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.common.ReYunConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReYun {
	public enum AccountType { ANONYMOUS }

	public enum Gender { F }

	public enum QuestStatus { a }

	private static final String TAG = "ReYun";
	private static final List<String> calls = new ArrayList<String>();
	private static boolean running = false;

	/** The calls taken so far, each as "name[arguments]". */
	public static synchronized List<String> getCalls() {
		return new ArrayList<String>(calls);
	}

	private static synchronized void take(String name, Object... args) {
		if (!running) {
			return;
		}
		String call = name + Arrays.deepToString(args);
		calls.add(call);
		if (ReYunConst.DebugMode) {
			Log.d(TAG, call);
			System.out.println(TAG + ": " + call);
		}
	}

	public static void initWithKeyAndChannelId(Context context, String channelId) {
		synchronized (ReYun.class) {
			running = true;
		}
		take("initWithKeyAndChannelId", context.getPackageName(), channelId);
	}

	public static void exitSdk() {
		take("exitSdk");
		synchronized (ReYun.class) {
			running = false;
		}
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId) {
		take("setLoginWithAccountID", accountId, level, serverId);
	}

	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, int age,
			String serverId) {
		take("setRegisterWithAccountID", accountId, accountType, gender, age, serverId);
	}

	public static void setQuest(String questId, QuestStatus status, String questType, int level) {
		take("setQuest", questId, status, questType, level);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String itemName, int itemAmount, int level) {
		take("setPayment", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, itemName,
				itemAmount, level);
	}

	public static void setEconomy(String itemName, long itemAmount, float itemTotalPrice, int level) {
		take("setEconomy", itemName, itemAmount, itemTotalPrice, level);
	}

	public static void setEvent(String eventName, Map<String, String> extra) {
		take("setEvent", eventName, extra);
	}
}
