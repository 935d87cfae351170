/*
 * Handles two kinds of broadcast, told apart by the PushType extra. A broadcast without the extra
 * schedules a wake-up alarm whose own broadcast repeats the same action with PushType 1. A
 * broadcast with the extra posts a notification, and tapping it starts the app's launch activity
 * carrying that type. The static mNotificationFlag lets one notification through and then drops
 * every typed broadcast until cleanNotificationFlag resets it.
 */
package com.drasavia.games.push.msg;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The half-hour local push: the start's broadcast sets an alarm half an hour ahead, and the
 * alarm's broadcast posts one notification that opens the game with its PushType.
 */
public class GamePushReceiver extends BroadcastReceiver {

	public static final String TAG = GamePushReceiver.class.getSimpleName();
	static final int PUSH_TYPE_HALFHOUR = 1;
	static boolean mNotificationFlag = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 means the broadcast carried no PushType extra.
		int type = intent.getIntExtra("PushType", -1);
		debugPrint(TAG, "onReceive======>type =" + type);
		if(type == -1) {
			Intent push = new Intent(intent.getAction()).putExtra("PushType", PUSH_TYPE_HALFHOUR);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast for this
			// action. set() with an equal operation replaces the earlier alarm, so repeated starts
			// leave a single alarm.
			PendingIntent operation = PendingIntent.getBroadcast(context, 0, push, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Fires at wall-clock now plus 1,800,000 ms and wakes the device if it is asleep.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, operation);
			return;
		}
		if(mNotificationFlag) {
			return;
		}
		mNotificationFlag = true;
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).putExtra("PushType", type);
		// The notification id is the push type, so a later post of the same type replaces this
		// one; auto-cancel dismisses it when tapped.
		Notification notification = new Notification.Builder(context)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(type, notification);
	}

	public static void cleanNotificationFlag() {
		mNotificationFlag = false;
	}

	public static void debugPrint(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static boolean IsAllowGameQuit() {
		return true;
	}
}
