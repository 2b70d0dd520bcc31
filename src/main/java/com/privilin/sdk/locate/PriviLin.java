/*
 * Serializable value holder for one scanned beacon: its identity (address, name, UUID, major,
 * minor), versions, radio readings and sensor state. Every field starts at a marker that means not
 * received. Most markers are -1; measuredPower, rssi and temperature use 100; address and UUID use
 * placeholder strings; txpower and lightThreshold use their _FALSE constants. Each constructor
 * fills a different subset and leaves the rest at the markers, and setters fill the others later.
 * There is no logic beyond field access, so readers must compare against the markers before
 * trusting a value.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.config.LightSensorThreshold;
import com.privilin.sdk.config.PriviLinPower;

import java.io.Serializable;

/**
 * 代表一款蓝牙信标，此类包含了从信标解析出来的基本值信息。<br/>
 * 其中UUID、Major、Minor的值<br/>
 * 以及蓝牙设备的：名称、地址、信号强度
 * 都将存放在本类的实例中。<br/>
 * 如未获得UUID、Major、Minor、发射功率等数据则该字段将保持为初始默认值。<br/>
 * */
@SuppressWarnings("serial")
public class PriviLin implements Serializable, Cloneable{
	/**
	 * Placeholder until an address is supplied. PriviLinMultiIDs.addBeaconList matches entries on
	 * this string, so beacons that all keep the placeholder replace one another there.
	 */
	private String deviceAddress = "FALSE_DEVICE_ADDRESS";   //设备地址

    private String deviceName = "Unknown";	 //BLE名称
    /**
     * -1 here and in the two firmware fields means the version was never read. Only the 14- and
     * 19-argument constructors or the setters assign them.
     */
    private int hardwareVersion = -1;    		 //硬件版本号
    private int firmwareVersionMajor = -1;       //信标固件版本，主号
    private int firmwareVersionMinor = -1;       //信标固件版本，次号

    /**
     * Stays "Unknown" unless the 19-argument constructor or setUuidReplaceName supplies a value.
     */
    private String uuidReplaceName = "Unknown";  //uuid replace name
    /**
     * A placeholder rather than null, so getProximityUUID returns null only if a caller stores
     * null.
     */
    private String proximityUUID = "FALSE_PROXIMITY_UUID";		//UUID
    /**
     * major and minor use -1 for not received. Every constructor except the no-argument and
     * address-only ones sets both.
     */
    private int major = -1;							//代表扫描到的BLE蓝牙Beacon的Major值是多少
    private int minor = -1;							//代表扫描到的BLE蓝牙Beacon的Minor值是多少
    /**
     * 100 marks measuredPower as unset; the 6-, 14- and 19-argument constructors overwrite it.
     */
    private int measuredPower = 100;					//代表扫描到的BLE蓝牙Beacon的出厂功率是多少
    private int intervalMillisecond = -1;            //发射周期(毫秒)
    /**
     * Defaults to the POWER_LEVEL_FALSE constant instead of null.
     */
    private PriviLinPower txpower = PriviLinPower.POWER_LEVEL_FALSE; //发射功率
    /**
     * 100 marks an rssi that was never assigned.
     */
    private int rssi = 100;           //扫描到的信号强度(Received Signal Strength Indication)
    /**
     * -1 means no distance. This class never computes one; it only stores the value from the
     * 19-argument constructor or setDistance.
     */
    private double distance = -1;          //与该信标的距离
    
    /**
     * -1 until the 14- or 19-argument constructor or setBattery stores a percentage.
     */
    private int battery = -1;          //标签电池电量百分比值
    private int temperature = 100;        //标签内置温度(摄氏度)
    
    private int temperatureUpdateSecond = -1;   //温度采集周期(秒)
    /**
     * locked and encrypted are int flags, not booleans. -1 means unknown, and the isLocked and
     * isEncrypted getters return the raw int.
     */
    private int locked = -1;
    private int encrypted = -1;
    
    /**
     * Assigned only through setLedState and the copy constructor; no other constructor touches it.
     */
    private int ledState = -1;    				//LED开关状态
    
