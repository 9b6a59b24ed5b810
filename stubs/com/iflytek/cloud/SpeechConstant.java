/*
 * Stand-in for iFlytek's speech SDK (a vendor's cloud service that no registry serves):
 * only the members the app calls. See SpeechRecognizer.
 */
package com.iflytek.cloud;

public class SpeechConstant {
	/** With a null value, clears all parameters. */
	public static final String PARAMS = "params";
	public static final String DOMAIN = "domain";
	public static final String AUDIO_SOURCE = "audio_source";
	public static final String LANGUAGE = "language";
	public static final String SAMPLE_RATE = "sample_rate";
}
