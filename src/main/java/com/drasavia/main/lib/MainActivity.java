/*
 * Hosts the Unity game and connects an ad SDK, Facebook app-event logging and an optional
 * leaderboard object to the activity lifecycle. onCreate configures the ad SDK before SDK.onCreate
 * and then builds the leaderboard object by reflection. It also forwards any push-notification
 * type from the launch intent to Unity. The static leaderboard fields are shared by
 * GetLeaderboardsObj and by the onStart, onStop and onActivityResult forwards, each of which
 * prefers mLeaderboards and falls back to reflective calls on mLeaderboardObj. The back key can
 * end the whole process through the SDK's exit flow.
 */
package com.drasavia.main.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.AppEventsLogger;
import com.drasavia.games.leaderboards.GameLeaderboards;
import com.drasavia.games.push.msg.GamePushReceiver;
import com.racergame.racer.SDK;
import com.racergame.racer.ads.AdBannerType;
import com.racergame.racer.ads.AdNativeType;
import com.racergame.racer.ads.canvas.listener.OnExitListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;

public class MainActivity extends UnityPlayerActivity {
	
	static GameLeaderboards mLeaderboards;
	/**
	 * Static, so the reflectively built object outlives a single activity instance;
	 * InitLeaderboard is the only writer.
	 */
	static Object mLeaderboardObj = null;
	
	public  static final String ACTION_MYSELF_HALFHOUR = "com.drasavia.gamepush.halfHour";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // A missing class is only logged here and startup continues either way.
        try {
        	Class.forName("android.os.AsyncTask");
        	Class.forName("ayc");
        }catch(ClassNotFoundException e) {
        	 Log.e("MainActivity", "Can't found android.os.AsyncTask or ayc cls name!" + e.getMessage() );
        }
		Log.e("MainActivity", "onCreate 1");		
		SDK.setNativeAdType(AdNativeType.SQUARE);
		Log.e("MainActivity", "onCreate 2");
		SDK.useUmengGame(true);
		SDK.onCreate(this);
		SDK.showFullScreen(this);
		// The banner requested here is hidden again at the end of onCreate, so it stays off until
		// something calls SDK.showBanner, for example UnityAdvertisement.showBanner.
		SDK.adRequestBanner(this, AdBannerType.CENTER_BOTTOM);
		SDK.setSmallBanner(false);
		// Gives UnityAdvertisement this activity as its static context and opens its preferences;
		// its guarded methods do nothing before this call.
		UnityAdvertisement.init(this);

		Log.e("MainActivity", "onCreate 3");
		//leader board callback
		InitLeaderboard(savedInstanceState);
		Log.e("MainActivity", "onCreate 4");
		
		sendBroadcast(new Intent(ACTION_MYSELF_HALFHOUR));
		
