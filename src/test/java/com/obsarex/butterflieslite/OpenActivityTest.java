/*
 * Launches OpenActivity under Robolectric and checks three things in one pass. It must start the
 * live wallpaper picker with ButterflyService preselected. After its posted callbacks run, it must
 * set mDisplay and request a non-personalised interstitial. Stopping it must finish it.
 */
package com.obsarex.butterflieslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {

	@Test
	public void launcherOpensWallpaperChooserAndLoadsNonPersonalisedAd() {
		ActivityController<OpenActivity> controller = Robolectric.buildActivity(OpenActivity.class).setup();
		OpenActivity activity = controller.get();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(activity, ButterflyService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// The ad's onAdLoaded callback is posted to the main looper, so mDisplay and the ad log
		// are checked only after the looper is idled.
		ShadowLooper.idleMainLooper();
		assertTrue(OpenActivity.mDisplay);
		// The first InterstitialAd line is the loadAd request, whose printed extras include npa=1
		// when non-personalised ads are asked for.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("npa=1"));

		// Stopping alone, with no explicit finish call, must leave the activity finishing.
		controller.stop();
		assertTrue(activity.isFinishing());
	}
}
