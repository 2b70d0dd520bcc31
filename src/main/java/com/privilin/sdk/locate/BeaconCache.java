/*
 * Buffers raw BLE scan results and turns them into a shared cache of parsed beacons with smoothed
 * RSSI. addScanResult only stores the newest raw result per device. processPendingResults must
 * then run to parse that buffer into three maps keyed by device address: single beacons, multi-ID
 * devices with their beacon lists, and a newest-first RSSI history. The getters return copies
 * filtered by age and optionally by region, and removeExpired trims stale entries and old history.
 * Every read and write of those three maps goes through the one shared lock object.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;

import com.privilin.sdk.config.BeaconPacketCodec;
import com.privilin.sdk.utils.DataConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BeaconCache {
	private static BeaconCache instance;
	/**
	 * Set in the constructor. In removeExpired, beacons and multi-ID devices older than
	 * staleTimeoutMillisecond (5000) are removed, and history entries older than
	 * historyTimeoutMillisecond (8000) are trimmed.
	 */
	private static long staleTimeoutMillisecond,
			historyTimeoutMillisecond;
	/**
	 * beaconMap and multiIdMap map an address to the latest PriviLin or PriviLinMultiIDs.
	 * pendingScanResults maps a BluetoothDevice to its newest unparsed codec. rssiHistoryMap maps
	 * an address to a LinkedList of PriviLin, newest first.
	 */
	private Map beaconMap, multiIdMap, pendingScanResults, rssiHistoryMap;
	private List recentBeacons;
	private Object lock;
	/**
	 * Freshness window for the getters: an entry is returned only while it is younger than this.
	 * With 5000, an entry 4999 ms old is returned and one 5000 ms old is not.
	 */
	private int cacheTimeMillisecond;
	
	private BeaconCache() {
		beaconMap = new HashMap();
		multiIdMap = new HashMap();
		pendingScanResults = new HashMap();
		rssiHistoryMap = new HashMap();
		recentBeacons = new ArrayList();
		
		lock = new Object();
		
		staleTimeoutMillisecond = 5000; // 5 Seconds
		historyTimeoutMillisecond = 8000; // 8 Seconds
		cacheTimeMillisecond = 5000; // 5 Seconds
	}
	
	/**
	 * Lazily creates the single shared cache; the scan callback and both timer tasks reach the
	 * same instance through this method.
	 */
	public static synchronized BeaconCache getInstance() {
        if(instance == null)
        	instance = new BeaconCache();
        return instance;
	}
	
	/**
	 * Wraps the raw advertisement without parsing it. A later result from the same device replaces
	 * the earlier one, so each processing pass sees at most one result per device.
	 */
	public final void addScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
		BeaconPacketCodec scanResult = new BeaconPacketCodec(device, scanRecord, rssi);
		pendingScanResults.put(device, scanResult);
	}
	
	/**
	 * Parses every buffered result and smooths its RSSI against the history and the cached beacon.
	 * It then stores the beacon in either the multi-ID map or the beacon map, and the buffer is
	 * emptied afterwards whether or not parsing failed.
	 */
	public final void processPendingResults() {
		Set entrySet;
		Iterator iter;
		Map.Entry entry;
		BluetoothDevice device;
		BeaconPacketCodec codec;
		PriviLin beacon;
		PriviLinMultiIDs multiID;
		LinkedList history;
		
		try {
			// recentBeacons holds the beacons of this pass only.
			recentBeacons.clear();
			entrySet = pendingScanResults.entrySet();
			iter = entrySet.iterator();
			while(iter.hasNext()) {
				entry = (Map.Entry)iter.next();
				device = (BluetoothDevice)entry.getKey();
				codec = (BeaconPacketCodec)entry.getValue();
				if(device != null) {
					multiID = new PriviLinMultiIDs();
					// parseScanResult returns the single beacon and fills multiID in place; the
					// multiID flag later decides which map receives it.
					beacon = BeaconPacketCodec.parseScanResult(codec, multiID);
					if(beacon == null || beacon.getRssi() >= 0)
						continue; // Error packet or non-negative RSSI, ignore it
					
					recentBeacons.add(beacon);
					
					if(beacon != null) {
						synchronized(lock) {
							// First smoothing step: if the newest history entry is less than 3000
							// ms older, RSSI becomes 0.6 × new + 0.4 × previous, truncated to int.
							// For example, new -71 and previous -80 give -42.6 - 32 = -74.6,
							// stored as -74. Distance is then recomputed from the smoothed RSSI.
							if(rssiHistoryMap.containsKey(beacon.getDeviceAddress())) {
								history = (LinkedList)rssiHistoryMap.get(beacon.getDeviceAddress());
								if(history != null) { // Smooth RSSI
									if((beacon.getTimestampMillisecond() - ((PriviLin)history.getFirst()).getTimestampMillisecond()) < 3000) {
										beacon.setRssi((int)((beacon.getRssi() * 0.6) + (((PriviLin)history.getFirst()).getRssi() * 0.4)));
										beacon.setDistance(BeaconPacketCodec.rssiToDistance(beacon.getMeasuredPower(), beacon.getRssi()));
									}
									((LinkedList)rssiHistoryMap.get(beacon.getDeviceAddress())).addFirst(beacon);
								} else { // History list is null
									history = new LinkedList();
									history.addFirst(beacon);
									rssiHistoryMap.put(beacon.getDeviceAddress(), history);
								}
							} else { // The first of this beacon
								// First sighting of this address starts a history holding only
								// this beacon.
								history = new LinkedList();
								history.addFirst(beacon);
								rssiHistoryMap.put(beacon.getDeviceAddress(), history);
							}
						}
					}
					
					// This same PriviLin object was just pushed onto the history, so any further
					// smoothing below also changes the RSSI recorded there.
					if(multiID.isSeekcyBeacon() == 1) { // Adds into multi-ID map
						mergeMultiIdBeacon(multiID, beacon);
					} else { // Adds into beacon map
						if(beacon != null) {
							PriviLin cachedBeacon;
							synchronized(lock) {
								cachedBeacon = (PriviLin)beaconMap.get(beacon.getDeviceAddress());
							}
							if(cachedBeacon != null) {
								// Second smoothing step for single beacons: an integer average
								// with the cached beacon if that one is less than 3000 ms older,
								// applied on top of the history-smoothed value. For example, -74
								// and -81 give -155 / 2 = -77, since Java division truncates
								// toward zero.
								if((beacon.getTimestampMillisecond() - cachedBeacon.getTimestampMillisecond()) < 3000) { // Smooth RSSI
									beacon.setRssi((beacon.getRssi() + cachedBeacon.getRssi()) / 2);
									beacon.setDistance(BeaconPacketCodec.rssiToDistance(beacon.getMeasuredPower(), beacon.getRssi()));
								}
								synchronized(lock) {
									beaconMap.put(beacon.getDeviceAddress(), beacon);
								}
							} else {
								synchronized(lock) {
									beaconMap.put(beacon.getDeviceAddress(), beacon);
								}
							}
						}
					}
				}
			}
			// Only reached when every entry was handled; an exception drops the pending results too,
			// so a bad packet is not parsed again on the next call.
			pendingScanResults.clear();
		} catch(Exception e) {
			// Beacons stored before the failure stay in the maps; results not yet processed in
			// this pass are lost.
			pendingScanResults.clear();
			return;
		}
	}
	
	/**
	 * Folds one beacon into the multi-ID record for its device. For a known device, the beacon
	 * list is rebuilt: an entry with the same beacon address is replaced, averaged with the old
	 * RSSI if under 3000 ms apart, and an unseen address is appended. Each metadata field is then
	 * copied only when the incoming value is not its skip value: -1, "Unknown" for the name, or
	 * 100 for temperature. A device not yet in the map is added only once its hardware version is
	 * present, so sightings without it are not kept.
	 */
	private void mergeMultiIdBeacon(PriviLinMultiIDs multiID, PriviLin beacon) {
		List newBeaconList, oldBeaconList;
		boolean duplicated;
		int i;
		
		if(multiID == null)
			return;

		if(multiID.isSeekcyBeacon() == 1) {
			synchronized(lock) {
				if(multiIdMap.containsKey(multiID.getDeviceAddress())) { // Updates information
					// A new list is built and then set on the record, rather than editing the old
					// list in place.
					oldBeaconList = ((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).getBeaconList();
					newBeaconList = new ArrayList();
					duplicated = false;
					if(oldBeaconList != null && oldBeaconList.size() != 0) { // Merge beacon list
						for(i = 0; i < oldBeaconList.size(); i ++) {
							if(((PriviLin)oldBeaconList.get(i)).getDeviceAddress().equals(beacon.getDeviceAddress())) {
								if((beacon.getTimestampMillisecond() - ((PriviLin)oldBeaconList.get(i)).getTimestampMillisecond()) < 3000) { // Smooth RSSI
									beacon.setRssi((beacon.getRssi() + ((PriviLin)oldBeaconList.get(i)).getRssi()) / 2);
									beacon.setDistance(BeaconPacketCodec.rssiToDistance(beacon.getMeasuredPower(), beacon.getRssi()));
								}
								newBeaconList.add(beacon);
								duplicated = true;
							} else {
								newBeaconList.add((PriviLin)oldBeaconList.get(i));
							}
						}
						if(duplicated == false) {
							newBeaconList.add(beacon);
						}
					} else { // Empty beacon list
						newBeaconList.add(beacon);
					}
					((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setTimestampMillisecond(multiID.getTimestampMillisecond());
					((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setBeaconList(newBeaconList);
					if(!multiID.getDeviceName().equals("Unknown")) // Update device info
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setDeviceName(multiID.getDeviceName());
					if(multiID.getHardwareVersion() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setHardwareVersion(multiID.getHardwareVersion());
					if(multiID.getFirmwareVersionMajor() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setFirmwareVersionMajor(multiID.getFirmwareVersionMajor());
					if(multiID.getFirmwareVersionMinor() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setFirmwareVersionMinor(multiID.getFirmwareVersionMinor());
					if(multiID.getIntervalMillisecond() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setIntervalMillisecond(multiID.getIntervalMillisecond());
					if(multiID.getBattery() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setBattery(multiID.getBattery());
					if(multiID.getTemperature() != 100)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setTemperature(multiID.getTemperature());
					if(multiID.getTemperatureUpdateSecond() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setTemperatureUpdateSecond(multiID.getTemperatureUpdateSecond());
					if(multiID.isLocked() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setLocked(multiID.isLocked());
					if(multiID.isEncrypted() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setEncrypted(multiID.isEncrypted());
					if(multiID.isSeekcyBeacon() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setSeekcyBeacon(multiID.isSeekcyBeacon());
					if(multiID.getLedState() != -1)
						((PriviLinMultiIDs)multiIdMap.get(multiID.getDeviceAddress())).setLedState(multiID.getLedState());
				} else { // Adds to list
					if(multiID.getHardwareVersion() != -1) {
						multiID.addBeaconList(beacon);
						multiIdMap.put(multiID.getDeviceAddress(), multiID);
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when any field the region constrains differs from the beacon.
	 * "FALSE_DEVICE_ADDRESS", "FALSE_PROXIMITY_UUID" and -1 leave a field unconstrained, and a
	 * null region matches every beacon. For example, a region with only major 3 set rejects a
	 * beacon with major 4, whatever its minor.
	 */
	private static boolean isOutOfRegion(PriviLin beacon, SKYRegion region) {
		if(region != null) {
			if(!region.getDeviceAddress().equals("FALSE_DEVICE_ADDRESS") &&
					!region.getDeviceAddress().equals(beacon.getDeviceAddress()))
				return true;
			if(!region.getProximityUUID().equals("FALSE_PROXIMITY_UUID") &&
					!region.getProximityUUID().equals(beacon.getProximityUUID()))
				return true;
			if(region.getMajor() != -1 && region.getMajor() != beacon.getMajor())
				return true;
			if(region.getMinor() != -1 && region.getMinor() != beacon.getMinor())
				return true;
		}
		return false;
	}
	
	/**
	 * Returns a new list of single beacons seen within cacheTimeMillisecond. Entries past the
	 * window are hidden here but stay in the map until removeExpired runs.
	 */
	public final List getBeaconList() {
		List list = new ArrayList();
		Iterator iter;
		Map.Entry entry;
		String k;
		PriviLin v;
		long curTime;
		
		curTime = DataConvertUtils.getCurrentTimestampMillisecond();
		synchronized(lock) {
			iter = beaconMap.entrySet().iterator();
			while(iter.hasNext()){
				entry = (Map.Entry)iter.next();
				k = (String)entry.getKey();
				v = (PriviLin)entry.getValue();
				if(k != null) {
					if(curTime - v.getTimestampMillisecond() < cacheTimeMillisecond)
						list.add(v);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Same freshness filter over multi-ID devices, using the device timestamp set by the latest
	 * merge.
	 */
	public final List getMultiIdBeacons() {
		List list = new ArrayList();
		Iterator iter;
		Map.Entry entry;
		String k;
		PriviLinMultiIDs v;
		long curTime;
		
		curTime = DataConvertUtils.getCurrentTimestampMillisecond();
		synchronized(lock) {
			iter = multiIdMap.entrySet().iterator();
			while(iter.hasNext()){
				entry = (Map.Entry)iter.next();
				k = (String)entry.getKey();
				v = (PriviLinMultiIDs)entry.getValue();
				if(k != null) {
					if(curTime - v.getTimestampMillisecond() < cacheTimeMillisecond)
						list.add(v);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Applies the isOutOfRegion test and the freshness window together; a null region gives the
	 * same result as getBeaconList.
	 */
	public final List getBeaconsInRegion(SKYRegion region) {
		List list = new ArrayList();
		Iterator iter;
		Map.Entry entry;
		String k;
		PriviLin v;
		long curTime;
		
		curTime = DataConvertUtils.getCurrentTimestampMillisecond();
		synchronized(lock) {
			iter = beaconMap.entrySet().iterator();
			while(iter.hasNext()){
				entry = (Map.Entry)iter.next();
				k = (String)entry.getKey();
				v = (PriviLin)entry.getValue();
				if(k != null) {
					if(!isOutOfRegion(v, region)) {
						if(curTime - v.getTimestampMillisecond() < cacheTimeMillisecond)
							list.add(v);
					}
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Unlike getBeaconsInRegion, multi-ID devices are filtered by the region's device address
	 * alone, so UUID, major and minor are ignored.
	 */
	public final List getMultiIdBeaconsInRegion(SKYRegion region) {
		List list = new ArrayList();
		Iterator iter;
		Map.Entry entry;
		String k;
		PriviLinMultiIDs v;
		long curTime;
		
		curTime = DataConvertUtils.getCurrentTimestampMillisecond();
		synchronized(lock) {
			iter = multiIdMap.entrySet().iterator();
			while(iter.hasNext()){
				entry = (Map.Entry)iter.next();
				k = (String)entry.getKey();
				v = (PriviLinMultiIDs)entry.getValue();
				if(k != null) {
					// Only the device address of the region is matched here
					if(region == null || region.getDeviceAddress().equals("FALSE_DEVICE_ADDRESS") ||
							region.getDeviceAddress().equals(v.getDeviceAddress())) {
						if(curTime - v.getTimestampMillisecond() < cacheTimeMillisecond)
							list.add(v);
					}
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Empties the beacon and multi-ID maps only; the RSSI history and the pending buffer are kept.
	 */
	public final void clearCache() {
		synchronized(lock) {
			beaconMap.clear();
			multiIdMap.clear();
		}
	}
	
	/**
	 * Set without the lock; the new window applies to later getter calls.
	 */
	public final void setCacheTimeMillisecond(int time) {
		cacheTimeMillisecond = time;
	}
	
	/**
	 * Removes stale beacons and multi-ID devices, and also prunes the beacon lists of the devices
	 * it keeps. Each history is trimmed from its oldest (last) end until the last entry is within
	 * historyTimeoutMillisecond, and addresses whose history becomes empty are dropped. Because
	 * histories are newest first, stopping at the first recent entry keeps everything in front of
	 * it.
	 */
	public final void removeExpired() {
		Iterator iter;
		Iterator iter1;
		Iterator iter2;
		Map.Entry entry;
		PriviLin b;
		PriviLinMultiIDs mb;
		LinkedList list;
		
		long curTime = DataConvertUtils.getCurrentTimestampMillisecond();
		synchronized(lock) {
			iter = beaconMap.entrySet().iterator();
			while(iter.hasNext()){
				entry = (Map.Entry)iter.next();
				b = (PriviLin)entry.getValue();
				if((curTime - b.getTimestampMillisecond()) > staleTimeoutMillisecond)
					iter.remove();
			}
			iter1 = multiIdMap.entrySet().iterator();
			while(iter1.hasNext()) {
				entry = (Map.Entry)iter1.next();
				mb = (PriviLinMultiIDs)entry.getValue();
				if((curTime - mb.getTimestampMillisecond()) > staleTimeoutMillisecond) {
					iter1.remove();
				} else {
					iter2 = mb.getBeaconList().iterator();
					while(iter2.hasNext()) {
						b = (PriviLin)iter2.next();
						if((curTime - b.getTimestampMillisecond()) > staleTimeoutMillisecond)
							iter2.remove();
					}
				}
			}
			
			iter = rssiHistoryMap.entrySet().iterator();
			while(iter.hasNext()) {
				entry = (Map.Entry)iter.next();
				list = (LinkedList)entry.getValue();
				while(list.size() > 0) {
					if((curTime - ((PriviLin)((LinkedList)entry.getValue()).getLast()).getTimestampMillisecond()) > historyTimeoutMillisecond)
						((LinkedList)entry.getValue()).removeLast();
					else
						break;
					list = (LinkedList)entry.getValue();
				}
				if(((LinkedList)entry.getValue()).size() == 0)
					iter.remove();
			}
		}
	}
	
	/**
	 * The returned map is new, but it holds the cache's own LinkedList objects, so later
	 * processing passes keep adding to those lists.
	 */
	public final Map getRssiHistory() {
		Map ret = new HashMap();
		synchronized(lock) {
			ret.putAll(rssiHistoryMap);
		}
		return ret;
	}
	
	/**
	 * Each history is tested against the region by its newest entry (index 0). Empty histories are
	 * skipped, and matches are keyed by that entry's address.
	 */
	public final Map getRssiHistoryInRegion(SKYRegion region) {
		Map ret = new HashMap();
		Iterator iter;
		Map.Entry entry;
		String k;
		LinkedList v;
		
		synchronized(lock) {
			iter = rssiHistoryMap.entrySet().iterator();
			while(iter.hasNext()){
				entry = (Map.Entry)iter.next();
				k = (String)entry.getKey();
				v = (LinkedList)entry.getValue();
				if(k != null && v.size() > 0) {
					if(!isOutOfRegion((PriviLin)v.get(0), region))
						ret.put(((PriviLin)v.get(0)).getDeviceAddress(), v);
				}
			}
		}
		
		return ret;
	}
}
