/*
 * Runs MainActivity under Robolectric as a console program. main starts JUnit on this class,
 * passing an optional push type through a system property, and run() launches the activity with
 * that type. run() then reads commands until end of input. Each command either replays a device
 * event (back key, alarm, notification tap or activity result) or calls a public method by name.
 * After each command the main looper is drained and any started activity or toast is printed,
 * while all log output goes to standard out.
 */
package com.drasavia.main.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The start: plays Android launching MainActivity and Unity's scripts calling it, one command a
 * line from standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// Makes Robolectric instrument the Android jars at run time instead of using its
		// preinstrumented ones.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		if(args.length > 0) {
			// JUnit passes no arguments to the test, so the first argument (for example 1) travels
			// as a system property and becomes the launch's PushType extra.
			System.setProperty("PushType", args[0]);
		}
		// JUnitCore.main runs the test and then exits the JVM with the result.
		JUnitCore.main(Start.class.getName());
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if(System.getProperty("PushType") != null) {
			// A non-numeric argument throws NumberFormatException here and fails the run.
			launch.putExtra("PushType", Integer.parseInt(System.getProperty("PushType")));
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity activity = controller.get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null; ) {
			// A blank line splits to a single empty word, so it matches no command and only drains
			// the looper.
			String[] w = line.trim().split("\\s+");
			if(w[0].equals("back")) {
				// Sends both down and up through dispatchKeyEvent, as a real key press would.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}else if(w[0].equals("alarm")) {
				ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
				// Fires the earliest pending alarm, normally the half-hour one armed at start.
				alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			}else if(w[0].equals("notification")) {
				List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
				// Taps the most recently posted notification; with none posted, get(-1) throws
				// IndexOutOfBoundsException.
				posted.get(posted.size() - 1).contentIntent.send();
				controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			}else if(w[0].equals("result")) {
				// For example, "result 9001 -1" delivers RC_SIGN_IN with RESULT_OK and signs the
				// leaderboards in.
				activity.onActivityResult(Integer.parseInt(w[1]), Integer.parseInt(w[2]), null);
			}else if(!w[0].isEmpty()) {
				call(activity, w);
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Prints, for example, showRate's market link as its action and data.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if(started != null) {
				System.out.println("Started: " + started.getAction() + " " + started.getData());
			}
			if(ShadowToast.getLatestToast() != null) {
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
				// Reset so the same toast is not printed again after the next command.
				ShadowToast.reset();
			}
		}
		controller.pause().stop().destroy();
	}

	/**
	 * Searches UnityAdvertisement first and then MainActivity, using getMethods so inherited
	 * public methods count too. The first method whose name matches and whose parameter count
	 * equals the number of remaining words wins. An int parameter gets Integer.valueOf and every
	 * other parameter gets Boolean.valueOf, so "nativeAdShow 1 2 3 4" passes four ints and
	 * "setSmallBanner yes" passes false. A parameter of any other type receives a Boolean, and
	 * invoke rejects it.
	 */
	static void call(MainActivity activity, String[] w) throws Exception {
		for(Class<?> c : new Class<?>[] {UnityAdvertisement.class, MainActivity.class}) {
			for(Method m : c.getMethods()) {
				if(m.getName().equals(w[0]) && m.getParameterCount() == w.length - 1) {
					Object[] args = new Object[w.length - 1];
					for(int i = 0; i < args.length; i++) {
						args[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(w[i + 1]) : Boolean.valueOf(w[i + 1]);
					}
					// A static method gets no target. An instance method of UnityAdvertisement
					// gets a fresh instance, and one of MainActivity gets the running activity.
					Object target = Modifier.isStatic(m.getModifiers()) ? null : c == UnityAdvertisement.class ? new UnityAdvertisement() : activity;
					Object ret = m.invoke(target, args);
					if(m.getReturnType() != void.class) {
						System.out.println(w[0] + " -> " + ret);
					}
					return;
				}
			}
		}
		System.out.println("No such call: " + w[0]);
	}
}
