package com.taldelor.api;

import java.io.Serializable;

/**
 * 聊天对象: its id, name and type
 */
public class TaldelorChatTarget implements Serializable {
	private static final long serialVersionUID = 1L;

	protected long Id;
	protected String name;
	protected TaldelorChatTargetType type;
}
