package com.taldelor.api;

import android.content.Context;

/**
 * The SDK's facade on the Java side. The host hands it the context and its scene once; the
 * helper classes read them, and results go on to the native core.
 */
public class TaldelorAPI {
	private static TaldelorAPI mInstance = null;
	private Context mContext;
	// 2: calls from the core are posted to the main thread's handler
	private int mScene;

	public static synchronized TaldelorAPI getInstance() {
		if (mInstance == null) {
			mInstance = new TaldelorAPI();
		}
		return mInstance;
	}

	public void init(Context context, int scene) {
		mContext = context.getApplicationContext();
		mScene = scene;
	}

	public Context getContext() {
		return mContext;
	}

	public int getScene() {
		return mScene;
	}

	/** The text recognised from speech (null on error) goes to the core. */
	public native void v2tCallback(String text);
}
