/*
 * Serializable holder for a beacon that carries several IDs. It keeps device-level data (address,
 * versions, battery, temperature, LED and light-sensor state) plus a list of PriviLin entries.
 * Fields use the same markers as PriviLin: -1 for unknown and 100 for temperature. addBeaconList
 * maintains the list under a private lock and keeps at most one entry per device address.
 * setBeaconList swaps the contents in place, and getBeaconList exposes the list object itself.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.config.LightSensorThreshold;
import com.privilin.sdk.config.PriviLinCellsSituation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 代表多ID蓝牙信标的状态内容。
 */
@SuppressWarnings("serial")
public class PriviLinMultiIDs implements Serializable, Cloneable{
	
	/**
	 * Guards beaconList only inside addBeaconList; getBeaconList and setBeaconList do not take it.
	 * An empty array, so it is serialized with the object.
	 */
	private Object lock = new Object[0];
	private String deviceAddress = "FALSE_DEVICE_ADDRESS";   //设备地址
    private String deviceName = "Unknown";	 //BLE名称
    private int hardwareVersion = -1;    		 //硬件版本号
    private int firmwareVersionMajor = -1;       //信标固件版本，主号
    private int firmwareVersionMinor = -1;       //信标固件版本，次号

    private int intervalMillisecond = -1;            //发射周期(毫秒)

    private int battery = -1;          //标签电池电量百分比值
    private int temperature = 100;        //标签内置温度(摄氏度)
    
    private int temperatureUpdateSecond = -1;   //温度采集周期(秒)
    private int locked = -1;
    private int encrypted = -1;
    
    private int seekcyBeacon = -1;              //是否为特别定制的信标
    
    /**
     * null until setCellsSituation runs, so callers must handle null.
     */
    private PriviLinCellsSituation cellsSituation = null;     //多联检UUID，UUID信息情况
    private long timestampMillisecond = 0;       //回调时间戳
    
    /**
     * A raw List holding PriviLin objects. addBeaconList casts each element to PriviLin, so any
     * other type stored here makes it throw ClassCastException.
     */
    private List beaconList = new ArrayList();  //信标数组
    
    private int ledState = -1;    				//LED开关状态
    private int lightState = -1;     	       //光线传感器状态
 	private LightSensorThreshold lightThreshold = LightSensorThreshold.DARK_LEVEL_FALSE;   //黑暗水平(阈值)
 	private int lightValue = -1;				   //光线传感器值
 	private int lightUpdateSecond = -1;              //光线传感器值更新(采集)周期(秒)
 	private int darkIntervalMillisencond = -1;       //黑暗周期(毫秒)
 	/**
 	 * An empty string by default, not null as in PriviLin.
 	 */
 	private String key = "";

    /**
     * Leaves every field at its marker and beaconList empty.
     */
    public PriviLinMultiIDs(){  
    	
    }

    /**
     * PriviLinMultiIDs的构造函数。<br/>
     * 
     * @param deviceAddress	设备地址
     * 
     * @param hardwareVersion	硬件版本
     * @param firmwareVersionMajor	固件主版本号
     * @param firmwareVersionMinor  固件次版本号
     * 
     * @param intervalMillisecond 当前UUID发射频率
     * 
     * @param battery	电池电量
     * @param locked		密钥锁改
     * @param seekcyBeacon  是否为特别定制的信标
     */
    public PriviLinMultiIDs(String deviceAddress,
    				  int hardwareVersion,
    				  int firmwareVersionMajor,
    				  int firmwareVersionMinor,
    				  int intervalMillisecond,
    				  int battery,
    				  int locked,
    				  int seekcyBeacon
    ){
    	// With this constructor, name, temperature, encrypted, cellsSituation, LED and light
    	// fields stay at their defaults.
    	this.deviceAddress = deviceAddress;
    	this.hardwareVersion = hardwareVersion;
    	this.firmwareVersionMajor = firmwareVersionMajor;
    	this.firmwareVersionMinor = firmwareVersionMinor;
    	this.intervalMillisecond = intervalMillisecond;
    	this.battery = battery;
    	this.locked = locked;
    	this.seekcyBeacon =seekcyBeacon;
    }
    
