package com.taldelor.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import taldelorcore.TaldelorCore;

@RunWith(RobolectricTestRunner.class)
public class TaldelorPlayerTest {

	@Test
	public void playsFramesAndReportsThePositionToTheCore() {
		TaldelorPlayer player = new TaldelorPlayer();
		assertEquals(0, player.getPostion());
		player.start();
		TaldelorCore.take();
		for (int i = 0; i < 100; i++) {
			player.play(new short[160]);
		}
		// 100 frames of 160 samples at 8000 Hz are 2 s
		List<String> calls = TaldelorCore.take();
		assertEquals(100, calls.size());
		assertEquals("onPlaying[2000]", calls.get(99));
		assertEquals(2000, player.getPostion());
		player.stop();
	}
}
