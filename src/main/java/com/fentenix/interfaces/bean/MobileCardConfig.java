/*
 * Serializable list of card types, each with its own denomination, card-number-length and
 * password-length lists; lookups by card id search the list in order.
 */
package com.fentenix.interfaces.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡类支付(充值卡, 游戏点卡)的卡种配置, 收银台按支付方式下发: 每种卡的面额(分), 卡号及密码的长度
 */
public class MobileCardConfig implements Serializable {
	private List<SszConfig> cards = new ArrayList<SszConfig>();

	public static class SszConfig implements Serializable {
		public String id;
		public String name;
		/** 面额(分); 为空时由用户输入面额 */
		public List<Integer> denoList = new ArrayList<Integer>();
		public List<Integer> cardNoLenList = new ArrayList<Integer>();
		public List<Integer> cardPswLenList = new ArrayList<Integer>();
	}

	public List<SszConfig> getAllCardList() {
		return cards;
	}

	private SszConfig getCard(String cardId) {
		for (SszConfig card : cards) {
			if (card.id.equals(cardId)) {
				return card;
			}
		}
		// An unknown id yields a fresh empty config, so the getters return empty lists instead of
		// null.
		return new SszConfig();
	}

	public List<Integer> getCardList(String cardId) {
		// Returns the stored list itself, so changes made by the caller alter this config.
		return getCard(cardId).denoList;
	}

	public List<Integer> getCardNoLengthList(String cardId) {
		return getCard(cardId).cardNoLenList;
	}

	public List<Integer> getCardPswLengthList(String cardId) {
		return getCard(cardId).cardPswLenList;
	}
}
