/*
 * Stand-in for the ReYun analytics SDK's constants (a vendor's SDK that no registry serves).
 * Only the member that the app uses is here.
 */
package com.reyun.common;

public class ReYunConst {
	/** When true, the stand-in logs each call it receives. */
	public static boolean DebugMode = false;
}