    /**
     * 只指定设备地址的构造函数。<br/>
     * 
     * @param deviceAddress		设备地址
     */
	public PriviLinMultiIDs(String deviceAddress) {
		// Only deviceAddress is set; the list starts empty.
		super();
		this.deviceAddress = deviceAddress;
	}
	
	public void addBeaconList(PriviLin beacon) {
		synchronized(lock){
			// Scans linearly for an entry with the same device address. Existing entries need a
			// non-null address, because equals is called on it.
			for( int i=0; i<beaconList.size(); i++ ){
				if( ((PriviLin)beaconList.get(i)).getDeviceAddress().equals( beacon.getDeviceAddress() ) ){
					// Removing and then appending moves a replaced beacon to the end. For example,
					// [A, B] plus a new A gives [B, A'], so order follows the most recent
					// addition.
					beaconList.remove(i);
					// Stops at the first match. When only this method fills the list, no second
					// copy of an address can exist.
					break;
				}
			}
			beaconList.add(beacon);
		}
	}
    
    @Override
	public Object clone(){
    	PriviLinMultiIDs beaconMultiIDs = null;
        try {
        	// Object.clone copies shallowly, so any clone shares beaconList and lock with the
        	// original. On failure it prints the trace and returns null.
        	beaconMultiIDs = (PriviLinMultiIDs)super.clone();
        } catch (CloneNotSupportedException e) {
        	beaconMultiIDs = null;
            e.printStackTrace();
        }
        return beaconMultiIDs;
    }
    
    @Override
    public boolean equals(Object beacon){
        // Identity equality via Object.equals; matching fields do not make two instances equal.
        return super.equals(beacon);
    }
    
    /**
     * 获取SKYBeacon的MAC地址。<br/>
     * 
     * @return 该蓝牙设备的MAC物理地址
     * 
     * @see setDeviceAddress(String)
     */
    public String getDeviceAddress() {
		return deviceAddress;
	}

	/**
	 * 设置SKYBeacon的MAC地址。<br/>
	 * 
	 * @param deviceAddress 该蓝牙设备的MAC物理地址
	 * 
	 * @see getDeviceAddress()
	 */
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	
    public int isEncrypted() {
		// Returns the raw int flag, where -1 means unknown.
		return encrypted;
	}

	public void setEncrypted(int encrypted) {
		this.encrypted = encrypted;
	}
	
	public int getLedState() {
		// -1 until setLedState; no constructor assigns it.
		return ledState;
	}

	public void setLedState(int ledState) {
		this.ledState = ledState;
	}
	
	/**
     * 获取SKYBeacon温度值。<br/>
     * 
     * @return 当前SKYBeacon温度值，当返回值为100的时候，代表未获取该值
     */
	public int getTemperature() {
		// Stays 100 until setTemperature; no constructor here assigns it.
		return temperature;
	}

	/**
     * 设置SKYBeacon温度值。<br/>
     * 
     * @param temperature 当前要设置SKYBeacon温度值
     */
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	/**
     * 获取SKYBeacon电池电量。<br/>
     * 
     * @return 当前蓝牙信标电池剩下电量百分比
     */
	public int getBattery() {
		// -1 unless the 8-argument constructor or setBattery stored a percentage.
		return battery;
	}

	/**
     * 设置SKYBeacon电池电量。<br/>
     * 
     * @param battery 当前要设置电池电量百分比例
     */
	public void setBattery(int battery) {
		this.battery = battery;
	}
	
	/**
	 * 获取光线探测传感器状态
	 * @return 光线状态值
	 */
	public int getLightState() {
		// The light-sensor fields are assigned only through their setters.
		return lightState;
	}

	/**
	 * 设置光线探测传感器状态
	 * @param lightState 设置光线状态值
	 */
	public void setLightState(int lightState) {
		this.lightState = lightState;
	}

	/**
	 * 获取光线探测传感器判定为黑暗的阈值
	 * @return 返回判定阈值的枚举类型
	 */
	public LightSensorThreshold getLightThreshold() {
		// Returns DARK_LEVEL_FALSE until a threshold is set.
		return lightThreshold;
	}

	/**
	 * 设置光线探测传感器判定为黑暗的阈值
	 * @param lightThreshold 判定阈值
	 */
	public void setLightThreshold(LightSensorThreshold lightThreshold) {
		this.lightThreshold = lightThreshold;
	}

