/*
 * Robolectric tests for AndroidLauncher, run with a shadow that lets libGDX graphics start without
 * a GPU. Each test drives the main looper's paused clock in three-second steps and checks the ad
 * rotation's state, what is cached, and what showing an ad adds to the screen. The static noFill
 * and noAd flags switch an ad network off for one test.
 */
package com.garsario.monstertruck.racing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rm.com.android.sdk.Rm;
import rm.com.android.sdk.a.a.b.d;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity, already
	 * set up through resume.
	 */
	AndroidLauncher act = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

	@After
	public void serveAds() {
		// The flags are static, so without this a test that empties a network would leave every
		// later test without ads.
		InterstitialAd.noFill = false;
		Rm.noAd = false;
	}

	/** the ad rotation's next 3-second step */
	void step(int state) {
		// Advancing the clock runs the main-looper tasks that fall due, such as the delayed
		// answers to ad loads, before the state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(state, act.ads.state);
	}

	/** the ad view that the RevMob stand-in put over the game, or null */
	d adView() {
		ViewGroup content = act.findViewById(android.R.id.content);
		Object top = content.getChildAt(content.getChildCount() - 1);
		return top instanceof d ? (d) top : null;
	}

	@Test
	public void startShowsGameAndStartsAds() {
		ViewGroup app = act.findViewById(R.id.app);
		assertSame(((AndroidGraphics) Gdx.graphics).getView(), app.getChildAt(0));
		assertSame(act, Gdx.app);
		assertSame(act, act.app.listener);
		assertSame(act, act.ads.act);
		step(1);
	}

	@Test
	public void shareOffersChooserWithStoreLink() {
		act.share();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.startsWith("Monster Truck Racing - "));
		assertTrue(text, text.endsWith(" https://play.google.com/store/apps/details?id=com.garsario.monstertruck.racing"));
	}

	@Test
	public void exitFinishes() {
		act.exitApp();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void rotationLoadsInTurnAndSkipsWhatIsLoaded() {
		// Loads answer only when the looper runs, so nothing is cached before the first step.
		assertFalse(act.hasInterstitial());
		step(1);
		assertTrue(act.hasInterstitial());
		assertFalse(act.hasLink());
		step(2);
		assertTrue(act.hasLink());
		step(3);
		// After state 3 the rotation wraps to 0, and a second round leaves both ads cached with no
		// view added.
		step(0);
		step(1);
		step(2);
		step(3);
		assertTrue(act.hasInterstitial() && act.hasLink());
		assertNull(adView());
	}

	@Test
	public void interstitialsShowAdMobThenRevMobUntilBack() {
		step(1);
		// With false and an InterstitialAd cached, no view is expected. After the reload by state
		// 3, true brings the view from Rm.showInterstitial, whose page is the store URL plus the
		// package name.
		act.showInterstitial(false);
		assertFalse(act.hasInterstitial());
		assertNull(adView());
		step(2);
		step(3);
		assertTrue(act.hasInterstitial());
		act.showInterstitial(true);
		assertFalse(act.hasInterstitial());
		d view = adView();
		WebView web = (WebView) view.getChildAt(0);
		assertEquals("https://play.google.com/store/apps/details?id=com.garsario.monstertruck.racing", shadowOf(web).getLastLoadedUrl());
		view.dispatchKeyEventPreIme(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertNull(view.getParent());
	}

	@Test
	public void withoutAdMobAdRevMobInterstitialShows() {
		// Every InterstitialAd load now fails with no fill, so only Rm's interstitial is cached by
		// state 3, and even false shows it.
		InterstitialAd.noFill = true;
		step(1);
		assertFalse(act.hasInterstitial());
		step(2);
		step(3);
		assertTrue(act.hasInterstitial());
		act.showInterstitial(false);
		assertFalse(act.hasInterstitial());
		assertNotNull(adView());
	}

	@Test
	public void nativeLinkOpensStoreInAdView() {
		step(1);
		step(2);
		assertTrue(act.hasLink());
		act.showNativeLink();
		assertFalse(act.hasLink());
		WebView web = (WebView) adView().getChildAt(0);
		String link = "market://details?id=com.garsario.monstertruck.racing";
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// Calling onPageStarted directly simulates the web view beginning to load the market link,
		// which is expected to start an activity for it.
		shadowOf(web).getWebViewClient().onPageStarted(web, link, null);
		assertEquals(link, shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutRevMobAdNothingOpens() {
		// With noAd every Rm cache request fails, so neither show call has anything to display and
		// no activity starts.
		Rm.noAd = true;
		step(1);
		step(2);
		step(3);
		assertFalse(act.hasLink());
		act.showNativeLink();
		act.showInterstitial(true);
		assertNull(adView());
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
