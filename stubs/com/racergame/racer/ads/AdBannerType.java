// Stand-in for the ad SDK's banner positions.
package com.racergame.racer.ads;

public enum AdBannerType {
	CENTER_BOTTOM
}
