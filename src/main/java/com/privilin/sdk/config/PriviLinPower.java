package com.privilin.sdk.config;

/**
 * Transmit power of a beacon by the code its packets and commands carry; POWER_LEVEL_FALSE (127)
 * stands for a power that is not known or not to be changed.
 */
public enum PriviLinPower {
	POWER_LEVEL_FALSE(127);

	private final int code;

	PriviLinPower(int code) {
		this.code = code;
	}

	public static PriviLinPower getPower(int code) {
		for (PriviLinPower power : values()) {
			if (power.code == code) {
				return power;
			}
		}
		return POWER_LEVEL_FALSE;
	}

	public static int getPower(PriviLinPower power) {
		return power.code;
	}
}
