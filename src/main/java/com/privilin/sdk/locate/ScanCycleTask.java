/*
 * Timer task that runs one scan cycle each time BleScanService's 800 ms timer fires. It scans for
 * 600 ms and hands pending results to BeaconCache, and every eighth successful cycle it also
 * purges expired entries.
 */
package com.privilin.sdk.locate;

import java.util.TimerTask;

final class ScanCycleTask extends TimerTask {
	private int cycleCount = 0;
	private int cycleLimit = 7;							
	private BleScanService service;
		
	ScanCycleTask(BleScanService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		if( BeaconScanner.getInstance().initialize(service.getApplicationContext()) ) {
			BeaconScanner.getInstance().start();
			try {
			    Thread.sleep(600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			BeaconScanner.getInstance().stop();
			/*通知处理有效结果*/
			BeaconCache.getInstance().processPendingResults();
			
			// cycleCount climbs from 0 to 7 over seven cycles; the eighth sees 7, resets the count
			// and purges. A failed initialize skips the cycle without counting it.
			if( cycleCount >= cycleLimit ) {
				cycleCount = 0;
				/*清理过期无效结果*/
				BeaconCache.getInstance().removeExpired();
			}else{
				cycleCount++;
			}
		}
	}
}
