package com.privilin.sdk.config;

import java.io.Serializable;

/**
 * SeekcyBeacon4.0 Configuration Class
 */
public class PriviLinConfigMultiIDs implements Serializable {
	/**
	 * This class is used for setting the SeekcyBeacon4.0 Device Configuration
	 * Information.
	 */
	public PriviLinConfigMultiIDs() {}
	
	public PriviLinConfigMultiIDs(int intervalmillisecond) {
		this.intervalMillisecond = intervalmillisecond;
	}
	
	/**
	 * While a constructor runs, cellsSituation is still null. So every constructor that takes
	 * cells stores a new PriviLinCellsSituation built from them, never the caller's own object.
	 */
	public PriviLinConfigMultiIDs(PriviLinCellsSituation cells) {
		if (cellsSituation == null) {
			cellsSituation = new PriviLinCellsSituation(cells);
		} else {
			cellsSituation = cells;
		}
		
	}

	/**
	 * Set the new name of the SeekcyBeacon4.0 Device
	 * 
	 * @param devicename
	 * 		The new name the SeekcyBeacon4.0 Device should be set.
	 */
	public PriviLinConfigMultiIDs(String devicename) {
		this.deviceName = devicename;
	}

	/**
	 * Set the Passkey for the SeekcyBeacon4.0 Device
	 * 
	 * @param passkey
	 * 		The Passkey used for this SeekcyBeacon4.0 Device should be set.
	 */
	public PriviLinConfigMultiIDs(String passkey, int intervalmillisecond) {
		this.lockedKey = passkey;
		this.intervalMillisecond = intervalmillisecond;
	}
	
	public PriviLinConfigMultiIDs(String devicename, int intervalmillisecond, int islocked, PriviLinCellsSituation cells) {
		this.deviceName = devicename;
		this.intervalMillisecond = intervalmillisecond;
		this.locked = islocked;

		if (cellsSituation == null) {
			cellsSituation = new PriviLinCellsSituation(cells);
		} else {
			cellsSituation = cells;
		}
	}

	public PriviLinConfigMultiIDs(String passkey, PriviLinCellsSituation cells) {
		this.lockedKey = passkey;
		if (cellsSituation == null) {
			cellsSituation = new PriviLinCellsSituation(cells);
		} else {
			cellsSituation = cells;
		}
	}

	public PriviLinConfigMultiIDs(String passkey, String devicename, int intervalmillisecond, int islocked, PriviLinCellsSituation cells) {
		this.lockedKey = passkey;
		this.deviceName = devicename;
		this.intervalMillisecond = intervalmillisecond;
		this.locked = islocked;
		
		if (cellsSituation == null) {
			cellsSituation = new PriviLinCellsSituation(cells);
		} else {
			cellsSituation = cells;
		}
	}

	/**
	 * 获取UUID、Major、Minor对应的天线组合状态
	 * 
	 * @return cellsSituation
	 */
	public PriviLinCellsSituation getCellsSituation() {
		return cellsSituation;
	}

	/**
	 * Get the config objects of the IDs in this SeekcyBeacon4.0 Device
	 */
	public PriviLinConfig[] getConfigBeacons() {
		// Returns the held array itself, so writing into it changes this config.
		return this.configBeacons;
	}
	
