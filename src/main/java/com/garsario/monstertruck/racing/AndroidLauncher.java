/*
 * Android entry activity that hosts the libGDX game view and answers the game's InterfaceListener
 * calls: exit, share, and showing the ads that Ads manages. onCreate adds the game view to the
 * layout and then starts Ads, and onDestroy stops Ads before the activity is torn down. Show
 * requests are posted to the UI thread and pass the ad kind numbers that Ads.show switches on.
 */
package com.garsario.monstertruck.racing;

import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication implements InterfaceListener {
	Main app;
	Ads ads;
	
	/**
	 * Must equal the INTERSTITIAL and LINK values in Ads, since show picks the ad by this number.
	 */
	private final static int INTERSTITIAL = 7;
	private final static int LINK = 9;
	
	boolean showLeaderboard;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		app = new Main(this);
		
		// onCreate already runs on the UI thread, so runOnUiThread executes this at once, before
		// Ads is created.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
			cfg.useImmersiveMode = true;

			View gameView = initializeForView(app, cfg);
			// The game view is placed inside the app container of the main layout.
			ViewGroup layout = findViewById(R.id.app);
			layout.addView(gameView);
				
			}
		});
		
		ads = new Ads();
		ads.start(this);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the ad rotation first, so no scheduled ad step runs after the activity is gone.
		ads.stop();
		super.onDestroy();
	}
	
	@Override
	public void exitApp() {
		Gdx.app.exit();		
	}
	
	@Override
	public boolean hasInterstitial() {
		return ads.hasInterstitial();
	}

	@Override
	public void showInterstitial(final boolean install) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// ads is checked because this runs later, on the UI thread.
				if(ads != null)
					ads.show(INTERSTITIAL, install);
			}
		});
	}

	@Override
	public void showNativeLink(){
		log("Native has link " + ads.hasLink());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(ads != null)
					ads.show(LINK, true);
			}
		});
	}	
	
	public boolean hasLink() {
		if(ads == null)
			return false;
		return ads.hasLink();
	}	
	
	public String getStr(int id) {
		return getResources().getString(id);
	}

	@Override
	public void share() {
		// The message is the app name, fixed text and a store address built from the package name.
		String msg = getStr(R.string.app_name) + " - drive as real Monster Truck! This is so addictive"
				+ " Playstore https://play.google.com/store/apps/details?id=" + getPackage();
		ShareCompat.IntentBuilder.from(this)
			.setText(msg)
			.setType("text/plain")
			.setChooserTitle("Share Via")
			.startChooser();
	}
	
	public String getPackage() {
		return getApplicationContext().getPackageName();
	}

	public void log(String m) {
		// Only debug builds log; every message gets an empty tag and the same prefix.
		if(BuildConfig.DEBUG)
			Gdx.app.log("", "@@+ " + m);
	}
}
