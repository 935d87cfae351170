/*
 * Robolectric tests of UnityAdvertisement's static calls against a started MainActivity. They
 * check what reached the SDK stub (tag SDK) and Unity (tag Unity), plus toasts, started activities
 * and shared preferences. launch() builds a new activity for each test and clears the log, so only
 * the test's own calls are compared.
 */
package com.drasavia.main.lib;

import static com.drasavia.main.lib.MainActivityTest.log;
import static com.drasavia.main.lib.UnityAdvertisement.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityAdvertisementTest {

	MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLog.clear();
	}

	@Test
	public void exitDialogTellsUnityAndFinishes() {
		showExitDialog();
		// Runs the work that the exit posted to the main thread; the stub confirms the quit at
		// once, so the activity finishes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("exit[A];exitExtra[];", log("SDK"));
		assertEquals("AnalyticsManager.ExitGamePlay();", log("Unity"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playedVideoRewardsOnceAndFreeAdToastsWhenNoneIsLeft() {
		assertTrue(getVideoAdAvailable());
		freeAd();
		// freeAd leaves this toast even though the video was reported available just before.
		assertEquals("Waitting the video available.", ShadowToast.getTextOfLatestToast());
		playVideoAds();
		// The stub rewards only while its video is ready and then marks it used, so one completion
		// message reaches Unity.
		assertEquals("AdManager.AdsVideoPlayCompletedCallback();", log("Unity"));
	}

	@Test
	public void bannerCallsReachTheSdk() {
		showBanner();
		hideBanner();
		setSmallBanner(true);
		// setBannerPos makes no SDK call, so the expected string ends at setSmallBanner.
		setBannerPos();
		assertEquals("showBanner[A];hideBanner[A];setSmallBanner[true];", log("SDK"));
	}

	@Test
	public void nativeAdsReachTheSdk() {
		// True because SDK.onCreate ran during setup.
		assertTrue(getNativeLoaded());
		nativeAdShow(1, 2, 3, 4);
		nativeAdHide();
		assertFalse(getNativeWithBanner());
		assertFalse(getNativeWithNgs());
		assertEquals("getNativeLoaded[];nativeAdShow[1, 2, 3, 4];nativeAdHide[];getNativeWithBanner[];getNativeWithNgs[];", log("SDK"));
	}

	@Test
	public void gameBoxAndOtherAdsReachTheSdk() {
		// -1 goes to the one-argument showGameAd and 0 to the overload that takes an order, as the
		// two log entries show.
		showGameAd(-1);
		showGameAd(0);
		showMoreGameScene();
		// canShowMoreGame is the only instance method called here; the other calls come from the
		// static import.
		assertTrue(new UnityAdvertisement().canShowMoreGame());
		assertTrue(isGiftboxAdsAvailabled());
		assertFalse(getDevAdSwtich());
		devAdClick();
		setResumeAdOffNextTime();
		assertEquals("showGameAd[A];showGameAd[A, 0];showMoreGames[A];canShowMoreGames[];isGiftAdAvailable[A];getDevAdSwitch[];"
				+ "devAdClick[];setResumeAdOffNextTime[];", log("SDK"));
	}

	@Test
	public void rateOpensTheMarket() {
		showRate();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.drasavia.main.lib", rate.getDataString());
	}

	@Test
	public void noAdIsTrueUntilRecorded() {
		// With nothing stored yet, isNoAd reads true. Recording false writes false under no_ad_key
		// in the RecordNoAd preferences, which the last line reads back against a default of true.
		assertTrue(isNoAd());
		recordIsNoAd(false);
		assertFalse(isNoAd());
		assertFalse(activity.getSharedPreferences("RecordNoAd", 0).getBoolean("no_ad_key", true));
	}

	@Test
	public void callsBeforeInitDoNothing() {
		// Clearing the context set during create makes every call return early, so the SDK log
		// stays empty and the three getters read false.
		mContext = null;
		showGameAd(1);
		showMoreGameScene();
		showRate();
		playVideoAds();
		nativeAdShow(1, 2, 3, 4);
		nativeAdHide();
		showBanner();
		hideBanner();
		showExitDialog();
		assertFalse(getNativeLoaded() || getNativeWithBanner() || getNativeWithNgs());
		assertEquals("", log("SDK"));
	}
}