	/**
	 * 获取光线探测传感器采集到的光亮度
	 * @return 返回十进制的亮度值
	 */
	public int getLightValue() {
		return lightValue;
	}

	/**
	 * 设置光线探测传感器采集到的光亮度
	 * @param lightValue 设置的值
	 */
	public void setLightValue(int lightValue) {
		this.lightValue = lightValue;
	}

	/**
	 * 获取光线探测传感器每次采集周期
	 * @return 十进制的采集周期(秒)
	 */
	public int getLightUpdateSecond() {
		return lightUpdateSecond;
	}

	/**
	 * 设置光线探测传感器每次采集周期
	 * @param lightUpdateSecond 采集周期设置的十进制值
	 */
	public void setLightUpdateSecond(int lightUpdateSecond) {
		this.lightUpdateSecond = lightUpdateSecond;
	}

	/**
	 * 获得光线监测传感器黑暗通知的周期
	 * @return 返回毫秒数
	 */
	public int getDarkIntervalMillisencond() {
		// Milliseconds, while lightUpdateSecond is in seconds; -1 until set.
		return darkIntervalMillisencond;
	}

	/**
	 * 设置光线监测传感器黑暗通知的周期
	 * @param darkIntervalMillisencond 毫秒数
	 */
	public void setDarkIntervalMillisencond(int darkIntervalMillisencond) {
		this.darkIntervalMillisencond = darkIntervalMillisencond;
	}	
	
    /**
     * 获取SKYBeacon温度值更新周期。<br/>
     * 
     * @return 温度更新周期(秒)
     * 
     * @see setTemperatureUpdateSecond(int)
     */
	public int getTemperatureUpdateSecond() {
		// -1 until the setter runs; no constructor assigns it.
		return temperatureUpdateSecond;
	}

	/**
     * 设置SKYBeacon温度值更新周期。<br/>
     * 
     * @param temperatureUpdateSecond 温度值更新周期(秒)
     * 
     * @see getTemperatureUpdateSecond()
     */
	public void setTemperatureUpdateSecond(int temperatureUpdateSecond) {
		this.temperatureUpdateSecond = temperatureUpdateSecond;
	}

	/**
	 * 获取SKYBeacon名称。<br/>
	 * 
	 * @return 设备名称
	 * 
	 * @see setDeviceName(String)
	 */
    public String getDeviceName() {
		// "Unknown" unless setDeviceName was called; no constructor sets it.
		return deviceName;
	}

    /**
     * 设置SKYBeacon名称。<br/>
     * 
     * @param deviceName 设备名称
     * 
     * @see getDeviceName()
     */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
    
	/**
	 * 获取SKYBeacon的硬件版本。<br/>
	 * 
	 * @return 该SKYBeacon的硬件版本号，返回-1为未获取此值
	 * 
     * @see setHardwareVersion(int)
	 */
    public int getHardwareVersion() {
		// -1 unless the 8-argument constructor or the setter stored a version.
		return hardwareVersion;
	}
    
