/*
 * Stand-in for the chat SDK's native core (a whole engine, not in the tree and not rebuilt).
 * Under Robolectric it is a set of shadows of the com.taldelor.api classes whose native methods
 * the core implements (robolectric.properties: instrumentedPackages and shadows), so each call of
 * a native method lands here. It keeps what it receives, in order, and answers the recorder's
 * shouldStop with the value in stop.
 */
package taldelorcore;

import com.taldelor.api.TaldelorAPI;
import com.taldelor.api.TaldelorHttpsRequest;
import com.taldelor.api.TaldelorPlayer;
import com.taldelor.api.TaldelorRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaldelorCore {
	/** The answer to TaldelorRecorder's shouldStop: 0 go on, 1 end, 2 stop capturing. */
	public static volatile int stop;
	private static final List<String> calls = new ArrayList<String>();

	/** The calls received since the last take(), each as "name[arguments]". */
	public static synchronized List<String> take() {
		List<String> taken = new ArrayList<String>(calls);
		calls.clear();
		return taken;
	}

	static synchronized void keep(String name, Object... args) {
		calls.add(name + Arrays.deepToString(args));
	}

	@Implements(TaldelorHttpsRequest.class)
	public static class HttpsRequest {
		@Implementation
		protected void notifyHttpsFinished(int code, byte[] response) {
			keep("notifyHttpsFinished", code, new String(response, StandardCharsets.UTF_8));
		}
	}

	@Implements(TaldelorPlayer.class)
	public static class Player {
		@Implementation
		protected void onPlaying(long position) {
			keep("onPlaying", position);
		}
	}

	@Implements(TaldelorRecorder.class)
	public static class Recorder {
		@Implementation
		protected boolean writePcmData(short[] data) {
			keep("writePcmData", data);
			return true;
		}

		@Implementation
		protected int shouldStop() {
			return stop;
		}
	}

	@Implements(TaldelorAPI.class)
	public static class API {
		@Implementation
		protected void v2tCallback(String text) {
			keep("v2tCallback", text);
		}
	}
}
