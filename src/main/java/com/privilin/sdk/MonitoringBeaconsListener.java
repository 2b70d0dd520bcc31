package com.privilin.sdk;

import com.privilin.sdk.locate.SKYRegion;

import java.util.List;

/**
 * Told when the phone enters or leaves a monitored region, with the beacons seen at that moment.
 */
public interface MonitoringBeaconsListener {

	void onEnteredRegion(SKYRegion region, List beacons);

	void onExitedRegion(SKYRegion region, List beacons);
}
