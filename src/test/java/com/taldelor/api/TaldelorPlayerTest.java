/*
 * Checks that TaldelorPlayer reports its position to TaldelorCore on every frame, and that a play
 * after stop returns rather than looping.
 */
package com.taldelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import taldelorcore.TaldelorCore;

@RunWith(RobolectricTestRunner.class)
public class TaldelorPlayerTest {

	@Test
	public void playsFramesAndReportsThePositionToTheCore() {
		TaldelorPlayer player = new TaldelorPlayer();
		assertEquals(0, player.getPostion());
		player.start();
		// Drains any calls that start made, so that only onPlaying calls are counted.
		TaldelorCore.take();
		for (int i = 0; i < 100; i++) {
			player.play(new short[160]);
		}
		// 100 frames of 160 samples at 8000 Hz are 2 s
		List<String> calls = TaldelorCore.take();
		// Each play call gives one onPlaying report carrying the position in milliseconds.
		assertEquals(100, calls.size());
		assertEquals("onPlaying[2000]", calls.get(99));
		assertEquals(2000, player.getPostion());
		player.stop();
	}

	@Test
	public void endsAFrameWhoseWriteFails() throws Exception {
		// The track is released by stop before play runs, so the write in play fails.
		final TaldelorPlayer player = new TaldelorPlayer();
		player.start();
		player.stop();
		Thread playing = new Thread(new Runnable() {
			public void run() {
				player.play(new short[160]); // the released track refuses the write
			}
		});
		// A daemon thread cannot keep the JVM running if play never returns.
		playing.setDaemon(true);
		playing.start();
		playing.join(10000);
		// Liveness is read before mPlayer is cleared, so the assertion judges the first failed
		// write only.
		boolean looping = playing.isAlive();
		Field track = TaldelorPlayer.class.getDeclaredField("mPlayer");
		track.setAccessible(true);
		track.set(player, null); // a loop still writing ends here
		assertFalse(looping);
	}
}