		// A PushType extra is forwarded to Unity once: the extra is removed and setIntent stores
		// the cleaned intent, so a later getIntent does not resend it. For example, PushType 3
		// sends "3" to JavaMessage.onPushNotifyCallback, while a missing extra yields the default
		// -1, which sends nothing but is still logged.
		Intent intent = getIntent();
		if(intent != null){
			int type = intent.getIntExtra("PushType", -1);
			if(type != -1){
				UnityPlayer.UnitySendMessage("JavaMessage", "onPushNotifyCallback", String.valueOf(type));
				GamePushReceiver.cleanNotificationFlag();
				intent.removeExtra("PushType");
				setIntent(intent);
			}
			GamePushReceiver.debugPrint(GamePushReceiver.TAG, "MainActivity:onCreate======>type =" + type);
		}
		SDK.hideBanner(this);
		Log.e("MainActivity", "onCreate 5");
	}

	// leader board method
	void InitLeaderboard(Bundle savedInstanceState) {		
        // The class is looked up by name, so startup still succeeds when it is absent. Each
        // failure logs and returns; a failed onCreate leaves no object for the lifecycle calls.
        Class c;
        try {
        	c = Class.forName("com.drasavia.games.leaderboards.GameLeaderboards");
        }catch(Exception e) {
        	//just no this class
        	Log.e("MainActivity", "Can't found GameLeaderboards cls name!");
        	return;
        }
        
        try {
        	mLeaderboardObj = c.newInstance();
        }catch(Exception e) {
        	Log.e("MainActivity", "MainActivity:: Can't new instance GameLeaderboards obj msg=" + e.getMessage());
        	return;
        }

        try {
        	Method method = mLeaderboardObj.getClass().getMethod("onCreate", Bundle.class, Activity.class);
    		method.invoke(mLeaderboardObj, savedInstanceState, this);
        }catch(Exception e) {
        	Log.e("MainActivity", " on init leader board error msg " + e.getMessage());
        	mLeaderboardObj = null;
        	return;
        }
        
        Log.d("MainActivity", "init leader board successed!");
	}
	
	/**
	 * Prefers mLeaderboards. Returns null when the class was missing, could not be constructed or failed onCreate.
	 */
	public static Object GetLeaderboardsObj(){
		Log.d("MainActivity", "GetLeaderboardsObj current obj is " + (mLeaderboardObj == null ? "null" : "not null"));
		return mLeaderboards != null ? mLeaderboards : mLeaderboardObj;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only when the push receiver allows quitting and SDK.onBackPressed()
		// returns true; the SDK exit flow then runs and the key is consumed. Every other key, or a
		// refused back, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && GamePushReceiver.IsAllowGameQuit()) {
			boolean allowBack = SDK.onBackPressed();
			if(allowBack) {
				 SDK.exit(
						 this, 
                         new OnExitListener() {
                                 @Override
                                 public void onExitEvent() {
                                      SDK.exitExtra();
                                      // Kills the process outright instead of finishing the
                                      // activity, so onPause, onStop and onDestroy are not
                                      // guaranteed to run.
                                      android.os.Process.killProcess(android.os.Process.myPid());
                                 }
                         }
                 );
				 return true;
			}
		}		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if (mLeaderboards != null) {
			mLeaderboards.onStart(this);
		}else if(mLeaderboardObj != null) {
			try {
				// getMethod matches only a public method with exactly this signature; a missing or
				// throwing method is logged and the lifecycle call goes on.
				Method method = mLeaderboardObj.getClass().getMethod("onStart", Activity.class);
				method.invoke(mLeaderboardObj, this);
			}catch(Exception e) {
				Log.e("MainActivity", "MainActivity:: on start error msg " + e.getMessage());
			}
			
		}
	}
	
    @Override  
    protected void onNewIntent(Intent intent) {  
        // Same push handling as onCreate for intents delivered to the running activity; without
        // setIntent, getIntent would still return the launch intent.
        super.onNewIntent(intent);
		if(intent != null){
			int type = intent.getIntExtra("PushType", -1);
			if(type != -1){
				UnityPlayer.UnitySendMessage("JavaMessage", "onPushNotifyCallback", String.valueOf(type));
				GamePushReceiver.cleanNotificationFlag();
				intent.removeExtra("PushType");
				setIntent(intent);
			}
			GamePushReceiver.debugPrint(GamePushReceiver.TAG, "MainActivity:onNewIntent======>type =" + type);
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		
		SDK.onResume(this);
		
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		// The SDK pauses before the activity's own onPause, the reverse of onResume, where it
		// resumes after super.
		SDK.onPause(this);
		super.onPause();

		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mLeaderboards != null) {
			mLeaderboards.onStop();
		}else if(mLeaderboardObj != null) {		
			try {
				Method method = mLeaderboardObj.getClass().getMethod("onStop");
				method.invoke(mLeaderboardObj);
			}catch(Exception e) {
				Log.e("MainActivity", "MainActivity:: on stop error msg " + e.getMessage());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// As in onPause, the SDK is torn down before the activity's own teardown.
		SDK.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mLeaderboards != null) {
			mLeaderboards.onActivityResult(requestCode, resultCode, data);
		} else if (mLeaderboardObj != null) {
			try {
				Method method = mLeaderboardObj.getClass()
						.getMethod("onActivityResult", int.class, int.class, Intent.class);
				method.invoke(mLeaderboardObj, requestCode, resultCode, data);
			} catch (Exception e) {
				Log.e("MainActivity", "MainActivity:: on activity result error msg " + e.getMessage());
			}
		}
	}
}
