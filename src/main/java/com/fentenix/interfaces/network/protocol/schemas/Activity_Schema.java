/*
 * Title and link address of one promotion listed in an order.
 */
package com.fentenix.interfaces.network.protocol.schemas;

/**
 * 促销活动
 */
public class Activity_Schema {
	public String Title;
	public String Url;
}
