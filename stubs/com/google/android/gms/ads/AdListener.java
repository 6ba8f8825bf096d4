package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener (no registry here serves AdMob): the callbacks that Ads overrides. */
public abstract class AdListener {
	/**
	 * AdMob's listener also has onAdClosed, which this stub lacks.
	 */
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
