// Stand-in for the ad SDK's reward callback.
package com.racergame.racer;

public interface RewardListener {
	void reward();
}