    /**
     * -1 means unknown; the 14- and 19-argument constructors set it.
     */
    private int seekcyBeacon = -1;              //是否为特别定制的信标
    /**
     * Stays 0 until setTimestampMillisecond runs. No constructor except the copy constructor
     * assigns it.
     */
    private long timestampMillisecond = 0;       //回调时间戳
    
    private int lightState = -1;     	       //光线传感器状态
 	/**
 	 * This and the light-sensor fields around it are assigned only by setters and the copy
 	 * constructor.
 	 */
 	private LightSensorThreshold lightThreshold = LightSensorThreshold.DARK_LEVEL_FALSE;   //黑暗水平(阈值)
 	private int lightValue = -1;				   //光线传感器值
 	private int lightUpdateSecond = -1;              //光线传感器值更新(采集)周期(秒)
 	private int darkIntervalMillisencond = -1;       //黑暗周期(毫秒)
 	/**
 	 * null by default, whereas PriviLinMultiIDs starts its key as an empty string.
 	 */
 	private String key = null;
 	/**
 	 * Starts at 0f; only setPushWeight and the copy constructor change it.
 	 */
 	private float pushWeight = 0f;

    /**
     * Leaves every field at its marker value.
     */
    public PriviLin(){  
    	
    }
    
    /**
     * SKYBeacon的拷贝构造函数。
     */
    public PriviLin(PriviLin beacon){
    	// Copies field by field. Primitives become independent copies, while object-typed fields
    	// such as txpower and lightThreshold are shared by reference with the source.
    	deviceAddress = beacon.deviceAddress;
    	deviceName = beacon.deviceName;
    	hardwareVersion = beacon.hardwareVersion;
    	firmwareVersionMajor = beacon.firmwareVersionMajor;
    	firmwareVersionMinor = beacon.firmwareVersionMinor;
    	uuidReplaceName = beacon.uuidReplaceName;
    	proximityUUID = beacon.proximityUUID;
    	major = beacon.major;
    	minor = beacon.minor;
    	measuredPower = beacon.measuredPower;
    	intervalMillisecond = beacon.intervalMillisecond;
    	txpower = beacon.txpower;
    	rssi = beacon.rssi;
    	distance = beacon.distance;
    	battery = beacon.battery;
    	temperature = beacon.temperature;
    	temperatureUpdateSecond = beacon.temperatureUpdateSecond;
    	locked = beacon.locked;
    	encrypted = beacon.encrypted;
    	ledState = beacon.ledState;
    	seekcyBeacon =beacon.seekcyBeacon;
    	timestampMillisecond = beacon.timestampMillisecond;

    	lightState = beacon.lightState;
    	lightThreshold = beacon.lightThreshold;
    	lightValue = beacon.lightValue;
    	lightUpdateSecond = beacon.lightUpdateSecond;
    	darkIntervalMillisencond = beacon.darkIntervalMillisencond;
    	
    	pushWeight = beacon.pushWeight;
    	key = beacon.key;
    }
    
    /**
     * SKYBeacon的构造函数。<br/>
     * 
     * @param deviceAddress	设备地址
     * 
     * @param hardwareVersion	硬件版本
     * @param firmwareVersionMajor	固件主版本号
     * @param firmwareVersionMinor  固件次版本号
     * 
     * @param proximityUUID	UUID
     * @param major		major
     * @param minor		minor
     * 
     * @param measuredPower	出厂功率
     * @param intervalMillisecond 发射频率
     * @param txpower 	发射功率
     * 
     * @param rssi		信号强度
     * @param battery	电池电量
     * 
     * @param locked		密钥锁改
     * @param seekcyBeacon  是否为特别定制的信标
     */
    public PriviLin(String deviceAddress,
    				  int hardwareVersion,
    				  int firmwareVersionMajor,
    				  int firmwareVersionMinor,
    				  String proximityUUID,
    				  int major,
    				  int minor,
    				  int measuredPower,
    				  int intervalMillisecond,
    				  PriviLinPower txpower,
    				  int rssi,
    				  int battery,
    				  int locked,
    				  int seekcyBeacon
    ){
    	// With this constructor, deviceName, uuidReplaceName, distance, temperature, encrypted and
    	// all LED and light fields keep their markers.
    	this.deviceAddress = deviceAddress;
    	this.hardwareVersion = hardwareVersion;
    	this.firmwareVersionMajor = firmwareVersionMajor;
    	this.firmwareVersionMinor = firmwareVersionMinor;
    	this.proximityUUID = proximityUUID;
    	this.major = major;
    	this.minor = minor;
    	this.measuredPower = measuredPower;
    	this.intervalMillisecond = intervalMillisecond;
    	this.txpower = txpower;
    	this.rssi = rssi;
    	this.battery = battery;
    	this.locked = locked;
    	this.seekcyBeacon =seekcyBeacon;
    }
    
