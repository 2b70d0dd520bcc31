/*
 * Process-wide singleton that wires the scanning pieces together. Creating it starts two timers at
 * once: RangingTask every 1200 ms and RegionMonitorTask every 3000 ms. Each task is handed this
 * manager so it can read the package-private listeners, regions and active flags. startScanService
 * binds BleScanService, whose own timer runs the scan cycles, and stopScanService unbinds it. init
 * must run before startScanService, because binding uses the stored Context.
 */
package com.privilin.sdk.locate;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.privilin.sdk.MonitoringBeaconsListener;
import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;
import com.privilin.sdk.decrypt.BeaconUuidCodec;
import com.privilin.sdk.utils.DataConvertUtils;

import java.util.Timer;

/**
 * 蓝牙服务管理器，是前台主要的Java类，完成对蓝牙信标的操作。<br/>
 * 开发者的所有操作代码起始都应该从本类得到实例后，开始调用相关代码。<br/>
 * 开启扫描服务startScanService(ScanServiceStateCallback callback)<br/>
 * 此开启方法可以注册一个扫描服务状态的回调接口。<br/>
 * 注：本类使用了单例设计模式getInstance()。<br/>
 * 需首先调用init(Context context)完成初始化。
 */
public class PriviLinManager {
	
	/**
	 * null until init runs. startScanService dereferences it, so calling that first throws
	 * NullPointerException.
	 */
	private Context context = null;
	/**
	 * Holds the result of bindService. stopScanService unbinds only when this is true, so a
	 * connection that was never bound is never unbound.
	 */
	private boolean serviceBound = false;
	
	private static PriviLinManager instance = null;
	
	RangingBeaconsListener rangingBeaconsListener;

	MonitoringBeaconsListener monitoringBeaconsListener;	
	
	/**
	 * Only one ranging region exists at a time; startRangingBeacons overwrites it.
	 */
	SKYRegion rangingRegion;
	boolean rangingActive = false;
	boolean monitoringActive = false;
	
	ScanServiceStateCallback scanServiceStateCallback;
	RegionMonitor regionMonitor;
	NearbyThresholdManager nearbyThresholdManager;
	
	/**缓存时间**/
	private int cacheTimeMillisecond = 5000;
	/**扫描周期**/
	private int scanTimerIntervalMillisecond = 1200;
	private ServiceConnection serviceConnection = new ScanServiceConnection(this);
	
	/**
	 * Started in the constructor, so ranging ticks begin as soon as getInstance first runs, even
	 * before init.
	 */
	private Timer scanTimer = new Timer();
	private Timer monitorTimer;
	
	private PriviLinManager(){
		scanTimer.scheduleAtFixedRate(new RangingTask(this), 10, scanTimerIntervalMillisecond);
		regionMonitor = new RegionMonitor();
		monitorTimer = new Timer();
		monitorTimer.scheduleAtFixedRate(new RegionMonitorTask(this), 10, 3000);
		nearbyThresholdManager = new NearbyThresholdManager();
	}
	
	/**
	 * Creation is synchronized and lazy, so concurrent first calls still yield one instance and
	 * one set of timers.
	 */
	public static synchronized PriviLinManager getInstance() {
		if( instance == null){
			instance = new PriviLinManager();
		}
		return instance;
	}
	
	/**
	 * 删除之前所扫描到的蓝牙信标缓存<br/>
	 * 新扫描到的缓存将重新再存储
	 */
	public void clearCacheDatas(){
		BeaconCache.getInstance().clearCache();
	}
	
	/**
	 * 初始化SDK。<br/>
	 * 
	 * @param context 上下文
	 */
	public void init(Context context) {
		this.context = context;
		ContextHolder.init(context);
	}
	
	/**
	 * 判定当前手机的蓝牙是否打开。
	 * @return 蓝牙是否打开
	 */
	public boolean isBluetoothEnable() {
		return BeaconScanner.getInstance().isBluetoothEnabled();
	}
	
	/**
	 * 判定当前手机是否支持BLE蓝牙。
	 * @return 是否支持BLE
	 */
	public boolean isSupportBLE() {
		return BeaconScanner.getInstance().isBluetoothLeSupported();
	}
	
