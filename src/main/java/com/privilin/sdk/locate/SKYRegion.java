/*
 * Filter description of the beacons to range or monitor: an identifier plus device address, UUID,
 * major and minor. Unset criteria hold placeholder strings or -1 instead of null, and equals
 * compares all five fields, treating those placeholders as ordinary values. PriviLinManager keeps
 * one region for ranging and passes regions to RegionMonitor for monitoring.
 */
package com.privilin.sdk.locate;

import java.util.Objects;

/**
 * 代表需要检测的蓝牙信标区域，在制定检测区域以后，SDK将通知检测结果。<br/>
 */
public class SKYRegion {

	/**
	 * Every region built without a reference shares this identifier, so equality then rests on the
	 * other fields.
	 */
	private String identifier = "com.privilin.sdk.monitor"; //identifier
	private String deviceAddress = "FALSE_DEVICE_ADDRESS";   //设备地址
    private String proximityUUID = "FALSE_PROXIMITY_UUID";		//UUID
    private int major = -1;							//代表扫描到的BLE蓝牙Beacon的Major值是多少
    private int minor = -1;							//代表扫描到的BLE蓝牙Beacon的Minor值是多少
    
    /**
     * SKYRegion的拷贝构造函数。<br/>
     * 通过传入一个SKYRegion扫描条件，生成相同的扫描条件
     * 
     * @param SKYRegion 被拷贝的扫描条件
     */
    public SKYRegion(SKYRegion SKYRegion){  
    	// Copies field by field. All fields are Strings or ints, so the copy does not change when
    	// the source does.
    	identifier = SKYRegion.identifier;
    	deviceAddress = SKYRegion.deviceAddress;
    	proximityUUID = SKYRegion.proximityUUID;
    	major = SKYRegion.major;
    	minor = SKYRegion.minor;

    }
    
    /**
     * SKYRegion的构造函数。<br/>
     * 为null或空字符串的参数保持默认值。
     * 
     * @param reference 识别符
     * @param deviceAddress 设备地址
     * @param proximityUUID UUID
     * @param major major
     * @param minor minor
     */
	public SKYRegion(String reference,String deviceAddress,String proximityUUID,Integer major,Integer minor) {
		// Null or empty strings and null Integers keep the defaults. For example, new
		// SKYRegion(null, "", uuid, null, 5) gets the default identifier and address, the given
		// uuid, major -1 and minor 5.
		super();
		//识别符
		if( (reference != null) && (!reference.equals("")) )
			this.identifier = reference;
		//设备地址
		if( (deviceAddress != null) && (!deviceAddress.equals("")) )
			this.deviceAddress = deviceAddress;
		//UUID
		if( (proximityUUID != null) && (!proximityUUID.equals("")) )
			this.proximityUUID = proximityUUID;
		//过滤设置的major
		if( major != null )
			this.major = major;
		//过滤设置的minor
		if( minor != null )
			this.minor = minor;
	}

	@Override
	protected Object clone() {
		// Rebuilt through the five-argument constructor, so an identifier, address or UUID set to
		// null or empty through setters comes back as the default in the clone.
		return (Object)(new SKYRegion(identifier,deviceAddress,proximityUUID,major,minor));
	}
	
    /**
     * 获取此扫描条件的定义名称。<br/>
     * 
     * @return String对象
     */
    public String getIdentifier() {
		return identifier;
	}

    /**
     * 设置此扫描条件的定义名称。<br/>
     * 
     * @param reference 定义名称
     */
	public void setIdentifier(String reference) {
		this.identifier = reference;
	}

	/**
     * 获取此扫描条件设备的Mac地址。<br/>
     * 
     * @return String对象
     */
	public String getDeviceAddress() {
		return deviceAddress;
	}

	/**
     * 设置此扫描条件设备的Mac地址。<br/>
     * 
     * @param deviceAddress 设备地址
     */
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	/**
     * 获取此扫描条件设备的UUID。<br/>
     * 
     * @return String对象
     */
	public String getProximityUUID() {
		return proximityUUID;
	}

	/**
     * 设置此扫描条件设备的UUID。<br/>
     * 
     * @param proximityUUID UUID
     */
	public void setProximityUUID(String proximityUUID) {
		this.proximityUUID = proximityUUID;
	}

	/**
     * 获取此扫描条件设备的Major。<br/>
     * 
     * @return major值
     */
	public int getMajor() {
		return major;
	}

	/**
     * 设置此扫描条件设备的Major。<br/>
     * 
     * @param major major值
     */
	public void setMajor(int major) {
		this.major = major;
	}

	/**
     * 获取此扫描条件设备的Minor。<br/>
     * 
     * @return minor值
     */
	public int getMinor() {
		return minor;
	}

	/**
     * 设置此扫描条件设备的Minor。<br/>
     * 
     * @param minor minor值
     */
	public void setMinor(int minor) {
		this.minor = minor;
	}
	
	@Override
	public int hashCode() {
		// Built from the fields that equals compares, so equal regions share a hash code.
		return Objects.hash(identifier, deviceAddress, proximityUUID, major, minor);
	}
	/**
	 * 比较此SKYRegion是否与另一对象相等；所有条件一致则认为相同。
	 * 
	 * @param obj 另一个SKYRegion对象
	 * 
	 * @return 返回true或false
	 */
	@Override
	public boolean equals(Object obj) {
		// Each string field is compared only when at least one side is non-null, and one null side
		// or differing text makes the result false. major and minor are compared as ints, so -1
		// matches -1. Two regions made with only the same UUID and everything else left out are
		// therefore equal.
		SKYRegion oReg = (SKYRegion)obj;
		boolean isEqual = true;
		if( oReg == null )
			return false;
		//比较识别定义名
		if( (oReg.getIdentifier() != null) || (getIdentifier() != null)){
			if( (oReg.getIdentifier() == null) && (getIdentifier() == null) ){
				isEqual = true;
			}else{
				if( oReg.getIdentifier() == null || getIdentifier() == null ){
					isEqual = false;
				}else if( !oReg.getIdentifier().equals(getIdentifier()) ){
					isEqual = false;
				}
			}
		}
		//比较设备地址
		if( (oReg.getDeviceAddress() != null) || (getDeviceAddress() != null)){
			if( (oReg.getDeviceAddress() == null) || (getDeviceAddress() == null) ){
				isEqual = false;
			}else if(!oReg.getDeviceAddress().equals(getDeviceAddress()) ){
				isEqual = false;
			}
		}
		//比较UUID
		if( (oReg.getProximityUUID() != null) || (getProximityUUID() != null)){
			if( (oReg.getProximityUUID() == null) || (getProximityUUID() == null) ){
				isEqual = false;
			}else if( !oReg.getProximityUUID().equals(getProximityUUID()) ){
				isEqual = false;
			}
		}
		//比较major
		if( oReg.getMajor() != this.getMajor() )
			isEqual = false;
		//比较minor
		if( oReg.getMinor() != this.getMinor() )
			isEqual = false;
		
		return isEqual;
	}

}
