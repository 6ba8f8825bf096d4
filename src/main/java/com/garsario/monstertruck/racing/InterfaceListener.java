package com.garsario.monstertruck.racing;

public interface InterfaceListener {
	/**
	 * 
	 * exit()
	 */
	public void exitApp();	

	/**
	 * show an AdMob or RevMob interstitial
	 */
	public void showInterstitial(boolean install);
	/**
	 * True when either network has an interstitial cached.
	 */
	public boolean hasInterstitial();

	public void share();

	public void showNativeLink();
	
}
