package com.taldelor.api;

import static org.junit.Assert.assertEquals;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import taldelorcore.TaldelorCore;

@RunWith(RobolectricTestRunner.class)
public class iFlyUtilTest {

	/** Starts a session and waits until its worker listens: audio pushed before that is dropped. */
	private iFlyUtil start() throws Exception {
		iFlyUtil util = iFlyUtil.getInstance();
		util.recordStart();
		Field field = iFlyUtil.class.getDeclaredField("mSpeechRecognizer");
		field.setAccessible(true);
		while (!((SpeechRecognizer) field.get(util)).isListening()) {
			Thread.sleep(1);
		}
		return util;
	}

	@Test
	public void recognisedTextOfEachSessionGoesToTheCore() throws Exception {
		TaldelorAPI.getInstance().init(RuntimeEnvironment.getApplication(), 0);
		iFlyUtil.getInstance().init("12345678");
		TaldelorCore.take();
		iFlyUtil util = start();
		// the stand-in recogniser hears each push as UTF-8 text, one result each
		util.recording("你好".getBytes(StandardCharsets.UTF_8));
		util.recording("世界".getBytes(StandardCharsets.UTF_8));
		util.recordStop();
		// a session without audio ends in an error, which the core gets as null
		start().recordStop();
		assertEquals(Arrays.asList("v2tCallback[你好世界]", "v2tCallback[null]"), TaldelorCore.take());
	}
}
