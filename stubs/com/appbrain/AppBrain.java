/*
 * Stand-in for the AppBrain SDK: there is no ad network here, so init only logs.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public final class AppBrain {

	private AppBrain() {
	}

	public static void init(Context context) {
		Log.i("AppBrain", "init " + context.getPackageName());
	}
}
