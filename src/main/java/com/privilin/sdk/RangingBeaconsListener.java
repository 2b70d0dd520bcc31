package com.privilin.sdk;

import com.privilin.sdk.locate.SKYRegion;

import java.util.List;

/**
 * Receives the beacons that each ranging pass finds; lists are never empty.
 */
public interface RangingBeaconsListener {

	void onRangedBeacons(SKYRegion region, List beacons);

	void onRangedBeaconsMultiIDs(SKYRegion region, List multiIdBeacons);

	void onRangedNearbyBeacons(SKYRegion region, List nearbyBeacons);
}
