// Stand-in for the Mediav ad SDK's interstitial ad.
package com.mediav.ads.sdk.interfaces;

public interface IMvInterstitialAd {

	void setAdEventListener(IMvAdEventListener listener);
}