    /**
     * 设置SKYBeacon的硬件版本。<br/>
     * 
     * @param hardwareVersion 该SKYBeacon的硬件版本号
     * 
     * @see getHardwareVersion()
     */
	public void setHardwareVersion(int hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	/**
     * 获取SKYBeacon的硬件固件主号。<br/>
     * 
     * @return 该SKYBeacon的固件版本号High，返回-1为未获取此值
     * 
     * @see setFirmwareVersionMajor(int)
     */
	public int getFirmwareVersionMajor() {
		return firmwareVersionMajor;
	}
	
    /**
     * 设置SKYBeacon的硬件固件主号。<br/>
     * 
     * @param firmwareVersionMajor 该SKYBeacon的固件版本号High
     * 
     * @see getFirmwareVersionMajor()
     */
	public void setFirmwareVersionMajor(int firmwareVersionMajor) {
		this.firmwareVersionMajor = firmwareVersionMajor;
	}

	/**
     * 获取SKYBeacon的硬件固件次号。<br/>
     * 
     * @return 该SKYBeacon的固件版本号low，返回-1为未获取到此值
     * 
     * @see setFirmwareVersionMinor(int)
     */
	public int getFirmwareVersionMinor() {
		return firmwareVersionMinor;
	}
	
    /**
     * 设置SKYBeacon的硬件固件次号。<br/>
     * 
     * @param firmwareVersionMinor 该SKYBeacon的固件版本号low
     * 
     * @see getFirmwareVersionMinor()
     */
	public void setFirmwareVersionMinor(int firmwareVersionMinor) {
		this.firmwareVersionMinor = firmwareVersionMinor;
	}

	/**
     * 获取标签信号发射等间隔时间。<br/>
     * 
     * @return 当前SKYBeacon标签信号发送周期，单位毫秒。
     * 
     * @see setIntervalMillisecond(int)
     */
	public int getIntervalMillisecond() {
		// -1 unless the 8-argument constructor or the setter supplied a period.
		return intervalMillisecond;
	}
	
    /**
     * 设置标签信号发射等间隔时间。<br/>
     * 
     * @param intervalMillisecond 当前SKYBeacon标签信号发送周期，单位毫秒。
     * 
     * @see getIntervalMillisecond()
     */
	public void setIntervalMillisecond(int intervalMillisecond) {
		this.intervalMillisecond = intervalMillisecond;
	}
	
    /**
     * 获取标签锁定按钮状态。<br/>
     * 
     * @return 当前SKYBeacon锁定按钮状态，-1为未获取
     * 
     * @see setLocked(int)
     */
    public int isLocked() {
		// A raw int despite the is-prefix; -1 means unknown.
		return locked;
	}

    /**
     * 设置标签锁定按钮状态。<br/>
     * 
     * @param locked 当前SKYBeacon锁定按钮状态
     * 
     * @see isLocked()
     */
	public void setLocked(int locked) {
		this.locked = locked;
	}

	/**
     * 获取SKYBeacon设备是否为特别定制的信标。<br/>
     * 
     * @return 当前SKYBeacon设备是否为特别定制的信标，-1为未获取
     * 
     * @see setSeekcyBeacon(int)
     */
	public int isSeekcyBeacon() {
		return seekcyBeacon;
	}

    /**
     * 设置SKYBeacon设备是否为特别定制的信标。<br/>
     * 
     * @param seekcyBeacon 当前SKYBeacon设备是否为特别定制的信标
     * 
     * @see isSeekcyBeacon()
     */
	public void setSeekcyBeacon(int seekcyBeacon) {
		this.seekcyBeacon = seekcyBeacon;
	}
	
    /**
     * 获取当前SKYBeacon在队列里检测到的时间戳。<br/>
     * 
     * @return 时间戳
     * 
     * @see setTimestampMillisecond(long)
     */
	public long getTimestampMillisecond() {
		// 0 means no timestamp has been recorded.
		return timestampMillisecond;
	}

    /**
     * 设置当前SKYBeacon在队列里检测到的时间戳。<br/>
     * 
     * @param timestampMillisecond 时间戳
     * 
     * @see getTimestampMillisecond()
     */
	public void setTimestampMillisecond(long timestampMillisecond) {
		this.timestampMillisecond = timestampMillisecond;
	}
	
	/**
	 * 获取多联检UUID，UUID信息情况
	 * @return PriviLinCellsSituation对象
	 */
	public PriviLinCellsSituation getCellsSituation() {
		// May be null, which is the default.
		return cellsSituation;
	}

	/**
	 * 设置多联检UUID，UUID信息情况
	 * @param cellsSituation PriviLinCellsSituation对象
	 */
	public void setCellsSituation(PriviLinCellsSituation cellsSituation) {
		this.cellsSituation = cellsSituation;
	}
	
	/**
	 * 获取联检库存列表
	 * @return 信标列表
	 */
	public List getBeaconList() {
		// Returns the internal list itself, not a copy, and edits made through it skip the lock
		// used by addBeaconList.
		return beaconList;
	}

	/**
	 * 把当前获取到的信标库存列表写入
	 * @param beaconList 信标列表
	 */
	public void setBeaconList(List beaconList) {
		// Clears and refills the same list object, so references obtained from getBeaconList stay
		// valid, and duplicates in the argument are kept. Passing getBeaconList() itself empties
		// the list, because clear runs before addAll reads it. A null argument throws from addAll
		// after the list has already been cleared.
		this.beaconList.clear();
		this.beaconList.addAll( beaconList );
	}

	public String getKey() {
		// An empty string unless setKey stored something else.
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
