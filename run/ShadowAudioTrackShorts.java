/*
 * Part of the stand-in for a device (run/AppConsole, Robolectric): Robolectric's AudioTrack takes
 * bytes but not 16-bit samples (a write of shorts wrote none), has no playback rate (0), and its
 * flush also rewound the play position while playing, where a device's flush does nothing. This
 * shadow takes samples as their bytes, plays at the track's sample rate and leaves a playing
 * track's position alone. Listed in robolectric.properties.
 */
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Implements(AudioTrack.class)
public class ShadowAudioTrackShorts extends ShadowAudioTrack {
	@RealObject
	private AudioTrack track;

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format,
			boolean isBlocking) {
		ByteBuffer bytes = ByteBuffer.allocate(sizeInShorts * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(audioData, offsetInShorts, sizeInShorts);
		return native_write_byte(bytes.array(), 0, sizeInShorts * 2, format, isBlocking) / 2;
	}

	@Implementation
	protected int native_get_playback_rate() {
		return track.getSampleRate();
	}

	@Override
	@Implementation
	protected void flush() {
		if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
			super.flush();
		}
	}
}
