// Stand-in for the Mediav ad SDK (an ad service, not rebuilt): it logs each call; an ad is
// got and then closed, or, when a test sets noAd, none is got.
package com.mediav.ads.sdk.adcore;

import android.app.Activity;
import android.util.Log;

import com.mediav.ads.sdk.interfaces.IMvAdEventListener;
import com.mediav.ads.sdk.interfaces.IMvInterstitialAd;

public class Mvad {

	private static final String TAG = "Mvad";

	/** Set by a test only: no ad is to be had. */
	public static boolean noAd = false;

	public static IMvInterstitialAd showInterstitial(Activity activity, String adSpaceId, boolean isTest) {
		Log.i(TAG, "showInterstitial " + adSpaceId);
		return new IMvInterstitialAd() {
			@Override
			public void setAdEventListener(IMvAdEventListener listener) {
				if (noAd) {
					listener.onAdviewGotAdFail();
				} else {
					listener.onAdviewGotAdSucceed();
					listener.onAdviewClosed();
				}
			}
		};
	}

	public static void unregisterAdReceiver(Activity activity) {
		Log.i(TAG, "unregisterAdReceiver");
	}

	public static void activityDestroy(Activity activity) {
		Log.i(TAG, "activityDestroy");
	}
}
