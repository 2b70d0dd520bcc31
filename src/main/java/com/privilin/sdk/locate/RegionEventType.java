package com.privilin.sdk.locate;

/**
 * The events RegionMonitor reports for a region.
 */
final class RegionEventType {
	static final int ENTERED = 1;
	static final int EXITED = 2;
}
