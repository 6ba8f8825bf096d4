package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for AdMob's interstitial (no registry here serves AdMob). There is no ad server:
 * a load answers later on the main looper with a placeholder ad, or fails without an ad unit id.
 */
public final class InterstitialAd {
	static final int ERROR_CODE_INVALID_REQUEST = 1, ERROR_CODE_NO_FILL = 3;

	/** Set only by a test: the network then has no ad to serve. */
	public static boolean noFill;

	private final Handler handler;
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// AdMob throws IllegalStateException when loadAd runs without an ad unit id. This
				// stub reports a load failure instead.
				if(adUnitId == null)
					listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
				else if(noFill)
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				else {
					loaded = true;
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if(loaded) {
			loaded = false;
			listener.onAdOpened();
		}
	}
}
