/*
 * Stand-in for iFlytek's speech SDK (a vendor's cloud service that no registry serves): only
 * the members the app calls. There is no speech engine here: the recogniser takes the audio
 * written to it between startListening and stopListening, reads each write as UTF-8 text (what
 * a test "says"), and answers through the listener as the SDK does: begin of speech, end of
 * speech, then one result per write in the dictation JSON ({"sn", "ls", "ws":[{"cw":[{"w"}]}]})
 * with isLast on the last one, or an error when no audio came.
 */
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRecognizer {
	private final Map<String, String> params = new HashMap<String, String>();
	private final List<String> heard = new ArrayList<String>();
	private RecognizerListener listener;
	private volatile boolean listening;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return recognizer;
	}

	public synchronized boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public boolean isListening() {
		return listening;
	}

	public synchronized int startListening(RecognizerListener listener) {
		this.listener = listener;
		heard.clear();
		listening = true;
		listener.onBeginOfSpeech();
		return 0;
	}

	public synchronized int writeAudio(byte[] data, int offset, int length) {
		if (!listening) {
			return -1;
		}
		heard.add(new String(data, offset, length, StandardCharsets.UTF_8));
		return 0;
	}

	public synchronized void stopListening() {
		if (!listening) {
			return;
		}
		listening = false;
		listener.onEndOfSpeech();
		if (heard.isEmpty()) {
			listener.onError(new SpeechError("no speech"));
			return;
		}
		try {
			for (int i = 0; i < heard.size(); i++) {
				JSONObject word = new JSONObject().put("w", heard.get(i));
				JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
				boolean last = i == heard.size() - 1;
				JSONObject result = new JSONObject().put("sn", i + 1).put("ls", last)
						.put("ws", new JSONArray().put(ws));
				listener.onResult(new RecognizerResult(result.toString()), last);
			}
		} catch (Exception e) {
			listener.onError(new SpeechError(e.toString()));
		}
	}
}
