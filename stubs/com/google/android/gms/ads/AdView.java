/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView: a plain View that logs what it is asked
 * to load, since no ad network is reachable here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private static final String TAG = "AdView";

	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest adRequest) {
		Log.i(TAG, "loadAd " + adUnitId + " extras " + adRequest.extras);
	}
}
