package com.xutlstools.httptools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its picture from a URL in the background.
 */
public class LoadNetImageView extends ImageView {

	public LoadNetImageView(Context context) {
		super(context);
	}

	public LoadNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The context is not needed: the view's own serves, so callers may pass null.
	 */
	public void setImageUrl(Context context, final String url) {
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
