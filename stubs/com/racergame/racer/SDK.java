// Stand-in for the ad SDK: logs each call (tag SDK) and keeps only the state its answers need.
package com.racergame.racer;

import android.app.Activity;
import android.util.Log;

import com.racergame.racer.ads.AdBannerType;
import com.racergame.racer.ads.AdNativeType;
import com.racergame.racer.ads.canvas.listener.OnExitListener;

import java.util.Arrays;

public class SDK {

	static boolean loaded, videoReady;
	static RewardListener rewardListener;

	static void log(String name, Object... args) {
		Log.d("SDK", name + Arrays.toString(args));
	}

	public static void setNativeAdType(AdNativeType type) { log("setNativeAdType", type); }
	public static void useUmengGame(boolean use) { log("useUmengGame", use); }
	public static void onCreate(Activity activity) {
		log("onCreate", activity);
		loaded = videoReady = true;
	}
	public static void showFullScreen(Activity activity) { log("showFullScreen", activity); }
	public static void adRequestBanner(Activity activity, AdBannerType type) { log("adRequestBanner", activity, type); }
	public static void setSmallBanner(boolean small) { log("setSmallBanner", small); }
	public static void showBanner(Activity activity) { log("showBanner", activity); }
	public static void hideBanner(Activity activity) { log("hideBanner", activity); }
	public static boolean onBackPressed() {
		log("onBackPressed");
		return true;
	}
	// Stands for the quit dialog, confirmed at once.
	public static void exit(Activity activity, OnExitListener listener) {
		log("exit", activity);
		listener.onExitEvent();
	}
	public static void exitExtra() { log("exitExtra"); }
	public static void onResume(Activity activity) {
		log("onResume", activity);
		videoReady = loaded;
	}
	public static void onPause(Activity activity) { log("onPause", activity); }
	public static void onDestroy(Activity activity) {
		log("onDestroy", activity);
		loaded = videoReady = false;
	}
	public static void setRewardListener(RewardListener listener) {
		log("setRewardListener", listener);
		rewardListener = listener;
	}
	public static void showGameAd(Activity activity) { log("showGameAd", activity); }
	public static void showGameAd(Activity activity, int order) { log("showGameAd", activity, order); }
	public static void setResumeAdOffNextTime() { log("setResumeAdOffNextTime"); }
	public static void showMoreGames(Activity activity) { log("showMoreGames", activity); }
	public static boolean canShowMoreGames() {
		log("canShowMoreGames");
		return loaded;
	}
	public static boolean isGiftAdAvailable(Activity activity) {
		log("isGiftAdAvailable", activity);
		return loaded;
	}
	public static boolean canPlayVideo() {
		log("canPlayVideo");
		return videoReady;
	}
	public static void playVideo(Activity activity) {
		log("playVideo", activity);
		if (videoReady) {
			videoReady = false;
			rewardListener.reward();
		}
	}
	public static boolean getNativeLoaded() {
		log("getNativeLoaded");
		return loaded;
	}
	public static void nativeAdShow(int w, int h, int x, int y) { log("nativeAdShow", w, h, x, y); }
	public static void nativeAdHide() { log("nativeAdHide"); }
	public static boolean getNativeWithBanner() {
		log("getNativeWithBanner");
		return false;
	}
	public static boolean getNativeWithNgs() {
		log("getNativeWithNgs");
		return false;
	}
	public static boolean getDevAdSwitch() {
		log("getDevAdSwitch");
		return false;
	}
	public static void devAdClick() { log("devAdClick"); }
}
