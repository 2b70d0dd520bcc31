package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the monitored regions and which of them the phone is in, and turns each pass over the
 * cache into entered and exited events.
 */
final class RegionMonitor {
	private final List<SKYRegion> monitored = new ArrayList<>();
	private final Set<SKYRegion> inside = new HashSet<>();

	synchronized void addRegion(SKYRegion region) {
		if (!monitored.contains(region))
			monitored.add(region);
	}

	synchronized void removeRegion(SKYRegion region) {
		monitored.remove(region);
		inside.remove(region);
	}

	synchronized int getRegionCount() {
		return monitored.size();
	}

	/**
	 * Fills regions with each region whose state changed and returns the matching event types, in
	 * the same order. A region is entered while any cached beacon, plain or within a multi-ID
	 * device, falls inside it.
	 */
	synchronized List evaluate(List beacons, List multiIdBeacons, List regions) {
		List<Integer> events = new ArrayList<>();
		for (SKYRegion region : monitored) {
			boolean in = !BeaconCache.getInstance().getBeaconsInRegion(region).isEmpty()
					|| !BeaconCache.getInstance().getMultiIdBeaconsInRegion(region).isEmpty();
			if (in && inside.add(region)) {
				regions.add(region);
				events.add(RegionEventType.ENTERED);
			} else if (!in && inside.remove(region)) {
				regions.add(region);
				events.add(RegionEventType.EXITED);
			}
		}
		return events;
	}
}
