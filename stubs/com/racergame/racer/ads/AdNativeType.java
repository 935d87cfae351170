// Stand-in for the ad SDK's native ad types.
package com.racergame.racer.ads;

public enum AdNativeType {
	SQUARE
}
