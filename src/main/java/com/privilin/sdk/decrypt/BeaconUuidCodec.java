package com.privilin.sdk.decrypt;

import com.privilin.sdk.locate.DecryptAPI;

/**
 * UUID Major Minor 解码
 * 
 */
public final class BeaconUuidCodec {

	/**
	 * Static and never reset, so one init call enables decoding for every caller in the process.
	 */
	private static boolean initialized = false;

	/**
	 * 解码UUID,获取到对应的Major Minor
	 * 
	 * @param uuid
	 *            UUID数据
	 * @param major
	 *            major数据
	 * @param minor
	 *            minor数据
	 * @return 未初始化时返回-1，否则返回DecryptAPI的结果
	 */
	public static int getUuidMajorMinor(byte[] uuid, byte[] major, byte[] minor) {
		// -1 is returned whenever init has not yet been called.
		int result = -1;

		if (initialized) {
			result = DecryptAPI.getUuidMajorMinor(uuid, major, minor);
		}

		return result;
	}

	/**
	 * 解码UUID,获取到对应的Major Minor
	 * 
	 * @param uuid
	 *            UUID数据
	 * @param major
	 *            major数据
	 * @param minor
	 *            minor数据
	 * @return 未初始化时返回-1，否则返回DecryptAPI的结果
	 */
	public static int getUuidMajorMinorV2(byte[] uuid, byte[] major, byte[] minor) {
		int result = -1;

		if (initialized) {
			result = DecryptAPI.getUuidMajorMinorV2(uuid, major, minor);
		}

		return result;
	}

	/**
	 * 初始化函数
	 * 
	 * @param authKey
	 *            传给DecryptAPI的初始化数据
	 */
	public static void init(byte[] authKey) {
		// Set before DecryptAPI.init runs, so it stays true even if that call throws.
		initialized = true;

		DecryptAPI.init(authKey);
	}
}
