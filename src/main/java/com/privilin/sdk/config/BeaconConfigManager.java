/*
 * Runs a BLE configuration session with one beacon. It binds BluetoothLeService, connects to a
 * colon-separated hex address, reads configuration characteristics into a single-ID or multi-ID
 * device object, and writes encoded, keyByte-masked commands to charUuid1. Every read and write
 * leaves the calling thread waiting on readLock or writeLock for up to 15000 ms. The wait ends
 * early only when another thread notifies that lock. The outcome is then judged from
 * lastCharacteristic, writeAcknowledged, connected and buffer, which are package-private fields.
 * The expected order is connect or connectMultiIDs, then the apply method of the matching kind
 * (multiMode enforces this), then disconnect; results are int codes with 0 meaning success.
 */
package com.privilin.sdk.config;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;
import com.privilin.sdk.utils.DataConvertUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * SKYBeacon基站配置管理类
 */
public final class BeaconConfigManager {

	/**
	 * 上下文
	 */
    private Context context;
    
    /**
     * Handler 监察回调操作
     */
    Handler handler;
    
    /**
     * Privilin 设备对象
     */
    private PriviLin beacon;
    
    /**
     * Privilin Multi-IDs 设备对象
     */
    private PriviLinMultiIDs multiIDs;
    
    /**
     * 默认的密钥字节数据
     */
    private final static byte[] defaultKeyBytes = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00 };
    
    /**
     * 是否启用
     */
	boolean started = false;
	
	/**
	 * Beacon 服务连接
	 */
	BeaconServiceConnection connection = null;
    
	/**
	 * 蓝牙LE服务
	 */
	BluetoothLeService service = null;
	
	/**
	 * 服务是否绑定
	 */
	private boolean serviceBound = false;
	
	/**
	 * 广播接收器是否注册
	 */
	private boolean receiverRegistered = false;

    /**
     * 写入锁
     */
	Object writeLock = new Object();
	
	/**
	 * 读取锁
	 */
	Object readLock = new Object();
	
	/**
	 * 是否已连接
	 */
	boolean connected = false;
	
	/**
	 * 是否连接失败
	 */
	boolean connectFailed = false;
	
	/**
	 * 最近一次读取的特征命令码
	 */
	int lastCharacteristic = -1;
	
	/**
	 * 写特性是否已被确认
	 */
	boolean writeAcknowledged = false;

	/**
	 * 命令数据的异或字节
	 */
	byte keyByte = 0;
    
    /**
     * 字节缓存数据
     */
    byte[] buffer = new byte[20];
    
    /**
     * 字节缓存偏移量
     */
    int bufferOffset = 0;
    
    /**
     * Multi-Mode标识
     */
	private boolean multiMode = false;
	
	/**
	 * 创建广播接收器
	 */
	private final BroadcastReceiver receiver = new GattEventReceiver(this);

	/**
	 * 构造一个基站配置管理对象
	 * 
	 * @param context 上下文对象context
	 * @param handler 各种回调函数处理
	 */
	public BeaconConfigManager(Context context, Handler handler) {
		// Both values are stored as given; context is later used to register the GATT receiver and
		// to bind and unbind BluetoothLeService.
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 写入形象灯发光模式配置
	 * 
	 * @param lockState 灯状态 (0x00 - 0x02)
	 * @param key 连接密码
	 * @return 错误代码
	 */
	private int writeLockState(int lockState, String key) {
		// Only states 0, 1 and 2 are accepted; anything else returns 50002 before any write or
		// wait takes place.
		if (lockState > 0x02 || lockState < 0x00) {
			return 50002;
		}
		// Like the other write helpers, the command is built by BeaconPacketCodec, masked with
		// keyByte and sent to charUuid1 of serviceUuid, strings that updateUuidConstants may have
		// rewritten during connect.
		return writeCharacteristicAndWait(UUID.fromString(BleUuids.serviceUuid), UUID.fromString(BleUuids.charUuid1), BeaconPacketCodec.xorBytes(BeaconPacketCodec.buildSetSensorModeCommand(lockState, key), keyByte));
	}

	/**
	 * 写入光感配置
	 * 
	 * @param key 连接密码
	 * @param lightState 光感状态
	 * @param threshold 光感阈值
	 * @param updateSecond 更新时间间隔
	 * @param darkIntervalMillisecond 暗处广播间隔
	 * @return 错误代码
	 */
	private int writeLightConfig(String key, int lightState, int threshold, int updateSecond, int darkIntervalMillisecond) {
		// Arguments pass through unchecked; the rules on allowed combinations live in the
		// light-sensor branches of the apply methods, which return 70003 before this is reached.
		return writeCharacteristicAndWait(UUID.fromString(BleUuids.serviceUuid), UUID.fromString(BleUuids.charUuid1), BeaconPacketCodec.xorBytes(BeaconPacketCodec.buildSetLightCommand(key, lightState, threshold, updateSecond, darkIntervalMillisecond), keyByte));
	}

	/**
	 * 写入锁定密码
	 * 
	 * @param oldKey 当前密码
	 * @param newKey 新密码
	 * @return 错误代码
	 */
	private int writeLockedKeys(String oldKey, String newKey) {
		// One helper covers every lock change: the apply methods pass the same key twice to keep a
		// lock, the default key then a new key to set one, and the key then the default key to
		// clear one.
		return writeCharacteristicAndWait(UUID.fromString(BleUuids.serviceUuid), UUID.fromString(BleUuids.charUuid1), BeaconPacketCodec.xorBytes(BeaconPacketCodec.buildSetLockKeyCommand(oldKey, newKey), keyByte));
	}

	/**
	 * 写入温度更新时间间隔
	 * 
	 * @param updateTimer 更新时间间隔
	 * @param key 连接密码
	 * @return 错误代码
	 */
	private int writeTemperatureUpdate(int updateTimer, String key) {
		// The interval goes to the codec without a range check; callers skip this write when the
		// configured value is -1.
		return writeCharacteristicAndWait(UUID.fromString(BleUuids.serviceUuid), UUID
				.fromString(BleUuids.charUuid1), BeaconPacketCodec
				.xorBytes(BeaconPacketCodec.buildSetTemperatureCommand(updateTimer, key), keyByte));
	}

    /**
     * Writes device name to device
     * 
     * @param deviceName
     *            new devicce name
     * @param key
     *            device password
     * 
     * @return error code
     */
    private int writeDeviceName(String deviceName, String key) {
		// A null name means nothing to do and returns 0 without touching the device or waiting.
		if (deviceName == null) {
			return 0;
		}
		int error;
		UUID serviceUuid = UUID.fromString(BleUuids.serviceUuid), uuid1 = UUID.fromString(BleUuids.charUuid1);
		// The name goes out as two commands, and only the second is built with the key; both are
		// masked with keyByte up front.
		byte[] command1 = BeaconPacketCodec.buildSetDataCommand(deviceName);
		byte[] command2 = BeaconPacketCodec.buildSetExtraDataCommand(deviceName,key);

		command1 = BeaconPacketCodec.xorBytes(command1, keyByte);
		command2 = BeaconPacketCodec.xorBytes(command2, keyByte);
		
		// write command 1
		error = this.writeCharacteristicAndWait(serviceUuid, uuid1, command1);
		// The second command is sent only after the first returns 0, so a failed first write
		// returns its own code and the second half is never sent.
		if (error != 0) {
			return error;
		}

		// write command 2
		error = this.writeCharacteristicAndWait(serviceUuid, uuid1, command2);
		return error;
	}

	/**
	 * Stops BLE service
	 */
	public final void disconnect() {
		// Teardown runs in a fixed order: drop the device objects, wake blocked threads,
		// unregister the receiver, disconnect GATT, report the service as disconnected, then
		// unbind. Any exception is swallowed and skips the remaining steps, so the method never
		// throws.
		try {
			beacon = null;
			multiIDs = null;
			// started is set at the top of both connect methods, before any check that can fail,
			// so this block also runs after a connect attempt that returned an error; clearing it
			// first makes a second call do nothing.
			if (started) {
				started = false;

				// unblock threads
				synchronized (writeLock) {
					// Without this, threads waiting on writes or reads would sit out their full
					// 15000 ms; once woken, an unacknowledged write returns 20008 and a read
					// judges whatever lastCharacteristic holds.
					writeLock.notifyAll();
				}
				synchronized (readLock) {
					readLock.notifyAll();
				}

				// disable receiver
				if (receiverRegistered) {
					// The flag keeps the receiver from being unregistered when it was never
					// registered, which Context.unregisterReceiver rejects with an
					// IllegalArgumentException.
					context.unregisterReceiver(receiver);
					receiverRegistered = false;
				}

				// disable BLE service
				if (service != null)
					service.disconnect();
				// unbindService does not deliver onServiceDisconnected, so the connection's
				// disconnect callback is invoked directly here.
				connection.onServiceDisconnected(new ComponentName(context, BluetoothLeService.class));
				if (serviceBound) {
					// The service is unbound only when bindService reported success in
					// connectDevice.
					context.unbindService(connection);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @return 当前连接的 Privilin 设备对象
	 */
	public final PriviLin getBeacon() {
		// Returns the object that the characteristic reads fill in; disconnect sets it back to
		// null.
		return beacon;
	}

	/**
	 * @return 当前连接的 Privilin Multi-IDs 设备对象
	 */
	public final PriviLinMultiIDs getMultiIDs() {
		// connectDevice creates this object for every connection, including ones made through
		// connect; disconnect sets it to null.
		return multiIDs;
	}

	/**
	 * Reads characteristic value from device
	 * 
	 * @param serviceUUID
	 *            service UUID
	 * @param charUUID
	 *            characteristic UUID
	 * @return error code
	 */
	private int readCharacteristic(UUID serviceUUID, UUID charUUID) {
		// Resolves the service and characteristic on the current GATT handle and starts a read. It
		// returns 40001 for a missing service, 40002 for a missing characteristic and 30008 when
		// service.readCharacteristic returns false.
		if (service != null) {
			BluetoothGattService serviceObj = service.getBluetoothGatt().getService(serviceUUID);
			if (serviceObj == null) {
				return 40001;
			} else {
				BluetoothGattCharacteristic charObj = serviceObj.getCharacteristic(charUUID);
				if (charObj == null) {
					return 40002;
				} else {
					// The read is only started here; the value arrives later, and callers wait on
					// readLock and then inspect lastCharacteristic and, for configuration reads,
					// buffer.
					if (!service.readCharacteristic(charObj)) {
						return 30008;
					}
				}
			}
		}
		// With no service nothing is read and 0 is returned, so the caller's wait and the value of
		// lastCharacteristic decide the outcome.
		return 0;
	}

	/**
	 * Writes characteristic value to device
	 * 
	 * @param serviceUUID
	 *            service UUID
	 * @param charUUID
	 *            characteristic UUID
	 * @param value
	 *            new characteristic value
	 * @return error code
	 */
	private int writeCharacteristicAndWait(UUID serviceUUID, UUID charUUID, byte[] value) {

		int code = 0;
		// Cleared before the write so that an acknowledgement left over from an earlier write is
		// not counted for this one.
		writeAcknowledged = false;

		if (service != null) {
			BluetoothGattService serviceObj = service.getBluetoothGatt().getService(serviceUUID);
			if (serviceObj == null) {
				code = 40001;
			} else {
				BluetoothGattCharacteristic charObj = serviceObj.getCharacteristic(charUUID);
				if (charObj == null) {
					code = 40002;
				} else {
					// Notifications are enabled on the characteristic before each write, and the
					// value is stored on the characteristic object before writeCharacteristic
					// sends it.
					service.setCharacteristicNotification(charObj, true);
					charObj.setValue(value);
					if (!service.writeCharacteristic(charObj)) {
						code = 20008;
					}
				}
			}
		}

		// block current thread
		synchronized (writeLock) {
			try {
				// The wait runs even when code already holds 40001, 40002 or 20008, so a write
				// that failed to start still blocks until writeLock is notified or 15000 ms pass.
				writeLock.wait(15000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A write that started but was not acknowledged by the end of the wait reports 20008, the
		// same code as a refused write; an earlier nonzero code takes precedence.
		if ((code == 0) && !writeAcknowledged) {
			return 20008;
		}

		return code;
	}

	/**
	 * 在新线程中处理收到的消息
	 * 
	 * @param manager 配置管理对象
	 * @param message 收到的消息
	 */
	static void startMessageTask(BeaconConfigManager manager, String message) {
		// Each message gets its own thread, so the caller returns at once and tasks for successive
		// messages may run at the same time.
		new Thread(new MessageTask(manager, message)).start();
	}

	/**
	 * 更新连接状态，并在新线程中处理
	 * 
	 * @param manager 配置管理对象
	 * @param connected 是否已连接
	 */
	static void setConnected(BeaconConfigManager manager, boolean connected) {
		// The field is updated on the calling thread before the task thread starts; connectDevice
		// reads it after its wait to choose among 10000, 10002 and 0.
		manager.connected = connected;
		new Thread(new ConnectionStateTask(manager, connected)).start();
	}

	/**
	 * 在新线程中处理服务状态
	 * 
	 * @param manager 配置管理对象
	 * @param state 服务状态
	 */
	static void startServiceStateTask(BeaconConfigManager manager, boolean state) {
		// As with the other task starters, the task runs on a new thread instead of the caller's.
		new Thread(new ServiceStateTask(manager, state)).start();
	}

	/**
	 * Sends connection password
	 * 
	 * @param newPassword
	 *            device password
	 * 
	 * @return error code
	 */
	private int writeSetKey(String newPassword) {
		// Sends the given key through the codec's pin command. Only connect and connectMultiIDs
		// call this, for hardware that isMultiIdHardware accepts, and each follows it with
		// verifyLastWrite.
		byte[] command1 = BeaconPacketCodec.buildSetPinCommand(newPassword);
		command1 = BeaconPacketCodec.xorBytes(command1, keyByte);

		return writeCharacteristicAndWait(UUID
				.fromString(BleUuids.serviceUuid), UUID.fromString(BleUuids.charUuid1), command1);
	}

	/**
	 * 写入重置命令
	 * 
	 * @param oldPassword 连接密码
	 * @return 错误代码
	 */
	private int writeKey(String oldPassword) {
		// Builds the codec's reset command from the given key; both apply methods send it as their
		// last write for hardware that isMultiIdHardware accepts.
		byte[] command1 = BeaconPacketCodec.buildSetResetCommand(oldPassword);
		command1 = BeaconPacketCodec.xorBytes(command1, keyByte);
		return writeCharacteristicAndWait(UUID.fromString(BleUuids.serviceUuid), UUID.fromString(BleUuids.charUuid1), command1);
	}

	/**
	 * 连接指定地址的BLE基站设备
	 * 
	 * @param address 蓝牙设备的地址
	 * @return 错误代码
	 */
	private int connectDevice(String address) {
		// Any address that is null, not exactly 17 characters, or not six two-digit hex groups
		// joined by colons is rejected with 30001; hex letters may be of either case.
		int error = 0;

		// address can't be empty
		if ((null == address) || (address.equals("")) || (address.length() != 17)) {
			return 30001;
		}

		// address must satisfy XX:XX:XX:XX:XX:XX format
		String regex = "[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}";
		boolean validAddress = Pattern.compile(regex).matcher(address).matches();
		if (!validAddress) {
			return 30001;
		}

		// connected is cleared so that the check after the wait reflects only a connection report
		// for this attempt.
		connected = false;
		// Both device objects are replaced by fresh ones built from the address, so the clone made
		// in connect or connectMultiIDs is discarded here and later reads fill these new objects.
		beacon = new PriviLin(address);
		multiIDs = new PriviLinMultiIDs(address);

		// create connection
		connection = new BeaconServiceConnection(service, address);

		// enable receiver
		this.context.registerReceiver(receiver, BluetoothLeService.makeGattUpdateIntentFilter());
		// Recorded so that disconnect unregisters the receiver only when this registration
		// actually happened.
		this.receiverRegistered = true;

		// enable BLE service
		Intent gattServiceIntent = new Intent(context, BluetoothLeService.class);

		// block current thread
		synchronized (readLock) {
			try {
				// bindService runs while readLock is held. A notifier must hold readLock to call
				// notifyAll, so it cannot signal until wait releases the lock, and an early
				// connection report is not lost.
				serviceBound = context.bindService(gattServiceIntent, connection, Context.BIND_AUTO_CREATE);
				readLock.wait(15000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// check error status
		if (!connected) {
			// No connection report within 15000 ms gives 10000; a connection that was reported but
			// also flagged connectFailed gives 10002; otherwise the result is 0.
			return 10000;
		} else {
			if (this.connected && this.connectFailed) {
				error = 10002;
			}
		}

		return error;
	}

	/**
	 * 读取基站的配置信息
	 * 
	 * @param serviceUUID 获取服务的UUID
	 * @param charUUID 获取特征的UUID
	 * @return 错误代码
	 */
	private int readConfigCharacteristic(UUID serviceUUID, UUID charUUID) {
		// process command
		lastCharacteristic = characteristicCodeOf(charUUID.toString());
		// lastCharacteristic now holds the request code, for example 0x66 for charUuid2.
		String uui = charUUID.toString();
		// code expected back once the characteristic has been read
		int expectedCode;
		// The expected reply code is the request code plus 0x64: charUuid2 asks with 0x66 and
		// expects 0xCA, and charUuid12 asks with 0x70 and expects 0xD4. Unrecognised UUIDs get -1
		// for both.
		if (uui.equals(BleUuids.charUuid1)) {
			expectedCode = 0xC9;
		} else if (uui.equals(BleUuids.charUuid2)) {
			expectedCode = 0xCA;
		} else if (uui.equals(BleUuids.charUuid3)) {
			expectedCode = 0xCB;
		} else if (uui.equals(BleUuids.charUuid4)) {
			expectedCode = 0xCC;
		} else if (uui.equals(BleUuids.charUuid5)) {
			expectedCode = 0xCD;
		} else if (uui.equals(BleUuids.charUuid6)) {
			expectedCode = 0xCE;
		} else if (uui.equals(BleUuids.charUuid7)) {
			expectedCode = 0xCF;
		} else if (uui.equals(BleUuids.charUuid9)) {
			expectedCode = 0xD1;
		} else if (uui.equals(BleUuids.charUuid10)) {
			expectedCode = 0xD2;
		} else if (uui.equals(BleUuids.charUuid12)) {
			expectedCode = 0xD4;
		} else {
			expectedCode = -1;
		}
		int error = readCharacteristic(serviceUUID, charUUID);

		// block thread while callback performs command / parameters extraction
		// based on read characteristic's value
		synchronized (readLock) {
			try {
				readLock.wait(15000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The buffer is parsed only when the read started cleanly and the code seen after the wait
		// matches. It goes into multiIDs in multi mode and into beacon otherwise, and the parser's
		// code becomes the result; otherwise the read's own code is returned.
		if ((error == 0) && (lastCharacteristic == expectedCode)) {
			if (multiMode) {
				error = BeaconPacketCodec.parseDeviceName(buffer, bufferOffset, expectedCode, multiIDs);
			} else {
				error = BeaconPacketCodec.parseDeviceName(buffer, bufferOffset, expectedCode, beacon);
			}
		}
		return error;
	}

	/**
	 * 根据Characteristic UUID 获取特性的code
	 * @param uui Characteristic
	 * @return Characteristic UUID 对应的code
	 */
	private static int characteristicCodeOf(String uui) {
		// Maps the current BleUuids strings to request codes from 0x65 for charUuid1 up to 0x70
		// for charUuid12, skipping 0x6C and 0x6F in step with the gaps between charUuid7, 9, 10
		// and 12; any other string gives -1.
		if (uui.equals(BleUuids.charUuid1)) {
			return 0x65;
		} else if (uui.equals(BleUuids.charUuid2)) {
			return 0x66;
		} else if (uui.equals(BleUuids.charUuid3)) {
			return 0x67;
		} else if (uui.equals(BleUuids.charUuid4)) {
			return 0x68;
		} else if (uui.equals(BleUuids.charUuid5)) {
			return 0x69;
		} else if (uui.equals(BleUuids.charUuid6)) {
			return 0x6A;
		} else if (uui.equals(BleUuids.charUuid7)) {
			return 0x6B;
		} else if (uui.equals(BleUuids.charUuid9)) {
			return 0x6D;
		} else if (uui.equals(BleUuids.charUuid10)) {
			return 0x6E;
		} else if (uui.equals(BleUuids.charUuid12)) {
			return 0x70;
		} else {
			return -1;
		}
	}

	/**
	 * 读取保存结果并转换为错误代码
	 * 
	 * @return 错误代码
	 */
	private int verifyLastWrite() {
		int error;
		UUID serviceUuid = UUID.fromString(BleUuids.serviceUuid), uuid1 = UUID.fromString(BleUuids.charUuid1);

		// read Characteristic 1st value
		lastCharacteristic = characteristicCodeOf(uuid1.toString());
		error = readCharacteristic(serviceUuid, uuid1);

		// block current thread
		synchronized (readLock) {
			try {
				readLock.wait(15000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// check save mode error
		if (error == 0) {
			// Any reply other than the four listed codes, including the unchanged 0x65, becomes
			// 40003; a read that failed to start keeps its own code instead.
			if (lastCharacteristic == 0x20) {
				error = 0;
			} else if (lastCharacteristic == 0x21) {
				error = 20006;
			} else if (lastCharacteristic == 0x23) {
				error = 20005;
			} else if (lastCharacteristic == 0x22) {
				error = 20007;
			} else {
				error = 40003;
			}
		}

		return error;
	}

	/**
	 * Connects to Seekcy Smart Beacon
	 * 
	 * @param beacon
	 *            connection information of beacon to connect, including device
	 *            password and mac address
	 * 
	 * @return error code
	 */
	public final int connect(PriviLin beacon) {
		// Connects in single-ID mode. It resets the session state, connects, checks the handshake
		// reply on charUuid1, reads the configuration characteristics, and for multi-ID hardware
		// sends a key and verifies it. The first nonzero code is returned.
		this.beacon = new PriviLin();
		this.beacon = (PriviLin) beacon.clone();

		multiMode = false;
		int error = 0;
		started = true;

		connected = false;
		connectFailed = false;
		lastCharacteristic = -1;
		writeAcknowledged = false;

		// keyByte is reset for every session, so commands in this session are masked with 0x00
		// unless the field is changed elsewhere.
		this.keyByte = 0x00;

		try {
			// connect to the device
			error = this.connectDevice(beacon.getDeviceAddress());
			if (error != 0) {
				return error;
			} else {
				// The UUID strings are switched to the service found on the device before the
				// first characteristic is resolved, so every later read and write uses them.
				updateUuidConstants();
			}
			// 0x65 is the request code for charUuid1; the reply must turn it into 0x1F, and
			// anything else, including no reply within 15000 ms, ends the connect with 20001.
			lastCharacteristic = 0x65;
			error = this.readCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid1));
			
			synchronized (readLock) {
				try {
					readLock.wait(15000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (error != 0) {
				return error;
			}
			
			if (lastCharacteristic != 0x1F) {
				return 20001;
			}

			// charUuid2, 3 and 7 are read in that order, each parsed into this.beacon; the
			// hardware and firmware versions used next come from these reads.
			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid2));
			if (error != 0) {
				return error;
			}

			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid3));
			if (error != 0) {
				return error;
			}

			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid7));
			if (error != 0) {
				return error;
			}

			// Read further characteristics according to different hardware and different firmware
		int hardVersion = this.beacon.getHardwareVersion();
		int firmVersionMajor = this.beacon.getFirmwareVersionMajor();
		int firmVersionMinor = this.beacon.getFirmwareVersionMinor();
		// Hardware 1 with firmware 1.0 adds charUuid9, and hardware 8 adds charUuid9 for any
		// firmware. Hardware 6 with 1.0 and hardware 5 with 1.1 add charUuid12, hardware 3 with
		// 1.0 or 1.1 adds charUuid9, 10 and 12, and any other version adds nothing.
		List<String> thingsToRead = new ArrayList();
		switch (hardVersion) {
		case 1:
			if ((firmVersionMajor == 1) && (firmVersionMinor == 0)) {
				String charuuid9 = BleUuids.charUuid9;
				thingsToRead.add(charuuid9);
			}
			break;
		case 8:
			String charuuid9 = BleUuids.charUuid9;
			thingsToRead.add(charuuid9);
			break;
		case 6:
			if ((firmVersionMajor == 1) && (firmVersionMinor == 0)) {
				String charuuid12 = BleUuids.charUuid12;
				thingsToRead.add(charuuid12);
			}
			break;
		case 5:
			if ((firmVersionMajor == 1) && (firmVersionMinor == 1)) {
				String charuuid12 = BleUuids.charUuid12;
				thingsToRead.add(charuuid12);
			}
			break;
		case 3:
			if (((firmVersionMajor == 1) && (((firmVersionMinor == 0) || (firmVersionMinor == 1))))) {
				thingsToRead.add(BleUuids.charUuid9);
				thingsToRead.add(BleUuids.charUuid10);
				String charuuid12 = BleUuids.charUuid12;
				thingsToRead.add(charuuid12);
			}
			break;
		default:
			break;
		}
		// Reads stop at the first nonzero code, leaving the rest of the list unread.
		for (int i = 0; i < thingsToRead.size(); i++) {
			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(thingsToRead.get(i)));
			if (error != 0) {
				return error;
			}
		}

		// Versions are taken again from this.beacon after the extra reads have been parsed into
		// it.
		hardVersion = this.beacon.getHardwareVersion();
		firmVersionMajor = this.beacon.getFirmwareVersionMajor();
		firmVersionMinor = this.beacon.getFirmwareVersionMinor();
		if (BeaconPacketCodec.isMultiIdHardware(hardVersion)) {
			String pin="";
			try {
				pin = new String(defaultKeyBytes, "ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// The lock flag comes from the device reads into this.beacon, while the key comes from
			// the caller's beacon argument; an unlocked device is sent the key built from
			// defaultKeyBytes.
			if (this.beacon.isLocked() == 1) {
				error = writeSetKey(beacon.getKey());
			} else {
				error = writeSetKey(pin);
			}
			if (error != 0) {
				return error;
			}
			error = verifyLastWrite();
			if (error != 0) {
				return error;
			}
		}
			// The marking call below is reached only after every step above returned 0.
			this.beacon.setSeekcyBeacon(1);
		return error;
		} catch (Exception e) {
			// Any exception in the sequence is reported as 10000, the same code as a connection
			// timeout.
			return 10000;
		}
	}

	/**
	 * Connects to Seekcy Smart Beacon
	 * 
	 * @param multiIDs PriviLinMultiIDs class with device address and password
	 *            initialized
	 * 
	 * @return error code
	 */
	public final int connectMultiIDs(PriviLinMultiIDs multiIDs) {
		// This is the multi-ID counterpart of connect, with the same handshake; it then reads
		// charUuid2, 3, 4, 5 and 7 into multiIDs before the version-dependent reads.
		this.multiIDs = new PriviLinMultiIDs();
		this.multiIDs = (PriviLinMultiIDs) multiIDs.clone();

		multiMode = true;
		int error = 0;
		started = true;

		connected = false;
		connectFailed = false;
		lastCharacteristic = -1;
		writeAcknowledged = false;

		this.keyByte = 0x00;
		// A null or empty address returns 10004; started is already true at this point, so a later
		// disconnect still enters its cleanup block.
		if (multiIDs.getDeviceAddress() == null) {
			return 10004;
		} else if (multiIDs.getDeviceAddress().equals("")) {
			return 10004;
		}

		try {
			// connect to the device
			error = this.connectDevice(multiIDs.getDeviceAddress());
			if (error != 0) {
				return error;
			} else {
				updateUuidConstants();
			}
			// As in connect, the request code 0x65 must be turned into 0x1F during the wait, or
			// the result is 20001.
			lastCharacteristic = 0x65;
			error = this.readCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid1));

			synchronized (readLock) {
				try {
					readLock.wait(15000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (error != 0) {
				return error;
			}
			
			if (lastCharacteristic != 0x1F) {
				return 20001;
			}

			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid2));

			if (error != 0) {
				return error;
			}

			boolean usedId[] = new boolean[3];
			for (int cell = 0; cell < 9; cell++) {
				if ((PriviLinBroadcastID.getInt(this.multiIDs.getCellsSituation().getUsedCellsSituation()[cell]) == 1)) {
					usedId[0] = true;
				}
				if ((PriviLinBroadcastID.getInt(this.multiIDs.getCellsSituation().getUsedCellsSituation()[cell]) == 2)) {
					usedId[1] = true;
				}
				if ((PriviLinBroadcastID.getInt(this.multiIDs.getCellsSituation().getUsedCellsSituation()[cell]) == 3)) {
					usedId[2] = true;
				}
			}

			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid3));

			if (error != 0) {
				return error;
			}

			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid4));
			if (error != 0) {
				return error;
			}
			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid5));
			if (error != 0) {
				return error;
			}

			error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid7));
			if (error != 0) {
				return error;
			}

            int hardVersion = this.multiIDs.getHardwareVersion();
            int firmVersionMajor = this.multiIDs.getFirmwareVersionMajor();
            int firmVersionMinor = this.multiIDs.getFirmwareVersionMinor();
            List<String> thingsToRead = new ArrayList();
// The list starts with charUuid7, so that characteristic is read a second time after the fixed
// reads. Hardware 3 with firmware major 3 adds charUuid9 and 12, and hardware 5 with 1.1 adds
// charUuid12.
thingsToRead.add(BleUuids.charUuid7);
            switch (hardVersion) {
                case 3:
                    if ((firmVersionMajor == 3)) {
						thingsToRead.add(BleUuids.charUuid9);
						thingsToRead.add(BleUuids.charUuid12);
                    }
                    break;
                case 5:
                    if ((firmVersionMajor == 1) && (firmVersionMinor == 1)) {
						thingsToRead.add(BleUuids.charUuid12);
                    }
                    break;
                default:
                    break;
            }
            for (int i = 0; i < thingsToRead.size(); i++) {
                error = this.readConfigCharacteristic(UUID.fromString(BleUuids.serviceUuid), UUID
                        .fromString(thingsToRead.get(i)));
                if (error != 0) {
                    return error;
                }
            }

			hardVersion = this.multiIDs.getHardwareVersion();
			firmVersionMajor = this.multiIDs.getFirmwareVersionMajor();
			firmVersionMinor = this.multiIDs.getFirmwareVersionMinor();
			if (BeaconPacketCodec.isMultiIdHardware(hardVersion)) {
				String pin="";
				try {
					pin = new String(defaultKeyBytes, "ISO-8859-1");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// Lock state comes from the reads into this.multiIDs and the key from the caller's
				// argument, as in connect.
				if (this.multiIDs.isLocked() == 1) {
					error = writeSetKey(multiIDs.getKey());
				} else {
					error = writeSetKey(pin);
				}
				if (error != 0) {
					return error;
				}
				error = verifyLastWrite();
				if (error != 0) {
					return error;
				}
			}
			this.multiIDs.setSeekcyBeacon(1);
			return error;
		} catch (Exception e) {
			// Any exception in the sequence is reported as 10000.
			return 10000;
		}
	}

	/**
	 * 更新UUID常量
	 */
	private void updateUuidConstants() {
		// Acts only when a service exists; otherwise the current BleUuids strings stay as they
		// are.
		if (service == null) {
			return;
		}

		List<BluetoothGattService> services = service.getBluetoothGatt().getServices();

		for (int i = 0; i < services.size(); ++i) {
			// When the device lists the service UUID tested here, the static service and
			// characteristic strings in BleUuids are rewritten to that family. Because they are
			// static, the change holds for every later manager and call in the process.
			if (services.get(i).getUuid().toString().equals("0783b03e-8535-b5a0-7140-a304d2495cb0")) {
				BleUuids.serviceUuid = "0783b03e-8535-b5a0-7140-a304d2495cb0";
				BleUuids.charUuid1 = "0783b03e-8535-b5a0-7140-a304d2495cb1";
				BleUuids.charUuid2 = "0783b03e-8535-b5a0-7140-a304d2495cb2";
				BleUuids.charUuid3 = "0783b03e-8535-b5a0-7140-a304d2495cb3";
				BleUuids.charUuid4 = "0783b03e-8535-b5a0-7140-a304d2495cb4";
				BleUuids.charUuid5 = "0783b03e-8535-b5a0-7140-a304d2495cb5";
				BleUuids.charUuid6 = "0783b03e-8535-b5a0-7140-a304d2495cb6";
				BleUuids.charUuid7 = "0783b03e-8535-b5a0-7140-a304d2495cb7";
				BleUuids.charUuid9 = "0783b03e-8535-b5a0-7140-a304d2495cb9";
				BleUuids.charUuid10 = "0783b03e-8535-b5a0-7140-a304d2495cba";
				BleUuids.charUuid12 = "0783b03e-8535-b5a0-7140-a304d2495cbc";
			}
		}

	}

	/**
	 * 写入更新基站的配置信息
	 * @param config 基站配置信息
	 * @return 错误代码
	 */
	public final int applyConfig(PriviLinConfig config) {
		// Checks run in order: a null config gives 40006, a multi-mode session gives 40004, and a
		// locked device without a non-empty lockedKey gives 20007.
		if (config == null) {
			return 40006;
		}
		if (multiMode) {
			return 40004;
		}

		// Judge the locked
		if (beacon.isLocked() == 1) {
			if (config.getLockedKey() == null) {
				return 20007;
			} else if (config.getLockedKey().equals("")) {
				return 20007;
			}
		}

		// command1Sent records whether any write happened, so verifyLastWrite runs only when there
		// is a write to confirm.
		boolean command1Sent = false;
		int error = 0;

		// set default key
		String pin = "";
			try {
				pin = new String(defaultKeyBytes, "ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

		// KEY is passed to every later command builder: the default key for an unlocked device,
		// and the configured lockedKey for a locked one.
		String KEY = pin;
		// a locked beacon uses the configured key
		if (beacon.isLocked() == 1)
		{
			KEY = config.getLockedKey();
		}
		// A config lock value of -1 leaves the lock alone. Locked with 1 rewrites the same key,
		// unlocked with 1 sets lockedKey, locked with 0 restores the default key, and unlocked
		// with 0 writes nothing.
		if (config.isLocked() != -1)
		{
			if ((beacon.isLocked() == 1) && (config.isLocked() == 1)) 
			{			
				error = writeLockedKeys(config.getLockedKey(), config.getLockedKey());
				if (error != 0) 
				{
					return error;
				}
				command1Sent = true;
			}	
			if ((beacon.isLocked() != 1) && (config.isLocked() == 1)) 
			{
				error = writeLockedKeys( pin, config.getLockedKey());
				if (error != 0) 
				{
					return error;
				}
				command1Sent = true;
			}
			
			if ((beacon.isLocked() == 1) && (config.isLocked() == 0)) 
			{
				error = writeLockedKeys( config.getLockedKey(),pin);
				if (error != 0) 
				{
					return error;
				}
				command1Sent = true;
			}
		}
		
		// The name "Unknown" means no change; any other name is written as two commands built with
		// KEY.
		if (!config.getDeviceName().equals("Unknown")) {
			error = writeDeviceName(config.getDeviceName(), KEY);
			if (error != 0) {
				return error;
			}
			command1Sent = true;
		}

		// Each field has a no-change value: FALSE_PROXIMITY_UUID, major and minor -1, a txpower
		// that maps to 127, measured power 100, interval -1 and encrypted -1. If any one differs,
		// both commands are sent; for example, changing only the major still sends the UUID
		// command.
		if (!config.getProximityUUID().equals("FALSE_PROXIMITY_UUID") || (config.getMajor() != -1)
				|| (config.getMinor() != -1) || (PriviLinPower.getPower(config.getTxpower()) != 127)
				|| (config.getMeasuredPower() != 100) || (config.getIntervalMillisecond() != -1) || (config.isEncrypted() != -1)) {
			UUID serviceUuid = UUID.fromString(BleUuids.serviceUuid), uuid1 = UUID.fromString(BleUuids.charUuid1);
			byte[] command1, command2;

			int HardVersion = beacon.getHardwareVersion();
			int FirmVersionMajor = beacon.getFirmwareVersionMajor();
			int FirmVersionMinor = beacon.getFirmwareVersionMinor();

			// command 2 depends on the hardware version
			if (BeaconPacketCodec.isMultiIdHardware(HardVersion)) {
				// For isMultiIdHardware devices the second write is the interval command, and for
				// others it is the advertising command; in both cases it is sent only when the
				// first returns 0.
				command1 = BeaconPacketCodec.buildSetUuidCommand(config);
				command2 = BeaconPacketCodec.buildSetIntervalCommand(config,KEY);
				command1 = BeaconPacketCodec.xorBytes(command1, keyByte);
				command2 = BeaconPacketCodec.xorBytes(command2, keyByte);

				// write command 1
				error = this.writeCharacteristicAndWait(serviceUuid, uuid1, command1);
				if (error == 0) {
					// write command 2
					error = this.writeCharacteristicAndWait(serviceUuid, uuid1, command2);
				}
			} else {
				command1 = BeaconPacketCodec.buildSetUuidCommand(config);
				command2 = BeaconPacketCodec.buildSetAdvertisingCommand(config,KEY);

				command1 = BeaconPacketCodec.xorBytes(command1, keyByte);
				command2 = BeaconPacketCodec.xorBytes(command2, keyByte);

				// write command 1
				error = this.writeCharacteristicAndWait(serviceUuid, uuid1, command1);
				if (error == 0) {
					// write command 2
					error = this.writeCharacteristicAndWait(serviceUuid, uuid1, command2);
				}
			}
			if (error != 0) {
				return error;
			}
			command1Sent = true;
		}

	int HardVersion = beacon.getHardwareVersion();
	int FirmVersionMajor = beacon.getFirmwareVersionMajor();
	int FirmVersionMinor = beacon.getFirmwareVersionMinor();

	// Capability list: 1 allows LED writes, 2 temperature writes and 3 light sensor writes.
	// Hardware 1 with firmware 1.0, or hardware 8 with major 1, gives 1. Hardware 6 with 1.0, or
	// hardware 5 with 1.1, gives 2. Hardware 3 with 1.0 or 1.1, the one whose light sensor connect
	// reads, gives all three.
	List tempList = new ArrayList();
	switch(HardVersion){
			case 1:
			 if ((FirmVersionMajor == 1) && (FirmVersionMinor == 0)) {
						tempList.add(1);
			}
			 break;
		case 8:
			 if (FirmVersionMajor == 1) {
						tempList.add(1);
			 }
			break;
		case 6:
			 if ((FirmVersionMajor == 1) && (FirmVersionMinor == 0)) {
						tempList.add(2);
			 }
			 break;
		case 5:
			 if ((FirmVersionMajor == 1) && (FirmVersionMinor == 1)) {
						tempList.add(2);
			 }
			 break;
		case 3:
			 if ((FirmVersionMajor == 1) && ((FirmVersionMinor == 0) || (FirmVersionMinor == 1))) {
						tempList.add(1);
						tempList.add(2);
						tempList.add(3);
			 }
			 break;
		default:
			 break;
	}
		// An LED state is written only when the capability list holds 1, else 50001; values
		// outside 0 to 2 then fail in writeLockState with 50002.
		if (config.getLedState() != -1) {
			if (tempList.contains(1))
			{
				error = writeLockState(config.getLedState(), KEY);
			}
			else
			{
				error = 50001;
			}
			if (error != 0) {
				return error;
			}
			command1Sent = true;
		}

		// The temperature interval needs entry 2 in the capability list; without it the result is
		// 60001.
		if (config.getTemperatureUpdateSecond() != -1) {
			if (tempList.contains(2))
			{
				error = writeTemperatureUpdate(config.getTemperatureUpdateSecond(), KEY);
			}
			else
			{
				error = 60001;
			}
			if (error != 0) {
				return error;
			}
			command1Sent = true;	
		}
		
	// The light block runs if any light field differs from its no-change value: state -1, a
	// threshold that maps to 255, update -1 or dark interval -1.
	if ((config.getLightState() != -1) || (LightSensorThreshold.getThreshold(config.getLightThreshold()) != 255) || (config.getLightUpdateSecond() != -1)
                || (config.getDarkIntervalMillisencond() != -1)) {
			// State 0 passes on its own; any other state, including -1, needs state 1 with all
			// three other fields set, else 70003. For example, state 1 with dark interval -1 gives
			// 70003, and so does state -1 with only a threshold. Capability 3 is checked after
			// that, giving 70001 when it is missing.
			if ((config.getLightState() != 0) && !((config.getLightState() == 1) && (LightSensorThreshold.getThreshold(config.getLightThreshold()) != 255) && (config.getLightUpdateSecond() != -1) && (config.getDarkIntervalMillisencond() != -1))) {
				error = 70003;
			}
			else if (tempList.contains(3))
			{
			error = writeLightConfig(KEY,config.getLightState(),LightSensorThreshold.getThreshold(config.getLightThreshold()),config.getLightUpdateSecond(),config.getDarkIntervalMillisencond());
			}
			else
			{
				error = 70001;
			}
			if (error != 0) {
				return error;
			}
		command1Sent = true;
		}

		
		HardVersion = beacon.getHardwareVersion();
		FirmVersionMajor = beacon.getFirmwareVersionMajor();
		FirmVersionMinor = beacon.getFirmwareVersionMinor();
		// isMultiIdHardware devices get the reset command as the last write, built with lockedKey
		// when locked and the default key otherwise; this write does not set command1Sent.
		if (BeaconPacketCodec.isMultiIdHardware(HardVersion)) {
			String pin1="";
			try {
				pin1 = new String(defaultKeyBytes, "ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			if (beacon.isLocked() == 1) {
				error = writeKey(config.getLockedKey());
			} else {
				error = writeKey(pin1);
			}
			if (error != 0) {
				return error;
			}
		}

		// check save mode error
		if (error == 0 && command1Sent) {
			// A call that wrote nothing returns 0 without reading the save result.
			error = verifyLastWrite();
		}

		return error;

	}

	/**
	 * Sets device configuration
	 * 
	 * @param config
	 *            new device configuration
	 * 
	 * @return error code
	 */
	public final int applyMultiIDsConfig(PriviLinConfigMultiIDs config) {
		// Checks run in order: a null config gives 40006, a single-ID session gives 40005, and a
		// locked device without a non-empty lockedKey gives 20007.
		if (config == null) {
			return 40006;
		}

		if (!multiMode) {
			return 40005;
		}
		if (multiIDs.isLocked() == 1)
		{
			if (config.getLockedKey() == null) {
				return 20007;
			} else if (config.getLockedKey().equals("")) {
				return 20007;
			}
		}

		boolean command1Sent = false;
		int error = 0;

		// reset
		if (config.isReset()) {

			// On the reset path the pair command carries lockedKey and the default key; if
			// building either string throws, lockedKey falls back to an empty string.
			String defaultKey = "";
			String lockedKey;
			try {
				defaultKey = new String(defaultKeyBytes, "ISO-8859-1");
				lockedKey = config.getLockedKey();
			} catch (Exception e1) {
				lockedKey = "";
			}
			error = writeCharacteristicAndWait(UUID.fromString(BleUuids.serviceUuid), UUID
					.fromString(BleUuids.charUuid1), BeaconPacketCodec.xorBytes(BeaconPacketCodec.buildSetPairCommand(lockedKey, defaultKey), keyByte));
			if (error != 0) {
				return error;
			}

			// hardware 0 with firmware 2.0 skips the save check
			if ((multiIDs.getHardwareVersion() == 0) && ((multiIDs.getFirmwareVersionMajor() == 2)) && ((multiIDs
					.getFirmwareVersionMinor() == 0))) {
				return error;
			}
			// Other devices confirm the reset through verifyLastWrite, and its code is returned.
			error = verifyLastWrite();
		}

		// set configuration
		else {
			//Judge the locked
			String pin="";
			try {
				pin = new String(defaultKeyBytes, "ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// KEY is chosen as in applyConfig, with multiIDs supplying the current lock state.
			String KEY = pin;
			// a locked beacon uses the configured key
			if (multiIDs.isLocked() == 1)
			{
				KEY = config.getLockedKey();
			}
			// Lock changes follow the same four cases as in applyConfig, judged against
			// multiIDs.isLocked().
			if (config.isLocked() != -1)
			{
				if ((multiIDs.isLocked() == 1) && (config.isLocked() == 1)) 
				{
					error = writeLockedKeys(config.getLockedKey(), config.getLockedKey());
					if (error != 0) 
					{
						return error;
					}				
					command1Sent = true;
				}	
				if ((multiIDs.isLocked() != 1) && (config.isLocked() == 1)) 
				{
					error = writeLockedKeys( pin, config.getLockedKey());
					if (error != 0) 
					{
						return error;
					}
					command1Sent = true;
				}
				
				if ((multiIDs.isLocked() == 1) && (config.isLocked() == 0)) 
				{
					error = writeLockedKeys( config.getLockedKey(),pin);
					if (error != 0) 
					{
						return error;
					}
					command1Sent = true;
				}
				
			}


			//device name
			if (!config.getDeviceName().equals("Unknown")) {
				error = writeDeviceName(config.getDeviceName(), KEY);
				if (error != 0) {
					return error;
				}
				command1Sent = true;
			}

			//cells
			if ((config.getCellsSituation() != null) || config.getIntervalMillisecond() != -1) {
				// Cell layout and interval share one command. isMultiIdHardware devices use
				// buildSetMultiIdCommand, and others use the checked variant, which also receives
				// the current multiIDs.
				UUID serviceUuid = UUID.fromString(BleUuids.serviceUuid), uuid1 = UUID
						.fromString(BleUuids.charUuid1);

				byte[] command1;
				int HardVersion = multiIDs.getHardwareVersion();
				int FirmVersionMajor = multiIDs.getFirmwareVersionMajor();
				int FirmVersionMinor = multiIDs.getFirmwareVersionMinor();
				if (BeaconPacketCodec.isMultiIdHardware(HardVersion)) {
					command1 = BeaconPacketCodec.buildSetMultiIdCommand(config, KEY);
				} else {
					command1 = BeaconPacketCodec.buildSetMultiIdCommandChecked(multiIDs, config, KEY);
				}
				command1 = BeaconPacketCodec.xorBytes(command1, keyByte);

				// write command
				error = this.writeCharacteristicAndWait(serviceUuid, uuid1, command1);
				if (error != 0) {
					return error;
				}
				command1Sent = true;
			}
			
			

			// beacons
			PriviLinConfig[] beacons = config.getConfigBeacons();
			// Exactly three slots are processed, so getConfigBeacons must return at least three
			// non-null entries.
			for (int i = 0; i < 3; i++) {
				// A slot whose UUID, major, minor, txpower, measured power and encrypted fields
				// all hold their no-change values is skipped; the interval is not part of this
				// test.
				if (beacons[i].getProximityUUID().equals("FALSE_PROXIMITY_UUID")&&(beacons[i].getMajor() == -1)
						&& (beacons[i].getMinor() == -1)
						&& (PriviLinPower.getPower(beacons[i].getTxpower()) == 127) && (beacons[i].getMeasuredPower() == 100)
						&& (beacons[i].isEncrypted() == -1)) {
				} else {
					PriviLinConfig beacon = beacons[i];
					int beaconNumber = i;
					int beacon_count = i;
					UUID serviceUuid = UUID.fromString(BleUuids.serviceUuid), uuid1 = UUID
							.fromString(BleUuids.charUuid1);
					// The packet is 20 bytes: three fixed header bytes, the slot index in byte 3
					// (2 for the third slot), and the 16 proximity UUID bytes in bytes 4 to 19.
					// The UUID bytes stay zero when the slot keeps its UUID, and the packet is
					// written before the slot's beacon command.
					byte[] proximityUUID_Array = new byte[20];
					proximityUUID_Array[0] = (byte) 0x86;
					proximityUUID_Array[1] = 0x43;
					proximityUUID_Array[2] = 0x54;
					proximityUUID_Array[3] = (byte) beacon_count;
					if (!beacon.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
						System.arraycopy(DataConvertUtils.proximityUuidToBytes(beacon.getProximityUUID()), 0, proximityUUID_Array, 4, 16);
					}
					byte[] command1 = BeaconPacketCodec.buildSetBeaconCommand(beacon, beaconNumber, KEY);

					command1 = BeaconPacketCodec.xorBytes(command1, keyByte);
					// Both packets are masked with keyByte, like every other command.
					proximityUUID_Array = BeaconPacketCodec.xorBytes(proximityUUID_Array, keyByte);
					// write command 1
					error = this.writeCharacteristicAndWait(serviceUuid, uuid1, proximityUUID_Array);
					// A failed UUID packet returns before the slot's beacon command is sent, and
					// the remaining slots are not attempted.
					if (error != 0) {
						return error;
					}

					// write command 2
					error = this.writeCharacteristicAndWait(serviceUuid, uuid1, command1);
					if (error != 0) {
						return error;
					}
					command1Sent = true;
				}
			}

			//time
			if (config.isSetTime()) {
				// When isSetTime is true, the time command is built with KEY and sent like the
				// others.
				error = writeCharacteristicAndWait(UUID.fromString(BleUuids.serviceUuid), UUID
						.fromString(BleUuids.charUuid1), BeaconPacketCodec.xorBytes(BeaconPacketCodec.buildSetTimeCommand(KEY), keyByte));
								if (error != 0) {
					return error;
				}
				command1Sent = true;
			}

	int HardVersion = multiIDs.getHardwareVersion();
	int FirmVersionMajor = multiIDs.getFirmwareVersionMajor();
	int FirmVersionMinor = multiIDs.getFirmwareVersionMinor();

	// In the multi-ID capability list, hardware 3 with firmware major 3 allows entries 1 and 2.
	// Hardware 5 with 1.1 and hardware 6 with 1.0 allow entry 2 only, and every other version
	// allows nothing.
	List tempList = new ArrayList();
	switch(HardVersion){
		case 3:
			 if (FirmVersionMajor == 3) {
						tempList.add(1);
						tempList.add(2);
			 }
			 break;
		case 5:
			 if ((FirmVersionMajor == 1) && (FirmVersionMinor == 1)) {
						tempList.add(2);
			 }
			 break;
		case 6:
			 if ((FirmVersionMajor == 1) && (FirmVersionMinor == 0)) {
						tempList.add(2);
			 }
			 break;
		default:
			 break;
	}	

			//leds
			if (config.getLedState() != -1) {
				if (tempList.contains(1))
			{
				error = writeLockState(config.getLedState(), KEY);
			}
			else
			{
				error = 50001;
			}
				if (error != 0) {
					return error;
				}
				command1Sent = true;
				}

			//temperatures
			if (config.getTemperatureUpdateSecond() != -1) {
				if (tempList.contains(2))
			{
				error = writeTemperatureUpdate(config.getTemperatureUpdateSecond(), KEY);
			}
			else
			{
				error = 60001;
			}
				if (error != 0) {
					return error;
				}
				command1Sent = true;	
			}

			// light sensor
	if ((config.getLightState() != -1) || (LightSensorThreshold.getThreshold(config.getLightThreshold()) != 255) || (config.getLightUpdateSecond() != -1)
                || (config.getDarkIntervalMillisencond() != -1)) {
			if ((config.getLightState() != 0) && !((config.getLightState() == 1) && (LightSensorThreshold.getThreshold(config.getLightThreshold()) != 255) && (config.getLightUpdateSecond() != -1) && (config.getDarkIntervalMillisencond() != -1))) {
				error = 70003;
			}
			else if (tempList.contains(2))
			{
			// Here the light write is gated on entry 2 of the list, after the same validation as
			// applyConfig that returns 70003; when the entry is missing the result is 70001.
			error = writeLightConfig(KEY,config.getLightState(),LightSensorThreshold.getThreshold(config.getLightThreshold()),config.getLightUpdateSecond(),config.getDarkIntervalMillisencond());
			}
			else
			{
				error = 70001;
			}
			if (error != 0) {
				return error;
			}
		command1Sent = true;
		}

			
			HardVersion = multiIDs.getHardwareVersion();
			FirmVersionMajor = multiIDs.getFirmwareVersionMajor();
			FirmVersionMinor = multiIDs.getFirmwareVersionMinor();
			// As in applyConfig, isMultiIdHardware devices finish with the reset command, built
			// with lockedKey when locked and the default key otherwise.
			if (BeaconPacketCodec.isMultiIdHardware(HardVersion)) {
				String pin2="";
				try {
					pin2 = new String(defaultKeyBytes, "ISO-8859-1");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (multiIDs.isLocked() == 1) {
					error = writeKey(config.getLockedKey());
				} else {
					error = writeKey(pin2);
				}

				if (error != 0) {
					return error;
				}
			}

			// check save mode error
			if (error == 0 && command1Sent) {
				// verifyLastWrite runs only after at least one write, and its code becomes the
				// result.
				error = verifyLastWrite();
			}
		}

		// The reset path returns the verify result or an earlier code; the configuration path
		// returns 0 when nothing was written.
		return error;
	}
}
