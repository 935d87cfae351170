// Stand-in for the ad SDK's exit callback.
package com.racergame.racer.ads.canvas.listener;

public interface OnExitListener {
	void onExitEvent();
}
