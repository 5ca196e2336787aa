/*
 * Stand-in for the Consent SDK's ConsentFormListener: callers override what they use.
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {

	public void onConsentFormLoaded() {
	}

	public void onConsentFormError(String errorDescription) {
	}

	public void onConsentFormOpened() {
	}

	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
	}
}
