package com.game.good.ads;

import android.util.Log;

/**
 * Stand-in for the ad service (banner and interstitial). It is NOT the real ad service, which is
 * not rebuilt here: it shows nothing and only records and logs the calls the game makes.
 */
public class AdStandIn {
	static final String TAG = "AdStandIn";

	/** Last banner request. */
	public boolean bannerShown;
	public int interstitialLoads;
	public int interstitialShows;

	public void setShowBanner(boolean show) {
		bannerShown = show;
		Log.d(TAG, "setShowBanner " + show);
	}

	public void loadInterstitial() {
		interstitialLoads++;
		Log.d(TAG, "loadInterstitial");
	}

	public void showInterstitial() {
		interstitialShows++;
		Log.d(TAG, "showInterstitial");
	}
}
