/*
 * Stand-in for the Consent SDK's ConsentForm: a plain dialog showing the privacy address, with a
 * button for each option the builder enabled; the choice is stored in ConsentInformation.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

	private final Builder builder;

	private ConsentForm(Builder builder) {
		this.builder = builder;
	}

	/**
	 * Posts onConsentFormLoaded at once and fetches nothing, so onConsentFormError never fires
	 * here, whereas the Consent SDK loads its form into a WebView and can report errors.
	 */
	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> builder.listener.onConsentFormLoaded());
	}

	public void show() {
		builder.listener.onConsentFormOpened();
		AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
				.setMessage(String.valueOf(builder.privacyUrl))
				.setCancelable(false);
		if (builder.personalizedAdsOption) {
			dialog.setPositiveButton("Personalized ads", (d, which) -> choose(ConsentStatus.PERSONALIZED));
		}
		if (builder.nonPersonalizedAdsOption) {
			dialog.setNegativeButton("Non-personalized ads", (d, which) -> choose(ConsentStatus.NON_PERSONALIZED));
		}
		dialog.show();
	}

	private void choose(ConsentStatus status) {
		ConsentInformation.getInstance(builder.context).setConsentStatus(status);
		builder.listener.onConsentFormClosed(status, false);
	}

	public static class Builder {

		private final Context context;
		private final URL privacyUrl;
		private ConsentFormListener listener;
		private boolean personalizedAdsOption;
		private boolean nonPersonalizedAdsOption;

		public Builder(Context context, URL privacyUrl) {
			this.context = context;
			this.privacyUrl = privacyUrl;
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			personalizedAdsOption = true;
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			nonPersonalizedAdsOption = true;
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}
