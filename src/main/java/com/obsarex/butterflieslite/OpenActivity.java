/*
 * On launch, shows an AppBrain interstitial, loads a second interstitial into a static field, and
 * opens the system live-wallpaper chooser with ButterflyService preselected. Preferences later
 * shows the static interstitial when mDisplay is true, and mDisplay is set by the load listener
 * below.
 */
package com.obsarex.butterflieslite;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class OpenActivity extends Activity {
	public static InterstitialAd interstitial;
	public static boolean mDisplay = false;

	@Override
	public void onCreate(Bundle savedInstancedState) {
		super.onCreate(savedInstancedState);


		AppBrain.init(this);
		InterstitialBuilder.create().show(this);


		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


		// mConsent is a static that defaults to false, so a non-personalized request is built
		// unless Preferences' consent callbacks have already set it in this process.
		initializeAds(Preferences.mConsent);



			Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

			final ComponentName whichWallpaperService = new ComponentName(OpenActivity.this, ButterflyService.class);

			i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, whichWallpaperService);

			startActivity(i);

	}

	@Override
	public void onStop() {
		super.onStop();
       // Finishing in onStop means that once the wallpaper chooser covers this activity, it is
       // removed rather than left behind.
       finish();

	}



	private void initializeAds(boolean consent) {

		AdRequest adRequest = null;


		if (consent) {
			// Load an ad with consent for ads

			adRequest = new AdRequest.Builder().build();

		} else {
			// Load an ad with non-personalized ads
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

		}


		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					mDisplay = true;
				}
			}
		});
	}


}
