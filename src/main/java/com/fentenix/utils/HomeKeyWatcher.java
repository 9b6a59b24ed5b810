/*
 * Listens for the close-system-dialogs broadcast and turns its "reason" extra into home-press or
 * recent-apps callbacks on the listener. startWatch and stopWatch must be paired, because Android
 * throws when unregistering a receiver that is not registered.
 */
package com.fentenix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * HOME键监听
 */
public class HomeKeyWatcher {
	public interface HomeKeyListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context context;
	private HomeKeyListener listener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// Broadcasts without a reason, or that arrive before a listener is set, are dropped;
			// reasons other than the two matched are ignored.
			if (listener == null || reason == null) {
				return;
			}
			if (reason.equals("homekey")) {
				listener.onHomePressed();
			} else if (reason.equals("recentapps")) {
				listener.onHomeLongPressed();
			}
		}
	};

	public HomeKeyWatcher(Context context) {
		this.context = context;
	}

	public void setHomeKeyListener(HomeKeyListener listener) {
		this.listener = listener;
	}

	public void startWatch() {
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public void stopWatch() {
		context.unregisterReceiver(receiver);
	}
}
