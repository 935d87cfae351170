/*
 * Static helpers that wrap the ad SDK for the Unity game: ads, video rewards, store rating,
 * more-games and the exit dialog. init stores the host activity and opens a private preferences
 * file. Most methods check that activity for null and do nothing before init, while the no-ad
 * preference methods and some SDK queries use their state without a check. Results go back to
 * Unity through UnitySendMessage: reward completion to AdManager and exit confirmation to
 * AnalyticsManager.
 */
package com.drasavia.main.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.racergame.racer.RewardListener;
import com.racergame.racer.SDK;
import com.racergame.racer.ads.canvas.listener.OnExitListener;
import com.unity3d.player.UnityPlayer;

public class UnityAdvertisement {

	static String TAG = UnityAdvertisement.class.getSimpleName();
	
	static Activity mContext = null;
	static SharedPreferences mSharedPreferences;
	static Dialog mExitDialog = null;
	static final String STORE_FILE_NAME = "RecordNoAd";
	static final String NO_AD_KEY= "no_ad_key";
	
	/**
	 * Registered with the SDK in init; each reward calls AdManager.AdsVideoPlayCompletedCallback
	 * in Unity with an empty argument.
	 */
	private static RewardListener mRewardEvent = new RewardListener() {
		
		@Override
		public void reward() {
			UnityPlayer.UnitySendMessage("AdManager", "AdsVideoPlayCompletedCallback", "");
		}
	};
	
	/**
	 * Always returns true; recordIsNoAd and isNoAd read mSharedPreferences, so they need this call
	 * first.
	 */
	public static boolean init(Activity context) {		
		mContext  = context;
		if(mContext == null) {			
			Log.e(TAG, "UnityAdvertisement: context is null!!");
		}
		SDK.setRewardListener(mRewardEvent);
		mSharedPreferences = mContext.getSharedPreferences(STORE_FILE_NAME, Context.MODE_PRIVATE);
		return true;
		
	}

	/*游戏盒子广告*/
	public static void showGameAd(int order) {
		if(mContext != null) {
			// A negative order uses the SDK's default overload, while zero or above is passed
			// through; e.g. -1 calls showGameAd(ctx), 2 calls showGameAd(ctx, 2).
			if(order < 0) {
				SDK.showGameAd(mContext);
			}else {
				SDK.showGameAd(mContext, order);
			}
		}
	}
	
	/*
	 * 去广告 下次启动
	 */
	public static void setResumeAdOffNextTime() {
		Log.d(TAG, "set resume ad off next time is called ==============>");
		SDK.setResumeAdOffNextTime();
	}

	/*更多游戏*/
	public static void showMoreGameScene() {
		if(mContext != null) {

			SDK.showMoreGames(mContext);
		}
	}
	
	/*查看广告宝箱是否可用*/
	public static boolean isGiftboxAdsAvailabled() {
		boolean ret = SDK.isGiftAdAvailable(mContext);
		Log.d(TAG, "isGiftboxAdsAvailabled  is " + ret);
		return ret;
	}
	
	/*查看视频广告是否可用*/
	public static boolean getVideoAdAvailable() {
		boolean ret = SDK.canPlayVideo();
		Log.d(TAG, "VideoAdAvailable  is " + ret);
		return ret;
	}

	/*弹出评价界面---在google play上给个评价吧*/
	public static void showRate() {
		Log.e(TAG, "show rate!!!!");
		if(mContext != null) {			
			try{
				// Opens this package's store page through the market: scheme; if no activity can
				// handle it, the thrown exception is only logged.
				Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}catch(Exception e1) {
				Log.e(TAG, "call market is not found!! pkg =" +mContext.getPackageName() );
			}
		}
	}
	
	/*视频*/
	public static void playVideoAds() {
		if(mContext != null) {
			SDK.playVideo(mContext);
		}
	}
	
	/*如果在后面想改变banner的样式，在初始化之后调用这个函数*/
	public static void setSmallBanner(boolean isSmall) {
		SDK.setSmallBanner(isSmall);
	}

	/*不做任何事*/
	public static void setBannerPos() {
	}

	/*对用户送一次视频广告*/
	public static void freeAd() {
		// The first availability check only logs, and playback is requested either way.
		// Availability is read again after the request, and if it is still false a short toast is
		// shown.
		boolean available = getVideoAdAvailable();
		if(!available) {
			Log.w(TAG,"free ads video fail, video unavailable!!");
		}
		playVideoAds();
	
		if(!getVideoAdAvailable()) {
			if(mContext != null){
				// Toasts have to be shown from the UI thread, so the toast is posted there.
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast toast =  Toast.makeText(mContext, "Waitting the video available.", Toast.LENGTH_SHORT);
						toast.show();
					}
					
				});
			}

		}
	}

	/*原生广告*/
	public static boolean getNativeLoaded() {
		boolean ret = false;
		if(mContext != null) {			
			ret = SDK.getNativeLoaded();
		
		}
		return ret;
	}

	public static void recordIsNoAd(boolean noAd) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(NO_AD_KEY, noAd);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}
	
	public static boolean isNoAd() {
		
		// Defaults to true, so when no value has been recorded this reports the no-ad state.
		return mSharedPreferences.getBoolean(NO_AD_KEY, true);
	}
	
	public static void nativeAdShow(int w, int h , int x, int y) {
		if(mContext != null) {
			Log.d(TAG, "nativeAdShow:=======>w =" + w + " h=" + h +" x=" + x + " y=" + y);
			SDK.nativeAdShow(w, h , x , y);
		}
	}
	
	public static void nativeAdHide() {
		if(mContext != null) {
			SDK.nativeAdHide();
		}		
	}

	/*带banner的原生广告*/
	public static boolean getNativeWithBanner() {
		boolean ret = false;
		if(mContext != null) {
			ret = SDK.getNativeWithBanner();
		}
		return ret;
	}

	public static boolean getNativeWithNgs() {
		boolean ret = false;
		if(mContext != null) {
			ret = SDK.getNativeWithNgs();
		}
		return ret;
	}
	
	public static  boolean getDevAdSwtich() {
		return SDK.getDevAdSwitch();
	}

	public static void devAdClick(){SDK.devAdClick();}
		
	/* 普通的banner*/
	public static void showBanner() {
		Log.d(TAG, "showBanner:===========> "+(mContext != null));
		if(mContext != null) {
			SDK.showBanner(mContext);
		}
	}
	public static void hideBanner() {		
		Log.d(TAG, "hideBanner:===========>");
		if(mContext != null) {
			SDK.hideBanner(mContext);
		}
	}
	
	//是否可以显示更多游戏
	public boolean canShowMoreGame() 	{
		// Unlike the other members this is an instance method, so a caller needs an object of this
		// class.
		return SDK.canShowMoreGames();
	}

	/*退出界面*/
	public static void showExitDialog() {
		if(mContext != null) {
			// SDK.exit runs on the UI thread. On confirmation Unity receives ExitGamePlay, the
			// SDK's extra exit step runs, and onBackPressed is called on the stored activity
			// rather than killing the process.
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {					
					SDK.exit(mContext,  
					new OnExitListener() {
				        @Override
				        public void onExitEvent() {										
				        	UnityPlayer.UnitySendMessage("AnalyticsManager", "ExitGamePlay", "");
				            SDK.exitExtra();
		                    mContext.onBackPressed();
				        }
				    });
				}
			});
		}
	}


}