    /**
     * SKYBeacon的构造函数。<br/>
     * 
     * @param deviceAddress		设备地址
     * @param proximityUUID		UUID
     * @param major			major
     * @param minor			minor
     * @param measuredPower	出厂功率
     * @param rssi			信号强度
     */
    public PriviLin(String deviceAddress,String proximityUUID,int major,int minor,int measuredPower,int rssi){
    	// Here the versions, interval, txpower, battery, locked, encrypted and seekcyBeacon fields
    	// stay at their markers.
    	this.deviceAddress = deviceAddress;
    	this.proximityUUID = proximityUUID;
    	this.major = major;
    	this.minor = minor;
    	this.measuredPower = measuredPower;
    	this.rssi = rssi;
    }
    
    /**
     * SKYBeacon的构造函数。<br/>
     * 
     * @param deviceAddress			设备地址
     * @param deviceName			设备名称
     * 
     * @param hardwareVersion		硬件版本
     * @param firmwareVersionMajor	固件主版本号
     * @param firmwareVersionMinor	固件次版本号
     * 
     * @param uuidReplaceName		UUID替换名称
     * @param proximityUUID			UUID
     * @param major					major
     * @param minor					minor
     * 
     * @param measuredPower			出厂功率
     * @param intervalMillisecond	发射频率
     * @param txpower         		发射功率
     * @param rssi					信号强度
     * 
     * @param distance				与信标的距离
     * @param battery				电池电量
     * @param temperature			温度
     * 
     * @param locked				密钥锁改
     * @param encrypted				加密标签
     * @param seekcyBeacon			是否为特别定制的信标
     */
    public PriviLin(String deviceAddress,
    				  String deviceName,
    				  int hardwareVersion,
    				  int firmwareVersionMajor,
    				  int firmwareVersionMinor,
    				  String uuidReplaceName,
    				  String proximityUUID,
    				  int major,
    				  int minor,
    				  int measuredPower,
    				  int intervalMillisecond,
    				  PriviLinPower txpower,
    				  int rssi,
    				  double distance,
    				  int battery,
    				  int temperature,
    				  int locked,
    				  int encrypted,
    				  int seekcyBeacon
    				 ){
    	// Covers identity, radio and battery data. LED, light-sensor, temperatureUpdateSecond,
    	// timestamp, key and pushWeight still need their setters.
    	this.deviceAddress = deviceAddress;
    	this.deviceName = deviceName;
    	this.hardwareVersion = hardwareVersion;
    	this.firmwareVersionMajor = firmwareVersionMajor;
    	this.firmwareVersionMinor = firmwareVersionMinor;
    	this.uuidReplaceName = uuidReplaceName;
    	this.proximityUUID = proximityUUID;
    	this.major = major;
    	this.minor = minor;
    	this.measuredPower = measuredPower;
    	this.intervalMillisecond = intervalMillisecond;
    	this.txpower = txpower;
    	this.rssi = rssi;
    	this.distance = distance;
    	this.battery = battery;
    	this.temperature = temperature;
    	this.locked = locked;
    	this.encrypted = encrypted;
    	this.seekcyBeacon =seekcyBeacon;
    }

    /**
     * 只指定设备地址的构造函数。<br/>
     * 
     * @param deviceAddress		设备地址
     */
	public PriviLin(String deviceAddress) {
		// Only deviceAddress is set; super() calls Object's constructor and adds nothing.
		super();
		this.deviceAddress = deviceAddress;
	}
    
    @Override
	public Object clone(){
    	// Relies on Object.clone, which copies fields shallowly. If it throws
    	// CloneNotSupportedException, the trace is printed and null is returned, so callers must
    	// check the result.
    	PriviLin beacon = null;
        try {
        	beacon = (PriviLin)super.clone();
        } catch (CloneNotSupportedException e) {
        	beacon = null;
            e.printStackTrace();
        }
        return beacon;
    }
    
