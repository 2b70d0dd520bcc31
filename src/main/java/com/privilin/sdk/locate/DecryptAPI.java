/*
 * Binds three static native routines from the DecryptAPI library. The static block loads the
 * library once, when the class is first initialized.
 */
package com.privilin.sdk.locate;

public class DecryptAPI {
	
	static{
		System.loadLibrary("DecryptAPI");
	}

	public static native int getUuidMajorMinor(byte[] key,byte[] broadcast,byte[] enc_data);	
	
	public static native int getUuidMajorMinorV2(byte[] key,byte[] broadcast,byte[] enc_data);

	public static native void init(byte[] key);
	
}
