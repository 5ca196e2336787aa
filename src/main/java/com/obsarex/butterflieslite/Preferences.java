package com.obsarex.butterflieslite;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The settings UI is just a single screen with some preferences. We simply 
 * extend the high-level PreferenceActivity and load our preferences file 
 * from an XML file located in the res/xml/ folder.
 * Once loaded, the default shared preferences file gets updated
 * as soon as the user makes changes to the user interface.
 */
public class Preferences extends PreferenceActivity{

	private InterstitialAd interstitial;

	private ConsentForm form;
	public static boolean mConsent;
	private boolean showAd = false;

	private String TAG = "Test";


	@SuppressWarnings("deprecation")

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The launcher interstitial is shown at most once, because the flag is cleared right
		// after.
		if (OpenActivity.mDisplay) {
			OpenActivity.interstitial.show();
		}
		OpenActivity.mDisplay = false;

		interstitial = new InterstitialAd(this);


		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		getConsentStatus();


		addPreferencesFromResource (R.xml.prefs);
	}

	@Override
	public void onBackPressed() {

			// The ad is shown only if one has finished loading.
			if (showAd) {
				interstitial.show();
			}
			super.onBackPressed();

		showAd = false;
	}

	private void getConsentStatus() {

		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.

				if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {

					switch (consentStatus) {
						case PERSONALIZED:
							initializeAds(true);
							mConsent = true;
							// Show personalized ads
							break;
						case NON_PERSONALIZED:
							initializeAds(false);
							// Show non-personalized ads
							mConsent = false;
							break;
						// mConsent keeps its previous value until the form closes.
						case UNKNOWN:
							displayConsentForm();
							break;
					}


				} else {
					Log.d(TAG, "Not in EU, displaying normal ads");
					initializeAds(true);
					mConsent = true;
				}

			}

			// On failure no ad is requested, so showAd stays false.
			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.

			}
		});

	}

	private void displayConsentForm() {


		// If the URL string is malformed, privacyUrl stays null and is passed to the builder as
		// is.
		URL privacyUrl = null;
		try {
			privacyUrl = new URL(getString(R.string.url));
		} catch (MalformedURLException e) {
			Log.e(TAG, "Error processing privacy policy url", e);
		}

		form = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {

					@Override
					public void onConsentFormLoaded() {
						// The form is shown only after it has finished loading.
						form.show();
					}

					@Override
					public void onConsentFormError(String errorDescription) {
						Log.e(TAG, "Error loading consent form: " + errorDescription);
					}

					@Override
					public void onConsentFormOpened() {
					}

					@Override
					public void onConsentFormClosed(
							ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						// Any status other than PERSONALIZED is treated as non-personalized.
						if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
							initializeAds(true);
							mConsent = true;
							// Requests a new ad if the user consents to receive personalized ads.
						} else {
							initializeAds(false);
							// Requests a new non-personalized ad if the user only consents to
							// receive non-personalized ads.
							mConsent = false;
						}
					}

				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();

		form.load();
	}

	private void initializeAds(boolean consent) {



		AdRequest adRequest = null;

		if (consent) {
			// Load an ad with consent for ads

			adRequest = new AdRequest.Builder().build();

		} else {
			// Load an ad with non-personalized ads
			Bundle extras = new Bundle();
			// "npa" = "1" asks AdMob for non-personalized ads.
			extras.putString("npa", "1");

			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

		}


		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {


			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					// Read by onBackPressed to decide whether to show the ad.
					showAd = true;
				}
			}
		});

	}

}
