/*
 * Stand-in for the AppBrain SDK's InterstitialBuilder: there is no ad network here, so show logs
 * and shows nothing.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class InterstitialBuilder {

	private InterstitialBuilder() {
	}

	public static InterstitialBuilder create() {
		return new InterstitialBuilder();
	}

	public void show(Context context) {
		Log.i("AppBrain", "interstitial not shown: no ad network");
	}
}
