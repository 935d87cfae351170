/*
 * Robolectric tests of the push path through MainActivity and GamePushReceiver. Starting the
 * activity arms the alarm, and firing the alarm posts one notification. Opening that notification,
 * or launching with PushType, makes MainActivity send the type to Unity and clear both the extra
 * and the static flag. The flag outlives each test, so every test sets or clears it first.
 */
package com.drasavia.games.push.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.drasavia.main.lib.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GamePushReceiverTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void halfHourAlarmPostsOnePushThatOpensTheGame() throws Exception {
		// A flag left set by an earlier test would make the receiver drop the push.
		GamePushReceiver.cleanNotificationFlag();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Drains the main looper so the start broadcast is delivered and the alarm exists before
		// it is peeked.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Expects 30 × 60 × 1000 = 1,800,000 ms ahead, allowing 5,000 ms for the time spent since
		// scheduling.
		assertEquals(System.currentTimeMillis() + 30 * 60 * 1000, alarm.triggerAtTime, 5000);
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
		assertEquals(1, notifications.size());
		notifications.getAllNotifications().get(0).contentIntent.send();
		// Sending the content intent only records a started activity; newIntent hands it to the
		// running activity.
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		// The message carries the type set on the alarm's broadcast, which is 1.
		assertEquals("JavaMessage.onPushNotifyCallback(1)", ShadowLog.getLogsForTag("Unity").get(0).msg);
		assertFalse(controller.get().getIntent().hasExtra("PushType"));
		assertFalse(GamePushReceiver.mNotificationFlag);
	}

	@Test
	public void noPushWhileTheFlagIsSet() {
		// With the flag already set, even a typed broadcast must post nothing.
		GamePushReceiver.mNotificationFlag = true;
		app.sendBroadcast(new Intent(MainActivity.ACTION_MYSELF_HALFHOUR).putExtra("PushType", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void launchFromAPushTellsUnityAndWithoutOneNothing() {
		GamePushReceiver.mNotificationFlag = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("PushType", 1)).create().get();
		assertFalse(GamePushReceiver.mNotificationFlag);
		assertFalse(activity.getIntent().hasExtra("PushType"));
		// A second launch without the extra adds no Unity message, so the count stays at one.
		Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
	}
}
