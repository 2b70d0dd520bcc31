package com.privilin.sdk.locate;

import android.content.Context;

/**
 * Keeps the application context the SDK was initialised with.
 */
final class ContextHolder {
	private static Context context;

	static void init(Context context) {
		ContextHolder.context = context.getApplicationContext();
	}
}
