/*
 * Timer task that, while the manager's rangingActive flag is set, pulls fresh beacons, multi-ID
 * devices and RSSI histories from the shared cache and reports them to the manager's ranging
 * listener. A null region or the catch-all region uses the unfiltered cache getters; any other
 * region uses the region-filtered ones. Nearby beacons come from the manager's threshold evaluator
 * run over the histories. Each listener callback fires only for a non-empty result, in the order
 * nearby, ranged, then multi-ID.
 */
package com.privilin.sdk.locate;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Starts ranging each nearby beacons periodically.
 * 
 * @see PriviLinManager
 */
final class RangingTask extends TimerTask {
	private PriviLinManager manager;
	private List beacons = null;
	private List multiIdBeacons = null;
	private List nearbyBeacons = null;
	private Map nearbyHistoryMap = null;

	RangingTask(PriviLinManager manager) {
		super();
		this.manager = manager;
	}

	RangingTask(PriviLinManager manager, byte tag) {
		this(manager);
	}

	@Override
	public final void run() {
		// The previous tick's collections are emptied and dropped before new ones are fetched.
		if (manager.rangingActive) {
			if (beacons != null)
				beacons.clear();
			beacons = null;
			if (multiIdBeacons != null)
				multiIdBeacons.clear();
			multiIdBeacons = null;
			if (nearbyBeacons != null)
				nearbyBeacons.clear();
			nearbyBeacons = null;
			if (nearbyHistoryMap != null)
				nearbyHistoryMap.clear();
			nearbyHistoryMap = null;

			// The catch-all region is recognised by its identifier together with every field
			// holding its wildcard value. A region with that identifier but any field set takes
			// the filtered branch.
			if (manager.rangingRegion == null || (
					manager.rangingRegion.getIdentifier().equals(
							"com.privilin.sdk.monitor")
					&& manager.rangingRegion.getDeviceAddress().equals(
							"FALSE_DEVICE_ADDRESS")
					&& manager.rangingRegion.getProximityUUID().equals(
							"FALSE_PROXIMITY_UUID")
					&& manager.rangingRegion.getMajor() == -1
					&& manager.rangingRegion.getMinor() == -1)){
				// 监听全部的beacon 如果region为null 或者
				// region被配置为所有设备的時候
				beacons = BeaconCache.getInstance().getBeaconList();
				multiIdBeacons = BeaconCache.getInstance().getMultiIdBeacons();
				nearbyHistoryMap = BeaconCache.getInstance().getRssiHistory();
			} else {
				beacons = BeaconCache.getInstance().getBeaconsInRegion(
						manager.rangingRegion);
				multiIdBeacons = BeaconCache.getInstance()
						.getMultiIdBeaconsInRegion(manager.rangingRegion);
				nearbyHistoryMap = BeaconCache.getInstance()
						.getRssiHistoryInRegion(manager.rangingRegion);
			}

			// Evaluate nearby beacons
			if (nearbyHistoryMap != null && nearbyHistoryMap.size() != 0) {
				nearbyBeacons = manager.nearbyThresholdManager
						.evaluate(nearbyHistoryMap);

				if (nearbyBeacons != null && nearbyBeacons.size() != 0) {
					manager.rangingBeaconsListener.onRangedNearbyBeacons(
							manager.rangingRegion, nearbyBeacons);
				}
			}

			if (beacons != null && beacons.size() != 0) {
				manager.rangingBeaconsListener.onRangedBeacons(manager.rangingRegion, beacons);
			}
			if (multiIdBeacons != null && multiIdBeacons.size() != 0) {
				manager.rangingBeaconsListener.onRangedBeaconsMultiIDs(manager.rangingRegion,
						multiIdBeacons);
			}
		}
	}
}