    @Override
    public boolean equals(Object beacon){
        // Delegates to Object.equals, so two beacons are equal only when they are the same
        // instance, even if every field matches.
        return super.equals(beacon);
    }
    
    /**
     * 获取UUID+Major+Minor名称。<br/>
     * 
     * @return UUID+Major+Minor替换显示名称
     * 
     * @see #setUuidReplaceName(String)
	 */
    public String getUuidReplaceName() {
		return uuidReplaceName;
	}
    
    /**
     * 设置UUID+Major+Minor名称。<br/>
     * 
     * @param uuidReplaceName UUID+Major+Minor替换显示名称
     * 
     * @see getUuidReplaceName()
     */
	public void setUuidReplaceName(String uuidReplaceName) {
		this.uuidReplaceName = uuidReplaceName;
	}
    
    /**
     * 获取SKYBeacon的MAC地址。<br/>
     * 
     * @return 该蓝牙设备的MAC物理地址
     * 
     * @see setDeviceAddress(String)
     */
    public String getDeviceAddress() {
		// Returns the placeholder string when no constructor or setter supplied an address.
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
		// Returns the raw int: -1 for unknown, otherwise whatever the 19-argument constructor or
		// setEncrypted stored.
		return encrypted;
	}

	public void setEncrypted(int encrypted) {
		this.encrypted = encrypted;
	}	
	
	/**
	 * 获取LED开关状态
	 * @return LED状态值
	 */
	public int getLedState() {
		// -1 until setLedState is called.
		return ledState;
	}

	/**
	 * 设置LED开关状态
	 * @param ledState LED状态值
	 */
	public void setLedState(int ledState) {
		this.ledState = ledState;
	}

	/**
     * 获取SKYBeacon温度值。<br/>
     * 
     * @return 当前SKYBeacon温度值，当返回值为100的时候，代表未获取该值
     * 
     * @see getRssi()
     * @see getDistance()
     */
	public int getTemperature() {
		// Only the 19-argument constructor and setTemperature move this off 100.
		return temperature;
	}

	/**
     * 设置SKYBeacon温度值。<br/>
     * 
     * @param temperature 当前要设置SKYBeacon温度值
     * 
     * @see setRssi(int)
     * @see setDistance(double)
     */
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	/**
     * 获取SKYBeacon电池电量。<br/>
     * 
     * @return 当前蓝牙信标电池剩下电量百分比
     * 
     * @see getRssi()
     * @see getDistance()
     * @see getTemperature()
     */
	public int getBattery() {
		// Returns -1 when no battery percentage has been stored.
		return battery;
	}

	/**
     * 设置SKYBeacon电池电量。<br/>
     * 
     * @param battery 当前要设置电池电量百分比例
     * 
     * @see setRssi(int)
     * @see setDistance(double)
     * @see setTemperature(int)
     */
	public void setBattery(int battery) {
		this.battery = battery;
	}
	
