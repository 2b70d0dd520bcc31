/*
 * Proximity sensitivity levels, each holding an int level from 1 to 4, or -1 for DEFAULT. Static
 * helpers convert between constants and levels in both directions.
 */
package com.privilin.sdk.locate;

/**
 * 判定为临近的门限敏感度，用于设置探测范围(可设置为 1 到 4，DEFAULT 为 -1)<br/>
 */
public enum PriviLinNearbyThreshold {
	DEFAULT(-1),
	/**
	 * Near 1 meter
	 */
	NEAR_1_METER(1),
	/**
	 * Near 3 meter
	 */
	NEAR_3_METER(2),
	/**
	 * Middle 
	 */
	MIDDLE(3),
	/**
	 * far
	 */
	FAR(4);

	private int level;
	
	private PriviLinNearbyThreshold(int t) {
		level = t;
	}
	
	@Override
	public final String toString(){
		// Prints the level, so MIDDLE becomes "3" rather than its name.
		return String.valueOf(level);
	}
	
	/**
	 * Maps a constant to its level, for example NEAR_3_METER gives 2. DEFAULT and null both give
	 * -1.
	 */
	public static int getThreshold(PriviLinNearbyThreshold t) {
		if( t == NEAR_1_METER ) {
			return 1;
		}else if( t == NEAR_3_METER ) {
			return 2;
		}else if( t == MIDDLE ) {
			return 3;
		}else if( t == FAR) {
			return 4;
		}
		return -1;
	}
	
	/**
	 * Any int outside 1 to 4, such as 0 or 5, yields DEFAULT.
	 */
	public static PriviLinNearbyThreshold getThreshold(int t) {
		PriviLinNearbyThreshold threshold= DEFAULT;
		
		switch( t ) {
		case 1:threshold = NEAR_1_METER;break;
		case 2:threshold = NEAR_3_METER;break;
		case 3:threshold = MIDDLE;break;
		case 4:threshold = FAR;break;
		}
		return threshold;
	}
}
