// Stand-in for the Mediav ad SDK's ad event listener.
package com.mediav.ads.sdk.interfaces;

public interface IMvAdEventListener {

	void onAdviewGotAdSucceed();

	void onAdviewGotAdFail();

	void onAdviewIntoLandpage();

	void onAdviewDismissedLandpage();

	void onAdviewClicked();

	void onAdviewClosed();

	void onAdviewDestroyed();
}
