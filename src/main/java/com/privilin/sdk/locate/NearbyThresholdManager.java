package com.privilin.sdk.locate;

import com.privilin.sdk.config.BeaconPacketCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Picks the beacons that count as nearby: those whose newest reading puts them within the
 * threshold's distance (1, 3, 5 or 10 m; DEFAULT is 3 m). With a phone measured power set, the
 * distance is worked out from it instead of the beacon's own.
 */
final class NearbyThresholdManager {
	private PriviLinNearbyThreshold threshold = PriviLinNearbyThreshold.DEFAULT;
	private int phoneMeasuredPower = 0;

	void setNearbyTriggerThreshold(PriviLinNearbyThreshold threshold) {
		this.threshold = threshold;
	}

	void setPhoneMeasuredPower(int measuredPower) {
		this.phoneMeasuredPower = measuredPower;
	}

	List evaluate(Map rssiHistory) {
		double[] meters = { 3, 1, 3, 5, 10 };
		int level = PriviLinNearbyThreshold.getThreshold(threshold);
		double limit = meters[level < 0 ? 0 : level];
		List nearby = new ArrayList();
		Iterator iter = rssiHistory.values().iterator();
		while (iter.hasNext()) {
			LinkedList history = (LinkedList) iter.next();
			if (history == null || history.isEmpty())
				continue;
			PriviLin newest = (PriviLin) history.getFirst();
			double distance = phoneMeasuredPower == 0 ? newest.getDistance()
					: BeaconPacketCodec.rssiToDistance(phoneMeasuredPower, newest.getRssi());
			if (distance <= limit)
				nearby.add(newest);
		}
		return nearby;
	}
}
