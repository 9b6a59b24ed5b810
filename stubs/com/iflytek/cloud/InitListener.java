/*
 * Stand-in for iFlytek's speech SDK (a vendor's cloud service that no registry serves):
 * only the members the app calls. See SpeechRecognizer.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
