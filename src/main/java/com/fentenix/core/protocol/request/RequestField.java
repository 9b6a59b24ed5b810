/*
 * One named string value sent in a payment step's Fields; Serializable, with both fields public
 * and unchecked.
 */
package com.fentenix.core.protocol.request;

import java.io.Serializable;

/**
 * 一键支付的一项数据: 名字及其值
 */
public class RequestField implements Serializable {
	public String name;
	public String value;
}