	public int getDarkIntervalMillisencond() {
		return darkIntervalMillisencond;
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	public int getIntervalMillisecond() {
		return this.intervalMillisecond;
	}

	/**
	 * Same value as isLocked(). Both read locked, and both setIsLocked and setLocked write it.
	 */
	public int getIsLocked() {
		return this.locked;
	}

	public int getLedState() {
		return ledState;
	}
	
	public int getLightState() {
		return lightState;
	}
	
	public LightSensorThreshold getLightThreshold() {
		return lightThreshold;
	}
	
	public int getLightUpdateSecond() {
		return lightUpdateSecond;
	}

	public String getLockedKey() {
		return lockedKey;
	}

	public int getTemperatureUpdateSecond() {
		return temperatureUpdateSecond;
	}

	/**
	 * Get the Is Configable Lock Status of this SeekcyBeacon4.0 Device
	 * 
	 * @return Lock status of this SeekcyBeacon4.0 Device
	 */
	public int isLocked() {
		return this.locked;
	}

	public boolean isReset() {
		return reset;
	}
	public boolean isSetTime() {
		return setTime;
	}

	/**
	 * 设置UUID、Major、Minor对应的天线组合状态
	 */
	public void setCellsSituation(PriviLinCellsSituation cells) {
		// Only the first assignment builds a new PriviLinCellsSituation from cells. Once a value
		// is held, later calls store the caller's object itself, so later changes to it show
		// through here. Passing null at that point clears the field, and the call after that
		// builds a new one again.
		if (cellsSituation == null) {
			cellsSituation = new PriviLinCellsSituation(cells);
		} else {
			cellsSituation = cells;
		}
	}
	
	/**
	 * ID1 to ID3 map to slots 0 to 2 of configBeacons. Each slot starts as a default
	 * PriviLinConfig and is null only if null is passed in.
	 */
	public void setConfigBeaconsID1(PriviLinConfig configbeacon) {
		this.configBeacons[0] = configbeacon;
	}

	public void setConfigBeaconsID2(PriviLinConfig configbeacon) {
		this.configBeacons[1] = configbeacon;
	}

	public void setConfigBeaconsID3(PriviLinConfig configbeacon) {
		this.configBeacons[2] = configbeacon;
	}

	public void setDarkIntervalMillisencond(int darkIntervalMillisencond) {
		this.darkIntervalMillisencond = darkIntervalMillisencond;
	}
	
	public void setDeviceName(String newName){
		this.deviceName = newName;
	}

	public void setIntervalMillisecond(int intervalmillisecond) {
		this.intervalMillisecond = intervalmillisecond;
	}
	
	public void setIsLocked(int islocked) {
		this.locked = islocked;
	}
	
	public void setLedState(int newLedState) {
		ledState = newLedState;
	}
	/** 修改光感测试预设值的状态 */
	public void setLightState(int newLightState) {
		lightState = newLightState;
	}
	
	/** 修改光感阈值 */
	public void setLightThreshold(LightSensorThreshold newLightThreshold) {
		lightThreshold = newLightThreshold;
	}
	/** 修改光感修改的间隔 */
	public void setLightUpdateSecond(int newLightUpdateSecond) {
		lightUpdateSecond = newLightUpdateSecond;
	}

	/**
	 * 设置锁定状态
	 */

	public void setLocked(int islocked)
	{
		this.locked = islocked;
	}

	/**
	 * Set the passkey of this SeekcyBeacon4.0 Device
	 * 
	 * @param passkey
	 * 			The passkey which should be set
	 */
	public void setLockedKey(String passkey) {
		this.lockedKey = passkey;
	}
	
	
	
	public void setReset(boolean isReset) {
		reset = isReset;
	}
	
	public void setSetTime(boolean isSetTime) {
		setTime = isSetTime;
	}

	public void setTemperatureUpdateSecond(int newUpdateSecond) {
		temperatureUpdateSecond = newUpdateSecond;
	}

	/**
	 * SeekcyBeacon4.0 Device name;
	 * Read and Write the device name.
	 */
	private String deviceName = "Unknown";
	
	
	

	/**
	 * Configurations for the three IDs of the SeekcyBeacon4.0 Device
	 */
	private PriviLinConfig[] configBeacons =  {
			new PriviLinConfig(),
			new PriviLinConfig(),
			new PriviLinConfig()
			};

	private String lockedKey = "";
	/**
	 * Interval in milliseconds.
	 */
	private int intervalMillisecond = -1;
	private int locked = -1;
	/**
	 * Stays null until a constructor taking cells or setCellsSituation assigns it, so
	 * getCellsSituation can return null.
	 */
	private PriviLinCellsSituation cellsSituation = null;
	
	/**
	 * setTime and reset are flags only; nothing in this class acts on them.
	 */
	private boolean setTime = false;

	private boolean reset = false;

	private int temperatureUpdateSecond = -1;
	
	private int ledState = -1;
	
	private int lightState = -1;
	
	private LightSensorThreshold lightThreshold = LightSensorThreshold.DARK_LEVEL_FALSE;
	
	private int lightUpdateSecond = -1;
	
	private int darkIntervalMillisencond = -1;

	
}
