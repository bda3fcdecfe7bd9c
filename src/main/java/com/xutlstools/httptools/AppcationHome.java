package com.xutlstools.httptools;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps its context for code that has no activity at hand.
 */
public class AppcationHome extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
