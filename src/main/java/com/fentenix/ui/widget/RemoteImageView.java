/*
 * Downloads an image on a new background thread, decodes it, and then posts back to the view's
 * thread to display it and to show or hide the container.
 */
package com.fentenix.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentenix.utils.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * 显示网络图片; 下载成功后显示所在的布局
 */
public class RemoteImageView extends ImageView {
	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(final String url, final RelativeLayout container) {
		// A null url hides the container at once and starts no thread.
		if (url == null) {
			container.setVisibility(View.GONE);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					post(new Runnable() {
						@Override
						public void run() {
							setImageBitmap(bitmap);
							// A stream that fails to decode gives a null bitmap, which hides the
							// container. An exception is only logged and leaves the container as
							// it was.
							container.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
						}
					});
				} catch (Exception e) {
					Logger.error("image " + url + " failed: " + e);
				}
			}
		}.start();
	}
}
