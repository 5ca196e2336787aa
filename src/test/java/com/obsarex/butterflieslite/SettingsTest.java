/*
 * Drives the Preferences screen under Robolectric: the consent form, the interstitial loads and
 * shows after each choice, the Reset entry, the banner row and the flutter slider. The helpers
 * idle the main looper so posted consent and ad callbacks have run before anything is asserted. Ad
 * behaviour is read back from the InterstitialAd log, where request lines carry the extras and
 * show lines start with "show". OpenActivity.mDisplay and Preferences.mConsent are statics shared
 * by every test in the JVM, so each test clears them first.
 */
package com.obsarex.butterflieslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void freshStatics() {
		OpenActivity.mDisplay = false;
		Preferences.mConsent = false;
	}

	/** Opens the settings screen and lets the consent and ad callbacks arrive. */
	private static Preferences openSettings() {
		// setup runs create, start and resume; the idle then runs what those steps posted, such as
		// the answer to the consent update.
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		ShadowLooper.idleMainLooper();
		return settings;
	}

	/**
	 * Clicks a button on the newest dialog, which must still be showing, then idles so an ad load
	 * posted by the choice completes.
	 */
	private static void choose(int button) {
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(form.isShowing());
		form.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static List<ShadowLog.LogItem> adLog() {
		return ShadowLog.getLogsForTag("InterstitialAd");
	}

	private static String lastAdLog() {
		// Throws if nothing was logged under the tag.
		return adLog().get(adLog().size() - 1).msg;
	}

	private static long shown() {
		// Only show calls are counted; request lines start with "loadAd".
		return adLog().stream().filter(item -> item.msg.startsWith("show")).count();
	}

	@Test
	public void settingsShowLauncherAdOnceThenThePersonalisedChoiceAndItsAdOnBack() {
		// The launcher loads an interstitial first; the asserts below expect the settings screen
		// to show it once and clear mDisplay.
		Robolectric.buildActivity(OpenActivity.class).setup();
		ShadowLooper.idleMainLooper();

		Preferences settings = openSettings();
		assertEquals(1, shown());
		assertFalse(OpenActivity.mDisplay);

		// The personalised button sets mConsent, and the new request's extras print as {}, meaning
		// no npa bundle was added; back then shows a second ad.
		choose(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Preferences.mConsent);
		assertTrue(lastAdLog().endsWith("extras {}"));
		settings.onBackPressed();
		assertEquals(2, shown());

		// The stored choice answers the next visit without the form.
		int dialogs = ShadowDialog.getShownDialogs().size();
		// mConsent is cleared by hand, so its return to true can only come from the stored
		// PERSONALIZED status. An unchanged dialog count proves no form opened, and no third show
		// happens.
		Preferences.mConsent = false;
		openSettings();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertTrue(Preferences.mConsent);
		assertEquals(2, shown());
	}

	@Test
	public void nonPersonalisedChoiceLoadsNonPersonalisedAdsNowAndOnTheNextVisit() {
		// Starting from true proves that the negative button is what clears it.
		Preferences.mConsent = true;
		openSettings();
		choose(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(Preferences.mConsent);
		assertTrue(lastAdLog().contains("npa=1"));

		int dialogs = ShadowDialog.getShownDialogs().size();
		Preferences.mConsent = true;
		// Clearing the log makes lastAdLog come from this visit's request only.
		ShadowLog.clear();
		openSettings();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertFalse(Preferences.mConsent);
		assertTrue(lastAdLog().contains("npa=1"));
	}

	@Test
	public void resetFromSettingsClearsConsentSoTheFormReturns() {
		Preferences settings = openSettings();
		choose(AlertDialog.BUTTON_POSITIVE);

		PreferenceScreen screen = settings.getPreferenceScreen();
		// The Reset entry is the screen's last preference; Reset finishes right after showing its
		// toast.
		Intent resetIntent = screen.getPreference(screen.getPreferenceCount() - 1).getIntent();
		assertEquals(Reset.class.getName(), resetIntent.getComponent().getClassName());
		Reset reset = Robolectric.buildActivity(Reset.class, resetIntent).setup().get();
		assertTrue(reset.isFinishing());
		assertEquals("Your Privacy consent has been reset (EU and UK users only)", ShadowToast.getTextOfLatestToast());

		int dialogs = ShadowDialog.getShownDialogs().size();
		openSettings();
		// With the stored status removed, the next visit shows exactly one new dialog, the form.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void bannerRowPutsAScreenWideAdOnTopAndLoadsIt() {
		Preferences settings = openSettings();
		Preference banner = settings.getPreferenceScreen().getPreference(0);
		// Cleared so the ad loaded when the screen opened is not counted.
		ShadowLog.clear();
		LinearLayout row = (LinearLayout) banner.getView(null, settings.getListView());

		AdView ad = (AdView) row.getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ad.getLayoutParams();
		DisplayMetrics metrics = new DisplayMetrics();
		settings.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The banner must span the display width and a tenth of its height, for example 1080 by
		// 192 on a 1080x1920 display, pinned to the top.
		assertEquals(metrics.widthPixels, params.width);
		assertEquals(metrics.heightPixels / 10, params.height);
		assertEquals(Gravity.TOP, params.gravity);
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
	}

	@Test
	public void sliderShowsLabelsAndShiftsProgressIntoTheFlutterPeriod() {
		// The bar's 0 to 100 maps to periods 200 to 300, so a stored 280 shows as progress 80.
		// Moving to 0 and 100 gives 200 and 300, and the last value is saved under "flutter".
		SeekBarPreference2.mCurrentValue2 = 280;
		Preferences settings = openSettings();
		View row = settings.findPreference("flutter").getView(null, settings.getListView());
		assertEquals("Fast", ((TextView) row.findViewById(R.id.min_value)).getText().toString());
		assertEquals("Slow", ((TextView) row.findViewById(R.id.max_value)).getText().toString());

		SeekBar bar = row.findViewById(R.id.seek_bar);
		assertEquals(100, bar.getMax());
		assertEquals(80, bar.getProgress());
		bar.setProgress(0);
		assertEquals(200, SeekBarPreference2.mCurrentValue2);
		bar.setProgress(100);
		assertEquals(300, SeekBarPreference2.mCurrentValue2);
		assertEquals("300", ((TextView) row.findViewById(R.id.current_value)).getText().toString());
		assertEquals(300, PreferenceManager.getDefaultSharedPreferences(settings).getInt("flutter", 0));
	}
}
