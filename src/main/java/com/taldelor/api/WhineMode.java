/*
 * Names the six whine modes, with DEFAULT declared first.
 */
package com.taldelor.api;

public enum WhineMode {
	DEFAULT,
	FATHER_CHRISTMAS,
	OPTIMUS,
	DOLPHINE,
	BABY,
	SUBWOOFER
}