	/**
	 * 设置广播解码密钥，将32个字节的密钥以64位HexString一次性设入该方法中；传入空字符串时使用全零密钥
	 * @param key_str 包含密钥的64位HexString
	 * @return 密钥是否已设置
	 */
	public boolean setBroadcastKey(String key_str){
		boolean isKeyOk = false;
		// A 64-character hex string becomes 32 bytes. Any other non-empty length, for example 63
		// characters, falls through both branches and returns false without touching the codec
		// key.
		if( (key_str != null) && (key_str.length() == 64) ){
	    	byte[] key=DataConvertUtils.hexStringToByte(key_str);
			BeaconUuidCodec.init(key);
			isKeyOk = true;
		}
		// An empty string selects the fixed hex key below. null skips both branches and returns
		// false.
		if( (key_str != null) && key_str.equals("") ){
	    	byte[] key=DataConvertUtils.hexStringToByte("0000000000000000000000000000000000000000000000000000000000000000");
			BeaconUuidCodec.init(key);
			isKeyOk = true;
		}
		return isKeyOk;
	}
	
	/**
	 * 设置缓存有效时限
	 * @param ms 毫秒数
	 */
	public void setCacheTimeMillisecond(int ms) {
		cacheTimeMillisecond = ms;
		//设置扫描结果缓存时间
		BeaconCache.getInstance().setCacheTimeMillisecond(cacheTimeMillisecond);
	}
	
	public void setMonitoringBeaconsListener(MonitoringBeaconsListener listener) {
		monitoringBeaconsListener = listener;
	}
	
	/**
	 * 设置当前判定为Nearby的临近门限值
	 * @param threshold 门限值
	 */
	public void setNearbyTriggerThreshold(PriviLinNearbyThreshold threshold) {
		nearbyThresholdManager.setNearbyTriggerThreshold(threshold);
	}
	
	/**
	 * 设置当前手机的测量功率
	 * @param measuredPower 手机设备基本值
	 */
	public void setPhoneMeasuredPower(int measuredPower) {
		nearbyThresholdManager.setPhoneMeasuredPower(measuredPower);
	}
	
	/**
	 * 设置蓝牙扫描结果回调类
	 * @param rangingBeaconsListener 回调
	 */
	public void setRangingBeaconsListener(
			RangingBeaconsListener rangingBeaconsListener) {
		this.rangingBeaconsListener = rangingBeaconsListener;
	}
	
	/**
	 * 设置扫描间隔周期
	 * @param ms 毫秒数
	 */
	public void setScanTimerIntervalMillisecond(int ms) {
		scanTimerIntervalMillisecond = ms;
		// 扫描间隔周期任务
		scanTimer.cancel();
		scanTimer = new Timer();
		scanTimer.scheduleAtFixedRate(new RangingTask(this), 10, scanTimerIntervalMillisecond);
	}
	
	public void startMonitoringBeacons(SKYRegion region) {
		// Regions accumulate in regionMonitor, and the flag stays true until the last one is
		// removed.
		monitoringActive = true;
		regionMonitor.addRegion(region);
	}
	
	public void startRangingBeacons(SKYRegion region) {
		rangingRegion = region;
		rangingActive = true;
	}
	
	/**
	 * 启动扫描服务
	 * @param callback 扫描服务开启状态
	 */
	public void startScanService(ScanServiceStateCallback callback) {
		System.out.println("Start Scan Service!");
		
		scanServiceStateCallback = callback;
		
		Intent intent = new Intent(context, BleScanService.class);
		// BIND_AUTO_CREATE creates the service if needed, which starts its scan timer in onCreate.
		// The callback is stored before binding so it is in place before any connection callback
		// arrives.
		serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void stopMonitoringBeacons(SKYRegion region) {
		regionMonitor.removeRegion(region);
		// Monitoring turns off only when no regions are left.
		if( regionMonitor.getRegionCount() == 0 )
			monitoringActive = false;
	}
	
	public void stopRangingBeasons(SKYRegion region) {
		// The region argument is ignored; whichever region is ranging gets cleared.
		rangingRegion = null;
		rangingActive = false;
	}
	
	/**
	 * 停止扫描服务
	 */
	public void stopScanService() {
		System.out.println("Stop Scan Service!");
		
		if( serviceBound ) {
			// Unbinding the last client of a service started only by binding lets Android destroy
			// it. That runs BleScanService.onDestroy, which stops the scanner.
			context.unbindService(serviceConnection);
			serviceBound = false;
			System.out.println("isScanServiceBind!");
		}
	}
}
