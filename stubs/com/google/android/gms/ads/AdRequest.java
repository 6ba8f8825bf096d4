package com.google.android.gms.ads;

/** Stand-in for AdMob's ad request (no registry here serves AdMob): a request without targeting. */
public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
