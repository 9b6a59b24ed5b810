/*
 * Feeds Robolectric's AudioRecord a source that counts 1, 2, 3 and so on, then runs
 * TaldelorRecorder.record until TaldelorCore signals stop, and checks that the core received
 * exactly one 160-sample frame holding 1 to 160.
 */
package com.taldelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;

import taldelorcore.TaldelorCore;

@RunWith(RobolectricTestRunner.class)
public class TaldelorRecorderTest {

	@Test
	public void handsMicrophoneFramesToTheCoreUntilItSaysStop() {
		// the microphone hears 1, 2, 3, ...
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// The counter lives in the source, so consecutive reads continue the sequence.
			short next = 1;

			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = next++;
				}
				// Every read is reported as filled completely.
				return size;
			}
		});
		TaldelorCore.take();
		TaldelorRecorder recorder = new TaldelorRecorder();
		assertTrue(recorder.init());
		// the core says stop after the first frame
		TaldelorCore.stop = 1;
		// record runs on the calling thread and returns once the core's stop is seen.
		recorder.record();
		// Resets the static flag so that later recorders are not stopped at once.
		TaldelorCore.stop = 0;
		short[] frame = new short[160];
		for (int i = 0; i < 160; i++) {
			frame[i] = (short) (i + 1);
		}
		assertEquals(Arrays.asList("writePcmData[" + Arrays.toString(frame) + "]"), TaldelorCore.take());
	}
}