	/**
	 * 获取光线探测传感器状态
	 * @return 光线状态值
	 */
	public int getLightState() {
		// -1 until setLightState; no constructor reads or assigns sensor state.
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
		// Never null unless setLightThreshold was given null; the default is DARK_LEVEL_FALSE.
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
		// -1 until setLightValue stores a reading.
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
		// -1 until set. The unit is milliseconds, unlike lightUpdateSecond, which is in seconds.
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
		// -1 until set; no constructor assigns this.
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
		// Only the 19-argument constructor and setDeviceName replace "Unknown".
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
		// -1 when neither the 14- nor the 19-argument constructor nor the setter stored a version.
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
     * 获取产品号UUID值。<br/>
     * 
     * @return 当前SKYBeacon的UUID
     * 
     * @see setProximityUUID(String)
     */
    public String getProximityUUID() {
		// Compare against the placeholder string to tell a missing UUID from a real one.
		return proximityUUID;
	}
	
    /**
     * 设置产品号UUID值。<br/>
     * 
     * @param proximityUUID 要设置的值
     * 
     * @see getProximityUUID()
     */
	public void setProximityUUID(String proximityUUID) {
		this.proximityUUID = proximityUUID;
	}
	
    /**
     * 获取产品型号Major值。<br/>
     * 
     * @return 该值用作此信标的产品号，可用此值来区分相同UUID下的不同批次的产品。
     * 
     * @see setMajor(int)
     */
    public int getMajor() {
		// -1 when the beacon was built with the no-argument or address-only constructor.
		return major;
	}
    
    /**
     * 设置产品型号Major值。<br/>
     * 
     * @param major 该值用作此信标的产品号major的设置值
     * 
     * @see getMajor()
     */
	public void setMajor(int major) {
		this.major = major;
	}

	/**
     * 获取产品系列号Minor值。<br/>
     * 
     * @return 产品系列号
     * 
     * @see setMinor(int)
     */
	public int getMinor() {
		return minor;
	}
	
    /**
     * 设置产品系列号Minor值。<br/>
     * 
     * @param minor 产品系列号
     * 
     * @see getMinor()
     */
	public void setMinor(int minor) {
		this.minor = minor;
	}
	
    /**
     * 获取标签信号发射功率等级。<br/>
     * 
     * @return PriviLinPower标签信号发射功率对象
     * 
     * @see setTxpower(PriviLinPower)
     */
	public PriviLinPower getTxpower() {
		// Returns POWER_LEVEL_FALSE when no power level was stored.
		return txpower;
	}
	
    /**
     * 设置标签信号发射功率等级。<br/>
     * 
     * @param txpower PriviLinPower对象
     * 
     * @see getTxpower()
     */
	public void setTxpower(PriviLinPower txpower) {
		this.txpower = txpower;
	}

	/**
     * 获取标签信号发射等间隔时间。<br/>
     * 
     * @return 当前SKYBeacon标签信号发送周期，单位毫秒。
     * 
     * @see setIntervalMillisecond(int)
     */
	public int getIntervalMillisecond() {
		// -1 unless the 14- or 19-argument constructor or the setter supplied a period.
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
	 * 获取出厂功率，默认为100。
	 * @return 出厂功率
	 */
	public int getMeasuredPower() {
		// 100 is the unset marker, not a measured power.
		return measuredPower;
	}

	/**
	 * 设置出厂功率。<br/>
	 * @param measuredPower 出厂功率
	 */
	public void setMeasuredPower(int measuredPower) {
		this.measuredPower = measuredPower;
	}
	
    /**
     * 获取当前标签信号的信号强度RSSI。<br/>
     * 
     * @return 当前SKYBeacon设备的信号强度值
     * 
     * @see setRssi(int)
     */
	public int getRssi() {
		// 100 means no rssi was stored. Any value is kept exactly as passed, with no range check.
		return rssi;
	}

    /**
     * 设置当前标签信号的信号强度RSSI。<br/>
     * 
     * @param rssi 当前要设置SKYBeacon设备的信号强度值
     * 
     * @see getRssi()
     */
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	/**
     * 获取当前标签信号检测到的与基站的距离。<br/>
     * 
     * @return 当前SKYBeacon设备测量值，-1为未获得相关值
     * 
     * @see setDistance(double)
     */
	public double getDistance() {
		// Returns the stored value only; nothing here derives it from rssi or measuredPower.
		return distance;
	}

    /**
     * 设置当前标签信号检测到的与基站的距离。<br/>
     * 
     * @param distance 当前要设置SKYBeacon设备测量的距离值m
     * 
     * @see getDistance()
     */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
     * 获取当前标签锁定按钮状态。<br/>
     * 
     * @return 当前SKYBeacon锁定按钮状态，-1为未获取
     * 
     * @see setLocked(int)
     */
    public int isLocked() {
		// A raw int flag despite the is-prefix; -1 means unknown.
		return locked;
	}

    /**
     * 设置当前标签锁定按钮状态。<br/>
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
		// A raw int flag; -1 means not reported.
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
		// No check is made; any long is stored as given.
		this.timestampMillisecond = timestampMillisecond;
	}

	public float getPushWeight() {
		// A plain stored weight, 0f by default; nothing in this class reads it.
		return pushWeight;
	}

	public void setPushWeight(float pushWeight) {
		this.pushWeight = pushWeight;
	}

	public String getKey() {
		// May be null, which is the default.
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
