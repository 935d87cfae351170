/*
 * Robolectric tests that drive MainActivity through its lifecycle and read back what reached the
 * SDK stub, the leaderboards and Facebook's event logger. Every SDK call is logged under tag SDK,
 * and log() joins those entries into one string, so each test compares the exact order of calls.
 */
package com.drasavia.main.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;

import com.drasavia.games.leaderboards.GameLeaderboards;
import com.facebook.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The messages logged under tag, each object's name@hash as A. */
	static String log(String tag) {
		StringBuilder out = new StringBuilder();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Any run of word characters, dots or dollar signs followed by @ and a hash, such as
			// com.drasavia.main.lib.MainActivity@1a2b, becomes A, so identity hashes never change
			// the expected string.
			out.append(item.msg.replaceAll("[\\w.$]+@\\w+", "A")).append(';');
		}
		return out.toString();
	}

	@Test
	public void startSetsUpInOrder() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		// Only create() runs here, so the string holds exactly the SDK calls made by onCreate, in
		// the order they are made; no start or resume entries appear.
		assertEquals("setNativeAdType[SQUARE];useUmengGame[true];onCreate[A];showFullScreen[A];adRequestBanner[A, CENTER_BOTTOM];"
				+ "setSmallBanner[false];setRewardListener[A];hideBanner[A];", log("SDK"));
		// The activity stores itself in UnityAdvertisement during create, and the static calls in
		// UnityAdvertisementTest act on this context.
		assertSame(activity, UnityAdvertisement.mContext);
		// The first broadcast the activity sends is the one that arms the half-hour push.
		assertEquals(MainActivity.ACTION_MYSELF_HALFHOUR, shadowOf(activity).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void leaderboardsFollowTheActivity() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(MainActivity.GetLeaderboardsObj() instanceof GameLeaderboards);
		controller.pause().stop();
		// After stop the flag is false. Request 9000 leaves it false, and only 9001 (RC_SIGN_IN)
		// with RESULT_OK (-1) sets it, as the expected log shows.
		controller.get().onActivityResult(9000, Activity.RESULT_OK, null);
		controller.get().onActivityResult(9001, Activity.RESULT_OK, null);
		assertEquals("onCreate: A;onStart: signed in;onStop: signed out;onActivityResult: request 9000 result -1 signed in false;"
				+ "onActivityResult: request 9001 result -1 signed in true;", log("GameLeaderboards"));
	}

	@Test
	public void backRunsTheSdkExitAndKillsTheProcess() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops the start-up entries so that only the back key's SDK calls are compared.
		ShadowLog.clear();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("onBackPressed[];exit[A];exitExtra[];", log("SDK"));
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void lifecycleReachesTheSdkAndFacebook() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The Facebook session is active after setup's resume, inactive after pause and active
		// again after resume.
		assertTrue(facebookAppActive());
		ShadowLog.clear();
		controller.pause();
		assertFalse(facebookAppActive());
		controller.resume();
		assertTrue(facebookAppActive());
		controller.pause().stop().destroy();
		// No entry appears for stop, so only pause, resume and destroy reach the SDK.
		assertEquals("onPause[A];onResume[A];onPause[A];onDestroy[A];", log("SDK"));
	}

	/** Facebook's own record of the app's session, once its background thread is done. */
	static boolean facebookAppActive() throws Exception {
		// The logger's fields are private, hence reflection. Waiting on an empty task lets work
		// queued earlier on the same executor run before the session map is read.
		Field executor = AppEventsLogger.class.getDeclaredField("backgroundExecutor");
		executor.setAccessible(true);
		((ExecutorService) executor.get(null)).submit(() -> {}).get();
		Field sessions = Class.forName("com.facebook.AppEventsLogger$PersistedAppSessionInfo").getDeclaredField("appSessionInfoMap");
		sessions.setAccessible(true);
		// Reads the first stored session; if the map is empty, next() throws
		// NoSuchElementException.
		Object session = ((Map<?, ?>) sessions.get(null)).values().iterator().next();
		Field active = session.getClass().getDeclaredField("isAppActive");
		active.setAccessible(true);
		return active.getBoolean(session);
	}
}
