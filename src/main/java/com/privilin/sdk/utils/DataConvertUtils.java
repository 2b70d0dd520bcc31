package com.privilin.sdk.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Conversions between the byte layouts of beacon packets and commands and their Java values; all
 * multi-byte numbers are big-endian.
 */
public class DataConvertUtils {

	public static long getCurrentTimestampMillisecond() {
		return System.currentTimeMillis();
	}

	public static int byte2ToInt(byte[] bytes) {
		return ((bytes[0] & 0xFF) << 8) + (bytes[1] & 0xFF);
	}

	public static byte[] intToByteArrayTwo(int value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static String bytesToHexString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(String.format(Locale.US, "%02x", b & 0xFF));
		}
		return builder.toString();
	}

	public static byte[] hexStringToByte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * The first 16 bytes as a UUID string, 8-4-4-4-12 hex digits.
	 */
	public static String byte16ToProximityUuidStr(byte[] bytes) {
		byte[] uuid = new byte[16];
		System.arraycopy(bytes, 0, uuid, 0, 16);
		String hex = bytesToHexString(uuid);
		return hex.substring(0, 8) + '-' + hex.substring(8, 12) + '-' + hex.substring(12, 16)
				+ '-' + hex.substring(16, 20) + '-' + hex.substring(20, 32);
	}

	/**
	 * A UUID string, with or without dashes, to its 16 bytes.
	 */
	public static byte[] proximityUuidToBytes(String uuid) {
		return hexStringToByte(uuid.replace("-", ""));
	}

	/**
	 * "AA:BB:CC:DD:EE:FF" to its six bytes.
	 */
	public static byte[] macStringToBytes(String mac) {
		String[] parts = mac.split(":");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return bytes;
	}

	public static String bytesToMacString(byte[] mac) {
		StringBuilder builder = new StringBuilder();
		for (byte b : mac) {
			if (builder.length() > 0) {
				builder.append(':');
			}
			builder.append(String.format(Locale.US, "%02X", b & 0xFF));
		}
		return builder.toString();
	}

	/**
	 * Now as seven bytes: year (two bytes), month, day, hour, minute, second.
	 */
	public static byte[] getCurrentTimeBytes() {
		Calendar now = Calendar.getInstance();
		byte[] year = intToByteArrayTwo(now.get(Calendar.YEAR));
		return new byte[] { year[0], year[1], (byte) (now.get(Calendar.MONTH) + 1),
				(byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
				(byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND) };
	}
}
