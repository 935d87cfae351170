/*
 * Keeps one signed-in flag for the host activity and logs each step under tag GameLeaderboards.
 * onStart sets the flag, onStop clears it, and onActivityResult sets it again after a sign-in
 * result; onCreate only logs.
 */
package com.drasavia.games.leaderboards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Leaderboards kept in step with the activity: signed in while it is started. The games service
 * itself is not part of this project.
 */
public class GameLeaderboards {

	static final String TAG = "GameLeaderboards";
	/**
	 * Only this request code together with RESULT_OK counts as a sign-in; for example, request
	 * 9000 with RESULT_OK leaves the flag as it was.
	 */
	static final int RC_SIGN_IN = 9001;

	boolean mSignedIn = false;

	public void onCreate(Bundle savedInstanceState, Activity activity) {
		Log.d(TAG, "onCreate: " + activity);
	}

	public void onStart(Activity activity) {
		mSignedIn = true;
		Log.d(TAG, "onStart: signed in");
	}

	public void onStop() {
		mSignedIn = false;
		Log.d(TAG, "onStop: signed out");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
			mSignedIn = true;
		}
		Log.d(TAG, "onActivityResult: request " + requestCode + " result " + resultCode + " signed in " + mSignedIn);
	}
}
