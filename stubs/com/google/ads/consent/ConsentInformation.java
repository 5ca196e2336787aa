/*
 * Stand-in for the Consent SDK's ConsentInformation. There is no consent server and no location
 * service here: the status is kept in the app's own SharedPreferences, an update answers with the
 * stored status (UNKNOWN when none is stored), and the location counts as unknown.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConsentInformation {

	private static final String TAG = "ConsentInformation";
	private static final String KEY = "consent_status";

	private final SharedPreferences preferences;

	private ConsentInformation(Context context) {
		preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
	}

	public static ConsentInformation getInstance(Context context) {
		return new ConsentInformation(context);
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		final ConsentStatus status = ConsentStatus.valueOf(preferences.getString(KEY, ConsentStatus.UNKNOWN.name()));
		Log.i(TAG, "consent status " + status);
		new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}

	void setConsentStatus(ConsentStatus status) {
		preferences.edit().putString(KEY, status.name()).apply();
		Log.i(TAG, "stored consent status " + status);
	}

	public void reset() {
		preferences.edit().remove(KEY).apply();
		Log.i(TAG, "consent status reset");
	}
}
