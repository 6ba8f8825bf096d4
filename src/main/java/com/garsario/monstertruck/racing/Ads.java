/*
 * Keeps up to three ads preloaded (an AdMob interstitial, an Rm link and an Rm interstitial) by
 * stepping through them one at a time, and shows whichever is ready when asked. start must run
 * first: it binds the launcher, creates a Handler on the calling thread and schedules the first
 * step. Each step schedules the next one three seconds later, either from its load callback or at
 * once when that ad is already loaded, so the cycle runs until stop drops the Handler. Load
 * callbacks set the ready flags, show and open callbacks clear them, and hasInterstitial and
 * hasLink read them.
 */
package com.garsario.monstertruck.racing;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import rm.com.android.sdk.Rm;
import rm.com.android.sdk.RmListener;

public class Ads {
	static final boolean ADMOB = true,
			ADMOBTEST = false;
	
	/**
	 * Step numbers held in state; load adds one to state and runs the matching loader, steps 1 to
	 * 3 in order.
	 */
	private final static  int ADMOB_INTERS = 1;
	private final static  int REVMOB_LINK = 2;
	private final static  int REVMOB_INTERS = 3;

	/**
	 * Ad kinds accepted by show; AndroidLauncher passes the same numbers through its own
	 * constants, so both sets must stay equal.
	 */
	private final static int INTERSTITIAL = 7;
	private final static int LINK = 9;
	
	Handler handler;
	AndroidLauncher act;
	
	private InterstitialAd interstitial;
	
	AdListener admobAdListener;
	/**
	 * True from an AdMob onAdLoaded until onAdOpened; loadRevmobInterstitial skips its step while
	 * this is set.
	 */
	private boolean admobLoad;
	
	/**
	 * Set by the Rm cache callbacks and cleared by the matching open or show callbacks; a step
	 * whose flag is already set is skipped.
	 */
	private boolean revmobAdLoad, revmobLinkLoad;

	protected final boolean disable = false;
	
	/**
	 * Current step in the rotation, 0 before the first load and reset to 0 after step 3.
	 */
	int state = 0;

	public interface OnEventListener {
		public void onInterstitialSkip();
	}

	public Ads() {
		// The listener schedules the next step after both a load and a failure, so a failed AdMob
		// request still moves the rotation on three seconds later.
		admobAdListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				admobLoad = true;
				loadAd(false);
			}
			
			@Override
			public void onAdOpened() {
				// An opened ad no longer counts for hasInterstitial; no next step is scheduled
				// from here.
				admobLoad = false;
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				loadAd(false);
			}
		};
	}

	public void start(AndroidLauncher act) {
		this.act = act;
		// The Handler binds to the calling thread, so every scheduled step runs there;
		// AndroidLauncher calls start from onCreate, on the UI thread.
		handler = new Handler();
		
		interstitial = new InterstitialAd(act);
		interstitial.setAdUnitId(act.getStr(R.string.admob_interstitial));

		Rm.init(act, act.getStr(R.string.revmob_id));

		revmobAdLoad = false;
		revmobLinkLoad = false;

		// Starts the rotation; the first step, AdMob, runs three seconds later.
		loadAd(false);
	}
	
	public void stop() {
		// Drops pending steps; with handler null, later loadAd calls from ad callbacks return at
		// once, which ends the rotation.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
	
	private void loadAd(boolean skip) {
		// Before start or after stop nothing is scheduled.
		if(handler == null)
			return;
		handler.postDelayed(new Runnable() {// load next ad after 3 seconds
			@Override
			public void run() {
				load(skip);
			}
		}, 3000);
	}

	void load(boolean skip) {
		if(skip)
			act.log("skip");
		
		// Trace: state 0 to 1 loads AdMob, 2 the Rm link, 3 the Rm interstitial; 4 falls to
		// default, which resets state to 0 and schedules again, so the next call is step 1.
		state++;

		switch(state) {
		case ADMOB_INTERS:
			loadAdmobInterstitial();
			break;
		case REVMOB_LINK:
			loadRevmobLink();
			break;
		case REVMOB_INTERS:
			loadRevmobInterstitial();
			break;
		default:
			state = 0;
			loadAd(false);
			break;
		}
		
		// Logged after the switch, so a wrap-around logs 0.
		act.log("Load ad type " + state);		
	}
	
	public void show(int type, boolean install) {
		switch(type) {
		case INTERSTITIAL:
			// An install request never uses the AdMob ad and falls back to the Rm interstitial
			// only if one is cached; when neither is ready, nothing is shown.
			if(interstitial.isLoaded() && !install)
				interstitial.show();
			else if(revmobAdLoad) 
				revmobAdOpen();
			break;
		case LINK:
			if(revmobLinkLoad)
				revmobLinkOpen();
			break;
		}
	}
	
	//ADMOB
	void loadAdmobInterstitial() {
		// Already loaded, so loading is skipped and the rotation goes straight to the next step.
		if(interstitial.isLoaded())
			loadAd(true);
		else {
			interstitial.loadAd(new AdRequest.Builder().build());
			interstitial.setAdListener(admobAdListener);
		}
	}
	
	//REVMOB LINK
	public void loadRevmobLink() {
		// Fetching is skipped when a link is already cached; both cache callbacks schedule the
		// next step.
		if(revmobLinkLoad)
			loadAd(true);
		else
			Rm.cacheLink(act.getStr(R.string.revmob_id), new RmListener.Cache() {

				@Override
				public void onRmAdNotReceived(String error) {
					act.log("revmob link failed error = " + error);
					loadAd(false);
				}

				@Override
				public void onRmAdReceived() {
					act.log("revmob load true");
					revmobLinkLoad = true;
					loadAd(false);
				}
			});
	}
	
	void revmobLinkOpen() {
		Rm.openLink(act, act.getStr(R.string.revmob_id), new RmListener.Open() {
			
			@Override
			public void onRmAdFailed(String error) {
				// A failure and a click both clear the flag, so a later rotation caches a fresh
				// link.
				revmobLinkLoad = false;
			}
			
			@Override
			public void onRmAdClicked() {
				revmobLinkLoad = false;
			} 				
		});
	}
	
	// REVMOB LOAD
	void loadRevmobInterstitial() {
		// Skipped while either interstitial is ready, so a new Rm interstitial is cached only when
		// none is.
		if(revmobAdLoad || admobLoad) 
			loadAd(true);
		else
			Rm.cacheInterstitial(act.getStr(R.string.revmob_id), new RmListener.Cache() {
				@Override
				public void onRmAdNotReceived(String error) {
					loadAd(false);
				}
				
				@Override
				public void onRmAdReceived() {
					revmobAdLoad = true;
					loadAd(false);
				}
			});
	}

	// REVMOB SHOW
	void revmobAdOpen() {
		Rm.showInterstitial(act, act.getStr(R.string.revmob_id), new RmListener.Show() {
			
			@Override
			public void onRmAdFailed(String error) {
				// The flag clears on failure or display; dismiss and click leave it unchanged.
				revmobAdLoad = false;
			}
			
			@Override
			public void onRmAdDisplayed() {
				revmobAdLoad = false;
			}
			
			@Override
			public void onRmAdDismissed() {
			}
			
			@Override
			public void onRmAdClicked() {
			}
		});
	}
	
	public boolean hasInterstitial() {
		// True if either interstitial is ready; show decides which one is used.
		return admobLoad || revmobAdLoad;
	}
	
	public boolean hasLink() {
		return revmobLinkLoad;
	}
}
