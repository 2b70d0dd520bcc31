/*
 * Holds one beacon's settings as a serializable value object: proximity UUID, major and minor,
 * measured power, advertising interval, transmit power, lock and passkey state, and sensor and LED
 * options. Every field starts at a sentinel such as -1, "Unknown" or a *_FALSE enum constant, and
 * each constructor overwrites only the fields it takes, so any unset field keeps its sentinel.
 * Getters and setters read and write the fields directly with no range checks.
 */
package com.privilin.sdk.config;

import java.io.Serializable;

/**
 * 用于SeekcyBeacon的Configuration Class
 */
public class PriviLinConfig implements Serializable {
	/**
	 * Leaves every field at its default, as in the three slots the multi-ID configuration creates.
	 */
	public PriviLinConfig(){}
	
	/**
	 * Identity and radio settings only; deviceName, lock, encryption and sensor fields keep their
	 * defaults.
	 */
	public PriviLinConfig(String proximityUUID, int major, int minor,
			int measuredPower, int intervalMillisecond, PriviLinPower arg_txpower) {
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.intervalMillisecond = intervalMillisecond;
		txpower = arg_txpower;
	}

	/**
	 * Same as the six-argument form, plus the passkey stored in lockedKey.
	 */
	public PriviLinConfig(String proximityUUID, int major, int minor,
			int measuredPower, int intervalMillisecond, PriviLinPower arg_txpower,String key) {
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.intervalMillisecond = intervalMillisecond;
		txpower = arg_txpower;
		this.lockedKey = key;
	}

	/**
	 * Sets all identity, radio, lock and passkey fields; LED, light and temperature fields keep
	 * their -1 or *_FALSE defaults.
	 */
	public PriviLinConfig(String deviceName, String proximityUUID, int major,
			int minor, int measuredPower, int intervalMillisecond,
			PriviLinPower txpower, int locked, int encrypted, String lockedKey) {
		this.deviceName = deviceName;
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.intervalMillisecond = intervalMillisecond;
		this.txpower = txpower;
		this.locked = locked;
		this.encrypted = encrypted;
		this.lockedKey = lockedKey;
	}

	public PriviLinConfig(int lock, String key) {
		this.locked = lock;
		this.lockedKey = key;
	}

	public PriviLinConfig(String deviceName, String key) {
		this.deviceName = deviceName;
		this.lockedKey = key;
	}
	
	/**
	 * Lock-only form; the passkey stays empty.
	 */
	public PriviLinConfig(int lock) {
		this.locked = lock;
	}
	
	/**
	 * The single String is stored as deviceName; lockedKey stays empty.
	 */
	public PriviLinConfig(String key) {
		this.deviceName = key;
	}
	
	
	public int getDarkIntervalMillisencond() {
		return darkIntervalMillisencond;
	}
	public String getDeviceName() {
		return this.deviceName;
	}

	public int getIntervalMillisecond() {
		return this.intervalMillisecond;
	}

	public int getLedState() {
		return ledState;
	}
	public int getLightState() {
		return lightState;
	}
	
	/**
	 * Returns DARK_LEVEL_FALSE rather than null when never set.
	 */
	public LightSensorThreshold getLightThreshold() {
		return lightThreshold;
	}
	
	public int getLightUpdateSecond() {
		return lightUpdateSecond;
	}
	
	public String getLockedKey() {
		return lockedKey;
	}

	public int getMajor() {
		return this.major;
	}

	public int getMeasuredPower() {
		return this.measuredPower;
	}

	public int getMinor() {
		return this.minor;
	}

	public String getProximityUUID() {
		return this.proximityUUID;
	}

	public int getTemperatureUpdateSecond() {
		return temperatureUpdateSecond;
	}

	/**
	 * 获取
	 * 
	 * @return txpower
	 */
	public PriviLinPower getTxpower() {
		return txpower;
	}

	/**
	 * Despite the is-prefix, returns the raw int state, -1 when never set.
	 */
	public int isEncrypted() {
		return this.encrypted;
	}
	public int isLocked() {
		return this.locked;
	}
	public void setDarkIntervalMillisencond(int darkIntervalMillisencond) {
		this.darkIntervalMillisencond = darkIntervalMillisencond;
	}
	
	public void setDeviceName(String newName) {
		this.deviceName = newName;
	}

	/**
	 * 防篡改状态
	 * 
	 * @param encrypted
	 */
	public void setEncrypted(int encrypted) {
		this.encrypted = encrypted;
	}
	
	public void setIntervalMillisecond(int intervalmillisecond) {
		this.intervalMillisecond = intervalmillisecond;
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
	 * 锁定状态
	 */
	public void setLocked(int islocked)
	{
		this.locked = islocked;
	}
	
	public void setLockedKey(String key) {
		this.lockedKey = key;
	}
	
	public void setMajor( int newmajor)
	{
		this.major = newmajor;
	}
	
	public void setMeasuredPower(int newmeasuredpower) {
		this.measuredPower = newmeasuredpower;
	}
	
	public void setMinor(int newminor) {
		this.minor = newminor;
	}

	public void setProximityUUID( String newproximityuuid)
	{
		this.proximityUUID = newproximityuuid;
	}

	public void setTemperatureUpdateSecond(int newUpdateSecond) {
		temperatureUpdateSecond = newUpdateSecond;
	}

	/**
	 * 设置天线强度
	 * 
	 * @param txpower
	 */
	public void setTxpower(PriviLinPower txpower) {
		this.txpower = txpower;
	}
	
	/**
	 * Field initializers run before any constructor body, so these defaults hold for every field a
	 * constructor does not assign.
	 */
	private String deviceName = "Unknown";
	
	
	
	private String proximityUUID = "FALSE_PROXIMITY_UUID";
	private int major = -1;
	private int minor = -1;
	/**
	 * Unlike the other numeric fields, measured power defaults to 100 rather than -1.
	 */
	private int measuredPower = 100;
	private int intervalMillisecond = -1;
	private PriviLinPower txpower = PriviLinPower.POWER_LEVEL_FALSE;
	private int locked = -1;
	private int encrypted = -1;
	private int ledState = -1;
	/**
	 * Empty string, not null, when no passkey was given.
	 */
	private String lockedKey = "";
	private int temperatureUpdateSecond = -1;
	private int lightState = -1;
	private LightSensorThreshold lightThreshold = LightSensorThreshold.DARK_LEVEL_FALSE;
	private int lightUpdateSecond = -1;
	private int darkIntervalMillisencond = -1;

	
}
