/*
 * One fee point: its id, its price as an int, and its tip text.
 */
package com.fentenix.interfaces.network.protocol.schemas;

/**
 * 计费点
 */
public class Feeinfo_Schema {
	public String FeeID;
	public int Price;
	public String FeeTip;
}
