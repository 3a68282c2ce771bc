package com.zaltatro.common.app;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest; it hands its context to code that has none.
 */
public class KGCommonApplication extends Application {

	private static KGCommonApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * The running application.
	 */
	public static Context getContext() {
		return instance;
	}
}
