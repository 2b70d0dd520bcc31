/*
 * Timer task that, while monitoringActive is set, reads fresh beacons and multi-ID devices from
 * the shared cache and has the manager's region monitor evaluate them. The monitor receives the
 * emptied regions list along with the beacons. The task then pairs regions.get(i) with
 * eventTypes.get(i) and reports entries and exits to the monitoring listener.
 */
package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Monitors regions periodically.
 * @see PriviLinManager
 * @see RangingTask
 */
final class RegionMonitorTask extends TimerTask {
	private PriviLinManager manager;
	private List beacons = null;
	private List multiIdBeacons = null;
	private List allBeacons = new ArrayList();
	private List eventTypes = new ArrayList();
	private List regions = new ArrayList();

	RegionMonitorTask(PriviLinManager manager) {
		super();
		this.manager = manager;
	}

	RegionMonitorTask(PriviLinManager manager, byte tag) {
		this(manager);
	}

	@Override
	public final void run() {
		if(manager.monitoringActive) {
			if(beacons != null)
				beacons.clear();
			beacons = null;
			if(multiIdBeacons != null)
				multiIdBeacons.clear();
			multiIdBeacons = null;
			if(allBeacons != null)
				allBeacons.clear();
			if(eventTypes != null)
				eventTypes.clear();
			if(regions != null)
				regions.clear();

			beacons = BeaconCache.getInstance().getBeaconList();
			multiIdBeacons = BeaconCache.getInstance().getMultiIdBeacons();
			// allBeacons holds the single beacons plus every beacon inside each multi-ID device;
			// this full list goes with every callback.
			allBeacons.addAll(beacons);

			// Evaluate
			eventTypes = manager.regionMonitor.evaluate(beacons, multiIdBeacons, regions);
			for(int i = 0; i < multiIdBeacons.size(); i++) {
				for(int j = 0; j < ((PriviLinMultiIDs)multiIdBeacons.get(i)).getBeaconList().size(); j++) {
					allBeacons.add((PriviLin)((PriviLinMultiIDs)multiIdBeacons.get(i)).getBeaconList().get(j));
				}
			}

			// Nothing is reported unless both lists are non-empty and the same length, because
			// events are matched to regions by index.
			if(eventTypes == null || eventTypes.size() == 0 || regions == null || regions.size() == 0)
				return;
			if(regions.size() != eventTypes.size())
				return;

			for(int i = 0; i < regions.size(); i ++) {
				// Event types other than ENTERED and EXITED get no callback.
				if(((Integer)eventTypes.get(i)).intValue() == RegionEventType.ENTERED) {
					manager.monitoringBeaconsListener.onEnteredRegion((SKYRegion)regions.get(i), allBeacons);
				} else if (((Integer)eventTypes.get(i)).intValue() == RegionEventType.EXITED){
					manager.monitoringBeaconsListener.onExitedRegion((SKYRegion)regions.get(i), allBeacons);
				}
			}
		}
	}
}
