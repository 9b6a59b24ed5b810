/*
 * Stand-in for iFlytek's speech SDK (a vendor's cloud service that no registry serves):
 * only the members the app calls. See SpeechRecognizer.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onVolumeChanged(int volume);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
