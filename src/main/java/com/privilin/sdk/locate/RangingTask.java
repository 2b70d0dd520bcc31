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

	private RangingTask(PriviLinManager manager) {
		super();
		this.manager = manager;
	}

	RangingTask(PriviLinManager manager, byte tag) {
		this(manager);
	}

	@Override
	public final void run() {
		if (manager.ranging) {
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

			// A null region, or the default monitor region with every field a wildcard, reads the
			// whole cache instead of filtering.
			if (manager.region == null || (
					manager.region.getIdentifier().equals(
							"com.privilin.sdk.monitor")
					&& manager.region.getDeviceAddress().equals(
							"FALSE_DEVICE_ADDRESS")
					&& manager.region.getProximityUUID().equals(
							"FALSE_PROXIMITY_UUID")
					&& manager.region.getMajor() == -1
					&& manager.region.getMinor() == -1)){
				// 监听全部的beacon 如果region为null 或者
				// region被配置为所有设备的時候
				beacons = BeaconCache.getInstance().getBeaconList();
				multiIdBeacons = BeaconCache.getInstance().getMultiIdBeacons();
				nearbyHistoryMap = BeaconCache.getInstance().getRssiHistory();
			} else {
				beacons = BeaconCache.getInstance().getBeaconsInRegion(
						manager.region);
				multiIdBeacons = BeaconCache.getInstance()
						.getMultiIdBeaconsInRegion(manager.region);
				nearbyHistoryMap = BeaconCache.getInstance()
						.getRssiHistoryInRegion(manager.region);
			}

			// Evaluate nearby beacons
			if (nearbyHistoryMap != null && nearbyHistoryMap.size() != 0) {
				nearbyBeacons = manager.nearbyEvaluator
						.evaluate(nearbyHistoryMap);

				if (nearbyBeacons != null && nearbyBeacons.size() != 0) {
					manager.rangingListener.onRangedNearbyBeacons(
							manager.region, nearbyBeacons);
				}
			}

			// Listeners are not called with empty lists, so no callback means nothing was seen
			// recently.
			if (beacons != null && beacons.size() != 0) {
				manager.rangingListener.onRangedBeacons(manager.region, beacons);
			}
			if (multiIdBeacons != null && multiIdBeacons.size() != 0) {
				manager.rangingListener.onRangedBeaconsMultiIDs(manager.region,
						multiIdBeacons);
			}
		}
	}
}
